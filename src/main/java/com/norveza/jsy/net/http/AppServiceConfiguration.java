package com.norveza.jsy.net.http;

/**
 * Immutable wrapper around an optional HttpClientOptions, built through Builder and consumed by
 * AppService.init(AppServiceConfiguration).
 */
public final class AppServiceConfiguration {
    private final HttpClientOptions httpOptions;

    public HttpClientOptions getHttpOptions() {
        return httpOptions;
    }

    private AppServiceConfiguration(Builder builder) {
        this.httpOptions = builder.httpOptions;
    }

    public static class Builder {
        private HttpClientOptions httpOptions;

        public Builder() {
        }

        /**
         * 设置http Options
         */
        public Builder setHttpOptions(HttpClientOptions options) {
            // Null is accepted; AppService.init then skips storing options and leaves
            // RetrofitHelper uninitialized.
            this.httpOptions = options;
            return this;
        }


        public AppServiceConfiguration build() {
            return new AppServiceConfiguration(this);
        }
    }

}
