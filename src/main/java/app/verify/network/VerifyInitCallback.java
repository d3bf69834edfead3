/*
 * Bridges the face verify init request to a VerifyCallback. Network errors and the parsed
 * ZimInitResponse are mapped to onSuccess, onError or onServerError on the listener. Both paths
 * then write bizId and a result code into FaceDataFrameInfo.info_cache, and after that call
 * SgomInfoManager.updateSgomInfo with the same arguments.
 */
package app.verify.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.api.IDTResponseCode;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.ZimInitResponse;

import java.util.Map;

import app.common.lang.text.StringUtils;
import baseverify.TrackLogger;
import baseverify.VerifyCallback;

/**
 * Handles the result of the face verify init request.
 */
public final class VerifyInitCallback implements APICallback {
    /**
     * Prefix of the cached result code, placed before the dot.
     */
    public final String bizId;
    /**
     * May be null; every listener call is guarded.
     */
    public final VerifyCallback listener;

    public VerifyInitCallback(VerifyCallback listener, String bizId) {
        this.listener = listener;
        this.bizId = bizId;
    }

    @Override
    public void onError(String errCode, String errMsg, String errType) {
        TrackLogger.log("faceVerifyInit", "status", "error", "errCode", errCode, "errMsg", errMsg, "errType", errType);
        if (listener != null) {
            // Errors typed SERVER reach the listener as server errors with the fixed code 2003 and
            // the original message; any other type keeps its own code.
            if ("SERVER".equals(errType)) {
                listener.onServerError(String.valueOf(2003), errMsg);
            } else {
                listener.onError(errCode, errMsg);
            }
        }

        // record the result code in the face info cache
        FaceDataFrameInfo.info_cache = StringUtils.join(StringUtils.newBuilder(""), bizId, ".", errCode);
        // Runs only after info_cache is set, both in this path and in onSuccess.
        SgomInfoManager.updateSgomInfo(-779092065, null);
    }

    @Override
    public void onSuccess(Object content) {
        Map<String, String> result = (Map<String, String>) content;
        // A null or empty result skips everything, including the listener call and the cache
        // update.
        if (result != null && result.size() != 0) {
            String data = result.get("data");
            // Starts non-null so that a throwing parse still leaves an object to read codes from.
            ZimInitResponse zimInitResponse = new ZimInitResponse();
            try {
                zimInitResponse = JSON.parseObject(data, ZimInitResponse.class);
                zimInitResponse.fixParams();
            } catch (Throwable e) {
                Log.getStackTraceString(e);
                // Missing data parses to null; the answer then counts as a server error.
                if (zimInitResponse == null) {
                    zimInitResponse = new ZimInitResponse();
                }
                zimInitResponse.retCode = null;
            }
            // Success is judged by the sub code, compared without regard to case, not by retCode.
            if (IDTResponseCode.ZIM_NET_INIT_SUCCESS.equalsIgnoreCase(zimInitResponse.retCodeSub)) {
                if (listener != null) {
                    listener.onSuccess(zimInitResponse.protocol, zimInitResponse.extParams, zimInitResponse.wishControlBiz);//success
                } else {
                    // With no listener, success is only logged.
                    TrackLogger.log("faceVerifyInit", "status", "success", "content", JSON.toJSONString(data));
                }
            } else {//failed
                if (listener != null) {
                    listener.onServerError(zimInitResponse.retCodeSub, zimInitResponse.retMessageSub);
                }
            }

            // record the result code in the face info cache
            FaceDataFrameInfo.info_cache = StringUtils.newBuilder("")
                    .append(bizId)
                    .append(".")
                    .append((data != null) ? zimInitResponse.retCode : null)
                    .toString();
            SgomInfoManager.updateSgomInfo(-779092065, null);
        }
    }
}
