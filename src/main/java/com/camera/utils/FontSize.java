package com.camera.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Text sizes that follow the screen width: a size in sp is meant for a 360dp wide screen and is
 * scaled down on narrower ones.
 */
public class FontSize {

    public static float getFontSize(Context context, int size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float widthDp = dm.widthPixels / dm.density;
        return widthDp >= 360 ? size : size * widthDp / 360f;
    }
}
