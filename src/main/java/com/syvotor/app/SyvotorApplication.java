/*
 * Initializes the ZenvoNo SDK with the application context as soon as the process creates its
 * Application.
 */
package com.syvotor.app;

import android.app.Application;

import com.zenvono.pay.ZenvoNoSDK;

public class SyvotorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZenvoNoSDK.init(this);
    }
}
