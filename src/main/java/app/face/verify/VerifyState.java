/*
 * Static flags and identifiers for the current verification session, shared across the process.
 */
package app.face.verify;

public class VerifyState {
    public static boolean sessionActive = false;
    public static String sessionTag = "";
    public static String sessionId;
}
