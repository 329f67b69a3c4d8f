/*
 * Passes error, info, debug and warning messages to android.util.Log only when ConfigInfo.LOG is
 * true; when it is false, every call does nothing.
 */
package com.solrinor.log;

import com.solrinor.utils.ConfigInfo;

/**
 * 日志管理类
 */

public class Log {
    public static void e(String TAG, String msg) {
        if (ConfigInfo.LOG) {
            android.util.Log.e(TAG, msg);
        }
    }

    /**
     * Only the exception's toString() is logged, so no stack trace reaches the log.
     */
    public static void e(String TAG, Exception e) {
        if (ConfigInfo.LOG) {
            android.util.Log.e(TAG, e.toString());
        }
    }

    public static void i(String TAG, String msg) {
        if (ConfigInfo.LOG) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (ConfigInfo.LOG) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (ConfigInfo.LOG) {
            android.util.Log.w(TAG, msg);
        }
    }
}
