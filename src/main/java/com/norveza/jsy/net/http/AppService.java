/*
 * Process-wide holder of the application Context and the active HttpClientOptions. getInstance or
 * init(Context) creates the singleton once and captures the application context;
 * init(AppServiceConfiguration) then stores the options and hands them to RetrofitHelper, which
 * builds the Retrofit client. getContext() throws until the singleton exists.
 */
package com.norveza.jsy.net.http;

import android.content.Context;

public class AppService {
    private static Context mContext;
    private static volatile AppService instance;
    private static HttpClientOptions appServiceHttpConfig;

    private AppService(Context context) {
        // Stored statically, so only the first Context passed to getInstance or init is kept;
        // later calls return the existing instance and ignore their argument.
        mContext = context.getApplicationContext();
    }

    public static HttpClientOptions getAppServiceHttpOptions() {
        return appServiceHttpConfig;
    }

    public static synchronized Context getContext() {
        if (mContext == null) {
            throw new NullPointerException("The context is null,call init() to init");
        }
        return mContext;
    }

    //获取单例 AppService,首次调用时创建
    public static AppService getInstance(Context context) {
        if (instance == null) {
            synchronized (AppService.class) {
                if (instance == null) {
                    instance = new AppService(context);
                }
            }
        }
        return instance;
    }

    //初始化 AppService
    @Deprecated
    public static AppService init(Context context) {
        if (instance == null) {
            synchronized (AppService.class) {
                if (instance == null) {
                    instance = new AppService(context);
                }
            }
        }
        return instance;
    }

    public static void setAppServiceHttpConfig(HttpClientOptions httpOptions) {
        // A null argument is ignored, keeping the previous options.
        if (httpOptions != null)
            appServiceHttpConfig = httpOptions;
    }

    /**
     * Clears only the stored options; RetrofitHelper keeps the client it already built.
     */
    public static void unRegisterAppService() {
        appServiceHttpConfig = null;
    }

    public synchronized void init(AppServiceConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("AppService configuration can not be initialized with null");
        }
        HttpClientOptions options = configuration.getHttpOptions();
        if (options != null) {
            appServiceHttpConfig = options;
            RetrofitHelper.getInstance().init(appServiceHttpConfig);
        }
    }
}
