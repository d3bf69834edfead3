/*
 * Once write permission is granted, decodes a base64 data URL, writes the bytes to a new file in
 * the public downloads folder, and has the media scanner index it. MediaScanListener reports
 * success; write errors are logged and shown as a toast.
 */
package app.ui.web;

import app.common.utils.AppUtils;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import app.core.helpers.FileLog;
import app.permission.PermissionCallback;

import com.norveza.jsy.pages.web.WebActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

// Write base64 encoded data url content to the downloads folder.
public final class ImageSaver implements PermissionCallback {

    public final WebActivity activity;

    public final String dataUrl;

    public ImageSaver(WebActivity activity, String dataUrl) {
        this.activity = activity;
        this.dataUrl = dataUrl;
    }

    @Override
    public void onResult(Object granted) {
        // The file goes in the shared public downloads folder, not app-private storage.
        File destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Takes the text between the first '/' and the first ';' as the extension:
        // "data:image/png;base64,..." has '/' at 10 and ';' at 14, giving "png". A URL without
        // both characters makes substring throw, and that exception is not caught here.
        String extension = dataUrl.substring(dataUrl.indexOf("/") + 1, dataUrl.indexOf(";"));
        // A millisecond timestamp names the file, so two saves in the same millisecond would share
        // a name.
        File file = new File(destination, System.currentTimeMillis() + "." + extension);

        try {
            // make folder.
            if (!destination.exists()) destination.mkdirs();
            // create file.
            if (!file.exists()) file.createNewFile();

            // Everything after the first comma is the base64 payload.
            String base64data = dataUrl.substring(dataUrl.indexOf(",") + 1);
            // Base64.decode throws IllegalArgumentException on bad input, and that is not caught
            // by the IOException handler.
            byte[] bytes = Base64.decode(base64data, Base64.DEFAULT);

            // Write image data to file.
            // The stream is closed even when write throws.
            try (OutputStream os = Files.newOutputStream(file.toPath())) {
                os.write(bytes);
            }

            // Scan media dir
            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new MediaScanListener(activity));
        } catch (IOException e) {
            // Covers failures to create the file or write it; the scan is never started in that
            // case.
            FileLog.logException(activity.logTag, "Error writing " + file, e);
            AppUtils.showToast(activity.getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT);
        }
    }
}
