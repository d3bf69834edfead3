// Stand-in for the face-verification SDK's device info manager (not served): each update stores
// the frame info cache (or the given value) under its key and answers what the key holds.
package com.alipay.zoloz.toyger;

import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SgomInfoManager {
    private static final Map<Integer, String> infos = new HashMap<>();
    private static String token = UUID.randomUUID().toString();

    /** A new device token for the next capture attempt. */
    public static synchronized void updateToken() {
        token = UUID.randomUUID().toString();
    }

    public static synchronized String getTokenResult(Context context) {
        return token;
    }

    private SgomInfoManager() {
    }

    public static synchronized String updateSgomInfo(int key, Object value) {
        String info = value != null ? String.valueOf(value) : FaceDataFrameInfo.info_cache;
        if (info != null) {
            infos.put(key, info);
        }
        return infos.get(key);
    }
}
