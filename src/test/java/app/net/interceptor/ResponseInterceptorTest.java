package app.net.interceptor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.version.api.VersionApi;

import com.norveza.jsy.net.http.AppService;
import com.norveza.jsy.net.http.AppServiceConfiguration;
import com.norveza.jsy.net.http.HttpClientOptions;
import com.norveza.jsy.net.http.RetrofitHelper;

import loopback.AppBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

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
}
