/*
 * Checks the SDK's start-up against the test server: the login page addresses and device data from
 * init, asking for a missing phone-state permission, prompting for an offered update, and
 * reporting a failed init to the page. It also checks where the app id, channel and default pid
 * come from. The helper writes a temporary zip with a chosen comment and points a bare activity at
 * it as its APK before calling sdkInit again. Each test relies on AppTestSupport for the server,
 * game start, page calls and waiting.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syvotor.app.AppTestSupport;
import com.syvotor.app.GameActivity;
import com.zenvono.pay.activity.CheckPermissionActivity;
import com.zenvono.pay.dialog.UpdateDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** SDK init with the platform server. */
public class SdkInitTest extends AppTestSupport {

    @Test
    public void initGetsTheLoginPagesAndBuildsTheDeviceInitData() throws Exception {
        GameActivity game = startGame();
        assertEquals(server.baseUrl() + "login/qq?from=sdk", SdkInitHelper.getQqLoginUrl());
        assertEquals(server.baseUrl() + "login/weibo?from=sdk", SdkInitHelper.getWeiboLoginUrl());
        assertEquals(server.baseUrl() + "login/back", SdkInitHelper.getDirectBackUrl());
        // js runs the game page's bridge method by name; initData returns the device init data as
        // a JSON string, which must carry the manifest's app id and channel.
        JSONObject data = new JSONObject((String) js(game, "initData"));
        assertEquals("10086", data.getString("_appid"));
        assertEquals("2001", data.getString("_rid"));
        assertTrue(data.getJSONObject("device_info").has("model"));
        assertTrue(data.has("device_apps"));
    }

    @Test
    public void aMissingPermissionIsAskedForByCheckPermissionActivityWhichThenInits() throws Exception {
        // The flag passed here is false, while the update tests pass true and then expect an
        // update dialog.
        startServer(false);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent ask = shadowOf(game).getNextStartedActivity();
        assertEquals(CheckPermissionActivity.class.getName(), ask.getComponent().getClassName());
        String[] wanted = ask.getStringArrayExtra("permissions");
        // The expected array matches exactly, so the leading null slot is part of what is checked,
        // and the same array is handed back as the request's permissions.
        assertArrayEquals(new String[]{null, Manifest.permission.READ_PHONE_STATE}, wanted);

        CheckPermissionActivity check = Robolectric.buildActivity(CheckPermissionActivity.class, ask)
                .setup().get();
        // Both slots are reported granted under request code 100; the activity should then finish
        // and let init run.
        check.onRequestPermissionsResult(100, wanted, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        assertTrue(check.isFinishing());
        // Init is known to have finished once the first login page address is no longer null.
        waitFor(() -> SdkInitHelper.getQqLoginUrl() != null);
    }

    @Test
    public void anOfferedUpdateIsPrompted() throws Exception {
        startServer(true);
        startGame();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anInitFailureReachesThePageAsItsCallback() throws Exception {
        // The game is built without first starting the test server, and the page should get the
        // failure callback.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> shadowOf(webView(game)).getLastLoadedUrl().startsWith("javascript:callback("));
        String call = shadowOf(webView(game)).getLastLoadedUrl();
        // Cuts the "javascript:callback(" prefix and the closing ")" so only the JSON argument is
        // parsed, e.g. "javascript:callback({...})" leaves "{...}".
        JSONObject arg = new JSONObject(call.substring("javascript:callback(".length(), call.length() - 1));
        assertEquals("onInitFailure", arg.getString("callback"));
    }

    /** A game whose APK file is the one given, as a channel build with a comment would be. */
    public static class ChannelBuildActivity extends Activity {
        /**
         * Static because Robolectric constructs the activity itself; startWithApkComment must set
         * it before building one.
         */
        static File apk;

        @Override
        public String getPackageCodePath() {
            // Makes the SDK read the temporary zip as this app's APK, so its zip comment is what
            // gets parsed.
            return apk.getPath();
        }
    }

    private static String startWithApkComment(String comment) throws Exception {
        ChannelBuildActivity.apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ChannelBuildActivity.apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] body = new byte[2048];
            // A fixed seed makes the entry's bytes the same on every run.
            new Random(1).nextBytes(body);
            zip.write(body);
            // The comment is written in the zip's end record when the stream closes at the end of
            // the try block.
            zip.setComment(comment);
        }
        Activity game = Robolectric.buildActivity(ChannelBuildActivity.class).setup().get();
        ZenvoNoSDK.sdkInit(game, ZenvoNoPaySDK.getInstance().getSdkListener());
        // Joined as "appId/channelId/defPid" so each case is one string comparison.
        return ZenvoNoSDK.getAppId() + "/" + ZenvoNoSDK.getChannelID() + "/" + ZenvoNoSDK.getDefPid();
    }

    @Test
    public void configComesFromTheApkCommentElseFromTheManifest() throws Exception {
        startGame();
        // A JSON comment with a numeric AF_APPID and AF_CHANNELID wins: 20002 and 3003, with the
        // default pid following the app id.
        assertEquals("20002/3003/20002", startWithApkComment(
                "{\"AF_APPID\":20002,\"AF_APPKEY\":\"k2\",\"AF_CHANNELID\":3003}"));
        // A comment that is not JSON, and JSON whose app id is not a number, both leave the
        // manifest's 10086 and 2001.
        assertEquals("10086/2001/10086", startWithApkComment("channel=3003"));
        assertEquals("10086/2001/10086", startWithApkComment("{\"AF_APPID\":\"x\"}"));
    }
}
