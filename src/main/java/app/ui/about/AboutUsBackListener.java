/*
 * Click listener that makes an on-screen view act like the system back key of the about page.
 */
package app.ui.about;

import android.view.View;

import com.norveza.jsy.pages.about.AboutUsActivity;

// Handle about us page back button.
public final class AboutUsBackListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    public AboutUsBackListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any override of it in the activity also runs.
        activity.onBackPressed();
    }
}
