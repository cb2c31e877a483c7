/*
 * Insertion-ordered parameter map, so HttpClient encodes parameters in the order they were put.
 * The builder fills it, then lets a ParamsProcessor add defaults and a signature.
 */
package com.zenvono.http.core;

import java.util.LinkedHashMap;

public class RequestParams extends LinkedHashMap<String, Object> {

    /**
     * 获取请求参数builder
     */
    public static RequestParamsBuilder builder(ParamsProcessor processor) {
        return new RequestParamsBuilder(processor);
    }

    /**
     * 请求参数builder
     */
    public static class RequestParamsBuilder {
        private ParamsProcessor processor;
        private RequestParams params;

        public RequestParamsBuilder(ParamsProcessor processor) {
            params = new RequestParams();
            this.processor = processor;
        }

        public RequestParamsBuilder put(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public RequestParams build() {
            // Defaults go in before signing, so applySignature sees them. A null processor throws
            // here, and calling build twice runs both steps again on the same map.
            processor.applyDefaults(params);

            processor.applySignature(params);

            return params;
        }
    }
}
