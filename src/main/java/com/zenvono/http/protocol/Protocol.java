/*
 * Process-wide registry mapping a protocol name to the handler that builds its requests;
 * HttpClient looks protocols up by the full URL string.
 */
package com.zenvono.http.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求协议
 */
public class Protocol {
    private static Map<String, Protocol> protocols = new HashMap<>();

    private String name;
    private ProtocolHandler handler;

    public Protocol(String name, ProtocolHandler handler) {
        this.name = name;
        this.handler = handler;
    }

    public ProtocolHandler getHandler() {
        return handler;
    }

    public String getName() {
        return name;
    }

    /**
     * 注册请求协议
     */
    public static synchronized void register(Protocol protocol) {
        // A later registration with the same name replaces the earlier one.
        protocols.put(protocol.getName(), protocol);
    }

    /**
     * 根据 url获取协议
     */
    public static synchronized Protocol find(String url) {
        // Exact string match: the URL must equal a registered name, and an unknown URL returns
        // null.
        return protocols.get(url);
    }
}
