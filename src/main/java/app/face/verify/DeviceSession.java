package app.face.verify;

import java.util.UUID;

/**
 * The id of the current capture attempt; every reset starts a new attempt.
 */
public class DeviceSession {
    public static DeviceSession instance = new DeviceSession();
    /**
     * Volatile, so a reset on one thread is seen by readers on others.
     */
    public volatile String sessionId = UUID.randomUUID().toString();

    public void reset() {
        // Each attempt gets a fresh random UUID.
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }
}
