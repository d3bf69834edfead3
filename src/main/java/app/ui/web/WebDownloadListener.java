/*
 * Handles downloads started by the web view. Data URLs go through a write permission request that
 * saves the content with ImageSaver or, if denied, opens app settings. Any other URL is handed to
 * whichever app can view it.
 */
package app.ui.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.core.helpers.FileLog;
import app.permission.request.PermissionManager;
import app.permission.request.PermissionRequestBuilder;
import app.permission.source.ActivityContextProvider;

import com.norveza.jsy.pages.web.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Handle web download event.
public final class WebDownloadListener implements DownloadListener {

    public final WebActivity activity;

    public WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Logs every download parameter at debug level before branching.
        FileLog.log(
                activity.logTag,
                "url = " + url + "\n userAgent = " + userAgent + " \n contentDisposition = " + contentDisposition + " \n mimetype = " + mimetype + " \n contentLength = " + contentLength,
                'd'
        );
        // check for base64 data.
        if (url.startsWith("data:")) {

            // The activity acts as the source for both the context and the permission request.
            ActivityContextProvider source = new ActivityContextProvider(activity);
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

            // load the permissions registered in the manifest once
            if (PermissionManager.manifestPermissions == null) {
                // The lookup happens only while the shared manifestPermissions cache is null, so
                // later downloads reuse the list.
                Context context = source.getContext();
                List<String> registered;
                try {
                    String[] requestedPermissions = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                    // A manifest that declares no permissions fails fast with an exception instead
                    // of a request that could not succeed.
                    if (requestedPermissions == null || requestedPermissions.length == 0) {
                        throw new IllegalStateException("You did not register any permissions in the manifest.xml.");
                    }
                    registered = Arrays.asList(requestedPermissions);
                } catch (PackageManager.NameNotFoundException e) {
                    // The app's own package name should always be found, so this is treated as
                    // impossible.
                    throw new AssertionError("Package name cannot be found.");
                }
                // Copied into an ArrayList because Arrays.asList is fixed size and the alias below
                // needs add.
                ArrayList<String> manifestPermissions = new ArrayList<>(registered);
                PermissionManager.manifestPermissions = manifestPermissions;
                // A declared ADD_VOICEMAIL also counts as its com.android.voicemail alias in the
                // cache.
                if (manifestPermissions.contains("android.permission.ADD_VOICEMAIL")) {
                    PermissionManager.manifestPermissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
                }
            }
            // Every requested permission must be declared in the manifest, or an
            // IllegalStateException stops the download.
            for (String permission : permissions) {
                if (!PermissionManager.manifestPermissions.contains(permission)) {
                    throw new IllegalStateException(String.format("The permission %1$s is not registered in manifest.xml", permission));
                }
            }

            PermissionRequestBuilder request = new PermissionRequestBuilder(source);
            ArrayList<String> requested = new ArrayList<>();
            // The list is assigned before it is filled; the builder holds the same list, so the
            // added permission is still seen.
            request.permissions = requested;
            requested.addAll(Arrays.asList(permissions));
            // On grant, ImageSaver writes this same data URL to the downloads folder.
            request.grantedCallback = new ImageSaver(activity, url);
            // On denial, the user is sent to the app's settings page.
            request.deniedCallback = new AppSettingsPermissionObserver(activity);
            request.requestPermissions();

        } else {
            // Non-data URLs leave the app through ACTION_VIEW, and nothing catches the case where
            // no app can open them.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
