package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebDialogCancelListener implements b.f.b.g.a_2 {
    public WebDialogCancelListener(WebActivity activity){
    }
    @Override
    public void onCancel() {

    }
}
