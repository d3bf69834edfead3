/*
 * Starts screen and audio recording for EvidenceService from the projection result it holds. A
 * MediaProjection is first obtained from the service's resultCode and resultData; a null
 * projection or an exception is reported as Z7014 and stopSelf is requested. Only when a
 * projection exists and the service has no recorder does it build a ScreenRecorder with the
 * service as callback, create screen and audio encoders against it, then prepare and start it.
 */
package app.evidence.task;

import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;

import face.log.Logger;

import com.dtf.wish.evidence.EvidenceService;

import java.io.IOException;

import wishverify.AudioEncoder;
import wishverify.ScreenEncoder;
import wishverify.ScreenRecorder;

public class EvidenceStartTask implements Runnable {

    public final EvidenceService service;

    public EvidenceStartTask(EvidenceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.projectionManager = (MediaProjectionManager) service.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            service.mediaProjection = service.projectionManager.getMediaProjection(service.resultCode, service.resultData);
            // stopSelf does not end this method; with mediaProjection still null the recorder
            // block below is skipped.
            if (service.mediaProjection == null) {
                service.reportError("Z7014", "MediaProjection Null");
                service.stopSelf();
            }
        } catch (Exception e) {
            service.reportError("Z7014", Log.getStackTraceString(e));
            service.stopSelf();
        }
        // A recorder left from an earlier start is kept, so running this task twice does not start
        // a second recording.
        if (service.recorder == null) {
            if (service.mediaProjection != null) {
                DisplayMetrics dm = service.getResources().getDisplayMetrics();
                try {
                    ScreenRecorder recorder = new ScreenRecorder(service, service.recordConfig);
                    service.recorder = recorder;
                    recorder.callback = service;
                    // Both encoders are created against the recorder before prepare and
                    // startRecording run on it.
                    new ScreenEncoder(service.recorder, service.mediaProjection, service.recordConfig.width,
                            service.recordConfig.height, dm.densityDpi, service.recordConfig.bitRate,
                            service.recordConfig.frameRate, service.recordConfig.iFrameInterval);

                    new AudioEncoder(service.recorder, service.recordConfig);
                    service.recorder.prepare();
                    service.recorder.startRecording();
                } catch (IOException e) {
                    // A recorder that failed to prepare or start is dropped and the failure
                    // reported, so a later start builds a new one.
                    Logger.instance.logException(e);
                    service.recorder = null;
                    service.reportError("Z7014", Log.getStackTraceString(e));
                    service.stopSelf();
                }
            }
        }
    }
}
