/*
 * Popup confirm handler that opens the camera on the held web activity once the user confirms.
 */
package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebConfirmListener implements com.lxj.xpopup.interfaces.OnConfirmListener {

    public final WebActivity activity;

    public WebConfirmListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.openCamera();
    }
}
