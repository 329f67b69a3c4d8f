/*
 * Maps the active network to one of the channel codes below and sets CHANNEL_NAME to a readable
 * label as a side effect. A code given to setCURRENT_CHANNEL takes precedence over detection until
 * it is set back to -10. The codes are plain ints shared by callers, so their values matter more
 * than their order.
 */
package com.solrinor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetChannelUtils {

	public static final int NOT_CHANNEL = -2;
	public static final int SIM_CHANNEL_UNKNOWN = -1;
	public static final int SIM_CHANNEL_G = 0;
	public static final int SIM_CHANNEL_E = 1;
	public static final int SIM_CHANNEL_H = 2;
	public static final int SIM_CHANNEL_3G = 3;
	/**
	 * The codes don't follow speed: 4G is 5, while WiFi is 4.
	 */
	public static final int SIM_CHANNEL_4G = 5;
	public static final int WIFI_CHANNEL = 4;
	private static final String TAG = "NetChannelUtils";

	/**
	 * -10 means no override, and getNetChannel then queries ConnectivityManager.
	 */
	private static int CURRENT_CHANNEL = -10;

	public static String CHANNEL_NAME = "";
	
	/**
	 * Only G and E are labeled "2G". Every other code, including the unknown and no-channel codes,
	 * gets "3G or WIFI". Passing -10 turns detection back on.
	 */
	public static void setCURRENT_CHANNEL(int cURRENT_CHANNEL) {
		if(cURRENT_CHANNEL == SIM_CHANNEL_G || cURRENT_CHANNEL == SIM_CHANNEL_E){
			CHANNEL_NAME = "2G";
		}else{
			CHANNEL_NAME = "3G or WIFI";
		}
		CURRENT_CHANNEL = cURRENT_CHANNEL;
	}

	public static int getNetChannel(Context activity) {

		int channel = CURRENT_CHANNEL;
		if (channel != -10) {
			// CHANNEL_NAME is left alone here, so it keeps the label set along with the override.
			return channel;
		}

		ConnectivityManager connetivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connetivity.getActiveNetworkInfo();
		// Having no active network and having background data turned off both count as no channel.
		if (netinfo == null || !connetivity.getBackgroundDataSetting()) {
			CHANNEL_NAME = "当前无连接网络";
			return NOT_CHANNEL;
		}
		int netType = netinfo.getType();
		int subType = netinfo.getSubtype();
		if (netType == ConnectivityManager.TYPE_WIFI) {
			CHANNEL_NAME = "WIFI";
			return WIFI_CHANNEL;
		} else if (netType == ConnectivityManager.TYPE_MOBILE) {
			// Mobile subtypes are grouped by generation: HSPA, for example, returns SIM_CHANNEL_H
			// labeled "3.5G". A subtype not listed falls to SIM_CHANNEL_UNKNOWN.
			if (subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType == TelephonyManager.NETWORK_TYPE_CDMA
					|| subType == TelephonyManager.NETWORK_TYPE_IDEN) {
				CHANNEL_NAME = "2G";
				return SIM_CHANNEL_G;
			} else if (subType == TelephonyManager.NETWORK_TYPE_EDGE
					|| subType == TelephonyManager.NETWORK_TYPE_1xRTT) {
				CHANNEL_NAME = "2.75G";
				return SIM_CHANNEL_E;
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS) {
				CHANNEL_NAME = "3G";
				return SIM_CHANNEL_3G;
			} else if (subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_HSUPA
					|| subType == TelephonyManager.NETWORK_TYPE_HSPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subType == TelephonyManager.NETWORK_TYPE_HSPAP
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B
					|| subType == TelephonyManager.NETWORK_TYPE_EHRPD) {
				CHANNEL_NAME = "3.5G";
				return SIM_CHANNEL_H;
			} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
				CHANNEL_NAME = "4G";
				return SIM_CHANNEL_4G;
			} else {
				CHANNEL_NAME = "未知网络";
				return SIM_CHANNEL_UNKNOWN;
			}

		} else {
			CHANNEL_NAME = "未知网络";
			return SIM_CHANNEL_UNKNOWN;
		}
	}
}
