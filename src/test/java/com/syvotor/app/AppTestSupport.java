/*
 * Base for Robolectric tests of the app. Before each test it resets the process-wide SDK state and
 * storage, and after each test it stops any servers the test started. Helpers start the platform
 * server and GameActivity, wait for SDK init, drive the page's load callbacks, call the page's JS
 * bridge by reflection, serve a test image, read log lines and insert account rows. Main-looper
 * tasks run only when a helper idles the looper, so posted code takes effect only after idle or
 * waitFor.
 */
package com.syvotor.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.zenvono.pay.ReflectUtil;
import com.zenvono.pay.SdkInitHelper;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.dao.SdCardContext;
import com.zenvono.pay.dao.SdCardDbHelper;
import com.zenvono.pay.dialog.BaseDialog;
import com.zenvono.pay.utils.CommonConfig;
import com.zenvono.pay.utils.Des3Util;
import com.zenvono.pay.utils.FileManager;
import com.zenvono.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up: the app as Robolectric starts it from the manifest, the SDK's singletons back to a
 * fresh process, and helpers to drive the game page's JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * A fixed page URL that tests can pass to loadPage.
     */
    protected static final String GAME_URL = "https://game.example/10086-2001";
    protected Application app;
    /**
     * Null until startServer runs, so stopServer stops only what this test started.
     */
    protected PlatformServer server;
    private HttpServer imageServer;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // Both runtime permissions are granted before any activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Mounted storage lets the external-storage folders below be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the SDK's folders are fixed when its class loads; each test gets a new storage dir
        FileManager.fileMkdirs(FileManager.appFile, FileManager.appCache, FileManager.appImageCache,
                FileManager.appTempFile, FileManager.appDownload);
        // Removing the database file starts each test with no stored accounts.
        new File(FileManager.appFile, CommonConfig.database_name).delete();
        ZenvoNoPaySDK sdk = ZenvoNoPaySDK.getInstance();
        // The SDK singleton outlives a single test, so its user, init data and initialized flag
        // are cleared by reflection.
        ReflectUtil.setFieldByName(sdk, "userInfo", null);
        ReflectUtil.setFieldByName(sdk, "initData", null);
        ReflectUtil.setFieldByName(sdk, "initialized", false);
        // qqLoginUrl goes back to null because startGame waits for it to become non-null as the
        // sign that init has finished.
        ReflectUtil.setField(null, ReflectUtil.findField(SdkInitHelper.class, "qqLoginUrl"), null);
        // Dialogs and activities tracked by the previous test are forgotten, and old log lines are
        // dropped so that logs() sees only this test's lines.
        BaseDialog.dialogRefs.clear();
        BaseActivity.sListActivitys.clear();
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        // Each server is stopped only if this test started it; stop(0) closes the image server
        // without waiting for open exchanges.
        if (server != null) {
            server.stop();
        }
        if (imageServer != null) {
            imageServer.stop(0);
        }
    }

    /** A picture on a loopback web server, as a game's share image would be; returns its URL. */
    protected String serveImage(int width, int height) throws IOException {
        // A solid blue PNG of the given size is encoded once and served for every request.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 binds a free loopback port, which is read back for the URL; any path under "/"
        // returns the same image.
        imageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        imageServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        imageServer.start();
        return "http://127.0.0.1:" + imageServer.getAddress().getPort() + "/share.png";
    }

    protected void startServer(boolean offerUpdate) throws Exception {
        server = PlatformServer.start(CommonConfig.base_url, offerUpdate);
    }

    /** Starts GameActivity as the splash screen does, with the platform server up. */
    protected GameActivity startGame() throws Exception {
        // Starts a server with no update offer when the test has not started one itself.
        if (server == null) {
            startServer(false);
        }
        // setup() takes the activity through create, start and resume before the init wait begins.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> SdkInitHelper.getQqLoginUrl() != null);
        return game;
    }

    protected static WebView webView(GameActivity game) {
        return game.mWebView;
    }

    /** The web engine's part: the page at url starts and finishes loading. */
    protected static void loadPage(GameActivity game, String url) {
        // Both callbacks are delivered back to back, and then the tasks they posted run.
        shadowOf(game.mWebView).getWebViewClient().onPageStarted(game.mWebView, url, null);
        shadowOf(game.mWebView).getWebViewClient().onPageFinished(game.mWebView, url);
        idle();
    }

    /** Calls a method of the page's zenvono_sdk bridge, as the game page's script does. */
    protected static Object js(GameActivity game, String name, Object... args) throws Exception {
        return bridge(game.mWebView, "zenvono_sdk", name, args);
    }

    protected static Object bridge(WebView webView, String bridgeName, String name, Object... args)
            throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(bridgeName);
        // The first declared method whose name and argument count match is called. Argument types
        // are not checked, so overloads with the same count depend on reflection order.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock along, until the condition holds (background work posts back to it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 10 seconds. Each pass advances the main looper's clock by 10 ms, which runs
        // delayed tasks, and then sleeps so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        // Messages for the tag are joined with one message per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** Writes a row of the account DB as the SDK's login stores it: the name 3DES-encrypted. */
    protected void addAccount(String uid, String name, String token, int loginType, long loginTime) {
        // Uses the SDK's own database helper and context to open the account database.
        SQLiteDatabase db = new SdCardDbHelper(new SdCardContext(app)).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        // The name is encrypted with the fixed key string; the other columns are stored as given,
        // with status "1", online 1 and the third-party token flag cleared.
        values.put("name", Des3Util.encrypt(name, "YOUR_USER_DES3_KEY"));
        values.put("token", token);
        values.put("login_type", loginType);
        // The login time is stored as text.
        values.put("logintime", String.valueOf(loginTime));
        values.put("status", "1");
        values.put("online", 1);
        values.put("is_get_third_token", 0);
        db.insert("user", null, values);
        db.close();
    }
}
