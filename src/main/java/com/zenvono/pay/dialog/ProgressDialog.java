/*
 * Progress dialog with a single message line from the dialog_progress layout, registered with
 * BaseDialog like the others. The view is inflated in the constructor, so setMessage works before
 * show(); onCreate only attaches it.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.utils.AFResourceUtil;

public class ProgressDialog extends BaseDialog {

    private Context context;
    private TextView messageView;
    private View view;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
        this.view = AFResourceUtil.inflateViewByXML(context,"dialog_progress");
        messageView = (TextView) this.view.findViewById(AFResourceUtil.getId(context,"tv_msg"));
    }

    public void setMessage(CharSequence charSequence) {
        messageView.setText(charSequence);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.view);
    }
}
