/*
 * Click listener of the agreement popup that opens the user agreement page through the splash
 * activity that owns the popup.
 */
package app.ui.splash;

import android.view.View;

import com.norveza.jsy.pages.splash.SplashActivity;

// Handle user agreement link click for the agreement popup.
public final class UserAgreementClickListener implements View.OnClickListener {
    public final SplashActivity.AgreementPopup popup;

    public UserAgreementClickListener(SplashActivity.AgreementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Passes false as openWebPage's second argument, the same as the privacy policy listener
        // does.
        popup.activity.openWebPage("https://portal.example/agreement/user-agreement.html?env=app", false);
    }
}
