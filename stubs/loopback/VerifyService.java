// Stand-in for the verification service (a remote server that cannot be had here): a loopback HTTP
// server on 127.0.0.1 with an ephemeral port. Runs and tests start it and point
// ApiClient.serviceUrl (and Logger's upload URL) at url(). Every answer is computed from the
// request and carries its ids back; like a sign-in service it passes no one: an OCR request is
// answered "not recognised", a verification "not passed". Log uploads are kept in logs.
package loopback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerifyService {
    private final HttpServer server;
    /** The uploaded log files: each one's name and lines, as received. */
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /** The submitted verifications, as received. */
    public final List<JSONObject> verifications = new CopyOnWriteArrayList<>();

    public VerifyService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public VerifyService start() {
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream is = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
        }
        JSONObject request;
        try {
            request = JSON.parseObject(body.toString("UTF-8"));
        } catch (Exception e) {
            request = null;
        }
        JSONObject answer = request == null ? null : answer(request);
        byte[] out = (answer == null ? "{\"retCode\":\"BAD_REQUEST\"}" : answer.toJSONString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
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
