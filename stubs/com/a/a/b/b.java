// Stand-in for the TrackingIO analytics SDK's entry class under the minified name the code calls: logs each call under tag "TrackingIO".
package com.a.a.b;

import android.content.Context;
import android.util.Log;

public class b {

    private static final String TAG = "TrackingIO";

    /** init with the app key and a channel id */
    public static void a(Context context, String appKey, String channelId) {
        Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId);
    }

    /** debug flag */
    public static void a(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    /** an account registered */
    public static void a(String accountId) {
        Log.i(TAG, "register accountId=" + accountId);
    }

    /** an account logged in */
    public static void b(String accountId) {
        Log.i(TAG, "login accountId=" + accountId);
    }

    /** a payment */
    public static void a(String transactionId, String paymentType, String currencyType, float amount) {
        Log.i(TAG, "payment transactionId=" + transactionId + " paymentType=" + paymentType
                + " currencyType=" + currencyType + " amount=" + amount);
    }

    /** a custom event */
    public static void c(String event) {
        Log.i(TAG, "event " + event);
    }
}
