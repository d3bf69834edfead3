package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebDialogCancelNoop implements b.f.b.g.a_2 {

    public WebDialogCancelNoop(WebActivity activity) {

    }

    @Override
    public void onCancel() {

    }
}
