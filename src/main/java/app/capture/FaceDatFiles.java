package app.capture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.network.APICallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The face model file (face.dat) in the app's files folder, and its download from a list of urls.
 */
public final class FaceDatFiles {

    /**
     * Copy-on-write, so buildUrls can copy these lists while another thread adds to them.
     */
    public static final List<String> primaryUrls = new CopyOnWriteArrayList<>();
    public static final List<String> backupUrls = new CopyOnWriteArrayList<>();
    public static String defaultUrl = "";
    /**
     * The callbacks waiting on each download key.
     */
    public static final Map<String, CopyOnWriteArrayList<APICallback<String>>> callbacksByKey = new ConcurrentHashMap<>();
    /**
     * The urls tried by the current download.
     */
    public static final AtomicInteger downloadCount = new AtomicInteger();
    /**
     * Set once this process has put the model in place; reset() forgets it.
     */
    public static volatile boolean ready;
    /**
     * The folder startDownload saves into, taken from the context given to buildUrls.
     */
    public static File modelDir;

    /**
     * Static members only; never instantiated.
     */
    private FaceDatFiles() {
    }

    private static File modelDir(Context context) {
        return new File(context.getFilesDir(), "faceModel");
    }

    /**
     * The model file, or null while there is none.
     */
    public static File getFaceDatFile(Context context) {
        File file = new File(modelDir(context), "face.dat");
        return file.exists() ? file : null;
    }

    /**
     * Needs both the flag and the file, so a file left by an earlier process does not count until
     * this process sets ready.
     */
    public static boolean isReady(Context context) {
        return ready && getFaceDatFile(context) != null;
    }

    public static boolean hasFiles(Context context) {
        File file = getFaceDatFile(context);
        // An empty file counts as no model.
        return file != null && file.length() > 0;
    }

    public static void reset() {
        ready = false;
    }

    /**
     * The urls to try in order: the primary ones, the backup ones, then the default one.
     */
    public static List<String> buildUrls(Context context) {
        // startDownload saves into modelDir, so buildUrls has to run before it.
        modelDir = modelDir(context);
        List<String> urls = new ArrayList<>(primaryUrls);
        urls.addAll(backupUrls);
        // TextUtils.isEmpty is true for null too, so a null or empty default adds nothing. Two
        // primary urls, one backup and a default give four urls.
        if (!TextUtils.isEmpty(defaultUrl)) {
            urls.add(defaultUrl);
        }
        return urls;
    }

    /**
     * Downloads the model from the first url that answers (checking the MD5 when one is given) and
     * hands the callback the file, or the last failure.
     */
    public static void startDownload(String key, List<String> urls, String md5, APICallback callback) {
        // Stays "NO-URL" when the list is empty or every attempt returned null.
        String message = "NO-URL";
        for (String url : urls) {
            // Counts every url tried, failed ones included; this method only ever adds to it.
            downloadCount.incrementAndGet();
            Pair<File, String> result = FileDownloader.download(url, modelDir.getAbsolutePath(), "face.dat", md5, 0);
            // The first url that yields a file wins, and the rest are not tried.
            if (result != null && result.first != null) {
                ready = true;
                callback.onSuccess(result.first);
                return;
            }
            // A null result keeps the previous message.
            if (result != null) {
                message = result.second;
            }
        }
        callback.onError(message, "model download failed", key);
    }
}
