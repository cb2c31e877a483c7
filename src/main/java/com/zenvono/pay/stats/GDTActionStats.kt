/*
 * Forwards app lifecycle, account and purchase events to the GDTAction SDK as named actions with
 * JSON parameters, acting as one BaseStatsChannel. isConfigured depends on two Tencent values held
 * in HttpUtil, and initialize passes the same two values to GDTAction.init before logging a
 * START_APP action. Register and login send the prefix_userId account id, resume sends START_APP
 * again, and pause does nothing.
 */
package com.zenvono.pay.stats

import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.qq.gdt.action.GDTAction
import org.json.JSONObject

object GDTActionStats : BaseStatsChannel() {

    private var statsName: String = "GDTActionStats"

    private var sdkName: String = "GDTAction"

    override fun getStatsName(): String = statsName

    override fun getSdkName(): String = sdkName

    override fun isConfigured(): Boolean {
        // The channel counts as configured only when both values are non-empty; a null or empty
        // value in either one makes it unconfigured.
        return !TextUtils.isEmpty(HttpUtil.Tencent_AppSecretKey) &&
               !TextUtils.isEmpty(HttpUtil.Tencent_UserActionSetID)
    }

    override fun initialize(context: Context) {
        // Initialises with the application from ZenvoNoPaySDK rather than the passed context.
        GDTAction.init(ZenvoNoPaySDK.getApplication(), HttpUtil.Tencent_UserActionSetID, HttpUtil.Tencent_AppSecretKey)
        val params = JSONObject()
        params.put("audience_type", 0)
        GDTAction.logAction("START_APP", params)
    }

    override fun onRegister(userInfo: UserInfo) {
        val params = JSONObject()
        params.put("ACCOUNT_ID", AccountIdBuilder.buildAccountId(userInfo))
        GDTAction.logAction("REGISTER", params)
    }

    override fun onLogin(userInfo: UserInfo) {
        val params = JSONObject()
        params.put("ACCOUNT_ID", AccountIdBuilder.buildAccountId(userInfo))
        GDTAction.logAction("LOGIN_SDK", params)
    }

    override fun onPurchase(orderId: String, amount: Double, payType: String) {
        val params = JSONObject()
        // The amount is sent as the Double's string form, so 6.0 goes out as "6.0".
        params.put("PAYAMOUNT", amount.toString())
        params.put("PAYTYPE", payType)
        params.put("ORDERID", orderId)
        GDTAction.logAction("PURCHASE", params)
    }

    /**
     * Each resume logs the same START_APP action with audience_type 0 that initialize sends.
     */
    override fun onResume(context: Context) {
        val params = JSONObject()
        params.put("audience_type", 0)
        GDTAction.logAction("START_APP", params)
    }

    override fun onPause(context: Context) {

    }

    override fun logEvent(action: String, parameter: Map<String, String>) {
        val params = JSONObject()
        // Each entry is copied in as a string field, so an empty map sends the action with no
        // parameters.
        for ((key, value) in parameter) {
            params.put(key, value)
        }
        GDTAction.logAction(action, params)
    }

}
