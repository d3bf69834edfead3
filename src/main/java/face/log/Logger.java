package face.log;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dtf.face.network.APICallback;

import app.face.verify.network.ApiClient;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The face pieces' log: each record becomes one JSON line in this session's file of the log cache
 * folder, written on a background executor. Files of earlier sessions are sent to the verification
 * service.
 */
public class Logger {
    public static final Logger instance = new Logger();
    /**
     * The same logger, under the name the download pieces use.
     */
    public static final Logger fileLogger = instance;
    public static final String cacheDirName = "faceLogCache";
    public static final String uploadDirName = "faceLogUpload";
    public static boolean cacheDirExists;

    public Context context;
    public String cacheDirPath;
    /**
     * This session's log file name; files whose names sort before it are uploaded.
     */
    public String cutoffName;
    /**
     * The verification service's log address (a setting).
     */
    public String uploadUrl;
    public final Map<String, Boolean> uploadedFiles = new ConcurrentHashMap<>();
    /**
     * A single thread, so cleaning, uploading and writing run one at a time in submit order. Lines
     * stay in order and cleaning comes before the upload.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Starts a session: names its log file, trims the cache and uploads the earlier files.
     */
    public void init(Context context, String uploadUrl) {
        // The application context is kept, so a passed activity is not held.
        this.context = context.getApplicationContext();
        this.uploadUrl = uploadUrl;
        // yyyyMMddHHmmssSSS gives 17 digits, so string order of the names is time order.
        this.cutoffName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".log";
        // The cache is cleaned before the earlier files are uploaded.
        executor.execute(new CacheCleanTask(this));
        executor.execute(new LogUploadTask(this));
    }

    /**
     * Writes one record: the header fields, the level, the event and its key/value pairs.
     */
    public void log(int level, String event, String... pairs) {
        // Before init, records are dropped, not queued.
        if (context == null) {
            return;
        }
        DeviceLogRecord record = new DeviceLogRecord();
        // Insertion order keeps the header fields first in the JSON. A pair that reuses a header
        // key replaces its value in place.
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("magic", record.magic);
        line.put("logTime", record.logTime);
        line.put("clientId", record.clientId);
        line.put("clientVersion", record.clientVersion);
        line.put("logVersion", record.logVersion);
        line.put("actionId", record.actionId);
        line.put("bizType", record.bizType);
        line.put("logType", record.logType);
        line.put("appId", record.appId);
        line.put("level", level);
        line.put("event", event);
        // Pairs are read two at a time, and a trailing key without a value is dropped:
        // ("a","1","b") writes only a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            line.put(pairs[i], pairs[i + 1]);
        }
        File dir = new File(context.getCacheDir(), cacheDirName);
        // The result is ignored; a failed create shows up only when the write fails.
        dir.mkdirs();
        // All records of a session append to the same file.
        executor.execute(new LogWriteTask(this, new File(dir, cutoffName), JSON.toJSONString(line)));
    }

    public void recordEvent(int level, String event, String... pairs) {
        log(level, event, pairs);
    }

    public void logException(Throwable e) {
        log(4, "exception", "stack", Log.getStackTraceString(e));
    }

    public void logError(Throwable e) {
        logException(e);
    }

    public void recordException(Throwable e) {
        logException(e);
    }

    /**
     * Posts the lines of one log file to the service; after a success a remembered file is not
     * sent again. Sync sends on the calling thread, else on the executor.
     */
    public void uploadLogs(List<String> logs, final String fileName, final boolean remember, boolean sync, final APICallback<String> callback) {
        final Map<String, Object> body = new LinkedHashMap<>();
        body.put("fileName", fileName);
        // The list is copied, so the caller's later changes do not reach the send.
        body.put("logs", new ArrayList<>(logs));
        Runnable send = new Runnable() {
            @Override
            public void run() {
                try {
                    // Anything but 200, including other 2xx codes, counts as failure.
                    HttpURLConnection conn = ApiClient.post(uploadUrl, JSON.toJSONString(body));
                    int code = conn.getResponseCode();
                    conn.disconnect();
                    if (code != 200) {
                        if (callback != null) {
                            callback.onError(String.valueOf(code), "upload failed", fileName);
                        }
                        return;
                    }
                    // Only a success is remembered, so a failed file can be tried again.
                    if (remember) {
                        uploadedFiles.put(fileName, true);
                    }
                    if (callback != null) {
                        callback.onSuccess(fileName);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        // Thrown errors are reported under code NETWORK; the message may be null.
                        callback.onError("NETWORK", e.getMessage(), fileName);
                    }
                }
            }
        };
        // Sync runs network work on the caller's thread, which Android forbids on the main thread.
        if (sync) {
            send.run();
        } else {
            executor.execute(send);
        }
    }
}
