package app.face.verify.network;

import com.alibaba.fastjson.JSONObject;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.ValidateParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the verification service: the request's "data" is posted as the body, and the
 * answer reaches the callback as a map holding it under "data".
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    /**
     * The verification service's URL: a setting, read from the system property
     * "face.verify.service.url"; runs and tests point it at the loopback stand-in.
     */
    public static String serviceUrl = System.getProperty("face.verify.service.url");

    /**
     * One thread, so requests run one at a time in the order they were sent, and a slow one holds
     * up the next.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Submits a capture. Without a ready "data" (the OSS path), the request is the token, the
     * validate params' data and the ossErrorRetry flag.
     */
    public void submitVerify(Map<String, Object> param, APICallback callback) {
        // Copied, so the caller's map is left unchanged.
        Map<String, Object> request = new HashMap<>(param);
        if (!request.containsKey("data")) {
            // Without "data", "validateParams" must be present. Otherwise this throws on the
            // caller's thread, before anything is sent.
            ValidateParams validateParams = (ValidateParams) param.get("validateParams");
            JSONObject data = new JSONObject();
            data.put("zimId", validateParams.getZimId());
            data.put("zimData", validateParams.getData());
            data.put("ossErrorRetry", param.get("ossErrorRetry"));
            request.put("data", data.toJSONString());
        }
        sendRequest(request, callback);
    }

    /**
     * Posts a JSON body to the URL; the caller reads the answer from the returned connection.
     */
    public static HttpURLConnection post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        // Waits 5 s to connect and 10 s for the answer. A timeout throws and is reported as
        // "NETWORK".
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Closing the stream finishes the body; the status is read afterwards by the caller.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return conn;
    }

    /**
     * Posts the request on a background thread; a failure reaches onError with the HTTP status
     * (or "NETWORK" when the service cannot be reached) and the type "NETWORK".
     */
    public void sendRequest(final Map<String, Object> param, final APICallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing "data" is posted as the text "null".
                String body = String.valueOf(param.get("data"));
                Map<String, String> result = new HashMap<>();
                try {
                    HttpURLConnection conn = post(serviceUrl, body);
                    int code = conn.getResponseCode();
                    // Any status other than 200 is a failure, other 2xx codes included. The status
                    // message is read before disconnecting.
                    if (code != HttpURLConnection.HTTP_OK) {
                        String message = conn.getResponseMessage();
                        conn.disconnect();
                        callback.onError(String.valueOf(code), message, "NETWORK");
                        return;
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream is = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = is.read(buf)) > 0) {
                            answer.write(buf, 0, n);
                        }
                    }
                    conn.disconnect();
                    // The answer is decoded as UTF-8.
                    result.put("data", answer.toString("UTF-8"));
                } catch (Exception e) {
                    // Covers every exception, a bad or missing URL included. A null exception
                    // message is sent as "null".
                    callback.onError("NETWORK", String.valueOf(e.getMessage()), "NETWORK");
                    return;
                }
                // Called outside the try, so an exception thrown by the callback is not reported
                // as a network failure. Both callbacks run on the executor thread.
                callback.onSuccess(result);
            }
        });
    }
}
