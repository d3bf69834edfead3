/*
 * Tests the face-verification Logger's cache: logged events and exceptions become JSON lines of
 * the session file, CacheCleanTask trims the cache directory in name order once it reaches one
 * megabyte, and a file left from earlier is uploaded to a loopback service in batches and marked
 * so it is not sent again. drain submits an empty task and waits up to 5 s for it, so the work
 * queued before it on the logger's executor has run before anything is read.
 */
package face.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import loopback.VerifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final Logger logger = new Logger();
    private Context context;
    private File dir;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dir = new File(context.getCacheDir(), Logger.cacheDirName);
    }

    private void drain() throws Exception {
        logger.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void eventsBecomeLinesOfTheSessionFile() throws Exception {
        // No upload URL is given here.
        logger.init(context, null);
        logger.log(3, "faceScan", "status", "start preview");
        logger.recordException(new IllegalStateException("boom"));
        drain();
        // cutoffName names the file this session writes to.
        List<String> lines = Files.readAllLines(new File(dir, logger.cutoffName).toPath());
        // One line for the log call and one for the exception; the magic, event and status fields
        // are checked on the first.
        assertEquals(2, lines.size());
        JSONObject first = JSON.parseObject(lines.get(0));
        assertEquals("D-VM", first.getString("magic"));
        assertEquals("faceScan", first.getString("event"));
        assertEquals("start preview", first.getString("status"));
        assertTrue(JSON.parseObject(lines.get(1)).getString("stack").contains("boom"));
    }

    @Test
    public void cacheIsTrimmedInNameOrderFromOneMegabyte() throws Exception {
        dir.mkdirs();
        for (String name : new String[] {"a", "b", "c", "d"}) {
            // Three 262144-byte files and one of 262143 total 1048575, one byte under 1048576, so
            // the first run deletes nothing; rewriting d at 262144 reaches 1048576, and the second
            // run deletes a, b and c in name order, leaving only d.
            Files.write(new File(dir, name).toPath(), new byte[name.equals("d") ? 262143 : 262144]);
        }
        // init is skipped here, so the logger's context is set directly.
        logger.context = context;
        new CacheCleanTask(logger).run();
        assertEquals(4, dir.list().length);
        Files.write(new File(dir, "d").toPath(), new byte[262144]);
        new CacheCleanTask(logger).run();
        assertEquals(Collections.singletonList("d"), Arrays.asList(dir.list()));
    }

    @Test
    public void earlierFilesAreUploadedInBatchesOnce() throws Exception {
        VerifyService service = new VerifyService().start();
        try {
            dir.mkdirs();
            // Twelve lines in an earlier file are sent as a batch of 10 and then one of 2.
            Files.write(new File(dir, "0.log").toPath(), Collections.nCopies(12, "{}"));
            logger.init(context, service.url());
            drain();
            assertEquals(2, service.logs.size());
            assertEquals(10, service.logs.get(0).getJSONArray("logs").size());
            assertEquals(2, service.logs.get(1).getJSONArray("logs").size());
            assertTrue(logger.uploadedFiles.containsKey("0.log"));
            // A second upload run sends nothing, since 0.log is already in uploadedFiles.
            new LogUploadTask(logger).run();
            assertEquals(2, service.logs.size());
            assertTrue(new File(context.getCacheDir(), Logger.uploadDirName).list(new CountFileFilter(logger)).length > 0);
        } finally {
            service.stop();
        }
    }
}
