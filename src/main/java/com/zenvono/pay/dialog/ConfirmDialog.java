/*
 * Two-button confirmation dialog built from the dialog_common layout, which cannot be closed by
 * touching outside. The constructor inflates and binds the views at once, so setMessage and
 * setCallback can be chained before show(). onCreate only attaches the prepared view and applies
 * the window setup from AppUtil.dialogWindow. A button click is handed to the ConfirmCallback and
 * does not dismiss the dialog by itself.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.inter.ConfirmCallback;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private TextView messageView;
    private TextView titleView;
    private RelativeLayout contentLayout;
    private View rootView;

    private String cancelText;
    private String affirmText;
    private TextView cancelButton;
    private TextView affirmButton;

    private String title;

    private ConfirmCallback callback;

    public ConfirmDialog(Context context, String title, String cancelText,
                         String affirmText) {
        super(context);
        this.context = context;
        // Null and empty texts become "". applyTexts skips those, so the layout's own title and
        // button labels stay in place.
        this.title = TextUtils.isEmpty(title) ? "" : title;
        this.cancelText = TextUtils.isEmpty(cancelText) ? "" : cancelText;
        this.affirmText = TextUtils.isEmpty(affirmText) ? "" : affirmText;
        rootView = AFResourceUtil.inflateViewByXML(this.context, "dialog_common");
        this.setCanceledOnTouchOutside(false);
        bindViews(rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(rootView);
        AppUtil.dialogWindow(context, this);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View rootView) {
        messageView = (TextView) AFResourceUtil.findViewByName(context,rootView, "af_tv_alert_msg");
        titleView = (TextView) AFResourceUtil.findViewByName(context,rootView, "af_tv_alert_title");
        cancelButton = (TextView) AFResourceUtil.findViewByName(context,rootView, "af_tv_cancel");
        affirmButton = (TextView) AFResourceUtil.findViewByName(context,rootView, "af_tv_affirm");
        contentLayout = (RelativeLayout) AFResourceUtil.findViewByName(context,rootView, "af_rl_content");

        // Both buttons share this dialog as their listener, and onClick tells them apart by
        // reference.
        affirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        this.applyTexts();
    }

    /**
     * 填充标题和按钮的文本
     */
    private ConfirmDialog applyTexts() {
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(cancelText))
            cancelButton.setText(cancelText);
        if (!TextUtils.isEmpty(affirmText))
            affirmButton.setText(affirmText);
        return this;
    }

    @Override
    public void onClick(View v) {
        // callback is used without a null check, so setCallback must be called before the dialog
        // can be clicked. Closing the dialog is left to the callback.
        if (v == affirmButton) {
            callback.onConfirm();
        } else if (v == cancelButton) {
            callback.onCancel();
        }
    }

    public ConfirmDialog setCallback(ConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置文本内容
     */
    public ConfirmDialog setMessage(Spanned text) {
        // An empty message keeps the layout's default text. This works before show() because the
        // views are bound in the constructor.
        if (!TextUtils.isEmpty(text))
            messageView.setText(text);
        return this;
    }

}
