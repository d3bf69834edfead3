/*
 * Turns the network layer's answer to a validation request into calls on a ZimValidateCallback.
 * Transport errors go to onServerError. A success reply is read as JSON from its data entry and
 * sent to validation success or failure according to its retCode. Every outcome is logged with the
 * request's zimId.
 */
package app.verify.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.api.IDTResponseCode;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.ValidateParams;

import java.util.Map;

import app.face.verify.network.callback.ZimValidateCallback;
import face.log.Logger;

/**
 * Handles the service's answer to a submitted capture.
 */
public final class VerifyCallback implements APICallback {
    public final ValidateParams validateParams;
    public final ZimValidateCallback callback;

    public VerifyCallback(ValidateParams validateParams, ZimValidateCallback callback) {
        this.validateParams = validateParams;
        this.callback = callback;
    }

    @Override
    public void onError(String errCode, String errMsg, String errType) {
        Logger.instance.log(4, "netVerifyRes", "zimId", validateParams.getZimId(), "netSuccess", "false", "code", errCode, "msg", errMsg);
        callback.onServerError(errCode, errMsg);
    }

    @Override
    public void onSuccess(Object content) {
        // The content is taken as a string map whose data entry holds the answer's JSON text; the
        // cast is unchecked.
        Map<String, String> result = (Map<String, String>) content;
        String retCode = null;
        String retMessage = null;
        try {
            JSONObject answer = JSON.parseObject(result.get("data"));
            retCode = answer.getString("retCode");
            retMessage = answer.getString("retMessage");
        } catch (Throwable e) {
            Logger.instance.logError(e);
        }
        // String.valueOf writes a missing code as the text null, so the log line is still written.
        Logger.instance.log(3, "netVerifyRes", "zimId", validateParams.getZimId(), "retCode", String.valueOf(retCode));
        // A missing or unreadable answer is a failure with an empty code.
        if (IDTResponseCode.ZIM_VALIDATE_SUCCESS.equalsIgnoreCase(retCode)) {
            callback.onValidateSuccess(retCode);
        } else {
            callback.onValidateFail(retCode, retMessage);
        }
    }
}
