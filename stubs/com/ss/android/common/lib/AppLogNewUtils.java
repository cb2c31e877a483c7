// Stand-in for the TeaAgent (AppLog) SDK's custom-event API: logs each call under tag "TeaAgent".
package com.ss.android.common.lib;

import android.util.Log;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TeaAgent.TAG, "onEventV3 " + event + " " + params);
    }
}
