/*
 * Drives the callbacks of the face loading step with hand-made answers and records what they ask
 * of the loading screen. An anonymous FaceLoadingActivity writes each n(code), j() and o(token)
 * call into calls, and the assertions compare that list in order. protocolChecks feeds
 * ProtocolCallback init answers and wish lists, then reads the results back through ConfigManager
 * and ToygerConfigProvider.
 */
package app.face.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceRequest;

import com.alipay.face.api.ZIMResponse;
import com.dtf.face.ui.FaceLoadingActivity;
import com.dtf.face.ui.widget.ToygerWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import face.ui.webview.FaceWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class ProtocolCallbackTest {
    private final List<String> calls = new ArrayList<>();

    private final FaceLoadingActivity activity = new FaceLoadingActivity() {
        @Override
        public void n(String code) {
            calls.add(code);
        }

        @Override
        public void j() {
            calls.add("go");
        }

        @Override
        public void o(String token) {
            calls.add("token " + token);
        }
    };

    /**
     * Quotes are escaped twice: once for Java, and once because parse puts this text inside a JSON
     * string. As a result, "content" holds the JSON text of a client config with uploadProtocol 1
     * and an empty voice config.
     */
    private static final String CLIENT = "{\\\"androidClientConfig\\\":{\\\"coll\\\":{\\\"uploadProtocol\\\":1}},"
            + "\\\"androidvoicecfg\\\":{}}";

    private void parse(String content, String wish) {
        // The second argument becomes protocol.extParams; the third is the wish JSON, or null for
        // no wish.
        new ProtocolCallback(activity).onSuccess("{\"content\":\"" + content + "\"}", "{\"k\":\"v\"}", wish);
    }

    private static String wish(String item) {
        return "{\"wishContent\":[" + item + "]}";
    }

    @Test
    public void protocolChecks() {
        // Registers the data directory with 100000 available blocks, so free storage is not short.
        // The later call with 10 available blocks makes it short.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        parse(CLIENT, null);
        ConfigManager config = ConfigManager.getInstance();
        assertEquals("v", config.protocol.extParams.get("k"));
        assertEquals(1, (int) config.getAndroidClientConfig().getColl().uploadProtocol);
        assertSame(config.protocol.protocolContent.androidvoicecfg,
                new ToygerConfigProvider(null).getVoiceConfig());
        assertNull(config.wishConfig);
        parse(CLIENT, wish("{\"recognizeType\":\"readMode\",\"content\":[\"1234\"]}"));
        assertEquals("readMode", new ToygerConfigProvider(null).getWishConfig().wishContent.get(0).recognizeType);
        // Each of the seven parses from here ends with Z1025: empty content, content holding only
        // a token, an empty wish list, readMode with empty or missing content, a faceMode wish,
        // and a doc config with a qaMode wish.
        parse("", null);
        parse("{\\\"token\\\":\\\"t\\\"}", null);
        parse(CLIENT, wish(""));
        parse(CLIENT, wish("{\"recognizeType\":\"readMode\",\"content\":[]}"));
        parse(CLIENT, wish("{\"recognizeType\":\"readMode\"}"));
        parse(CLIENT, wish("{\"recognizeType\":\"faceMode\",\"content\":[\"a\"]}"));
        parse("{\\\"androidDocConfig\\\":{}}", wish("{\"recognizeType\":\"qaMode\",\"content\":[\"a\"]}"));
        assertEquals("[go, go, Z1025, Z1025, Z1025, Z1025, Z1025, Z1025, Z1025]", calls.toString());
        calls.clear();
        // With storage nearly full, the codeMode wish ends with Z1034, while the same content
        // without a wish still calls j.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
        parse(CLIENT, wish("{\"recognizeType\":\"codeMode\",\"content\":[\"a\"]}"));
        parse(CLIENT, null);
        new ProtocolCallback(activity).onError("NETWORK", "refused");
        new ProtocolCallback(activity).onServerError("Z1-sub", "denied");
        assertEquals("[Z1034, go, NETWORK, Z1-sub]", calls.toString());
    }

    @Test
    public void loadErrorInAWebViewOfTheLoadingScreenEndsItWith2002() {
        List<ZIMResponse> responses = new ArrayList<>();
        // Resets the shared singleton so a result from an earlier test does not count as already
        // sent.
        FaceVerifyState.instance.resultSent = false;
        FaceVerifyState.instance.zimCallback = responses::add;
        FaceLoadingActivity loading = Robolectric.buildActivity(FaceLoadingActivity.class).get();
        ToygerWebView web = new ToygerWebView(loading);
        // A proxy request whose boolean queries all answer false, passed together with a null
        // error.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false);
        new FaceWebViewClient(web).onReceivedError(web, request, null);
        assertEquals("2002", responses.get(0).reason);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void loadingScreenAnswers() {
        List<Message> sent = new ArrayList<>();
        // The handler's callback stores copies because the looper recycles each Message after
        // dispatch.
        activity.f = new Handler(Looper.getMainLooper(), msg -> sent.add(Message.obtain(msg)));
        new MessageCallback(activity, Message.obtain(null, 7)).onSuccess("data");
        new MessageCallback(activity, Message.obtain(null, 8)).onError("NETWORK", "refused", null);
        // The callbacks post their answers, so the looper must run before checking. Success
        // answers with the request's what and arg1 0; an error answers with arg1 1.
        ShadowLooper.idleMainLooper();
        assertEquals(7, sent.get(0).what);
        assertEquals(0, sent.get(0).arg1);
        assertEquals(8, sent.get(1).what);
        assertEquals(1, sent.get(1).arg1);
        ConfirmCallback confirm = new ConfirmCallback(activity, "tok");
        // Cancel records nothing; OK passes the token to o.
        confirm.onCancel();
        confirm.onOK();
        assertEquals("[token tok]", calls.toString());
    }
}
