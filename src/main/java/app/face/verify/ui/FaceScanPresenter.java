/*
 * Runs one face-capture screen. It starts the camera preview and a ToygerFaceService, runs a
 * capture countdown, and turns capture events into UI updates. Other code reaches the UI by
 * posting messages 901 to 914 to uiControlHandler, which is published as
 * FaceVerifyState.uiHandler. When capture completes (902), the face image and any photinus or
 * verify video are uploaded to OSS, or the upload is skipped. generateVerifyContent and
 * onFilesUploadSuccess then build ValidateParams and submit them through ApiClient. Errors go
 * through sendErrorCode as message 903, may show a dialog first, and end in sendResponseAndFinish;
 * every dialog pauses the countdown and workState through pauseFaceScanProcess.
 */
package app.face.verify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.common.lang.text.StringUtils;

import app.face.verify.ConfigManager;
import app.face.verify.DeviceSession;
import app.face.verify.FaceVerifyState;
import app.face.verify.WorkState;

import face.camera.CameraConfig;
import face.camera.CameraController;
import app.concurrent.ExecutorHolder;
import app.media.util.MediaUtils;
import face.log.Logger;
import app.face.verify.media.PhotinusRecorder;
import app.face.verify.network.ApiClient;
import app.face.verify.network.callback.ZimValidateCallback;
import app.face.verify.network.oss.OssUploader;
import app.verify.network.VerifyCallback;
import app.capture.CountdownTimer;
import app.capture.FaceDatFiles;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTFragmentCallBack;
import com.dtf.face.camera.CameraSurfaceView;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.DeviceSetting;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.Upload;
import com.dtf.face.network.model.BisBehavCommon;
import com.dtf.face.network.model.BisBehavLog;
import com.dtf.face.network.model.BisBehavTask;
import com.dtf.face.network.model.BisBehavToken;
import com.dtf.face.network.model.BisClientInfo;
import com.dtf.face.network.model.Blob;
import com.dtf.face.network.model.BlobElem;
import com.dtf.face.network.model.FaceInfo;
import com.dtf.face.network.model.Meta;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.network.model.RuntimeInfo;
import com.dtf.face.network.model.Score;
import com.dtf.face.network.model.ValidateContent;
import com.dtf.face.network.model.ValidateData;
import com.dtf.face.network.model.ValidateParams;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.HandlerThreadPool;
import com.dtf.toyger.base.algorithm.TGFaceAttr;
import com.dtf.toyger.base.face.ToygerFaceService;

import faceverify.AudioDownloadTask;
import faceverify.AudioPlayer;
import faceverify.CryptoUtils;
import faceverify.FaceDetectResult;
import faceverify.RsaCipher;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 完成Toyger算法的业务处理
 */
public class FaceScanPresenter implements FacePresenter {

    /**
     * Joins an error code and its extra text into one message payload: sendErrorCode("Z1012", "x")
     * posts "Z1012~_~x", and onErrorCode splits it back into "Z1012" and "x".
     */
    public static final String CODE_SPLIT_SIGN = "~_~";
    /**
     * Tip code handled next to the 1 to 15 tip codes; getPromptTitle maps it to the photinus
     * prompt text.
     */
    public static final int TG_TIPS_DO_PHOTINUS = 100;

    /**
     * 当前页面状态
     */
    public static int STATUS_INIT = 0;
    /**
     * Set by onPause; cleanAndRetryFaceScan restarts the raw camera preview only when it finds
     * this status.
     */
    public static int STATUS_PAUSE = 1;
    /**
     * Set by onStop; onResume treats coming back from it as the user leaving (Z1008), and onPause
     * returns early while it is set.
     */
    public static int STATUS_STOP = 2;

    /**
     * Reset in initToyger once init succeeds; onFaceComplete logs the time since then as scanCost.
     */
    public long faceScanStartTime = System.currentTimeMillis();
    /**
     * Read in onDestroy to log how long the screen lived.
     */
    public long activityStartTime = System.currentTimeMillis();

    /**
     * 当前页面状态 , 当前状态
     */
    public int pageStatus = STATUS_INIT;

    /**
     * Every UI change goes through this fragment; both onCreate and onViewAttach assign it, so it
     * is set before initToyger runs.
     */
    public IDTFragment mBizFragment;
    /**
     * Clip name set by soundPlay and read later by audioRunnable, so the latest tip's clip is the
     * one that gets loaded or played.
     */
    public String fileName;
    /**
     * Tip code of the last clip queued, -1 before any; showFaceTips skips soundPlay while the same
     * tip keeps arriving.
     */
    public int currentAudio = -1;
    /**
     * Number of user retries in this session: set to 0 after init succeeds, raised in
     * cleanAndRetryFaceScan, and compared with coll.retry in checkRetryCount.
     */
    public int faceScanRetryCnt = 0;
    /**
     * Timer for the current attempt; retryFaceScan replaces it on each retry, and pause, cancel
     * and resume calls act on whichever one is current.
     */
    public CountdownTimer mCountDown;

    public Activity mActivity;
    /**
     * Last UI action sent with message 914; starting at -1 makes the first computed action differ
     * from it.
     */
    public int currentShowAction = -1;
    /**
     * Created on attach, or lazily by onBackPressed, so the close button and back key open the
     * same exit dialog.
     */
    public IDTFragment.ICloseCallBack closeCallBack;
    /**
     * Set by the fragment's elder-audio switch; voice tips play only while it is true, and
     * showMessageBox stops the player when it is true.
     */
    public boolean isAudioOpen = false;

    public FrameLayout mCameraContainer;
    /**
     * Created once by initCameraView; its null state makes startPreview and onCameraSizeChanged
     * skip their work and sends initToyger to Z1001.
     */
    public CameraSurfaceView mCameraSurfaceView;
    /**
     * Overlay added after the surface view, so it draws on top; it stays GONE until message 913
     * shows the reduced face image.
     */
    public ImageView mAvatarView;

    public FrameLayout mPhotinusContainer;
    /**
     * Plain view whose background shows the color sent with message 912.
     */
    public View mPhotinusView;

    /**
     * Only stores references and resets the status; capture starts later in onViewAttach.
     */
    @Override
    public void onCreate(IDTFragment fragment, Activity activity) {
        mBizFragment = fragment;
        mActivity = activity;
        pageStatus = STATUS_INIT;
    }

    /**
     * Rebinds the fragment and activity, installs the close callback and the elder-audio switch,
     * and only then calls initToyger to start preview and capture.
     */
    @Override
    public void onViewAttach(IDTFragment fragment, Activity activity) {
        mBizFragment = fragment;
        mActivity = activity;

        closeCallBack = getCloseCallBack();
        mBizFragment.setCloseCallBack(closeCallBack);
        mBizFragment.setDTCallBack(new IDTFragment.IDTCallBack() {
            @Override
            public void onElderAudioSwitch(boolean isOpen) {
                isAudioOpen = isOpen;
            }
        });

        initToyger();
    }

    @Override
    public void onStart() {   }

    /**
     * Reports a user exit when the screen comes back after onStop, logged as pressBackClose.
     */
    @Override
    public void onResume() {
        if (pageStatus == STATUS_STOP) {
            Logger.instance.log(3, "userBack", "type", "pressBackClose");
            sendErrorCode("Z1008");
        }
    }

