// Stand-in for the face-verification SDK's track log (not served): writes the event and its
// key/value pairs to the Android log.
package baseverify;

import android.util.Log;

public final class TrackLogger {
    private TrackLogger() {
    }

    public static void log(String event, String... pairs) {
        StringBuilder line = new StringBuilder(event);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            line.append(' ').append(pairs[i]).append('=').append(pairs[i + 1]);
        }
        Log.i("TrackLogger", line.toString());
    }
}
