/*
 * Uploads pending log files from the owning Logger's cache directory as a Runnable. It creates a
 * timestamped count_ directory under the upload directory. It then reads each log file whose name
 * sorts before owner.cutoffName and is not a key in owner.uploadedFiles. Each file's lines go to
 * owner.uploadLogs in batches of at most ten. owner.cacheDirPath must already be set.
 */
package face.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class LogUploadTask implements Runnable {
    public final Logger owner;

    public LogUploadTask(Logger logger) {
        this.owner = logger;
    }

    public void run() {
        Logger logger = this.owner;
        File uploadDir = new File(logger.context.getCacheDir(), Logger.uploadDirName);
        if (!uploadDir.exists()) {
            uploadDir.mkdir();
        }

        String outDirPath = uploadDir.getAbsolutePath() + "/count_" + System.currentTimeMillis();
        File outDir = new File(outDirPath);
        outDir.mkdir();
        File logsDir = new File(this.owner.cacheDirPath);
        String[] logFiles = logsDir.list();
        if (logFiles != null) {
            int length = logFiles.length;

            for (int i = 0; i < length; ++i) {
                String logFileName = logFiles[i];
                // Plain String comparison, so a name equal to cutoffName is skipped, as is any
                // name already in uploadedFiles.
                if (logFileName.compareTo(this.owner.cutoffName) < 0 && !this.owner.uploadedFiles.containsKey(logFileName)) {
                    Logger fileOwner = this.owner;
                    File logFile = new File(fileOwner.cacheDirPath, logFileName);
                    ArrayList logs = new ArrayList();
                    if (logFile.exists()) {
                        FileReader fileReader = null;
                        BufferedReader bufferedReader = null;

                        // A read failure is swallowed; lines read before it are still uploaded,
                        // and a missing file yields no batches.
                        try {
                            fileReader = new FileReader(logFile);
                            bufferedReader = new BufferedReader(fileReader);

                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                logs.add(line);
                            }
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (fileReader != null) {
                                    fileReader.close();
                                }
                                if (bufferedReader != null) {
                                    bufferedReader.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Upload the lines in batches of 10
                    for (int start = 0; start < logs.size(); start += 10) {
                        // Example: 23 lines give batches 0-10, 10-20 and 20-23; with exactly 20
                        // lines the second batch takes the else branch with the same bounds,
                        // 10-20.
                        if (start + 10 < logs.size()) {
                            fileOwner.uploadLogs(logs.subList(start, start + 10), logFileName, true, true, null);
                        } else {
                            fileOwner.uploadLogs(logs.subList(start, logs.size()), logFileName, true, true, null);
                        }
                    }
                }
            }
        }
    }
}
