/*
 * Gets a file at directory/fileName, downloading it through FileDownloader only when it is absent.
 * It then takes the URL's waiting list out of FileDownloader.pendingCallbacks under the
 * FileDownloader class lock. Each waiter receives either the result pair on success or the message
 * on failure.
 */
package app.capture;

import android.util.Pair;

import com.dtf.face.network.APICallback;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ResourceFetchTask implements Runnable {


    public final String directory;
    public final String fileName;
    public final String url;
    public final String checksum;
    public final int retryCount;

    public ResourceFetchTask(String directory, String fileName, String url, String checksum,int retryCount) {
        this.directory = directory;
        this.fileName = fileName;
        this.url = url;
        this.checksum = checksum;
        this.retryCount = retryCount;
    }


    @Override
    public void run() {
        File localFile = null;
        // Stays "UNKNOWN" when download returns null, for example when the URL or directory is
        // empty.
        String message = "UNKNOWN";
        String targetPath = directory + File.separator + fileName;
        Pair<File, String> downloadResult = null;

        File target = new File(targetPath);
        // An existing file counts as success and is handed on as the pair a download gives.
        if (target.exists()) {
            localFile = target;
            downloadResult = new Pair<>(target, target.getAbsolutePath());
        } else {
            /* 本地资源不存在，重新下载 */
            downloadResult = FileDownloader.download(url, directory, fileName, checksum, retryCount);
            if (downloadResult != null) {
                localFile = downloadResult.first;
                // On failure this is the error tag, such as "MD5-ERROR" or "RETRY-OVER"; on
                // success it is the URL.
                message = downloadResult.second;
            }
        }

        /* 回调下载结果 */
        synchronized (FileDownloader.class) {
            // Removing the list under the class lock sends each registered callback exactly one
            // result.
            final CopyOnWriteArrayList<APICallback<Pair<File, String>>> list = FileDownloader.pendingCallbacks.remove(url);
            if (localFile != null) {
                for (APICallback<Pair<File, String>> callback : list) {
                    callback.onSuccess(downloadResult);
                }
            } else {
                for (APICallback<Pair<File, String>> callback : list) {
                    // The same text is passed as both the error code and the message, with no
                    // detail.
                    callback.onError(message, message, null);
                }
            }
        }
    }

}
