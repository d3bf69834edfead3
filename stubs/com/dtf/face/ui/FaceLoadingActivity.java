// Stand-in for the face-verification SDK's loading screen (not served): the screen that sends the
// init request and either goes on to the face screen or stops with an error code.
package com.dtf.face.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;
import app.face.verify.ProtocolCallback;
import app.face.verify.network.ApiClient;
import app.face.verify.ui.SuitableActivity;
import app.verify.network.VerifyInitCallback;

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

    /** Sends the init request: the verification's token and the device's meta info. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigManager config = ConfigManager.getInstance();
        JSONObject data = new JSONObject();
        data.put("zimId", config.zimId);
        data.put("metaInfo", config.metaInfo);
        Map<String, Object> request = new HashMap<>();
        request.put("data", data.toJSONString());
        ApiClient.getInstance().sendRequest(request, new VerifyInitCallback(new ProtocolCallback(this), config.zimId));
    }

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

    /** Goes on to the face screen, on the main thread. */
    public void j() {
        runOnUiThread(() -> {
            startActivity(new Intent(this, SuitableActivity.class));
            finish();
        });
    }

    /** Ends the verification with the error code, on the main thread: the page hears it. */
    public void n(String code) {
        runOnUiThread(() -> {
            errorCode = code;
            FaceVerifyState.instance.sendResult(code, null);
            finish();
        });
    }

    public void onLoadError(String code) {
        n(code);
    }
}
