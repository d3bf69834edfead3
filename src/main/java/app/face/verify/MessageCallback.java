package app.face.verify;

import android.os.Message;

import com.dtf.face.network.APICallback;
import com.dtf.face.ui.FaceLoadingActivity;

/**
 * Sends the given message to the activity's handler; on error arg1 is set to 1 first.
 */
public class MessageCallback implements APICallback {
    public final FaceLoadingActivity activity;
    public final Message message;

    public MessageCallback(FaceLoadingActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(Object result) {
        activity.f.sendMessage(message);
    }

    @Override
    public void onError(String code, String msg, String accessToken) {
        // Set before sending so the handler sees the flag.
        message.arg1 = 1;
        activity.f.sendMessage(message);
    }
}
