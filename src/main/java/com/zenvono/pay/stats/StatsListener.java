/*
 * One statistics platform's hooks for init, register, login, pay, custom events, and activity
 * resume and pause. BaseStatsChannel implements it and ignores pay and custom events until its
 * init succeeds.
 */
package com.zenvono.pay.stats;

import android.content.Context;

import com.zenvono.pay.entity.UserInfo;

import java.util.Map;

/**
 * 统计平台：DataStatsDispatcher 依次分发给每个平台
 */
public interface StatsListener {

    void init(Context context);

    void onRegister(UserInfo userInfo);

    void onLogin(UserInfo userInfo);

    void onPay(String orderId, double amount, String payType);

    void onEvent(String eventName, Map<String, String> dataMap);

    void onResume(Context context);

    void onPause(Context context);
}
