/*
 * Wraps an APICallback so every result reaches it with only the fixed message: errors keep their
 * code and type, successes lose their content, and a null callback drops both.
 */
package app.verify.network;

import com.dtf.face.network.APICallback;

/**
 * Forwards results to the wrapped callback, replacing them with a fixed message.
 */
public final class MessageCallback implements APICallback {
    public final APICallback callback;
    public final String message;

    public MessageCallback(APICallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onError(String errCode, String errMsg, String errType) {
        if (callback != null) {
            callback.onError(errCode, message, errType);//转接
        }
    }

    @Override
    public void onSuccess(Object content) {
        if (callback != null) {
            callback.onSuccess(message);//转接
        }
    }
}
