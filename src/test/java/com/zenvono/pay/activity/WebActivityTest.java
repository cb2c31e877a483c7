package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvotor.app.AppTestSupport;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.RoleInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.ObjectStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

/** The SDK's web screen. */
public class WebActivityTest extends AppTestSupport {

    private WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private Intent page(String url) {
        // Builds a URL-page intent, the usual way these tests open the screen.
        return new Intent(app, WebActivity.class).putExtra(WebActivity.URL, url);
    }

    /**
     * The title view is found by its resource name at run time, the way the SDK resolves its own
     * views.
     */
    private static String title(WebActivity activity) {
        return ((TextView) activity.findViewById(AFResourceUtil.getId(activity, "syvotor_title_tv")))
                .getText().toString();
    }

    @Test
    public void loadsHtmlAndTakesItsTitleFromThePage() {
        WebActivity web = open(new Intent(app, WebActivity.class).putExtra(WebActivity.HTML, "<p>hi</p>"));
        // HTML content goes through loadDataWithBaseURL, so the shadow's last loaded data holds it
        // unchanged.
        assertEquals("<p>hi</p>", shadowOf(web.webView).getLastLoadDataWithBaseURL().data);
        // The title is only set when the chrome client reports the page's title, not from the
        // intent.
        shadowOf(web.webView).getWebChromeClient().onReceivedTitle(web.webView, "活动公告");
        assertEquals("活动公告", title(web));
    }

    @Test
    public void thePageBridgeAnswersTokenGameIdRoleAndPayResult() throws Exception {
        // The bridge answers from the SDK's current user, so a user with token t7 and a role is
        // installed before the screen opens.
        UserInfo user = UserInfo.parse("{\"uid\":\"7\",\"token\":\"t7\",\"type\":2}");
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.zoneId = "z1";
        role.roleLevel = 12;
        user.setRoleInfo(role);
        ZenvoNoPaySDK.getInstance().setUserInfo(user);
        final String[] paid = new String[1];
        WebActivity.WebPayResult result = (ok, msg) -> paid[0] = ok + ":" + msg;
        // ObjectStore.store gives back a key; the screen reads the callback back by that key.
        WebActivity web = open(page("https://pay.example/")
                .putExtra(WebActivity.STORED_PAY_RESULT_OBJ, ObjectStore.store(result)));

        // bridge invokes a method of the "sdk" JavaScript interface the screen added to its web
        // view, with the given arguments.
        assertEquals("t7", bridge(web.webView, "sdk", "requestToken"));
        assertEquals(ZenvoNoPaySDK.getInstance().getAppId(), bridge(web.webView, "sdk", "getGameId"));
        JSONObject json = new JSONObject((String) bridge(web.webView, "sdk", "getRole"));
        assertEquals("r1", json.getString("_roleId"));
        assertEquals(12, json.getInt("_roleLevel"));
        bridge(web.webView, "sdk", "payResult", true, "paid");
        assertEquals("true:paid", paid[0]);
        bridge(web.webView, "sdk", "download", "https://dl.example/x.apk");
        // download is expected to start an activity whose data is the given link.
        assertEquals("https://dl.example/x.apk", shadowOf(web).getNextStartedActivity().getDataString());

        // a page of another site that the screen was led to gets nothing and fires nothing
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, "https://ads.example/", null);
        // Once the started page's host differs from the opened one, token and role come back as
        // empty strings.
        assertEquals("", bridge(web.webView, "sdk", "requestToken"));
        assertEquals("", bridge(web.webView, "sdk", "getRole"));
        bridge(web.webView, "sdk", "payResult", false, "fake");
        // The earlier result is still recorded, so the off-site payResult never reached the
        // callback.
        assertEquals("true:paid", paid[0]);
        bridge(web.webView, "sdk", "login", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"9\"}}");
        // An off-site login call, even with code 0, leaves the screen open.
        assertFalse(web.isFinishing());
    }

    @Test
    public void zyLinksCallTheScreensMethodAndQqLinksOpenByIntent() {
        WebActivity web = open(page("https://kefu.example/"));
        assertTrue(shadowOf(web.webView).getWebViewClient()
                .shouldOverrideUrlLoading(web.webView, "mqqwpa://im/chat?uin=1"));
        assertEquals("mqqwpa://im/chat?uin=1", shadowOf(web).getNextStartedActivity().getDataString());

        // only the screen's go_ methods, and only for its own site's pages
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // Clears the shadow's record of killed processes so wasKilled below reflects only this
        // test.
        ShadowProcess.clearKilledProcesses();
        // The link is consumed even though onBackPressed is not a go_ method.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "zy://sdk/onBackPressed"));
        client.onPageStarted(web.webView, "https://ads.example/", null);
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "zy://sdk/go_finish"));
        // Runs any posted work so that a go_finish, had it been accepted, would already show here.
        idle();
        assertFalse(web.isFinishing());
        // With the page off-site, go_finish neither finished the screen nor killed the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Back on a page of the opened host, the same link finishes the screen and kills the app's
        // process.
        client.onPageStarted(web.webView, "https://kefu.example/b", null);
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "zy://sdk/go_finish"));
        idle();
        assertTrue(web.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void fileUploadOffersCameraOrGalleryAndHandsTheChoiceToThePage() throws Exception {
        WebActivity web = open(page("https://kefu.example/"));
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // With no params, the chooser must offer exactly two items; the second leads to an
        // ACTION_PICK request for a result.
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, callback, null);
        idle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(1);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8 x 8 PNG is written so the picked URI names an existing file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, chosen[0].length);
        // The page receives a single URI, and the file it names exists.
        assertTrue(new File(chosen[0][0].getPath()).exists());

        // a chooser closed without a choice gives the page nothing
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, callback, null);
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // chosen[0] held an array from the first pick, so null here shows the callback was called
        // with null on dismissal.
        assertNull(chosen[0]);
    }

    @Test
    public void backGoesBackInThePageAndCloseEndsTheSdkScreens() throws Exception {
        // The game is started first so the SDK's activity list has entries for close to clear.
        startGame();
        WebActivity web = open(page("https://kefu.example/a"));
        shadowOf(web.webView).pushEntryToHistory("https://kefu.example/a");
        shadowOf(web.webView).pushEntryToHistory("https://kefu.example/b");
        // With two history entries the back key goes back once in the page instead of finishing.
        web.onBackPressed();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(AFResourceUtil.getId(web, "iv_close")).performClick();
        assertTrue(web.isFinishing());
        // Close finishes this screen and leaves BaseActivity.sListActivitys empty.
        assertTrue(BaseActivity.sListActivitys.isEmpty());

        WebActivity login = open(page(server.baseUrl() + "login/back?from=sdk"));
        shadowOf(login.webView).pushEntryToHistory("x");
        shadowOf(login.webView).pushEntryToHistory("y");
        login.onBackPressed();
        // On the direct-back login page, back finishes the screen even though the web view has
        // history.
        assertTrue(login.isFinishing());
    }
}
