/*
 * Lets a protocol refuse a request and otherwise build it: HttpClient calls canHandle first and
 * buildRequest only when it returns true.
 */
package com.zenvono.http.protocol;

import com.zenvono.http.core.Callback;
import com.zenvono.http.core.Request;
import com.zenvono.http.core.RequestConfig;
import com.zenvono.http.core.RequestParams;

/**
 * 协议处理器
 */
public interface ProtocolHandler {

    Request buildRequest(String name, RequestParams params,
                         RequestConfig config, Callback<?> callback);

    /**
     * HttpClient passes the protocol name here as url.
     */
    boolean canHandle(String url, RequestParams params,
                      RequestConfig config);
}
