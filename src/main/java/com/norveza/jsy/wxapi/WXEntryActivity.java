/*
 * Given the WeChat intent on creation, lets the shared WeChatApi dispatch it to onReq or onResp,
 * then finishes at once. Only a successful SendAuth response posts its code on the weChatCode
 * channel. Failed logins and other response types post nothing.
 */
package com.norveza.jsy.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.helpers.EventBus;
import app.core.helpers.WeChatApi;

/**
 * WeChat delivers the login answer here; the login code goes to the page through weChatCode.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApi.getInstance().api.handleIntent(getIntent(), this);
        // Finishing right after dispatch keeps this entry activity from staying open.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.Holder.INSTANCE.with("weChatCode").postValue(((SendAuth.Resp) resp).code);
        }
    }
}
