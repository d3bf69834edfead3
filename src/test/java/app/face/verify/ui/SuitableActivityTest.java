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

import com.alipay.face.api.ZIMResponse;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.verify.R;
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
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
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
import loopback.OssStore;
import loopback.VerifyService;

@RunWith(RobolectricTestRunner.class)
public class SuitableActivityTest {
    private final List<ZIMResponse> responses = new ArrayList<>();
    private ActivityController<SuitableActivity> controller;
    private SuitableActivity activity;
    private KeyPair keys;

    /** The init answer's capture time and retry count, as the service would have handed them. */
    private void configure(int time, int retry) {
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

    private void open(int time, int retry) {
        configure(time, retry);
        FaceVerifyState.instance.zimCallback = responses::add;
        show(new Intent(RuntimeEnvironment.getApplication(), SuitableActivity.class));
    }

    private void show(Intent intent) {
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
        config.useOss = oss != null;
        config.ossConfig = oss;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        config.protocol.protocolContent.pubKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        FaceVerifyState state = FaceVerifyState.instance;
        state.faceBitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        state.verifyContent = "{\"face\":1}".getBytes(StandardCharsets.UTF_8);
        state.verifyContentSig = new byte[]{1, 2, 3};
        state.colorInfoPath = file("colorinfo", "{}");
        state.colorVideoPath = file("colorvideo", "video");
        state.hasVerifyVideo = true;
        state.verifyVideoPath = file("verifyvideo", "PK-zip");
        state.uiHandler.sendEmptyMessage(902);
        for (int i = 0; i < 1000 && (responses.isEmpty() || service.verifications.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        service.stop();
        controller.destroy();
        return service.verifications.get(0);
    }

    private OSSConfig oss(OssStore store, String accessKeyId) {
        OSSConfig oss = new OSSConfig();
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the capture countdown run for the given seconds; it ticks on its own looper. */
    private void wait(int seconds) {
        for (int i = 0; i < seconds; i++) {
            CountdownTimer countdown = ((FaceScanPresenter) activity.mPresenter).mCountDown;
            shadowOf(countdown.stopped ? Looper.getMainLooper() : countdown.handler.getLooper()).idleFor(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pageStartsTheFaceScreenAndGetsItsResult() {
        configure(20, 4);
        WebActivity page = WebActivityTest.open(WebActivityTest.PORTAL, false).get();
        ShadowWebView web = shadowOf(page.binding.webView);
        ((WebJsBridge) web.getJavascriptInterface("android")).onFaceVerify("tok-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok-1", ConfigManager.getInstance().zimId);
        show(shadowOf(page).getNextStartedActivity());
        activity.findViewById(R.id.btn_exit).performClick();
        answer(R.string.dtf_message_box_title_exit_tip, AlertDialog.BUTTON_POSITIVE);
        assertEquals("javascript:onFaceVerifyFailed('Z1008')", web.getLastLoadedUrl());
    }

    @Test
    public void exitButtonAndBackAskFirstAndOkEndsWithZ1008() {
        open(20, 4);
        activity.onBackPressed();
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
    public void timeoutOffersRetryAndPastTheRetryCountEndsWithZ1006() {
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
        assertEquals("/bkt/zim-1_colorinfo.json", collect.getString("photinusMetadataFileId"));
        assertEquals("/bkt/zim-1_colorvideo.mp4", collect.getString("photinusVideoFileId"));
        assertEquals(MediaUtils.md5(store.objects.get("bkt/zim-1_0.jpeg")), collect.getJSONObject("runtimeInfo").getString("hash"));
        assertEquals("VERIFY_NOT_PASSED", responses.get(0).reason);
    }

    @Test
    public void failedUploadsStillSubmitAsARetry() throws Exception {
        OssStore store = new OssStore("ak").start();
        store.stop();
        assertEquals(true, capture(oss(store, "ak")).getBoolean("ossErrorRetry"));
        assertEquals("VERIFY_NOT_PASSED", responses.get(0).reason);
    }

    @Test
    public void invalidAccessKeyIdEndsWithZ6003() throws Exception {
        OssStore store = new OssStore("ak").start();
        capture(oss(store, "another"));
        store.stop();
        assertTrue(store.objects.isEmpty());
        assertEquals("Z6003", responses.get(0).reason);
    }

    @Test
    public void directPathSendsSignedContentAndEncryptedBehaviourLog() throws Exception {
        JSONObject request = capture(null);
        assertEquals("zim-1", request.getString("zimId"));
        JSONObject content = JSON.parseObject(request.getString("zimData"));
        assertEquals("{\"face\":1}", content.getString("content"));
        assertEquals("AQID", content.getString("contentSig"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] key = rsa.doFinal(Base64.decode(content.getString("behavLogSig"), Base64.NO_WRAP));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        JSONObject log = JSON.parseObject(new String(aes.doFinal(Base64.decode(content.getString("behavLog"), Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertEquals("android", log.getJSONObject("clientInfo").getString("os"));
        assertEquals("VERIFY_NOT_PASSED", responses.get(0).reason);
    }
}
