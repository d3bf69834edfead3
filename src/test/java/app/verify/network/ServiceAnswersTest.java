/*
 * Feeds canned server answers, each a map with one "data" string, into the verification flow's
 * network callbacks and records what they pass on as strings in calls. The final list then shows
 * the order and content of every forwarded success and error. rec formats OCRInfo results by name
 * and number and any other result by its string form.
 */
package app.verify.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.api.IDTResponseCode;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.OCRInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import baseverify.VerifyCallback;

@RunWith(RobolectricTestRunner.class)
public class ServiceAnswersTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Shared by the OCR, SMS and message tests, which append to the same calls list in order.
     */
    private final APICallback<Object> rec = new APICallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            calls.add(result instanceof OCRInfo ? "ocr " + ((OCRInfo) result).name + " " + ((OCRInfo) result).num : "ok " + result);
        }

        @Override
        public void onError(String code, String message, String detail) {
            calls.add("err " + code + " " + message + " " + detail);
        }
    };

    private static Map<String, String> answer(String data) {
        return Collections.singletonMap("data", data);
    }

    @Test
    public void initAnswers() {
        VerifyInitCallback init = new VerifyInitCallback(new VerifyCallback() {
            @Override
            public void onError(String code, String message) {
                calls.add("error " + code + " " + message);
            }

            @Override
            public void onServerError(String code, String message) {
                calls.add("server " + code + " " + message);
            }

            @Override
            public void onSuccess(String protocol, String extParams, String wishConfig) {
                calls.add("success " + protocol + " " + extParams + " " + wishConfig);
            }
        }, "biz1");
        // A retCodeSub equal to ZIM_NET_INIT_SUCCESS forwards protocol, extParams and
        // wishControlBiz to onSuccess.
        init.onSuccess(answer("{\"retCode\":\"OK\",\"retCodeSub\":\"" + IDTResponseCode.ZIM_NET_INIT_SUCCESS
                + "\",\"protocol\":\"p\",\"extParams\":\"e\",\"wishControlBiz\":\"w\"}"));
        // Each answer writes the biz id and retCode, or the error code, joined by a dot into
        // FaceDataFrameInfo.info_cache; the empty answer at 671 writes biz1.null.
        assertEquals("biz1.OK", FaceDataFrameInfo.info_cache);
        // Any other retCode goes to onServerError with retCodeSub as the code and retMessageSub as
        // the message.
        init.onSuccess(answer("{\"retCode\":\"Z1\",\"retCodeSub\":\"Z1-sub\",\"retMessageSub\":\"denied\"}"));
        assertEquals("biz1.Z1", FaceDataFrameInfo.info_cache);
        init.onSuccess(answer(""));
        assertEquals("biz1.null", FaceDataFrameInfo.info_cache);
        init.onError("500", "down", "SERVER");
        assertEquals("biz1.500", FaceDataFrameInfo.info_cache);
        init.onError("NETWORK", "refused", "NETWORK");
        assertEquals("biz1.NETWORK", FaceDataFrameInfo.info_cache);
        // A SERVER error reaches onServerError with code 2003 in place of 500, while a NETWORK
        // error reaches onError unchanged.
        assertEquals("[success p e w, server Z1-sub denied, server null null, server 2003 down, error NETWORK refused]", calls.toString());
    }

    @Test
    public void ocrAnswers() {
        OcrResultCallback ocr = new OcrResultCallback(rec);
        // ocrInfo is itself a JSON string inside the answer and is parsed separately into name and
        // num.
        ocr.onSuccess(answer("{\"retCode\":\"4000\",\"ocrInfo\":\"{\\\"name\\\":\\\"Li\\\",\\\"num\\\":\\\"42\\\"}\"}"));
        ocr.onSuccess(answer("{\"retCode\":\"4000\"}"));
        ocr.onSuccess(answer("not json"));
        ocr.onSuccess(answer(""));
        ocr.onSuccess(Collections.emptyMap());
        ocr.onError("NETWORK", "refused", "NETWORK");
        // Code 4000 without ocrInfo gives error 4000 with detail SERVER; non-JSON, empty and
        // missing data all give a null code with detail SERVER.
        assertEquals("[ocr Li 42, err 4000 null SERVER, err null null SERVER, err null null SERVER, err NETWORK refused NETWORK]",
                calls.toString());
    }

    @Test
    public void smsAnswers() {
        SmsSendCallback send = new SmsSendCallback(rec);
        send.onSuccess(answer("{\"retCode\":5000}"));
        send.onSuccess(answer("{\"retCode\":5001}"));
        send.onSuccess(Collections.emptyMap());
        SmsVerifyCallback verify = new SmsVerifyCallback(rec);
        verify.onSuccess(answer("{\"retCode\":5010}"));
        verify.onSuccess(answer("{\"retCode\":5012}"));
        verify.onSuccess(answer("{\"retCode\":5011}"));
        verify.onSuccess(answer("bad"));
        verify.onError("NETWORK", "refused", "NETWORK");
        // A success code forwards the raw data string; codes 5001 and 5011 pass through as error
        // codes, while 5012, missing data and non-JSON data give an empty code.
        assertEquals("[ok {\"retCode\":5000}, err 5001 null null, err  null null, ok {\"retCode\":5010},"
                + " err  null null, err 5011 null null, err  null null, err NETWORK refused NETWORK]", calls.toString());
    }

    @Test
    public void messageReplacesResults() {
        MessageCallback message = new MessageCallback(rec, "sent");
        message.onSuccess(answer("{}"));
        message.onError("NETWORK", "refused", "NETWORK");
        // On success the fixed message replaces the result; on error it replaces the message,
        // keeping the code and detail.
        assertEquals("[ok sent, err NETWORK sent NETWORK]", calls.toString());
        // With a null target, onError does nothing and throws nothing, so calls still holds two
        // entries.
        new MessageCallback(null, "x").onError("a", "b", "c");
        assertTrue(calls.size() == 2);
    }
}
