package com.camera.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Marks a debug build on screen: the page titles turn red in a debuggable build.
 */
public class DebugUtil {

    public static void setTextViewColor(Context context, TextView textView) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            textView.setTextColor(Color.RED);
        }
    }
}
