package app.face.verify;

/**
 * Where the face capture stands.
 */
public enum WorkState {
    /**
     * Declaration order sets ordinal() and compareTo, so reordering these changes both.
     */
    INIT,
    FACE_CAPTURING,
    FACE_COMPLETED,
    PHOTINUS,
    PAUSE,
    RET
}
