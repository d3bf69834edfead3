// Stand-in for the OSS object store (a remote server that cannot be had here): a loopback HTTP
// server on 127.0.0.1 with an ephemeral port. Runs and tests start it and give endpoint() to the
// OSS config (OSSConfig.OssEndPoint). It takes path-style PutObject requests signed with the one
// access key id it was made with, stores each object under "bucket/key" and answers with the
// object's MD5 as its ETag; a request signed with another key id gets the store's
// InvalidAccessKeyId error.
package loopback;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssStore extends LoopbackServer<OssStore> {
    public final String accessKeyId;
    /** The stored objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public OssStore(String accessKeyId) throws IOException {
        this.accessKeyId = accessKeyId;
    }

    public String endpoint() {
        return address();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath().substring(1);
        // Only the key id before the colon is checked, so a request signed with any secret is
        // accepted; real OSS also checks the signature and answers SignatureDoesNotMatch.
        if (auth == null || !auth.startsWith("OSS " + accessKeyId + ":")) {
            error(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", requestId);
        } else if (!"PUT".equals(exchange.getRequestMethod()) || path.indexOf('/') <= 0) {
            error(exchange, 405, "MethodNotAllowed", "Only PutObject is served here.", requestId);
        } else {
            objects.put(path, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message, String requestId) throws IOException {
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/xml", out);
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
