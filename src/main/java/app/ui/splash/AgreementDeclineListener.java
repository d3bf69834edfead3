/*
 * Click listener of the agreement popup that sends the splash activity on to the portal, reached
 * through the popup's activity field.
 */
package app.ui.splash;

import android.view.View;

import com.norveza.jsy.pages.splash.SplashActivity;

// Handle agreement popup click that opens the portal.
public final class AgreementDeclineListener implements View.OnClickListener {
    public final SplashActivity.AgreementPopup popup;

    public AgreementDeclineListener(SplashActivity.AgreementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Only the activity is called; nothing here dismisses the popup itself.
        popup.activity.openPortal();
    }
}
