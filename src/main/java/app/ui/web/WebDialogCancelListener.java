/*
 * Popup cancel handler whose cancel does nothing; the activity passed to the constructor is not
 * kept.
 */
package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebDialogCancelListener implements com.lxj.xpopup.interfaces.OnCancelListener {
    public WebDialogCancelListener(WebActivity activity){
    }
    @Override
    public void onCancel() {

    }
}
