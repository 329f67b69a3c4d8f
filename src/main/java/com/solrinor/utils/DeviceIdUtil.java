package com.solrinor.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * An id for this install, sent to the cloud as "mac": the Android id, or a random one where the
 * system has none. The caller stores it (pref "mac").
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }
}
