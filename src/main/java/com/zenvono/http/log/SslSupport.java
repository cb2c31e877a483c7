/*
 * Supplies an SSL socket factory and a hostname verifier that both delegate to the platform
 * defaults and add no trust or host rules of their own.
 */
package com.zenvono.http.log;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * https支持：使用平台默认的证书信任和域名校验
 */
public class SslSupport {

    /**
     * Throws NoSuchAlgorithmException when the default SSLContext cannot be created.
     */
    public static SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException {
        return SSLContext.getDefault().getSocketFactory();
    }

    public static class HostVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
