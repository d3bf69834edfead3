/*
 * Turns the raw OCR network answer into an OCRInfo for the wrapped callback. Network errors are
 * logged and passed on unchanged. On success the "data" JSON is parsed into a ZimOcrResponse, and
 * only code "4000" with ocrInfo present counts as success; any other answer goes to onError as a
 * server error.
 */
package app.verify.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.network.model.ZimOcrResponse;

import java.util.Map;

import baseverify.TrackLogger;

public final class OcrResultCallback implements APICallback {

    public final APICallback callback;

    public OcrResultCallback(APICallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String errCode, String errMsg, String errType) {
        TrackLogger.log("", "status", "network error", "errCode", errCode, "content", errMsg);
        if (callback != null) {
            callback.onError(errCode, errMsg, errType);
        }
    }

    @Override
    public void onSuccess(Object content) {
        Map<String, String> result = (Map<String, String>) content;
        // A null or empty result returns without calling the wrapped callback at all.
        if (result == null || result.size() == 0) {
            return;
        }
        String data = result.get("data");
        // Starts non-null so that if parsing throws, resp still holds an empty response.
        ZimOcrResponse resp = new ZimOcrResponse();
        try {
            resp = JSON.parseObject(data, ZimOcrResponse.class);
            resp.fixParams();
        } catch (Throwable e) {
            Log.getStackTraceString(e);
            // Missing data parses to null; the answer then counts as a server error.
            if (resp == null) {
                resp = new ZimOcrResponse();
            }
            resp.retCode = null;
        }
        if (TextUtils.equals(resp.retCode, "4000") && resp.ocrInfo != null) {
            TrackLogger.log("", "status", "success");
            // ocrInfo is itself a JSON string, so it is parsed a second time into OCRInfo.
            OCRInfo info = JSON.parseObject(resp.ocrInfo, OCRInfo.class);
            if (callback != null) {
                callback.onSuccess(info);
            }
        } else {
            TrackLogger.log("", "status", "server error", "content", JSON.toJSONString(resp));
            if (callback != null) {
                // Reports the response's sub code and sub message with error type SERVER.
                callback.onError(resp.retCodeSub, resp.retMessageSub, "SERVER");
            }
        }
    }
}
