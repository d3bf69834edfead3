package com.norveza.jsy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norveza.jsy.net.http.AppService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import loopback.AppBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would: the manifest's launcher activity, under Robolectric, against the
 * backend stand-in (publishing -Djsy.backend.version, default 1.0.0). Run by the README's start
 * command; the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Only the class's own start test uses this backend. Each call to serve starts a separate one
     * that the caller must stop.
     */
    private static AppBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // The version is read from the jsy.backend.version system property, 1.0.0 when unset, so
        // the start command picks what the update check sees.
        backend = new AppBackend(AppBackend.SUCCESS,
                System.getProperty("jsy.backend.version", "1.0.0"), "修复已知问题", false).start();
        System.setProperty(AppApplication.API_BASE_URL, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Starts the backend stand-in answering the code and version, points the app's API base URL
     * setting at it (the app is set up again) and runs requests on the calling thread.
     */
    public static AppBackend serve(int code, String version) throws IOException {
        AppBackend backend = new AppBackend(code, version, "修复已知问题", false).start();
        System.setProperty(AppApplication.API_BASE_URL, backend.url());
        // The app is set up again so it reads the base URL property just set. Without this, its
        // requests keep going to the previous backend.
        RuntimeEnvironment.getApplication().onCreate();
        // Trampoline runs io work on the calling thread, so a looper idle sees the response.
        // Callers undo this with RxJavaPlugins.reset().
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return backend;
    }

    /** Launches the manifest's launcher activity and lets the main looper run for the given time. */
    public static Activity launch(Duration run) throws ClassNotFoundException {
        // The launcher activity comes from the manifest. With none declared this is null and the
        // next statement throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // Runs the main looper's work that falls due within the given time. With Duration.ZERO,
        // only the work already due runs.
        shadowOf(Looper.getMainLooper()).idleFor(run);
        return activity;
    }

    /** The texts of the visible text views in the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that isn't VISIBLE hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("API base URL: " + AppService.getAppServiceHttpOptions().getBaseUrl());
        System.out.println("Showing: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("Texts: " + visibleTexts(activity));
        if (next != null) {
            System.out.println("Started next: " + next.getComponent().getClassName() + " " + next.getExtras());
        }
    }
}
