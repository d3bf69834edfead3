/*
 * Trims the owning Logger's on-disk log cache as a Runnable. It records whether the cache
 * directory exists in the static Logger.cacheDirExists and stores its absolute path in
 * owner.cacheDirPath, which LogUploadTask also reads. When the directory exists it sums the size
 * of every entry and, once the total reaches 1 MB, deletes entries in ascending name order.
 */
package face.log;

import android.text.TextUtils;

import face.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class CacheCleanTask implements Runnable {
    public final Logger owner;

    public CacheCleanTask(Logger logger) {
        this.owner = logger;
    }

    public void run() {
        // The static flag and cacheDirPath are set on every run, even when the directory is absent
        // and nothing else happens.
        Logger.cacheDirExists = (new File(this.owner.context.getCacheDir(), Logger.cacheDirName)).exists();
        File logCacheDir = new File(this.owner.context.getCacheDir(), Logger.cacheDirName);
        this.owner.cacheDirPath = logCacheDir.getAbsolutePath();
        if (Logger.cacheDirExists) {
            if (!logCacheDir.exists()) {
                logCacheDir.mkdir();
            } else {
                Logger logger = this.owner;
                if (!TextUtils.isEmpty(logger.cacheDirPath)) {
                    File dir = new File(this.owner.cacheDirPath);
                    if (dir.exists()) {
                        int dirSize = 0;
                        // Names are collected so they can be sorted and deleted once the total is
                        // known.
                        ArrayList fileList = new ArrayList();
                        String[] files = dir.list();
                        int count = files.length;

                        for (int index = 0; index < count; ++index) {
                            String fileName = files[index];
                            File f = new File(this.owner.cacheDirPath, fileName);
                            dirSize = (int) ((long) dirSize + f.length());
                            fileList.add(fileName);
                        }

                        // Once the cache reaches 1 MB, delete files in name order until it is below 512 KB
                        if (dirSize >= 1048576) {
                            // Example: files totalling 1,100,000 bytes trigger cleanup; deleting a
                            // 300,000-byte file leaves 800,000, still at least 524,288, so a
                            // second 300,000-byte file goes, leaving 500,000 and ending the loop.
                            Collections.sort(fileList);
                            Iterator iterator = fileList.iterator();

                            while (iterator.hasNext()) {
                                String name = (String) iterator.next();
                                File deleteFile = new File(this.owner.cacheDirPath, name);
                                // A name that no longer exists is skipped and its size stays in
                                // the running total.
                                if (deleteFile.exists()) {
                                    dirSize = (int) ((long) dirSize - deleteFile.length());
                                    FileUtils.deleteFile(deleteFile);
                                }

                                if (dirSize < 524288) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
