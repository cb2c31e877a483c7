/*
 * Android logging wrapper that stays silent until setEnabled(true). Each line gets the Log** tag
 * prefix, and the message is prefixed with the calling thread id and the caller's class and
 * method, read from the current stack trace.
 */
package com.zenvono.http.log;

import android.util.Log;

import java.util.Locale;

/**
 * 日志
 */
public class Log2 {
    /**
     * Shared process-wide and false by default, so nothing is logged until it is switched on.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Log2.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String tagPrefix = "Log** ";

    private static String formatMessage(String message) {
        StringBuilder msg = new StringBuilder();
        // Stays # when the stack has no frame past the logging methods.
        String callerMethod = "#";

        // 获取堆栈信息
        StackTraceElement[] sts = (new Throwable()).fillInStackTrace()
                .getStackTrace();

        // 循环，得到产生log的方法
        for (int i = 2; i < sts.length; i++) {
            // Frames 0 and 1 are formatMessage and the public logging method, so the scan starts
            // at index 2, the code that called Log2.
            if (!sts[i].getClass().equals(Log2.class)) {
                callerMethod = sts[i].getClassName() + "#"
                        + sts[i].getMethodName();
                break;
            }
        }

        // 拼得日志：线程ID#类#方法#消息
        msg.append(String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s",
                Thread.currentThread().getId(), callerMethod, message));

        return msg.toString();
    }

    /**
     * 定义 DEBUG级别的日志
     *
     * @param tag
     *            日志的tag
     * @param message
     *            需要记录的消息
     */
    public static void debug(String tag, String message) {
        if (enabled) {
            // The stack walk in formatMessage happens only when logging is enabled.
            Log.d(tagPrefix + tag, formatMessage(message));
        }
    }

    /**
     * 定义 INFO级别的日志
     *
     * @param tag
     *            日志的tag
     * @param message
     *            需要记录的消息
     */
    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tagPrefix + tag, formatMessage(message));
        }
    }

    /**
     * 定义 ERROR级别的日志
     *
     * @param tag
     *            日志的tag
     * @param message
     *            需要记录的消息
     */
    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tagPrefix + tag, formatMessage(message));
        }
    }

    /**
     * 记录异常栈
     *
     * @param tag
     *            日志的tag
     * @param exception
     *            需要记录的异常对象
     */
    public static void logError(String tag, Throwable exception) {
        if (enabled) {
            // An empty message leaves just the thread and caller text, and Log.e appends the
            // exception's stack trace.
            Log.e(tagPrefix + tag, formatMessage(""), exception);
        }
    }
}
