/*
 * Completion callback for the model download that ModelDownloadTask starts. On either outcome it
 * logs a modelDownload event and resets the shared download counter and primary URL list. It then
 * takes the waiting callback list out of FaceDatFiles.callbacksByKey under the FaceDatFiles class
 * lock and forwards the outcome to each callback. Removing that entry is what lets a later
 * ModelDownloadTask register a new download.
 */
package app.capture;

import com.dtf.face.network.APICallback;

import face.log.Logger;

import java.util.List;

public final class ModelDownloadCallback implements APICallback {

    /**
     * 模型开始下载时间
     */
    public final long startTime;

    public ModelDownloadCallback(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(Object result) {
        reportResult(true);

        final List<APICallback<String>> list;
        // Taken under the same lock ModelDownloadTask uses to add waiters, so a waiter joins
        // either this list or a new registration.
        synchronized (FaceDatFiles.class) {
            list = FaceDatFiles.callbacksByKey.remove("fd4ddd72c85fd5fe2913be520df32ed0");
        }
        if (list != null) {
            for (APICallback<String> callback : list) {
                callback.onSuccess("SUCCESS");
            }
        }
    }

    @Override
    public void onError(String code, String message, String detail) {
        reportResult(false);

        final List<APICallback<String>> list;
        synchronized (FaceDatFiles.class) {
            list = FaceDatFiles.callbacksByKey.remove("fd4ddd72c85fd5fe2913be520df32ed0");
        }
        if (list != null) {
            for (APICallback<String> callback : list) {
                callback.onError(code, message, detail);
            }
        }
    }

    /**
     * The count is read before it is reset to 0, so each event carries the attempts for this
     * download only.
     */
    public void reportResult(boolean success) {
        Logger.fileLogger.recordEvent(4,
                "modelDownload",
                "status", "total",
                "result", (success ? "1" : "0"),
                "cost", String.valueOf(System.currentTimeMillis() - startTime),
                "count", String.valueOf(FaceDatFiles.downloadCount.get()));
        FaceDatFiles.downloadCount.set(0);
        FaceDatFiles.primaryUrls.clear();
    }

}
