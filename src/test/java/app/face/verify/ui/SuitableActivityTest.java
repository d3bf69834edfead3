package app.face.verify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.alipay.face.api.ZIMResponse;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.verify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.capture.CountdownTimer;
import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuitableActivityTest {
    private final List<ZIMResponse> responses = new ArrayList<>();
    private SuitableActivity activity;

    /** Opens the face screen as verify would, with the init answer's capture time and retry count. */
    private void open(int time, int retry) {
        ConfigManager config = ConfigManager.getInstance();
        config.context = RuntimeEnvironment.getApplication();
        config.showErrorBox = true;
        config.protocol = new Protocol();
        config.protocol.protocolContent = new ProtocolContent();
        config.protocol.protocolContent.androidClientConfig = new AndroidClientConfig();
        Coll coll = config.protocol.protocolContent.androidClientConfig.coll = new Coll();
        coll.time = time;
        coll.retry = retry;
        FaceVerifyState.instance.zimCallback = responses::add;
        activity = Robolectric.buildActivity(SuitableActivity.class).setup().get();
    }

    /** Answers the box on screen, which must have the given title. */
    private void answer(int titleId, int button) {
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        assertEquals(activity.getString(titleId), shadowOf(box).getTitle().toString());
        box.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the capture countdown run for the given seconds. */
    private void wait(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            CountdownTimer countdown = ((FaceScanPresenter) activity.mPresenter).mCountDown;
            if (countdown.thread.isAlive()) {
                shadowOf(countdown.thread.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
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
}
