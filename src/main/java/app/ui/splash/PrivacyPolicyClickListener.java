/*
 * Click listener of the agreement popup that opens the privacy policy page through the splash
 * activity that owns the popup.
 */
package app.ui.splash;

import android.view.View;

import com.norveza.jsy.pages.splash.SplashActivity;

// Handle privacy policy link click for the agreement popup.
public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final SplashActivity.AgreementPopup popup;

    public PrivacyPolicyClickListener(SplashActivity.AgreementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Passes false as openWebPage's second argument, the same as the user agreement listener
        // does.
        popup.activity.openWebPage("https://portal.example/agreement/privacy-policy.html?env=app", false);
    }
}
