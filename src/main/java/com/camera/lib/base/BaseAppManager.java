package com.camera.lib.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the activities that registered themselves, so a flow can close them all at once.
 */
public class BaseAppManager {
    private static BaseAppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Forgets the registered activities without finishing them.
     */
    public synchronized void clear() {
        activities.clear();
    }

    /**
     * Finishes every registered activity and empties the stack.
     */
    public synchronized void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
