/*
 * Cancel handler of the version update popup; turning the update down lets startup go on to the
 * portal.
 */
package app.ui.splash;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.norveza.jsy.pages.splash.SplashActivity;

// Handle user reject version popup.
public final class UpdateCancelListener implements OnCancelListener {

    public final SplashActivity activity;

    public UpdateCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // The same call the observer makes when no newer version exists.
        activity.openPortal();
    }
}
