// Stand-in for the face-verification SDK's OCR host interface (not served): what its OCR screens
// ask of the app's side.
package com.dtf.face.verify;

import android.app.Activity;

import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.OCRInfo;

public interface IOcrResultCallback {
    String getBizId();

    IDTUIListener getUiCustomListener();

    void ocrIdentify(String zimId, String faceImgData, boolean isEIdCardScan, String ocrImgData, APICallback<OCRInfo> callback);

    void init();

    void updateOcrInfo(String name, String num);

    boolean needUseOss();

    void updateFrontBitmap(byte[] jpgData);

    void updateBackBitmap(byte[] jpgData);

    void sendResAndExit(String code);

    OSSConfig getOSSConfig();

    Class<? extends Activity> getFaceVerifyClazz();
}
