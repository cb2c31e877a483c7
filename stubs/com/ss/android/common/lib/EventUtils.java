// Stand-in for the TeaAgent (AppLog) SDK's predefined events: logs each call under tag "TeaAgent".
package com.ss.android.common.lib;

import android.util.Log;

import com.ss.android.common.applog.TeaAgent;

public class EventUtils {

    public static void setRegister(String method, boolean success) {
        Log.i(TeaAgent.TAG, "setRegister method=" + method + " success=" + success);
    }

    public static void setLogin(String method, boolean success) {
        Log.i(TeaAgent.TAG, "setLogin method=" + method + " success=" + success);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, boolean success, int amount) {
        Log.i(TeaAgent.TAG, "setPurchase contentType=" + contentType + " contentName=" + contentName
                + " contentId=" + contentId + " contentNumber=" + contentNumber + " paymentChannel=" + paymentChannel
                + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
