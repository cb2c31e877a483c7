/*
 * Checks the four analytics integrations through their log text. Starting the game should init
 * each platform whose keys are in the manifest, and the SDK's resume, pause and destroy calls
 * should reach the platforms that follow the lifecycle. When the keys are removed, that platform
 * gets no init, purchase or event while the others go on. The count helper counts whole-word
 * matches in a log.
 */
package com.zenvono.pay.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.syvotor.app.AppTestSupport;
import com.syvotor.app.GameActivity;
import com.zenvono.pay.ReflectUtil;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.utils.HttpUtil;

import org.junit.Test;

import java.util.Collections;

/** Analytics dispatch to the four platforms and the game's lifecycle calls. */
public class StatsTest extends AppTestSupport {

    @Test
    public void eachConfiguredPlatformStartsWithTheAppAndFollowsTheGamesLifecycle() throws Exception {
        GameActivity game = startGame();
        // logs returns what the named platform recorded; the exact init line shows the manifest
        // keys reached it.
        assertTrue(logs("DataEye").contains("initWithAppIdAndChannelId appId=DE_DEMO_APP channelId=DEA_2001"));
        assertTrue(logs("TeaAgent").contains("init appName=syvotor channel=syvotor_2001 aid=164000"));
        assertTrue(logs("GDTAction").contains("init userActionSetId=1108000001"));
        assertTrue(logs("TrackingIO").contains("init appKey=tio_demo_key"));

        ZenvoNoSDK.gameActivityOnResume(game);
        assertTrue(logs("DataEye").contains("resume"));
        assertTrue(logs("TeaAgent").contains("onResume"));
        ZenvoNoSDK.gameActivityOnPause(game);
        ZenvoNoSDK.gameActivityOnDestory(game);
        // The pause and destroy calls together leave two pause entries in each of these logs.
        assertEquals(2, count(logs("DataEye"), "pause"));
        assertEquals(2, count(logs("TeaAgent"), "onPause"));
    }

    @Test
    public void aPlatformWithoutItsKeysGetsNoInitPayOrEvent() throws Exception {
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.remove("DATA_EYE_APPID");
        meta.remove("TENCENT_APPSECRETKEY");
        // The copies held in HttpUtil's static fields are blanked too, so neither place supplies
        // the keys.
        HttpUtil.dataEyeAppId = "";
        HttpUtil.Tencent_AppSecretKey = "";
        // The singletons' initialized flags are reset by reflection, so a start earlier in the run
        // cannot count as init here.
        ReflectUtil.setFieldByName(DataEyeStats.INSTANCE, "initialized", false);
        ReflectUtil.setFieldByName(GDTActionStats.INSTANCE, "initialized", false);

        GameActivity game = startGame();
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"type\":2}");
        js(game, "onPayComplete", "{\"event_name\":\"order_9\",\"amount\":\"6\"}");
        DataStatsDispatcher.trackEvent("upload_role", Collections.singletonMap("role_id", "r1"));
        assertEquals("", logs("DataEye"));
        assertFalse(logs("GDTAction").contains("init"));
        assertFalse(logs("GDTAction").contains("PURCHASE"));
        assertFalse(logs("GDTAction").contains("upload_role"));
        // The platforms that kept their keys still log the purchase by order id and the custom
        // event.
        assertTrue(logs("TrackingIO").contains("transactionId=order_9"));
        assertTrue(logs("TeaAgent").contains("upload_role"));
    }

    private static int count(String text, String word) {
        // Splitting on whole-word matches with limit -1 keeps trailing empty pieces, so "pause x
        // pause" gives three pieces, hence 2; \b stops "pause" from matching inside a longer word.
        return text.split("\\b" + word + "\\b", -1).length - 1;
    }
}
