/*
 * Classifies the active network into one of the channel constants and a display label stored in
 * CHANNEL_NAME. getNetChannel asks the connectivity service and maps Wi-Fi and mobile subtypes to
 * 2G, 2.75G, 3G, 3.5G or 4G. Once setCURRENT_CHANNEL has stored a value, getNetChannel returns
 * that value without querying. Both methods write the shared static CHANNEL_NAME, so it reflects
 * whichever ran last.
 */
package com.camera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetChannelUtils {
    private static final String TAG = "NetChannelUtils";
    public final static int SIM_CHANNEL_G = 0; // 2G
    public final static int SIM_CHANNEL_E = 1; // 2.75G
    public final static int SIM_CHANNEL_H = 2; // 3.5G, H speed.
    public final static int SIM_CHANNEL_3G = 3; // 3G
    public final static int WIFI_CHANNEL = 4; // ---- a special value to flag
    // wifi
    public final static int SIM_CHANNEL_4G = 5; // 4G
    public final static int SIM_CHANNEL_UNKNOWN = -1; //
    public final static int NOT_CHANNEL = -2; // ---- a special value to flag
    // no connection
    private static int CURRENT_CHANNEL = -10;
    /**
     * getNetChannel writes a label for each case, while setCURRENT_CHANNEL writes only "2G" or "3G
     * or WIFI".
     */
    public static String CHANNEL_NAME = "";

    /**
     * 设置当前网络情况：0、1 为 2G，其他为 3G or WIFI
     */
    public static void setCURRENT_CHANNEL(int channel) {
        if (channel == NetChannelUtils.SIM_CHANNEL_G || channel == NetChannelUtils.SIM_CHANNEL_E) {
            CHANNEL_NAME = "2G";
        } else {
            CHANNEL_NAME = "3G or WIFI";
        }
        // Storing any value other than -10 fixes getNetChannel's result to it, and storing -10
        // resumes live detection. Every value other than 0 and 1 is labelled "3G or WIFI",
        // including NOT_CHANNEL.
        CURRENT_CHANNEL = channel;
    }

    /**
     * @return int NetChannelUtils.XXX
     */
    public static int getNetChannel(Context context) {
        if (CURRENT_CHANNEL != -10) {
            return CURRENT_CHANNEL;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No connection is also reported when the background data setting is off, even if a
        // network is active.
        if (ni == null || !cm.getBackgroundDataSetting()) {
            CHANNEL_NAME = "当前无连接网络";
            return NetChannelUtils.NOT_CHANNEL;
        }
        int netType = ni.getType();
        int subType = ni.getSubtype();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            CHANNEL_NAME = "WIFI";
            return NetChannelUtils.WIFI_CHANNEL;
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_CDMA
                    || subType == TelephonyManager.NETWORK_TYPE_IDEN) {
                CHANNEL_NAME = "2G";
                return NetChannelUtils.SIM_CHANNEL_G;
            } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                CHANNEL_NAME = "2.75G";
                return NetChannelUtils.SIM_CHANNEL_E;
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS) {
                CHANNEL_NAME = "3G";
                return NetChannelUtils.SIM_CHANNEL_3G;
            } else if (subType == TelephonyManager.NETWORK_TYPE_HSPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || subType == TelephonyManager.NETWORK_TYPE_HSPAP || subType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                CHANNEL_NAME = "3.5G";
                return NetChannelUtils.SIM_CHANNEL_H;
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                CHANNEL_NAME = "4G";
                return NetChannelUtils.SIM_CHANNEL_4G;
            } else {
                // Mobile subtypes not listed above, including any newer than LTE, land here.
                CHANNEL_NAME = "未知网络";
                return NetChannelUtils.SIM_CHANNEL_UNKNOWN;
            }
        } else {
            // Active networks that are neither Wi-Fi nor mobile land here.
            CHANNEL_NAME = "未知网络";
            return NetChannelUtils.SIM_CHANNEL_UNKNOWN;
        }
    }
}
