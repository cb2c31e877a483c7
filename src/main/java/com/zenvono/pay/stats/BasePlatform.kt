/*
 * Maps the StatsChannel and StatsListener callbacks onto abstract per-platform hooks, with every
 * call gated by an initialized flag. initialize sets that flag only when isConfigured is true.
 * Before that, or on an unconfigured platform, every report and lifecycle call is skipped, apart
 * from a debug log. Each report wraps its hook in try/catch and logs the result by sdkName under
 * statsName, which subclasses supply. A failing report method therefore does not throw to the
 * caller.
 */
package com.zenvono.pay.stats

import android.content.Context
import com.zenvono.http.log.Log2
import com.zenvono.pay.entity.UserInfo
import org.json.JSONException

internal abstract class BasePlatform :StatsChannel, StatsListener {

    /**
     * Each callback delegates one-for-one to its report method, so the initialized gate applies to
     * all of them.
     */
    override fun init(context: Context) = initialize(context)

    override fun onRegister(userInfo: UserInfo) = reportRegister(userInfo)

    override fun onLogin(userInfo: UserInfo) = reportLogin(userInfo)

    override fun onPay(orderId: String, amount: Double, payType: String) = reportRecharge(orderId, amount, payType)

    override fun onEvent(event: String, parameter: Map<String?, String?>) = reportCustomEvent(event, parameter)


    /**
     * This flag starts false. Nothing in this class sets it back to false, though setInitialized
     * is open to callers.
     */
    private var initialized = false

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun isInitialized(): Boolean = this.initialized

    /**
     * 检查appId等初始化参数
     */
    abstract fun isConfigured(): Boolean

    /**
     * 各个分析平台的初始化操作
     */
    @Throws(JSONException::class)
    abstract fun initSdk(context: Context)

    /**
     * 各分析平台的创建账户操作
     */
    @Throws(JSONException::class)
    abstract fun createAccount(userInfo: UserInfo)

    /**
     * 各分析平台的“有效登录”操作
     */
    @Throws(JSONException::class)
    abstract fun trackLogin(userInfo: UserInfo)

    /**
     * 各分析平台的“支付成功”操作
     */
    @Throws(JSONException::class)
    abstract fun trackPayment(orderId: String, amount: Double, paymentType: String)

    /**
     * 热启动
     */
    @Throws(JSONException::class)
    abstract fun resumeSdk(context: Context)

    /**
     * 打断!暂停!
     */
    abstract fun pauseSdk(context: Context)

    /**
     * trackEvent
     */
    @Throws(JSONException::class)
    abstract fun trackCustomEvent(event: String, parameter: Map<String?, String?>)

    /**
     * The flag depends only on isConfigured. It is set before initSdk runs and stays true even if
     * initSdk throws, so later reports still reach the platform. Calling initialize twice calls
     * initSdk twice.
     */
    fun initialize(context: Context) {
        if (!isConfigured()) {
            Log2.error(statsName, "$sdkName sdk missing parameter")
        } else {
            setInitialized(true)
        }

        runIfTrue(isInitialized()) {
            try {
                initSdk(context)
                Log2.error(statsName, "$sdkName sdk 初始化成功")
            } catch (e: Exception) {
                e.printStackTrace()
                Log2.error(statsName, "$sdkName sdk 初始化失败")
            }
        }
    }

    /**
     * Catches any Exception from trackLogin. Both outcomes log the accountId and actionType.
     */
    fun reportLogin(userInfo: UserInfo) {

        runIfTrue(isInitialized()) {
            try {
                trackLogin(userInfo)
                Log2.error(statsName, "$sdkName sdk 登录行为:" + userInfo.accountId + " ,actionType:" + userInfo.actionType + " 上报完成")
            } catch (e: Exception) {
                e.printStackTrace()
                Log2.error(statsName, sdkName + " sdk 登录行为:" + userInfo.accountId + " ,actionType:" + userInfo.actionType + " 上报失败")
            }
        }
    }

    /**
     * 上报注册
     */
    fun reportRegister(userInfo: UserInfo) {
        runIfTrue(isInitialized()) {
            try {
                createAccount(userInfo)
                Log2.error(statsName, sdkName + " sdk 注册行为:" + userInfo.accountId + " ,actionType:" + userInfo.actionType + " 上报完成")
            } catch (e: Exception) {
                e.printStackTrace()
                Log2.error(statsName, "$sdkName sdk 注册行为:" + userInfo.accountId + " ,actionType:" + userInfo.actionType + " 上报失败")
            }
        }
    }

    /**
     * 上报充值
     */
    fun reportRecharge(orderID: String, amount: Double, paymentType: String) {
        // Only the order id is logged; the amount and payment type are passed to the platform but
        // not written to the log.
        runIfTrue(isInitialized()) {
            try {
                trackPayment(orderID, amount, paymentType)
                Log2.error(statsName, "$sdkName sdk 上报充值订单号:$orderID 成功")
            } catch (e: Exception) {
                e.printStackTrace()
                Log2.error(statsName, "$sdkName sdk 上报充值订单号:$orderID 失败")
            }
        }
    }

    /**
     * 上报自定义事件
     */
    fun reportCustomEvent(event: String, parameter: Map<String?, String?>) {

        runIfTrue(isInitialized()) {
            try {
                trackCustomEvent(event, parameter)
                Log2.error(statsName, "$sdkName sdk 上传自定义事件:$event 完成")
            } catch (e: Exception) {
                e.printStackTrace()
                Log2.error(statsName, "$sdkName sdk 上传自定义事件:$event 异常")
            }
        }
    }

    /**
     * 热启动
     */
    override fun onResume(context: Context) {

        // super.onResume runs before the gate. Only JSONException is caught here, so any other
        // exception from resumeSdk reaches the caller, unlike the report methods.
        super.onResume(context)
        runIfTrue(isInitialized()) {
            try {
                resumeSdk(context)
                Log2.error(statsName, "$sdkName  onResume 完成")
            } catch (e: JSONException) {
                e.printStackTrace()
                Log2.error(statsName, "$sdkName  onResume 异常")
            }
        }
    }

    /**
     * 打断!暂停!
     */
    override fun onPause(context: Context) {
        // As in onResume, only JSONException from pauseSdk is caught.
        super.onPause(context)
        runIfTrue(isInitialized()) {
            try {
                pauseSdk(context)
                Log2.error(statsName, "$sdkName  onPause 完成")
            } catch (e: JSONException) {
                e.printStackTrace()
                Log2.error(statsName, "$sdkName  onPause 异常")
            }
        }

    }

}
