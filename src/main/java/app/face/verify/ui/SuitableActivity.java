/*
 * Sets up the face capture screen on the suitable layout: exit button, audio toggle and
 * loading-view spacing. The audio state is pushed to mDTCallBack on every start and on each
 * toggle. Sound is stopped on pause and the sound pool is released on destroy. The exit button is
 * disabled once the face upload starts and hidden by onLandUIInit.
 */
package app.face.verify.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dtf.face.ui.widget.iOSLoadingView;
import com.dtf.face.verify.R;

import face.log.Logger;
import app.face.core.util.view.ViewUtils;
import faceverify.AudioPlayer;

/**
 * Face capture screen using the "suitable" layout, with an elder audio switch.
 */
public class SuitableActivity extends ToygerBaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public ImageView audioIcon;
    /**
     * Starts on; it changes only through the toggle button, and only while mDTCallBack is set.
     */
    public boolean audioOn = true;

    public SuitableActivity() {
    }

    public View getExitButton() {
        return findViewById(R.id.btn_exit);
    }

    @Override
    public int getLayoutID() {
        return R.layout.dtf_activity_toyger_suitable;
    }

    @Override
    public void initView() {
        super.initView();
        AudioPlayer.init();
        cameraSurfaceViewRate = 0.74f;
        View exitButton = this.getExitButton();
        if (exitButton != null) {
            exitButton.setOnClickListener(new CloseClickListener(this));
        }
        audioIcon = this.findViewById(R.id.iv_toyger_audio_icon);
        // The state flips only when a callback exists, but the icon is redrawn either way;
        // switching to off also stops any sound that is playing.
        this.findViewById(R.id.btn_toyger_audio).setOnClickListener(v -> {
            if (mDTCallBack != null) {
                audioOn = !audioOn;
                mDTCallBack.onElderAudioSwitch(audioOn);
            }
            if (audioIcon != null) {
                audioIcon.setImageDrawable(getResources().getDrawable(!audioOn ? R.mipmap.dtf_audio_off : R.mipmap.dtf_audio_on));
                if (!audioOn)
                    AudioPlayer.stop();
            }
        });
        iOSLoadingView loadingView = findViewById(R.id.loading_view);
        if (loadingView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingView.getLayoutParams();
            // Sets the loading view's top margin to 41 dp and its bottom margin to 0, keeping the
            // side margins.
            layoutParams.setMargins(layoutParams.getMarginStart(), ViewUtils.dpToPx(loadingView.getContext(), 41), layoutParams.getMarginEnd(), 0);
        }
        Logger.instance.log(3, "suitable");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AudioPlayer.soundPool != null) {
            AudioPlayer.soundPool.release();
        }

    }

    @Override
    public void onLandUIInit(double offsetX, double offsetY) {
        super.onLandUIInit(offsetX, offsetY);
        View messageView = getLivenessMessageView();
        if (messageView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) messageView.getLayoutParams();
            params.setMargins(params.getMarginStart(), ViewUtils.dpToPx(messageView.getContext(), 30), params.getMarginEnd(), 0);
            messageView.setLayoutParams(params);
        }
        View exitBtn = this.getExitButton();
        if (exitBtn != null) {
            exitBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the current audio state again on each start, so the callback matches the icon
        // after the screen returns to view.
        if (mDTCallBack != null) {
            this.mDTCallBack.onElderAudioSwitch(audioOn);
        }
    }

    @Override
    public void startFaceUploadProcess() {
        // Disables exit once the upload begins, so clicks can no longer reach the close callback.
        super.startFaceUploadProcess();
        View btnExit = this.getExitButton();
        if (btnExit != null) {
            btnExit.setEnabled(false);
        }
    }
}
