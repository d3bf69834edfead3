/*
 * Throws a RuntimeException on construction unless external storage reports MEDIA_MOUNTED, so
 * creating an instance is the check.
 */
package app.core.helpers;

import android.os.Environment;

public class SdCardChecker {

    public static volatile SdCardChecker instance = null;

    public SdCardChecker(){

        String state = Environment.getExternalStorageState();

        // Any other state, such as removed or read-only, counts as an error.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            throw new RuntimeException("SD card mount error");
        }
    }
}
