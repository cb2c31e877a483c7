/*
 * Binds BasePlatform to the DataEye tracking agent as a singleton. The platform counts as
 * configured only when HttpUtil.dataEyeAppId is set. It registers under the channel "DEA_" plus
 * HttpUtil.retailer, so a retailer "abc" gives "DEA_abc". Every account-based call identifies the
 * user through AccountIdBuilder.buildAccountId.
 */
package com.zenvono.pay.stats

import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint

internal object DataEyeStats : BasePlatform() {


     override var sdkName: String  = "DataEye"
     override var statsName: String = "DataEyeStats"

    override fun isConfigured(): Boolean {

        // TextUtils.isEmpty is true for both null and "", so either value leaves DataEye
        // uninitialized and every call skipped.
        return !TextUtils.isEmpty(HttpUtil.dataEyeAppId)
    }

    override fun initSdk(context: Context) {
        DCTrackingAgent.initWithAppIdAndChannelId(context, HttpUtil.dataEyeAppId, "DEA_" + HttpUtil.retailer)
    }

    override fun createAccount(userInfo: UserInfo) {
        DCTrackingPoint.createAccount(AccountIdBuilder.buildAccountId(userInfo))
    }

    override fun trackLogin(userInfo: UserInfo) {
        DCTrackingPoint.login(AccountIdBuilder.buildAccountId(userInfo))
    }

    override fun trackPayment(orderId: String, amount: Double, paymentType: String) {

        // The account comes from the SDK's current userInfo, not from a parameter. The currency is
        // always sent as "CNY".
        val pay = ZenvoNoPaySDK.getInstance()
        val userInfo = pay.userInfo
        DCTrackingPoint.paymentSuccess(AccountIdBuilder.buildAccountId(userInfo), orderId, amount, "CNY", paymentType)
    }

    override fun pauseSdk(context: Context) {
        DCTrackingAgent.pause(context)
    }

    override fun resumeSdk(context: Context) {
        DCTrackingAgent.resume(context)
    }

    override fun trackCustomEvent(event: String, parameter: Map<String?, String?>) {
        // The parameter map is passed to setEffectPoint unchanged, null keys and values included.
        DCTrackingPoint.setEffectPoint(event, parameter)
    }

}
