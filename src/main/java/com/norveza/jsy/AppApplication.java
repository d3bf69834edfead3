package com.norveza.jsy;

import android.app.Application;

import com.norveza.jsy.net.http.AppService;
import com.norveza.jsy.net.http.AppServiceConfiguration;
import com.norveza.jsy.net.http.HttpClientOptions;

public class AppApplication extends Application {

    /**
     * The setting that names the API base URL: a system property, so that a run or a test can
     * point the app at its own server.
     */
    public static final String API_BASE_URL = "jsy.api.base.url";

    public static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the service setup, so code run during it can already reach the instance.
        instance = this;
        HttpClientOptions options = new HttpClientOptions.Builder(this)
                .setBaseUrl(System.getProperty(API_BASE_URL, "https://app.example/"))
                .build();
        // Runs before any activity starts, so pages find the service ready.
        AppService.getInstance(this).init(new AppServiceConfiguration.Builder()
                .setHttpOptions(options)
                .build());
    }
}
