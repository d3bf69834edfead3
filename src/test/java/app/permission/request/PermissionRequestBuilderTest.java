/*
 * Checks that a CAMERA request from PermissionRequestBuilder delivers the simulated system answer
 * to either the granted or the denied callback. request() builds the request on a fresh activity,
 * with callbacks that append to the shared lists, and answer() plays the system's part. answer()
 * idles so the host starts PermissionRequestActivity, builds that activity from the captured
 * intent, and feeds it a permission result. It then waits for LoadingTask.EXECUTOR and idles
 * again, so the callbacks have run before the lists are checked. answer is public and static so
 * WebFilesTest can answer for its own host activity.
 */
package app.permission.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.permission.source.ActivityContextProvider;
import app.permission.task.PermissionRequestActivity;
import app.permission.ui.LoadingTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestBuilderTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Each callback call appends its argument, so one answered request leaves exactly one entry,
     * expected to be the list of requested names.
     */
    private final List<Object> granted = new ArrayList<>();
    private final List<Object> denied = new ArrayList<>();

    /** Requests CAMERA from an activity and lets the system answer through the permission activity. */
    public static void answer(Activity host, boolean grant) throws Exception {
        // Runs the posts queued by requestPermissions so the host has started the permission
        // activity before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, which is where it starts
        // the platform request read on the next line.
        PermissionRequestActivity asker = Robolectric.buildActivity(PermissionRequestActivity.class, next).setup().get();
        Intent system = shadowOf(asker).getNextStartedActivityForResult().intent;
        // The names come from the host's intent, so this helper answers whatever list was
        // requested, not only CAMERA.
        String[] names = next.getStringArrayExtra(PermissionRequestActivity.KEY_PERMISSIONS);
        // The results array below is all zeros, which is PERMISSION_GRANTED, in both cases, so
        // this grant in the shadow application is the only difference between a granted and a
        // denied answer.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(asker).receiveResult(system, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        assertTrue(asker.isFinishing());
        ((ExecutorService) LoadingTask.EXECUTOR).submit(() -> { }).get(10, TimeUnit.SECONDS);
        // The empty task waited on above, with a 10 second cap, queues behind earlier executor
        // work; this idle then runs what that work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void request(boolean grant) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequestBuilder request = new PermissionRequestBuilder(new ActivityContextProvider(activity));
        request.permissions = new ArrayList<>(List.of(CAMERA));
        request.grantedCallback = granted::add;
        request.deniedCallback = denied::add;
        request.requestPermissions();
        answer(activity, grant);
    }

    @Test
    public void grantedAnswerReachesGrantedCallback() throws Exception {
        request(true);
        assertEquals(List.of(List.of(CAMERA)), granted);
        assertTrue(denied.isEmpty());
    }

    @Test
    public void deniedAnswerReachesDeniedCallback() throws Exception {
        request(false);
        assertEquals(List.of(List.of(CAMERA)), denied);
        assertTrue(granted.isEmpty());
    }
}
