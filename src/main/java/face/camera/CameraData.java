/*
 * Mutable carrier for one camera frame: colour and depth buffers with their sizes, the preview
 * size, a frame index, a colour frame mode and a mirror flag, all as public fields.
 */
package face.camera;

import java.nio.ByteBuffer;

public class CameraData {
    public ByteBuffer colorBuffer;
    public int frameIndex;
    public int colorWidth;
    public int colorHeight;
    public int colorFrameMode;
    public ByteBuffer depthBuffer;
    public int depthWidth;
    public int depthHeight;
    public int previewWidth;
    public int previewHeight;
    public boolean mirror;

    public CameraData() {
    }

    /**
     * mirror always starts false here and frameIndex keeps its default of 0.
     */
    public CameraData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight) {
        this.colorBuffer = colorBuffer;
        this.colorWidth = colorWidth;
        this.colorHeight = colorHeight;
        this.colorFrameMode = colorFrameMode;
        this.depthBuffer = null;
        this.depthWidth = depthWidth;
        this.depthHeight = depthHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.mirror = false;
    }

    /**
     * Prints sizes, mode and mirror only; the buffers and frameIndex are left out, so logging it
     * never dumps pixel data.
     */
    public String toString() {
        return "CameraData{, mColorWidth=" + this.colorWidth + ", mColorHeight=" + this.colorHeight + ", mColorFrameMode=" + this.colorFrameMode + ", mDepthWidth=" + this.depthWidth + ", mDepthHeight=" + this.depthHeight + ", mPreviewWidth=" + this.previewWidth + ", mPreviewHeight=" + this.previewHeight + ", mMirror=" + this.mirror + '}';
    }
}
