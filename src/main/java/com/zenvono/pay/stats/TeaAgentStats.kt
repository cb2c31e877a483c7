/*
 * Sends lifecycle, register, login, purchase and custom events to the TeaAgent app-log SDK as
 * another BaseStatsChannel. It is configured by an app id and an app name from HttpUtil.
 * initialize builds the TeaAgent config from those values, turns on debug output when Log2 is
 * enabled, activates the user and records a first resume. After that, onResume and onPause pass
 * each activity change on to TeaAgent.
 */
package com.zenvono.pay.stats

import android.content.Context
import android.text.TextUtils
import com.zenvono.http.log.Log2
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.lib.EventUtils
import org.json.JSONObject

object TeaAgentStats: BaseStatsChannel() {

    private var statsName: String = "TeaAgentStats"

    private var sdkName: String = "TeaAgent"

    override fun getStatsName(): String = statsName

    override fun getSdkName(): String = sdkName

    override fun isConfigured(): Boolean {
        return !TextUtils.isEmpty(HttpUtil.APP_LOG_APPID) &&
               !TextUtils.isEmpty(HttpUtil.APP_LOG_APPNAME)
    }

    override fun initialize(context: Context) {
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(HttpUtil.APP_LOG_APPNAME)
                .setChannel(HttpUtil.APP_LOG_APPNAME + "_" + HttpUtil.retailer)
                .setAid(HttpUtil.APP_LOG_APPID.toInt())
                .setAutoActiveUser(true)
                .createTeaConfig())
        TeaAgent.setDebug(Log2.isEnabled())
        TeaAgent.activeUser(context)
        TeaAgent.onResume(context)
    }

    override fun onRegister(userInfo: UserInfo) {
        EventUtils.setRegister("default", true)
    }

    override fun onLogin(userInfo: UserInfo) {
        EventUtils.setLogin("default", true)
    }

    override fun onPurchase(orderId: String, amount: Double, payType: String) {
        // The amount is converted to an Int truncated toward zero, so 12.9 becomes 12, and the
        // currency is always CNY.
        EventUtils.setPurchase(null, null, orderId, 0, payType, "CNY", true, amount.toFloat().toInt())
    }

    override fun onResume(context: Context) {
        TeaAgent.onResume(context)
    }

    override fun onPause(context: Context) {
        TeaAgent.onPause(context)
    }

    override fun logEvent(action: String, parameter: Map<String, String>) {
        val params = JSONObject()
        for ((key, value) in parameter) {
            params.put(key, value)
        }
        // Custom events are sent through AppLogNewUtils with every map entry as a string field.
        AppLogNewUtils.onEventV3(action, params)
    }

}
