package com.zenvono.pay.stats

import android.content.Context
import com.zenvono.http.log.Log2
import com.zenvono.pay.entity.UserInfo

/**
 * Base of the platforms that report through their own SDK. Nothing is initialized unless the
 * platform is configured; pay and custom events reach it only once it is initialized.
 */
abstract class BaseStatsChannel : StatsListener {

    private var initialized = false

    abstract fun getStatsName(): String

    abstract fun getSdkName(): String

    abstract fun isConfigured(): Boolean

    abstract fun initialize(context: Context)

    abstract override fun onRegister(userInfo: UserInfo)

    abstract override fun onLogin(userInfo: UserInfo)

    abstract fun onPurchase(orderId: String, amount: Double, payType: String)

    abstract override fun onResume(context: Context)

    abstract override fun onPause(context: Context)

    abstract fun logEvent(action: String, parameter: Map<String, String>)

    override fun init(context: Context) {
        if (!isConfigured()) {
            Log2.error(getStatsName(), getSdkName() + " sdk missing parameter")
            return
        }
        try {
            initialize(context)
            initialized = true
        } catch (e: Exception) {
            Log2.logError(getStatsName(), e)
        }
    }

    override fun onPay(orderId: String, amount: Double, payType: String) {
        if (initialized) onPurchase(orderId, amount, payType)
    }

    override fun onEvent(eventName: String, dataMap: Map<String, String>) {
        if (initialized) logEvent(eventName, dataMap)
    }
}
