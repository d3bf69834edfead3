/*
 * An abstract capture activity that creates a FaceScanPresenter and forwards its lifecycle steps,
 * Back presses and activity results to it, while the inner Screen is the IDTFragment the presenter
 * drives. onCreate sets the subclass's layout and hands the presenter the screen. It then lets
 * initView adjust the views, sizes a square camera container from the display's short side, and
 * only then calls onViewAttach. Through Screen the presenter switches the spinner and the photinus
 * container, writes the countdown and the tips, opens message boxes and fixes the camera's aspect.
 * The active flag and mMessageBox are state shared by the activity's callbacks and Screen.
 */
package app.face.verify.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTFragmentCallBack;
import com.dtf.face.verify.R;

/**
 * The face capture screen that the presenter talks to. Activity's void onBackPressed() and the
 * fragment's boolean one cannot share a class, so the screen's IDTFragment side is the inner
 * {@link Screen}.
 */
public abstract class ToygerBaseActivity extends Activity {
    /**
     * Fraction of the screen's short side that the camera surface takes.
     */
    public float cameraSurfaceViewRate = 1f;
    /**
     * Filled in by Screen's setters, so the callbacks the presenter registers are kept on the
     * activity.
     */
    public IDTFragment.IDTCallBack mDTCallBack;
    public IDTFragment.ICloseCallBack mCloseCallBack;
    public final Screen screen = new Screen();
    public FacePresenter mPresenter;
    /**
     * The box now on screen, or null; Screen keeps at most one at a time.
     */
    public AlertDialog mMessageBox;
    /**
     * True from onResume until onPause; Screen.isActive reports it to the presenter.
     */
    public boolean active;

    public abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        // The presenter is created and given the screen before initView, so it already exists when
        // a subclass's initView runs.
        mPresenter = new FaceScanPresenter();
        mPresenter.onCreate(screen, this);
        initView();
        // The camera is sized after initView, where a subclass sets its own rate.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A square taken from the display's short side: on 1080 by 2340 pixels with a rate of 0.8,
        // the side is 864.
        int size = (int) (Math.min(dm.widthPixels, dm.heightPixels) * cameraSurfaceViewRate);
        // The params are changed in place. This runs before the first layout pass, so the new size
        // is used without calling setLayoutParams.
        ViewGroup.LayoutParams params = screen.getCameraContainer().getLayoutParams();
        params.width = size;
        params.height = size;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Centres the square: on 2340 by 1080 pixels with a side of 864, the offsets are 738
            // and 108.
            onLandUIInit((dm.widthPixels - size) / 2.0, (dm.heightPixels - size) / 2.0);
        }
        // Comes last so that the presenter finds the container at its final size.
        mPresenter.onViewAttach(screen, this);
    }

    public void initView() {
    }

    /**
     * Landscape layout: the camera is placed at the given offsets from the top left.
     */
    public void onLandUIInit(double offsetX, double offsetY) {
        // The cast needs the container's parent to give it margin params. Like onCreate, this
        // relies on running before layout so that the changed margins take effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) screen.getCameraContainer().getLayoutParams();
        params.leftMargin = (int) offsetX;
        params.topMargin = (int) offsetY;
    }

    public View getLivenessMessageView() {
        return findViewById(R.id.dtf_face_tips);
    }

    /**
     * Capture is over: the spinner shows until the verification ends.
     */
    public void startFaceUploadProcess() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The box is dismissed before the presenter's teardown so no dialog outlives the
        // activity's window.
        screen.hideMessageBox();
        mPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed, which finishes the activity by default, runs only when the
        // presenter answers false.
        if (!mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    public class Screen implements IDTFragment {

        @Override
        public void setCloseCallBack(ICloseCallBack closeCallBack) {
            mCloseCallBack = closeCallBack;
        }

        @Override
        public void setDTCallBack(IDTCallBack callBack) {
            mDTCallBack = callBack;
        }

        /**
         * The screen has no Back handling of its own.
         */
        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public boolean hasShowMessageBox() {
            return mMessageBox != null && mMessageBox.isShowing();
        }

        @Override
        public void hideMessageBox() {
            if (mMessageBox != null) {
                mMessageBox.dismiss();
                mMessageBox = null;
            }
        }

        /**
         * Shows one box at a time; a missing cancel title means an OK-only box.
         */
        @Override
        public boolean onMessageBoxShow(String title, String message, String okTitle, String cancelTitle, IDTFragmentCallBack.MessageBoxCallBack callBack) {
            // No second box while one shows, and none on a closing screen; false tells the caller
            // that nothing was shown.
            if (hasShowMessageBox() || isFinishing()) {
                return false;
            }
            // Not cancelable, so Back and outside taps cannot close it and only its buttons end
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(ToygerBaseActivity.this)
                    .setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(okTitle, (dialog, which) -> {
                        // Cleared before the callback, because the dialog still counts as showing
                        // while its click is handled; otherwise a box opened from the callback
                        // would be refused.
                        mMessageBox = null;
                        callBack.onOK();
                    });
            if (cancelTitle != null) {
                builder.setNegativeButton(cancelTitle, (dialog, which) -> {
                    mMessageBox = null;
                    callBack.onCancel();
                });
            }
            mMessageBox = builder.show();
            return true;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public FrameLayout getCameraContainer() {
            return findViewById(R.id.dtf_camera_container);
        }

        @Override
        public FrameLayout getPhotinusContainer() {
            return findViewById(R.id.dtf_photinus_container);
        }

        /**
         * Shows the remaining time as a plain number, for example 7.
         */
        @Override
        public void onTimeChanged(int lastTime, int totalTime) {
            ((TextView) findViewById(R.id.dtf_face_count_down)).setText(String.valueOf(lastTime));
        }

        @Override
        public void onCameraPreviewBegin() {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        }

        @Override
        public void onCameraPreviewEnd() {
            // Both the end of the preview and the start of verification show the spinner;
            // onCameraPreviewBegin and onVerifyEnd hide it.
            startFaceUploadProcess();
        }

        /**
         * Keeps the camera's aspect: the container's height follows its width.
         */
        @Override
        public void onCameraSizeChanged(double width, double height) {
            FrameLayout container = getCameraContainer();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // The product stays a double until the cast: a width of 864 with a 640 by 480 camera
            // gives a height of 648. setLayoutParams is called because the view may already be
            // laid out.
            params.height = (int) (params.width * height / width);
            container.setLayoutParams(params);
        }

        @Override
        public void onPhotinusBegin() {
            getPhotinusContainer().setVisibility(View.VISIBLE);
        }

        @Override
        public void onPhotinusColorUpdate(int color) {
        }

        @Override
        public void onPhotinusEnd() {
            getPhotinusContainer().setVisibility(View.GONE);
        }

        @Override
        public void onVerifyBegin() {
            startFaceUploadProcess();
        }

        @Override
        public void onVerifyEnd() {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        }

        @Override
        public void onRetry(int retryCount) {
            // A retry clears both tips by writing empty text into them.
            onFaceTipsUpdateFace("", "");
        }

        @Override
        public void onFaceTipsUpdateFace(String actionTitle, String promptTitle) {
            ((TextView) findViewById(R.id.dtf_face_tips)).setText(promptTitle);
            ((TextView) findViewById(R.id.dtf_face_action)).setText(actionTitle);
        }
    }
}
