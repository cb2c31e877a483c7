/*
 * Checks UserDao's account store and a set of small SDK utilities. addAccount from AppTestSupport
 * inserts rows; the DAO is then read for all users and for third-login users, flags are changed by
 * uid, and rows are deleted. The database file is expected under FileManager.appFile. The second
 * test checks phone and text rules, hashing, size formatting, ObjectStore, reflection helpers,
 * file saving, EditText helpers and toasts.
 */
package com.zenvono.pay.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.syvotor.app.AppTestSupport;
import com.zenvono.pay.ReflectUtil;
import com.zenvono.pay.crypto.Md5Util;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.BtyeUtil;
import com.zenvono.pay.utils.CommonConfig;
import com.zenvono.pay.utils.EditTextUtils;
import com.zenvono.pay.utils.FileManager;
import com.zenvono.pay.utils.FileUtil;
import com.zenvono.pay.utils.ObjectStore;
import com.zenvono.pay.utils.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The account DB on external storage, and the SDK's utilities. */
public class AccountDbTest extends AppTestSupport {

    @Test
    public void theAccountDbListsMarksAndDeletesUsers() {
        addAccount("1", "alice", "ta", 0, 100);
        addAccount("2", "bob", "tb", 1, 300);
        addAccount("3", "carol", "tc", 1, 200);
        UserDao dao = UserDao.getInstance(app);
        // bob, added with the largest last argument (300), is listed first and is the one marked
        // online.
        List<UserInfo> all = dao.getAllUsers();
        assertEquals(3, all.size());
        assertEquals("bob", all.get(0).getBossId());
        assertEquals(1, all.get(0).online);
        // Only the two rows added with fourth argument 1 count as third-login users, uid 2 first.
        List<UserInfo> third = dao.getThirdLoginUsers();
        assertEquals(2, third.size());
        assertEquals("2", third.get(0).uid);

        dao.markThirdTokenObtained("2");
        // Both updates are keyed by uid alone; bob's row then has the token flag set and online
        // cleared.
        dao.markOffline("2");
        UserInfo bob = dao.getThirdLoginUsers().get(0);
        assertTrue(bob.isGetThirdToken);
        assertEquals(0, bob.online);

        dao.deleteUser("1", "alice");
        // carol is removed although the uid given is not hers, so a matching name is enough for a
        // delete; alice goes by both values.
        dao.deleteUser("unknown-uid", "carol");
        all = dao.getAllUsers();
        assertEquals(1, all.size());
        assertEquals("bob", all.get(0).getBossId());
        assertTrue(new File(FileManager.appFile, CommonConfig.database_name).exists());
    }

    @Test
    public void utilitiesKeepTheirRules() throws Exception {
        assertTrue(AppUtil.checkPhoneNumber("13812345678"));
        assertFalse(AppUtil.checkPhoneNumber("12812345678"));
        assertTrue(AppUtil.checkHanzi("一区"));
        assertFalse(AppUtil.checkHanzi("s1区"));
        // The middle four of the eleven digits are masked.
        assertEquals("138****5678", AppUtil.hideTelPhone("13812345678"));
        // The standard MD5 of "abc", as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // 1536 / 1024 = 1.5, shown with one decimal and a KB suffix.
        assertEquals("1.5KB", BtyeUtil.bytetoKb(1536));
        assertEquals("0.1%", BtyeUtil.bytesize(10000, 1));

        Object stored = new Object();
        assertSame(stored, ObjectStore.get(ObjectStore.store(stored)));
        // A key that was never handed out gives null.
        assertNull(ObjectStore.get(-1));
        UserInfo user = new UserInfo("1", "a", "t", "m");
        // Returns true when the named field was found and set; the read back sees the new token.
        assertTrue(ReflectUtil.setFieldByName(user, "token", "t2"));
        assertEquals("t2", ReflectUtil.getFieldByName(user, "token"));

        final boolean[] saved = new boolean[1];
        File file = new File(app.getFilesDir(), "pics/a.jpg");
        // The callback has already run when the call returns, since it is checked with no wait,
        // and the missing pics folder is created.
        FileUtil.saveFile(app, file.getPath(), new byte[]{1, 2, 3}, () -> saved[0] = true);
        assertTrue(saved[0]);
        assertEquals(3, file.length());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        edit.setText("abc");
        EditTextUtils.setETend(edit);
        // Moves the cursor to the end, so 3 for "abc".
        assertEquals(3, edit.getSelectionStart());
        EditTextUtils.setETCompileCondition(edit, false);
        assertFalse(edit.isEnabled());
        ToastUtil.toastShort(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
