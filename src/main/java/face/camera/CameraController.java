/*
 * Declares what a camera backend offers face capture: setup through initCamera, preview on a
 * SurfaceHolder, start and stop, and locking white balance and exposure. It reports colour, depth
 * and preview sizes separately, plus mirroring, view rotation and a region of interest, and maps
 * colour-image points into depth coordinates.
 */
package face.camera;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dtf.face.config.DeviceSetting;

public interface CameraController {

    void setCallback(CameraCallback listener);

    Rect getROI();

    int getPreviewWidth();

    int getPreviewHeight();

    boolean isMirror();

    int getCameraViewRotation();

    int getColorWidth();

    int getColorHeight();

    int getDepthWidth();

    int getDepthHeight();

    PointF colorToDepth(PointF colorPoint);

    void initCamera(Context context, boolean firstFlag, boolean secondFlag, DeviceSetting deviceSetting);

    void startPreview(SurfaceHolder holder, float ratio, int width, int height);

    void startCamera();

    void stopCamera();

    void stopPreview();

    void lockCameraWhiteBalanceAndExposure();

    Camera getCamera();

    CameraParams getCameraParams();
}
