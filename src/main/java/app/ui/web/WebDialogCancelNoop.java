/*
 * Popup cancel handler that does nothing on cancel and keeps no reference to the given activity.
 */
package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebDialogCancelNoop implements com.lxj.xpopup.interfaces.OnCancelListener {

    public WebDialogCancelNoop(WebActivity activity) {

    }

    @Override
    public void onCancel() {

    }
}
