package com.zenvono.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotor.app.AppTestSupport;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.dao.UserDao;
import com.zenvono.pay.utils.AFResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The controls offered to the SDK's screens. */
public class ControlsTest extends AppTestSupport {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Lays the view out 300 px wide and lifts a finger at x (280: on the clear icon). */
    private static void tapAt(View view, float x) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
    }

    @Test
    public void accountListShowsSavedAccountsAndDeletesOneAfterConfirming() {
        addAccount("1", "alice", "t1", 0, 100);
        addAccount("2", "bob", "t2", 1, 200);
        AccountListView list = new AccountListView(activity);
        list.setAccountData(UserDao.getInstance(activity).getAllUsers(), 0);
        final String[] left = new String[1];
        list.setOnDeleteListener((users, info) -> left[0] = users.get(0).getBossId());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("bob", ((TextView) row).getText().toString());

        tapAt(row, 280);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(((TextView) confirm.findViewById(AFResourceUtil.getId(activity, "af_tv_alert_msg")))
                .getText().toString().contains("bob"));
        confirm.findViewById(AFResourceUtil.getId(activity, "af_tv_affirm")).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("alice", left[0]);
        assertEquals(1, UserDao.getInstance(activity).getAllUsers().size());
        assertEquals("alice", UserDao.getInstance(activity).getAllUsers().get(0).getBossId());
    }

    @Test
    public void emptyViewShowsLoadingNoNetworkAndNoDataAndReportsARetryTap() {
        EmptyView empty = new EmptyView(activity);
        View loading = empty.findViewById(AFResourceUtil.getId(activity, "loading"));
        View noNet = empty.findViewById(AFResourceUtil.getId(activity, "no_net"));
        View noData = empty.findViewById(AFResourceUtil.getId(activity, "no_data"));
        assertEquals(View.VISIBLE, loading.getVisibility());

        empty.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        final View[] tapped = new View[1];
        empty.setNetErrorListener(v -> tapped[0] = v);
        noNet.performClick();
        assertEquals(noNet, tapped[0]);

        empty.setEmptyText("礼包");
        empty.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(ZenvoNoPaySDK.getString("af_empty") + "礼包",
                ((TextView) empty.findViewById(AFResourceUtil.getId(activity, "tv_empty"))).getText().toString());
        empty.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void clearEditTextShowsItsIconWhileFocusedWithTextAndClearsOnATap() {
        ClearEditText edit = new ClearEditText(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(edit);
        final boolean[] cleared = new boolean[1];
        edit.setClearTextListener(() -> cleared[0] = true);
        edit.requestFocus();
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("user1");
        assertNotNull(edit.getCompoundDrawables()[2]);
        tapAt(edit, 280);
        assertEquals("", edit.getText().toString());
        assertTrue(cleared[0]);
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void fireworksPlayWhileShownAndStopWhenGone() {
        FireworksImageView fireworks = new FireworksImageView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(fireworks);
        AnimationDrawable frames = (AnimationDrawable) fireworks.getDrawable();
        assertTrue(frames.getNumberOfFrames() > 1);
        assertTrue(frames.isRunning());
        fireworks.setVisibility(View.GONE);
        assertFalse(frames.isRunning());
        fireworks.setVisibility(View.VISIBLE);
        assertTrue(frames.isRunning());
    }
}
