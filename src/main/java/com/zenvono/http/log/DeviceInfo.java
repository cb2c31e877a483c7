/*
 * Collects device data for initialization as JSON: the package names of installed non-system apps,
 * and an object holding brand, model, OS release, SDK level and screen size. Both methods only
 * read from the activity's package manager and resources.
 */
package com.zenvono.http.log;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息，初始化数据使用
 */
public class DeviceInfo {

    /**
     * 用户安装的应用包名
     */
    public static JSONArray getDeviceApps(Activity activity) {
        JSONArray apps = new JSONArray();
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            // A package is listed when it has no ApplicationInfo or its FLAG_SYSTEM bit is clear,
            // so apps marked as system apps are left out.
            if (info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.put(info.packageName);
            }
        }
        return apps;
    }

    /**
     * 机型、系统版本和屏幕尺寸
     */
    public static JSONObject getDeviceInfo(Activity activity) {
        JSONObject info = new JSONObject();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            // Pixel size as width x height, for example "1080x2340".
            info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        } catch (JSONException e) {
            Log2.logError("DeviceInfo", e);
        }
        return info;
    }
}
