// Stand-in for the face-verification SDK's screen recorder (not served): a plain recorder that keeps
// its encoders and state and lets the code run; it writes no video.
package wishverify;

import android.content.Context;

import java.io.IOException;

public class ScreenRecorder {

    /**
     * Told about the recording by the recorder; the stand-in tells it nothing.
     */
    public interface Callback {
    }

    public final Context context;
    public final RecordConfig config;
    public Callback callback;
    public ScreenEncoder screenEncoder;
    public AudioEncoder audioEncoder;
    public boolean prepared;
    public boolean recording;

    public ScreenRecorder(Context context, RecordConfig config) {
        this.context = context;
        this.config = config;
    }

    public void prepare() throws IOException {
        if (screenEncoder == null || audioEncoder == null) {
            throw new IOException("encoders missing");
        }
        prepared = true;
    }

    public void startRecording() {
        recording = prepared;
    }

    public void stopRecording() {
        recording = false;
    }
}
