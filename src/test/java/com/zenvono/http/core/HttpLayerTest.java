/*
 * Tests the HTTP client using protocols registered just for the test. client() maps a protocol
 * name to a URL and an HTTP method and returns an HttpClient whose network check gives a fixed
 * answer; newCall then finds the protocol by name. Callbacks are recorded as strings in heard.
 * onComplete is recorded as "sent" and comes first in the interceptor test, so each call is
 * awaited until two entries exist. The cases cover the platform's default and signed parameters,
 * interceptors and response listeners, encoding of awkward values, empty and bad requests, and
 * offline or unreachable servers.
 */
package com.zenvono.http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.syvotor.app.AppTestSupport;
import com.zenvono.http.protocol.Protocol;
import com.zenvono.http.protocol.ProtocolHandler;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.crypto.Md5Util;
import com.zenvono.pay.net.ApiCallback;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.AppApi;
import com.zenvono.pay.utils.CommonConfig;
import com.zenvono.pay.utils.HttpUtil;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The HTTP layer and the platform's request parameters. */
public class HttpLayerTest extends AppTestSupport {

    /**
     * JUnit 4 builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> heard = new ArrayList<>();

    private Callback<String> recorder() {
        return new Callback<String>() {
            public void onSuccess(String body) { heard.add("success:" + body); }
            // Only the status code is recorded, so failures compare as strings such as
            // "failure:404" or "failure:0".
            public void onFailure(int code, String message) { heard.add("failure:" + code); }
            public void onComplete() { heard.add("sent"); }
        };
    }

    /** A client whose protocol name maps to a path on the platform server, sent with the given method. */
    private HttpClient client(final boolean online, String name, final String path, final String method) {
        // Protocol.register adds to a shared registry, so each call site here registers a distinct
        // protocol name.
        Protocol.register(new Protocol(name, new ProtocolHandler() {
            public Request buildRequest(String n, RequestParams params, RequestConfig config, Callback<?> cb) {
                // A path with a scheme is used as it is; otherwise it is appended to
                // CommonConfig.base_url. For example, "login/qq" becomes base_url + "login/qq".
                String url = path.contains("://") ? path : CommonConfig.base_url + path;
                return new Request(url, params, cb, new RequestConfig(method));
            }

            public boolean canHandle(String url, RequestParams params, RequestConfig config) {
                return true;
            }
        }));
        // Overriding isNetworkAvailable fixes the online state without touching the shadowed
        // connectivity service.
        return new HttpClient() {
            protected boolean isNetworkAvailable() {
                return online;
            }
        };
    }

