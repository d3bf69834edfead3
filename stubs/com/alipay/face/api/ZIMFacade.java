// Stand-in for the face-verification SDK's public entry, ZIMFacade (the SDK is not served).
package com.alipay.face.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dtf.face.ui.FaceLoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;
import app.face.verify.network.ApiClient;
import face.log.Logger;

public class ZIMFacade {
    /** Whether install has run in this process. */
    public static boolean installed;

    public final Context context;

    public ZIMFacade(Context context) {
        this.context = context;
    }

    /** Prepares the SDK for this process and starts the face log session. */
    public static void install(Context context) {
        installed = true;
        Logger.instance.init(context, ApiClient.serviceUrl);
    }

    /** This device's own facts, as the JSON that the verification service asks for. */
    public static String getMetaInfos(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            return new JSONObject()
                    .put("deviceType", "android")
                    .put("appName", context.getPackageName())
                    .put("appVersion", context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName)
                    .put("deviceModel", Build.MODEL)
                    .put("deviceBrand", Build.BRAND)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("screenWidth", metrics.widthPixels)
                    .put("screenHeight", metrics.heightPixels)
                    .toString();
        } catch (JSONException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a verification of the given token: hands the token, the message-box flag and the
     * device's meta info to the project's face config, keeps the callback for the result and
     * opens the loading screen, which sends the init request.
     */
    public void verify(String zimId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        ConfigManager config = ConfigManager.getInstance();
        config.context = context.getApplicationContext();
        config.zimId = zimId;
        config.showErrorBox = useMsgBox;
        config.metaInfo = getMetaInfos(context);
        FaceVerifyState.instance.zimCallback = callback;
        FaceVerifyState.instance.resultSent = false;
        Intent intent = new Intent(context, FaceLoadingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
