package com.zenvono.http.core;

import java.util.LinkedHashMap;

public class RequestParams extends LinkedHashMap<String, Object> {

    /**
     * 获取请求参数builder
     */
    public static RequestParamsBuilder builder(ParamsProcessor config) {
        return new RequestParamsBuilder(config);
    }

    /**
     * 请求参数builder
     */
    public static class RequestParamsBuilder {
        private ParamsProcessor config;
        private RequestParams params;

        public RequestParamsBuilder(ParamsProcessor config) {
            params = new RequestParams();
            this.config = config;
        }

        public RequestParamsBuilder put(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public RequestParams build() {
            config.applyDefaults(params);

            config.applySignature(params);

            return params;
        }
    }
}