    private static RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("app_id", "10086");
        return params;
    }

    @Test
    public void platformRequestsCarryTheDefaultsAndASignatureAndAnswerTheApiCallback() throws Exception {
        startGame();
        // The builder fills in app_id, channel, sdk_version and key from the started game and adds
        // sign. sign is the MD5 of every other parameter, with key included, sorted by name and
        // joined as name=value with & and no URL encoding.
        RequestParams params = RequestParams.builder(ApiClient.getInstance()).put("role_id", "r1").build();
        assertEquals("10086", params.get("app_id"));
        assertEquals("2001", params.get("channel"));
        assertEquals(ZenvoNoSDK.getSDKVersion(), params.get("sdk_version"));
        assertEquals(HttpUtil.appkey, params.get("key"));
        Map<String, Object> signed = new TreeMap<>(params);
        String sign = (String) signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(Md5Util.md5(text.toString()), sign);

        // The platform answers code 0 with message ok: onStart is heard first, then onResponse,
        // and afterwards key has been removed from params.
        AppApi.init(params, null, new ApiCallback((Activity) null) {
            public void onStart() { heard.add("start"); }
            public void onResponse(int code, String message) { heard.add(code + ":" + message); }
            public void onFailure(int code, String message) { heard.add("failure"); }
        });
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("start", "0:ok"), heard);
        assertFalse(params.containsKey("key"));
    }

    @Test
    public void interceptorsRewriteBodiesAndListenersHearFailures() throws Exception {
        startServer(false);
        HttpClient http = client(true, "test/page", "login/qq", "GET");
        // Whatever the lambda returns replaces the body passed to onSuccess, so the login page
        // text "Sign in" arrives as "Welcome".
        http.addRequestInterceptor((request, body) -> body.replace("Sign in", "Welcome"));
        final List<Integer> failures = new ArrayList<>();
        http.addResponseListener((request, status, error) -> failures.add(status));
        http.newCall("test/page", params(), null, recorder());
        waitFor(() -> heard.size() == 2);
        assertEquals("sent", heard.get(0));
        assertTrue(heard.get(1).startsWith("success:") && heard.get(1).contains("Welcome (qq)"));

        heard.clear();
        // The second client only registers test/missing. The call still goes through the first
        // client, whose response listener therefore hears the 404.
        client(true, "test/missing", "files/none.apk", "GET");
        http.newCall("test/missing", params(), null, recorder());
        waitFor(() -> heard.size() == 2);
        assertEquals("failure:404", heard.get(1));
        assertEquals(List.of(404), failures);
    }

    @Test
    public void valuesArriveWholeAndRequestsWithoutParamsOrWithABadUrlStillAnswer() throws Exception {
        // The echo server binds an ephemeral port. For POST it returns the request body, and for
        // other methods it returns the raw query string.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = "POST".equals(exchange.getRequestMethod()) ? exchange.getRequestBody().readAllBytes()
                    : String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is needed when the echo
            // is empty.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        String echoUrl = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
        try {
            RequestParams params = params();
            // The value contains &, =, +, a space and non-ASCII text. It can only survive the
            // split-and-decode below if the client encodes each value.
            params.put("role_name", "Tom & Jerry=1+1 一区");
            client(true, "test/echo", echoUrl, "POST").newCall("test/echo", params, null, recorder());
            waitFor(() -> heard.size() == 2);
            Map<String, String> sent = new TreeMap<>();
            // Each pair is split only at its first =, and the value is decoded as UTF-8 before it
            // is compared.
            for (String pair : heard.get(1).substring("success:".length()).split("&")) {
                String[] kv = pair.split("=", 2);
                sent.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            assertEquals(Map.of("app_id", "10086", "role_name", "Tom & Jerry=1+1 一区"), sent);

            heard.clear();
            // A GET with no parameters must still succeed, with an empty body.
            client(true, "test/echo-get", echoUrl, "GET").newCall("test/echo-get", new RequestParams(), null, recorder());
            waitFor(() -> heard.size() == 2);
            assertEquals("success:", heard.get(1));

            heard.clear();
            // An ftp URL does not throw; it ends in onFailure with code 0.
            client(true, "test/ftp", "ftp://127.0.0.1/x", "GET").newCall("test/ftp", params(), null, recorder());
            waitFor(() -> heard.size() == 2);
            assertEquals("failure:0", heard.get(1));
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void noNetworkOrNoServerEndsInOnFailureAndAnUnknownProtocolSendsNothing() throws Exception {
        // With the network check forced false, the call fails with code 0.
        client(false, "test/offline", "api/app/init", "POST")
                .newCall("test/offline", params(), null, recorder());
        waitFor(() -> heard.size() == 2);
        assertEquals("failure:0", heard.get(1));

        heard.clear();
        // This test starts no server, so the online request to api/app/init also ends in failure
        // code 0.
        client(true, "test/down", "api/app/init", "POST")
                .newCall("test/down", params(), null, recorder());
        waitFor(() -> heard.size() == 2);
        assertEquals("failure:0", heard.get(1));

        heard.clear();
        // An unknown protocol produces no callback at all, so there is nothing for waitFor to wait
        // on. The test sleeps, runs the looper and then expects heard to be empty.
        ApiClient.getInstance().newCall("api/unknown", params(), null, recorder());
        Thread.sleep(200);
        idle();
        assertTrue(heard.isEmpty());
    }
}
