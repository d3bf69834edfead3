/*
 * Robolectric tests of the capture helpers against a local HTTP server. They cover downloads with
 * MD5 checks and retries, a fetch task answering several waiting callbacks, model download, frame
 * archiving to ZIP and a pausable countdown. The server counts every request in hits, which lets
 * the tests show that a file already on disk is not fetched again. Native graphics mode and the
 * ShadowYuvImage shadow are set for the frame test.
 */
package app.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.dtf.face.network.APICallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import app.media.util.MediaUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class CaptureTest {
    /**
     * The only body the server sends, so its MD5 is the digest the download tests expect.
     */
    private static final byte[] BODY = "face model".getBytes();
    /**
     * Counts every request the server sees, found or not.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String url;
    private Context context;
    private String dir;

    /**
     * Records each answer: the result, or the error code.
     */
    static class Answers<T> implements APICallback<T> {
        final List<Object> got = new ArrayList<>();

        public void onSuccess(T result) {
            got.add(result);
        }

        public void onError(String code, String message, String detail) {
            got.add(code);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Only the path /f exists; any other path gets 404, and -1 means the answer has no
            // body.
            boolean found = exchange.getRequestURI().getPath().equals("/f");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            if (found) {
                exchange.getResponseBody().write(BODY);
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
        context = RuntimeEnvironment.getApplication();
        dir = context.getCacheDir().getPath();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadKeepsTheFileWhenTheMd5Matches() {
        Pair<File, String> got = FileDownloader.download(url, dir, "a", MediaUtils.md5(BODY), 0);
        assertEquals(url, got.second);
        assertArrayEquals(BODY, MediaUtils.readFileBytes(got.first.getPath()));
        // A second call without a digest gets the same file, and hits staying at 1 shows that no
        // second request was made.
        assertEquals(got.first, FileDownloader.download(url, dir, "a", null, 0).first);
        assertEquals(1, hits.get());
    }

    @Test
    public void md5MismatchDeletesTheFile() {
        // A 16-digit value cannot be the 32-digit hex MD5 of the body, so the check is expected to
        // fail and remove the file named b.
        Pair<File, String> got = FileDownloader.download(url, dir, "b", "0123456789abcdef", 0);
        assertNull(got.first);
        assertEquals("MD5-ERROR", got.second);
        assertFalse(new File(dir, "b").exists());
    }

    @Test
    public void deadUrlIsTriedOncePlusTheRetries() {
        // The path /fx answers 404; with 2 retries that is 1 + 2 = 3 attempts, which hits
        // confirms.
        assertEquals("RETRY-OVER", FileDownloader.download(url + "x", dir, "c", null, 2).second);
        assertEquals(3, hits.get());
    }

    @Test
    public void fetchAnswersEveryCallbackWaitingOnTheUrl() {
        Answers<Pair<File, String>> one = new Answers<>();
        Answers<Pair<File, String>> two = new Answers<>();
        // Two callbacks wait on the same URL before the task runs, as if two callers asked for one
        // download.
        FileDownloader.pendingCallbacks.put(url, new CopyOnWriteArrayList<>(Arrays.asList(one, two)));
        new ResourceFetchTask(dir, "d", url, null, 0).run();
        assertEquals(url, ((Pair<?, ?>) one.got.get(0)).second);
        assertEquals(one.got, two.got);
        // The URL's waiting list is removed once answered, so a later request starts a new list.
        assertFalse(FileDownloader.pendingCallbacks.containsKey(url));
        // The file is on disk now: the next caller gets it as the pair a download hands on.
        Answers<Pair<File, String>> again = new Answers<>();
        FileDownloader.pendingCallbacks.put(url, new CopyOnWriteArrayList<>(Arrays.asList(again)));
        new ResourceFetchTask(dir, "d", url, null, 0).run();
        assertEquals(((Pair<?, ?>) one.got.get(0)).first, ((Pair<?, ?>) again.got.get(0)).first);
        assertEquals(1, hits.get());
    }

    @Test
    public void modelIsDownloadedFromTheCallersUrlFirst() {
        Answers<String> first = new Answers<>();
        new ModelDownloadTask(context, Arrays.asList(url), true, first).run();
        assertEquals(Arrays.asList("SUCCESS"), first.got);
        assertArrayEquals(BODY, MediaUtils.readFileBytes(FaceDatFiles.getFaceDatFile(context).getPath()));
        Answers<String> again = new Answers<>();
        // No URLs and a false flag still give SUCCESS, and hits stays 1, so the model already on
        // disk is used.
        new ModelDownloadTask(context, null, false, again).run();
        assertEquals(Arrays.asList("SUCCESS"), again.got);
        assertEquals(1, hits.get());
    }

    @Test
    public void framesBecomeRotatedJpegEntriesSkippingNulls() throws Exception {
        // A null sits in the middle; entries are named by list position, so the archive has no
        // face_frame_1 and keeps two entries.
        ArrayList<ByteBuffer> frames = new ArrayList<>(Arrays.asList(ByteBuffer.wrap(new byte[192]), null, ByteBuffer.wrap(new byte[192])));
        File zip = new File(dir, "frames.zip");
        FrameArchiver.saveFramesAsZip(frames, zip, 16, 8, 90);
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals(2, file.size());
            assertNull(file.getEntry("face_frame_1.jpeg"));
            Bitmap frame = BitmapFactory.decodeStream(file.getInputStream(file.getEntry("face_frame_2.jpeg")));
            // A 16 by 8 frame turned 90 degrees would be 8 by 16; the entry decodes at 4 by 8,
            // half of each side.
            assertEquals(4, frame.getWidth());
            assertEquals(8, frame.getHeight());
        }
        // Writing to the same path again still gives two entries, not four, so the earlier archive
        // is replaced rather than added to.
        FrameArchiver.saveFramesAsZip(frames, zip, 16, 8, 0);
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals(2, file.size());
        }
    }

    @Test
    public void countdownTicksEachSecondPausesAndResumes() throws Exception {
        List<Integer> ticks = new CopyOnWriteArrayList<>();
        Answers<String> done = new Answers<>();
        CountdownTimer timer = new CountdownTimer(2, new CountdownTimer.CountdownListener() {
            public void onCountDownUpdate(int remaining) {
                ticks.add(remaining);
            }

            public void onCountdownCompleted() {
                done.onSuccess("done");
            }
        });
        // The timer runs on its own thread's looper, so the test moves that looper's clock
        // directly.
        ShadowLooper looper = shadowOf(timer.thread.getLooper());
        looper.idleFor(Duration.ofSeconds(1));
        timer.pause();
        // Two more seconds pass while paused and add no tick.
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(2, 1), ticks);
        // Sending message 0 to the timer's handler resumes the count; the test then waits up to 5
        // seconds on the timer thread before checking for the final tick 0 and the completion
        // call.
        timer.handler.sendEmptyMessage(0);
        timer.thread.join(5000);
        assertEquals(Arrays.asList(2, 1, 0), ticks);
        assertTrue(done.got.contains("done"));
    }
}
