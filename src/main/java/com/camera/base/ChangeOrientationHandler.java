/*
 * Handler that turns an angle carried in arg1 of a message whose what is 888 into a requested
 * screen orientation on the activity it was built with. Every message, acted on or not, then goes
 * to the default handling.
 */
package com.camera.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import com.camera.log.Log;

/**
 *
 * @desc: 手机方向
 */

public class ChangeOrientationHandler extends Handler {

    private String TAG = ChangeOrientationHandler.class.getSimpleName();
    private Activity activity;

    public ChangeOrientationHandler(Activity ac) {
        activity = ac;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 888) {
            int orientation = msg.arg1;
            Log.e(TAG, "orientation->" + orientation);
            // Each quarter centred on 0, 90, 180 and 270 maps to one orientation. An angle of 100,
            // for example, lies between 45 and 135 and requests reverse landscape.
            if ((orientation > 45) && (orientation < 135)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if ((orientation > 135) && (orientation < 225)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if ((orientation > 225) && (orientation < 315)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if ((((orientation > 315) && (orientation < 360)) || ((orientation > 0) && (orientation < 45)))) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.handleMessage(msg);
    }
}
