/*
 * Handler that turns an angle in degrees, sent in arg1 of messages whose what is 888, into a
 * requested orientation for the Activity. Each 90-degree sector maps to a different screen
 * orientation. All other messages go only to the base Handler.
 */
package com.solrinor.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import com.solrinor.log.Log;

public class ChangeOrientationHandler2 extends Handler {
    private String TAG = ChangeOrientationHandler2.class.getSimpleName();
    private Activity activity;

    public ChangeOrientationHandler2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 888) {
            int orientation = msg.arg1;
            Log.e(TAG, "orientation->" + orientation);
            // Bounds are exclusive, so exactly 0, 45, 135, 225 or 315 and values outside 0–360
            // match no branch and leave the orientation unchanged. For example, 90 gives reverse
            // landscape and 270 gives landscape.
            if (orientation > 45 && orientation < 135) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (orientation > 135 && orientation < 225) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (orientation > 225 && orientation < 315) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
            } else if ((orientation > 315 && orientation < 360) ||
                    (orientation > 0 && orientation < 45)) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Base handling runs for every message, after any orientation request.
        super.handleMessage(msg);
    }
}
