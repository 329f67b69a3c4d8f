package com.solrinor.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The SSID of the current Wi-Fi network, without quotes; "" when there is none.
 */
public class WLANUtil {

    public static String getInfoName(Activity activity) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals("<unknown ssid>")) {
            return "";
        }
        return ssid.replace("\"", "");
    }
}
