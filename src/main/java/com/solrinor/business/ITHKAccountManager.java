/*
 * Runs the app's account operations: login, registration, name check, email and phone codes,
 * password reset and change, security questions, email binding and account disabling. Each
 * operation builds a parameter map, usually signed with an HMAC-SHA1 token, and posts it through
 * the ServiceApI singleton. Seven calls first check for a session key in UserInfoBean. When the
 * key is empty, they save their arguments in fields, set requestType and call getKey, which posts
 * an encrypted key-exchange request. When that exchange answers "OK", requestSuccess reads
 * requestType and calls the saved operation again. Results go to the caller through
 * ITHKRequestListener, and a successful login also stores user and device data in UserInfoBean and
 * shared preferences.
 */
package com.solrinor.business;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.constants.SpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.AES;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.RandomNum;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.SpUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RequestListener only for the key exchange, login, register and checkName. Every
 * other operation passes an anonymous listener that forwards straight to ithkRequestListener, so
 * those responses never reach requestSuccess below.
 */
public class ITHKAccountManager implements RequestListener {

    /**
     * Passed as the request tag on every ServiceApI call made here.
     */
    private final String TAG = ITHKAccountManager.class.getSimpleName();

    /**
     * Cast to Activity for every request, so the constructor must receive an Activity or each call
     * throws ClassCastException.
     */
    private Context mContext;
    /**
     * Several paths call this without a null check: the login, register and checkName results,
     * requestFail, getPhoneCode, setMail and getInternationalCode. It must be set before those
     * run, or they throw NullPointerException.
     */
    private ITHKRequestListener ithkRequestListener;

    /**
     * Login arguments saved for the call that runs after the key exchange. After a successful
     * login, mPass is replaced by its MD5 hash.
     */
    private String mName;
    private String mPass;
    /**
     * The initPass step saved for the call after the key exchange. requestSuccess passes it back
     * together with mInitArgs.
     */
    private int mStep;
    /**
     * Shared by register, getEmailCode, getPhoneCode and initPass, so a later call overwrites the
     * uid an earlier pending call saved. mType is shared the same way.
     */
    private String mUid;
    /**
     * Trimmed register password and code, kept until the key exchange finishes.
     */
    private String mRPass;
    private String mType;
    private String mCode;
    /**
     * Saved untrimmed, because checkName itself never trims its argument.
     */
    private String mCheckName;
    /**
     * Phone number saved by getPhoneCode for the call after the key exchange.
     */
    private String mPhone;
    /**
     * Holds newPass, code, type, nCode, qID and strAnswer in that order, and requestSuccess reads
     * them back by index 0 to 5.
     */
    private String[] mInitArgs;
    /**
     * Selects which saved operation requestSuccess runs after a key exchange. Only the seven
     * operations that call getKey set it, and it starts as CHECK_NAME.
     */
    private int requestType = RequestType.CHECK_NAME.code;

