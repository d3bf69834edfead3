// Stand-in for the face-verification SDK's tip-audio download (not served): fetches the clip into
// the process's cache folder (java.io.tmpdir, the app cache on a device) and marks it cached.
package faceverify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioDownloadTask implements Runnable {
    public final String name;
    public final String url;

    public AudioDownloadTask(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public void run() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "dtf/face-audio/");
        File file = new File(dir, name + ".mp3");
        try {
            dir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            AudioPlayer.cachedNames.add(name);
        } catch (Exception e) {
            file.delete();
        }
    }
}
