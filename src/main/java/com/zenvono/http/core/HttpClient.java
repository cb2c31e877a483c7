/*
 * Turns a URL, parameters, config and callback into an asynchronous OkHttp call and delivers the
 * outcome on the Android main thread. newCall looks up a registered Protocol for the URL, and that
 * protocol's handler decides whether to build a Request. Accepted requests go to a ten-thread pool
 * as a RequestTask. The task first posts a CompleteTask to the main-thread Handler, then either a
 * FailureTask or, after OkHttp answers, a SuccessTask. Interceptors rewrite a successful body
 * before the callback sees it, and response listeners hear every failure before the request's own
 * callback.
 */
package com.zenvono.http.core;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import com.zenvono.http.log.Log2;
import com.zenvono.http.log.SslSupport;
import com.zenvono.http.protocol.Protocol;
import com.zenvono.http.protocol.ProtocolHandler;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * http的请求client
 */
public abstract class HttpClient {

    /**
     * Content type of the body built for POST/PUT, which carries the same encoded parameter string
     * that other methods put in the query.
     */
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

    /**
     * Both lists are read on the main thread when posted tasks run, in insertion order; adding the
     * same instance twice makes it run twice.
     */
    private ArrayList<RequestInterceptor> requestInterceptors = new ArrayList<>();
    private ArrayList<ResponseListener> responseListeners = new ArrayList<>();

    // 运行在主线程回调
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 请求任务线程池
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * 添加请求拦截器
     */
    public void addRequestInterceptor(RequestInterceptor interceptor) {
        requestInterceptors.add(interceptor);
    }

    /**
     * 添加请求后回调
     */
    public void addResponseListener(ResponseListener listener) {
        responseListeners.add(listener);
    }

    /**
     * 用一个url,请求参数和回调build一个准备执行的call
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param config   请求配置
     * @param callback 请求回调
     */
    public Call newCall(String url, RequestParams params, RequestConfig config, Callback<?> callback) {
        // 先查找协议处理器
        Protocol protocol = Protocol.find(url);

        // A URL with no registered protocol, or a request the handler rejects, gives a null task;
        // the returned Call then wraps null, nothing is sent and no callback fires.
        RequestTask task = (protocol != null) ? submitIfAllowed(protocol, config, params, callback) : null;

        return new RealCall(task);
    }

    /**
     * Only queues the task, so the caller returns at once and run() happens later on a pool
     * thread.
     */
    private RequestTask submit(Request r) {
        RequestTask task = new RequestTask(r);
        executor.execute(task);
        return task;
    }

    /**
     * 通过协议提交请求
     */
    private RequestTask submitIfAllowed(Protocol protocol, RequestConfig config, RequestParams params, Callback<?> callback) {
        RequestTask task = null;

        ProtocolHandler handler = protocol.getHandler();
        // The protocol name is passed rather than the URL; because find matches by exact key, both
        // are the same string here.
        if (handler.canHandle(protocol.getName(), params, config)) {
            Request request = handler.buildRequest(protocol.getName(), params, config, callback);
            task = submit(request);
        }
        return task;
    }

    /**
     * 网络是否可用
     *
     * @return true:可用，false:不可用
     */
    protected abstract boolean isNetworkAvailable();

    /**
     * Holds the submitted task, which is null when nothing was sent; it exposes no operations.
     */
    private static class RealCall implements Call {
        RequestTask task;

        public RealCall(RequestTask task) {
            this.task = task;
        }
    }

    /**
     * Runs on a pool thread and prepares and enqueues the OkHttp call, while every outcome is
     * posted to mainHandler. OkHttp's enqueue does the network work on its own threads, so a pool
     * thread is busy only while the call is being prepared.
     */
    private class RequestTask implements Runnable {
        private Request request;
        private OkHttpClient client;

