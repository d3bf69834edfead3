// Stand-in for the face-verification SDK's screen-recording settings (not served): the sizes and rates the recorder is built with.
package wishverify;

public class RecordConfig {
    public int width = 720;
    public int height = 1280;
    public int bitRate = 2000000;
    public int frameRate = 30;
    public int iFrameInterval = 1;
}
