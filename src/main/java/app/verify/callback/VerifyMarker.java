package app.verify.callback;

/**
 * Marker interface without members.
 */
public interface VerifyMarker {
}
