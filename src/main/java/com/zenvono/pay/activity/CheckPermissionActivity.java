/*
 * Asks for the runtime permissions named in the "permissions" intent extra under request code 100.
 * Whatever the user grants or denies, the result runs DensityUtil.init and then SdkInitHelper.init
 * with this activity. It finishes even if either call throws.
 */
package com.zenvono.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.zenvono.http.log.DensityUtil;
import com.zenvono.http.log.Log2;
import com.zenvono.pay.SdkInitHelper;

public class CheckPermissionActivity extends Activity {

    String[] permissions;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        requestPermissions(permissions, 100);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The grant results are not checked here; initialisation runs in every case.
            case 100:
                Log2.error("CheckPermissionActivity", "permissions:" + permissions);
                Log2.error("CheckPermissionActivity", "resulst:" + grantResults);

                try {
                    DensityUtil.init(this);
                    SdkInitHelper.init(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