        RequestTask(Request request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                // 请求发出时回调
                mainHandler.post(new CompleteTask(request));
                // Status 0 with an empty message marks a failure found before anything was sent;
                // onComplete has already been posted ahead of it.
                if (!isNetworkAvailable()) {
                    mainHandler.post(new FailureTask(request, 0, ""));
                } else {
                    RequestParams params = request.params;
                    // The entry is removed from the shared params map itself, so it is sent in
                    // neither the query nor the body, and it is also gone for anyone who reads the
                    // map later.
                    if (params.containsKey("key")) {
                        params.remove("key");
                    }
                    // A fresh OkHttpClient is built per request from this request's timeouts, in
                    // milliseconds (5000 by default).
                    client = new OkHttpClient.Builder().connectTimeout(
                            request.config.getConnectTimeout(),
                            TimeUnit.MILLISECONDS)
                            .readTimeout(request.config.getReadTimeout(),
                                    TimeUnit.MILLISECONDS)
                            .sslSocketFactory(SslSupport.createSocketFactory())
                            .hostnameVerifier(new SslSupport.HostVerifier())
                            .build();
                    StringBuilder sb = new StringBuilder();

                    // Entries are taken in insertion order. Keys are appended as they are and only
                    // values are URL-encoded, and a null value becomes the text null. Example:
                    // {a=1, b=x y} gives a=1&b=x+y& before the trailing & is cut.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        sb.append(entry.getKey()).append("=")
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                    }

                    // 没有参数时没有末尾的&可删
                    String ps = sb.length() == 0 ? "" : sb.deleteCharAt(sb.length() - 1).toString();
                    String method = request.config.getMethod();
                    // The comparison is case-sensitive, so post is not treated as a POST; a null
                    // method throws and ends in the catch below.
                    boolean isPost = method.equals("POST")
                            || method.equals("PUT");

                    // For other methods the parameters follow a ?, which is appended even when ps
                    // is empty; request.url must be absolute or new URL throws.
                    URL url = new URL(request.url + (isPost ? "" : "?" + ps));

                    Log2.error("ContentValues", "url:"+url.toString());
                    // The body is built in every case but attached only when isPost holds.
                    RequestBody formBody = RequestBody.create(FORM_MEDIA_TYPE, ps.getBytes());

                    okhttp3.Request.Builder builder;
                    if (isPost) {
                        builder = new okhttp3.Request.Builder().url(url).post(formBody);
                    } else {
                        // Without a body the builder keeps OkHttp's default GET method.
                        builder = new okhttp3.Request.Builder().url(url);
                    }

                    // 将请求头添加到request中
                    for (Map.Entry<String, String> entry : request.config.getHeaders().entrySet()) {
                        // header() replaces any earlier value for the same name.
                        builder.header(entry.getKey(), entry.getValue());
                    }

                    // This local shadows the task's request field, which is why the callbacks
                    // below use RequestTask.this.request.
                    okhttp3.Request request = builder.build();

                    client.newCall(request).enqueue(new okhttp3.Callback() {

                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            Log2.error("ContentValues", "onFailure"+call.toString());
                            e.printStackTrace();
                            mainHandler.post(new FailureTask(RequestTask.this.request, 0, e.getMessage()));
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            // Only status 200 counts as success. Any other code, even another 2xx,
                            // closes the response and reports that code.
                            if (response.code() == 200) {
                            if (response.body() !=null) {
                                // string() reads and closes the body on OkHttp's thread, so the
                                // main thread receives a finished String.
                                mainHandler.post(new SuccessTask(RequestTask.this.request, response.body().string()));
                            }else {
                                mainHandler.post(new FailureTask(RequestTask.this.request, response.code(), "body is empety"));
                            }
                            } else {
                                response.close();
                                mainHandler.post(new FailureTask(RequestTask.this.request, response.code(), ""));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Catches failures while preparing the call, such as a malformed URL or a null
                // method; errors inside OkHttp arrive through onFailure instead.
                e.printStackTrace();
                // 请求未能发出，也要回调失败
                mainHandler.post(new FailureTask(request, 0, e.getMessage()));
            }
        }

    }

    /**
     * Base for every task posted to mainHandler, so execute() runs on the main thread.
     */
    private abstract class BaseTask implements Runnable {
        Request request;

        BaseTask(Request request) {
            this.request = request;
        }

        @Override
        public final void run() {
            execute();
        }

        protected abstract void execute();
    }

    // 处理请求失败
    private class FailureTask extends BaseTask {
        private String errorMessage;
        private int statusCode;

        FailureTask(Request request, int statusCode, String errorMessage) {
            super(request);
            this.statusCode = statusCode;
            this.errorMessage = errorMessage;
        }

        @Override
        protected void execute() {
            // 回调响应监听器
            for (ResponseListener listener : responseListeners) {
                // Listeners are told first and the request's callback after; both get the same
                // code and message, where 0 means no HTTP status was received.
                listener.onFailure(request, statusCode, errorMessage);
            }

            Callback callback = request.body;
            if (callback != null) {
                callback.onFailure(statusCode, errorMessage);
            }
        }
    }

    // 请求成功
    private class SuccessTask extends BaseTask {

        String responseBody;

        SuccessTask(Request request, String body) {
            super(request);
            responseBody = body;
        }

        @Override
        protected void execute() {
            Callback callback = request.body;
            if (callback == null) {
                return;
            }

            // 先用拦截器转义一次
            for (RequestInterceptor interceptor : requestInterceptors) {
                // Each interceptor receives the previous one's output, in the order they were
                // added.
                responseBody = interceptor.transformBody(request, responseBody);
            }

            Class<?> callBackClass = callback.getClass();

            // Resolves the Callback<T> declared by the callback's class or an ancestor. With null,
            // nothing is delivered. Only a type argument of exactly String leads to onSuccess; a
            // raw Callback leaves tClazz as Object, and other types fall through with no success
            // call.
            Type type = getResponseType(callBackClass);

            if (type != null) {
                Type tClazz = Object.class;
                if ((type instanceof ParameterizedType)) {
                    // 如果是泛型参数的类型
                    ParameterizedType pType = (ParameterizedType) type;
                    Type[] tTypes = pType.getActualTypeArguments();
                    if ((tTypes != null) && (tTypes.length > 0)) {
                        tClazz = tTypes[0];
                    }
                }
                // 如果是String类型的参数
                if (tClazz == String.class) {
                    callback.onSuccess(responseBody);
                }

            }
        }
    }

    /**
     * 请求发出时回调
     */
    private class CompleteTask extends BaseTask {

        CompleteTask(Request request) {
            super(request);
        }

        @Override
        protected void execute() {
            // Posted before the network check, so onComplete runs when the request starts, ahead
            // of success or failure.
            Callback callback = request.body;
            if (callback != null) {
                callback.onComplete();
            }

        }
    }

    // 查找回调类实现的Callback泛型接口，找不到时到父类中查找
    private static Type getResponseType(Class<?> callBackClass) {
        Type type = null;
        // Only interfaces named directly on this class are checked; ones declared higher up are
        // reached through the superclass step below.
        Type[] types = callBackClass.getGenericInterfaces();
        for (Type tType : types) {
            String tTypeStr = tType.toString();
            // A parameterized type prints like com.zenvono.http.core.Callback<java.lang.String>
            // and is cut at < to the plain name. A raw interface prints with an interface prefix
            // and so never matches.
            int pos = tTypeStr.indexOf("<");
            if (pos > 0) {
                tTypeStr = tTypeStr.substring(0, pos);
            }
            if (tTypeStr.equals(Callback.class.getName())) {
                type = tType;
            }
        }
        // The recursion climbs the class chain and stops at Object or at a class with no
        // superclass.
        if (type == null) {
            Class<?> superclass = callBackClass.getSuperclass();
            if (superclass != null && superclass != Object.class) {
                type = getResponseType(superclass);
            }
        }
        return type;
    }

    /**
     * 请求拦截器 可用来转义body
     */
    public interface RequestInterceptor {
        /**
         * Gets the text returned by the previous interceptor and returns the text to pass on.
         */
        String transformBody(Request request, String body);
    }

    /**
     * 请求后回调
     */
    public interface ResponseListener {
        /**
         * statusCode is 0 when no HTTP response was received.
         */
        void onFailure(Request request, int statusCode, String error);
    }


    public interface Call {
    }
}
