package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebConfirmListener implements b.f.b.g.c_2 {

    public final WebActivity activity;

    public WebConfirmListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.openCamera2();
    }
}
