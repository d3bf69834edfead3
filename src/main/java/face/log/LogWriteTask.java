/*
 * Appends one line, followed by the platform line separator, to a log file as a Runnable; a null
 * file makes it do nothing.
 */
package face.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWriteTask implements Runnable {
    public final File logFile;
    public final String logLine;

    public LogWriteTask(Logger logger, File file, String line) {
        this.logFile = file;
        this.logLine = line;
    }

    public void run() {
        File file = this.logFile;
        String line = this.logLine;
        if (file != null) {

            // A failed create is ignored; the append below still tries, and any write error ends
            // the task silently.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }

            FileWriter writer = null;
            BufferedWriter bufferedWriter = null;

            try {
                // Append mode keeps earlier lines; closing the BufferedWriter first flushes the
                // line before the FileWriter is closed.
                writer = new FileWriter(file, true);
                bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            } catch (Exception e) {
                return;
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }

                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception e) {
                }

            }
        }

    }
}
