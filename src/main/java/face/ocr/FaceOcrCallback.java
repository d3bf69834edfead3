/*
 * Implements IOcrResultCallback: it answers configuration queries from the ConfigManager singleton
 * and stores captured images, OCR name and number, and work state in FaceVerifyState.instance. It
 * sends OCR identify requests through the ApiClient singleton, wrapping the caller's APICallback
 * in an OcrResultCallback. sendResAndExit passes the result code to
 * FaceVerifyState.instance.finish, and getFaceVerifyClazz names ToygerPortActivity for the face
 * step.
 */
package face.ocr;

import android.app.Activity;

import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;
import app.face.verify.WorkState;
import app.face.verify.network.ApiClient;
import app.verify.network.OcrResultCallback;

import com.alibaba.fastjson.JSONObject;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.ui.ToygerPortActivity;
import com.dtf.face.verify.IOcrResultCallback;

import java.util.HashMap;

/**
 * Links the OCR flow to app-wide state: reads settings from ConfigManager and writes results into
 * FaceVerifyState.instance.
 */
public class FaceOcrCallback implements IOcrResultCallback {

    @Override
    public String getBizId() {
        return ConfigManager.getInstance().bizId;
    }

    @Override
    public IDTUIListener getUiCustomListener() {
        return ConfigManager.getInstance().uiListener;
    }

    @Override
    public void ocrIdentify(String zimId, String faceImgData, boolean isEIdCardScan, String ocrImgData, APICallback<OCRInfo> callback){
        // The request map carries raw fields plus, under data, a JSON string, so the OCR image is
        // sent twice, as ocrBitmap64 and as dataContext, and faceImgData travels as ossFileName.
        HashMap<String, Object> param = new HashMap<>();
        param.put("zimId", zimId);
        param.put("ossFileName", faceImgData);
        param.put("isFront", isEIdCardScan);
        param.put("ocrBitmap64", ocrImgData);
        // The raw callback is stored only when non-null, whereas the wrapper below is always
        // stored.
        if(callback != null) {
            param.put("zimOcrIdentifyCallback", callback);
        }
        param.put("callback", new OcrResultCallback(callback));

        JSONObject data = new JSONObject();
        data.put("dataContext", ocrImgData);
        data.put("dataType", "BASE64_JPG");
        data.put("zimId", zimId);
        // side is face when isEIdCardScan is true, otherwise back.
        data.put("side", isEIdCardScan ? "face" : "back");

        param.put("data", data.toJSONString());

        // The callback passed is the OcrResultCallback wrapper read back from the map, not the raw
        // argument.
        ApiClient.getInstance().sendRequest(param, (APICallback) param.get("callback"));
    }

    @Override
    public void init(){
        // Resets the shared work state to INIT; other fields of FaceVerifyState.instance keep
        // their values.
        FaceVerifyState.instance.workState = WorkState.INIT;
    }

    @Override
    public void updateOcrInfo(String name, String num){
        OCRInfo ocrInfo = new OCRInfo();
        ocrInfo.name = name;
        ocrInfo.num = num;
        FaceVerifyState.instance.ocrInfo = ocrInfo;
    }

    @Override
    public boolean needUseOss(){
        return ConfigManager.getInstance().isUseOss();
    }

    @Override
    public void updateFrontBitmap(byte[] jpgData){
        FaceVerifyState.instance.frontJpgData = jpgData;
    }

    @Override
    public void updateBackBitmap(byte[] jpgData){
        FaceVerifyState.instance.backJpgData = jpgData;
    }

    @Override
    public void sendResAndExit(String code){
        // Finishes with an empty message alongside the code.
        FaceVerifyState.instance.finish(code, "");
    }

    @Override
    public OSSConfig getOSSConfig() {
        return ConfigManager.getInstance().ossConfig;
    }

    @Override
    public Class<? extends Activity> getFaceVerifyClazz() {
        return ToygerPortActivity.class;
    }
}