    public ITHKAccountManager(Context context) {
        this.mContext = context;
    }

    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }

    /**
     * 获取密钥值
     */
    private void getKey() {
        // Fallback version string, used both in the AES key and in the request if the package
        // lookup fails.
        String str_version = "???";
        try {
            str_version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 保留默认版本号
        }
        // skey is the first 16 characters of an HMAC-SHA1 digest of the platform name, app version
        // and protocol "2.0". It serves as the AES key for pk below.
        String token = "HMAC_SECRET_PLACEHOLDER";
        String strTemp = "androidithink" + str_version + "2.0";
        String skey = SHA1Util.hex_hmac_sha1(token, strTemp).substring(0, 16);

        // Must run before ServiceApI.pubKey is read on the next lines.
        ServiceApI.getInstance().initRSA();

        try {
            // mod_localPub holds the hex of the public exponent and exp_localPub the hex of the
            // modulus. BigInteger.toByteArray keeps a leading zero sign byte when the top bit is
            // set. For example, exponent 65537 gives bytes 01 00 01, which becomes "010001".
            String mod_localPub = bytesToHexString(ServiceApI.pubKey.getPublicExponent().toByteArray());
            String exp_localPub = bytesToHexString(ServiceApI.pubKey.getModulus().toByteArray());
            // info is "exponentHex:modulusHex", the payload that is AES-encrypted into pk.
            String info = mod_localPub + ":" + exp_localPub;

            // The millisecond timestamp is stored as "key_time". register, checkName, initPass and
            // getInternationalCode later read it back to build their tokens.
            long time = System.currentTimeMillis();
            String tm = ((Long) time).toString();
            SpUtil.putShareData(SpConstants.expLocalPub, mod_localPub);
            SpUtil.putShareData("modLocalPub", exp_localPub);
            SpUtil.putShareData("key_time", tm);
            String pk = AES.Encrypt(info, skey);
            // The request token signs version, timestamp, protocol and platform, in the same order
            // the server receives them as cv, tm, pv and cl.
            String token2 = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", str_version + tm + "2.0android");

            // The 8 random characters both key the Dec_Enc encoding and prefix the encoded body,
            // so the first 8 characters of s are the encoding key.
            String pcode = RandomNum.genRandomNum(8);
            Map<String, String> params = new HashMap<>();
            params.put("cl", "android");
            params.put("cv", str_version);
            params.put("pv", "2.0");
            params.put("pk", pk);
            params.put("tm", "" + tm);
            params.put("token", token2);

            String jsonstring = ServiceApI.mapToString(params);

            String s = pcode + new Dec_Enc().Encode(jsonstring, pcode);
            String url = HttpConstants.Paths.security;
            // Passes this object as the listener, so the answer arrives in requestSuccess under
            // the security path and triggers the pending operation.
            ServiceApI.getInstance().getKey((Activity) mContext, TAG, url, s, this);

        } catch (Exception e) {
            // On any exception, no request is sent and no listener is notified, so the pending
            // operation never runs.
            e.printStackTrace();
        }
    }

    /**
     * @param bArray:byte
     * 字节数组转16进制字符串
     * @return:String
     * 返回16进制字符串
     */
    public static String bytesToHexString(byte[] bArray) {
        // Each byte is masked to 0-255 and padded to two lowercase hex digits. For example, {0x0A,
        // (byte) 0xFF} becomes "0aff".
        StringBuilder sb = new StringBuilder("");
        // Returns null rather than an empty string for null or empty input.
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            int v = bArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 登录
     *
     * @param name 用户名
     * @param pass 登录密码
     */
    public void login(String name, String pass) {
        // Null input returns silently, without any listener callback.
        if (name == null || pass == null) {
            return;
        }
        name = name.trim();
        pass = pass.trim();
        mName = name;
        mPass = pass;

        // Set before the key check so that, if getKey runs, requestSuccess calls login again with
        // mName and mPass.
        requestType = RequestType.LOGIN.code;
        if (UserInfoBean.getInstance().getKey().equals("")) {
            getKey();
            return;
        }
        // The token signs the trimmed plain name and password, while the password itself is sent
        // as its MD5 hash.
        String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", name + pass);
        Map<String, String> params = new HashMap<>();
        params.put("uid", name);
        params.put("psd", MD5Util.md5(pass));
        params.put("isnew", "1");
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        String url = HttpConstants.Paths.login;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, this);
    }

    /**
     * 注册
     *
     * @param yxm   邮箱地址/手机号码
     * @param pass  密码
     * @param type  mail/phone
     * @param mCode 验证码
     */
    public void register(String yxm, String pass, String type, String mCode) {
        // Returns silently, with no callback, if any of the four arguments is null.
        if (yxm == null || pass == null
                || type == null || mCode == null) {
            return;
        }
        yxm = yxm.trim();
        pass = pass.trim();

        mUid = yxm;
        mRPass = pass;
        mType = type;
        this.mCode = mCode;

        // Marks register as the operation to run again once a key exchange succeeds.
        requestType = RequestType.REGISTER.code;
        if (UserInfoBean.getInstance().getKey().equals("")) {
            getKey();
            return;
        }
        String mac = UserInfoBean.getInstance().getMacAddress();
        String time = SpUtil.getShareData("key_time");
        // The token signs uid, MAC address and the stored key_time. That time was written by the
        // last getKey, so it matches the key exchange that gave the current key.
        String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", yxm + mac + time);
        String pcode = ConfigInfo.pcode;

        Map<String, String> params = new HashMap<>();
        params.put("uid", yxm);
        params.put("mac", mac);
        params.put("psd", MD5Util.md5(pass));
        params.put("type", type);
        params.put("code", mCode);
        params.put("pcode", pcode);
        params.put("token", token);

        String url = HttpConstants.Paths.regist;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, this);
    }

    /**
     * 检测用户名是否被占用
     *
     * @param name
     */
    public void checkName(String name) {
        // Unlike the other operations, the name is not trimmed before use.
        if (name == null) {
            return;
        }

        mCheckName = name;
        requestType = RequestType.CHECK_NAME.code;
        if (UserInfoBean.getInstance().getKey().equals("")) {
            getKey();
            return;
        }
        String time = SpUtil.getShareData("key_time");
        String mac = UserInfoBean.getInstance().getMacAddress();
        // Signed over name, MAC address and key_time, the same pattern register uses.
        String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", name + mac + time);
        Map<String, String> params = new HashMap<>();
        params.put("mac", mac);
        params.put("uid", name);
        params.put("token", token);

        String url = HttpConstants.Paths.checkName;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, this);
    }

    /**
     * 获取验证码
     *
     * @param email
     * @param type
     */
    public void getEmailCode(String email, String type) {
        // Only the email is null-checked, so type may reach the server as null.
        if (email == null) {
            return;
        }
        email = email.trim();

        mUid = email;
        mType = type;

        requestType = RequestType.SEND_MAIL_CODE.code;
        if (UserInfoBean.getInstance().getKey().equals("")) {
            getKey();
            return;
        }
        // This token uses UserInfoBean's time instead of the key_time in shared preferences that
        // register and checkName use.
        String time = UserInfoBean.getInstance().getTime();
        String mac = UserInfoBean.getInstance().getMacAddress();
        String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", email + mac + time);

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", email);
        params.put("pcode", ConfigInfo.pcode);
        params.put("type", type);
        // The same trimmed email is sent as both uid and mail.
        params.put("mail", email);
        params.put("token", token);

        String url = HttpConstants.Paths.sendEmailCode;
        // The response bypasses requestSuccess and is forwarded tagged as SEND_MAIL_CODE, with the
        // listener null-checked.
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                if (ithkRequestListener != null) {
                    ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.SEND_MAIL_CODE.code, what);
                }

            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                if (ithkRequestListener != null) {
                    ithkRequestListener.requestFail(errorCode, msg, RequestType.SEND_MAIL_CODE.code);
                }
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param user
     * @param phone
     * @param type
     */
    public void getPhoneCode(String user, String phone, String type) {
        // The type is not checked, so only user and phone being null stops the call.
        if (user == null || phone == null) {
            return;
        }
        user = user.trim();
        phone = phone.trim();

        mUid = user;
        mType = type;
        mPhone = phone;

        requestType = RequestType.SEND_PHONE_CODE.code;
        if (UserInfoBean.getInstance().getKey().equals("")) {
            getKey();
            return;
        }
        String time = UserInfoBean.getInstance().getTime();
        String mac = UserInfoBean.getInstance().getMacAddress();
        // The token signs the user id, not the phone number.
        String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", user + mac + time);

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", user);
        params.put("pcode", ConfigInfo.pcode);
        params.put("type", type);
        params.put("phone", phone);
        params.put("token", token);

        String url = HttpConstants.Paths.sendPhoneCode;
        // This forwarder calls ithkRequestListener with no null check.
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.SEND_PHONE_CODE.code, what);

            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                ithkRequestListener.requestFail(errorCode, msg, RequestType.SEND_PHONE_CODE.code);
            }
        });
    }

    /**
     * 找回密码
     *
     * @param user
     * @param step      2校验;3修改密码
     * @param newPass   新密码(用于第三步)
     * @param code
     * @param type      mail、phone或者issue(用于第二步)
     * @param nCode     邮箱或手机验证码(用于第二步)
     * @param qID       密保问题(用于第二步)
     * @param strAnswer 密保答案(用于第二步)
     */
    public void initPass(String user, int step, String newPass, String code, String type, String nCode, String qID, String strAnswer) {
        // newPass may be null, and it is trimmed only when present. That is enough for step 2,
        // which never reads it.
        if (user == null) {
            return;
        }
        user = user.trim();
        if (newPass != null) {
            newPass = newPass.trim();
        }

        requestType = RequestType.INIT_PSD.code;

        mUid = user;
        mStep = step;
        // Saved before the key check so a replay after getKey passes back all six optional
        // arguments.
        mInitArgs = new String[]{newPass, code, type, nCode, qID, strAnswer};
        if (UserInfoBean.getInstance().getKey().equals("")) {
            getKey();
            return;
        }
        String mac = UserInfoBean.getInstance().getMacAddress();
        String time = SpUtil.getShareData("key_time");
        String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", user + mac + time);

        Map<String, String> params = new HashMap<>();
        params.put("uid", user);
        params.put("token", token);
        params.put("mac", mac);
        // The step is sent as a decimal string, so step 2 is sent as "2".
        params.put("step", step + "");
        params.put("pcode", ConfigInfo.pcode);
        // For step 2, type must be non-null or type.equals throws. "mail" sends nCode as mcode,
        // "phone" sends it as phcode, and "issue" sends qID and strAnswer instead of a code. Any
        // other type adds only type and code.
        if (step == 2) {   //第二步校验验证码或密保答案
            params.put("type", type);
            if (type.equals("mail")) {
                params.put("mcode", nCode);
            } else if (type.equals("phone")) {
                params.put("phcode", nCode);
            } else if (type.equals("issue")) {
                params.put("question", qID);
                params.put("answer", strAnswer);
            }
            params.put("code", code);
        } else if (step == 3) {
            params.put("psd", MD5Util.md5(newPass));
            params.put("code", code);
        }

        String url = HttpConstants.Paths.initPassword;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                if (ithkRequestListener != null) {
                    ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.INIT_PSD.code, what);
                }
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                if (ithkRequestListener != null) {
                    ithkRequestListener.requestFail(errorCode, msg, RequestType.INIT_PSD.code);
                }
            }
        });
    }

    /**
     * 绑定邮箱
     *
     * @param email 新的邮箱地址
     * @param mCode 验证码
     */
    public void setMail(String email, String mCode) {
        // Uses the logged-in user's id and session token instead of an HMAC token, and has no key
        // check, so a prior login is needed.
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pcode", ConfigInfo.pcode);
        params.put("code", mCode);
        params.put("mail", email);
        params.put("token", token);

        String url = HttpConstants.Paths.setMail;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.SET_MAIL.code, what);
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                ithkRequestListener.requestFail(errorCode, msg, RequestType.SET_MAIL.code);
            }
        });
    }

    public void getInternationalCode() {
        String macadress = UserInfoBean.getInstance().getMacAddress();
        String time = SpUtil.getShareData("key_time");
        String pcode = ConfigInfo.pcode;
        // The token is computed before the key check. When the call runs again after getKey, it is
        // recomputed with the key_time that getKey just stored.
        String token = SHA1Util.hex_hmac_sha1("HMAC_SECRET_PLACEHOLDER", macadress + time + pcode);

        // This operation has no arguments to save, so only the type is recorded for the call after
        // the key exchange.
        requestType = RequestType.GET_INTERNATION_CODE.code;

        if (UserInfoBean.getInstance().getKey().equals("")) {
            getKey();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mac", macadress);
        params.put("pcode", pcode);
        params.put("token", token);

        String url = HttpConstants.Paths.getInternationalCode;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.GET_INTERNATION_CODE.code, what);
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                ithkRequestListener.requestFail(errorCode, msg, RequestType.GET_INTERNATION_CODE.code);
            }
        });
    }

    /**
     * 更改密码
     *
     * @param newPass
     * @param oldPass
     */
    public void changePass(String newPass, String oldPass) {
        if (newPass == null || oldPass == null) {
            return;
        }
        // Both passwords are trimmed and then sent as MD5 hashes, authorized by the stored session
        // token rather than an HMAC token.
        newPass = newPass.trim();
        oldPass = oldPass.trim();
        // User id and token come from UserInfoBean.getInfoBean here, whereas the other
        // session-based operations use getInstance.
        String uid = UserInfoBean.getInfoBean().getUserID();
        String token = UserInfoBean.getInfoBean().getToken();

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("psd", MD5Util.md5(newPass));
        params.put("old", MD5Util.md5(oldPass));
        params.put("token", token);

        String url = HttpConstants.Paths.changePassword;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.CHANGE_PASSWORD.code, what);
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestFail(errorCode, msg, RequestType.CHANGE_PASSWORD.code);
            }
        });
    }

    /**
     * 设置密保问题和答案
     *
     * @param firstId
     * @param secondId
     * @param firstQa
     * @param secondQa
     */
    public void setQuestion(int firstId, int secondId, String firstQa, String secondQa) {
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();

        Map<String, String> params = new HashMap<>();
        // With cp_version "2.0" the answers go under the short keys fa and sa, and otherwise under
        // firstanswer and secondanswer. Question ids are sent as strings, so id 3 becomes "3".
        if (ConfigInfo.cp_version.equals("2.0")) {
            params.put("fa", firstQa);
            params.put("sa", secondQa);
        } else {
            params.put("firstanswer", firstQa);
            params.put("secondanswer", secondQa);
        }
        params.put("mac", mac);
        params.put("first", firstId + "");
        params.put("second", secondId + "");
        params.put("uid", uid);
        params.put("token", token);

        String url = HttpConstants.Paths.setQuestion;
        // Forwards the result tagged SET_QUESTION, and drops it when no listener is set.
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.SET_QUESTION.code, what);
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestFail(errorCode, msg, RequestType.SET_QUESTION.code);
            }
        });
    }

    /**
     * 验证密保问题和答案
     *
     * @param firstId
     * @param secondId
     * @param firstQa
     * @param secondQa
     */
    public void checkQuestion(int firstId, int secondId, String firstQa, String secondQa) {
        // Builds the same parameters as setQuestion; only the path and the RequestType tag differ.
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();
        Map<String, String> params = new HashMap<>();
        // Uses the same answer key choice as setQuestion, so both must stay in step with the
        // server's protocol version.
        if (ConfigInfo.cp_version.equals("2.0")) {
            params.put("fa", firstQa);
            params.put("sa", secondQa);
        } else {
            params.put("firstanswer", firstQa);
            params.put("secondanswer", secondQa);
        }
        params.put("mac", mac);
        params.put("first", firstId + "");
        params.put("second", secondId + "");
        params.put("uid", uid);

        params.put("token", token);

        String url = HttpConstants.Paths.checkQuestion;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.CHECK_QUESTION.code, what);
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestFail(errorCode, msg, RequestType.CHECK_QUESTION.code);
            }
        });
    }

    /**
     * 更新密保问题和答案
     *
     * @param firstId
     * @param secondId
     * @param firstQa
     * @param secondQa
     * @param code
     */
    public void updateQuestion(int firstId, int secondId, String firstQa, String secondQa, String code) {
        // Same parameters as setQuestion, plus the code argument, sent to the update path.
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();

        Map<String, String> params = new HashMap<>();
        if (ConfigInfo.cp_version.equals("2.0")) {
            params.put("fa", firstQa);
            params.put("sa", secondQa);
        } else {
            params.put("firstanswer", firstQa);
            params.put("secondanswer", secondQa);
        }
        params.put("mac", mac);
        params.put("first", firstId + "");
        params.put("second", secondId + "");
        params.put("uid", uid);
        params.put("code", code);
        params.put("token", token);

        String url = HttpConstants.Paths.updateQuestion;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.UPDATE_QUESTION.code, what);
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestFail(errorCode, msg, RequestType.UPDATE_QUESTION.code);
            }
        });
    }

    /**
     * 注销
     *
     * @param pass 密码
     */
    public void disableUser(String pass) {
        // Uses the logged-in session's id, token and MAC address, so it needs a prior login.
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("mac", mac);
        // The password is sent exactly as given, with no trimming or hashing.
        params.put("psd", pass);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        String url = HttpConstants.Paths.disableUser;
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String requestBody, String statuCode, Object what) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestSuccess(statuCode, requestBody, RequestType.DISABLE_USER.code, what);
            }

            @Override
            public void requestFail(String url, String requestBody, int errorCode, String msg) {
                if (ithkRequestListener == null) {
                    return;
                }
                ithkRequestListener.requestFail(errorCode, msg, RequestType.DISABLE_USER.code);
            }
        });
    }


    @Override
    public void requestSuccess(String url, String resultBody, String statuCode, Object what) {
        // Routes each response by the URL it answers. Only the key exchange, login, register and
        // checkName requests use this object as their listener.
        if (url.equals(HttpConstants.Paths.security)) {
            try {
                // The saved operation runs only on status "OK". Any other status leaves it unrun,
                // and the caller is not notified.
                if (statuCode.equals("OK")) {
                    if (requestType == RequestType.CHECK_NAME.code) {
                        checkName(mCheckName);
                    } else if (requestType == RequestType.REGISTER.code) {
                        register(mUid, mRPass, mType, mCode);
                    } else if (requestType == RequestType.LOGIN.code) {
                        login(mName, mPass);
                    } else if (requestType == RequestType.SEND_MAIL_CODE.code) {
                        getEmailCode(mUid, mType);
                    } else if (requestType == RequestType.INIT_PSD.code) {
                        // Passes back the six saved initPass arguments in the order they were
                        // stored.
                        initPass(mUid, mStep, mInitArgs[0], mInitArgs[1], mInitArgs[2], mInitArgs[3], mInitArgs[4], mInitArgs[5]);
                    } else if (requestType == RequestType.SEND_PHONE_CODE.code) {
                        getPhoneCode(mUid, mPhone, mType);
                    } else if (requestType == RequestType.GET_INTERNATION_CODE.code) {
                        getInternationalCode();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals(HttpConstants.Paths.login)) {
            // The caller is notified before any parsing, so its callback runs before UserInfoBean
            // holds the new user and device data.
            ithkRequestListener.requestSuccess(statuCode, resultBody, RequestType.LOGIN.code, what);

            if (statuCode.equals("OK")) {
                // fastjson maps the whole body onto SolrinorJsonBean, while the "result" field is
                // read separately as the raw device-list JSON.
                SolrinorJsonBean bean = JSON.parseObject(resultBody, SolrinorJsonBean.class);

                String data = null;
                try {
                    JSONObject json = new JSONObject(resultBody);
                    data = json.getString("result");
                } catch (JSONException e) {
                    // If "result" is missing or the body is not JSON, data stays null and
                    // initDatas receives null.
                    e.printStackTrace();
                }
                // From here on, mPass holds the MD5 hash, and that hash is what setUserPass
                // stores.
                mPass = MD5Util.md5(mPass);
                initDatas(data);

                if (bean != null) {
                    // The token is null when the body has no user object, and that null is still
                    // written to shared preferences.
                    String token = bean.getUserBean() != null ? bean.getUserBean().getToken() : null;
                    // 设置用户信息
                    UserInfoBean.getInstance().setUserJsonBean(bean.getUserBean());
                    UserInfoBean.getInstance().setShowIndex(bean.getShowIndex());
                    UserInfoBean.getInstance().setShowGateway(bean.getShowGateway());
                    if (bean.getUserBean() != null) {
                        UserInfoBean.getInstance().setMail(bean.getUserBean().getMail());
                        UserInfoBean.getInstance().setMode(bean.getUserBean().getMode());
                        UserInfoBean.getInstance().setRelWeixin(bean.getUserBean().getRelWeixin());
                        UserInfoBean.getInstance().setShowSecureEmail(bean.getUserBean().getShowSecureEmail());
                        UserInfoBean.getInstance().setShowDisableUser(bean.getUserBean().getShowDisableUser());
                    }
                    UserInfoBean.getInstance().setUserPass(mPass);
                    SpUtil.putShareData("token", token);
                }

            } else if (statuCode.equals("NOUSR")) {
                //用户或密码错误
            } else if (statuCode.equals("ERRORPSD")) {
                //用户或密码错误
            }

        } else if (url.equals(HttpConstants.Paths.regist)) {
            // Every register status is forwarded unchanged. The status branches below have no
            // effect.
            ithkRequestListener.requestSuccess(statuCode, resultBody, RequestType.REGISTER.code, what);
            if (statuCode.equals("OK")) {

            } else if (statuCode.equals("REPEAT")) {
                //用户存在

            } else if (statuCode.equals("ERRORVCODE")) {
                //验证码错误

            } else if (statuCode.equals("ERROR")) {

            }
        } else if (url.equals(HttpConstants.Paths.checkName)) {
            // The checkName result is forwarded unchanged, so the caller interprets the status.
            ithkRequestListener.requestSuccess(statuCode, resultBody, RequestType.CHECK_NAME.code, what);
        }
    }

    private void initDatas(String deivceListInfo) {
        // Parses the login "result" array into DeviceInfoBean objects. Sorting and storing happen
        // only when parsing yields a list.
        List<DeviceInfoBean> bean = JSON.parseArray(deivceListInfo, DeviceInfoBean.class);

        if (bean != null) {
            // Sorts by status, highest first, by comparing object2 against object1. For example,
            // statuses 0, 2, 1 end up ordered 2, 1, 0.
            Collections.sort(bean, new Comparator<DeviceInfoBean>() {
                @Override
                public int compare(DeviceInfoBean object1, DeviceInfoBean object2) {// 按状态降序排列
                    Integer integer = object1.getStatus();
                    return Integer.valueOf(object2.getStatus()).compareTo(integer);
                }
            });

            // Replaces the device list kept in the UserInfoBean singleton.
            UserInfoBean.getInstance().setDeviceInfoBeanList(bean);
        }
    }

    @Override
    public void requestFail(String url, String requestBody, int errorCode, String msg) {
        // Failures of the key exchange, login, register and checkName all arrive here and are
        // reported with request type 0, so the caller cannot tell them apart by type.
        ithkRequestListener.requestFail(errorCode, msg, 0);
    }
}
