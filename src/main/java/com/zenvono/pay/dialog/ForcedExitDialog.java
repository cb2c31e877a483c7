/*
 * Dialog shown when the user is forced out, with back, outside touch and cancel all disabled.
 * Calling show() finishes every BaseActivity, dismisses every BaseDialog and sets the current
 * user's login state to 0. The only way out is the confirm button, which dismisses the dialog and
 * passes the activity to the SDK's changeAccount. Because it extends Dialog directly, it is not in
 * BaseDialog's list and survives the dismissAll it triggers.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.SizeUtil;

/**
 * Description: 强制退出的弹窗
 */

public class ForcedExitDialog extends Dialog implements View.OnClickListener {

    private Button confirmButton;
    private Activity activity;
    private ViewGroup rootView;
    private String message;
    private TextView messageView;

    public ForcedExitDialog(Context context, int messageID) {
        super(context);
        // The context must be an Activity. It is kept for string lookup, view binding and the
        // changeAccount call.
        this.activity = (Activity) context;
        message = activity.getString(messageID);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rootView = (ViewGroup) getLayoutInflater().inflate(AFResourceUtil.getLayoutId(getContext(), "dialog_forced_exit"), null);
        messageView = (TextView) AFResourceUtil.findViewByName(activity, rootView, "tv_msg");
        confirmButton = (Button) AFResourceUtil.findViewByName(activity, rootView, "syvotor_btn_confirm");
        confirmButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the inflated layout draw its own shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at 287dp, converted to pixels with the activity's base context.
        params.width = SizeUtil.dip2px(activity.getBaseContext(), 287f);

        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        ZenvoNoPaySDK.getInstance().changeAccount(activity);
    }

    @Override
    public void onBackPressed() {
        // do nothing, 禁用返回键
    }

    @Override
    public void show() {
        // Showing comes first, and the rest of the SDK UI is torn down afterwards. A null user is
        // skipped, so this also works when no one is logged in.
        super.show();
        BaseActivity.finishAll();
        BaseDialog.dismissAll();
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        if(userInfo != null) {
            userInfo.setLoginState(0);
        }
    }
}
