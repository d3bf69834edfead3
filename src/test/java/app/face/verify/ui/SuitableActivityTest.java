/*
 * Runs the face screen SuitableActivity under Robolectric against loopback servers: VerifyService
 * answers init and verify requests, and OssStore takes uploads. The helpers set the shared
 * singletons ConfigManager, FaceVerifyState and ApiClient.serviceUrl before each screen opens.
 * Results reach the test through FaceVerifyState.zimCallback into responses, or as the javascript:
 * URL the page last loaded. Some tests open the screen directly and play the engine's part, while
 * verifyFromThePage starts at the page's JS bridge. Work runs on other threads, so each wait
 * alternates idling the main looper with 10 ms sleeps, capped at 1000 rounds.
 */
package app.face.verify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMResponse;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.ui.FaceLoadingActivity;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.face.ToygerFaceService;
import com.norveza.jsy.pages.web.WebActivity;
import com.norveza.jsy.pages.web.WebActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.capture.CountdownTimer;
import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;
import app.face.verify.network.ApiClient;
import app.media.util.MediaUtils;
import app.ui.web.WebJsBridge;
import face.log.Logger;
import loopback.OssStore;
import loopback.VerifyService;

@RunWith(RobolectricTestRunner.class)
public class SuitableActivityTest {
    /**
     * JUnit builds a new instance per test, so this list starts empty each time. The singletons it
     * is wired to are reset by the helpers instead.
     */
    private final List<ZIMResponse> responses = new ArrayList<>();
    private ActivityController<SuitableActivity> controller;
    private SuitableActivity activity;

    /** The init answer's capture time and retry count, as the service would have handed them. */
    private void configure(int time, int retry) {
        // Replaces the whole protocol so no config from an earlier test stays in the singleton;
        // time and retry live in the client config's coll.
        ConfigManager config = ConfigManager.getInstance();
        config.context = RuntimeEnvironment.getApplication();
        config.showErrorBox = true;
        config.protocol = new Protocol();
        config.protocol.protocolContent = new ProtocolContent();
        config.protocol.protocolContent.androidClientConfig = new AndroidClientConfig();
        Coll coll = config.protocol.protocolContent.androidClientConfig.coll = new Coll();
        coll.time = time;
        coll.retry = retry;
    }

    /** Opens the face screen by hand, in front of an engine that finds no face. */
    private void open(int time, int retry) {
        // With no face the capture never completes, so only the countdown, a box or an error can
        // end the screen.
        ToygerFaceService.faceInView = false;
        configure(time, retry);
        FaceVerifyState.instance.zimCallback = responses::add;
        show(new Intent(RuntimeEnvironment.getApplication(), SuitableActivity.class));
    }

    private void show(Intent intent) {
        // setup() takes the activity through create, start and resume. The controller is kept so
        // tests can destroy the activity later.
        controller = Robolectric.buildActivity(SuitableActivity.class, intent).setup();
        activity = controller.get();
    }

