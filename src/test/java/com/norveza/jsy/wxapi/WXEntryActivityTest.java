/*
 * Checks that WeChat login and pay answers reach the web page. deliver packs a response into a
 * bundle as the WeChat open SDK does, sends it to the given entry activity, builds that activity
 * from the intent the send started and expects it to finish at once. The test uses
 * PayShareBridgeTest.startWeb for the page and PayShareBridgeTest.lastUrl for the URL it last
 * loaded.
 */
package com.norveza.jsy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.web.PayShareBridgeTest;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** Delivers an answer as WeChat does: through the open SDK's channel, with its token and checksum. */
    static void deliver(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The message token goes into the same bundle as the response fields.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        // Asserted so that a rejected send fails here rather than at the URL check.
        assertTrue(MMessageActV2.send(app, args));
        // send only starts an intent; the activity is built from the intent recorded on the
        // application's shadow, so onCreate sees the delivered bundle.
        Activity activity = Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAndPayAnswersReachThePage() throws Exception {
        PayShareBridgeTest.startWeb();
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "081xCode";
        deliver(WXEntryActivity.class, login);
        // The login code reaches the page as a quoted string argument to onWeChatResp.
        assertEquals("javascript:onWeChatResp(\"081xCode\")", PayShareBridgeTest.lastUrl());

        PayResp pay = new PayResp();
        // ERR_USER_CANCEL is -2, which reaches queryPayStatus as the string "-2".
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        deliver(WXPayEntryActivity.class, pay);
        assertEquals("javascript:queryPayStatus(\"-2\")", PayShareBridgeTest.lastUrl());
    }
}
