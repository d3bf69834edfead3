/*
 * Lazily created singleton that owns the app's Retrofit instance. init(HttpClientOptions) must run
 * first (AppService.init calls it); it builds an OkHttpClient from the options' timeouts, a
 * response interceptor, a logger and a retry interceptor, then a Retrofit with the local Gson
 * converter and the RxJava2 call adapter. getRetrofit() and getOkHttpClient() throw until init has
 * supplied options.
 */
package com.norveza.jsy.net.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import app.core.helpers.FileLog;
import app.net.interceptor.ResponseInterceptor;

import com.norveza.jsy.net.http.interceptors.RetryInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RetrofitHelper {
    private static volatile RetrofitHelper instance;
    private Retrofit retrofit;
    private HttpClientOptions options;

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    private final HashMap<String, String> header = new HashMap<>(16);

    private OkHttpClient initOkHttpClient(HttpClientOptions appHttpOptions) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(appHttpOptions.getConnectTimeout(), TimeUnit.SECONDS);
        builder.readTimeout(appHttpOptions.getReadTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(appHttpOptions.getWriteTimeout(), TimeUnit.SECONDS);

        // OkHttp calls application interceptors in the order added, so a request passes this one,
        // then logging, then RetryInterceptor, and the response returns through them in reverse
        // order.
        builder.addInterceptor(new ResponseInterceptor(appHttpOptions));    // 返回码拦截器

        /*  log 拦截器，上线时可重新设置，提高效率 */
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                FileLog.log("RetrofitHelper", message, 'd');
            }
        });
        // BODY logs headers and full bodies only when the app is built debuggable; otherwise BASIC
        // logs just the request and response lines.
        logging.setLevel(isDebuggable(appHttpOptions.getContext())
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.BASIC);

        builder.addInterceptor(logging);
        builder.addInterceptor(new RetryInterceptor(2)); //设置重连次数
        return builder.build();
    }

    private static boolean isDebuggable(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取初始化好的 OkHttpClient
     * <p>
     * API : 初始化失败,可继续使用 OkHttpClient 继续网络请求
     */
    @NonNull
    public OkHttpClient getOkHttpClient() {
        // Builds a new OkHttpClient on every call from the first options given to init, so each
        // returned client has its own connection pool apart from the Retrofit client; before init
        // this throws NullPointerException.
        return initOkHttpClient(Objects.requireNonNull(options, "Try to initialize HttpClientOptions which had already been initialized before."));
    }

    /**
     * 获取初始化好的 Retrofit,使用前需初始化
     */
    @NonNull
    public Retrofit getRetrofit() {
        if (null == retrofit || !isInited()) {
            throw new RuntimeException("The retrofit is Null, please call init() to initialize");
        }
        return retrofit;
    }

    public synchronized void init(HttpClientOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("Retrofit configuration can not be initialized with null");
        }
        // Only the first options are kept for isInited and getOkHttpClient, while the Retrofit
        // below is rebuilt from whichever options this call receives.
        if (this.options == null) {
            this.options = options;
        }
        // The base URL is this fixed literal, not options.getBaseUrl(); Retrofit resolves relative
        // endpoint paths against it.
        String baseUrl = "http://www.baidu.cn/";
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(initOkHttpClient(options)) // 使用自定义的网络请求框架来初始化 retrofit
                .addConverterFactory(GsonConverterFactory.create()) //设置gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//将当前对象适配成RxObject对象
                .build();
    }

    public boolean isInited() {
        return options != null;
    }
}
