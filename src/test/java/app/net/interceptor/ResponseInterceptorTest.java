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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
        assertEquals("jsy", backend.lastHeaders.getFirst("X-App"));
        backend.stop();
    }

    @Test
    public void eachGetGetsItsOwnRetries() throws Exception {
        // Answers 503 twice, then the version: each call needs both of its retries.
        AtomicInteger hits = new AtomicInteger();
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            byte[] body = "{\"code\":10000,\"data\":{\"version\":\"2.0.0\"}}".getBytes(StandardCharsets.UTF_8);
            boolean up = hits.incrementAndGet() % 3 == 0;
            exchange.sendResponseHeaders(up ? 200 : 503, up ? body.length : -1);
            if (up) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        AppService.getInstance(app).init(new AppServiceConfiguration.Builder().setHttpOptions(new HttpClientOptions.Builder(app)
                .setBaseUrl("http://127.0.0.1:" + backend.getAddress().getPort() + "/").build()).build());
        VersionApi api = RetrofitHelper.getInstance().getRetrofit().create(VersionApi.class);
        assertEquals("2.0.0", api.getVersion().blockingFirst().getVersion());
        assertEquals("2.0.0", api.getVersion().blockingFirst().getVersion());
        assertEquals(6, hits.get());
        backend.stop(0);
    }
}