    private String file(String name, String text) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Opens the screen, hands over a capture and sends 902 as the engine would, waits for the
     * page's answer and returns the request that reached the service.
     */
    private JSONObject capture(OSSConfig oss) throws Exception {
        VerifyService service = new VerifyService().start();
        ApiClient.serviceUrl = service.url();
        open(20, 4);
        ConfigManager config = ConfigManager.getInstance();
        config.zimId = "zim-1";
        // A null config means no OSS, so the capture travels inside the verify request.
        config.useOss = oss != null;
        config.ossConfig = oss;
        FaceVerifyState state = FaceVerifyState.instance;
        // Fills in what the engine leaves after a capture: a 60x80 face image, signed content, and
        // three files under the app's files directory.
        state.faceBitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        state.verifyContent = "{\"face\":1}".getBytes(StandardCharsets.UTF_8);
        state.verifyContentSig = new byte[]{1, 2, 3};
        state.colorInfoPath = file("colorinfo", "{}");
        state.colorVideoPath = file("colorvideo", "video");
        state.hasVerifyVideo = true;
        state.verifyVideoPath = file("verifyvideo", "PK-zip");
        state.uiHandler.sendEmptyMessage(902);
        // Uploads and the verify call run off the main thread. This loops until both a response
        // and a request have arrived, giving up after about 10 s.
        for (int i = 0; i < 1000 && (responses.isEmpty() || service.verifications.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If no request arrived, get(0) throws and the test fails.
        service.stop();
        controller.destroy();
        return service.verifications.get(0);
    }

    private OSSConfig oss(OssStore store, String accessKeyId) {
        OSSConfig oss = new OSSConfig();
        // Object keys are built from bucket and prefix, as in bkt/zim-1_0.jpeg.
        oss.BucketName = "bkt";
        oss.FileNamePrefix = "zim-1";
        oss.OssEndPoint = store.endpoint();
        oss.AccessKeyId = accessKeyId;
        oss.AccessKeySecret = "secret";
        return oss;
    }

    /** Answers the box on screen, which must have the given title. */
    private void answer(int titleId, int button) {
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        assertEquals(activity.getString(titleId), shadowOf(box).getTitle().toString());
        box.getButton(button).performClick();
        // Runs whatever the button's handler posted to the main looper before the test looks at
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the capture countdown run for the given seconds; it ticks on its own looper. */
    private void wait(int seconds) {
        for (int i = 0; i < seconds; i++) {
            CountdownTimer countdown = ((FaceScanPresenter) activity.mPresenter).mCountDown;
            // While the countdown runs, advancing its own looper by one second makes one tick.
            // Once it is stopped, the second is spent on the main looper instead. The main looper
            // is then drained to deliver what the tick posted.
            shadowOf(countdown.stopped ? Looper.getMainLooper() : countdown.handler.getLooper()).idleFor(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The page's calls as a new user makes them, against the service: the agreement (which starts
     * the face log session), then onFaceVerify(token). Runs the loading screen and, where the init
     * answer lets it, the face screen until the page hears the result; returns the page's WebView.
     */
    private ShadowWebView verifyFromThePage(VerifyService service, String token) throws Exception {
        // Here the engine finds a face, so the screen can capture and submit.
        ToygerFaceService.faceInView = true;
        ApiClient.serviceUrl = service.url();
        WebActivity page = WebActivityTest.open(WebActivityTest.PORTAL, false).get();
        ShadowWebView web = shadowOf(page.binding.webView);
        WebJsBridge bridge = (WebJsBridge) web.getJavascriptInterface("android");
        bridge.onConfirmAgree();
        bridge.onFaceVerify(token);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started activities, so the loading screen is built by hand from
        // the Intent the page started.
        FaceLoadingActivity loading = Robolectric.buildActivity(FaceLoadingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 1000 && !loading.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Null when the init answer ended the loading screen without opening the face screen; in
        // that case the page already holds its failure call.
        Intent next = shadowOf(loading).getNextStartedActivity();
        if (next != null) {
            show(next);
            // The result has reached the page once the page loads a javascript:onFace URL.
            for (int i = 0; i < 1000 && !String.valueOf(web.getLastLoadedUrl()).startsWith("javascript:onFace"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            controller.destroy();
        }
        // Waits up to 5 s for an empty task on the logger's executor before the session log is
        // read.
        Logger.instance.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        service.stop();
        return web;
    }

    private static String logOfThisSession() throws Exception {
        // The session log is the file named by cutoffName, inside Logger.cacheDirName under the
        // app's cache directory.
        return new String(Files.readAllBytes(new File(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                Logger.cacheDirName), Logger.instance.cutoffName).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void pageCallRunsInitCaptureUploadAndSubmit() throws Exception {
        OssStore store = new OssStore("ak").start();
        VerifyService service = new VerifyService(store);
        ShadowWebView web = verifyFromThePage(service.start(), "tokpage1");
        store.stop();
        assertEquals("javascript:onFaceVerifyFailed('VERIFY\\u005fNOT\\u005fPASSED')", web.getLastLoadedUrl());
        assertEquals("tokpage1", service.inits.get(0).getString("zimId"));
        assertEquals(ZIMFacade.getMetaInfos(RuntimeEnvironment.getApplication()), service.inits.get(0).getString("metaInfo"));
        JSONObject request = service.verifications.get(0);
        // False because the upload to the store succeeded.
        assertEquals(false, request.getBoolean("ossErrorRetry"));
        // zimData is JSON text whose content field is JSON text again, so it is parsed twice.
        JSONObject data = JSON.parseObject(JSON.parseObject(request.getString("zimData")).getString("content"));
        assertEquals("face_tokpage1_0.jpeg", data.getJSONObject("blob").getJSONArray("blobElem").getJSONObject(0).getString("content"));
        // Through the page, only the face image is stored, under face-verify/.
        assertEquals(Collections.singleton("face-verify/face_tokpage1_0.jpeg"), store.objects.keySet());
        String log = logOfThisSession();
        assertTrue(log.contains("\"netInitRes\"") && log.contains("\"netVerifyRes\""));
    }

    @Test
    public void withoutAStoreTheSignedCaptureGoesInTheSubmit() throws Exception {
        VerifyService service = new VerifyService();
        ShadowWebView web = verifyFromThePage(service.start(), "tokpage2");
        assertEquals("javascript:onFaceVerifyFailed('VERIFY\\u005fNOT\\u005fPASSED')", web.getLastLoadedUrl());
        JSONObject request = service.verifications.get(0);
        assertEquals("tokpage2", request.getString("zimId"));
        // meta_info is JSON text inside externParam; under Robolectric the device model is
        // "robolectric".
        assertEquals("robolectric", JSON.parseObject(request.getJSONObject("externParam").getString("meta_info")).getString("deviceModel"));
        JSONObject content = JSON.parseObject(request.getString("zimData"));
        assertEquals(600, JSON.parseObject(content.getString("content")).getIntValue("width"));
        // behavLogSig holds an AES key encrypted with the service's RSA key. Decrypting it with
        // the private key opens behavLog, whose behavToken carries the page's token.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, service.keys.getPrivate());
        byte[] key = rsa.doFinal(Base64.decode(content.getString("behavLogSig"), Base64.NO_WRAP));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        JSONObject log = JSON.parseObject(new String(aes.doFinal(Base64.decode(content.getString("behavLog"), Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertEquals("tokpage2", log.getJSONObject("behavToken").getString("token"));
    }

    @Test
    public void initErrorsEndTheVerificationWithTheirCode() throws Exception {
        // The service answers an empty token with INVALID_TOKEN. A stopped service gives NETWORK
        // because nothing answers at its URL.
        ShadowWebView web = verifyFromThePage(new VerifyService().start(), "");
        assertEquals("javascript:onFaceVerifyFailed('INVALID\\u005fTOKEN')", web.getLastLoadedUrl());
        VerifyService stopped = new VerifyService().start();
        stopped.stop();
        web = verifyFromThePage(stopped, "tokpage3");
        assertEquals("javascript:onFaceVerifyFailed('NETWORK')", web.getLastLoadedUrl());
    }

    @Test
    public void exitButtonAndBackAskFirstAndOkEndsWithZ1008() {
        open(20, 4);
        activity.onBackPressed();
        // Cancel keeps the screen open and sends nothing.
        answer(R.string.dtf_message_box_title_exit_tip, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(responses.isEmpty());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_exit).performClick();
        answer(R.string.dtf_message_box_title_exit_tip, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, responses.size());
        assertEquals("Z1008", responses.get(0).reason);
        assertTrue(responses.get(0).code != 1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorBehindAnotherBoxEndsTheScanAndNoneRunsAfterDestroy() {
        open(20, 4);
        // The error arrives while the exit box is open and still ends the scan with Z1011.
        activity.onBackPressed();
        ((FaceScanPresenter) activity.mPresenter).sendErrorCode("Z1011");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Z1011", responses.get(0).reason);
        assertTrue(activity.isFinishing());

        // responses still holds Z1011, so a size of 1 shows that the 3003 sent just before destroy
        // produced nothing.
        open(20, 4);
        ((FaceScanPresenter) activity.mPresenter).sendErrorCode("3003");
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, responses.size());
    }

    @Test
    public void timeoutOffersRetryAndPastTheRetryCountEndsWithZ1006() {
        // A 2 s capture with one retry. After 1 s there is no box; after 2 s the retry box
        // appears, and its OK restarts without a response. The next 2 s bring the timeout box,
        // whose OK ends the screen with Z1006.
        open(2, 1);
        wait(1);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        wait(1);
        answer(R.string.dtf_message_box_title_retry_face_scan, AlertDialog.BUTTON_POSITIVE);
        assertTrue(responses.isEmpty());

        wait(2);
        answer(R.string.dtf_message_box_title_retry_face_scan_time_out, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Z1006", responses.get(0).reason);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ossPathUploadsTheFilesAndSubmitsTheirKeys() throws Exception {
        OssStore store = new OssStore("ak").start();
        JSONObject request = capture(oss(store, "ak"));
        store.stop();
        assertEquals(new HashSet<>(Arrays.asList("bkt/zim-1_0.jpeg", "bkt/zim-1_colorinfo.json",
                "bkt/zim-1_colorvideo.mp4", "bkt/zim-1_verifyvideo.zip")), store.objects.keySet());
        assertEquals(false, request.getBoolean("ossErrorRetry"));
        JSONObject data = JSON.parseObject(JSON.parseObject(request.getString("zimData")).getString("content"));
        assertEquals("zim-1_0.jpeg", data.getJSONObject("blob").getJSONArray("blobElem").getJSONObject(0).getString("content"));
        JSONObject collect = data.getJSONObject("meta").getJSONObject("collectInfo");
        // File ids are the object keys with a leading slash.
        assertEquals("/bkt/zim-1_colorinfo.json", collect.getString("photinusMetadataFileId"));
        assertEquals("/bkt/zim-1_colorvideo.mp4", collect.getString("photinusVideoFileId"));
        // The hash is the MD5 of the stored JPEG bytes.
        assertEquals(MediaUtils.md5(store.objects.get("bkt/zim-1_0.jpeg")), collect.getJSONObject("runtimeInfo").getString("hash"));
        assertEquals("VERIFY_NOT_PASSED", responses.get(0).reason);
    }

    @Test
    public void failedUploadsStillSubmitAsARetry() throws Exception {
        // The store is stopped before the flow starts, so the uploads fail and the submit is sent
        // with ossErrorRetry true.
        OssStore store = new OssStore("ak").start();
        VerifyService service = new VerifyService(store).start();
        store.stop();
        ShadowWebView web = verifyFromThePage(service, "tokpage4");
        assertEquals(true, service.verifications.get(0).getBoolean("ossErrorRetry"));
        assertEquals("javascript:onFaceVerifyFailed('VERIFY\\u005fNOT\\u005fPASSED')", web.getLastLoadedUrl());
    }

    @Test
    public void invalidAccessKeyIdEndsWithZ6003() throws Exception {
        OssStore store = new OssStore("ak").start();
        // The store was started for "ak", so with another key nothing is stored and the screen
        // ends with Z6003.
        capture(oss(store, "another"));
        store.stop();
        assertTrue(store.objects.isEmpty());
        assertEquals("Z6003", responses.get(0).reason);
    }
}
