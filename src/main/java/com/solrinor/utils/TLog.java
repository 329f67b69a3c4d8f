package com.solrinor.utils;

import android.util.Log;

/**
 * Logcat with one tag.
 */
public class TLog {

    private static final String TAG = "TLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        Log.d(TAG, "json: " + json);
    }
}
