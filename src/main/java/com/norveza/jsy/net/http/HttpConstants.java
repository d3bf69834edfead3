/*
 * Compile-time defaults for the HTTP layer: timeouts in seconds, cache size in bytes and a
 * Cache-Control header string.
 */
package com.norveza.jsy.net.http;

public final class HttpConstants {

    public static final class HttpConfig {
        //超时时间,单位:秒
        public static final int TIME_OUT = 10;
        //缓存大小,单位:Byte
        public static final int CACHE_SIZE = 10 * 1024 * 1024;
        //缓存请求头
        public static final String HEADER_CACHE = "Cache-Control: public, max-age=1";
    }

}
