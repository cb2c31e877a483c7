// Stand-in for the DataEye tracking SDK's agent (init and session calls): logs each call under tag "DataEye".
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.util.Log;

public class DCTrackingAgent {

    static final String TAG = "DataEye";

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        Log.i(TAG, "initWithAppIdAndChannelId appId=" + appId + " channelId=" + channelId);
    }

    public static void pause(Context context) {
        Log.i(TAG, "pause");
    }

    public static void resume(Context context) {
        Log.i(TAG, "resume");
    }
}
