package com.solrinor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages in one reused Toast, so a new message replaces the one on screen.
 */
public class ToastAlone {

    private static Toast toast;
    private static int defaultGravity, defaultYOffset;

    public static void showBigToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showBigToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT, 0);
    }

    public static void showBigToast(Context context, int gravity, String msg, int duration) {
        show(context, msg, duration, gravity);
    }

    public static void showToast(Context context, String msg, int duration) {
        show(context, msg, duration, 0);
    }

    public static void showToastShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, 0);
    }

    private static void show(Context context, String msg, int duration, int gravity) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            defaultGravity = toast.getGravity();
            defaultYOffset = toast.getYOffset();
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        } else {
            toast.setGravity(defaultGravity, 0, defaultYOffset);
        }
        toast.show();
    }
}
