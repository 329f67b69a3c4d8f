/*
 * Sends encoded requests to the server at ConfigInfo.YW_prefix in two protocol forms, and
 * httpYWRequest picks between them with ConfigInfo.cp_version. Both forms flatten a key/value map
 * into "k:v&k:v" text and encode it with Dec_Enc under the session key plus a random prefix. They
 * fetch the reply through UrlParseHelper, decode it with the reply's own header, and parse it into
 * the JSON bean. When UserInfoBean holds no key, getKey or getKey_2 first calls security.do to
 * store one there. Form 2 also shares a local RSA pair through the static pubKey/priKey fields. It
 * wraps each payload as biz, AES-encrypted under a random key that travels RSA-encrypted as sk.
 * decrypJsonChar uses priKey, which getKey_2 sets.
 */
package com.solrinor.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.log.Log;
import com.solrinor.utils.AES;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.JsonParse;
import com.solrinor.utils.RSAUtil;
import com.solrinor.utils.RandomChar;
import com.solrinor.utils.RandomNum;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.UrlParseHelper;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

/**
 * 异网请求工具类
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    /**
     * Shared RSA helper: getKey_2 takes the local key pair from it, and getKey_2 and both
     * decrypJsonChar overloads decrypt with it.
     */
    public static final RSAUtil rsa = new RSAUtil();

    // 声明一个RSA密钥对
    private static RSAPublicKey pubKey;

    /**
     * Stays null until getKey_2 runs; both decrypJsonChar overloads pass it as is, so they rely on
     * getKey_2 having run first in this process.
     */
    public static RSAPrivateKey priKey;

    /**
     * Read once when the class is first initialised; getKey_2 uses this value for its tm field and
     * token, while httpYWRequest_2 reads a fresh time into a local of the same name.
     */
    private static String time = UserInfoBean.getInstance().getTime();

    /**
     * Each constant here is a path appended to ConfigInfo.YW_prefix; the request methods compare
     * their url argument with several of these by equals, so callers must pass these exact values.
     */
    public static final String setGatewayAlarm = "setGatewayAlarm.do";// 设定报警方案


    /**
     * 用户注册
     */
    public static final String regist = "regist.do";

    public static final String thirdPartyAccount = "thirdPartyAccount.do";

    public static final String getLast = "getLast";

    /**
     * 登录
     */
    public static final String login = "login.do";

    public static final String checkCode = "checkCode.do";

    public static final String getCode = "getCode.do";

    public static final String setLocalStore = "setLocalStore.do";

    public static final String playBack = "playBack.do";

    public static final String setLocalStoreQuality = "setLocalStoreQuality.do";

    /**
     * 获取告警视频
     */
    public static final String downAlarmVideo = "downAlarmVideo.do";

    /**
     * 公播
     */
    public static final String publicCamer = "public.do";

    public static final String checkName = "checkName.do";

    /**
     * 修改登录密码
     */
    public static final String changePassword = "changePassword.do";

    /**
     * 判断用户是否为管理员
     */
    public static final String checkAdmin = "checkAdmin.do";

    /**
     * 查看设备列表
     */
    public static final String devList = "devList.do";

    /**
     * 获取公告
     */
    public static final String getNotice = "getNotice.do";

    /**
     * 修改用户名称
     */
    public static final String changeUserName = "changeUserName.do";

    public static final String reset = "reset.do";

    /**
     * 绑定用户列表
     */
    public static final String bindUserList = "bindUserList.do";

    /**
     * 添加绑定用户
     */
    public static final String addUser = "addUser.do";

    /**
     * 删除绑定用户
     */
    public static final String deleteBindUser = "deleteBindUser.do";

    public static final String checkBind = "checkBind.do";

    public static final String bindTerminal = "bindTerminal.do";

    public static final String verifyBind = "verifyBind.do";

    public static final String setOffLine = "setOffLine.do";

    /**
     * 删除设备
     */
    public static final String deleteDev = "deleteDev.do";

    public static final String updateDev = "updateDev.do";

    public static final String checkBindSmartLink = "checkBindSmartLink.do";

    /**
     * 修改密保问题
     */
    public static final String updateQuestion = "updateQuestion.do";

    public static final String checkQuestion = "checkQuestion.do";

    public static final String current = "current.do";

    /**
     * 修改设备名称
     */
    public static final String devName = "devName.do";

    /**
     * 添加/修改设备备注
     */
    public static final String devRemark = "devRemark.do";

    /**
     * 设置密保问题
     */
    public static final String setQuestion = "setQuestion.do";

    /**
     * 初始化密码
     */
    public static final String initPassword = "initPassword.do";

    /**
     * 保存用户建议
     */
    public static final String saveAdvise = "saveAdvise.do";

    public static final String setCloud = "setCloud.do";

    /**
     * 设置设备声音
     */
    public static final String setVoice = "setVoice.do";

    public static final String security = "security.do";

    /**
     * 设置终端名称
     */
    public static final String setTerminalName = "setTerminalName.do";

    /**
     * 获取终端列表
     */
    public static final String getTerminalList = "getTerminalList.do";

    /**
     * 删除终端
     */
    public static final String deleteTerminal = "deleteTerminal.do";

    public static final String controlTerminal = "controlTerminal.do";

    /**
     * 设置报警 修改
     */
    public static final String setAlarm = "setAlarm.do";

    /**
     * 修改告警状态
     */
    public static final String updateAlarmStatus = "updateAlarmStatus.do";

    /**
     * 添加终端
     */
    public static final String addTerminal = "addTerminal.do";

    /**
     * 获取报警列表
     */
    public static final String getAlarm = "getAlarm.do";

    /**
     * 报警灵敏度
     */
    public static final String setAlarmGrade = "setAlarmGrade.do";

    /**
     * 告警声音
     */
    public static final String setAlarmSound = "setAlarmSound.do";

    /**
     * 设置灯光
     */
    public static final String setLed = "setLed.do";

    /**
     * 设置布防时间
     */
    public static final String setAlarmTime = "setAlarmTime.do";

    public static final String setLockPsd = "setLockPsd.do";

    /**
     * 门锁开锁
     */
    public static final String setLock = "setLock.do";

    public static final String clearLock = "clearLock.do";

    public static final String setGatewayAlarmTime = "setGatewayAlarmTime.do";

    /**
     * 设置翻转
     */
    public static final String setFlip = "setFlip.do";

    public static final String setStoreDynamic = "setStoreDynamic.do";

    /**
     * 终端关系绑定
     */
    public static final String addTerminalRel = "addTerminalRel.do";

    /**
     * 终端关系解绑
     */
    public static final String delTerminalRel = "delTerminalRel.do";

    /**
     * 修改网关名称
     */
    public static final String changeGatewayName = "changeGatewayName.do";

    public static final String commitApn = "commitApn.do";

    public static final String checkBindVoice = "checkBindVoice.do";

    public static final String checkGatewayBind = "checkGatewayBind.do";

    /**
     * 删除网关
     */
    public static final String deleteGateway = "deleteGateway.do";

    public static final String partnerCommitApn = "partnerCommitApn.do";

    public static final String getGatewayList = "getGatewayList.do";

    public static final String checkGateway = "checkGateway.do";

    public static final String markAllMessage = "markAllMessage.do";

    public static final String deleteAlarm = "deleteAlarm.do";

    public static final String wxRelUser = "wxRelUser.do";

    /**
     * 异网的请求路由
     */
    public static SolrinorJsonBean httpYWRequest(final Context context, final String url, final Map<String, String> map) {
        // Exact string match: only "2.0" selects protocol 2, and any other value, e.g. "2", falls
        // back to protocol 1.
        if (ConfigInfo.cp_version.equals("2.0")) {
            return httpYWRequest_2(context, url, map);
        } else {
            return httpYWRequest_1(context, url, map);
        }
    }

    /**
     * 异网请求1.0
     */
    public static SolrinorJsonBean httpYWRequest_1(final Context context, final String url,//
                                                 final Map<String, String> map) {

        //在进行异网请求之前需要先从服务器获取key
        String key = UserInfoBean.getInstance().getKey();
        // A null or empty key means no session key yet, so one is fetched before the request is
        // encoded.
        if (key == null || key.equals("")) {
            // getKey signals success with a non-empty header string, not the key itself; the key
            // it fetched is reread from UserInfoBean afterwards.
            String at = getKey(context);
            if (at.equals("")) {//如果从服务器获取密钥失败
                return null;
            } else {
                key = UserInfoBean.getInstance().getKey();
            }
        }
        int i = 0;
        String temp = "";
        // Flattens the map in its own iteration order with no escaping, e.g. {a=1, b=2} may give
        // "a:1&b:2"; a ':' or '&' inside a value passes through unchanged.
        for (Map.Entry<String, String> me : map.entrySet()) {
            if (i == 0) {
                temp = me.getKey() + ":" + me.getValue();
            } else {
                temp += "&" + me.getKey() + ":" + me.getValue();
            }
            i++;
            Log.i(TAG, me.getKey() + "-->" + me.getValue());
        }
        // Only login and partnerCommitApn carry the pcode field.
        if (url.equals(partnerCommitApn)
                || url.equals(login)) {
            temp = temp + "&pcode:" + ConfigInfo.pcode;
        }
        Log.i(TAG, "temp=" + temp);
        // The random prefix is sent in clear at the start of data and is also appended to the key
        // for encoding, so the receiver can rebuild key + h_ver.
        String h_ver = RandomNum.genRandomNum(4);
        String tempUrl = ConfigInfo.YW_prefix + url + "?data=" + h_ver
                + new Dec_Enc().Encode(temp, key + h_ver);
        String tempstr = "";

        Log.i(TAG, "加密的请求Url=" + tempUrl);
        tempstr = UrlParseHelper.parseUrlForGzip(context,
                tempUrl);
        Log.i(TAG, "服务器返回的数据=" + tempstr);
        // A reply shorter than the 4-character header is treated as failure.
        if (tempstr.length() < 4)
            return null;

        // The reply mirrors the request: its first 4 characters are appended to the key to decode
        // the rest.
        String header = tempstr.substring(0, 4);
        tempstr = new Dec_Enc().Decode(tempstr.substring(4), key
                + header);
        // Logs in 1000-character chunks, running length/1000 + 1 times: 2500 characters log
        // 0-1000, 1000-2000 and 2000-2500, and exactly 2000 ends with an empty chunk.
        for (int j = 0; j <= tempstr.length() / 1000; j++) {
            int last = ((j + 1) * 1000) > tempstr.length() ? tempstr.length()
                    : ((j + 1) * 1000);
            Log.i(TAG, tempstr.substring(j * 1000, last));
        }

        // These endpoints are parsed by JsonParse.parseObject; all others are bound straight into
        // the bean class by fastjson.
        if (url.equals(devList) || url.equals(login) || url.equals(publicCamer) || url.equals(initPassword)
                || url.equals(getNotice) || url.equals(bindUserList) || url.equals(addUser)
                || url.equals(getAlarm) || url.equals(getTerminalList)) {
            return JsonParse.parseObject(tempstr);
        } else {
            SolrinorJsonBean jsonBean = JSON.parseObject(tempstr,
                    SolrinorJsonBean.class);
            return jsonBean;
        }

    }

    /**
     * 转化2进制到字符串
     */
    public static String bytesToHexString(final byte[] src) {

        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking keeps the byte unsigned, so -1 becomes 255 and prints "ff" instead of
            // "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits so each byte gives two characters, e.g. {0x0A, (byte) 0xFF} gives
            // "0aff".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 异网请求2.0
     */
    public static SolrinorJsonBean httpYWRequest_2(final Context context, final String url, //
                                                 final Map<String, String> map) {
        // 产生16位的随机数
        String randomKey = RandomChar.getRandomString(16);
        // Fresh per call, unlike the static time that getKey_2 uses.
        String time = UserInfoBean.getInstance().getTime();

        // 获取登录KEY,通过业务服务器获取
        String key = UserInfoBean.getInstance().getKey();
        // Same lazy key fetch as form 1, but getKey_2 also stores the server public key and the
        // local exponent and modulus that this method and getBiz read.
        if (key == null || key.equals("")) {

            String at = getKey_2(context);
            if (at.equals("")) {// 如果从服务器获取密钥失败
                return null;
            }
            key = UserInfoBean.getInstance().getKey();
        }

        // 拼接biz字段值
        String biz = getBiz(url, map, randomKey);

        // 用户的密钥用公钥加密
        String sk = "";
        try {
            // Rebuilds the server public key from the hex modulus and exponent getKey_2 saved, and
            // encrypts the 16-character randomKey that getBiz used for biz, so the server can
            // recover it from sk.
            RSAUtil rsaUtil = new RSAUtil();
            RSAPublicKey pubKey = rsaUtil.getRSAPublicKey(new BigInteger(
                            UserInfoBean.getInstance().getModServerPub(), 16),
                    new BigInteger(UserInfoBean.getInstance().getExpServerPub(),
                            16));
            byte[] skBt = rsaUtil.encrypt(pubKey, randomKey.getBytes());

            // With DEFAULT flags the encoder can insert line breaks, and they stay inside the sk
            // value.
            sk = Base64.encodeToString(skBt, Base64.DEFAULT);// 用户的密钥用公钥加密
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any failure building or using the server key aborts the request with null before
            // anything is sent.
            return null;
        }

        // Stays "???" if the package lookup fails, and that text is sent as cv.
        String version = "???";
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Outer envelope fields; as a HashMap their order in the flattened text is not fixed, and
        // a null time becomes the text "null" through concatenation.
        Map<String, String> allMap = new HashMap<String, String>();
        allMap.put("biz", biz);
        allMap.put("cl", "android");
        allMap.put("cv", version);
        allMap.put("pv", "2.0");
        allMap.put("sk", sk);
        allMap.put("tm", time + "");

        int i = 0;
        String temp = "";
        for (Map.Entry<String, String> me : allMap.entrySet()) {
            if (i == 0) {
                temp = me.getKey() + ":" + me.getValue();
            } else {
                temp += "&" + me.getKey() + ":" + me.getValue();
            }
            i++;
            Log.i(TAG, me.getKey() + "-->" + me.getValue());
        }
        // From here the envelope is encoded, sent, checked and decoded exactly as in form 1.
        String h_ver = RandomNum.genRandomNum(4);
        String tempUrl = ConfigInfo.YW_prefix + url + "?data=" + h_ver
                + new Dec_Enc().Encode(temp, key + h_ver);
        String tempstr = "";
        Log.i(TAG, "加密的请求Url=" + tempUrl);
        tempstr = UrlParseHelper.parseUrlForGzip(context,
                tempUrl);
        Log.i(TAG, "http服务器返回的数据=" + tempstr);
        if (tempstr.length() < 4)
            return null;

        String header = tempstr.substring(0, 4);
        tempstr = new Dec_Enc().Decode(tempstr.substring(4), key
                + header);

        for (int j = 0; j <= tempstr.length() / 1000; j++) {
            int last = ((j + 1) * 1000) > tempstr.length() ? tempstr.length()
                    : ((j + 1) * 1000);
            Log.i(TAG, tempstr.substring(j * 1000, last));
        }

        // Same endpoint split as form 1 between JsonParse and direct fastjson binding.
        if (url.equals(devList) || url.equals(login) || url.equals(publicCamer)
                || url.equals(initPassword) || url.equals(getNotice)
                || url.equals(bindUserList) || url.equals(addUser)
                || url.equals(getAlarm) || url.equals(getTerminalList)) {
            return JsonParse.parseObject(tempstr);
        } else {
            SolrinorJsonBean solrinorJsonBean = JSON.parseObject(tempstr,
                    SolrinorJsonBean.class);
            return solrinorJsonBean;
        }
    }

    /**
     * 解密登录后返回的数据
     */
    public static SolrinorJsonBean decrypJsonChar(final String jsonStr,
                                                final String encryKey) {
        SolrinorJsonBean jsonBean = null;
        try {
            // encryKey is Base64 of an RSA-encrypted AES key: it is decoded, decrypted with
            // priKey, turned into a String with the platform charset, and used to decrypt jsonStr.
            String jsonChar = AES.Decrypt(jsonStr,
                    new String(rsa.decrypt(priKey, Base64.decode(encryKey,
                            Base64.DEFAULT))));
            // Any failure in decoding or parsing is only printed, and the method returns null.
            jsonBean = JsonParse.parseObject(jsonChar);
            logI(TAG, "LoginJson-> parsed");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jsonBean;
    }

    /**
     * 打印LOG
     */
    public static void logI(final String tag, final String json) {
        String p = json;
        // Text of 2000 characters or fewer goes out as a single entry.
        if (p.length() < 2000 || p.length() == 2000) {// 长度不超过2000
            Log.i(tag, p);
        } else {
            // Each pass logs the first 2000 characters and deletes that text from p with
            // String.replace; the loop stops once p is 2000 or shorter, and that rest is logged
            // last.
            while (p.length() > 2000) {// 循环分段打印日志
                String logContent = p.substring(0, 2000);
                p = p.replace(logContent, "");
                Log.i(tag, logContent);
            }
            Log.i(tag, p);// 打印剩余日志
        }

    }

    /**
     * 解密登录后返回的数据
     */
    public static SolrinorJsonBean decrypJsonChar(final String jsonStr,
                                                final String encryKey, final String value) {
        SolrinorJsonBean jsonBean = null;
        try {
            // Same key unwrapping as the two-argument overload; only the parsing differs.
            String jsonChar = AES.Decrypt(jsonStr,
                    new String(rsa.decrypt(priKey, Base64.decode(encryKey,
                            Base64.DEFAULT))));

            // Binds with fastjson directly instead of JsonParse; failures again give null.
            jsonBean = JSON.parseObject(jsonChar, SolrinorJsonBean.class);
            Log.i(TAG, "LoginJson-> parsed");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jsonBean;
    }

    /**
     * 根据2.0协议获取biz
     */
    private static String getBiz(final String url, final Map<String, String> map, final String key) {
        String bizYemp = "";
        String temp = "";
        int i = 0;
        // Builds the same "k:v&k:v" text as form 1, but with a token rule applied to every entry,
        // first or later.
        for (Map.Entry<String, String> me : map.entrySet()) {
            if (i == 0) {
                // For checkName, regist, initPassword, publicCamer and current the caller's token
                // is kept; for any other url it is replaced by the token stored in UserInfoBean.
                // For devList, {token=abc, id=5} sends the stored token in place of abc.
                if (me.getKey().equals("token")) {
                    if (url.equals(checkName) || url.equals(regist) || url.equals(initPassword)
                            || url.equals(publicCamer) || url.equals(current)) {
                        temp = me.getKey() + ":" + me.getValue();
                    } else {
                        temp = me.getKey() + ":" + UserInfoBean.getInstance().getToken();
                    }

                } else {
                    temp = me.getKey() + ":" + me.getValue();
                }
            } else {
                if (me.getKey().equals("token")) {
                    if (url.equals(checkName) || url.equals(regist) || url.equals(initPassword)
                            || url.equals(publicCamer) || url.equals(current)) {
                        temp += "&" + me.getKey() + ":" + me.getValue();

                    } else {
                        temp += "&" + me.getKey() + ":" + UserInfoBean.getInstance().getToken();
                    }

                } else {
                    temp += "&" + me.getKey() + ":" + me.getValue();
                }
            }
            i++;
            // Logs the caller's value, even when a stored token was sent instead.
            Log.i(TAG, me.getKey() + "-->" + me.getValue());
        }

        // The local exponent and modulus come from the hex strings getKey_2 saved.
        String expLocalPub = UserInfoBean.getInstance().getExpLocalPub();
        String modLocalPub = UserInfoBean.getInstance().getModLocalPub();
        temp += "&exp:" + expLocalPub;
        temp += "&mod:" + modLocalPub;
        // 加入用户是否是新用户，异网登录独有字段
        if (url.equals(login)) {
            temp += "&isnew:" + 1;
            temp += "&mac:" + UserInfoBean.getInstance().getMacAddress();
        }
        if (url.equals(partnerCommitApn)
                || url.equals(login)) {
            temp += "&pcode:" + ConfigInfo.pcode;
        }
        bizYemp = temp;
        Log.i(TAG, "bizYemp=" + bizYemp);
        String bizTemp = "";
        String bizStr = bizYemp;
        try {
            // Encrypted with the same random key that httpYWRequest_2 wraps into sk; on failure
            // this returns an empty string, and the caller still sends it.
            bizTemp = AES.Encrypt(bizStr, key);
            Log.i(TAG, "biz=" + bizTemp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bizTemp;
    }

    /**
     * 从业务服务器获取KEY的时候使用
     */
    private static String getKey_2(final Context context) {
        String at = "";
        String version = "???";
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The AES key for pk is the first 16 characters of the HMAC over "androidithink" + version
        // + "2.0", so it changes with the app version.
        String key = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", "androidithink"
                + version
                + "2.0");
        key = key.substring(0, 16);

        String expPubmodPub = "";
        String pk = "";
        try {
            // Stores the pair in the static fields: priKey later decrypts this reply's sk and any
            // data passed to decrypJsonChar.
            pubKey = rsa.getRSAPublicKey();
            priKey = rsa.getRSAPrivateKey();
            String exp = bytesToHexString(pubKey.getPublicExponent()
                    .toByteArray());
            String mod = bytesToHexString(pubKey.getModulus().toByteArray());
            // Sent as "exp:mod" hex; the same strings are saved for getBiz to append to every
            // protocol 2 payload.
            expPubmodPub = exp + ":" + mod;
            UserInfoBean.getInstance().setExpLocalPub(exp);
            UserInfoBean.getInstance().setModLocalPub(mod);

            Log.i(TAG, "expPubmodPub->" + expPubmodPub);
            // If anything here throws, pk stays empty and the request is still sent.
            pk = AES.Encrypt(expPubmodPub, key);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            String tempUrl = "";
            // No session key exists yet, so the 8-digit prefix alone is the encoding key, and the
            // reply header is 8 characters rather than 4.
            String h_ver = RandomNum.genRandomNum(8);
            // Uses the static time captured at class initialisation, and sends it as tm too, so
            // token and tm agree.
            String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", version + ""//
                    + time + "2.0" + "android");
            Map<String, String> allMap = new HashMap<String, String>();
            allMap.put("cl", "android");
            allMap.put("cv", version);
            allMap.put("pv", "2.0");
            allMap.put("pk", pk);
            allMap.put("tm", time + "");
            allMap.put("token", token);

            int i = 0;
            String temp = "";
            for (Map.Entry<String, String> me : allMap.entrySet()) {
                if (i == 0) {
                    temp = me.getKey() + ":" + me.getValue();
                } else {
                    temp += "&" + me.getKey() + ":" + me.getValue();
                }
                i++;
                Log.i(TAG, me.getKey() + "-->" + me.getValue());
            }
            Log.i(TAG, "temp-->" + temp);

            tempUrl = ConfigInfo.YW_prefix + "security.do?data=" + h_ver
                    + new Dec_Enc().Encode(temp, h_ver);
            Log.i(TAG, "tempUrl->" + tempUrl);

            String tempstr = UrlParseHelper.parseUrlForGzip(context, tempUrl);

            String header = "";
            try {
                // A decode failure is only logged; parsing then runs on whatever text tempstr
                // holds.
                header = tempstr.substring(0, 8);
                tempstr = new Dec_Enc().Decode(tempstr.substring(8),
                        header);
                Log.e(TAG, "security.do返回数据->" + tempstr);
            } catch (Exception e) {
                Log.e(TAG, "业务服务器返回数据解码报错！！！！！！！！！");
            }

            SolrinorJsonBean solrinorJsonBean = JSON.parseObject(tempstr.trim(),
                    SolrinorJsonBean.class);
            // Only status "OK" goes on; otherwise at stays empty and the caller returns null.
            if (solrinorJsonBean.getStatus().equals("OK")) {

                String sk = solrinorJsonBean.getSk();
                String biz = solrinorJsonBean.getBiz();

                // 获取解密秘钥，用RSA解密服务器端的sk
                String aesKey = new String(rsa.decrypt(priKey,//
                        Base64.decode(sk, Base64.DEFAULT)));
                // 用AES解密biz
                String json = AES.Decrypt(biz, aesKey);

                Log.i(TAG, "Json->" + json);
                solrinorJsonBean = JSON.parseObject(json.trim(),
                        SolrinorJsonBean.class);

                // 解析数据
                String key2 = solrinorJsonBean.getServerBean().getKeyValue();
                // The server public key arrives AES-encrypted under the same aesKey.
                String pubKey = AES
                        .Decrypt(solrinorJsonBean.getServerBean().getPubKey(),
                                aesKey);

                // 保存异网公钥
                if (pubKey != null && pubKey.contains(":")) {
                    // Split twice; any text after a second colon is ignored.
                    String exp = pubKey.split(":")[0];
                    String mod = pubKey.split(":")[1];
                    UserInfoBean.getInstance().setExpServerPub(exp);
                    UserInfoBean.getInstance().setModServerPub(mod);
                }
                Log.e(TAG, "pubKey->" + pubKey);

                // Unlike getKey this returns the key itself; the caller only checks that it is not
                // empty.
                at = key2;
                UserInfoBean.getInstance().setKey(at);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "从业务获得key的时候出错！！！！");
        }
        return at;
    }

    /**
     * 从业务服务器获取AES的时候使用的KEY
     */
    private static String getKey(final Context context) {
        String at = "";
        try {
            String tempUrl = "";
            String h_ver = RandomNum.genRandomNum(8);
            // The request payload is fixed: an id and an HMAC of "android", with no version or
            // time.
            String temp = "id:android" + "&token:"
                    + SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", "android");
            // As in getKey_2, the 8-digit prefix alone is the encoding key because no session key
            // exists yet.
            tempUrl = ConfigInfo.YW_prefix + "security.do?data=" + h_ver
                    + new Dec_Enc().Encode(temp, h_ver);
            Log.i(TAG, "tempUrl->" + tempUrl);
            String tempstr = UrlParseHelper.parseUrlForGzip(context,
                    tempUrl);
            String header = "";
            try {
                header = tempstr.substring(0, 8);
                tempstr = new Dec_Enc().Decode(tempstr.substring(8),
                        header);
            } catch (Exception e) {
                Log.e(TAG, "业务服务器返回数据解码报错！！！！！！！！！");
            }
            Log.e(TAG, "tempstr->" + tempstr);
            // A null reply, failed parsing or missing server bean lands in the outer catch, so at
            // stays empty.
            SolrinorJsonBean solrinorJsonBean = JSON.parseObject(tempstr.trim(),
                    SolrinorJsonBean.class);

            // The trimmed key value becomes the session key httpYWRequest_1 reads back.
            UserInfoBean.getInstance().setKey(
                    solrinorJsonBean.getServerBean().getKeyValue().trim());
            // The reply header serves only as a non-empty success marker for httpYWRequest_1.
            at = header;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "从业务获得key的时候出错！！！！");
        }
        return at;
    }

}
