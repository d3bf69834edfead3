/*
 * Filename filter that accepts any name starting with "count", such as the count_ directories
 * LogUploadTask creates.
 */
package face.log;

import java.io.File;
import java.io.FilenameFilter;

public class CountFileFilter implements FilenameFilter {

    public CountFileFilter(Logger logger) {
    }

    public boolean accept(File dir, String name) {
        return name.startsWith("count");
    }
}
