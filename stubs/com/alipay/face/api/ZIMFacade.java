// Stand-in for the face-verification SDK's public entry, ZIMFacade (the SDK is not served).
package com.alipay.face.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;
import app.face.verify.ui.SuitableActivity;

public class ZIMFacade {
    /** Whether install has run in this process. */
    public static boolean installed;

    public final Context context;

    public ZIMFacade(Context context) {
        this.context = context;
    }

    /** Prepares the SDK for this process. */
    public static void install(Context context) {
        installed = true;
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
     * Starts a verification of the given token: hands the token and the message-box flag to the
     * project's face config, keeps the callback for the result and opens the face screen.
     */
    public void verify(String zimId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        ConfigManager config = ConfigManager.getInstance();
        config.context = context.getApplicationContext();
        config.zimId = zimId;
        config.showErrorBox = useMsgBox;
        FaceVerifyState.instance.zimCallback = callback;
        Intent intent = new Intent(context, SuitableActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
