/*
 * Covers the launcher splash: the privacy agreement that appears only after a two-second fade,
 * what agree, decline and the policy link open, and a later launch where the stored Privacy_Policy
 * flag skips the agreement. setUp clears the PrefsHelper singleton and ZIMFacade.installed so
 * nothing carries over between tests; tearDown removes serve's scheduler hook and stops a backend
 * if one was started. assertOpened checks that the next started activity is WebActivity with the
 * given web_url and web_to extras.
 */
package com.norveza.jsy.pages.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.helpers.PrefsHelper;

import com.alipay.face.api.ZIMFacade;
import com.norveza.jsy.R;
import com.norveza.jsy.StartApp;
import com.norveza.jsy.pages.web.WebActivity;

import io.reactivex.plugins.RxJavaPlugins;

import loopback.AppBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String PORTAL = "https://app.example/pages/mobilePortal.html?env=app";
    private AppBackend backend;

    @Before
    public void setUp() {
        PrefsHelper.instance = null;
        ZIMFacade.installed = false;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        if (backend != null) backend.stop();
    }

    /**
     * Reads the stored agreement flag, false when it was never written.
     */
    private static boolean agreed() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getBoolean("Privacy_Policy", false);
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any label containing the text, so "同意" also finds "不同意"; the
        // equality check clicks only the exact label, and it casts every match to TextView.
        for (View view : views) if (text.equals(((TextView) view).getText().toString())) view.performClick();
        // A paused choreographer's frame (and the layout barrier before it) waits for the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void assertOpened(Activity activity, String url, boolean to) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("web_url"));
        // The default !to makes a missing extra fail, whichever value is expected.
        assertEquals(to, next.getBooleanExtra("web_to", !to));
    }

    @Test
    public void agreementAfterTheFadeThenAcceptStoresTheFlagAndOffersANewerVersion() throws Exception {
        backend = StartApp.serve(AppBackend.SUCCESS, "9.9.9");
        // Frames wait for the clock instead of each advancing it (Robolectric's default, which runs
        // the whole fade in one idle), so the fade takes its 2 s, one frame per 50 ms step.
        ShadowChoreographer.setPaused(true);
        // Zero idle time so the loop below owns the clock from the first frame.
        Activity splash = StartApp.launch(Duration.ZERO);
        // 44 steps of 50 ms cover 2200 ms; the agree button is checked absent before each of the
        // first 40 steps, the last check coming at 1950 ms, and the extra 200 ms let the fade
        // finish.
        for (int ms = 0; ms < 2200; ms += 50) {
            if (ms < 2000) assertNull(splash.findViewById(R.id.tv_confirm));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        click(splash, "同意");
        // Agreeing stores the flag and installs the face SDK; the 9.9.9 answer then shows an
        // update dialog with the notes the backend sends.
        assertTrue(agreed() && ZIMFacade.installed);
        assertTrue(StartApp.visibleTexts(splash).containsAll(Arrays.asList("版本更新", "修复已知问题")));
        // Cancelling the update opens the portal with web_to true and finishes the splash.
        click(splash, "取消");
        assertOpened(splash, PORTAL, true);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linksOpenTheirPagesAndDeclineOpensThePortalWithoutTheFlag() throws Exception {
        // No backend is started here, so backend stays null and tearDown stops nothing.
        Activity splash = StartApp.launch(Duration.ofSeconds(3));
        // The policy link opens its own page with web_to false.
        click(splash, "《隐私政策》");
        assertOpened(splash, "https://portal.example/agreement/privacy-policy.html?env=app", false);
        // Declining still opens the portal but stores no flag and leaves the face SDK uninstalled.
        click(splash, "不同意");
        assertOpened(splash, PORTAL, true);
        assertFalse(agreed() || ZIMFacade.installed);
    }

    @Test
    public void laterLaunchSkipsTheAgreementAndOpensThePortalForAnOlderVersion() throws Exception {
        backend = StartApp.serve(AppBackend.SUCCESS, "0.0.1");
        // Writes the flag through the prefs editor before launch, as an earlier agreement would
        // have left it.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).editor.putBoolean("Privacy_Policy", true).commit();
        Activity splash = StartApp.launch(Duration.ofSeconds(3));
        // No agreement view, the SDK installed anyway, and the backend saw a request; 0.0.1 is
        // older than the app, so the portal opens with no update dialog.
        assertTrue(splash.findViewById(R.id.tv_confirm) == null && ZIMFacade.installed && backend.lastHeaders != null);
        assertOpened(splash, PORTAL, true);
    }
}
