/*
 * Lazily creates one process-wide WeChat SDK handle, built from the application context, and
 * registers the app with WeChat when it is constructed. WeChatShare reaches the SDK only through
 * getInstance().api.
 */
package app.core.helpers;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norveza.jsy.AppApplication;

public class WeChatApi {

    public static volatile WeChatApi instance;
    public IWXAPI api;

    /**
     * instance is volatile, so a thread that sees it also sees its api.
     */
    public static WeChatApi getInstance() {
        if (instance == null) {
            synchronized (WeChatApi.class) {
                if (instance == null) {
                    instance = new WeChatApi();
                }
            }
        }
        return instance;
    }

    public WeChatApi() {
        // Setting the third argument to true turns on the SDK's signature check.
        api = WXAPIFactory.createWXAPI(AppApplication.instance, "YOUR_WECHAT_APP_ID", true);
        // Registers with the same ID string passed to createWXAPI.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
