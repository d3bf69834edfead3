package com.norveza.jsy.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.core.helpers.EventBus;

/**
 * WeChat delivers the pay result here; its errCode goes to the page through weChatPayCode.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Unlike login, failures are posted too, as the errCode text, with ERR_OK as "0". Login
        // answers are ignored here because super is not called.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.Holder.INSTANCE.with("weChatPayCode").postValue(String.valueOf(resp.errCode));
        }
    }
}
