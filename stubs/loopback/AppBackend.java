// Stand-in for the app's backend (a remote server that cannot be had here): a loopback HTTP server
// on 127.0.0.1 with an ephemeral port. Runs and tests start it and point the API base URL setting
// (the system property jsy.api.base.url) at url(). It serves GET /app/version/android in the
// envelope the app reads: code 10000 with data holding the version it was started with, its update
// text and force flag. Started with another code it answers that code and a message without data;
// started with a null version it answers an empty body.
package loopback;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AppBackend extends LoopbackServer<AppBackend> {
    public static final int SUCCESS = 10000;

    private final int code;
    private final String version;
    private final String updateContent;
    private final boolean forceUpdate;
    /** The headers of the last request, as received. */
    public volatile Headers lastHeaders;

    public AppBackend(int code, String version, String updateContent, boolean forceUpdate) throws IOException {
        this.code = code;
        this.version = version;
        this.updateContent = updateContent;
        this.forceUpdate = forceUpdate;
    }

    public String url() {
        return address() + "/";
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        exchange.getRequestBody().close();
        if (!"GET".equals(exchange.getRequestMethod())
                || !"/app/version/android".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        if (code == SUCCESS) {
            JSONObject data = new JSONObject();
            data.put("version", version);
            data.put("updateContent", updateContent);
            data.put("forceUpdate", forceUpdate);
            answer.put("message", "success");
            answer.put("data", data);
        } else {
            answer.put("message", "error " + code);
        }
        byte[] out = version == null && code == SUCCESS ? new byte[0]
                : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", out);
    }
}
