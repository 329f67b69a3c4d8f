package com.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens from places that are not a BaseActivity (adapters, callbacks).
 */
public class ActivityIntentUtil {

    /**
     * Opens clazz for a result; the context must be an Activity, which gets the result.
     */
    public static void readyGoForResult(Context context, Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
