/*
 * Checks the app's HTTP stack against servers on localhost. The stack is configured through the
 * AppService singleton and used through RetrofitHelper's Retrofit and its call factory. One test
 * checks that requests reach the configured base URL with the configured headers. The others use a
 * JDK HttpServer that answers 503 to two of every three requests, showing that each call retries
 * on its own over one kept connection and that an empty body stays readable. Each test calls init
 * again, pointing the client at its own backend.
 */
package app.net.interceptor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.version.api.VersionApi;

import com.norveza.jsy.net.http.AppService;
import com.norveza.jsy.net.http.AppServiceConfiguration;
import com.norveza.jsy.net.http.HttpClientOptions;
import com.norveza.jsy.net.http.RetrofitHelper;

import com.sun.net.httpserver.HttpServer;

import loopback.AppBackend;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ResponseInterceptorTest {

    @Test
    public void sendsToTheBaseUrlWithTheConfiguredHeaders() throws Exception {
        AppBackend backend = new AppBackend(AppBackend.SUCCESS, "2.0.0", "", false).start();
        HashMap<String, String> header = new HashMap<>();
        header.put("X-App", "jsy");
        Application app = RuntimeEnvironment.getApplication();
        AppService.getInstance(app).init(new AppServiceConfiguration.Builder().setHttpOptions(
                new HttpClientOptions.Builder(app).setBaseUrl(backend.url()).setHeader(header).build()).build());
        // Retrofit's base URL is its fixed placeholder; the request still reaches the backend.
        assertEquals("2.0.0", RetrofitHelper.getInstance().getRetrofit().create(VersionApi.class)
                .getVersion().blockingFirst().getVersion());
        // lastHeaders holds the headers of the backend's latest request.
        assertEquals("jsy", backend.lastHeaders.getFirst("X-App"));
        backend.stop();
    }

    /** A backend whose i-th answer (from 1) is the given body: 200 for each third, 503 for the others. */
    private static HttpServer backend(AtomicInteger hits, Set<Integer> clientPorts, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            // Records one entry per client port, so a set of size 1 means every request used the
            // same connection.
            clientPorts.add(exchange.getRemoteAddress().getPort());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Request n gets 200 only when n is a multiple of 3: requests 1 and 2 get 503, request
            // 3 gets 200. An empty body is sent with length -1, which HttpServer takes as no body;
            // 0 would mean chunked.
            exchange.sendResponseHeaders(hits.incrementAndGet() % 3 == 0 ? 200 : 503, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        AppService.getInstance(app).init(new AppServiceConfiguration.Builder().setHttpOptions(new HttpClientOptions.Builder(app)
                .setBaseUrl("http://127.0.0.1:" + backend.getAddress().getPort() + "/").build()).build());
        return backend;
    }

    @Test
    public void eachGetGetsItsOwnRetriesOnTheSameConnection() throws Exception {
        // Answers 503 twice, then the version: each call needs both of its retries.
        AtomicInteger hits = new AtomicInteger();
        Set<Integer> clientPorts = ConcurrentHashMap.newKeySet();
        HttpServer backend = backend(hits, clientPorts, "{\"code\":10000,\"data\":{\"version\":\"2.0.0\"}}");
        VersionApi api = RetrofitHelper.getInstance().getRetrofit().create(VersionApi.class);
        // The first call uses hits 1 to 3 and the second uses 4 to 6. Six hits in all shows the
        // second call got its own two retries.
        assertEquals("2.0.0", api.getVersion().blockingFirst().getVersion());
        assertEquals("2.0.0", api.getVersion().blockingFirst().getVersion());
        assertEquals(6, hits.get());
        assertEquals(1, clientPorts.size());
        backend.stop(0);
    }

    @Test
    public void anEmptyBodyFromTheBaseUrlStaysReadable() throws Exception {
        // Starting the counter at 2 makes the first request hit 3, which is the 200 with an empty
        // body.
        AtomicInteger hits = new AtomicInteger(2);
        HttpServer backend = backend(hits, ConcurrentHashMap.newKeySet(), "");
        Call.Factory client = RetrofitHelper.getInstance().getRetrofit().callFactory();
        // The request names port 1, not the backend, yet it gets the backend's answer, so the
        // client sends it to the configured base URL.
        try (Response response = client.newCall(new Request.Builder().url("http://127.0.0.1:1/version").build()).execute()) {
            assertEquals("", response.body().string());
        }
        backend.stop(0);
    }
}
