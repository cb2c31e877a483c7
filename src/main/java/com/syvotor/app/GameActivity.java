/*
 * Hosts the H5 game in a WebView and bridges it to ZenvoNoSDK. onCreate builds the views, warns
 * when offline, installs the WebView clients and settings, then starts sdkInit. Only the
 * onInitSuccess callback loads the game URL, built from GAME_URL, a pid (cached or the SDK app id)
 * and the channel id. WebViewClient page events drive setCondition, which switches between the
 * splash/loading views, the error panel and the WebView. The page calls into Java through
 * JsInterface, registered under AN_FAN, and the SDK pushes data to the page by loading javascript:
 * URLs. isPageError, mPageUrl and mACache are shared by these paths.
 */
package com.syvotor.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotor.app.utils.GlobalScreenShot;
import com.zenvono.http.log.Log2;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ACache;
import com.zenvono.pay.utils.FileManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "GameActivity";
    WebView mWebView;
    private ProgressBar pb;
    private Handler handler;
    private LinearLayout ll_loading;
    ACache mACache;
    private static boolean isFirst = true;
    public static final String PID = "pid";
    /**
     * Used twice: initView appends it to the WebView user agent, and initWebClient exposes
     * JsInterface to page scripts under this name.
     */
    private static final String AN_FAN = "zenvono_sdk";
    private RelativeLayout mRlError;
    private TextView mTvError;
    private GlobalScreenShot mScreenshot;
    private ImageView iv_splash;
    /**
     * These are the only values setCondition reacts to; any other value hides the splash, the
     * loading view, the error panel and the WebView alike.
     */
    public final static int ERROR_CONDITION = 1;           //加载失败的情况
    public final static int LOADING_CONDITION = 2;         //加载中的情况
    public final static int SUCCEED_CONDITION = 3;         //加载成功的情况
    /**
     * Keys of the JSON object built by getJsCallback and handed to the page's callback function.
     */
    private final String CALLBACK = "callback";            //回调的KEY
    private final String MSG = "msg";                      //回调的value
    /**
     * 游戏地址
     */
    private String GAME_TEST_URL = "file:///android_asset/demo.html";
    /**
     * The game URL is this base plus "pid-channel". For example, pid "1001" and channel "7" give
     * ONLINE_BASE_URL + "1001-7". isGamePage also compares scheme, host and port against this
     * value.
     */
    private String GAME_URL = BuildConfig.ONLINE_BASE_URL;
    /**
     * 是否是测试地址
     */
    private boolean isTest = false;
    /**
     * Set only by a main-frame error and cleared at every onPageStarted. The onPageFinished
     * runnable reads it so that it does not replace the error panel with the WebView.
     */
    private boolean isPageError = false;                   //是否加载失败
    /**
     * volatile because onPageStarted writes it on the main thread, while JsInterface methods read
     * it on the WebView's JavaScript bridge thread.
     */
    private volatile String mPageUrl;                      //当前页面地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_game);
        // Must run first: initWebClient, initWebViewSettings and the SDK listener all use
        // mWebView, handler or mACache, which are set here.
        initView();
        // Only shows a blocking dialog when offline; onCreate still continues and starts the SDK
        // underneath it.
        initNetWork();
        initWebClient();
        initWebViewSettings();
        // No page is loaded until this init succeeds. Of the listener callbacks, only init
        // success/failure, onSendUserInfo and onReload do any work here.
        ZenvoNoSDK.sdkInit(GameActivity.this, new ZenvoNoSDKListener() {
            @Override
            public void onInitSuccess(String data) {
                Log2.error(TAG, "onInitSuccess");
                try {
                    String pid;
                    String cachePid = mACache.getAsString(PID);
                    // An empty or missing cached "pid" falls back to the SDK's app id.
                    if (TextUtils.isEmpty(cachePid)) {
                        pid = ZenvoNoSDK.getAppId();                   //H5默认调起的游戏
                    } else {
                        pid = cachePid;                               //H5取得缓存的游戏号
                    }
                    String url;
                    if (isTest) {
                        url = GAME_TEST_URL;                          //测试模式下地址
                    } else {
                        url = GAME_URL + pid + "-" + ZenvoNoSDK.getChannelID();
                    }
                    mWebView.loadUrl(url);
                    // Only logs the payload; with an empty msg it is {"callback":"onInitSuccess"}
                    // with no msg key.
                    Log2.error(TAG, getJsCallback("onInitSuccess", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInitFailure(String errorMsg) {
                try {
                    // Calls the page's global callback function, e.g.
                    // callback({"callback":"onInitFailure","msg":"<error>"}). An empty errorMsg
                    // leaves out the msg key.
                    mWebView.loadUrl("javascript:" + CALLBACK + "(" + getJsCallback("onInitFailure", errorMsg) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginSuccess(String userId, String userName) {

            }

            @Override
            public void onLoginFailure(String errorMsg) {

            }

            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onChangeUser() {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPreventWallowQuery(String data) {

            }

            @Override
            public void onRealNameRegister(String data) {

            }

            @Override
            public void onPaySuccess(String orderId) {

            }

            @Override
            public void onPayFailure(String orderId) {

            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPayBegin(String orderId) {

            }

            @Override
            public void onPayUnderway(String orderId) {

            }

            @Override
            public void onSendUserInfo(String userInfoJson) {
                Log2.error(TAG, "userInfoJson:" + userInfoJson);
                try {
                    // userInfoJson is pasted in as raw script text, so it must be a valid
                    // JavaScript expression such as a JSON object.
                    mWebView.loadUrl("javascript:" + "sendUserInfo" + "(" + userInfoJson + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReload() {
                Log2.error(TAG, "onReload");
                // Posting runs the reload on the main thread, because WebView calls must happen
                // there whatever thread the SDK calls back on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.reload();
                    }
                });
            }
        });
    }

    private void initView() {
        mACache = ACache.get(this);
        // Created on the main thread in onCreate, so every runnable posted to it later runs on the
        // UI thread.
        handler = new Handler();
        mWebView = (WebView) findViewById(R.id.webview);
        String us = mWebView.getSettings().getUserAgentString();
        // The page sees the default agent followed by "; zenvono_sdk".
        mWebView.getSettings().setUserAgentString(us + "; " + AN_FAN);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        pb = (ProgressBar) findViewById(R.id.progressBar_top);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        mRlError = (RelativeLayout) findViewById(R.id.rl_error);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mTvError.setOnClickListener(this);
    }

    /**
     * 初始化网络状态
     */
    private void initNetWork() {
        if (!(isNetworkAvailable(this.getApplication()))) { //检测网络
            // Not cancelable, so the only way out is the button, and it ends the whole process.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("网络不可连接,请检查网络后重进游戏!")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            }).setCancelable(false).create();
            alertDialog.show();
        }
    }

    /**
     * 初始化webview的Client
     */
    private void initWebClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "加载的url----》》" + url);
                if (URLUtil.isNetworkUrl(url)) {
                    view.loadUrl(url);  //设置加载的url
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                return false;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Posted so that it runs after any ERROR runnable that onReceivedError queued
                // earlier for the same load; the error flag decides whether the WebView is shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFirst) {
                            isFirst = false;
                        }
                        if (!isPageError) {
                            setCondition(SUCCEED_CONDITION);
                        }
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 图片、脚本等子资源失败不算页面加载失败
                if (!request.isForMainFrame()) {
                    return;
                }
                Log2.error(TAG, "页面加载失败");
                // Set before the post, so an onPageFinished runnable queued later sees it and
                // leaves the error panel visible.
                isPageError = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCondition(ERROR_CONDITION);
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log2.error(TAG, "页面加载开始:" + url);
                // This is the URL that isGamePage judges. Because it is recorded at load start,
                // JavaScript calls made during a navigation are checked against the page being
                // loaded.
                mPageUrl = url;
                // Shows the splash and loading views first, then clears the previous load's error
                // so that this load starts clean.
                setCondition(LOADING_CONDITION);
                isPageError = false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log2.error(TAG, "当前加载进度10:" + newProgress);
                // newProgress runs from 0 to 100, matching the ProgressBar's default maximum.
                pb.setProgress(newProgress);
            }
        });
        // Page scripts reach only JsInterface's @JavascriptInterface methods, as
        // window.zenvono_sdk.
        mWebView.addJavascriptInterface(new JsInterface(), AN_FAN);
    }

    /**
     * 设置WebView
     */
    private void initWebViewSettings() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setBuiltInZoomControls(false);//设置内置的缩放控件
        webSetting.setSupportZoom(false);   //设置是否支持缩放
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setGeolocationEnabled(true);

        Log2.error(TAG, "CachePath：" + FileManager.appCache.getAbsolutePath());
        Log2.error(TAG, "dataCache：" + FileManager.dataCache.getAbsolutePath());
        // FileManager.appCache and dataCache must already be non-null here, or getAbsolutePath
        // throws and onCreate fails.
        webSetting.setAppCachePath(FileManager.appCache.getAbsolutePath());                           //设置缓存路径
        webSetting.setDatabasePath(FileManager.dataCache.getAbsolutePath());                          //设置数据缓存路径
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // Checked once at creation: online uses normal HTTP caching; offline serves cached copies,
        // even stale ones, before trying the network. The mode is not updated later.
        if (isNetworkAvailable(this)) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets game audio and video start without a tap.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }


    /**
     * 获取webView想要调用的方法已经参数
     *
     * @throws JSONException
     */
    private String getJsCallback(String callback, String msg) throws JSONException {
        // For example, ("onInitFailure", "timeout") gives
        // {"callback":"onInitFailure","msg":"timeout"}; a null or empty msg adds no msg key.
        JSONObject jo = new JSONObject();
        jo.put(CALLBACK, callback);
        if (!TextUtils.isEmpty(msg)) {
            jo.put(MSG, msg);
        }
        return jo.toString();
    }


    /**
     * 判断网络是否可以链接
     */
    public boolean isNetworkAvailable(Context con) {
        // Returns true only when a ConnectivityManager exists, there is an active network and it
        // reports connected; every other case is false.
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        else {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo == null)
                return false;
            if (netinfo.isConnected())
                return true;
        }
        return false;
    }

    /**
     * 当前页面是否为游戏页面
     */
    private boolean isGamePage() {
        // Read once into a local so that every check below uses the same value, even if
        // onPageStarted changes mPageUrl meanwhile.
        String url = mPageUrl;
        if (url == null) {
            return false;
        }
        // The test page matches by prefix, so a test URL with a query or fragment still counts.
        if (url.startsWith(GAME_TEST_URL)) {
            return true;
        }
        Uri page = Uri.parse(url);
        Uri game = Uri.parse(GAME_URL);
        return game.getHost() != null
                && game.getHost().equalsIgnoreCase(page.getHost())
                && game.getScheme() != null
                && game.getScheme().equalsIgnoreCase(page.getScheme())
                && game.getPort() == page.getPort();
    }

    public void showShortToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * 点击事件触发
     */
    @Override
    public void onClick(View view) {
        // Only the error text is clickable; reloading triggers onPageStarted, which swaps the
        // error panel back to the loading views.
        switch (view.getId()) {
            case R.id.tv_error:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
        }
    }

    /**
     * 返回的点击事件
     */
    @Override
    public void onBackPressed() {
        // super is never called, so Back only steps through WebView history; on the first page it
        // does nothing and the activity stays open.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * 截屏业务
     */
    private void setupScreenCapture() {
        // Called only from JsInterface.getScreenShot; each call builds a new GlobalScreenShot for
        // the WebView, and its completion runnable does nothing.
        mScreenshot = new GlobalScreenShot(this);
        mScreenshot.takeScreenshot(mWebView, new Runnable() {
            @Override
            public void run() {
            }
        }, true, true);
    }

    /**
     * 设置当前显示状态
     */
    private void setCondition(int condition) {
        // Touches views, so it must run on the main thread: onPageStarted calls it there directly,
        // and the other callers post through handler.
        boolean isLoading = condition == LOADING_CONDITION;
        boolean isSuccess = condition == SUCCEED_CONDITION;
        boolean isFailed = condition == ERROR_CONDITION;
        iv_splash.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        ll_loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mRlError.setVisibility(isFailed ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开浏览器
     *
     * @param context        上下文
     * @param downloadAppUrl 网址
     */
    public void openBrowser(Context context, String downloadAppUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(downloadAppUrl));
            // NEW_TASK allows a non-Activity context to start the browser.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when startActivity throws, for instance when no installed app can view the
            // URL.
            Toast.makeText(context, "下载链接不正确", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The WebView calls these methods on its JavaScript bridge thread, not the main thread, so
     * methods that touch views or the WebView post to handler.
     */
    private class JsInterface {

        @JavascriptInterface
        public void quitApp() {
            Log2.error(TAG, "退出游戏应用");
            // finish alone would leave the process running; System.exit ends it right after.
            finish();
            System.exit(0);
        }

        @JavascriptInterface
        public void qqLogin() {
            Log2.error(TAG, "QQ登录");
            ZenvoNoSDK.Login(GameActivity.this, ZenvoNoSDK.QQ_LOGIN);
        }

        @JavascriptInterface
        public void weiboLogin() {
            Log2.error(TAG, "微博登录");
            ZenvoNoSDK.Login(GameActivity.this, ZenvoNoSDK.WEIBO_LOGIN);
        }

        @JavascriptInterface
        public void nativeShare(String title, String content) {
            ZenvoNoSDK.share(title, content);
        }

        @JavascriptInterface
        public void startService(String url) {
            ZenvoNoSDK.startService(url);
        }

        @JavascriptInterface
        public String initData() {
            String initData = ZenvoNoSDK.getInitData();
            Log2.error(TAG, "initData：" + initData);
            return ZenvoNoSDK.getInitData();
        }

        @JavascriptInterface
        public String getToken(String appId) {
            if (!isGamePage()) {
                return "";
            }
            // Tokens are stored in mACache keyed by the appId that the page passes in. A non-game
            // page, or a missing entry, gets "" rather than null.
            String token = mACache.getAsString(appId);
            // the token itself is never written to the log
            String token_tip = TextUtils.isEmpty(token) ? "空值" : "***";
            Log2.error(TAG, "获取token的值:" + token_tip);
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
            return token;
        }

        @JavascriptInterface
        public void setToken(String appId, String token) {
            if (!isGamePage()) {
                return;
            }
            Log2.error(TAG, "setToken--appId：" + appId);
            // Overwrites any token already stored under this appId; calls from pages outside the
            // game host are dropped silently.
            mACache.put(appId, token);
        }

        @JavascriptInterface
        public void sendPid(String pid) {
            Log2.error(TAG, "H5传入pid:" + pid);
            ZenvoNoSDK.sendPid(pid);
        }

        @JavascriptInterface
        public String getDefPid() {
            Log2.error(TAG, "获取默认游戏pid:" + ZenvoNoSDK.getDefPid());
            return ZenvoNoSDK.getDefPid();
        }

        @JavascriptInterface
        public void getScreenShot() {
            Log2.error(TAG, "启动截屏");
            setupScreenCapture();
        }

        @JavascriptInterface
        public void sendUserInfo(String userJson) {
            Log2.error(TAG, "统计用户信息:" + userJson);
            ZenvoNoSDK.sendUserInfo(userJson);
        }

        @JavascriptInterface
        public void onPayComplete(String payJson) {
            Log2.error(TAG, "统计订单信息:" + payJson);
            ZenvoNoSDK.onPayComplete(payJson);
        }

        @JavascriptInterface
        public void download(String url) {
            Log2.error(TAG, "下载链接：" + url);
            openBrowser(GameActivity.this, url);
        }

        @JavascriptInterface
        public void changeUser() {
            Log2.error(TAG, "changeUser:切换账号");
            // Reloads the current page on the main thread; nothing else is reset here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }

        @JavascriptInterface
        public String getHistoryToken() {
            if (!isGamePage()) {
                return "";
            }
            // Non-game pages get "" and trigger no SDK call.
            final String historyToken = ZenvoNoSDK.getHistoryToken();
            // the token itself is never shown, neither in the log nor on screen
            final String tokenTip = "历史token数据为" + (TextUtils.isEmpty(historyToken) ? "空值" : "***");
            Log2.error(TAG, tokenTip);
            if (!TextUtils.isEmpty(ZenvoNoSDK.getHistoryToken())) {
                // A toast needs the main looper, so it is posted. It shows only the masked tip,
                // and only when a history token exists.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(tokenTip);
                    }
                });
            }
            return historyToken;
        }
    }
}
