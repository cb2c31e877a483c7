/*
 * Mutable holder tying one call's URL, parameters, config and callback together; HttpClient reads
 * the body field as the callback.
 */
package com.zenvono.http.core;

/**
 * Request
 */
public class Request {
    // 地址
    public String url;
    // 参数
    public RequestParams params;
    // 请求回调
    public Callback<?> body;
    // 请求配置
    public RequestConfig config;

    public Request(String url, RequestParams params, Callback<?> body, RequestConfig config) {
        this.url = url;
        this.params = params;
        this.body = body;
        this.config = config;
    }
}
