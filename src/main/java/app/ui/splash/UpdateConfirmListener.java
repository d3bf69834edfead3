/*
 * Confirm handler of the version update popup, which sends the user to the app market instead of
 * continuing startup.
 */
package app.ui.splash;

import app.common.utils.AppUtils;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.norveza.jsy.pages.splash.SplashActivity;

// Handle user accept version popup.
public class UpdateConfirmListener implements OnConfirmListener {

    public final SplashActivity activity;

    public UpdateConfirmListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Unlike the cancel path, openPortal is not called here, so startup does not go on after
        // confirming.
        AppUtils.openAppMarket(activity.activity);
    }
}
