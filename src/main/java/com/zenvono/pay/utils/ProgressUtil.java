/*
 * Creates, updates and closes a loading dialog through static helpers that never keep the dialog
 * themselves. A caller holds the instance returned by a show overload and passes it back to
 * setText and dismiss. Both show overloads turn any failure into a null return, and the later
 * helpers do nothing on null, so callers can chain them without their own checks.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvono.pay.dialog.ProgressDialog;

/**
 * 加载对话框工具类
 */
public class ProgressUtil {

    /**
     * 显示加载对话框
     * @param context 上下文实例
     * @param title 对话框标题
     * @param content 对话框内容
     * @return ProgressDialog or null
     */
    public static ProgressDialog show(Context context, String title,
                                      String content) {
        ProgressDialog progressDialog = null;
        try {
            // Any exception thrown while building or showing the dialog is caught below, and null
            // is returned instead of the partly set up instance.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(title);
            progressDialog.setMessage(content);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }

        return progressDialog;
    }

    /**
     * 显示加载对话框
     * @param context 上下文实例
     * @param title 对话框标题
     * @param content 对话框内容
     * @param listener 取消事件侦听
     * @return ProgressDialog or null
     */
    public static ProgressDialog show(Context context, int title,
                                      int content, DialogInterface.OnCancelListener listener) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            // This overload takes string resource ids: the title id goes straight to setTitle,
            // while the message id is resolved through the context first.
            progressDialog.setTitle(title);
            progressDialog.setMessage(context.getText(content));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(listener);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }

        return progressDialog;
    }

    /**
     * 设置对话框内容
     * @param progressDialog 对话框实例
     * @param title 对话框标题
     * @param content 对话框内容
     * @param listener 取消事件侦听
     */
    public static void setText(ProgressDialog progressDialog, String title, String content, DialogInterface.OnCancelListener listener) {
        if (progressDialog != null) {
            // Each argument is applied only when non-null, so passing null keeps the dialog's
            // current listener, title or message.
            if (listener != null)
                progressDialog.setOnCancelListener(listener);
            if (title != null)
                progressDialog.setTitle(title);
            if (content != null)
                progressDialog.setMessage(content);
        }
    }

    /**
     * 取消显示对话框
     * @param progressDialog 对话框实例
     */
    public static void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            // Dismissal is attempted only while the dialog is showing and still has a window, and
            // any exception it throws is logged and swallowed.
            if (progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
