// Stand-in for the face-verification SDK's camera back end (not served): a device with no camera.
// It keeps the sizes and state it is given and never delivers a frame.
package com.dtf.face.camera;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dtf.face.config.DeviceSetting;

import face.camera.CameraCallback;
import face.camera.CameraConfig;
import face.camera.CameraController;
import face.camera.CameraParams;

public class DeviceCamera implements CameraController {
    public CameraCallback callback;
    public DeviceSetting deviceSetting;
    public int previewWidth;
    public int previewHeight;
    public boolean mirror;
    public boolean previewing;

    @Override
    public void setCallback(CameraCallback listener) {
        callback = listener;
    }

    @Override
    public Rect getROI() {
        return new Rect(0, 0, previewWidth, previewHeight);
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public boolean isMirror() {
        return mirror;
    }

    @Override
    public int getCameraViewRotation() {
        return 0;
    }

    @Override
    public int getColorWidth() {
        return previewWidth;
    }

    @Override
    public int getColorHeight() {
        return previewHeight;
    }

    @Override
    public int getDepthWidth() {
        return 0;
    }

    @Override
    public int getDepthHeight() {
        return 0;
    }

    @Override
    public PointF colorToDepth(PointF colorPoint) {
        return colorPoint;
    }

    @Override
    public void initCamera(Context context, boolean firstFlag, boolean secondFlag, DeviceSetting setting) {
        deviceSetting = setting;
        mirror = firstFlag;
        previewWidth = CameraConfig.defaultSize;
        previewHeight = CameraConfig.defaultSize;
    }

    @Override
    public void startPreview(SurfaceHolder holder, float ratio, int width, int height) {
        previewing = true;
    }

    @Override
    public void startCamera() {
    }

    @Override
    public void stopCamera() {
        previewing = false;
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void lockCameraWhiteBalanceAndExposure() {
    }

    @Override
    public Camera getCamera() {
        return null;
    }

    @Override
    public CameraParams getCameraParams() {
        return new CameraParams();
    }
}
