package face.utils;

import java.io.File;

/**
 * File helpers of the log cache.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        // listFiles is null for a plain file, which ends the recursion; children go first so the
        // folder is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only the top-level delete's outcome is returned.
        return file.delete();
    }
}
