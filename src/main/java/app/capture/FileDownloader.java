/*
 * Downloads a URL to a file with HttpURLConnection, retrying after exceptions and optionally
 * checking an MD5. It returns a Pair of the file and a path, URL or error tag. pendingCallbacks
 * keys waiting callbacks by URL; ResourceFetchTask removes and notifies them once its download
 * ends.
 */
package app.capture;

import android.text.TextUtils;
import android.util.Pair;

import app.common.lang.text.StringUtils;
import app.media.util.MediaUtils;
import face.log.Logger;

import com.dtf.face.network.APICallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloader {

    /**
     * Keyed by URL. ResourceFetchTask removes entries while holding the FileDownloader class lock.
     */
    public static Map<String, CopyOnWriteArrayList<APICallback<Pair<File, String>>>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * 使用HttpUrlConnection下载文件
     */
    public static Pair<File, String> download(String url, String directory, String fileName, String checksum, int retryCount) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(directory)) {
            return null;
        }

        // Without a name, the file is named by the MD5 of the URL bytes, so the same URL always
        // maps to the same file.
        if (TextUtils.isEmpty(fileName)) {
            fileName = MediaUtils.md5(url.getBytes());
        }

        /* 本地资源已经存在 */
        File target = new File(StringUtils.joinPaths(StringUtils.normalize(directory), File.separator, fileName));
        // A file already present is returned as is, without a checksum check.
        if (target.exists()) {
            return new Pair<>(target, target.getAbsolutePath());
        }

        /* 本地资源不存在，重新下载 */
        int failCount = -1;
        BufferedInputStream is = null;
        OutputStream os = null;
        while (failCount < retryCount) {
            HttpURLConnection urlConnection = null;
            try {
                final File directoryFile = new File(directory);
                if (!directoryFile.exists()) {
                    MediaUtils.ensureDirectory(directoryFile);
                }

                /* 获取下载资源链接 */
                URL downloadUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                conn.setRequestMethod("GET");
                // 5 s to connect and 10 s between reads; a timeout throws into the catch and
                // counts as a failed attempt.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
                urlConnection = conn;

                /* 从网址下载资源到本地 */
                target = new File(directory + File.separator + fileName);

                /* 返回的连接未被使用 */
                downloadUrl.openConnection();
                is = new BufferedInputStream(urlConnection.getInputStream());
                os = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }

                /* 检查MD5是否一致 */
                if (!TextUtils.isEmpty(checksum)) {
                    final String localFileMd5 = MediaUtils.fileMd5(target.getAbsolutePath());
                    if (checksum.equals(localFileMd5)) {
                        return new Pair<>(target, url);
                    } else {
                        MediaUtils.deleteFile(target);
                        return new Pair<>(null, "MD5-ERROR");
                    }
                } else {
                    return new Pair<>(target, url);
                }
            } catch (Throwable e) {
                Logger.fileLogger.recordException(e);
                // Removes any partly written file before the next attempt.
                MediaUtils.deleteFile(target);
                if (++failCount >= retryCount) {
                    return new Pair<>(null, "RETRY-OVER");
                }
            } finally {
                // The same streams are closed, and the connection released, here after every
                // attempt, including the attempt that returns.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Throwable e) {
                    Logger.fileLogger.recordException(e);
                }
            }
        }
        // Reached only when retryCount is -1 or less; the loop is then skipped and the
        // not-downloaded target and its path are returned.
        return new Pair<>(target, target.getAbsolutePath());
    }


}
