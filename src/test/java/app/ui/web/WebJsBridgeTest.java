/*
 * Calls the WebJsBridge that WebActivity registers as "android" for navigation, phone, browser and
 * Alipay launches, agreement state and device queries. Each call runs on a background thread, as
 * JavaScript calls arrive, and the test then inspects the intents the activity started. open()
 * runs WebActivityTest's reset before opening the portal page.
 */
package app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.alipay.face.api.ZIMFacade;
import com.norveza.jsy.pages.about.AboutUsActivity;
import com.norveza.jsy.pages.web.WebActivity;
import com.norveza.jsy.pages.web.WebActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {
    WebActivity activity;
    WebJsBridge bridge;

    @Before
    public void open() throws Exception {
        new WebActivityTest().reset();
        activity = WebActivityTest.open(WebActivityTest.PORTAL, true).get();
        bridge = (WebJsBridge) shadowOf(activity.binding.webView).getJavascriptInterface("android");
    }

    /** Calls the bridge as the page does, on a background thread, and returns its answer. */
    Object call(java.util.concurrent.Callable<Object> method) throws Exception {
        // A one-element array because the lambda cannot assign a local variable.
        Object[] answer = new Object[1];
        Thread thread = new Thread(() -> {
            try {
                answer[0] = method.call();
            } catch (Exception e) {
                answer[0] = e;
            }
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    Intent started() {
        // Each call consumes one started intent and gives null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensPagesAndApps() throws Exception {
        call(() -> { bridge.toAgreement(); return null; });
        Intent page = started();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").contains("user-agreement"));
        // Both the agreement and the privacy page are opened with web_to false; the default of
        // true makes a missing extra fail.
        assertFalse(page.getBooleanExtra("web_to", true));
        call(() -> { bridge.toPrivacy(); return null; });
        page = started();
        assertTrue(page.getStringExtra("web_url").contains("privacy-policy"));
        assertFalse(page.getBooleanExtra("web_to", true));
        call(() -> { bridge.openPage("about"); return null; });
        assertEquals(AboutUsActivity.class.getName(), started().getComponent().getClassName());
        call(() -> { bridge.openPage("help"); return null; });
        // An unknown page name starts nothing.
        assertNull(started());
        call(() -> { bridge.makePhoneCall("10086"); return null; });
        page = started();
        // ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is needed.
        assertEquals(Intent.ACTION_DIAL + " tel:10086", page.getAction() + " " + page.getDataString());
        call(() -> { bridge.openBrowser("https://portal.example/help"); return null; });
        page = started();
        assertEquals(Intent.ACTION_VIEW + " https://portal.example/help", page.getAction() + " " + page.getDataString());
    }

    @Test
    public void browsesOnlyUntilTheAgreementIsConfirmed() throws Exception {
        // Cleared first, so the final assertion shows that confirming the agreement sets it.
        ZIMFacade.installed = false;
        // Compared as a boxed Boolean: browse-only holds until onConfirmAgree runs.
        assertEquals(true, call(() -> bridge.isBrowseOnly()));
        call(() -> { bridge.onConfirmAgree(); return null; });
        assertEquals(false, call(() -> bridge.isBrowseOnly()));
        assertTrue(ZIMFacade.installed);
    }

    @Test
    public void answersDeviceQueries() throws Exception {
        JSONObject meta = new JSONObject((String) call(() -> bridge.getMetaInfo()));
        assertEquals(Build.MODEL, meta.getString("deviceModel"));
        // 24dp status bar at density 1
        assertEquals("24px", call(() -> bridge.getStatusHeight()));
    }

    @Test
    public void opensAliMiniProgramMarkingAPayQuery() throws Exception {
        call(() -> { bridge.openAliMiniProgram("alipays://platformapi/startapp?appId=1"); return null; });
        // Opening the Alipay mini program marks the activity to query payment on resume, then
        // views the alipays URI.
        assertTrue(activity.resumeQueryPending);
        Intent app = started();
        assertEquals(Intent.ACTION_VIEW + " alipays://platformapi/startapp?appId=1", app.getAction() + " " + app.getDataString());
    }
}
