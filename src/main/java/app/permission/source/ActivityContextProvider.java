/*
 * Permission source backed by an Activity: context, rationale checks and launches all delegate to
 * it, and results of launchIntentForResult return to that activity's onActivityResult.
 */
package app.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Activity请求源
 */
public class ActivityContextProvider extends PermissionSource {

    public Activity activity;

    public ActivityContextProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // Android returns true here after the user has denied the permission once without choosing
        // not to be asked again.
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void launchIntent(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void launchIntentForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
