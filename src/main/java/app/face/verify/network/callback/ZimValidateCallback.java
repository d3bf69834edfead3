package app.face.verify.network.callback;

import android.os.Handler;

import app.common.lang.text.StringUtils;
import app.face.verify.FaceVerifyState;

/**
 * Receives the outcome of a submitted capture and hands it to the capture screen as message 903,
 * which ends the screen with that code. Nothing is posted once the screen is gone.
 */
public class ZimValidateCallback {

    public void onValidateSuccess(String retCode) {
        sendCode(retCode, null);
    }

    public void onValidateFail(String retCode, String retMessage) {
        sendCode(retCode, retMessage);
    }

    /**
     * The service could not be reached or did not answer.
     */
    public void onServerError(String errCode, String errMsg) {
        sendCode(errCode, errMsg);
    }

    /**
     * A missing code is sent empty; a message travels as "code~_~message".
     */
    public void sendCode(String code, String message) {
        // For example, code "A" with message "b" becomes "A~_~b"; a null message sends just "A".
        String text = code == null ? "" : code;
        if (message != null) {
            text = StringUtils.joinWith(text, "~_~", message);
        }
        FaceVerifyState state = FaceVerifyState.instance;
        // Locks on the state, the same monitor sendResult uses. A null uiHandler means the message
        // is dropped.
        synchronized (state) {
            Handler handler = state.uiHandler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(903, text));
            }
        }
    }
}
