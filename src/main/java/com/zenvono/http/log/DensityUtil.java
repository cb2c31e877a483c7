/*
 * Reads the Android ID, the IMEIs of slots 0 and 1, the slot-1 device ID and the app's version
 * name into static fields when init runs, turning nulls into "". Each group of reads has its own
 * try, so a failure in one group leaves the others filled.
 */
package com.zenvono.http.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识和版本信息，init之前以及设备拒绝提供的值均为""
 */
public class DensityUtil {
    public static String deviceId = "";
    public static String imei = "";
    public static String imei2 = "";
    public static String secondaryImei = "";
    public static String appVersion = "";
    public static String uaSuffix = "";

    public static void init(Context context) {
        try {
            deviceId = valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            Log2.logError("DensityUtil", e);
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The three phone reads share one try: if slot 0 throws, for example without
            // phone-state permission, the slot-1 values stay "" as well.
            try {
                imei = valueOf(tm.getImei(0));
                imei2 = valueOf(tm.getImei(1));
                secondaryImei = valueOf(tm.getDeviceId(1));
            } catch (Exception e) {
                Log2.logError("DensityUtil", e);
            }
        }
        try {
            appVersion = valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log2.logError("DensityUtil", e);
        }
        // This is built even when the version lookup failed, giving "/" alone; with version "1.2"
        // it is "/1.2".
        uaSuffix = "/" + appVersion;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
