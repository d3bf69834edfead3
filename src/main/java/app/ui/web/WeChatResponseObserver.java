/*
 * Forwards each observed callback string to the page by calling its onWeChatResp JavaScript
 * function with the string as its argument.
 */
package app.ui.web;

import androidx.lifecycle.Observer;

import app.version.databinding.WebBinding;
import app.core.helpers.FileLog;

import com.norveza.jsy.pages.web.WebActivity;

import org.json.JSONObject;

// WeChat callback event.
public final class WeChatResponseObserver implements Observer<String> {

    public final WebActivity activity;

    public WeChatResponseObserver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String data) {
        // Logs the raw value first; String.valueOf turns a null value into the text "null", so
        // quote always gets a string.
        FileLog.log(activity.logTag, data, 'i');
        // the value is passed as a quoted js string
        ((WebBinding) activity.binding).webView.loadUrl("javascript:onWeChatResp(" + JSONObject.quote(String.valueOf(data)) + ")");
    }
}
