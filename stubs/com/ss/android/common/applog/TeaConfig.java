// Stand-in for the TeaAgent (AppLog) SDK's config object: holds the values TeaConfigBuilder was given.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {

    final Context context;
    final String appName;
    final String channel;
    final int aid;
    final boolean autoActiveUser;

    TeaConfig(Context context, String appName, String channel, int aid, boolean autoActiveUser) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
        this.autoActiveUser = autoActiveUser;
    }

    @Override
    public String toString() {
        return "appName=" + appName + " channel=" + channel + " aid=" + aid + " autoActiveUser=" + autoActiveUser;
    }
}
