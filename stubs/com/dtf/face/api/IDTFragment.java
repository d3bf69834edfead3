// Stand-in for the face-verification SDK's capture-screen interface (not served): the members the
// project's presenter calls on its screen.
package com.dtf.face.api;

import android.widget.FrameLayout;

public interface IDTFragment {

    void setCloseCallBack(ICloseCallBack closeCallBack);

    void setDTCallBack(IDTCallBack callBack);

    boolean onBackPressed();

    boolean hasShowMessageBox();

    void hideMessageBox();

    boolean onMessageBoxShow(String title, String message, String okTitle, String cancelTitle, IDTFragmentCallBack.MessageBoxCallBack callBack);

    boolean isActive();

    FrameLayout getCameraContainer();

    FrameLayout getPhotinusContainer();

    void onTimeChanged(int lastTime, int totalTime);

    void onCameraPreviewBegin();

    void onCameraPreviewEnd();

    void onCameraSizeChanged(double width, double height);

    void onPhotinusBegin();

    void onPhotinusColorUpdate(int color);

    void onPhotinusEnd();

    void onVerifyBegin();

    void onVerifyEnd();

    void onRetry(int retryCount);

    void onFaceTipsUpdateFace(String actionTitle, String promptTitle);

    interface ICloseCallBack {
        void onClose();
    }

    interface IDTCallBack {
        void onElderAudioSwitch(boolean isOpen);
    }
}
