package com.camera.utils;

import android.app.Activity;
import android.content.Intent;

import com.camera.activity.MainActivity;

/**
 * Keeps the app reachable when a web page closes: if nothing of the app lies below the page, the
 * main screen is opened.
 */
public class EcswViewDataUtils {
    private static final EcswViewDataUtils instance = new EcswViewDataUtils();

    public static EcswViewDataUtils getInstance() {
        return instance;
    }

    /**
     * True if other screens of the app lie below activity in its task; otherwise MainActivity is
     * started and false is returned.
     */
    public boolean isPresenceMain(Activity activity) {
        if (!activity.isTaskRoot()) {
            return true;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        return false;
    }
}
