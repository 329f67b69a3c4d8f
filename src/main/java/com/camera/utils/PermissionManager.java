/*
 * Checks one runtime permission. If it is missing on Android 6.0 or later, it starts a request
 * with code 200 and returns false, leaving the outcome to the activity's permission-result
 * callback. Below 6.0 permissions are granted at install, so it returns true.
 */
package com.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager {

    /**
     * 检测权限
     * @param mContext
     * @param permissionName
     * @return true 允许 false 拒绝
     */
    public static boolean checkPermission(Context mContext, String permissionName){
        String[] strPermission = {permissionName};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(
                    mContext, strPermission[0]);
            // The context must be an Activity here, or the cast throws ClassCastException. The
            // request is asynchronous, so false only means "not granted yet".
            if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        (Activity) mContext, strPermission,
                        200);
                return false;
            }
        }
        return true;
    }
}