    /**
     * The fragment gets the back key first; while a dialog is up nothing happens; otherwise the
     * exit dialog opens. Every path returns true, so the activity never handles back by itself.
     */
    @Override
    public boolean onBackPressed() {
        if (mBizFragment.onBackPressed()) {
            return true;
        }
        if (mBizFragment.hasShowMessageBox()) {       //messageBox显示时 不处理后退
            return true;
        }
        if (closeCallBack == null) {
           closeCallBack = getCloseCallBack();
        }
        // The exit is not immediate: onClose only opens the confirm dialog, and Z1008 is sent only
        // if the user presses OK.
        closeCallBack.onClose();
        //认为已经处理了, 不再处理后续事情
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Pausing during capture stops the camera, cancels the countdown and offers a retry.
     */
    @Override
    public void onPause() {
        WorkState workState = FaceVerifyState.instance.workState;
        // Returns at once when already stopped or once capture has reached RET, FACE_COMPLETED or
        // PHOTINUS, so a later phase is not interrupted and no retry dialog appears.
        if (pageStatus == STATUS_STOP || WorkState.RET == workState || WorkState.FACE_COMPLETED == workState || WorkState.PHOTINUS == workState) {
           return;
        }
        if (mCameraSurfaceView != null) {
            // Acts on the raw camera and not on stopPreview(), so the fragment gets no
            // onCameraPreviewEnd and cleanAndRetryFaceScan can later call startPreview on the same
            // camera. Any Throwable is ignored so the rest of the pause still runs.
            CameraController cc = mCameraSurfaceView.getCameraInterface();
            if (cc != null && cc.getCamera() != null) {
                try {
                    cc.getCamera().stopPreview();
                } catch (Throwable ignore) {
                }
            }
        }

        if (mCountDown != null) {
            mCountDown.cancel();
        }

        // checkRetryCount returns false both after capture and when the retry limit is hit, and in
        // the second case it has already shown its own limit dialog, so only one dialog appears
        // here.
        boolean showRet = checkRetryCount();
        if (showRet) {
            showMessageBox(getString(R.string.dtf_message_box_title_operation_fail),    //失败
                    "", getString(R.string.dtf_message_box_btn_retry_ok), getString(R.string.dtf_message_box_btn_retry_exit), new IDTFragmentCallBack.MessageBoxCallBack() {   //重试
                        @Override
                        public void onCancel() {
                            Logger.instance.log(3,"userBack","type","pressCloseButton");
                            sendErrorCode("Z1008");
                        }

                        @Override
                        public void onOK() {
                            cleanAndRetryFaceScan();
                        }
                    });
        }

        // Set after the dialog so cleanAndRetryFaceScan, when run from that dialog's OK, sees
        // STATUS_PAUSE and restarts the preview.
        pageStatus = STATUS_PAUSE;
    }

    /**
     * Tears down the session: stops the timer, releases the service, buffers and face bitmap,
     * detaches the handler, drops the shared references and replaces the uploaded-file list.
     */
    @Override
    public void onDestroy() {
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        FaceVerifyState state = FaceVerifyState.instance;
        ToygerFaceService toygerService = state.toygerService;
        if (toygerService != null) {
            try {
                toygerService.release();
            } catch (Exception ignore) {
            }
        }
        // Both buffer lists are released here as well as at the start of each initToyger, so a new
        // session never inherits the old buffers.
        state.releaseBuffers(state.videoBuffers);
        state.releaseBuffers(state.audioBuffers);

        Bitmap bitmap = state.faceBitmap;
        // Recycles the bitmap only if it is not already recycled, then drops the reference so
        // showAvatar never draws a recycled bitmap.
        if(null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            state.faceBitmap = null;
        }

        // The handler is cleared and set to null while holding the state's monitor, so other code
        // that synchronizes on the state sees both steps as one.
        synchronized (state) {
            if (null != state.uiHandler) {
                // Every queued runnable and message (903, 910, 914 ...) is dropped, so none runs
                // on the destroyed page.
                state.uiHandler.removeCallbacksAndMessages(null);
                state.uiHandler = null;
            }
        }
        state.verifyContent = null;
        state.verifyContentSig = null;
        state.cameraController = null;
        state.toygerService = null;
        state.faceAttr = null;

        OssUploader uploader = OssUploader.instance;
        // uploadedFiles is guarded by uploader.lock and replaced with an empty list, so the next
        // session starts with no object keys from this one.
        synchronized (uploader.lock) {
            uploader.uploadedFiles = new ArrayList<>();
        }

        long endTime = System.currentTimeMillis();
        Logger.instance.log(3, "destroyToygerActivity", "timeCost", Long.toString(endTime - activityStartTime));
        // Drops this presenter's own queued messages and runnables, such as a pending
        // audioRunnable or a delayed 914, so none of them runs after destroy.
        uiControlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Marks the page stopped and hides any dialog, so onResume and onPause can tell later that the
     * user left.
     */
    @Override
    public void onStop() {
        pageStatus = STATUS_STOP;
        mBizFragment.hideMessageBox();
    }


    /**
     * Builds the camera view, starts the preview, resets the shared state, sets up the service and
     * its parameters, then starts the countdown; each failure falls through to Z1001.
     */
    public void initToyger() {
        Logger.instance.log(3, "faceScan", "status", "start preview");

        SgomInfoManager.updateSgomInfo(-11706411, null);
        //初始化筑模
        FaceVerifyState faceVerifyState = FaceVerifyState.instance;
        if (null == faceVerifyState) {
            return;
        }
        // The view must exist before startPreview; if the fragment has no camera container,
        // mCameraSurfaceView stays null and the whole block is skipped.
        initCameraView();
        startPreview();
        if (null != mCameraSurfaceView) {
            Context context = mActivity;
            Handler uiHandler = uiControlHandler;
            CameraController cameraController = mCameraSurfaceView.getCameraInterface();
            // The service gets the application context, not the activity, whenever an activity is
            // set.
            if(null != context) {
                context = context.getApplicationContext();
            }

            // 重置上一次采集留下的状态
            faceVerifyState.faceBitmap = null;
            faceVerifyState.workState = WorkState.INIT;
            // A new AtomicBoolean object is assigned rather than resetting the old one, so code
            // still holding the previous flag keeps its old value.
            faceVerifyState.stopFlag = new AtomicBoolean(false);
            faceVerifyState.resultSent = false;
            faceVerifyState.verifyVideoPath = "";
            faceVerifyState.photinusVideo = true;
            faceVerifyState.smoothTransition = true;
            faceVerifyState.colorInfoPath = null;
            faceVerifyState.colorVideoPath = null;
            faceVerifyState.videoRecording = false;
            faceVerifyState.firstFrame = true;
            faceVerifyState.photinusRecorder = null;
            faceVerifyState.frameCount = 0;
            faceVerifyState.lastFrameData = null;
            faceVerifyState.releaseBuffers(faceVerifyState.videoBuffers);
            faceVerifyState.releaseBuffers(faceVerifyState.audioBuffers);

            // Removes the cached Phontinus files and the earlier verify video zip and mp4, so the
            // output of an earlier capture is not picked up in this one.
            Context appContext = ConfigManager.getInstance().context;
            if (appContext != null) {
                MediaUtils.clearDirectoryContents(new File(appContext.getCacheDir(),"Phontinus"));

                String verifyZipFileName = appContext.getFilesDir().getAbsolutePath() + File.separator + "toyger_verify_video.zip";
                MediaUtils.deleteFileByPath(verifyZipFileName);

                String verifyMp4FileName = appContext.getFilesDir().getAbsolutePath() + File.separator + "toyger_verify_video.mp4";
                MediaUtils.deleteFileByPath(verifyMp4FileName);
            }

            // Publishing the handler lets capture code post messages 901 to 914 to this presenter;
            // onDestroy clears it again under the state lock.
            faceVerifyState.uiHandler = uiHandler;
            faceVerifyState.cameraController = cameraController;

            boolean initToygerSuccess = true;
            faceVerifyState.toygerService = new ToygerFaceService();

            // A false return from init leaves initToygerSuccess false, so control skips the config
            // steps and ends in Z1001.
            if (!faceVerifyState.toygerService.init(context, false, faceVerifyState)) {
                initToygerSuccess = false;
            } else {
                AndroidClientConfig cfg = ConfigManager.getInstance().getAndroidClientConfig();
                if(null != cfg ) {
                    // Photinus settings from config override the defaults set above (photinusVideo
                    // and smoothTransition true); without a photinus config those defaults stay.
                    Upload upload = cfg.getPhotinusCfg();
                    if (null != upload) {
                        faceVerifyState.photinusVideo = upload.photinusVideo;
                        faceVerifyState.photinusType = upload.photinusType;
                        faceVerifyState.smoothTransition = upload.enableSmoothTransition;
                    }
                }

                try {
                    // A recorder is built only for photinus video; any Throwable while building it
                    // is logged and makes init fail.
                    if (faceVerifyState.photinusVideo) {
                        faceVerifyState.photinusRecorder = new PhotinusRecorder();
                    }
                } catch (Throwable e) {
                    Logger.instance.log(4, "ClientConfigError", "status", Log.getStackTraceString(e));
                    initToygerSuccess = false;
                }

                if (initToygerSuccess) {
                    if (cfg != null) {
                        // face.dat is added only when the file is found and read; a missing or
                        // unreadable file is skipped and init still succeeds.
                        File faceDat = FaceDatFiles.getFaceDatFile(ConfigManager.getInstance().context);
                        if (faceDat != null) {
                            byte[] faceDatBytes = MediaUtils.readFileBytes(faceDat.getAbsolutePath());
                            if (faceDatBytes != null) {
                                faceVerifyState.toygerParams.put("toyger.face.dat", faceDatBytes);
                            }
                        }
                        // algorithmConfig and uploadConfig go in as JSON strings, or as empty
                        // strings when config lacks those sections.
                        faceVerifyState.toygerParams.put("porting", "JRCloud");
                        faceVerifyState.toygerParams.put("pubkey", faceVerifyState.getPubKey());
                        faceVerifyState.toygerParams.put("meta_serializer", Integer.toString(1));
                        faceVerifyState.toygerParams.put("LocalMatchingCommand", cfg.getVerifyMode());
                        faceVerifyState.toygerParams.put("algorithmConfig", cfg.getAlgorithm() != null ? cfg.getAlgorithm().toJSONString() : "");
                        faceVerifyState.toygerParams.put("uploadConfig", cfg.getUpload() != null ? cfg.getUpload().toJSONString() : "");
                        // workState becomes FACE_CAPTURING only after every parameter is in place;
                        // with a null config it stays INIT and init fails.
                        faceVerifyState.workState = WorkState.FACE_CAPTURING;
                    } else {
                        Logger.instance.log(4, "ClientConfigError", "status", "ClientCfg null");
                        initToygerSuccess = false;
                    }
                }
            }

            // On success the retry count goes back to 0, the start time is taken and a new
            // countdown is created; the return skips the Z1001 report below.
            if (initToygerSuccess) {
                Logger.instance.log(3, "faceScan", "status", "faceScan init Success");
                faceScanRetryCnt = 0;
                faceScanStartTime = System.currentTimeMillis();
                retryFaceScan();
                return;
            }
        }

        // Reached when the camera view is missing, toyger init fails, the recorder cannot be built
        // or the client config is null.
        Logger.instance.log(3, "faceScan", "status", "init toyger presenter fail");
        sendErrorCode("Z1001");
    }

    /**
     * Builds the exit confirmation: OK logs pressCloseButton and sends Z1008, and Cancel adds
     * nothing to the resume that showMessageBox's wrapper already does.
     */
    public IDTFragment.ICloseCallBack getCloseCallBack() {
        return new IDTFragment.ICloseCallBack() {
            @Override
            public void onClose() {
                boolean showMessageBox = showMessageBox(getString(R.string.dtf_message_box_title_exit_tip),
                        getString(R.string.dtf_message_box_message_exit_tip),
                        getString(R.string.dtf_message_box_btn_ok_tip),
                        getString(R.string.dtf_message_box_btn_cancel_tip), new IDTFragmentCallBack.MessageBoxCallBack() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onOK() {
                                Logger.instance.log(3, "userBack", "type", "pressCloseButton");
                                sendErrorCode("Z1008");
                            }

                        });
                // As soon as the dialog is shown, before the user answers, the device session and
                // the service are reset; reset exceptions are ignored.
                if (showMessageBox) {
                    DeviceSession.instance.reset();
                    ToygerFaceService toygerService = FaceVerifyState.instance.toygerService;
                    if (toygerService != null) {
                        try {
                            toygerService.reset();
                        } catch (Exception ignore) {
                        }
                    }

                }
            }
        };
    }


    public boolean isViewActive(){
        return mBizFragment.isActive();
    }

    /**
     * Idempotent: after the first successful call it returns true at once. It returns false when
     * the fragment gives no camera container.
     */
    public boolean initCameraView() {
        if(null != mCameraSurfaceView) {
            return true;
        }

        mCameraContainer = mBizFragment.getCameraContainer();
        if (mCameraContainer == null) {
            return false;
        }
        mCameraContainer.setVisibility(View.VISIBLE);

        mCameraSurfaceView = new CameraSurfaceView(mActivity, null);
        mAvatarView = new ImageView(mActivity, null);
        // Kept hidden and set to stretch (FIT_XY) so the reduced face image fills the whole
        // preview area when showAvatar(true) runs.
        mAvatarView.setVisibility(View.GONE);
        mAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Both children fill the container, and the avatar is added second so it sits above the
        // camera surface.
        mCameraContainer.addView(mCameraSurfaceView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mCameraContainer.addView(mAvatarView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return true;
    }

    /**
     * Same one-time pattern as initCameraView: the colored view is created only once, and the
     * method returns false when there is no photinus container.
     */
    public boolean initPhotinusView(){
        if(null != mPhotinusView) {
            return true;
        }
        mPhotinusContainer = mBizFragment.getPhotinusContainer();
        if (mPhotinusContainer == null) {
            return false;
        }
        mPhotinusContainer.setVisibility(View.VISIBLE);

        mPhotinusView = new View(mActivity, null);

        mPhotinusContainer.addView(mPhotinusView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return true;
    }

    /**
     * Creates the countdown for one capture attempt; it is called on init success and again
     * through message 910 after every retry.
     */
    public void retryFaceScan(){
        int totalTime = 20;   //设置人脸采集超时时间
        AndroidClientConfig config = ConfigManager.getInstance().getAndroidClientConfig();
        // The limit is 20 seconds unless config gives a positive coll.time: with coll.time 0 it
        // stays 20, with 30 it becomes 30.
        if (null != config && null != config.getColl() && config.getColl().time > 0) {
            totalTime = config.getColl().time;
        }
        final int lastTotalTime = totalTime;
        CountdownTimer.CountdownListener listener = new CountdownTimer.CountdownListener() {
            @Override
            public void onCountDownUpdate(int lastTime) {
                // Timer callbacks can arrive off the main looper; such calls are re-posted through
                // uiControlHandler and return, so the fragment is only touched from the main
                // looper.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    uiControlHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCountDownUpdate(lastTime);
                        }
                    });
                    return;
                }
                mBizFragment.onTimeChanged(lastTime, lastTotalTime);
            }

            @Override
            public void onCountdownCompleted() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    uiControlHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCountdownCompleted();
                        }
                    });
                    return;
                }
                // On timeout a retry dialog is shown only when retries remain and capture has not
                // finished; otherwise checkRetryCount has already shown the limit dialog or
                // nothing at all.
                if (checkRetryCount()) {
                    int resId = R.string.dtf_message_box_title_retry_face_scan;
                    // Any status other than STATUS_INIT, meaning paused or stopped, turns the
                    // title into the operation-failed text.
                    if(pageStatus != STATUS_INIT) {
                       resId =  R.string.dtf_message_box_title_operation_fail;
                   }
                    showMessageBox(getString(resId),    //重试
                            getString(R.string.dtf_message_box_message_retry_face_scan),
                            getString(R.string.dtf_message_box_btn_retry_ok), null, new IDTFragmentCallBack.MessageBoxCallBack() {
                                @Override
                                public void onCancel() {
                                    Logger.instance.log(3, "faceScan", "status", "time out, user back");
                                    sendErrorCode("Z1005");
                                }

                                @Override
                                public void onOK() { cleanAndRetryFaceScan(); }
                            });
                }
            }
        };

        mCountDown = new CountdownTimer(totalTime, listener);
    }

    public void startPreview() {
        showAvatar(false);

        FaceVerifyState fvs = FaceVerifyState.instance;
        if (null != fvs && null != mCameraSurfaceView) {
            mCameraSurfaceView.setVisibility(View.VISIBLE);
            // Static value, so it applies to every camera set up afterwards in the process, not
            // only this one.
            CameraConfig.defaultSize = 600;
            CameraSurfaceView surfaceView = mCameraSurfaceView;
            surfaceView.g = new DeviceSetting();
            CameraController cameraImpl = CameraSurfaceView.getCameraImpl();
            CameraSurfaceView.b_4 = cameraImpl;
            // The camera is initialised only when getCameraImpl returns an implementation; with
            // none, the view is still shown and the fragment still told preview began.
            if (cameraImpl != null) {
                cameraImpl.initCamera(mActivity, true, true, surfaceView.g);
            }
            // Registers the shared state as the camera callback.
            mCameraSurfaceView.setCameraCallback(fvs);
        }
        // Called even when the surface view is missing, so the fragment's preview UI always
        // begins.
        mBizFragment.onCameraPreviewBegin();
    }

    public void stopPreview() {

        // Goes through the controller's own stopPreview, unlike onPause, and always tells the
        // fragment that preview ended.
        CameraController cc = mCameraSurfaceView != null ? mCameraSurfaceView.getCameraInterface() : null;
        if (null != cc) {
            cc.stopPreview();
        }
        mBizFragment.onCameraPreviewEnd();
    }

    public void startPhotinus() {
        initPhotinusView();
        mBizFragment.onPhotinusBegin();
    }

    public void onChangePhotinusColor(int color){
        if(null != mPhotinusView) {
            // The color is the ARGB int carried in msg.arg1 of message 912; the fragment is
            // notified even before the view exists.
            mPhotinusView.setBackgroundColor(color);

        }
        mBizFragment.onPhotinusColorUpdate(color);

    }

    public void onCameraSizeChanged(double width, double height) {
        if(null != mCameraSurfaceView) {
            mBizFragment.onCameraSizeChanged(width,height);
            // Only acts once the surface view exists; the int sizes from message 901 arrive here
            // widened to double.
            mCameraSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Handles message 902: ends preview and countdown first so neither runs during upload, then
     * uploads to OSS or submits directly.
     */
    private void onFaceComplete() {

        long costTime = System.currentTimeMillis() - faceScanStartTime;
        Logger.instance.log(3, "faceScan", "status", "face completed", "scanCost", String.valueOf(costTime));
        stopPreview();

        if (null != mCountDown) {
            mCountDown.cancel();
        }

        Logger.instance.log(3, "uploadFaceImage", "status", "start upload face image");
        if (ConfigManager.getInstance().isUseOss()) {
            uploadOss();
        } else {
            // Without OSS there is nothing to upload, so submission runs on the shared executor
            // with isOssError false, off the handler's thread.
            ExecutorHolder.executor.execute(new Runnable() {
                @Override
                public void run() {
                    onFilesUploadSuccess(false);
                }
            });
        }
    }

    public void uploadOss() {
        byte[] faceImage = FaceVerifyState.instance.getFaceImage();
        // No face image is reported as Z6004, and a missing OSS config as Z1025, which
        // showErrorMsgBox treats as a network error.
        if (null == faceImage) {
            sendErrorCode("Z6004");
            return;
        }
        OSSConfig ossConfig = ConfigManager.getInstance().ossConfig;
        if (null == ossConfig) {
            Logger.instance.log(4, "uploadFaceImage", "status", "false", "errMsg", "ossConfig is invalid");
            sendErrorCode("Z1025");
            return;
        }

        OssUploader uploader = OssUploader.instance;
        // The uploaded-file list is replaced under its lock before new uploads are queued, so
        // earlier keys are not mixed with this attempt's.
        synchronized (uploader.lock) {
            uploader.uploadedFiles = new ArrayList<>();
        }
        // Queues the uploads at fixed indexes 0, 1, 2 and 5, which generateVerifyContent later
        // reads back with getObjectKey.
        generateOSSContent(faceImage, ossConfig);

        OssUploader.instance.startUpload(ConfigManager.getInstance().context, new OssUploader.OssUploadCallback(){
            @Override
            public boolean onUploadSuccess(int idx, String ossKey, String type) {
                return true;
            }

            @Override
            public boolean onUploadError(int idx, String ossKey, String type, String msg) {
                Logger.instance.log(4, "ossUploadFileError", "idx", StringUtils.concatInt("", idx), "fileName", type, "errMsg", msg);
                // Only the InvalidAccessKeyId message, matched case-insensitively, reports Z6003;
                // other errors are logged and the outcome is left to onFinish.
                if ("InvalidAccessKeyId".equalsIgnoreCase(msg)) {
                    sendErrorCode("Z6003");
                }
                return false;
            }

            @Override
            public void onFinish(int totalCnt, int successCnt) {
                onOSSUploadFinish(totalCnt, successCnt);
            }
        });
    }

    private void onErrorCode(String messageStr) {
        boolean showBox = ConfigManager.getInstance().showErrorBox;
        String errorCode = messageStr, extra = "";
        // "Z1012~_~timeout" gives code Z1012 and extra "timeout"; "~_~x" gives an empty code that
        // becomes Z1000 below.
        if (messageStr.contains(CODE_SPLIT_SIGN)) {
            String[] errorCodeSet = messageStr.split(CODE_SPLIT_SIGN);
            errorCode = errorCodeSet[0];
            extra = errorCodeSet[1];
        }
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "Z1000";
        }
        mBizFragment.onVerifyEnd();

        // The bare code "3003" skips the dialog and is sent at once with its extra.
        boolean cancelWithZ3003 = errorCode.equals("3003");
        if (showBox && !cancelWithZ3003) {
            final String finalErrorCode = errorCode;
            // If a dialog shows, the result is sent only from its OK button, and without the
            // extra; Cancel sends nothing.
            boolean showErrorBox = showErrorMsgBox(finalErrorCode, new IDTFragmentCallBack.MessageBoxCallBack() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOK() {
                    sendResponseAndFinish(finalErrorCode, "");
                }
            });
            // Codes outside the three dialog groups, or any code arriving while another dialog is
            // open, are sent at once, also without the extra.
            if (!showErrorBox) {
                sendResponseAndFinish(errorCode, "");
            }
        } else {
            // With error boxes turned off in config, the extra text is kept in the result.
            sendResponseAndFinish(errorCode, extra);
        }
    }

    public boolean showErrorMsgBox(String errorCode, IDTFragmentCallBack.MessageBoxCallBack callBack) {
        //网络类错误
        if (errorCode.equalsIgnoreCase("Z1025") || errorCode.equalsIgnoreCase("Z1028") || errorCode.equalsIgnoreCase("Z1026")
                || errorCode.equalsIgnoreCase("Z1027") || errorCode.equalsIgnoreCase("Z1011") || errorCode.equalsIgnoreCase("Z1012")) {
            // Each group shares one dialog with only an OK button; the comparison ignores case, so
            // "z1025" matches too.
            return showMessageBox(getString(R.string.dtf_message_box_title_network),
                    getString(R.string.dtf_message_box_message_network),
                    getString(R.string.dtf_message_box_btn_ok_tip), null, callBack);
        }
        //系统错误
        if (errorCode.equalsIgnoreCase("Z1001") || errorCode.equalsIgnoreCase("Z1013") || errorCode.equalsIgnoreCase("Z1023")) {
            return showMessageBox(getString(R.string.dtf_message_box_title_sys_error),
                    getString(R.string.dtf_message_box_message_sys_error),
                    getString(R.string.dtf_message_box_btn_ok_tip), null, callBack);
        }
        //设备不支持
        if (errorCode.equalsIgnoreCase("Z1002") || errorCode.equalsIgnoreCase("Z1020") || errorCode.equalsIgnoreCase("Z1021")
                || errorCode.equalsIgnoreCase("Z1018") || errorCode.equalsIgnoreCase("Z1004") || errorCode.equalsIgnoreCase("Z1003")) {
            return showMessageBox(getString(R.string.dtf_message_box_title_not_support),
                    getString(R.string.dtf_message_box_message_not_support),
                    getString(R.string.dtf_message_box_btn_ok_tip), null, callBack);
        }
        // Unlisted codes return false; a listed code can also return false when showMessageBox
        // refuses because a dialog is already open.
        return false;
    }

    private void pauseFaceScanProcess(boolean pause) {
        // Pausing while already in PAUSE only pauses the timer and keeps prevWorkState, so the
        // saved state is never overwritten with PAUSE.
        if (pause && WorkState.PAUSE == FaceVerifyState.instance.workState) {
            if (null != mCountDown) {
                mCountDown.pause();
            }
        } else {
            if (pause) {
                if (null != mCountDown) {
                    mCountDown.pause();
                }
                // Example: during FACE_CAPTURING a dialog saves FACE_CAPTURING here and sets
                // PAUSE; either button restores FACE_CAPTURING.
                prevWorkState = FaceVerifyState.instance.workState;
                FaceVerifyState.instance.workState = WorkState.PAUSE;
            } else {
                if (null != mCountDown) {
                    // The countdown resumes by passing it a message from its own handler directly.
                    mCountDown.handleMessage(mCountDown.handler.obtainMessage());
                }
                FaceVerifyState.instance.workState = prevWorkState;
            }
        }
    }

    public boolean checkRetryCount() {
        WorkState state = FaceVerifyState.instance.workState;
        // After capture (FACE_COMPLETED or PHOTINUS) no retry is offered and no dialog shown.
        if (WorkState.FACE_COMPLETED == state || WorkState.PHOTINUS == state) {
            return false;
        }

        //配置平台设置重试次数；如果不设置默认为4
        int maxRetryCount = 4;
        AndroidClientConfig config = ConfigManager.getInstance().getAndroidClientConfig();
        if (null != config && null != config.getColl()) {
            // A configured coll.retry replaces the default even when it is 0, which puts the first
            // check at the limit.
            maxRetryCount = config.getColl().retry;
        }

        // Example with retry 2: after two retries faceScanRetryCnt is 2, so the limit dialog
        // appears and its OK sends Z1006.
        if (faceScanRetryCnt >= maxRetryCount) {
            showMessageBox(getString(R.string.dtf_message_box_title_retry_face_scan_time_out),   //重试超限
                    getString(R.string.dtf_message_box_message_retry_face_scan_time_out),   //超过次数
                    getString(R.string.dtf_message_box_message_btn_retry_ok_time_out),
                    null, new IDTFragmentCallBack.MessageBoxCallBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOK() {
                            Logger.instance.log(3, "faceScan", "status", "time out, not success");
                            sendErrorCode("Z1006");
                        }
                    });

            // False is returned whether or not the limit dialog could be shown, so callers never
            // open a retry dialog on top of it.
            return false;
        }
        return true;
    }

    private void cleanAndRetryFaceScan() {
        // Only a pause from onPause stopped the raw camera preview, so only then is it restarted
        // here; failures are ignored.
        if (STATUS_PAUSE == pageStatus) {
            if (mCameraSurfaceView != null) {
                CameraController cc = mCameraSurfaceView.getCameraInterface();
                if (cc != null && cc.getCamera() != null) {
                    try {
                        cc.getCamera().startPreview();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        pageStatus = STATUS_INIT;
        SgomInfoManager.updateToken();
        // Logs the count before it is raised, so the first retry logs 0.
        Logger.instance.log(3, "faceScan", "status", "time out, user retry:" + faceScanRetryCnt + DeviceSession.instance.getSessionId());
        faceScanRetryCnt += 1;
        DeviceSession.instance.reset();
        ToygerFaceService toygerService = FaceVerifyState.instance.toygerService;
        if (toygerService != null) {
            try {
                // The service is told the new retry number, so the first retry passes 1.
                toygerService.retry(faceScanRetryCnt);
            } catch (Exception ignore) {
            }
        }

        mBizFragment.onRetry(faceScanRetryCnt);
        // The new countdown is created through message 910, after this dialog callback returns.
        uiControlHandler.sendEmptyMessage(910);
    }

    private void sendResponseAndFinish(String errCode, String extra) {
        Logger.instance.log(3, "ToygerActivityClose", "errCode", errCode);

        // The result is sent before finish(), so it is delivered even though the activity is
        // closing.
        FaceVerifyState.instance.sendResult(errCode, extra);
        mActivity.finish();
    }

    /**
     * State saved by pauseFaceScanProcess and restored when a dialog closes; null until the first
     * pause.
     */
    public WorkState prevWorkState = null;
    /**
     * Created with no explicit looper, so it runs on the looper of the thread that builds the
     * presenter. Codes used: 901 camera size, 902 face complete, 903 error, 904 tips, 910 retry
     * timer, 911 to 913 photinus begin, color and end, 914 UI action.
     */
    public final Handler uiControlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every code returns true, so unknown codes are consumed silently.
            switch (msg.what) {
                case 904:
                    showFaceTips(msg.arg1, msg.arg2, msg.peekData());
                    break;
                case 903:
                    onErrorCode((String)msg.obj);
                    break;
                case 902:
                    onFaceComplete();
                    break;
                case 910:
                    retryFaceScan();
                    break;
                case 901:
                    onCameraSizeChanged(msg.arg1, msg.arg2);
                    break;
                case 911:
                    startPhotinus();
                    break;
                // End of photinus: freeze the countdown, show the reduced face image over the
                // preview and switch the fragment to its verifying state.
                case 913:
                    if(null != mCountDown){
                        mCountDown.pause();
                    }
                    showAvatar(true);
                    mBizFragment.onPhotinusEnd();
                    mBizFragment.onVerifyBegin();
                    break;
                case 912:
                    onChangePhotinusColor(msg.arg1);
                    break;
                // The action goes to the service only after the 100 ms delay set in
                // updateUiShowAction; service errors are ignored, but the action is still
                // recorded.
                case 914:
                    ToygerFaceService toygerService = FaceVerifyState.instance.toygerService;
                    if (null != toygerService) {
                        try {
                            toygerService.setUiShowAction(msg.arg1);
                        } catch (Exception ignore) {
                        }
                    }
                    currentShowAction = msg.arg1;
                    break;
            }
            return true;
        }
    });

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Tip 5 and 6 share one text; 0, 13 and any other unlisted code give an empty string, so no
     * prompt is shown.
     */
    public String getPromptTitle(int tipCode){
        String faceTips = "";
        if(1 == tipCode) {
            faceTips = getString(R.string.dtf_no_face);
        } else if(2 == tipCode) {
            faceTips = getString(R.string.dtf_distance_too_far);
        } else if(3 == tipCode) {
            faceTips = getString(R.string.dtf_distance_too_close);
        } else if(4 == tipCode) {
            faceTips = getString(R.string.dtf_face_not_in_center);
        } else if(5 == tipCode || 6 == tipCode) {
            faceTips = getString(R.string.dtf_bad_pitch);
        } else if(7 == tipCode) {
            faceTips = getString(R.string.dtf_is_moving);
        } else if(8 == tipCode) {
            faceTips = getString(R.string.dtf_bad_brightness);
        } else if(9 == tipCode) {
            faceTips = getString(R.string.dtf_bad_quality);
        } else if(10 == tipCode) {
            faceTips = getString(R.string.dtf_bad_eye_openness);
        } else if(11 == tipCode) {
            faceTips = getString(R.string.dtf_blink_openness);
        }else if(12 == tipCode){
            faceTips = getString(R.string.dtf_stack_time);
        }else if(14 == tipCode){
            faceTips = getString(R.string.dtf_left_yaw_guide);
        }else if (15 == tipCode){
            faceTips = getString(R.string.dtf_right_yaw_guide);
        }else if (TG_TIPS_DO_PHOTINUS == tipCode){
            faceTips = getString(R.string.dtf_topText_do_photinus);
        }
        return faceTips;
    }

    /**
     * For action type 0, photinus mode always shows its own hint; otherwise the generic hint shows
     * only when a tip is active. Example: photinusVideo false, tip 0 gives "".
     */
    public String getActionTitle(int tipCode , int actionType){
        String actionTitle = "";
        if (actionType == 0) {
            if(FaceVerifyState.instance.photinusVideo) {
                actionTitle = getString(R.string.dtf_face_photinus_comm_tips_text);
            } else if(tipCode != 0 ){
                actionTitle = getString(R.string.dtf_face_comm_tips_text);
            }
        } else if(actionType == 1){
            actionTitle = getString(R.string.dtf_face_comm_tips_text);
        } else if(actionType == 2){
            actionTitle = getString(R.string.dtf_static_message_left_yaw_liveness);
        } else if(actionType == 3){
            actionTitle = getString(R.string.dtf_static_message_right_yaw_liveness);
        }
        return actionTitle;
    }

    /**
     * arg1 is the tip code and arg2 the action type of message 904; the fragment always updates,
     * but audio plays only when the tip changes.
     */
    public void showFaceTips(int tipCode, int actionType, Bundle bundle) {
        String promptTitle = getPromptTitle(tipCode);
        String actionTitle = getActionTitle(tipCode,actionType);

        mBizFragment.onFaceTipsUpdateFace(actionTitle,promptTitle);
        if (isAudioOpen && currentAudio != tipCode) {
            soundPlay(tipCode);
        }

        updateUiShowAction(tipCode);
    }

    private void updateUiShowAction(int tipCode) {
        // 将提示码映射为界面动作
        int newShowAction = 0;
        // Only tips 11, 14, 15 and 17 map to actions 1, 2, 3 and 5; tip 0 keeps the current
        // action, and any other tip resets it to 0.
        if (tipCode == 11) {
            newShowAction = 1;
        } else if (tipCode == 14) {
            newShowAction = 2;
        } else if (tipCode == 15) {
            newShowAction = 3;
        } else if (tipCode == 17) {
            newShowAction = 5;
        } else if (tipCode == 0) {
            newShowAction = currentShowAction;
        } else {
            newShowAction = 0;
        }

        // Repeats are dropped, so a stream of identical tips sends message 914 only once.
        if (currentShowAction == newShowAction) {
            return;
        }

        currentShowAction = newShowAction;

        // Any pending 914 is removed first. Example: tip 14 queues action 2 with a 100 ms delay;
        // if tip 15 arrives sooner, action 2 is dropped and only 3 is sent. Action 0 is sent at
        // once.
        uiControlHandler.removeMessages(914);
        Message msg = Message.obtain(uiControlHandler);
        msg.what = 914;
        msg.arg1 = currentShowAction;
        uiControlHandler.sendMessageDelayed(msg, msg.arg1 == 0 ? 0 : 100);
    }

    /**
     * Loads or plays the clip named by fileName. A clip with no id yet is loaded from the bundled
     * assets if any exist, otherwise from the cache when the mp3 exists and AudioPlayer marks it
     * cached, otherwise it is downloaded from the config's suitable URL map. This runnable plays
     * only clips that already have an id listed as ready.
     */
    public final Runnable audioRunnable = new Runnable() {
        @Override
        public void run() {
            String clipName = fileName;
            AudioPlayer.currentName = clipName;
            if (AudioPlayer.player == null) {
                AudioPlayer.init();
            }
            if (!AudioPlayer.audioIds.containsKey(clipName)) {
                try {
                    Context ctx = ConfigManager.getInstance().context;
                    AssetManager assetManager = ctx.getAssets();
                    String AUDIO_FILE_DIR = "dtf/audio/";
                    // A non-empty asset directory means bundled audio; only when it is empty or
                    // missing are the cache and download paths used.
                    String[] fileNames = assetManager.list(AUDIO_FILE_DIR);
                    if (null == fileNames || fileNames.length <= 0) {
                        File cacheDir = new File(ctx.getCacheDir(), "dtf/face-audio/");
                        boolean cachedFileExists = false;

                        if (new File(cacheDir.getAbsolutePath() + File.separator + clipName + ".mp3").exists() && AudioPlayer.isCached(clipName)) {
                            cachedFileExists = true;
                        }

                        if (!cachedFileExists) {
                            HashMap<String ,String> voiceMetaInfo = new HashMap<String, String>();
                            AndroidClientConfig clientCfg = ConfigManager.getInstance().getAndroidClientConfig();
                            if(null != clientCfg ){
                                HashMap<String,String > cfgVoiceMap = clientCfg.suitable;
                                if(null != cfgVoiceMap) {
                                    voiceMetaInfo = cfgVoiceMap;
                                }
                            }

                            String audioUrl = voiceMetaInfo.get(clipName);
                            // A download starts only when config maps this clip name to a
                            // non-empty URL; otherwise the tip has no sound this time.
                            if(voiceMetaInfo.size() > 0 && !TextUtils.isEmpty(audioUrl)) {
                                ExecutorHolder.executor.execute(new AudioDownloadTask(clipName, audioUrl));
                            }
                        } else {
                            AudioPlayer.load(cacheDir.getAbsolutePath(), clipName, true);
                        }

                    } else {
                        AudioPlayer.load(AUDIO_FILE_DIR, clipName, false);
                    }

                } catch (IOException e) {

                }
            } else if (AudioPlayer.readyIds.contains(AudioPlayer.audioIds.get(clipName))) {
                AudioPlayer.play(AudioPlayer.audioIds.get(clipName));
            }
        }
    };

    /**
     * Only the tips listed here have clips; any other tip returns early and leaves currentAudio
     * and the playing clip unchanged.
     */
    public void soundPlay(int tipCode) {
        switch (tipCode) {
            case 1:///未检测到人脸
                fileName = "dtf_integrity";
                break;
            case 2:///人脸太远
                fileName = "dtf_closer";
                break;
            case 3:///人脸过近
                fileName = "dtf_away";
                break;
            case 5:///角度过大
            case 6:/// 上下晃动幅度过大
                fileName = "dtf_angle";
                break;
            case 8:///光照不均匀
                fileName = "dtf_light";
                break;
            case 11:/// 请眨眨眼
                fileName = "dtf_blink";
                break;
            case 12:///人脸定屏
                fileName = "dtf_stay";
                break;
            case 14:///向左转动
                fileName = "dtf_left_yaw";
                break;
            case 15:///向右转动
                fileName = "dtf_right_yaw";
                break;
            default:
                return;
        }
        // Stopping the current clip and replacing any pending runnable means quickly changing tips
        // queue only the last clip, 16 ms later.
        AudioPlayer.stop();
        uiControlHandler.removeCallbacks(audioRunnable);
        uiControlHandler.postDelayed(audioRunnable, 16);
        currentAudio = tipCode;
    }

    public void sendErrorCode(String errorCode) {
        sendErrorCode(errorCode, null);
    }

    /**
     * The error is not handled here: it is posted as message 903, and onErrorCode runs later on
     * the handler's looper.
     */
    public void sendErrorCode(String errorCode, String extra) {
        Message errorMsg = Message.obtain();
        errorMsg.what = 903;
        errorMsg.obj = errorCode;
        if (extra != null) {
            errorMsg.obj = StringUtils.joinWith(errorCode, CODE_SPLIT_SIGN, extra);
        }
        uiControlHandler.sendMessage(errorMsg);
    }

    /**
     * Returns false without showing anything when a dialog is already open, so callBack never
     * fires for that request; callers use the result to choose another path.
     */
    public boolean showMessageBox(String title, String message, String okTitle, String cancelTitle, final IDTFragmentCallBack.MessageBoxCallBack callBack) {
        if (isAudioOpen) {
            AudioPlayer.stop();
        }

        if (mBizFragment.hasShowMessageBox()) {        //如果已经显示过了，但是还没有处理完成，不再弹出messageBox
            return false;
        }

        // Both buttons resume capture before calling the caller's callback, so timer and workState
        // are restored even when callBack is null.
        boolean onMessageBoxShow =  mBizFragment.onMessageBoxShow(title,message,okTitle,cancelTitle,new IDTFragmentCallBack.MessageBoxCallBack(){
            @Override
            public void onCancel() {
                pauseFaceScanProcess(false);
                if (callBack != null) {
                    callBack.onCancel();
                }
            }

            @Override
            public void onOK() {
                pauseFaceScanProcess(false);
                if (callBack != null) {
                    callBack.onOK();
                }
            }
        });

        // Capture is paused only once the fragment confirms the dialog is shown.
        if(onMessageBoxShow) {
            pauseFaceScanProcess(true);
            return true;
        }

        return false;
    }

    /**
     * Showing the avatar draws the face bitmap at one sixth of each side: 720x960 becomes 120x160,
     * scaled with bitmap filtering, then passed through CryptoUtils.applyEffect.
     */
    private void showAvatar(boolean isShow){
        if(null != mAvatarView) {
            if(!isShow) {
                mAvatarView.setVisibility(View.GONE);
            }else {
                mAvatarView.setVisibility(View.VISIBLE);
                Bitmap finalBitmap = null;
                Bitmap resBitmap = FaceVerifyState.instance.faceBitmap;
                if(null != resBitmap) {
                    try {
                        int width = (int)(resBitmap.getWidth() / 6f);
                        int height = (int)(resBitmap.getHeight() / 6f);
                        finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(finalBitmap);
                        canvas.scale(1f/6f, 1f/6f);
                        Paint paint = new Paint();
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(resBitmap, 0, 0, paint);
                        finalBitmap = CryptoUtils.applyEffect(finalBitmap, 1, true);
                    } catch (OutOfMemoryError e) {
                    }
                }

                // If no bitmap was produced, because faceBitmap was null or allocation ran out of
                // memory, the view becomes visible with whatever image it already had.
                if(null != finalBitmap) {
                    mAvatarView.setImageBitmap(finalBitmap);
                }
            }
        }
    }

    /**
     * Builds the verify request and submits it. isOssError is stored as ossErrorRetry, and the OSS
     * and direct paths fill param.data in different formats.
     */
    public void onFilesUploadSuccess(boolean isOssError) {
        ValidateParams validateParams = generateVerifyContent();
        ZimValidateCallback ongoingCallback = new ZimValidateCallback() {};
        HashMap<String, Object> finalData = new HashMap<>();

        // When SgomInfoManager returns a non-empty value, it is added to the meta JSON as
        // zconfigId; a parse failure leaves metaInfo unchanged.
        String zconfigId = SgomInfoManager.updateSgomInfo(-1910231429, null);
        if (!TextUtils.isEmpty(zconfigId)) {
            try {
                JSONObject metaInfoJson = JSON.parseObject(validateParams.getMetaInfo());
                metaInfoJson.put("zconfigId", zconfigId);
                validateParams.setMetaInfo(metaInfoJson.toJSONString());
            } catch (Exception ignored) {
            }
        }

        finalData.put("validateParams", validateParams);
        finalData.put("ossErrorRetry", isOssError);
        finalData.put("zimValidateCallback", ongoingCallback);

        VerifyCallback apiCallback = new VerifyCallback(validateParams,ongoingCallback);
        finalData.put("callback", apiCallback);
        // OSS path: the payload only refers to uploaded object keys, with one face blob, quality
        // score and collect info, and the behaviour log is encoded but not encrypted.
        if (ConfigManager.getInstance().isUseOss()) {
            ValidateParams param = (ValidateParams) finalData.get("validateParams");
            String ossFaceFile = param.getOssFaceFile();
            String ossPhotinusMetaFile = param.getOssPhotinusMetaFile();
            String ossPhotinusVideoFile = param.getOssPhotinusVideoFile();
            List<String> voiceAudioFileIds = param.getVoiceAudioFileIds();
            List<String> screenVideoFileIds = param.getScreenVideoFileIds();

            FaceInfo faceInfo = new FaceInfo();
            faceInfo.confidence = String.valueOf(param.getFaceAttrConfidence());
            if (param.getFaceInfo() != null) {
                faceInfo.rect = param.getFaceInfo();
            }
            faceInfo.feaVersion = "1.0";

            BlobElem blobElem = new BlobElem();
            blobElem.subType = "Pano";
            blobElem.idx = 0;
            blobElem.version = "1.0";
            blobElem.type = "face";
            blobElem.faceInfos = new FaceInfo[1];
            blobElem.faceInfos[0] = faceInfo;
            blobElem.content = ossFaceFile;

            Blob blob = new Blob();
            blob.blobVersion = "";
            blob.blobElem = new BlobElem[1];
            blob.blobElem[0] = blobElem;

            Meta meta = new Meta();
            meta.serialize = 1;
            meta.type = "zface";
            meta.score = new Score();
            meta.score.quality = param.getFaceAttrQuality();
            meta.collectInfo = new HashMap<>();
            if (!TextUtils.isEmpty(ossPhotinusMetaFile)) {
                meta.collectInfo.put("photinusMetadataFileId", ossPhotinusMetaFile);
            }
            if (!TextUtils.isEmpty(ossPhotinusVideoFile)) {
                meta.collectInfo.put("photinusVideoFileId", ossPhotinusVideoFile);
            }
            meta.collectInfo.put("voiceAudioFileIds", voiceAudioFileIds);
            meta.collectInfo.put("screenVideoFileIds", screenVideoFileIds);
            try {
                String uploadFaceImageMd5 = param.getUploadFaceImageMd5();
                RuntimeInfo runtimeInfo = new RuntimeInfo();
                runtimeInfo.hash = uploadFaceImageMd5;
                runtimeInfo.algVerison = "";
                meta.collectInfo.put("runtimeInfo", runtimeInfo);
            } catch (Exception ignored) {
            }

            ValidateData validateData = new ValidateData();
            validateData.blob = blob;
            validateData.meta = meta;

            ValidateContent inputContent = new ValidateContent();
            inputContent.content = JSON.toJSONString(validateData);

            //构建BehavLog
            BisBehavLog bisBehavLog = new BisBehavLog();
            BisClientInfo clientInfo = new BisClientInfo();
            clientInfo.setClientVer("2.2.8.1");
            clientInfo.setModel(Build.MODEL);
            clientInfo.setOs("android");
            clientInfo.setOsVer(Build.VERSION.RELEASE);

            ProtocolContent protocolContent = param.getProtocolContent();
            BisBehavToken bisBehavToken = new BisBehavToken();
            if (protocolContent != null) {
                bisBehavToken.setToken(protocolContent.token);
                bisBehavToken.setSampleMode(protocolContent.sampleMode);
                bisBehavToken.setType(protocolContent.type);
            }

            BisBehavCommon bisBehavCommon = new BisBehavCommon();
            bisBehavCommon.setInvtp("normal");
            bisBehavCommon.setTm("");
            bisBehavCommon.setRetry("0");

            ArrayList<BisBehavTask> bisBehavTaskList = new ArrayList<>();

            bisBehavLog.setBehavCommon(bisBehavCommon);
            bisBehavLog.setBehavTask(bisBehavTaskList);
            bisBehavLog.setBehavToken(bisBehavToken);
            bisBehavLog.setClientInfo(clientInfo);

            // With OSS, both signatures are empty strings and the log is only run through
            // MediaUtils.encodeString.
            inputContent.behavLog = MediaUtils.encodeString(JSON.toJSONString(bisBehavLog));
            inputContent.contentSig = "";
            inputContent.behavLogSig = "";
            inputContent.bisToken = "";
            if(null != protocolContent ){
                inputContent.bisToken = protocolContent.token;
            }
            param.setData(JSON.toJSONString(inputContent));
        } else {
            // Direct path: the algorithm's signed content is sent inline, and the behaviour log is
            // encrypted under a fresh random key that is itself encrypted with the RSA public key.
            ValidateParams param = (ValidateParams) finalData.get("validateParams");
            String pubKey = param.getPubKey();

            ValidateContent inputContent = new ValidateContent();
            // Uses the platform default charset to turn the content bytes into a string, and
            // encodes the signature as Base64 on a single line.
            inputContent.content = new String(param.getVerifyContent());
            inputContent.contentSig = Base64.encodeToString(param.getVerifyContentSig(), Base64.NO_WRAP);

            //构建BehavLog
            BisBehavLog bisBehavLog = new BisBehavLog();
            BisClientInfo clientInfo = new BisClientInfo();
            clientInfo.setClientVer("2.2.8.1");
            clientInfo.setModel(Build.MODEL);
            clientInfo.setOs("android");
            clientInfo.setOsVer(Build.VERSION.RELEASE);

            ProtocolContent protocolContent = param.getProtocolContent();
            BisBehavToken bisBehavToken = new BisBehavToken();
            if (protocolContent != null) {
                bisBehavToken.setToken(protocolContent.token);
                bisBehavToken.setSampleMode(protocolContent.sampleMode);
                bisBehavToken.setType(protocolContent.type);
                String apdidToken = SgomInfoManager.getTokenResult(param.getContext());
                bisBehavToken.setApdidToken(TextUtils.isEmpty(apdidToken) ? "" : apdidToken);
            }

            BisBehavCommon bisBehavCommon = new BisBehavCommon();
            bisBehavCommon.setInvtp("normal");
            bisBehavCommon.setTm("");
            bisBehavCommon.setRetry("0");

            ArrayList<BisBehavTask> bisBehavTaskList = new ArrayList<>();

            bisBehavLog.setBehavCommon(bisBehavCommon);
            bisBehavLog.setBehavTask(bisBehavTaskList);
            bisBehavLog.setBehavToken(bisBehavToken);
            bisBehavLog.setClientInfo(clientInfo);

            try{
                // A new 16-byte key for each request; only its RSA-encrypted form leaves the
                // device, in behavLogSig.
                SecureRandom secureRandom = new SecureRandom();
                byte[] keyBuff = new byte[16];
                secureRandom.nextBytes(keyBuff);

                byte[] rsaEncryptKeyBuff = RsaCipher.encrypt(RsaCipher.loadPublicKey(pubKey), keyBuff);

                String behavLogHash = "";
                MessageDigest md5 = null;
                try {
                    md5 = MessageDigest.getInstance("MD5");
                    md5.update(JSON.toJSONString(bisBehavLog).getBytes());
                } catch (NoSuchAlgorithmException e) {
                }
                StringBuilder stringBuilder = new StringBuilder();
                if (md5 != null) {
                    byte[] digest = md5.digest();
                    for (byte b : digest) {
                        // Each byte becomes two uppercase hex digits, then the whole string is
                        // lowercased: byte 0x0A gives "0a".
                        stringBuilder.append(String.format("%02X", b));
                    }
                }
                behavLogHash = stringBuilder.toString().toLowerCase();
                HandlerThreadPool.result_image_frame_hash.add(behavLogHash);
                byte[] aesEncryptBehavLog = CryptoUtils.encrypt(JSON.toJSONString(bisBehavLog).getBytes(), keyBuff);

                String tmp = "";
                try {
                    tmp = Base64.encodeToString(aesEncryptBehavLog, Base64.NO_WRAP);
                } catch (Exception ignored) {

                }
                inputContent.behavLog = tmp;

                tmp = "";
                try {
                    tmp = Base64.encodeToString(rsaEncryptKeyBuff, Base64.NO_WRAP);
                } catch (Exception ignored) {

                }
                inputContent.behavLogSig = tmp;
            }catch(Exception e){
                Logger.instance.logError(e);
            }

            inputContent.bisToken = "";
            if(null != protocolContent ){
                inputContent.bisToken = protocolContent.token;
            }
            //get the content json
            String finalContent = JSON.toJSONString(inputContent);
            //生成 最终传递内容
            JSONObject jo = new JSONObject();
            // The final body wraps the content JSON as zimData next to zimId and externParam.
            jo.put("zimId",param.getZimId());
            jo.put("zimData",finalContent);

            JSONObject metaInfo = new JSONObject();
            metaInfo.put("meta_info",param.getMetaInfo());
            byte[] frontImageBitmap = param.getOcrFrontBitmap();

            // Certificate fields are added only when both the OCR info and the front image bytes
            // are present, and the image is sent as Base64 JPEG data.
            if(null != param.getOcrInfo() && null != frontImageBitmap){
                metaInfo.put("cert_name",param.getOcrInfo().name);
                metaInfo.put("cert_no",param.getOcrInfo().num);
                metaInfo.put("cert_type","IDCARD");
                metaInfo.put("identity_type","CERT");
                metaInfo.put("custom_data_type","BASE64_JPG");
                metaInfo.put("custom_data", Base64.encodeToString(frontImageBitmap, Base64.NO_WRAP));
            }

            jo.put("externParam",metaInfo);
            param.setData(jo.toJSONString());
            finalData.put("data", param.getData());
        }
        // In both paths, submission uses the same VerifyCallback built around the validate params.
        ApiClient.getInstance().submitVerify(finalData, apiCallback);
    }

    //上传完成
    public void onOSSUploadFinish(int totalCnt, int successCnt) {
        // Partial success still submits, with ossErrorRetry set: 3 files with 2 uploaded gives
        // true, and 0 of 0 counts as full success.
        if (totalCnt == successCnt) {
            Logger.instance.log(3, "ossUploadFileSuccess", "count", StringUtils.concatInt("", successCnt));
            onFilesUploadSuccess(false);
        } else {
            onFilesUploadSuccess(true);
        }
    }

    /**
     * Queues each file at a fixed index: 0 face image, 1 color info JSON, 2 color video, 5 verify
     * video.
     */
    public void generateOSSContent(byte[] faceImage, OSSConfig ossConfig) {
        OssUploader.instance.upload(0, ossConfig.BucketName, StringUtils.buildString(new StringBuilder(), ossConfig.FileNamePrefix, "_0.jpeg"), faceImage);

        if (FaceVerifyState.instance.photinusVideo) {
            byte[] bytesMetaInfo = MediaUtils.readFileBytes(FaceVerifyState.instance.colorInfoPath);
            byte[] bytesVideoInfo = MediaUtils.readFileBytes(FaceVerifyState.instance.colorVideoPath);

            // The photinus files are uploaded only as a pair; if either cannot be read,
            // photinusVideo is turned off, which also keeps generateVerifyContent from adding
            // photinus keys.
            if (bytesMetaInfo != null && bytesVideoInfo != null) {
                OssUploader.instance.upload(1, ossConfig.BucketName, MediaUtils.buildFileName(ossConfig.FileNamePrefix, "colorinfo", "json"), bytesMetaInfo);
                OssUploader.instance.upload(2, ossConfig.BucketName, MediaUtils.buildFileName(ossConfig.FileNamePrefix, "colorvideo", "mp4"), bytesVideoInfo);
            } else {
                FaceVerifyState.instance.photinusVideo = false;
            }
        }

        String verifyVideoFilePath = FaceVerifyState.instance.verifyVideoPath;

        if (FaceVerifyState.instance.hasVerifyVideo && verifyVideoFilePath != null && !TextUtils.isEmpty(verifyVideoFilePath)) {
            byte[] bytesVerifyVideo = MediaUtils.readFileBytes(verifyVideoFilePath);
            // Files starting with bytes 0x50 0x4b are labelled zip, anything else mp4; the file
            // must be longer than two bytes to be uploaded.
            if (bytesVerifyVideo != null && bytesVerifyVideo.length > 2) {
                String verifyVideoFileType = "mp4";
                if (bytesVerifyVideo[0] == 0x50 && bytesVerifyVideo[1] == 0x4b) {
                    verifyVideoFileType = "zip";
                }
                OssUploader.instance.upload(5, ossConfig.BucketName, MediaUtils.buildFileName(ossConfig.FileNamePrefix, "verifyvideo", verifyVideoFileType), bytesVerifyVideo);
            }
        }
    }

    /**
     * Gathers the session results from FaceVerifyState and ConfigManager into one ValidateParams,
     * using the object keys that generateOSSContent queued.
     */
    public ValidateParams generateVerifyContent(){
        String zimId = ConfigManager.getInstance().zimId;
        TGFaceAttr faceAttr = FaceVerifyState.instance.faceAttr;

        Logger.instance.log(3, "startNetVerify", "status", "start net verify");

        String verifyVideoMd5 = "";
        String verifyVideoOssFile = "";
        // Video MD5 and key 5 are filled only when a verify video exists and its path is
        // non-empty; otherwise both stay empty strings.
        if (FaceVerifyState.instance.hasVerifyVideo) {
            if (!TextUtils.isEmpty(FaceVerifyState.instance.verifyVideoPath)) {
                verifyVideoMd5 = MediaUtils.fileMd5(FaceVerifyState.instance.verifyVideoPath);
                verifyVideoOssFile =  OssUploader.instance.getObjectKey(5);
                Logger.instance.log(3, "makeVideo", "status", "true");
            } else {
                Logger.instance.log(4, "makeVideo", "status", "false");
            }
        }

        String ossFaceFile = "";
        String ossPhotinusMetaFile = "";
        String ossPhotinusVideoFile = "";
        String ossBucketNameStart = "/";

        OSSConfig ossConfig = ConfigManager.getInstance().ossConfig;
        if(null != ossConfig) {
            // Photinus keys get a "/bucket/" prefix: bucket "b" and key "k" give "/b/k". Without
            // an OSS config the prefix is just "/".
            ossBucketNameStart =  StringUtils.buildString(StringUtils.newStringBuilder("/"),ossConfig.BucketName,"/");
        }

        // The face key is stored without the bucket prefix, unlike the photinus keys.
        ossFaceFile = OssUploader.instance.getObjectKey(0);
        if (FaceVerifyState.instance.photinusVideo) {
            ossPhotinusMetaFile = StringUtils.newStringBuilder(ossBucketNameStart).append(OssUploader.instance.getObjectKey(1)).toString();
            ossPhotinusVideoFile = StringUtils.newStringBuilder(ossBucketNameStart).append(OssUploader.instance.getObjectKey(2)).toString();
        }

        OCRInfo ocrInfo = FaceVerifyState.instance.ocrInfo;
        ValidateParams finalParams = new ValidateParams();
        finalParams.setZimId(zimId).setContext(ConfigManager.getInstance().context)
                .setPubKey(FaceVerifyState.instance.getPubKey())
                .setMetaInfo(ConfigManager.getInstance().metaInfo)
                .setUploadFaceImageMd5(FaceVerifyState.instance.faceImageMd5)
                .setProtocolContent(null != ConfigManager.getInstance().protocol? ConfigManager.getInstance().protocol.protocolContent : null)
                .setOssVerifyVideo(verifyVideoOssFile)
                .setOssVerifyVideoMd5(verifyVideoMd5)
                .setOssFaceFile(ossFaceFile)
                .setOssPhotinusMetaFile(ossPhotinusMetaFile)
                .setOssPhotinusVideoFile(ossPhotinusVideoFile);
        byte[] faceImage = FaceVerifyState.instance.getFaceImage();
        finalParams.setFaceImage((null == faceImage || faceImage.length == 0) ? null : BitmapFactory.decodeByteArray(faceImage, 0, faceImage.length))
                .setFaceImage(FaceVerifyState.instance.getFaceImage())
                .setOcrInfo(ocrInfo)
                .setDeviceToken(ConfigManager.getInstance().deviceToken)
                .setOcrFrontBitmap(FaceVerifyState.instance.frontJpgData)
                .setVerifyContent(FaceVerifyState.instance.verifyContent)
                .setVerifyContentSig(FaceVerifyState.instance.verifyContentSig);

        // The detection rect and the face attributes are set only when present, so either may be
        // absent from the request.
        FaceDetectResult result = FaceVerifyState.instance.faceDetectResult;
        Rect faceRect;
        if (null != result && null != (faceRect = result.faceRect)) {
            finalParams.setFaceRect(faceRect);
        }

        if (null != faceAttr) {
            finalParams.setFaceAttrRect(faceAttr.faceRegion);
            finalParams.setFaceAttrConfidence(faceAttr.confidence);
            finalParams.setFaceAttrQuality(faceAttr.quality);
        }
        return finalParams;
    }

}
