/*
 * Tests FaceOcrCallback: ocrIdentify asks the verification service to recognise a card image and
 * answers through an APICallback, and the other methods write into the shared FaceVerifyState
 * singleton or finish screens on the verify ActivityStack. Answers are put on a blocking queue and
 * taken with a 10 s timeout, so an answer delivered from another thread is awaited.
 */
package face.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.OCRInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.face.verify.ActivityStack;
import app.face.verify.FaceVerifyState;
import app.face.verify.WorkState;
import app.face.verify.network.ApiClient;
import loopback.VerifyService;

@RunWith(RobolectricTestRunner.class)
public class FaceOcrCallbackTest {
    /**
     * Capacity 4; add throws IllegalStateException when full, and each test puts at most two
     * answers.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

    private void identify(String zimId) throws InterruptedException {
        new FaceOcrCallback().ocrIdentify(zimId, "face.jpg", false, "b64", new APICallback<OCRInfo>() {
            @Override
            public void onSuccess(OCRInfo result) {
                answers.add("recognised " + result.name);
            }

            @Override
            public void onError(String code, String message, String detail) {
                // An error becomes one "code / message / detail" string, compared whole.
                answers.add(code + " / " + message + " / " + detail);
            }
        });
    }

    @Test
    public void ocrIdentifyAsksTheService() throws Exception {
        VerifyService service = new VerifyService().start();
        // Points the client's static service URL at the loopback service.
        ApiClient.serviceUrl = service.url();
        identify("zim-7");
        // The service answers that the back side was not recognised, naming the zim id, with
        // SERVER as the detail.
        assertEquals("OCR_NOT_RECOGNISED / the back side of zim-7 was not recognised / SERVER",
                answers.poll(10, TimeUnit.SECONDS));
        service.stop();
        // With the service stopped, the same call fails with the NETWORK code.
        identify("zim-8");
        assertTrue(answers.poll(10, TimeUnit.SECONDS).startsWith("NETWORK / "));
    }

    @Test
    public void stateSettersAndExit() {
        FaceOcrCallback ocr = new FaceOcrCallback();
        FaceVerifyState state = FaceVerifyState.instance;
        // Set to PAUSE first so that init's reset to INIT is visible.
        state.workState = WorkState.PAUSE;
        ocr.init();
        assertEquals(WorkState.INIT, state.workState);
        ocr.updateOcrInfo("Li", "42");
        assertEquals("42", state.ocrInfo.num);
        byte[] jpg = {1};
        ocr.updateFrontBitmap(jpg);
        ocr.updateBackBitmap(jpg);
        // Compared by reference: both setters keep the very array passed in.
        assertTrue(state.frontJpgData == jpg && state.backJpgData == jpg);
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.instance.activities.add(screen);
        ocr.sendResAndExit("Z1008");
        ocr.sendResAndExit("Z1000");
        // Two results were sent, and the first one, Z1008, is the one kept.
        assertEquals("Z1008", state.resultCode);
        assertTrue(screen.isFinishing());
        // The stack is a static instance, so the screen is removed to keep it out of later tests.
        ActivityStack.instance.activities.clear();
    }
}
