/*
 * Builds a progress dialog showing "加载中" that the back key can cancel but an outside touch cannot,
 * then hands it to the callback to show.
 */
package com.zenvono.pay.utils

import android.app.Dialog
import android.content.Context
import com.zenvono.pay.dialog.ProgressDialog

object DialogUtil {

    @JvmStatic
    fun createProgressDialog(context: Context, call: (progressDialog: Dialog) -> Unit) {
        val loading = ProgressDialog(context)
        loading.setMessage("加载中")
        loading.setCanceledOnTouchOutside(false)
        loading.setCancelable(true)
        call.invoke(loading)
    }
}
