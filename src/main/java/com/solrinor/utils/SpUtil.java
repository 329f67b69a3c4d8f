package com.solrinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file of the Application (from {@link Globals}).
 * Absent strings read as "".
 */
public class SpUtil {

    private static final String FILE = "solrinor_config";

    private static SharedPreferences sp() {
        return Globals.getInstance().getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getShareData(String key) {
        return getShareData(key, "");
    }

    public static String getShareData(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putShareData(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static int getIntShareData(String key) {
        return sp().getInt(key, 0);
    }

    public static void putIntShareData(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static boolean getBooleanShareData(String key) {
        return getBooleanShareData(key, false);
    }

    public static boolean getBooleanShareData(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBooleanShareData(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
