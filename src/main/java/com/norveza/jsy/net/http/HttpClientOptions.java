/*
 * Immutable bundle of HTTP client settings (timeouts in seconds, base URL, header map, cache size
 * and cache directory) plus the application Context, produced only through Builder. The Builder
 * starts from HttpConstants defaults (10-second timeouts, 10 MB cache) and a cache folder under
 * the app's external files directory, and its setters reject empty strings and non-positive
 * numbers. RetrofitHelper reads the timeouts and Context when building its OkHttpClient.
 */
package com.norveza.jsy.net.http;

import android.content.Context;
import android.text.TextUtils;

import app.core.helpers.SdCardChecker;
import com.norveza.jsy.net.http.HttpConstants.HttpConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

public class HttpClientOptions {

    /**
     * Equivalent to new Builder(context).build(): default timeouts and cache size, no base URL and
     * an empty header map.
     */
    public static HttpClientOptions createDefault(Context context) {
        return new Builder(context).build();
    }

    private final Context context;
    //http 请求连接超时时间
    private final int connectTimeout;
    //http 读取超时时间
    private final int readTimeout;
    //http 写入超时时间
    private final int writeTimeout;
    //http baseUrl ex : https://api.github.com/
    private final String baseUrl;
    //http 设置请求头部信息Tag
    private final HashMap<String, String> header;
    //http 缓存表最大内存存储大小
    private final int maxCacheSize;
    //http 离线缓存(即 cache 目录),用于检测 api 响应数据是否过期(私有文件夹下,系统自动删除)
    private final String cacheDir;

    private HttpClientOptions(Builder builder) {
        this.context = builder.context;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.baseUrl = builder.baseUrl;
        // The options keep the builder's map object itself, not a copy, so later changes to that
        // map are visible through getHeader().
        this.header = builder.header;
        this.maxCacheSize = builder.cacheSize;
        this.cacheDir = builder.cacheDir;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Context getContext() {
        return context;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public static class Builder {
        private final Context context;
        //默认 10s
        private int connectTimeout = HttpConfig.TIME_OUT;
        private int readTimeout = HttpConfig.TIME_OUT;
        private int writeTimeout = HttpConfig.TIME_OUT;
        //默认 10M
        private int cacheSize = HttpConfig.CACHE_SIZE;
        private String cacheDir;
        private HashMap<String, String> header = new HashMap<String, String>();
        private String baseUrl;

        public Builder(Context context) {
            // Keeping the application Context means the options do not hold on to an Activity or
            // other short-lived Context.
            this.context = context.getApplicationContext();
            //确保 SdCardChecker 单例已创建
            if (SdCardChecker.instance == null) {
                synchronized (SdCardChecker.class) {
                    if (SdCardChecker.instance == null) {
                        SdCardChecker.instance = new SdCardChecker();
                    }
                }
            }
            Objects.requireNonNull(SdCardChecker.instance);
            // getExternalFilesDir is called on the Context passed in and returns null when
            // external storage is unavailable; cacheDir then becomes an empty string rather than
            // null, a value setCacheDir itself would reject.
            File cacheDirPath = context.getExternalFilesDir("cache");
            this.cacheDir = cacheDirPath != null ? cacheDirPath.getAbsolutePath() : "";
        }

        public HttpClientOptions build() {
            return new HttpClientOptions(this);
        }

        //设置 http baseUrl,https://api.github.com/
        public Builder setBaseUrl(String baseUrl) {
            // Rejects null and empty strings; the URL format is not checked here.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("baseUrl can not be empty");
            }
            this.baseUrl = baseUrl;
            return this;
        }

        //设置 http 离线缓存 cache 目录,用于检测 api 响应数据是否过期(私有文件夹下,系统自动删除)
        //默认 /storage/emulated/0/Android/data/packageName/files/cache
        public Builder setCacheDir(String cacheDir) {
            if (TextUtils.isEmpty(cacheDir)) {
                throw new IllegalArgumentException("cacheDir can not be empty");
            }
            this.cacheDir = cacheDir;
            return this;
        }

        //设置 http 最大缓存空间 单位:Byte
        public Builder setCacheSize(int cacheSize) {
            // Zero or negative sizes throw; any positive byte count is accepted.
            if (cacheSize <= 0) {
                throw new IllegalArgumentException("cacheSize is too small");
            }
            this.cacheSize = cacheSize;
            return this;
        }

        //设置 http 请求连接超时时间 单位:秒
        public Builder setConnectTimeout(int connectTimeout) {
            // Zero or negative values throw; RetrofitHelper applies the value as seconds.
            if (connectTimeout <= 0) {
                throw new IllegalArgumentException("time must >0");
            }
            this.connectTimeout = connectTimeout;
            return this;
        }

        //设置 http 请求请求头 Tag
        public Builder setHeader(HashMap<String, String> header) {
            // Not validated: null or an empty map is stored as given.
            this.header = header;
            return this;
        }

        //设置 http 读取超时时间 单位:秒
        public Builder setReadTimeout(int readTimeout) {
            if (readTimeout <= 0) {
                throw new IllegalArgumentException("time must >0");
            }
            this.readTimeout = readTimeout;
            return this;
        }

        //设置 http 写入超时时间 单位:秒
        public Builder setWriteTimeout(int writeTimeout) {
            if (writeTimeout <= 0) {
                throw new IllegalArgumentException("time must >0");
            }
            this.writeTimeout = writeTimeout;
            return this;
        }
    }
}
