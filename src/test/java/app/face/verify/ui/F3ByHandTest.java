package app.face.verify.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.face.api.ZIMResponse;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.verify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;

@RunWith(RobolectricTestRunner.class)
public class F3ByHandTest {
    List<ZIMResponse> responses = new ArrayList<>();

    ActivityController<SuitableActivity> open(boolean withConfig) {
        ConfigManager config = ConfigManager.getInstance();
        config.context = RuntimeEnvironment.getApplication();
        config.showErrorBox = true;
        config.protocol = null;
        if (withConfig) {
            config.protocol = new Protocol();
            config.protocol.protocolContent = new ProtocolContent();
            config.protocol.protocolContent.androidClientConfig = new AndroidClientConfig();
        }
        FaceVerifyState.instance.zimCallback = responses::add;
        return Robolectric.buildActivity(SuitableActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuitableActivity.class)).setup();
    }

    void print(String what) {
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("F3 " + what + ": box=" + (box == null ? null : shadowOf(box).getTitle() + " showing=" + box.isShowing())
                + " responses=" + responses.size() + (responses.isEmpty() ? "" : " " + responses.get(responses.size() - 1).code + "/" + responses.get(responses.size() - 1).reason));
    }

    @Test
    public void byHand() {
        ActivityController<SuitableActivity> c = open(true);
        SuitableActivity a = c.get();
        ImageView icon = a.findViewById(R.id.iv_toyger_audio_icon);
        System.out.println("F3 audio before " + ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1));
        a.findViewById(R.id.btn_toyger_audio).performClick();
        System.out.println("F3 audio after 1 " + ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1) + " on=" + a.audioOn);
        a.findViewById(R.id.btn_toyger_audio).performClick();
        System.out.println("F3 audio after 2 " + ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1) + " on=" + a.audioOn);
        c.pause();
        shadowOf(Looper.getMainLooper()).idle();
        print("after pause");
        c.stop();
        shadowOf(Looper.getMainLooper()).idle();
        print("after stop");
        c.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        print("after resume");
        System.out.println("F3 finishing " + a.isFinishing());

        responses.clear();
        ActivityController<SuitableActivity> c2 = open(false);
        shadowOf(Looper.getMainLooper()).idle();
        print("no client config");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        print("after OK");
        responses.clear();
        ActivityController<SuitableActivity> c3 = open(true);
        ((FaceScanPresenter) c3.get().mPresenter).sendErrorCode("Z1011");
        shadowOf(Looper.getMainLooper()).idle();
        print("Z1011");
    }
}
