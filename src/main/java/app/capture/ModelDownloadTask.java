/*
 * Makes sure the model files are present, downloading them when needed and reporting through an
 * optional callback. If FaceDatFiles reports them ready or present, it reports success at once.
 * Otherwise, under the FaceDatFiles class lock, it resets state and checks again. It then puts the
 * caller's URLs at the front of the primary list and either joins a download already running or
 * registers a new callback list. Only the task that registers the list appends the fallback URLs
 * and calls startDownload; ModelDownloadCallback later notifies every waiter.
 */
package app.capture;

import android.content.Context;
import android.text.TextUtils;

import com.dtf.face.network.APICallback;

import face.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ModelDownloadTask implements Runnable {

    public final Context context;
    public final List urls;
    public final boolean preload;
    /**
     * May be null; in that case the task runs without reporting.
     */
    public final APICallback callback;

    public ModelDownloadTask(Context context, List urls, boolean preload, APICallback callback) {
        this.context = context;
        this.urls = urls;
        this.preload = preload;
        this.callback = callback;
    }

    @Override
    public void run() {

        /* 文件均有效 */
        if (FaceDatFiles.isReady(context) || FaceDatFiles.hasFiles(context)) {
            if (callback != null) {
                callback.onSuccess("SUCCESS");
            }
            return;
        }

        /* 修正urls */
        synchronized (FaceDatFiles.class) {
            /* 清理旧数据 */
            FaceDatFiles.reset();

            /* 直接返回 */
            if (FaceDatFiles.hasFiles(context)) {
                if (callback != null) {
                    callback.onSuccess("SUCCESS");
                }
                return;
            }

            Logger.fileLogger.recordEvent(4, "modelDownload", "status", preload ? "preload" : "backup");

            /* 填充自定义urls */
            if (urls != null) {
                for (int i = 0; i < urls.size(); i++) {
                    String url = (String) urls.get(i);
                    String lowerUrl = url.toLowerCase();
                    if (!TextUtils.isEmpty(url) && (lowerUrl.startsWith("http") || lowerUrl.startsWith("www"))
                            && !FaceDatFiles.primaryUrls.contains(url) && !FaceDatFiles.backupUrls.contains(url) && !FaceDatFiles.defaultUrl.equals(url)) {
                        FaceDatFiles.primaryUrls.add(0, url);
                    }
                }
            }

            /* 已有下载回调 */
            if (FaceDatFiles.callbacksByKey.get("fd4ddd72c85fd5fe2913be520df32ed0") != null) {
                if (callback != null) {
                    FaceDatFiles.callbacksByKey.get("fd4ddd72c85fd5fe2913be520df32ed0").add(callback);
                }
                return;
            }

            final CopyOnWriteArrayList<APICallback<String>> callbacks = new CopyOnWriteArrayList<>();
            if (callback != null) {
                callbacks.add(callback);
            }
            // Registering the list inside the lock marks a download as running for any task that
            // comes later.
            FaceDatFiles.callbacksByKey.put("fd4ddd72c85fd5fe2913be520df32ed0", callbacks);
        }

        /* 追加兜底url */
        if (!FaceDatFiles.primaryUrls.contains("https://cdn.example/lib/face.android.wasm")
                && !FaceDatFiles.backupUrls.contains("https://cdn.example/lib/face.android.wasm")
                && !FaceDatFiles.defaultUrl.equals("https://cdn.example/lib/face.android.wasm")) {
            FaceDatFiles.primaryUrls.add("https://cdn.example/lib/face.android.wasm");
        }
        if (!FaceDatFiles.primaryUrls.contains("https://storage.example/model/face.dat")
                && !FaceDatFiles.backupUrls.contains("https://storage.example/model/face.dat")
                && !FaceDatFiles.defaultUrl.equals("https://storage.example/model/face.dat")) {
            FaceDatFiles.primaryUrls.add("https://storage.example/model/face.dat");
        }
        final long start = System.currentTimeMillis();

        // Passes the URL list from FaceDatFiles.buildUrls and a ModelDownloadCallback that carries
        // the start time for cost reporting.
        FaceDatFiles.startDownload("fd4ddd72c85fd5fe2913be520df32ed0", FaceDatFiles.buildUrls(context), null, new ModelDownloadCallback(start));
    }




}
