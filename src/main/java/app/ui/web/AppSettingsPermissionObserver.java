/*
 * Permission callback for a denied storage request; it opens this app's system settings page so
 * the user can grant the permission there.
 */
package app.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.permission.PermissionCallback;

import com.norveza.jsy.pages.web.WebActivity;

// Handle storage permission deny by opening the app settings.
public final class AppSettingsPermissionObserver implements PermissionCallback {
    public final WebActivity activity;

    public AppSettingsPermissionObserver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object denies) {
        Activity host = activity.activity;
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI naming this app makes the settings screen show this app's details.
            intent.setData(Uri.fromParts("package", host.getPackageName(), null));
            // The result comes back to the host's onActivityResult with request code 1101.
            host.startActivityForResult(intent, 1101);
        } catch (Exception e) {
            // Any failure to start the settings screen is only printed; the user gets no message.
            e.printStackTrace();
        }
    }
}
