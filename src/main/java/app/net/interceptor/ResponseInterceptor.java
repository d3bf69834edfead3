package app.net.interceptor;

import app.common.utils.AppUtils;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norveza.jsy.net.http.AppHttpResponse;
import com.norveza.jsy.net.http.AppService;
import com.norveza.jsy.net.http.HttpClientOptions;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Adds the configured headers, points requests at the configured base url and
 * fills in missing data of responses coming from that base url.
 */
public final class ResponseInterceptor implements Interceptor {

    /**
     * Options supply the headers and base url applied to every request.
     */
    public final HttpClientOptions options;

    public ResponseInterceptor(HttpClientOptions options) {
        this.options = options;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // chain implement is RealInterceptorChain.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;

        // Get the original request
        Request request = realChain.request();

        // check network available, otherwise change the cache control
        if (!AppUtils.isNetworkAvailable()) {
            // Without a network the request is still sent, but it is rebuilt to accept cached
            // responses up to 30 days old.
            AppUtils.showToast(AppService.getContext(), "网络不给力，请检查网络设置。", Toast.LENGTH_SHORT);
            // build cache control
            CacheControl.Builder controlBuilder = new CacheControl.Builder();
            controlBuilder.onlyIfCached();
            controlBuilder.maxStale(30, TimeUnit.DAYS);
            CacheControl control = controlBuilder.build();
            request = request.newBuilder().cacheControl(control).build();
        }

        // Rebuild new request with headers
        Request.Builder builder = request.newBuilder();

        // Add custom headers here
        for (Map.Entry<String, String> header : options.getHeader().entrySet()) {
            // Headers are appended, so a header the request already carries is kept alongside the
            // configured value.
            builder.addHeader(header.getKey(), header.getValue());
        }

        // parse base url, stays null when it is not valid
        String baseUrlString = options.getBaseUrl();
        // If the base url does not parse, this stays null and the url rewrite below throws a
        // NullPointerException.
        HttpUrl baseUrl = null;
        try {
            baseUrl = HttpUrl.parse(baseUrlString);
        } catch (IllegalArgumentException e) {
        }

        // reset url
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // The scheme, host and port come from the base url; path and query of the original request
        // stay.
        urlBuilder.scheme(baseUrl.scheme());
        urlBuilder.host(baseUrl.host());
        urlBuilder.port(baseUrl.port());
        builder.url(urlBuilder.build());

        // return new request
        Response response = realChain.proceed(builder.build(), realChain.streamAllocation(), realChain.httpStream(), (RealConnection) realChain.connection());

        // only responses of the base url are changed
        if (response.request().url().toString().contains(options.getBaseUrl())) {

            // Only responses whose url contains the configured base url string reach here; others
            // are returned untouched.
            ResponseBody body = response.body();
            if (null == body) return response;

            MediaType type = body.contentType();
            // Reading the body consumes it, so every path after this must return a response built
            // with a new body.
            String content = body.string();

            // An empty body is handed on as a new, empty body; the original one was consumed.
            if (TextUtils.isEmpty(content)) return response.newBuilder().body(ResponseBody.create(type, content)).build();
            AppHttpResponse res = new Gson().fromJson(content, AppHttpResponse.class);
            // A missing data field becomes an empty object so callers never see null data.
            if(null == res.getData()) res.setData(new Object());
            content = AppUtils.toStringOf(res);

            // return new response body
            body = ResponseBody.create(type, content);
            // The rebuilt body keeps the original content type.
            return response.newBuilder().body(body).build();

        } else {
            return response;
        }
    }
}
