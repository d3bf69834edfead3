/*
 * Handles the face-verification result by logging the whole response and then reporting the
 * outcome to the page in the host activity's web view through a javascript: URL. A response code
 * of 1000 calls onFaceVerifySuccess with the argument stored at construction, and any other code
 * calls onFaceVerifyFailed with the response's reason. Both values pass through jsString so they
 * stay inside the single-quoted script literal.
 */
package app.ui.web;

import app.common.utils.AppUtils;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMResponse;
import com.norveza.jsy.BaseActivity;
import com.norveza.jsy.pages.web.WebActivity.WebActivityFaceHost;

import app.core.helpers.FileLog;
import app.version.databinding.WebBinding;

public class FaceVerifyCallback implements ZIMCallback {
    public final WebActivityFaceHost owner;
    public final String callbackArg;

    public FaceVerifyCallback(WebActivityFaceHost host, String token){
        owner = host;
        callbackArg = token;
    }

    @Override
    public boolean response(ZIMResponse zimResponse) {
        BaseActivity activity = owner.activity;
        String result = AppUtils.toStringOf(zimResponse);
        FileLog.log(activity.logTag,result, 'e');
        //认证通过
        if (1000 == zimResponse.code) {
            String url = "javascript:onFaceVerifySuccess('" + jsString(callbackArg) + "')";
            ((WebBinding)owner.activity.binding).webView.loadUrl(url);
            FileLog.log("AliyunFace","认证成功。",'d');
        } else {
            String url = "javascript:onFaceVerifyFailed('" + jsString(zimResponse.reason) + "')";
            ((WebBinding)owner.activity.binding).webView.loadUrl(url);
            FileLog.log("AliyunFace","认证失败。",'e');
        }
        return true;
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
