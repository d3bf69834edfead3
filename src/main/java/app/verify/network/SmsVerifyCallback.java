/*
 * Checks the answer to an SMS code verification. The "data" JSON is parsed into a ZimSMSResponse,
 * and its retCode picks one of three outcomes for the wrapped callback; nothing is reported when
 * that callback is null.
 */
package app.verify.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.ZimSMSResponse;

import java.util.Map;

import app.media.util.MediaUtils;

public final class SmsVerifyCallback implements APICallback {
    public final APICallback callback;

    public SmsVerifyCallback(APICallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String errCode, String errMsg, String errType) {
        if (callback != null) {
            callback.onError(errCode, errMsg, errType);
        }
    }

    @Override
    public void onSuccess(Object content) {
        Map<String, String> result = (Map<String, String>) content;
        String data = result.get("data");
        ZimSMSResponse zimSMSResponse = null;
        try {
            // A parse failure is caught and leaves the response null, which falls through to the
            // generic error branch.
            zimSMSResponse = JSON.parseObject(data, ZimSMSResponse.class);
            if (null != zimSMSResponse) {
                zimSMSResponse.fixParams();
            }
        } catch (Throwable e) {
            Log.getStackTraceString(e);
        }
        if (callback != null) {
            if (zimSMSResponse != null && zimSMSResponse.retCode == 5010) {
                callback.onSuccess(data);
            } else if (zimSMSResponse != null && zimSMSResponse.retCode == 5012) {
                // Code 5012 is kept apart from other failures: it yields an empty code and no
                // message, not a code built from the response.
                callback.onError("", null, null);
            } else {
                callback.onError(MediaUtils.appendResultCode("", zimSMSResponse), null, null);
            }
        }
    }
}
