/*
 * A full-screen translucent dialog that offers several ways to share a QR image. For the two
 * WeChat options, shareToWeChat loads the image at imageUrl while a progress dialog shows.
 * QRCodeUtil then turns it into a file together with shareUrl, and an explicit ACTION_SEND intent
 * hands that file to WeChat. Copy puts shareUrl on the clipboard, and refresh calls the SDK
 * listener's onReload. Every path that closes the dialog goes through onBackPressed, which slides
 * the panel out and then dismisses. All view fields are lateinit and set in onCreate, so onClick
 * and shareToWeChat only work after the dialog has been created.
 */
package com.zenvono.pay.dialog

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.net.ImageLoader
import com.zenvono.pay.utils.AFResourceUtil
import com.zenvono.pay.utils.AppUtil
import com.zenvono.pay.utils.QRCodeUtil
import com.zenvono.pay.utils.ToastUtil

/**
 * 分享二维码
 */
internal class ShareDialog(context: Context, private val imageUrl: String, private val shareUrl: String) : AlertDialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen), View.OnClickListener {


    private lateinit var cancelView: View   //取消
    private lateinit var wxSessionView: View    //分享给微信联系人
    private lateinit var wxTimelineView: View   //分享到微信朋友圈
    private lateinit var copyView: View     //复制分享链接
    private lateinit var refreshView: View  //重新加载
    /**
     * mainView holds the inflated layout; backgroundView and sharePanel are the two views that
     * animatePanel moves.
     */
    private lateinit var mainView: View
    private lateinit var backgroundView: View
    private lateinit var sharePanel: View
    /**
     * Shown only while the share image is loading, and hidden again in both load callbacks.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout and every id are looked up by name at runtime through AFResourceUtil, so the
        // layout must contain views named exactly as in these strings.
        mainView = View.inflate(context, AFResourceUtil.getLayoutId(context, "dialog_share"), null)
        setContentView(mainView)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        cancelView = mainView.findViewById(AFResourceUtil.getId(context, "actionCancel"))
        wxSessionView = mainView.findViewById(AFResourceUtil.getId(context, "shareUseWxSession"))
        wxTimelineView = mainView.findViewById(AFResourceUtil.getId(context, "shareUseWxTimeline"))
        copyView = mainView.findViewById(AFResourceUtil.getId(context, "shareUseCopy"))
        refreshView = mainView.findViewById(AFResourceUtil.getId(context, "shareRefresh"))
        backgroundView = mainView.findViewById(AFResourceUtil.getId(context, "background"))
        sharePanel = mainView.findViewById(AFResourceUtil.getId(context, "sharePanel"))
        wxSessionView.setOnClickListener(this)
        wxTimelineView.setOnClickListener(this)
        copyView.setOnClickListener(this)
        refreshView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        backgroundView.setOnClickListener(this)
        // Back can cancel the progress dialog, but that only hides it: the load started in
        // shareToWeChat carries on, and its callback still runs.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("加载中")
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(true)
    }

    /**
     * Views are matched by identity; any other view, including cancelView and backgroundView,
     * falls through to the closing branch.
     */
    override fun onClick(v: View?) {
        if (v == wxSessionView) {
            shareToWeChat(false)
        } else if (v == wxTimelineView) {
            shareToWeChat(true)
        } else if (v == copyView) {
            AppUtil.copy(shareUrl, context)
            ToastUtil.toastShort(context, "已复制链接至粘贴板")
        } else if (v == refreshView) {
            // If sdkListener is null, nothing is reloaded and the dialog only closes.
            ZenvoNoPaySDK.getInstance().sdkListener?.onReload()
            onBackPressed()
        } else {
            onBackPressed()
        }
    }

    /**
     * isTimeline chooses which WeChat screen receives the image. The isShowing check prevents a
     * second show() on a repeated tap, but each tap still starts a new load.
     */
    private fun shareToWeChat(isTimeline: Boolean) {
        if (!progressDialog.isShowing) progressDialog.show()
        // The 750 and 1334 size values are passed to ImageLoader as given.
        ImageLoader.getInstance(context).load(imageUrl, 750, 1334, object : ImageLoader.ImageCallback {

            override fun onLoaded(bitmap: Bitmap?) {
                if (progressDialog.isShowing) progressDialog.dismiss()
                // The bitmap may be null here. QRCodeUtil gets it with shareUrl and returns the
                // file that is shared, or null (after its own toast) when it could not be saved.
                val file = QRCodeUtil.getFileStream(context, bitmap, shareUrl) ?: return
                // From Android 7.0 a file:// Uri may not be handed to another app; the picture is
                // handed on through MediaStore's content:// Uri instead.
                val stream = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file)
                    else MediaStore.Images.Media.insertImage(context.contentResolver, BitmapFactory.decodeFile(file.path), file.name, null)?.let(Uri::parse)
                // stream is null when MediaStore.insertImage could not store the picture, for
                // example on Android 7.0 and later.
                if (stream == null) {
                    ToastUtil.toastShort(context, ZenvoNoPaySDK.getString("qrcode_error"))
                    return
                }
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, stream)
                }
                // The target activity is named explicitly, so no chooser appears. If that activity
                // is not installed, startActivity throws ActivityNotFoundException, and nothing
                // here catches it.
                val targetFrom = if (isTimeline)
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI" else
                    "com.tencent.mm.ui.tools.ShareImgUI"
                shareIntent.component = ComponentName("com.tencent.mm", targetFrom)
                context.startActivity(shareIntent)
            }

            // A failed load only hides the progress dialog and shows the error toast; the share
            // dialog stays open.
            override fun onFailed(url: String?) {
                if (progressDialog.isShowing) progressDialog.dismiss()
                ToastUtil.toastShort(context, ZenvoNoPaySDK.getString("qrcode_error"))
            }
        })
    }

    /**
     * The hide animation lasts 200 ms, so the dismiss is posted with the same delay to let the
     * panel finish sliding out first.
     */
    override fun onBackPressed() {
        animatePanel(false)
        sharePanel.postDelayed({ dismiss() }, 200)
    }

    /**
     * When hiding, the panel moves down by its own height. For example, with a height of 600 px it
     * ends at translationY 600, just out of its resting place, while the background fades out over
     * the same 200 ms.
     */
    private fun animatePanel(show: Boolean) {
        if (show) {
            backgroundView.animate().alpha(1f).setDuration(200).start()
            sharePanel.rotationY = sharePanel.height.toFloat()
            sharePanel.animate().translationY(0f).setDuration(300).start()
        } else {
            backgroundView.animate().alpha(0f).setDuration(200).start()
            sharePanel.animate().apply {
                translationY(sharePanel.height.toFloat())
                duration = 200
            }.start()
        }
    }

}
