package app.face.verify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMResponse;
import com.dtf.face.api.IDTResponseCode;
import com.dtf.face.config.Protocol;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.toyger.base.algorithm.TGFaceAttr;
import com.dtf.toyger.base.face.ToygerFaceService;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.face.verify.media.PhotinusRecorder;
import app.media.util.MediaUtils;
import face.camera.CameraCallback;
import face.camera.CameraController;
import faceverify.FaceDetectResult;

/**
 * The state of the current face verification, shared by its screens.
 */
public class FaceVerifyState implements CameraCallback {
    /**
     * One shared instance; every field keeps its last value until something overwrites it.
     */
    public static final FaceVerifyState instance = new FaceVerifyState();

    public WorkState workState = WorkState.INIT;
    public ToygerFaceService toygerService;
    public OCRInfo ocrInfo;
    public byte[] frontJpgData;
    public byte[] backJpgData;
    public boolean resultSent;
    public String resultCode;
    public String resultMessage;
    /** The page's callback, kept by verify; sendResult answers it. */
    public ZIMCallback zimCallback;

    // The capture: what the camera and the face engine hand over.
    public Handler uiHandler;
    public CameraController cameraController;
    /**
     * Atomic, so a stop set on one thread is seen by the thread checking it.
     */
    public AtomicBoolean stopFlag = new AtomicBoolean(false);
    public Bitmap faceBitmap;
    public String faceImageMd5;
    public TGFaceAttr faceAttr;
    public FaceDetectResult faceDetectResult;
    public byte[] verifyContent;
    public byte[] verifyContentSig;
    public final Map<String, Object> toygerParams = new HashMap<>();
    public int frameCount;
    public boolean firstFrame;
    public byte[] lastFrameData;
    /**
     * Copy-on-write, so the lists can be read while another thread adds a buffer.
     */
    public final List<byte[]> videoBuffers = new CopyOnWriteArrayList<>();
    public final List<byte[]> audioBuffers = new CopyOnWriteArrayList<>();
    public boolean videoRecording;
    public boolean hasVerifyVideo;
    public String verifyVideoPath;
    public boolean photinusVideo;
    public String photinusType;
    public boolean smoothTransition;
    public PhotinusRecorder photinusRecorder;
    public String colorInfoPath;
    public String colorVideoPath;

    /**
     * Only empties the list; the arrays themselves are not reused.
     */
    public void releaseBuffers(List<byte[]> buffers) {
        buffers.clear();
    }

    /**
     * The captured face as JPEG bytes (null before a capture); its MD5 is kept in faceImageMd5.
     */
    public byte[] getFaceImage() {
        // Read once into a local, so the null and recycled checks and the compress all use the
        // same bitmap.
        Bitmap bitmap = faceBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every call compresses again at quality 90 and rewrites faceImageMd5, so the MD5 always
        // matches the bytes last returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] image = out.toByteArray();
        faceImageMd5 = MediaUtils.md5(image);
        return image;
    }

    /**
     * The service's public key, from the init answer's protocol.
     */
    public String getPubKey() {
        Protocol protocol = ConfigManager.getInstance().protocol;
        // Null until an init answer with protocol content has been kept.
        return protocol == null || protocol.protocolContent == null ? null : protocol.protocolContent.pubKey;
    }

    /**
     * Sends the result once per verification, to the page's callback: 1000 only for a passed
     * verification, any other outcome with its code as the reason.
     */
    public synchronized void sendResult(String code, String message) {
        // synchronized together with resultSent means the page hears one result at most. Later
        // calls, including those made through finish, drop their code and message.
        if (resultSent) {
            return;
        }
        resultSent = true;
        // Kept even when there is no page callback.
        resultCode = code;
        resultMessage = message;
        if (zimCallback != null) {
            ZIMResponse response = new ZIMResponse();
            // Only ZIM_VALIDATE_SUCCESS maps to 1000; every other code gives 0. The message never
            // reaches the page.
            response.code = IDTResponseCode.ZIM_VALIDATE_SUCCESS.equals(code) ? 1000 : 0;
            response.reason = code;
            zimCallback.response(response);
        }
    }

    /**
     * Sends the result and closes every face screen.
     */
    public void finish(String code, String message) {
        // The result goes out before the screens close. A repeated finish still closes the
        // screens.
        sendResult(code, message);
        // Every activity in the stack is finished, not only the caller.
        for (Activity activity : ActivityStack.instance.activities) {
            activity.finish();
        }
    }
}
