// Stand-in for the DataEye tracking SDK's event points: logs each call under tag "DataEye".
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

import java.util.Map;

public class DCTrackingPoint {

    public static void createAccount(String accountId) {
        Log.i(DCTrackingAgent.TAG, "createAccount accountId=" + accountId);
    }

    public static void login(String accountId) {
        Log.i(DCTrackingAgent.TAG, "login accountId=" + accountId);
    }

    public static void paymentSuccess(String accountId, String orderId, double amount, String currency, String paymentType) {
        Log.i(DCTrackingAgent.TAG, "paymentSuccess accountId=" + accountId + " orderId=" + orderId
                + " amount=" + amount + " currency=" + currency + " paymentType=" + paymentType);
    }

    public static void setEffectPoint(String event, Map<String, String> params) {
        Log.i(DCTrackingAgent.TAG, "setEffectPoint " + event + " " + params);
    }
}
