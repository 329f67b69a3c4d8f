package com.solrinor.utils;

import android.content.Context;

/**
 * Screen size in pixels, read through the context that callers assign first.
 */
public class MyTool {

    public static Context context;

    public static int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
