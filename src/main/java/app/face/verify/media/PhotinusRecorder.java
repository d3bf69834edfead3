package app.face.verify.media;

import java.io.File;

import app.face.verify.ConfigManager;

/**
 * Holds the folder that the photinus (colour flash) recording of one capture is written to.
 */
public class PhotinusRecorder {
    public final File outputDir;

    /**
     * Creates the cache folder "Phontinus", which the presenter empties before each capture.
     */
    public PhotinusRecorder() {
        // Needs ConfigManager's context to be set. Keep the folder name as spelled, because the
        // presenter empties this same folder.
        outputDir = new File(ConfigManager.getInstance().context.getCacheDir(), "Phontinus");
        // An existing folder is fine, since the result of mkdirs is not checked.
        outputDir.mkdirs();
    }
}
