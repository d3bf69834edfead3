// Stand-in for the face-verification SDK's evidence recording service (not served): the state the
// start and stop tasks use, and the last error it was told of.
package com.dtf.wish.evidence;

import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import wishverify.RecordConfig;
import wishverify.ScreenRecorder;

public class EvidenceService extends Service implements ScreenRecorder.Callback {
    public static final Object recorderLock = new Object();

    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    /**
     * The screen-capture permission's result, as the activity handed it over.
     */
    public int resultCode;
    public Intent resultData;
    public ScreenRecorder recorder;
    public RecordConfig recordConfig = new RecordConfig();
    public String errorCode;
    public String errorMessage;

    public void reportError(String code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
