// Stand-in for the face-verification SDK's camera preview view (not served): a SurfaceView that
// hands its surface to the shared camera back end.
package com.dtf.face.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dtf.face.config.DeviceSetting;

import face.camera.CameraCallback;
import face.camera.CameraController;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /** The camera back end shared by every surface view. */
    public static CameraController b_4;
    public DeviceSetting g;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static CameraController getCameraImpl() {
        return new DeviceCamera();
    }

    public CameraController getCameraInterface() {
        return b_4;
    }

    public void setCameraCallback(CameraCallback callback) {
        if (b_4 != null) {
            b_4.setCallback(callback);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (b_4 != null) {
            b_4.startPreview(holder, 1f, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (b_4 != null) {
            b_4.stopPreview();
        }
    }
}
