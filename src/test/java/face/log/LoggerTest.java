package face.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
        logger.init(context, null);
        logger.log(3, "faceScan", "status", "start preview");
        logger.recordException(new IllegalStateException("boom"));
        drain();
        List<String> lines = Files.readAllLines(new File(dir, logger.cutoffName).toPath());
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
            Files.write(new File(dir, name).toPath(), new byte[name.equals("d") ? 262143 : 262144]);
        }
        logger.context = context;
        new CacheCleanTask(logger).run();
        assertEquals(4, dir.list().length);
        Files.write(new File(dir, "d").toPath(), new byte[262144]);
        new CacheCleanTask(logger).run();
        assertEquals(Collections.singletonList("d"), Arrays.asList(dir.list()));
    }

    @Test
    public void earlierFilesAreUploadedInBatchesOnce() throws Exception {
        List<Integer> batches = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            batches.add(JSON.parseObject(body).getJSONArray("logs").size());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            dir.mkdirs();
            Files.write(new File(dir, "0.log").toPath(), Collections.nCopies(12, "{}"));
            logger.init(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
            drain();
            assertEquals(Arrays.asList(10, 2), batches);
            assertTrue(logger.uploadedFiles.containsKey("0.log"));
            new LogUploadTask(logger).run();
            assertEquals(2, batches.size());
            assertTrue(new File(context.getCacheDir(), Logger.uploadDirName).list(new CountFileFilter(logger)).length > 0);
        } finally {
            server.stop(0);
        }
    }
}
