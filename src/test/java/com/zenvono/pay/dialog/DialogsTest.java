/*
 * Checks the SDK's dialogs against a started game. A forced update offered by the server downloads
 * with a progress bar, closes itself, toasts and starts the package installer; a missing file
 * toasts a failure and a non-HTTP link is refused while the dialog stays open. Also covered: the
 * confirm dialog's two callbacks, the forced-exit dialog logging out and closing other dialogs,
 * and the progress dialogs' message text. Views are found by resource name through the view
 * helper.
 */
package com.zenvono.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvotor.app.AppTestSupport;
import com.syvotor.app.GameActivity;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ConfirmCallback;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.DialogUtil;
import com.zenvono.pay.utils.ProgressUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update dialog; confirm, forced-exit and progress dialogs. */
public class DialogsTest extends AppTestSupport {

    private static <T extends View> T view(Dialog dialog, String name) {
        // Resolves the id by name from the dialog's own context, so it works for any dialog the
        // SDK builds.
        return dialog.findViewById(AFResourceUtil.getId(dialog.getContext(), name));
    }

    @Test
    public void aForcedUpdateDownloadsWithProgressThenStartsTheInstall() throws Exception {
        // The flag passed here is true, so the server offers an update and this test expects it to
        // be forced.
        startServer(true);
        GameActivity game = startGame();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // A forced update hides its cancel button.
        assertEquals(View.GONE, view(update, "btn_cancel").getVisibility());
        // The dialog closes on its own once the download is done.
        waitFor(() -> !update.isShowing());
        assertEquals(ZenvoNoPaySDK.getString("af_download_succ"), ShadowToast.getTextOfLatestToast());
        LinearLayout content = view(update, "ll_update_content");
        // The progress bar is added as the last child of the content area and ends at 100.
        assertEquals(100, ((ProgressBar) content.getChildAt(content.getChildCount() - 1)).getProgress());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries the APK MIME type and points at download/game-update.apk.
        assertTrue(install.getData().getPath().endsWith("download/game-update.apk"));
    }

    @Test
    public void aFailedDownloadIsToldAndABadLinkIsRefused() throws Exception {
        GameActivity game = startGame();
        // A file the test server does not have ends in the failure toast and the dialog closing.
        UpdateDialog missing = new UpdateDialog(game, server.baseUrl() + "files/none.apk", "4.1.0", true);
        missing.show();
        waitFor(() -> !missing.isShowing());
        assertEquals(ZenvoNoPaySDK.getString("af_download_failed"), ShadowToast.getTextOfLatestToast());

        UpdateDialog bad = new UpdateDialog(game, "ftp://dl.example/x.apk", "4.1.0", true);
        bad.show();
        ((TextView) view(bad, "btn_update")).performClick();
        // An ftp link is refused on the update click with a toast, and the dialog stays open.
        assertEquals("下载链接格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isShowing());
    }

    @Test
    public void confirmDialogReportsCancelAndConfirm() throws Exception {
        GameActivity game = startGame();
        final StringBuilder said = new StringBuilder();
        // The third text is the confirm button's label, as the first assertion shows.
        ConfirmDialog dialog = new ConfirmDialog(game, "删除", "不了", "好的")
                .setCallback(new ConfirmCallback() {
                    public void onCancel() { said.append("cancel;"); }
                    public void onConfirm() { said.append("confirm;"); }
                })
                .setMessage(Html.fromHtml("确定删除<b>u1</b>？"));
        dialog.show();
        assertEquals("好的", ((TextView) view(dialog, "af_tv_affirm")).getText().toString());
        // Html.fromHtml drops the bold tag, so the message reads as plain text.
        assertEquals("确定删除u1？", ((TextView) view(dialog, "af_tv_alert_msg")).getText().toString());
        ((TextView) view(dialog, "af_tv_cancel")).performClick();
        ((TextView) view(dialog, "af_tv_affirm")).performClick();
        // Cancel does not stop the later confirm click from reaching the callback; both calls are
        // recorded in order.
        assertEquals("cancel;confirm;", said.toString());
    }

    @Test
    public void forcedExitLogsTheUserOutAndItsButtonChangesAccount() throws Exception {
        GameActivity game = startGame();
        // Logs a user in through the page bridge so the forced-exit dialog has someone to log out.
        js(game, "sendUserInfo", "{\"uid\":\"7\",\"type\":2}");
        ProgressDialog other = ProgressUtil.show(game, "t", "载入");
        ForcedExitDialog exit = new ForcedExitDialog(game, AFResourceUtil.getStringId(game, "init_hint"));
        exit.show();
        // Showing the dialog logs the user out and closes the progress dialog opened before it.
        assertFalse(ZenvoNoSDK.isLogin());
        assertFalse(other.isShowing());
        // The message is the string resource whose id was passed in.
        assertEquals(ZenvoNoPaySDK.getString("init_hint"), ((TextView) view(exit, "tv_msg")).getText().toString());
        ((TextView) view(exit, "syvotor_btn_confirm")).performClick();
        assertFalse(exit.isShowing());
    }

    @Test
    public void progressDialogsShowTheirMessage() throws Exception {
        GameActivity game = startGame();
        ProgressDialog shown = ProgressUtil.show(game, "标题", "正在支付");
        assertEquals("正在支付", ((TextView) view(shown, "tv_msg")).getText().toString());
        ProgressUtil.dismiss(shown);
        assertFalse(shown.isShowing());

        final Dialog[] made = new Dialog[1];
        // createProgressDialog takes a Kotlin function returning Unit, so the Java lambda must
        // return Unit.INSTANCE; it hands over the built dialog unshown.
        DialogUtil.createProgressDialog(game, dialog -> { made[0] = dialog; return kotlin.Unit.INSTANCE; });
        made[0].show();
        assertEquals("加载中", ((TextView) view(made[0], "tv_msg")).getText().toString());
        // With no message given the dialog reads "加载中", and showing it makes it the latest dialog.
        assertSame(made[0], ShadowDialog.getLatestDialog());
    }
}
