package com.camera.utils;

import android.content.Context;
import android.widget.Button;

/**
 * Shared view states.
 */
public class ViewDataUtils {

    /**
     * Enables or disables a button; a disabled one is shown faded.
     */
    public static void setButtonClickableStyle(Context context, Button button, boolean clickable) {
        button.setEnabled(clickable);
        button.setClickable(clickable);
        button.setAlpha(clickable ? 1f : 0.4f);
    }
}
