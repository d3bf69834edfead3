// Stand-in for the face-verification SDK's audio encoder (not served): attaches itself to the recorder.
package wishverify;

public class AudioEncoder {

    public AudioEncoder(ScreenRecorder recorder, RecordConfig config) {
        recorder.audioEncoder = this;
    }
}
