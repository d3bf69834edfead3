/*
 * Confirmation-dialog callback: on OK it passes the stored token to method o of the loading
 * activity, and cancel does nothing.
 */
package app.face.verify;

import com.dtf.face.ui.FaceLoadingActivity;

/**
 * Simple callback to proceed when user confirms.
 */
public class ConfirmCallback implements FaceLoadingActivity.f_2 {
    public final FaceLoadingActivity activity;
    public final String token;

    public ConfirmCallback(FaceLoadingActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onOK() {
        activity.o(token);
    }

    @Override
    public void onCancel() {
    }
}
