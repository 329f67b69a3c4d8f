/*
 * Builds and sends the app's encrypted requests and decrypts server replies. For doPostRequest and
 * convertToUrl, the caller's parameters plus the mac and the stored local RSA key parts are joined
 * as key:value text. That text is AES-encrypted with a fresh 16-character key to form biz, and the
 * AES key is RSA-encrypted with the stored server public key to form sk. These and the client
 * fields are joined again, encoded with the user key plus a random suffix, and sent as one data
 * parameter through OkHttpClientTools. Replies are decrypted with the static priKey, which initRSA
 * fills, so initRSA must run first.
 */
package com.solrinor.http;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.SpConstants;
import com.solrinor.http.okhttp.OkHttpClientTools;
import com.solrinor.http.okhttp.builder.GetBuilder;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.AES;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.RSAUtil;
import com.solrinor.utils.RandomChar;
import com.solrinor.utils.RandomNum;
import com.solrinor.utils.SpUtil;
import com.solrinor.utils.WLANUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceApI {

    private static String TAG = "ServiceApI";
    /**
     * Returns the same prefix that every HttpConstants.Paths value already starts with.
     */
    public static String getRootUrl(){
        return ConfigInfo.YW_prefix;
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object. The
     * constructor is public, so other instances can exist, but all key state is static and shared
     * anyway.
     */
    private static volatile ServiceApI instance=null;
    /**
     * 生成公私钥
     */
    public final static RSAUtil rsa = new RSAUtil();
    /**
     * Set by initRSA from the shared rsa. decrypJsonChar depends on priKey, and both fields stay
     * null until initRSA succeeds.
     */
    public static RSAPublicKey pubKey;
    public static RSAPrivateKey priKey;

    public ServiceApI() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static ServiceApI getInstance() {
        if (instance == null) {
            synchronized (ServiceApI.class) {
                if (instance == null) {
                    instance = new ServiceApI();
                }

            }
        }

        return instance;
    }



    /**
     * Reverses the request scheme for a reply: skstr is Base64 text that priKey decrypts into the
     * AES key string, and that key then decrypts biz. Any exception along the way is caught and
     * null is returned, so callers must check for null.
     */
    public static SolrinorJsonBean decrypJsonChar(String biz, String skstr) {
        SolrinorJsonBean jsonBean = null;
        try {
            //解密秘钥
            String deskeyString = new String(rsa.decrypt(
                    priKey, Base64.decode(skstr, Base64.DEFAULT)));
            //解密数据
            String allData = AES
                    .Decrypt(biz, deskeyString);

            // fastjson maps the decrypted JSON text onto SolrinorJsonBean. A parse error also
            // lands in the catch and yields null.
            jsonBean= JSON.parseObject(allData,SolrinorJsonBean.class);
            Log.e(TAG, "LoginJson-> parsed");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonBean;
    }

    //传公有参数
    private Map<String, String> publicParameter(Activity activity, String biz, String tempAesKey) {
        // Produces the six fields that wrap every encrypted request. The map goes to mapToString,
        // so HashMap iteration order decides the order of pairs in the sent text.
        Map<String, String> params = new HashMap<>();

        //key_time
        String keyTime = SpUtil.getShareData("key_time"); //从文件中取出时间戳

        String modServerPub = SpUtil.getShareData("modServerPub"); //从文件中取出模
        String expServerPub = SpUtil.getShareData("expServerPub"); //从文件中取出秘钥

        String sk = "";
        try {
            ///RSA公钥加密
            RSAUtil rsa = new RSAUtil();
            // Builds the server key from hex modulus and exponent strings saved in preferences. If
            // either is missing or not hex, BigInteger throws, the empty catch swallows it, and sk
            // goes out empty. A local RSAUtil is used here, not the static rsa.
            RSAPublicKey pubKey = rsa.getRSAPublicKey(new BigInteger(modServerPub, 16), new BigInteger(expServerPub, 16));
            byte[] desKeyByte = rsa.encrypt(pubKey, tempAesKey.getBytes());
            // Android's Base64.DEFAULT inserts line breaks into longer output, and that text goes
            // into sk as is.
            sk = Base64.encodeToString(desKeyByte, Base64.DEFAULT);
        } catch (Exception e) {
        }

        //公共参数
        String API_VERSION = "2.0";//API版本号
        String APP_CLIENT = "android";//android/ios
        // Stays '???' if the package lookup fails; cv is sent either way.
        String APP_CLIENT_VERSION = "???";
        try {
            APP_CLIENT_VERSION = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }


        params.put("biz", biz);
        params.put("cl", APP_CLIENT);//cl只做记录
        params.put("cv", APP_CLIENT_VERSION);//cv只做记录
        params.put("pv", API_VERSION);
        params.put("sk", sk);//使用公钥加密 AESkey
        params.put("tm", keyTime);

        return params;
    }

    //构造biz
    private static String getBiz(Activity activity, Map<String, String> ps, String tempAesKey) {

        // Builds the plaintext as key:value pairs joined by '&', then encrypts it. For ps =
        // {uid=7} the text is 'uid:7&mac:<mac>&exp:<exp>&mod:<mod>', with '&test:android' added on
        // the test Wi-Fi. With an empty ps the loop adds nothing, so the text starts with '&mac:'.
        // Values are not escaped, so a ':' or '&' inside a value reaches the encrypted text
        // unchanged.
        String key = "";
        String biz = "";    //拼接成字符串如 name:&&value 生成  temp 有传过来的参数
        int i=0;
        for (Map.Entry<String, String> param : ps.entrySet()) {
            if(i==0)
                key = param.getKey() + ":" + param.getValue();
            else
                key += "&" + param.getKey() + ":" + param.getValue();
            i++;
        }
        String TimestampUrl = UserInfoBean.getInstance().getMacAddress();
        key = key + "&" + "mac" + ":" + TimestampUrl;

        String expLocalPubStr = SpUtil.getShareData(SpConstants.expLocalPub); // 从文件中获取秘钥字段的值

        String modLocalPubStr = SpUtil.getShareData("modLocalPub");
        key = key + "&" + "exp" + ":" + expLocalPubStr;
        key = key + "&" + "mod" + ":" + modLocalPubStr;

        String wifiInfoname = WLANUtil.getInfoName(activity);
        // The test marker is added only when the current Wi-Fi name equals ConfigInfo.testWifi.
        if (wifiInfoname.equals(ConfigInfo.testWifi)) {
            key += "&test:" + "android";
        }

            try {
                // tempAesKey is the same string publicParameter RSA-encrypts into sk, so both must
                // get the identical value. If encryption throws, biz stays empty and the request
                // is still built.
                biz = AES.Encrypt(key, tempAesKey);
                Log.i(TAG,"biz加密后="+biz);
            } catch (Exception e) {
            }
            return biz;
    }

    /**
     * Joins entries as key:value with '&' between them and no trailing separator: {cl=android,
     * pv=2.0} becomes 'cl:android&pv:2.0', in HashMap iteration order. An empty map gives an empty
     * string, and a null value becomes the text 'null'.
     */
    public static String mapToString(Map<String, String> ps) {
        String key = "";    //拼接成字符串如 name:&&value 生成  temp 有传过来的参数
        int i=0;
        for (Map.Entry<String, String> param : ps.entrySet()) {
            if(i==0)
                key = param.getKey() + ":" + param.getValue();
            else
                key += "&" + param.getKey() + ":" + param.getValue();
            i++;
        }
        return key;
    }

    /**
     * Copies the key pair from the shared static rsa into pubKey and priKey; call it before
     * decrypJsonChar, which needs priKey. A failure is printed and leaves the previous values in
     * place.
     */
    public void initRSA() {
        try {
            RSAUtil rsa = ServiceApI.rsa;
            pubKey = rsa.getRSAPublicKey();
            priKey = rsa.getRSAPrivateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param activity
     * @param callback
     */
    public void getKey(Activity activity,String TAG,String url, String data, RequestListener callback) {
        // Sends url and data unencrypted as parameters of a request to url, so the target address
        // also appears as its own 'url' parameter.
        Map <String,String> tempValue=new HashMap<>();
        tempValue.put("url", url);
        tempValue.put("data",data);
        ((GetBuilder) OkHttpClientTools.getInstance().get().params(tempValue)
                .activity(activity))
                .url(url)
                .enqueue(callback);//传入URL


    }

    /**
     * 传入参数和URL地址，加密参数后发送请求
     */
    public void doPostRequest(Activity activity, String TAG, Map<String, String> ps, String url, final RequestListener callback) {

        // A fresh 16-character AES key per call. It feeds both biz and sk, so both must come from
        // this one value.
        String tempAesKey = RandomChar.getRandomString((16));
        String biz = getBiz(activity, ps, tempAesKey);
        Map<String, String> params = publicParameter(activity, biz, tempAesKey);
        // temp is the whole outer message in key:value form, such as
        // 'biz:…&cl:android&cv:…&pv:2.0&sk:…&tm:…', in the map's order.
        String temp = mapToString(params);
        Log.e(TAG,"参数temp->"+temp);
        String rs = RandomNum.genRandomNum(4);

        // The encoding key is this stored user key with rs appended. rs is then prepended to the
        // result, so it travels in front of the encoded text.
        String key = UserInfoBean.getInfoBean().getKey();

        String enc = "";
        try {
            // If encoding fails, the error is printed and enc stays empty, so data then holds only
            // rs.
            enc = new Dec_Enc().Encode(temp, key + rs);
            enc = rs + enc;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> tempValue=new HashMap<>();
        // Only the single data parameter is sent; every other field rides inside enc.
        tempValue.put("data",enc);
        ((GetBuilder) OkHttpClientTools.getInstance().get().params(tempValue)
                .activity(activity))
                .url(url)
                .enqueue(callback);//传入URL

    }

    /**
     * 用于点直播的URL拼接
     * @param activity
     * @param TAG
     * @param ps
     * @param url
     * @param callback
     */
    public String convertToUrl(Activity activity, String TAG, Map<String, String> ps, String url, final RequestListener callback) {

        // Same encryption as doPostRequest, but it returns url + '?data=' + enc instead of
        // sending. Unlike doPostRequest, nothing here catches an Encode failure.
        String tempAesKey = RandomChar.getRandomString((16));//生成16位随机字符串

        String biz = getBiz(activity, ps, tempAesKey);

        Map<String, String> params = publicParameter(activity, biz, tempAesKey);

        String temp = mapToString(params);
        Log.e(TAG,"参数temp->"+temp);

        String rs = RandomNum.genRandomNum(4);

        String key = UserInfoBean.getInfoBean().getKey();

        String enc = new Dec_Enc().Encode(temp, key + rs);
        enc = rs + enc;

        Map<String, String> tempValue=new HashMap<>();
        tempValue.put("data",enc);

        String newUrl = url + "?data=" + enc;
        return newUrl;

    }


    /**
     * Same steps as the other doPostRequest, with tagObject handed to the builder's tag() before
     * enqueue. The Encode call here has no catch.
     */
    public void doPostRequest(Activity activity, String TAG, Map<String, String> ps, String url, Object tagObject, final RequestListener callback) {

        String tempAesKey = RandomChar.getRandomString((16));
        String biz = getBiz(activity, ps, tempAesKey);
        Map<String, String> params = publicParameter(activity, biz, tempAesKey);
        String temp = mapToString(params);
        Log.e(TAG,"参数temp->"+temp);
        String rs = RandomNum.genRandomNum(4);

        String key = UserInfoBean.getInfoBean().getKey();

        String enc = new Dec_Enc().Encode(temp, key + rs);

        enc = rs + enc;

        Map<String, String> tempValue=new HashMap<>();
        tempValue.put("data",enc);

        ((GetBuilder) OkHttpClientTools.getInstance().get().params(tempValue)
                .activity(activity))
                .url(url).
                tag(tagObject)
                .enqueue(callback);//传入URL

    }

    /**
     * 重构：
     * 封装的网络访问post请求调用：URL有参数
     */
    private static void doPostWithUrlParamRequest(String URL, Map<String, String> params, final RequestListener responseHandler) {

        // Appends each entry as key=value& after '?', then deleteCharAt drops the last character.
        // {a=1, b=2} yields URL?a=1&b=2, and an empty map leaves just URL because the '?' itself
        // is removed. Values are not URL-encoded, and the same params are also passed to the post
        // builder.
        StringBuilder url = new StringBuilder();
        url.append(URL);
        url.append("?");
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        for (Map.Entry<String, String> infoId : params.entrySet()) {
            url.append(infoId.getKey() + "=" + infoId.getValue().toString() + "&");
        }
        url.deleteCharAt(url.length() - 1);

        String newUrl = url.toString();



        Map<String, String> tempValue=new HashMap<>();
        tempValue.put("url", newUrl);
        for (Map.Entry<String, String> infoId : params.entrySet()) {
            tempValue.put(infoId.getKey(), infoId.getValue().toString());
        }


        OkHttpClientTools.getInstance().post().params(params).url(newUrl).enqueue(responseHandler);

    }

    /**
     * 重构：
     * 封装的网络访问get请求调用
     */
    private static void doGetRequest(String URL, Map<String, String> params, final RequestListener responseHandler) {

        Map<String, String> tempValue=new HashMap<>();
        tempValue.put("url", URL);
        for (Map.Entry<String, String> infoId : params.entrySet()) {
            tempValue.put(infoId.getKey(), infoId.getValue().toString());
        }

        // Hands URL and params to the client's get() builder and queues the call, which reports to
        // responseHandler.
        OkHttpClientTools.getInstance().get().params(params).url(URL).enqueue(responseHandler);
    }



    private static void doPutRequest(String URL, Map<String, String> params, final RequestListener responseHandler) {

        Map<String, String> tempValue=new HashMap<>();
        tempValue.put("url", URL);
        for (Map.Entry<String, String> infoId : params.entrySet()) {

            if(((Object) infoId.getValue()) instanceof File)
                continue;

            tempValue.put(infoId.getKey(), infoId.getValue().toString());
        }

        // Same shape as doGetRequest, but the call goes through the client's put() builder.
        OkHttpClientTools.getInstance().put().params(params).url(URL).enqueue(responseHandler);
    }


    /**
     * 重构：
     * 封装的网络访问delect请求调用
     */
    private static void doDeleteRequest(String URL, Map<String, String> params, final RequestListener responseHandler) {

        Map<String, String> tempValue=new HashMap<>();
        tempValue.put("url", URL);
        for (Map.Entry<String, String> infoId : params.entrySet()) {
            tempValue.put(infoId.getKey(), infoId.getValue().toString());
        }

        // Same shape as doGetRequest, but the call goes through the client's delete() builder.
        OkHttpClientTools.getInstance().delete().params(params).url(URL).enqueue(responseHandler);
    }




}
