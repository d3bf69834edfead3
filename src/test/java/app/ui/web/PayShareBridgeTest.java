/*
 * Drives WebJsBridge, the object WebActivity's WebView exposes as "android", through WeChat login,
 * payment, shares and mini program launch, and through Alipay payment. Each test checks what
 * reaches WeChat's entry activities, the content resolver, toasts or the page. startWeb clears
 * static state left by earlier tests before building the activity. installWeChat registers a
 * WeChat package that carries the signature constant read from the SDK. call runs a bridge method
 * on a background thread, as the page does, and then idles the main looper. sent pops the next
 * started activity and checks its class.
 */
package app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.norveza.jsy.pages.web.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.core.helpers.EventBus;
import app.core.helpers.WeChatApi;
import app.version.databinding.WebBinding;

@RunWith(RobolectricTestRunner.class)
public class PayShareBridgeTest {
    /**
     * Advertised in the installed package's metadata and expected as the target class of the
     * payment intent.
     */
    static final String PAY_ENTRY = "com.tencent.mm.plugin.base.stub.WXPayEntryActivity";
    /**
     * Set by startWeb and read by lastUrl, so startWeb must run first in each test.
     */
    public static WebActivity web;

    /** Starts the portal page as the app does, with no events or WeChat API left from other tests. */
    public static WebJsBridge startWeb() throws Exception {
        // Static singletons outlive a single test, so a WeChat API or paid flag from an earlier
        // test is dropped here.
        WeChatApi.instance = null;
        PayTask.setPaidForTest(false);
        // The events map is private and is reached by reflection; clearing it removes values
        // posted by earlier tests that await() would otherwise match at once.
        Field events = EventBus.class.getDeclaredField("events");
        events.setAccessible(true);
        ((Map<?, ?>) events.get(EventBus.Holder.INSTANCE)).clear();
        web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("web_url", "https://portal.example/?a=1")).setup().get();
        return (WebJsBridge) shadowOf(((WebBinding) web.binding).webView).getJavascriptInterface("android");
    }

    public static String lastUrl() {
        // Idles first so any loadUrl the bridge posted has run before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(((WebBinding) web.binding).webView).getLastLoadedUrl();
    }

    /** The page calls the bridge on a background thread; its posts then run on the main looper. */
    static void call(Runnable page) throws Exception {
        // FutureTask rethrows anything the page call throws as an ExecutionException from get, so
        // a failing bridge method fails the test, and a call still running after 20 seconds times
        // out.
        FutureTask<Object> task = new FutureTask<>(page, null);
        new Thread(task).start();
        try {
            task.get(20, TimeUnit.SECONDS);
        } finally {
            // Idles in finally so the bridge's main-thread posts run even when the call failed or
            // timed out.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** WeChat as the device has it: WeChat's signature, its pay entry and open SDK version. */
    static void installWeChat() throws Exception {
        // Reads the SDK's private signature constant so the installed package carries exactly the
        // signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
        // Metadata keys the SDK reads from the installed package: the class to target for payments
        // and an open SDK version number.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static Intent sent(String activity) {
        // Reads from the application, not the activity; if nothing was started this is null and
        // getComponent fails the test with a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void withoutWeChatLoginAndMiniProgramAreToasted() throws Exception {
        WebJsBridge page = startWeb();
        // No WeChat package is installed in this test, so login and the mini program are refused
        // with toasts instead of intents.
        call(page::openWechat);
        assertEquals("未安装微信，请使用其他登录方式", ShadowToast.getTextOfLatestToast());
        call(() -> page.openWXMiniProgram("pages/pay"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The activity is still marked to query on resume even though WeChat was missing.
        assertTrue(web.resumeQueryPending);
    }

    @Test
    public void withWeChatLoginPayAndSharesGoToWeChat() throws Exception {
        WebJsBridge page = startWeb();
        installWeChat();
        call(page::openWechat);
        Intent intent = sent("com.tencent.mm.plugin.base.stub.WXEntryActivity");
        // The login request travels in the intent extras and asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(intent.getExtras()).scope);

        // prepay_id is the one underscored key; the others are camelCase, and each lands in the
        // PayReq field checked below.
        call(() -> page.toWeChatPay("{\"appid\":\"wxa\",\"partnerId\":\"p\",\"prepay_id\":\"wx1\","
                + "\"nonceStr\":\"n\",\"timeStamp\":\"9\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}"));
        PayReq pay = new PayReq();
        pay.fromBundle(sent(PAY_ENTRY).getExtras());
        assertEquals("wxa p wx1 n 9 Sign=WXPay s", String.join(" ", pay.appId, pay.partnerId,
                pay.prepayId, pay.nonceStr, pay.timeStamp, pay.packageValue, pay.sign));

        // With an empty thumbnail URL the Moments share arrives as a text object whose text is the
        // link itself.
        call(() -> page.shareWechatMoment("https://portal.example/s", "t", "d", ""));
        SendMessageToWX.Req moment = new SendMessageToWX.Req(sent("com.tencent.mm.plugin.base.stub.WXEntryActivity").getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moment.scene);
        assertEquals("https://portal.example/s", ((WXTextObject) moment.message.mediaObject).text);

        // A contact share becomes a mini program card in a chat session; with no thumbnail URL it
        // still carries non-empty thumbnail bytes.
        call(() -> page.shareWechatContact("https://portal.example/s", "t", "d", "pages/a", ""));
        SendMessageToWX.Req card = new SendMessageToWX.Req(sent("com.tencent.mm.plugin.base.stub.WXEntryActivity").getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, card.scene);
        assertTrue(((WXMiniProgramObject) card.message.mediaObject).path.startsWith("pages/a"));
        assertTrue(card.message.thumbData.length > 0);
    }

    @Test
    public void withWeChatMiniProgramIsLaunched() throws Exception {
        WebJsBridge page = startWeb();
        installWeChat();
        // One-element array so the anonymous cursor can hand back the selection arguments it
        // received.
        String[][] asked = new String[1][];
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
                    @Override
                    public void setQuery(Uri uri, String[] columns, String where, String[] args, String order) {
                        asked[0] = args;
                    }

                    // A no-op close lets the caller close the cursor without reaching BaseCursor's
                    // own close.
                    @Override
                    public void close() {
                    }
                });
        call(() -> page.openWXMiniProgram("pages/pay?id=1"));
        // The query arguments carry both the mini program id and the requested path.
        assertTrue(Arrays.asList(asked[0]).containsAll(Arrays.asList("YOUR_MINI_PROGRAM_ID", "pages/pay?id=1")));
        assertTrue(web.resumeQueryPending);
    }

    @Test
    public void failedThumbnailDownloadIsToasted() throws Exception {
        WebJsBridge page = startWeb();
        installWeChat();
        // Binding to port 0 and closing again yields a port with nothing listening, so the
        // thumbnail download fails quickly.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        call(() -> page.shareWechatContact("u", "t", "d", "p", "https://127.0.0.1:" + closed.getLocalPort() + "/t.png"));
        assertEquals("图片有问题", ShadowToast.getTextOfLatestToast());
        // The share still goes out, with the default thumbnail.
        SendMessageToWX.Req card = new SendMessageToWX.Req(sent("com.tencent.mm.plugin.base.stub.WXEntryActivity").getExtras());
        assertTrue(card.message.thumbData.length > 0);
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, until the event holds the value; on
     * timeout it returns quietly and the next assertion fails.
     */
    static void await(String event, Object value) throws Exception {
        for (int i = 0; i < 200 && !value.equals(EventBus.Holder.INSTANCE.with(event).getValue()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void onlyAPaidAlipayReachesThePage() throws Exception {
        WebJsBridge page = startWeb();
        // startWeb left PayTask unpaid, so this payment posts false to payCallback and the page
        // must not get paySuccess.
        call(() -> page.toAlipay("order=1"));
        await("payCallback", false);
        assertNotEquals("javascript:paySuccess()", lastUrl());
        // Only after the paid flag is set does the same call post true and load the success
        // script.
        PayTask.setPaidForTest(true);
        call(() -> page.toAlipay("order=1"));
        await("payCallback", true);
        assertEquals("javascript:paySuccess()", lastUrl());
    }
}
