/*
 * Fills a request's parameters with defaults and then signs them; ApiClient implements both steps.
 */
package com.zenvono.http.core;

/**
 * 请求参数处理：默认参数和签名
 */
public interface ParamsProcessor {

    void applyDefaults(RequestParams params);

    void applySignature(RequestParams params);
}
