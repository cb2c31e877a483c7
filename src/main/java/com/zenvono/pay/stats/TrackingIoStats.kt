/*
 * Implements the stats channel by passing each call to static methods of com.a.a.b.b, with only
 * HttpUtil.trackingIO_APPKEY deciding whether it is configured. initialize passes the
 * ZenvoNoPaySDK application, that key and "_default_". Register and login pass the prefix_userId
 * account id, purchases pass the order id, pay type, "CNY" and the amount as a Float, and custom
 * events pass only the action name, not the parameter map. Resume and pause do nothing.
 */
package com.zenvono.pay.stats

import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil

object TrackingIoStats : BaseStatsChannel() {

    private var sdkName: String = "TrackingIo"

    private var statsName: String = "TrackingIoStats"

    override fun getSdkName(): String = sdkName

    override fun getStatsName(): String = statsName

    override fun isConfigured(): Boolean {
        return !TextUtils.isEmpty(HttpUtil.trackingIO_APPKEY)
    }

    override fun initialize(context: Context) {
        com.a.a.b.b.a(ZenvoNoPaySDK.getApplication(), HttpUtil.trackingIO_APPKEY, "_default_")
        com.a.a.b.b.a(false)
    }

    override fun onRegister(userInfo: UserInfo) {
        com.a.a.b.b.a(AccountIdBuilder.buildAccountId(userInfo))
    }

    override fun onLogin(userInfo: UserInfo) {
        com.a.a.b.b.b(AccountIdBuilder.buildAccountId(userInfo))
    }

    override fun onPurchase(orderId: String, amount: Double, payType: String) {
        com.a.a.b.b.a(orderId, payType,"CNY", amount.toFloat())
    }

    override fun onResume(context: Context) {

    }

    override fun onPause(context: Context) {

    }

    override fun logEvent(action: String, parameter: Map<String, String>) {
        com.a.a.b.b.c(action)
    }

}
