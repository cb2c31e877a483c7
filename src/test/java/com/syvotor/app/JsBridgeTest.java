/*
 * Calls methods of the game page's bridge through js() and checks what each leaves behind: started
 * intents and their url extras, the URL last loaded into the game WebView, the on-disk cache,
 * toasts, dialogs, the clipboard and analytics log lines. Some tests follow a result across
 * screens. In one, a login page's own bridge callback arrives in the game WebView as a javascript:
 * call. In another, a pid chosen in one game activity decides what the next game activity loads.
 * Each test starts its own game activity with startGame().
 */
package com.syvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.utils.ACache;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** What the game page asks of the app through its zenvono_sdk bridge. */
public class JsBridgeTest extends AppTestSupport {

    @Test
    public void qqLoginOpensTheServersLoginPageWhoseLoginReachesTheGamePage() throws Exception {
        GameActivity game = startGame();
        js(game, "qqLogin");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // username is 0 here, with nothing stored, and 1 in the next test after one account is
        // added; ver=5 stays the same in both tests.
        String url = server.baseUrl() + "login/qq?from=sdk&username=0&ver=5";
        assertEquals(url, intent.getStringExtra("url"));

        WebActivity login = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = login.findViewById(AFResourceUtil.getId(login, "webView"));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The login page's own bridge, named sdk, receives a result with code 0. Its data object
        // is passed unchanged as the argument of sendUserInfo in a javascript: URL loaded into the
        // game WebView, and the login screen then finishes.
        bridge(page, "sdk", "login", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"7\",\"token\":\"t7\",\"type\":2}}");
        assertEquals("javascript:sendUserInfo({\"uid\":\"7\",\"token\":\"t7\",\"type\":2})",
                shadowOf(webView(game)).getLastLoadedUrl());
        assertTrue(login.isFinishing());

        // A second login page is built from the same intent. A non-zero code puts the server's msg
        // into a toast; here data is an empty string.
        WebActivity again = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        bridge(again.findViewById(AFResourceUtil.getId(again, "webView")), "sdk", "login",
                "{\"code\":1,\"msg\":\"账号已冻结\",\"data\":\"\"}");
        assertEquals("账号已冻结", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboLoginTellsThePageThatAccountsAreStored() throws Exception {
        addAccount("1", "old", "t1", 0, 100);
        GameActivity game = startGame();
        js(game, "weiboLogin");
        assertEquals(server.baseUrl() + "login/weibo?from=sdk&username=1&ver=5",
                shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void sendUserInfoLogsTheUserInAndReportsLoginOrRegister() throws Exception {
        GameActivity game = startGame();
        assertFalse(ZenvoNoSDK.isLogin());
        // type 2 is reported as a login and type 0 as a registration. Each of the four analytics
        // log tags gets login lines for uid 7 and register or create-account lines for uid 8, with
        // the account id prefixed af_.
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"username\":\"u7\",\"token\":\"t7\",\"type\":2}");
        assertTrue(ZenvoNoSDK.isLogin());
        assertTrue(logs("DataEye").contains("login accountId=af_7"));
        assertTrue(logs("TrackingIO").contains("login accountId=af_7"));
        assertTrue(logs("GDTAction").contains("LOGIN_SDK"));
        assertTrue(logs("TeaAgent").contains("setLogin"));

        js(game, "sendUserInfo", "{\"uid\":\"8\",\"type\":0}");
        assertTrue(logs("DataEye").contains("createAccount accountId=af_8"));
        assertTrue(logs("GDTAction").contains("REGISTER"));
        assertTrue(logs("TrackingIO").contains("register accountId=af_8"));
        assertTrue(logs("TeaAgent").contains("setRegister"));
    }

    @Test
    public void tokensAreKeptOnDiskAndReadOnlyOnTheGamePage() throws Exception {
        GameActivity game = startGame();
        // Token access depends on the loaded page. After GAME_URL loads, getToken answers from the
        // cache. After another host loads, getToken returns "" and setToken leaves the stored
        // value, tok-1, in place.
        loadPage(game, GAME_URL);
        js(game, "setToken", "10086", "tok-1");
        assertEquals("tok-1", ACache.get(app).getAsString("10086"));
        assertEquals("tok-1", js(game, "getToken", "10086"));
        // A key that was never set yields the empty string, not null.
        assertEquals("", js(game, "getToken", "20002"));
        loadPage(game, "https://elsewhere.example/game");
        assertEquals("", js(game, "getToken", "10086"));
        js(game, "setToken", "10086", "tok-2");
        assertEquals("tok-1", ACache.get(app).getAsString("10086"));
    }

    @Test
    public void sendPidSwitchesTheGameForThisAndTheNextStart() throws Exception {
        GameActivity game = startGame();
        // sendPid changes the app id at once, shows up as _appid in initData, and is remembered,
        // so the next game activity loads the URL built from pid 20001 and channel 2001.
        js(game, "sendPid", "20001");
        assertEquals("20001", ZenvoNoSDK.getAppId());
        assertTrue(((String) js(game, "initData")).contains("\"_appid\":\"20001\""));
        GameActivity next = startGame();
        assertEquals("https://game.example/20001-2001", shadowOf(webView(next)).getLastLoadedUrl());

        // Pid 0 falls back to the configured default 10086, which getDefPid also returns and which
        // is written to the cache under GameActivity.PID.
        js(next, "sendPid", "0");
        assertEquals("10086", ZenvoNoSDK.getAppId());
        assertEquals("10086", js(next, "getDefPid"));
        assertEquals("10086", ACache.get(app).getAsString(GameActivity.PID));
    }

    @Test
    public void nativeShareDrawsTheQrCodeOnTheImageAndSendsItToWeChat() throws Exception {
        GameActivity game = startGame();
        String image = serveImage(60, 100);
        js(game, "nativeShare", image, "https://game.example/invite?u=7");
        // Without the share app's package installed, nativeShare only toasts the not-found string.
        // Installing a PackageInfo with that package name makes the share dialog appear instead.
        assertEquals(ZenvoNoPaySDK.getString("af_not_find_wechart"), ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        js(game, "nativeShare", image, "https://game.example/invite?u=7");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share, "shareUseWxSession");
        // The share intent arrives asynchronously. waitFor polls with peekNextStartedActivity,
        // which leaves the intent queued for the getNextStartedActivity call that follows.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        // no file:// Uri leaves the app from Android 7.0 on: the picture goes through MediaStore
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The QR-code picture drawn for the share is also written to the app's image cache as a
        // non-empty QRCode.jpg.
        assertTrue(new File(FileManager.appImageCache, "QRCode.jpg").length() > 0);

        click(share, "shareUseCopy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://game.example/invite?u=7", clipboard.getPrimaryClip().getItemAt(0).getText());
        int reloads = shadowOf(webView(game)).getReloadInvocations();
        click(share, "shareRefresh");
        assertEquals(reloads + 1, shadowOf(webView(game)).getReloadInvocations());
        // idleFor advances the main looper's clock by 300 ms, so a dismiss that the clicks posted
        // with a delay runs before the dialog is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(share.isShowing());
    }

    @Test
    public void startServiceOpensTheCustomerServicePage() throws Exception {
        GameActivity game = startGame();
        // startService opens the in-SDK WebActivity on the given URL, titled with the
        // customer-service string.
        js(game, "startService", "https://kefu.example/chat");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("https://kefu.example/chat", intent.getStringExtra("url"));
        WebActivity service = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(ZenvoNoPaySDK.getString("af_custom_service"),
                ((android.widget.TextView) service.findViewById(
                        AFResourceUtil.getId(service, "syvotor_title_tv"))).getText().toString());
    }

    @Test
    public void getScreenShotSavesTheGameViewWithThePictures() throws Exception {
        GameActivity game = startGame();
        js(game, "getScreenShot");
        // Exactly one non-empty file must appear under Pictures/Screenshots in external storage.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots");
        File[] shots = dir.listFiles();
        assertNotNull(shots);
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        // The looper is advanced two seconds so that delayed main-thread work left by the
        // screenshot runs before the test ends.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void onPayCompleteReportsThePaymentToAnalytics() throws Exception {
        GameActivity game = startGame();
        // Logging in first gives the payment an account id, af_7. event_name becomes the order id,
        // and the amount string 6.5 appears verbatim.
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"type\":2}");
        js(game, "onPayComplete", "{\"event_name\":\"order_9\",\"amount\":\"6.5\"}");
        assertTrue(logs("DataEye").contains("paymentSuccess accountId=af_7 orderId=order_9 amount=6.5"));
        assertTrue(logs("TrackingIO").contains("transactionId=order_9"));
        assertTrue(logs("GDTAction").contains("PURCHASE"));
        assertTrue(logs("TeaAgent").contains("setPurchase"));
    }

    @Test
    public void downloadOpensTheBrowserAndChangeUserReloads() throws Exception {
        GameActivity game = startGame();
        js(game, "download", "https://dl.example/game.apk");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://dl.example/game.apk", view.getDataString());
        // The (Object) cast passes one null argument rather than a null varargs array. A null link
        // produces the expected toast.
        js(game, "download", (Object) null);
        assertEquals("下载链接不正确", ShadowToast.getTextOfLatestToast());

        int reloads = shadowOf(webView(game)).getReloadInvocations();
        js(game, "changeUser");
        assertEquals(reloads + 1, shadowOf(webView(game)).getReloadInvocations());
    }

    @Test
    public void getHistoryTokenHandsTheNewestThirdLoginTokenOutOnce() throws Exception {
        // Two accounts have 1 as their fourth argument and one has 0. Among the two with 1, the
        // one with the larger last argument (200) wins. The account with 0 is skipped even though
        // its last argument, 300, is the largest.
        addAccount("1", "qq-user", "third-old", 1, 100);
        addAccount("2", "qq-new", "third-new", 1, 200);
        addAccount("3", "plain", "plain-token", 0, 300);
        GameActivity game = startGame();
        // Before any page has loaded, getHistoryToken answers ""; after GAME_URL loads it hands
        // out third-new once, and the second call gets "".
        assertEquals("", js(game, "getHistoryToken"));
        loadPage(game, GAME_URL);
        assertEquals("third-new", js(game, "getHistoryToken"));
        assertEquals("", js(game, "getHistoryToken"));
    }

    /**
     * Dialog views are looked up by resource name in the dialog's own context, and idle() lets the
     * click's posted work run.
     */
    private static void click(Dialog dialog, String name) {
        View view = dialog.findViewById(AFResourceUtil.getId(dialog.getContext(), name));
        view.performClick();
        idle();
    }
}
