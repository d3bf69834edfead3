// Stand-in for the face-verification SDK's face engine (not served): a plain device that lets the
// face screen run. Once a scan starts (init or retry) it reports one face: a plain frame of the
// camera preview's size as the face image, content and signature taken from that frame, then 902
// through the face screen's handler. A test's own call to faceInView = false makes it find none.
package com.dtf.toyger.base.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.alibaba.fastjson.JSONObject;
import com.dtf.toyger.base.algorithm.TGFaceAttr;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.face.verify.FaceVerifyState;
import app.face.verify.WorkState;
import face.camera.CameraController;

public class ToygerFaceService {
    /** Whether a face is in front of the camera; only a test sets it to false. */
    public static boolean faceInView = true;

    public Context context;
    public Object callback;
    public boolean running;
    public int retryCount;
    public int uiShowAction;
    public boolean highQualityImage;

    public boolean init(Context context, boolean flag, Object callback) {
        this.context = context;
        this.callback = callback;
        running = true;
        scan();
        return true;
    }

    public void reset() {
        uiShowAction = 0;
    }

    public void retry(int retryCount) {
        this.retryCount = retryCount;
        reset();
        scan();
    }

    /** Reports the face once the screen's handler runs, while the screen is capturing. */
    private void scan() {
        FaceVerifyState state = (FaceVerifyState) callback;
        if (!faceInView || state.uiHandler == null) {
            return;
        }
        state.uiHandler.post(() -> {
            if (!running || state.workState != WorkState.FACE_CAPTURING || state.uiHandler == null) {
                return;
            }
            CameraController camera = state.cameraController;
            Bitmap frame = Bitmap.createBitmap(camera.getPreviewWidth(), camera.getPreviewHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            state.faceBitmap = frame;
            byte[] image = state.getFaceImage();
            TGFaceAttr attr = new TGFaceAttr();
            attr.faceRegion = new RectF(0, 0, frame.getWidth(), frame.getHeight());
            attr.confidence = 1f;
            attr.quality = 1f;
            state.faceAttr = attr;
            state.verifyContent = new JSONObject().fluentPut("faceImageMd5", state.faceImageMd5)
                    .fluentPut("width", frame.getWidth()).fluentPut("height", frame.getHeight())
                    .toJSONString().getBytes(StandardCharsets.UTF_8);
            try {
                state.verifyContentSig = MessageDigest.getInstance("SHA-256").digest(image);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            state.workState = WorkState.FACE_COMPLETED;
            state.uiHandler.sendEmptyMessage(902);
        });
    }

    public void setUiShowAction(int action) {
        uiShowAction = action;
    }

    public void setCanHandleHighQualityImage(boolean enabled) {
        highQualityImage = enabled;
    }

    public void release() {
        running = false;
        callback = null;
    }
}
