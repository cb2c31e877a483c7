/*
 * Calls the SDK's public entry points against a started game activity and checks their effects on
 * the current user's role info, toasts, the account database and a listener. startGameListening
 * installs a dynamic proxy as the SDK listener, so each callback is recorded by method name with
 * its first argument. Most tests log a user in first through sendUserInfo on the page bridge. The
 * anti-addiction results show that these calls depend on whether a user is logged in and what that
 * user's data says.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotor.app.AppTestSupport;
import com.syvotor.app.GameActivity;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.dao.SdCardContext;
import com.zenvono.pay.dao.SdCardDbHelper;
import com.zenvono.pay.dialog.ProgressDialog;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ProgressUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Role data; account, logout, anti-addiction and the plain queries. */
public class GameSdkCallsTest extends AppTestSupport {

    private final List<String> heard = new ArrayList<>();

    /** A game's listener that notes each callback with its first argument. */
    private GameActivity startGameListening() throws Exception {
        GameActivity game = startGame();
        // The proxy implements ZenvoNoSDKListener; returning null from the handler suits callbacks
        // that return nothing.
        ZenvoNoSDK.sdkInit(game, (ZenvoNoSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ZenvoNoSDKListener.class}, (p, m, args) -> {
                    // Callbacks without arguments give a null args array and are recorded by name
                    // alone, as "onLogout" is.
                    heard.add(m.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                }));
        return game;
    }

    @Test
    public void setRoleDataReportsTheRoleKeepsItAndRoleUpgradeResendsIt() throws Exception {
        GameActivity game = startGame();
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"type\":2}");
        // This first roleUpgrade comes before any role has been set. Role info then appears from
        // setRoleData asynchronously, hence waitFor, with level 20.
        ZenvoNoSDK.roleUpgrade(game, 30, "三十级");
        ZenvoNoSDK.setRoleData(game, "r100", "剑客", 20, "s1", "一区");
        waitFor(() -> ZenvoNoPaySDK.getInstance().getUserInfo().getRoleInfo() != null);
        assertEquals("r100", ZenvoNoPaySDK.getInstance().getUserInfo().getRoleInfo().roleId);
        assertEquals(20, ZenvoNoPaySDK.getInstance().getUserInfo().getRoleInfo().roleLevel);
        assertTrue(logs("DataEye").contains("setEffectPoint upload_role"));
        assertTrue(logs("TrackingIO").contains("event upload_role"));

        // A second roleUpgrade, once the role is known, raises the level to 30 and keeps zone s1.
        ZenvoNoSDK.roleUpgrade(game, 30, "三十级");
        waitFor(() -> ZenvoNoPaySDK.getInstance().getUserInfo().getRoleInfo().roleLevel == 30);
        assertEquals("s1", ZenvoNoPaySDK.getInstance().getUserInfo().getRoleInfo().zoneId);
    }

    @Test
    public void setRoleDataRefusesChineseIdsAndToastsAServerError() throws Exception {
        GameActivity game = startGame();
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"type\":2}");
        // A Chinese role id and a Chinese zone id are each rejected with their own toast without
        // waiting, so no request is needed for them.
        ZenvoNoSDK.setRoleData(game, "剑客", "剑客", 20, "s1", "一区");
        assertEquals(ZenvoNoPaySDK.getString("role_id_illegal"), ShadowToast.getTextOfLatestToast());
        ZenvoNoSDK.setRoleData(game, "r100", "剑客", 20, "一区", "一区");
        assertEquals(ZenvoNoPaySDK.getString("zone_id_illegal"), ShadowToast.getTextOfLatestToast());

        // An empty zone id passes the local check. The server's error message is then toasted and
        // no role info is kept.
        ZenvoNoSDK.setRoleData(game, "r100", "剑客", 20, "", "一区");
        waitFor(() -> "role_id and zone_id are required".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ZenvoNoPaySDK.getInstance().getUserInfo().getRoleInfo());
    }

    @Test
    public void changeAccountTakesTheUserOfflineAndClosesTheSdkScreens() throws Exception {
        // Account 7 is stored first, so changeAccount has a database row to mark offline.
        addAccount("7", "u7", "t7", 1, 100);
        GameActivity game = startGameListening();
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"type\":2}");
        ProgressDialog dialog = ProgressUtil.show(game, "t", "m");
        // changeAccount logs the user out, dismisses the open progress dialog, empties
        // BaseActivity.sListActivitys and calls onChangeUser.
        ZenvoNoSDK.changeAccount(game);
        assertFalse(ZenvoNoSDK.isLogin());
        assertFalse(dialog.isShowing());
        assertTrue(BaseActivity.sListActivitys.isEmpty());
        assertTrue(heard.contains("onChangeUser"));
        // The row is read straight from the SD-card database through SdCardContext, and online
        // must now be 0.
        SQLiteDatabase db = new SdCardDbHelper(new SdCardContext(app)).getReadableDatabase();
        Cursor row = db.rawQuery("select online from user where uid = ?", new String[]{"7"});
        assertTrue(row.moveToFirst());
        assertEquals(0, row.getInt(0));
        row.close();
        db.close();

        ZenvoNoPaySDK.getInstance().hideChangeAccount();
        assertTrue(ZenvoNoPaySDK.isHideAccount());
    }

    @Test
    public void logoutAndPreventWallowQueryReportToTheGame() throws Exception {
        GameActivity game = startGameListening();
        // Three queries are made: with no user the result is 0, with user 7 it is 1, and with user
        // 8 sent with adult true it is 2. The result is read from the JSON first argument of each
        // onPreventWallowQuery.
        ZenvoNoPaySDK.getInstance().preventWallowQuery(game);
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"type\":2}");
        ZenvoNoPaySDK.getInstance().preventWallowQuery(game);
        js(game, "sendUserInfo", "{\"uid\":\"8\",\"type\":2,\"adult\":true}");
        ZenvoNoPaySDK.getInstance().preventWallowQuery(game);
        List<Integer> results = new ArrayList<>();
        for (String call : heard) {
            if (call.startsWith("onPreventWallowQuery:")) {
                results.add(new JSONObject(call.substring(call.indexOf(':') + 1)).getInt("result"));
            }
        }
        assertEquals(List.of(0, 1, 2), results);

        ZenvoNoSDK.Logout(game);
        assertTrue(heard.contains("onLogout"));
    }

    @Test
    public void theQueriesAnswerFromTheConfig() throws Exception {
        startGame();
        // The version, the channel and the app id come from the configuration loaded at start, and
        // debug mode must switch both on and off.
        assertEquals("4.0.0", ZenvoNoSDK.getSDKVersion());
        assertEquals("2001", ZenvoNoSDK.getChannelID());
        assertEquals("10086", ZenvoNoSDK.getAppId());
        ZenvoNoSDK.setDebugMode(true);
        assertTrue(ZenvoNoSDK.isDebugMode());
        ZenvoNoSDK.setDebugMode(false);
        assertFalse(ZenvoNoSDK.isDebugMode());
    }
}
