/*
 * Stops and drops the service's recorder while holding EvidenceService.recorderLock, then stops
 * the service; the cleared field lets a later start task build a new recorder.
 */
package app.evidence.task;

import com.dtf.wish.evidence.EvidenceService;

public class EvidenceStopTask implements Runnable {

    public final EvidenceService service;

    public EvidenceStopTask(EvidenceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        synchronized (EvidenceService.recorderLock) {
            if (service.recorder != null) {
                service.recorder.stopRecording();
                service.recorder = null;
            }
        }
        service.stopSelf();
    }
}
