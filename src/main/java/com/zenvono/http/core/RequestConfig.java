/*
 * Per-request HTTP method, headers and connect/read timeouts that HttpClient reads when it builds
 * the OkHttp call; both timeouts stay at 5000 ms because this class offers no way to change them.
 */
package com.zenvono.http.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求配置
 */
public class RequestConfig {

    // 请求方式
    private String method;

    // 请求头，请求头不会受拦截器影响
    private Map<String, String> headers;

    // 连接超时毫秒
    private int connectTimeout = 5000;
    // 读取超时毫秒
    private int readTimeout = 5000;


    public RequestConfig(String method) {
        this.method = method;
        headers = new HashMap<>();
    }

    public RequestConfig() {
        // The no-argument form defaults to POST, so parameters travel in a form body.
        this("POST");
    }

    public void addHeader(String name, String value) {
        // Adding a name again replaces its earlier value; HttpClient sends each entry as one
        // header.
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
