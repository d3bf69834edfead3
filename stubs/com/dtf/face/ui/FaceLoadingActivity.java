// Stand-in for the face-verification SDK's loading screen (not served): the screen that sends the
// init request and either goes on to the face screen or stops with an error code.
package com.dtf.face.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FaceLoadingActivity extends Activity {

    /** A confirm box's two answers. */
    public interface f_2 {
        void onOK();

        void onCancel();
    }

    /** Receives the answers of the requests the screen sends. */
    public Handler f = new Handler(Looper.getMainLooper());
    public String token;
    public String errorCode;
    public boolean protocolLoaded;
    public boolean collConfigured;

    /** Whether the flow has stopped. */
    public static boolean f(FaceLoadingActivity activity) {
        return activity.isFinishing();
    }

    public static void g(FaceLoadingActivity activity) {
        activity.protocolLoaded = true;
    }

    public static void h(FaceLoadingActivity activity) {
        activity.collConfigured = true;
    }

    /** Goes on with the confirmed token. */
    public void o(String token) {
        this.token = token;
        j();
    }

    /** Goes on to the face screen. */
    public void j() {
        startActivity(new Intent(this, ToygerPortActivity.class));
        finish();
    }

    /** Stops with the error code. */
    public void n(String code) {
        errorCode = code;
        finish();
    }

    public void onLoadError(String code) {
        n(code);
    }
}
