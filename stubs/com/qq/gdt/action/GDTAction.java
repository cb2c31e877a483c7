// Stand-in for Tencent's GDT user-action SDK: logs each call under tag "GDTAction".
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId + " appSecretKey=" + (appSecretKey == null ? null : "***"));
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }
}
