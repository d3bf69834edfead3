// Stand-in for the verification service (a remote server that cannot be had here): a loopback HTTP
// server on 127.0.0.1 with an ephemeral port. Runs and tests start it and point
// ApiClient.serviceUrl (and Logger's upload URL) at url(). Every answer is computed from the
// request and carries its ids back; like a sign-in service it passes no one: an OCR request is
// answered "not recognised", a verification "not passed". An init request gets the protocol for
// its token: a capture time and retry count, this service's own RSA public key and, when it was
// made with an OSS store, that store's OSS config; one without a token gets an error code. Init
// requests, verifications and log uploads are kept as received.
package loopback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.api.IDTResponseCode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerifyService extends LoopbackServer<VerifyService> {
    /** The uploaded log files: each one's name and lines, as received. */
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /** The submitted verifications, as received. */
    public final List<JSONObject> verifications = new CopyOnWriteArrayList<>();
    /** The init requests, as received. */
    public final List<JSONObject> inits = new CopyOnWriteArrayList<>();
    /** This service's key pair; the protocol hands out its public key. */
    public final KeyPair keys;
    private final OssStore store;

    public VerifyService() throws IOException {
        this(null);
    }

    /** A service whose protocols send the capture's files to the store (none: the direct path). */
    public VerifyService(OssStore store) throws IOException {
        this.store = store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return address() + "/";
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        JSONObject request;
        try {
            request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            request = null;
        }
        JSONObject answer = request == null ? null : answer(request);
        byte[] out = (answer == null ? "{\"retCode\":\"BAD_REQUEST\"}" : answer.toJSONString())
                .getBytes(StandardCharsets.UTF_8);
        send(exchange, answer == null ? 400 : 200, "application/json; charset=utf-8", out);
    }

    private JSONObject answer(JSONObject request) {
        JSONObject answer = new JSONObject();
        String zimId = request.getString("zimId");
        if (request.containsKey("logs")) {
            logs.add(request);
            answer.put("retCode", "OK");
            answer.put("fileName", request.getString("fileName"));
            answer.put("count", request.getJSONArray("logs").size());
        } else if (request.containsKey("zimData")) {
            verifications.add(request);
            answer.put("zimId", zimId);
            answer.put("retCode", "VERIFY_NOT_PASSED");
            answer.put("retMessage", "verification of " + zimId + " not passed");
        } else if (request.containsKey("side")) {
            answer.put("zimId", zimId);
            answer.put("retCode", "OCR_NOT_RECOGNISED");
            answer.put("retMessage", "the " + request.getString("side") + " side of " + zimId + " was not recognised");
        } else if (request.containsKey("metaInfo")) {
            inits.add(request);
            if (zimId == null || zimId.isEmpty()) {
                answer.put("retCode", "INVALID_TOKEN");
                answer.put("retMessage", "the init request has no token");
            } else {
                answer.put("retCode", "OK");
                answer.put("retCodeSub", IDTResponseCode.ZIM_NET_INIT_SUCCESS);
                answer.put("protocol", new JSONObject().fluentPut("content", protocolContent(zimId).toJSONString()).toJSONString());
            }
        } else {
            return null;
        }
        return answer;
    }

    private JSONObject protocolContent(String zimId) {
        JSONObject content = new JSONObject();
        content.put("token", zimId);
        content.put("androidClientConfig", new JSONObject().fluentPut("coll",
                new JSONObject().fluentPut("time", 20).fluentPut("retry", 3)));
        content.put("pubKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        if (store != null) {
            content.put("ossConfig", new JSONObject().fluentPut("OssEndPoint", store.endpoint())
                    .fluentPut("BucketName", "face-verify").fluentPut("FileNamePrefix", "face_" + zimId)
                    .fluentPut("AccessKeyId", store.accessKeyId).fluentPut("AccessKeySecret", "secret"));
        }
        return content;
    }
}
