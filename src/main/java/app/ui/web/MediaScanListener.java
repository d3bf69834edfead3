/*
 * Runs when the media scanner has indexed a saved image; it logs the path and URI and tells the
 * user the save worked.
 */
package app.ui.web;

import app.common.utils.AppUtils;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import app.core.helpers.FileLog;

import com.norveza.jsy.pages.web.WebActivity;

// Image scan complete listener.
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final WebActivity activity;

    public MediaScanListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Logs at info level; uri may be null if the scan did not produce an entry.
        FileLog.log(activity.logTag, "Scanned " + path + ":", 'i');
        FileLog.log(activity.logTag, "-> uri=" + uri, 'i');
        // Uses the application context, so the toast does not hold on to the activity.
        AppUtils.showToast(activity.getApplicationContext(), "图片保存成功", Toast.LENGTH_SHORT);
    }
}
