// Stand-in for the verification service (a remote server that cannot be had here): a loopback HTTP
// server on 127.0.0.1 with an ephemeral port. Runs and tests start it and point
// ApiClient.serviceUrl (and Logger's upload URL) at url(). Every answer is computed from the
// request and carries its ids back; like a sign-in service it passes no one: an OCR request is
// answered "not recognised", a verification "not passed". Log uploads are kept in logs.
package loopback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerifyService extends LoopbackServer<VerifyService> {
    /** The uploaded log files: each one's name and lines, as received. */
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /** The submitted verifications, as received. */
    public final List<JSONObject> verifications = new CopyOnWriteArrayList<>();

    public VerifyService() throws IOException {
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
        } else {
            return null;
        }
        return answer;
    }
}
