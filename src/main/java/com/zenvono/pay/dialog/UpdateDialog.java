/*
 * Offers an app update, then downloads and installs the new APK. The views are built in onCreate.
 * show() relies on super.show() running onCreate first, then clicks the update button after 20 ms
 * and finishes all BaseActivity instances, so showing the dialog starts the download at once. The
 * download callbacks swap the buttons for a progress label and bar, then either install the file
 * or dismiss with a failure toast. A forced update hides the cancel button and blocks back-key
 * dismissal from the start.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.HttpUtil;
import com.zenvono.pay.utils.SizeUtil;
import com.zenvono.pay.utils.ToastUtil;

import java.io.File;

/**
 * 更新提示框
 *
 */
public class UpdateDialog extends BaseDialog {

    Context context;
    String downloadUrl;
    boolean forced;
    private Button updateButton;
    private TextView titleView;
    String versionInfo;

    public UpdateDialog(Context context,
                        String downloadUrl,
                        String versionInfo,
                        boolean forced) {
        super(context);
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.versionInfo = versionInfo;
        this.forced = forced;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, AFResourceUtil.getLayoutId(context, "dialog_game_update"), null);
        setContentView(rootView);
        final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(AFResourceUtil.getId(context, "ll_update_content"));
        final TextView updateText = (TextView) rootView.findViewById(AFResourceUtil.getId(context, "tv_update"));
        // The string resource is a format with two arguments: the app's label from PackageManager,
        // then versionInfo.
        final String text = String.format(context.getResources().getString(AFResourceUtil.getStringId(context, "syvotor_update_txt")),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), versionInfo);
        updateText.setText(text);
        titleView = (TextView) rootView.findViewById(AFResourceUtil.getId(context, "tv_title"));
        titleView.setText(AFResourceUtil.getStringId(context, "af_update_game"));
        updateButton = (Button) rootView.findViewById(AFResourceUtil.getId(context, "btn_update"));
        final Button cancelButton = (Button) rootView.findViewById(AFResourceUtil.getId(context, "btn_cancel"));
        // The progress views are built here, but they join contentLayout only in onDownloadStart.
        final ProgressBar progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(context.getResources()
                .getDrawable(AFResourceUtil.getDrawableId(context, "af_progressbar_horizontal")));
        // A maximum of 100 matches the percent values passed to onDownloading.
        progressBar.setMax(100);
        final TextView progressText = new TextView(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressParams.setMargins(0, 0, 0, SizeUtil.dip2px(context, 15));
        progressText.setLayoutParams(progressParams);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextColor(Color.parseColor("#ff000000"));
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setCanceledOnTouchOutside(false);
        // Outside touches never close the dialog. forced also blocks the back key now, and
        // onDownloadStart applies the same lock to every update once downloading begins.
        if (forced) {
            cancelButton.setVisibility(View.GONE);// 强制更新，无法取消
            setCancelable(false);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // A URL that is not http or https only shows a toast; the dialog stays open and
                // the button stays active.
                if (!URLUtil.isNetworkUrl(downloadUrl)) {
                    ToastUtil.toastShort(context, "下载链接格式不正确");
                    return;
                }

                updateText.setVisibility(View.GONE);
                final String progressLabel = ZenvoNoPaySDK.getString("af_update_progress");
                progressText.setText(progressLabel+"0%");
                // Taps are blocked before the request starts, so a second tap cannot begin another
                // download.
                updateButton.setClickable(false);

                HttpUtil.downloadApk(downloadUrl,
                        new HttpUtil.DownloadCallback() {
                            public void onDownloadSuccess(File file) {
                                // The dialog closes first, then the downloaded file goes straight
                                // to AppUtil.installApk.
                                dismiss();
                                Toast.makeText(context, ZenvoNoPaySDK.getString("af_download_succ"), Toast.LENGTH_SHORT).show();
                                AppUtil.installApk(context, file);
                            }

                            public void onDownloadStart() {
                                setCancelable(false);
                                updateButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                                // The label is added before the bar, so it sits above it; the bar
                                // is then set to 12dp tall.
                                contentLayout.addView(progressText);
                                contentLayout.addView(progressBar);
                                SizeUtil.setLayoutHeight(progressBar, SizeUtil.dip2px(context, 12f));

                                if (!contentLayout.isShown())
                                    contentLayout.setVisibility(View.VISIBLE);
                            }

                            public void onDownloadFail() {
                                dismiss();
                                Toast.makeText(context, ZenvoNoPaySDK.getString("af_download_failed"), Toast.LENGTH_SHORT).show();
                            }

                            public void onDownloading(int percent) {
                                progressBar.setProgress(percent);
                                // For percent 42, the label shows progressLabel followed by "42%",
                                // and the bar is at 42 of 100.
                                progressText.setText(progressLabel + percent + "%");
                            }
                        });
            }
        });
    }

    public void show() {
        super.show();
        Log2.error(getDialogName(), "游戏更新时，所有的页面杀死");
        // The click is delayed by 20 ms so it runs after show() returns. It uses the button that
        // onCreate created during super.show().
        updateButton.postDelayed(new Runnable() {
            public void run() {
                updateButton.performClick();
            }
        }, 20);
        // BaseActivity.finishAll runs before the delayed click fires.
        BaseActivity.finishAll();
    }

}
