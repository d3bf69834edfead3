/*
 * Popup confirm handler that, when the user confirms, opens the gallery on the held web activity
 * with the request code given at construction.
 */
package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebConfirmCodeListener implements com.lxj.xpopup.interfaces.OnConfirmListener {
    public final WebActivity activity;
    /**
     * Passed unchanged to openGallery, so the activity can tell which request the picked image
     * answers.
     */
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
