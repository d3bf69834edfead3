package app.face.verify.ui;

import android.app.Activity;
import android.content.Intent;

import com.dtf.face.api.IDTFragment;

/**
 * The capture screen's logic, driven by the screen's lifecycle.
 */
public interface FacePresenter {

    /**
     * Called after setContentView but before initView and the camera sizing.
     */
    void onCreate(IDTFragment fragment, Activity activity);

    /**
     * Called once the screen's views exist.
     */
    void onViewAttach(IDTFragment fragment, Activity activity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Returns true when Back was handled and the screen must not close by itself.
     */
    boolean onBackPressed();

    /**
     * Called after the activity's own onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
