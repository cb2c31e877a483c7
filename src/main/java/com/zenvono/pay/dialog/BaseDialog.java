/*
 * Base for the SDK's dialogs. It applies the shared syvotor_dialog style and records every
 * constructed instance in a static list of weak references. dismissAll can then close them
 * together, and the weak references let dialogs that are no longer referenced elsewhere be
 * collected while still listed.
 */
package com.zenvono.pay.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.utils.AFResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends Dialog {

    /**
     * 保存已创建的dialog
     */
    public static List<WeakReference<BaseDialog>> dialogRefs = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context, AFResourceUtil.getStyleId(context, "syvotor_dialog"));
        // Registration happens in the constructor, so a dialog is listed even if it is never
        // shown. Entries leave the list only when dismissAll clears it.
        dialogRefs.add(new WeakReference<>(this));

        Log2.error(getDialogName(), "添加了一个dialog对象:" + getDialogName());
    }

    /**
     * 日志中使用的dialog名称
     */
    protected String getDialogName() {
        return getClass().getSimpleName();
    }

    /**
     * 销毁所有的dialog
     */
    public static void dismissAll() {
        try {
            for (int i = 0; i < dialogRefs.size(); i++) {
                WeakReference<BaseDialog> dialogRef = dialogRefs.get(i);
                BaseDialog dialog = dialogRef.get();
                if (dialog != null) {
                    // The listener is cleared first so that closing dialogs this way does not run
                    // their dismiss callbacks.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
            }
            dialogRefs.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
