package com.zenvono.pay.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具类
 */
public class ToastUtil {

    /**
     * 显示短时 Toast
     * @param context 上下文实例
     * @param text 文本
     */
    public static void toastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示短时 Toast
     * @param context 上下文实例
     * @param resId 字符串资源id
     */
    public static void toastShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长时 Toast
     * @param context 上下文实例
     * @param text 文本
     */
    public static void toastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示长时 Toast
     * @param context 上下文实例
     * @param resId 字符串资源id
     */
    public static void toastLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static long LAST_CLICK_TIME;

    /**
     * 距上次有效点击不足500毫秒时视为快速点击
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long minTime = 500;

        if (time - LAST_CLICK_TIME < minTime) {
            return true;
        }
        LAST_CLICK_TIME = time;
        return false;
    }

}
