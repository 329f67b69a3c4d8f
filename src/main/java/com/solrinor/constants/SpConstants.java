/*
 * Names the string keys and store names under which the app saves and reads persisted values:
 * server and local RSA key parts, login data, user ids and options. ServiceApI reads several of
 * them through SpUtil.getShareData, some via these constants and some via the same literal text. A
 * key's text must therefore not change without updating both kinds of use.
 */
package com.solrinor.constants;

public class SpConstants {


    /**
     * publicParameter in ServiceApI sends this stored value unchanged as the tm parameter.
     */
    public static final String key_time="key_time";//获取秘钥时间
    /**
     * ServiceApI parses this and expServerPub with new BigInteger(value, 16). A missing or non-hex
     * value makes that parse fail, and the request then carries an empty sk.
     */
    public static final String modServerPub="modServerPub";//模，十六进制
    public static final String expServerPub="expServerPub";//秘钥，十六进制
    /**
     * getBiz sends the stored modLocalPub and expLocalPub text as the mod and exp entries of every
     * biz, without parsing them.
     */
    public static final String modLocalPub="modLocalPub";//模，十六进制
    /**
     * Unlike its neighbours, this field is not final. getBiz looks up the stored exponent through
     * it, so whatever it holds at call time is the key that gets read.
     */
    public static String expLocalPub="expLocalPub";//秘钥，十六进制

    public static final String TOKEN="token";


    public static  final String deviceConfigName = "DeviceConfig";
    public static  final String deviceListInfo = "deviceListInfo";

    public static final String serverAdressSharedName = "serverAdress";//服务器配置文件

    //desKey
    public static final String des_key="des_key";

    //登录信息
    public static final String login_data="login_data";//登录返回数据

    /**
     * The constant's name and the stored key differ: the key actually saved is 'dev_or_ap'.
     */
    public static final String dev_service="dev_or_ap";

    public static final String PREF_DISPLAY_MODE = "list_mode";
    //user_id
    public static final String USER_ID="USER_id";//登录用户表示user_id
    //userPass
    public static final String USER_PASS="user_pass";//用户密码
    public static final String mode="mode";
    //mac
    public static final String mac="mac";//专属于账户生成的mac
    //实际登录的账户和密码
    public static final String PREF_USERINFO = "userName_userpass";

    //记录之前连接过的热点
    public static final String WIFI_NAME="wifiName";
    //记录之前连接的热点密码
    public static final String WIFI_PASS="wifiPass";

    public static final String pushNotificationRingPath = "pushNotificationRingPath";

    public static final String pushMessageNoDisturbing = "pushMessageNoDisturbing";


    public static final String relWeixin = "relWeixin";

    //是否显示底部栏，默认是显示，点击关闭按钮隐藏
    public static final String showIndex = "showIndex";

    //是否显示摇一摇等其他页面，默认是不显示，点击关闭按钮隐藏
    public static final String showMore = "showMore";

    //是否弹出开关锁提示框，默认是弹出，第一次点击开关锁时，弹出后选择不弹出可以持续不弹出
    public static final String showLockPopup = "showLockPopup";
    public static final String privacy_policy_login = "privacy_policy_login";
    //显示关联的外接硬件设备列表
    public static final String showGateway = "showGateway";

    //用户的信息
    public static final String userJsonInfo = "userJsonInfo";


}
