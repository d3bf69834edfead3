package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebConfirmCodeListener implements b.f.b.g.c_2 {
    public final WebActivity activity;
    public final int requestCode;

    public WebConfirmCodeListener(WebActivity activity,int code){
        this.activity = activity;
        this.requestCode = code;
    }
    @Override
    public void onConfirm() {
        activity.openGallery(requestCode);
    }
}
