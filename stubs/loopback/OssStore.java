// Stand-in for the OSS object store (a remote server that cannot be had here): a loopback HTTP
// server on 127.0.0.1 with an ephemeral port. Runs and tests start it and give endpoint() to the
// OSS config (OSSConfig.OssEndPoint). It takes path-style PutObject requests signed with the one
// access key id it was made with, stores each object under "bucket/key" and answers with the
// object's MD5 as its ETag; a request signed with another key id gets the store's
// InvalidAccessKeyId error.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssStore {
    private final HttpServer server;
    private final String accessKeyId;
    /** The stored objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public OssStore(String accessKeyId) throws IOException {
        this.accessKeyId = accessKeyId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public OssStore start() {
        server.start();
        return this;
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream is = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath().substring(1);
        if (auth == null || !auth.startsWith("OSS " + accessKeyId + ":")) {
            error(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", requestId);
        } else if (!"PUT".equals(exchange.getRequestMethod()) || path.indexOf('/') <= 0) {
            error(exchange, 405, "MethodNotAllowed", "Only PutObject is served here.", requestId);
        } else {
            byte[] data = body.toByteArray();
            objects.put(path, data);
            exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(data) + "\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message, String requestId) throws IOException {
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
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
