/*
 * Holds app-wide settings as static fields: storage paths, channel names, protocol flag values and
 * link-type codes, plus helpers for the storage root and the current Wi-Fi SSID. The paths are
 * built once during class initialisation, with RootPath coming from getPath. On API 29 and later
 * that call reads the Context in Globals, so setApplication must run before this class is first
 * used.
 */
package com.solrinor.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

/**
 * 配置
 */
public class ConfigInfo {
    public static boolean isSupportOpengl20;
    public static boolean LOG = true;
    public static final String DemoUid = "13800138000";
    public static String pcode = "";
    public static String testWifi = "solrinor_wifi";
    /**
     * Static fields initialise top to bottom, so RootPath is ready before folderPrefix and IMGPATH
     * are built from it.
     */
    public static String RootPath = getPath();
    /**
     * Uses pcode as it is at initialisation, "" here, so a RootPath of /sdcard gives /sdcard/ and
     * IMGPATH /sdcard//image/; later changes to pcode do not update these paths.
     */
    public static String folderPrefix = RootPath + "/" + pcode;
    public static String IMGPATH = folderPrefix + "/image/";
    /**
     * 截图路径
     */
    public static String ScreenShotPath = folderPrefix + "/screenshot/";
    public static boolean isVideoWall = false;
    public static String cp_version = "2.0";
    public static final String cp_2_0 = "2.0";
    public static String YW_prefix = "";
    public static boolean isPullRefresh = false;
    public static int noticeCount = 0;
    public static String Aim_ip_d = "";
    public static int Aim_port_d = 10088;
    public static String CHANNEL_TYPE = "";//alinco/uvrm2m
    public static final String CHANNEL_ALINCO = "alinco";
    public static String CHANNEL_UVRM2M = "uvrm2m";//uvrm2m
    public static final int CLJ_TCP_data_port = 7000;
    private static int audioSampleRateInHz = 8000;
    private static int audioChannelConfig = 2;
    private static int AUDIO_FLAG = 0x5a;
    public static final int FLAG_ACK = 0x09;
    public static final int FLAG_INTERACTIVE = 0x32;
    public static final int FLAG_AV_INFO = 0x33;
    public static final int FLAG_VIDEO = 0x46;
    public static final int FLAG_AUDIO = 0x5a;
    public static final int FLAG_AUDIO_AAC = 0x5b;
    public static final int FLAG_DOWN_FILE = 0x6e;
    public static final int VIDEO_TYPE_LIVE = 0;
    public static final int VIDEO_TYPE_PLAYBACK = 1;
    /**
     * Starts in live mode and can be switched to VIDEO_TYPE_PLAYBACK.
     */
    public static int VIDEO_TYPE = VIDEO_TYPE_LIVE;

    private static final String I2_1 = "i2_1";

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_SEND = 0;
    public static final int STATUS_REPLY = 1;

    public static final int OffLine = 1;//本地局域网连接
    public static final int Inner = 2;
    public static final int Mapping = 3;
    public static final int Nat_Penetrate = 4;//穿透
    public static final int Transfer = 5;//转发
    public static final int NetWork_Penetrate = 0x0A;
    public static final int Penetrate_Server_Return = 0x0B;
    public static final int Port_Check = 12;
    public static final int Link_Penetrate_Server = 0x0043;//穿透通道
    /**
     * Differs from Link_Penetrate_Server by 8 (0x43 against 0x4B).
     */
    public static final int Link_Penetrate_Server_ACK = 0x004B;//穿透通道应答
    public static final int UDTServerIsOK = 16;//UDT服务器状态
    public static String getPath() {
        String path = "";
        // On API 29 and later the app-specific external directory is used; a Globals Context that
        // is not set makes getApplication return null and this line throw.
        if (Build.VERSION.SDK_INT >= 29) {
            path = Globals.getInstance().getApplication().getExternalFilesDir(null).getPath();
        } else {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        return path;
    }
    public static boolean USE_TCP_UDP_d = true;
    public static int Media_Link_Type = -1;//走那条链路收到视频数据
    public static int Media_Link_Timeout_time = 50000;//听视频的超时时间默认50s
    public static String CHANNEL_AIBIEN = "aibien", CHANNEL_CHEKOH = "chekoh", CHANNEL_FEMII = "femii",
            CHANNEL_FHH = "fhh", CHANNEL_EASYMATE = "easymate";
    /** Base URL of alarm thumbnails; set by BaseApplication. */
    public static String TP_prefix = "";
    public static boolean isAddDevice, isLogin, isPlayTipVoice, isPublicAccount;
    public static final String pushNotificationRingPath = "pushNotificationRingPath", showLockPopup = "showLockPopup";

    public static String packageName(Context context) {
        return context.getPackageName();
    }

    /** The SSID of the current Wi-Fi without quotes; "" when there is none. */
    public static String getInfoName(Context context) {
        // The application context is used so the WifiManager is not bound to a shorter-lived
        // Context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Removes every double-quote character, including any inside the name itself.
        return ssid == null ? "" : ssid.replace("\"", "");
    }
}
