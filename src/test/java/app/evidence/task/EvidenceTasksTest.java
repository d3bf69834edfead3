/*
 * Runs EvidenceStartTask and EvidenceStopTask directly against a Robolectric-created
 * EvidenceService and checks the fields they leave on it. With no projection result, start records
 * Z7014, leaves recorder null and stops the service. With RESULT_OK and a projection binder, start
 * creates one recording ScreenRecorder that reports to the service, and a repeated start keeps it.
 * Stop ends recording, clears the field and stops the service; it also stops the service when no
 * recorder exists.
 */
package app.evidence.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;

import com.dtf.wish.evidence.EvidenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wishverify.ScreenRecorder;

@RunWith(RobolectricTestRunner.class)
public class EvidenceTasksTest {
    private EvidenceService service;

    @Before
    public void setUp() {
        // A new service per test, so errorCode, recorder and the stopped flag start clear.
        service = Robolectric.setupService(EvidenceService.class);
    }

    @Test
    public void withoutProjectionStartReportsZ7014AndStops() {
        new EvidenceStartTask(service).run();
        assertEquals("Z7014", service.errorCode);
        assertNull(service.recorder);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void startBuildsOneRecordingRecorderAndStopEndsIt() {
        Bundle extras = new Bundle();
        // Start builds a recorder only with RESULT_OK together with a result Intent that carries a
        // binder under EXTRA_MEDIA_PROJECTION.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        service.resultCode = Activity.RESULT_OK;
        service.resultData = new Intent().putExtras(extras);
        new EvidenceStartTask(service).run();
        ScreenRecorder recorder = service.recorder;
        assertTrue(recorder.recording);
        assertSame(service, recorder.callback);
        // A second start while recording must keep the same recorder and must not stop the
        // service.
        new EvidenceStartTask(service).run();
        assertSame(recorder, service.recorder);
        assertFalse(shadowOf(service).isStoppedBySelf());
        new EvidenceStopTask(service).run();
        assertFalse(recorder.recording);
        assertNull(service.recorder);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopWithoutRecorderStillStopsTheService() {
        new EvidenceStopTask(service).run();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
