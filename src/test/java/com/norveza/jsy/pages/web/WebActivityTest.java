/*
 * Drives WebActivity as the app opens it, through the web_url and web_to extras: settings and JS
 * bridge on load, link and new-window handling, JS alerts and full-screen video, the back button,
 * pay-status events, and window insets. open builds and sets up the activity, then idles the main
 * looper; web returns the Robolectric shadow of its WebView so tests read what was loaded and call
 * the clients the activity installed; request fakes a WebResourceRequest.
 */
package com.norveza.jsy.pages.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import app.core.helpers.ActivityStack;
import app.core.helpers.EventBus;
import app.core.helpers.PrefsHelper;
import app.ui.web.WebJsBridge;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    public static final String PORTAL = "https://portal.example/app/index.html?from=app";

    /** Clears the app-wide state that outlives a test: sticky events, the prefs and the activity stack. */
    @Before
    public void reset() throws Exception {
        // The events map is private, so it is reached by reflection on the holder's singleton;
        // left filled, a value such as clickPay set in one test would still be held for the next
        // test's activity.
        Field events = EventBus.class.getDeclaredField("events");
        events.setAccessible(true);
        ((Map<?, ?>) events.get(EventBus.Holder.INSTANCE)).clear();
        PrefsHelper.instance = null;
        // The static stack would otherwise still list activities from earlier tests, and the back
        // test checks it ends empty.
        ActivityStack.activities.clear();
    }

    /** Opens WebActivity as the app does, with its intent extras. */
    public static ActivityController<WebActivity> open(String url, boolean webTo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", url).putExtra("web_to", webTo);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        // Runs what setup posted, including the first page load.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static ShadowWebView web(WebActivity activity) {
        return shadowOf(activity.binding.webView);
    }

    static WebResourceRequest request(String url) {
        // The proxy answers only getUrl; every other method returns null, and a method with a
        // primitive return type, such as isForMainFrame, would throw NullPointerException when
        // unboxing, so the code under test must call only getUrl.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void loadsThePortalWithTheBridge() {
        WebActivity activity = open(PORTAL, true).get();
        // The load is PORTAL followed by "&aaa=" and one or more digits, added after the existing
        // query.
        assertTrue(web(activity).getLastLoadedUrl().matches(java.util.regex.Pattern.quote(PORTAL) + "&aaa=\\d+"));
        WebSettings settings = activity.binding.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled()
                && settings.supportMultipleWindows() && settings.getJavaScriptCanOpenWindowsAutomatically());
        // File access stays off while JavaScript, DOM storage and multiple windows are on.
        assertFalse(settings.getAllowFileAccess());
        assertTrue(web(activity).getJavascriptInterface("android") instanceof WebJsBridge);
        // A progress of 40 is shown on the bar as is; 100 hides the bar.
        web(activity).getWebChromeClient().onProgressChanged(activity.binding.webView, 40);
        assertEquals(40, activity.binding.progressBar.getProgress());
        web(activity).getWebChromeClient().onProgressChanged(activity.binding.webView, 100);
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
    }

    @Test
    public void dialsTelLinksAndLoadsNewWindowsInPlace() {
        WebActivity activity = open(PORTAL, true).get();
        WebView webView = activity.binding.webView;
        // A tel: link is taken over (true) and started as ACTION_DIAL with the same data; an https
        // link returns false, so the WebView loads it itself.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, request("tel:10086")));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertFalse(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, request(PORTAL)));

        // Hands onCreateWindow a transport in a Message, as the WebView would; the activity puts a
        // new WebView into it, and a URL that window is asked to open is loaded in the main
        // WebView instead.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        web(activity).getWebChromeClient().onCreateWindow(webView, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView window = transport.getWebView();
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, request("https://portal.example/new"));
        assertEquals("https://portal.example/new", web(activity).getLastLoadedUrl());
    }

    @Test
    public void showsJsAlertsAndFullScreenVideo() {
        WebActivity activity = open(PORTAL, true).get();
        boolean[] done = new boolean[2];
        // The receiver records whether the alert was confirmed; done[1] later records the
        // custom-view callback.
        JsResult result = new JsResult(r -> done[0] = r.getResult());
        web(activity).getWebChromeClient().onJsAlert(activity.binding.webView, PORTAL, "已保存", result);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alert对话框", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("已保存", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // AlertDialog dispatches button clicks through a handler, so the looper must run before
        // the result is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);

        View video = new View(activity);
        WebChromeClient chrome = web(activity).getWebChromeClient();
        // The custom view goes into flVideo, which is shown; hiding removes it, hides the frame
        // and calls the callback.
        chrome.onShowCustomView(video, () -> done[1] = true);
        assertEquals(View.VISIBLE, activity.binding.flVideo.getVisibility());
        assertEquals(video, activity.binding.flVideo.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(View.GONE, activity.binding.flVideo.getVisibility());
        assertEquals(0, activity.binding.flVideo.getChildCount());
        assertTrue(done[1]);
    }

    @Test
    public void backClosesAgreementsGoesBackOrAsksToExit() {
        // An agreement page opened with web_to false finishes on back without touching history.
        WebActivity agreement = open("https://portal.example/terms/privacy-policy.html?env=app", false).get();
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());

        WebActivity portal = open(PORTAL, true).get();
        WebView webView = portal.binding.webView;
        web(portal).setCanGoBack(true);
        // With history and backLength=2 in the page URL, one back press calls goBack twice; the
        // plain #/home page after it takes one, making 3.
        web(portal).getWebViewClient().onPageFinished(webView, "https://portal.example/app/#/order?id=7&flag&backLength=2");
        portal.onBackPressed();
        assertEquals(2, web(portal).getGoBackInvocations());
        web(portal).getWebViewClient().onPageFinished(webView, PORTAL + "#/home");
        portal.onBackPressed();
        assertEquals(3, web(portal).getGoBackInvocations());

        // A second activity, so the exit confirmation can be seen to close more than one.
        WebActivity other = open(PORTAL, true).get();
        // With no history, back adds a confirm popup as the last child of the content view.
        web(portal).setCanGoBack(false);
        portal.onBackPressed();
        ViewGroup content = portal.findViewById(android.R.id.content);
        ConfirmPopupView popup = (ConfirmPopupView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("您确定要退出APP吗?", popup.content);
        popup.confirmView.performClick();
        // Confirming finishes both activities and empties the stack.
        assertTrue(portal.isFinishing() && other.isFinishing());
        assertTrue(ActivityStack.activities.isEmpty());
    }

    @Test
    public void asksThePageForThePayStatus() {
        ActivityController<WebActivity> controller = open(PORTAL, true);
        WebActivity activity = controller.get();
        EventBus.Holder.INSTANCE.with("clickPay").setValue("openAliMiniProgram");
        // A clickPay value followed by pause and resume asks the page for the pay status with no
        // argument.
        controller.pause().resume();
        assertEquals("javascript:queryPayStatus()", web(activity).getLastLoadedUrl());
        // A new intent's data query is passed as a JS string with its quotes escaped:
        // order=7&state="x" becomes "order=7&state=\"x\"", sent through evaluateJavascript rather
        // than loadUrl.
        controller.newIntent(new Intent().setData(Uri.parse("jsy://pay?order=7&state=\"x\"")));
        assertEquals("queryPayStatus(\"order=7&state=\\\"x\\\"\")", web(activity).getLastEvaluatedJavascript());
        assertFalse(activity.resumeQueryPending);
        // A WeChat pay code is passed as a string argument; a payCallback of true calls paySuccess
        // instead.
        EventBus.Holder.INSTANCE.with("weChatPayCode").setValue("0");
        assertEquals("javascript:queryPayStatus(\"0\")", web(activity).getLastLoadedUrl());
        EventBus.Holder.INSTANCE.with("payCallback").setValue(Boolean.TRUE);
        assertEquals("javascript:paySuccess()", web(activity).getLastLoadedUrl());
    }

    @Test
    public void padsForTheNavigationBarAndShrinksForTheKeyboard() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(600);
        WebActivity activity = open(PORTAL, true).get();
        // 600 real - 470 usable - 24 status bar
        assertEquals(106, activity.binding.rootLayout.getPaddingBottom());
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The content view takes the full real height of 600.
        assertEquals(600, content.getLayoutParams().height);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(200);
        // Fires the activity's global-layout listener directly; with the usable height now 200,
        // the content shrinks to 200, as when a keyboard takes the rest.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(200, content.getLayoutParams().height);
    }
}
