// Stand-in for the face-verification SDK's screen video encoder (not served): attaches itself to the recorder.
package wishverify;

import android.media.projection.MediaProjection;

public class ScreenEncoder {
    public final MediaProjection projection;

    public ScreenEncoder(ScreenRecorder recorder, MediaProjection projection, int width, int height, int dpi, int bitRate, int frameRate, int iFrameInterval) {
        this.projection = projection;
        recorder.screenEncoder = this;
    }
}
