/*
 * Sends device-setting and device-management requests for the signed-in user to the server. Each
 * public method sends one HTTP POST and reports the answer to a single registered
 * ITHKRequestListener. A method builds a string map from user identity values (user ID, MAC
 * values, token), the device ID and its own arguments. It passes the map to
 * ServiceApI.getInstance().doPostRequest with a path from HttpConstants.Paths and an anonymous
 * RequestListener. The callbacks read the listener field when the answer arrives and tag it with a
 * RequestType code, so one listener can serve every request. Depending on the method, identity
 * values come from fields read once at construction or from locals read again on each call.
 */
package com.solrinor.business;

import android.app.Activity;
import android.content.Context;

import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.constants.SpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Between calls the object keeps only the listener and the identity values captured at
 * construction. Several requests can be outstanding at once, and the listener tells their answers
 * apart only by the RequestType code passed with each one.
 */
public class ITHKDeviceSetManager {
    /**
     * This is the single receiver of all results. Each callback reads it when the answer arrives,
     * not when the request is sent. A listener set after a call but before its answer still gets
     * that answer, and setting it to null means pending answers are dropped.
     */
    private ITHKRequestListener ithkRequestListener;
    /**
     * Field initializers fill the four identity fields when the object is created, and nothing
     * reassigns them. setLock, setLockPsd, setRtspInfo, getSongList, playSong, addUser,
     * setLocalStore, setStoreDynamic, setLocalStoreQuality, setSpeakerVolume and deleteBindUser
     * send these captured values. Changes to the user's data after construction are seen only by
     * the methods that read their own locals.
     */
    private String umac = UserInfoBean.getInstance().getUMac();
    /**
     * Unlike the other three fields, the token comes from shared preferences through SpUtil under
     * the literal key "token", not from UserInfoBean.
     */
    private String token = SpUtil.getShareData("token");
    private String mac= UserInfoBean.getInstance().getMacAddress();
    private String uid=UserInfoBean.getInstance().getUserID();
    /**
     * This is the second argument of every doPostRequest call; getSimpleName yields
     * "ITHKDeviceSetManager".
     */
    private final String TAG = ITHKDeviceSetManager.class.getSimpleName();

    /**
     * Every request method casts the stored Context to Activity, so this must be an Activity
     * instance. Any other Context makes each request method throw ClassCastException before a
     * request is sent. The field initializers, including the identity fields, run before this
     * constructor body even though mContext is declared below it.
     */
    public ITHKDeviceSetManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * It is kept for the lifetime of this object and is used only as the Activity argument to
     * doPostRequest.
     */
    private Context mContext;

    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    /**
     * This replaces any earlier listener. Only one is held, so two callers sharing this object
     * cannot both receive results; the later setter wins for every request, including ones already
     * sent.
     */
    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }

    /**
     * 检查SD卡格式
     * @param sid 设备ID
     */
    public void checkSDCardFormat(String sid){
        // This method reads identity fresh on each call and ignores the captured fields. The user
        // ID and token come from UserInfoBean.getInfoBean(), and the MAC comes from
        // UserInfoBean.getInstance().
        String uid = UserInfoBean.getInfoBean().getUserID();
        // Despite the local name, this value is getMacAddress, not getUMac. It goes under the
        // "mac" key, and this request sends no "umac" key.
        String uMac = UserInfoBean.getInstance().getMacAddress();
        String token = UserInfoBean.getInfoBean().getToken();

        // The mod and exp values are read from shared preferences on every call, one key from
        // SpConstants and one literal key. Both are sent as stored, without any check for absence.
        String expLocalPub = SpUtil.getShareData(SpConstants.expLocalPub);
        String modLocalPub = SpUtil.getShareData("modLocalPub");

        // A new map is built on every call, so no parameter from one request carries over into the
        // next.
        Map<String, String> params = new HashMap();
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac",uMac);
        params.put("mod", modLocalPub);
        params.put("exp", expLocalPub);
        params.put("token", token);

        // The method returns void and gives no result itself. Any outcome reaches the caller only
        // through one of the two callbacks below.
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.checkSDCardFormat,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        // With no listener registered the answer is discarded. Nothing here stores
                        // it for a listener registered later.
                        if (ithkRequestListener == null) {
                            return;
                        }

                        // The arguments are reordered from the RequestListener form: aesKey comes
                        // first, the url is dropped, and the CHECK_SDCARD_FORMAT code marks which
                        // request this answer belongs to.
                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.CHECK_SDCARD_FORMAT.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        // Only the status and exp values are forwarded. The url and the result
                        // string received by this callback are not passed to the listener.
                        ithkRequestListener.requestFail(status, exp, RequestType.CHECK_SDCARD_FORMAT.code);
                    }
                });
    }

    /**
     * 指示灯
     * @param sid 设备ID
     * @param status  on:指示灯开， off：指示灯关
     */
    public void setLedStatus(String sid, String status) {
        // Identity comes from UserInfoBean.getInstance() and the token from SpUtil at each call.
        // These locals shadow the fields of the same names, so the request carries current values
        // rather than those captured at construction.
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        // ConfigInfo.pcode is a static value shared by every call. It is sent by setLedStatus,
        // setOsd, setSleepMode, setTrack, setAsd, setBcd, setAlarm, setAlarmSound, setDevName,
        // setDayNight, getSongList and playSong. The other request methods leave it out.
        params.put("pcode", ConfigInfo.pcode);
        // The Javadoc lists on and off, but the string goes into the map unchecked, exactly as
        // passed.
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLed,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        // SET_LED tags this result. The rest of the callback is the same as in
                        // every other method, so any change to result handling has to be repeated
                        // in each of them.
                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LED.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LED.code);
                    }
                });
    }

    /**
     * osd hide
     * @param sid 设备ID
     * @param status  on:时间显示 off：时间隐藏
     */
    public void setOsd(String sid, String status) {
        // This uses the same seven keys and the same call-time sources as setLedStatus; only the
        // path and the result code differ.
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("pcode", ConfigInfo.pcode);
        params.put("status", status);
        params.put("token", token);

        // The request goes to HttpConstants.Paths.setOsd. The listener sees SET_OSD on both
        // success and failure, so it can match either outcome to this call.
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setOsd,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_OSD.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_OSD.code);
                    }
                });
    }

    /**
     * night rest
     * @param sid 设备ID
     * @param status  on:睡眠开   off 睡眠关
     */
    public void setSleepMode(String sid, String status) {
        // This builds the same seven keys as setLedStatus (mac, uid, umac, sid, pcode, status,
        // token) and differs only in the setSleepMode path and the SET_SLEEP_MODE code.
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("pcode", ConfigInfo.pcode);
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setSleepMode,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_SLEEP_MODE.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_SLEEP_MODE.code);
                    }
                });
    }

    /**
     * photo type local upload
     * @param sid 设备ID
     * @param status  local：本地 onenet 上传onenet
     */
    public void setUploadStatus(String sid, String status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        // No pcode is sent here, unlike the LED and OSD requests, so the map holds six keys.
        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        // The Javadoc names local and onenet as values; the string itself is not checked.
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setDevUpload,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_DEV_UPLOAD.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_DEV_UPLOAD.code);
                    }
                });
    }

    /**
     * 麦克风开关控制
     * @param sid 设备ID
     * @param status  on:开   off 关
     */
    public void setVoice(String sid, String status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        // This sends the same six keys as setUploadStatus; only the setVoice path and the
        // SET_VOICE code differ.
        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setVoice,
                new RequestListener() {

                    // This callback is the same as the one in setUploadStatus apart from the
                    // SET_VOICE code. A listener handling both has to branch on the code, because
                    // the result text alone does not say which setting it answers.
                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_VOICE.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_VOICE.code);
                    }
                });
    }

    /** 翻转
     * @param sid 设备ID
     * @param status  false：不翻转 true ：翻转
     */
    public void setFlip(String sid, String status) {
        // Identity and token all come from UserInfoBean.getInfoBean() here, including the token,
        // rather than from SpUtil as in the LED-style setters.
        String mac = UserInfoBean.getInfoBean().getMacAddress();
        String uid = UserInfoBean.getInfoBean().getUserID();
        String umac = UserInfoBean.getInfoBean().getUMac();
        String token = UserInfoBean.getInfoBean().getToken();

        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("sid", sid);
        params.put("uid", uid);
        // Concatenating an empty string leaves a non-null String unchanged. A null status,
        // however, becomes the four-letter text null instead of a null map value. The Javadoc
        // values are true and false.
        params.put("status", status + "");
        params.put("umac", umac);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setFlip,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_FLIP.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_FLIP.code);
                    }
                });
    }

    /**
     * This requests the users bound to the device. Page and size are fixed, so each call asks for
     * page 1 with size 50, and this method offers no way to request another page.
     */
    public void bindUserList(String sid) {
        String mac = UserInfoBean.getInfoBean().getMacAddress();
        String uid = UserInfoBean.getInfoBean().getUserID();
        String umac = UserInfoBean.getInfoBean().getUMac();
        String token = UserInfoBean.getInfoBean().getToken();

        Map<String, String> params = new HashMap();
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("page", "1");
        params.put("size", "50");
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.bindUserList,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        // The listener receives the raw result string under BIND_USER_LIST and has
                        // to parse the list itself; nothing is parsed in this class.
                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.BIND_USER_LIST.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.BIND_USER_LIST.code);
                    }
                });
    }




    /**
     * 删除设备
     * @param sid
     */
    public void deleteDev(String sid,String pass) {
        String mac = UserInfoBean.getInfoBean().getMacAddress();
        String uid = UserInfoBean.getInfoBean().getUserID();
        String umac = UserInfoBean.getInfoBean().getUMac();
        String token = UserInfoBean.getInfoBean().getToken();

        // The map holds four keys (uid, sid, psd, token), and no MAC value is among them.
        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("sid", sid);
        // The password goes under "psd" exactly as passed. This method does no hashing or
        // encoding, so the caller supplies the value in the form the request needs.
        params.put("psd", pass);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.deleteDev,
                new RequestListener() {

                    // A success here only means the request layer called requestSuccess. Whether
                    // the device was actually removed has to be read from the result string by the
                    // listener under DELETE_DEV.
                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.DELETE_DEV.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.DELETE_DEV.code);
                    }
                });
    }

    /** 四季模式
     * @param sid 设备ID
     * @param status  -1：不启用 0、1、2、3
     */
    public void setSenson(String sid, int status) {
        String mac = UserInfoBean.getInfoBean().getMacAddress();
        String uid = UserInfoBean.getInfoBean().getUserID();
        String umac = UserInfoBean.getInfoBean().getUMac();
        String token = UserInfoBean.getInfoBean().getToken();

        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("sid", sid);
        params.put("uid", uid);
        // The season int is converted by concatenation, so -1 becomes "-1" and 2 becomes "2".
        // There is no range check against the -1 to 3 listed in the Javadoc.
        params.put("season", status + "");
        params.put("umac", umac);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setSeason,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_SEASON.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_SEASON.code);
                    }
                });
    }

    /**
     * This sends the format request with a password under psd and no MAC values. Despite the
     * parameter name, the string is forwarded unchanged and no digest is computed here. It uses a
     * different path and reports SET_SDCARD_FORMAT, not the CHECK_SDCARD_FORMAT code of
     * checkSDCardFormat.
     */
    public void setSDCardFormat(String sid, String MD5pass) {
        String mac = UserInfoBean.getInfoBean().getMacAddress();
        String uid = UserInfoBean.getInfoBean().getUserID();
        String umac = UserInfoBean.getInfoBean().getUMac();
        String token = UserInfoBean.getInfoBean().getToken();

        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("psd", MD5pass);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setSDCardFormat,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_SDCARD_FORMAT.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_SDCARD_FORMAT.code);
                    }
                });
    }

    /**
     * 设置时区
     * @param zone
     * @param sid
     */
    public void setTime(String zone, String sid) {
        // Identity is read at call time. The map has mac, uid, zone, sid and token, with no umac
        // or pcode.
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        // The argument order is zone then sid, the reverse of the other methods. Swapping the
        // arguments still compiles but sends the device ID as the zone and the zone as the device
        // ID.
        params.put("zone", zone);
        params.put("sid", sid);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setTime,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_TIME.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_TIME.code);
                    }
                });
    }

    /** 头像跟随
     * @param sid 设备ID
     * @param status  on:头像跟随开 off:关闭 默认: on
     */
    public void setTrack(String sid, String status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        // HashMap does not keep insertion order, so putting status before pcode here, unlike
        // setLedStatus, has no effect on the map's contents.
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setTrack,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_TRACK.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_TRACK.code);
                    }
                });
    }

    /** 哭声检测
     * @param sid 设备ID
     * @param status  on:开 off:关   默认off
     */
    public void setAsd(String sid, String status) {
        // This has the same shape as setTrack, with seven keys read at call time; only the setAsd
        // path and the SET_ASD code differ.
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        // The Javadoc lists a default of off, but no default is applied here. Whatever string the
        // caller passes, including null, is what goes into the map.
        params.put("status", status);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setAsd,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_ASD.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_ASD.code);
                    }
                });
    }

    /**
     * @param sid 设备ID
     * @param status  on:开 off:关
     */
    public void setBcd(String sid, String status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        // The request goes to HttpConstants.Paths.setBcd, with SET_BCD reported on both outcomes;
        // the keys match setAsd.
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setBcd,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_BCD.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_BCD.code);
                    }
                });
    }

    /** 报警总开关
     * @param sid 设备ID
     * @param status  on:报警开 off:关闭 默认: on
     */
    public void setAlarm(String sid, String status, String type) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        // The endpoint is chosen by type. Only the exact string "g" selects setGatewayAlarm. Null,
        // an empty string or any other value keeps setAlarm, and so does "G" because equals is
        // case-sensitive. The null test comes first so that a null type does not throw.
        String url = HttpConstants.Paths.setAlarm;
        if (type != null && type.equals("g"))
             url = HttpConstants.Paths.setGatewayAlarm;

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                    url,
                new RequestListener() {

                    // The callback's url parameter shadows the local url chosen above, so inside
                    // both callbacks url refers to the value passed back by the request layer.
                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        // Both endpoints report under the same SET_ALARM code, so the listener
                        // cannot tell from the code alone which path answered.
                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_ALARM.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_ALARM.code);
                    }
                });
    }

    /** 报警声音
     * @param sid 设备ID
     * @param status  on:报警开 off:关闭 默认: on
     */
    public void setAlarmSound(String sid, String status) {
        // This has the same seven keys and call-time sources as setAlarm, but it has no gateway
        // variant and always posts to setAlarmSound.
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setAlarmSound,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_ALARM_SOUND.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_ALARM_SOUND.code);
                    }
                });
    }

    /** 报警等级
     * @param sid 设备ID
     * @param status  等级
     */
    public void setAlarmGrade(String sid, int status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("sid", sid);
        // There is no pcode in this request. The int level is turned into text under "status", so
        // a grade of 3 is sent as "3", with no range check.
        params.put("status", status + "");
        params.put("umac", umac);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setAlarmGrade,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_ALARM_GRADE.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_ALARM_GRADE.code);
                    }
                });
    }

    /**
     * 报警时间段
     * @param sid
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public void setAlarmTime(String sid, int startTime, int endTime, String type) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("umac", umac);
        params.put("sid", sid);
        // start and end go out as decimal text, for example 8 and 20 become "8" and "20". Their
        // unit and range are not checked, and nothing here requires start to come before end.
        params.put("start", startTime + "");
        params.put("end", endTime + "");
        params.put("token", token);

        // This is the same switch as setAlarm: only the exact string "g" moves the request to
        // setGatewayAlarmTime. Both endpoints answer under SET_ALARM_TIME.
        String url = HttpConstants.Paths.setAlarmTime;
        if (type != null && type.equals("g"))
            url = HttpConstants.Paths.setGatewayAlarmTime;

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                url,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_ALARM_TIME.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_ALARM_TIME.code);
                    }
                });
    }



    /**
     * 设备命名
     * @param sid 设备ID
     * @param name  设备名称
     */
    public void setDevName(String sid, String name) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();

        Map<String, String> params = new HashMap();
        params.put("sid", sid);
        params.put("uid", uid);
        // The name is sent as given, so an empty name is still posted. This request carries pcode
        // but no umac.
        params.put("name", name);
        params.put("mac", mac);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.devName,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.DEV_NAME.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.DEV_NAME.code);
                    }
                });
    }

    /**
     * 设备备注
     * @param sid 设备ID
     * @param remark  设备备注
     */
    public void setDevMark(String sid, String remark) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();

        Map<String, String> params = new HashMap();
        params.put("sid", sid);
        params.put("uid", uid);
        // This matches setDevName apart from the remark key, the devRemark path, the DEV_REMARK
        // code and the absence of pcode.
        params.put("remark", remark);
        params.put("mac", mac);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.devRemark,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.DEV_REMARK.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.DEV_REMARK.code);
                    }
                });
    }


    /**
     * 设备升级
     * @param sid 设备ID
     */
    public void  updateDev(String sid) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        // The request carries only identity, token and the device ID; no version or package value
        // is passed by this method.
        Map<String, String> params = new HashMap();
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("umac", umac);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.updateDev,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.UPDATE_DEV.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.UPDATE_DEV.code);
                    }
                });
    }


    /**
     * 日夜切换
     * @param sid 设备ID
     * @param status AUTO(自动模式)、ON(强制日间模式)、OFF(强制夜间模式)
     */
    public void setDayNight(String sid, String status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);
        // The Javadoc lists AUTO, ON and OFF in capitals, while other setters document lower-case
        // on and off. The string is sent unchanged, so its case reaches the server exactly as
        // passed.
        params.put("status", status);


        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setDayNight,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_DAY_NIGHT.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_DAY_NIGHT.code);
                    }
                });
    }


    /**
     * 设置离线模式
     * @param sid 设备ID
     * @param quality los：强制断流模式 record:录像断点续传
     */
    public void setOffLine(String sid, String quality) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("uid", uid);
        // status is fixed at "on", so the caller chooses only the quality. For example,
        // setOffLine(sid, "record") sends quality=record with status=on.
        params.put("status", "on");
        // The empty-string concatenation turns a null quality into the text null; a non-null value
        // is unchanged.
        params.put("quality", quality + "");
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setOffLine,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_OFFLINE.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_OFFLINE.code);
                    }
                });
    }



    /**
     * This sets the lamp state with six keys (mac, uid, umac, sid, status, token) read at call
     * time, no pcode, and reports under SET_LAMP.
     */
    public void setLamp(String sid, String status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac= UserInfoBean.getInstance().getMacAddress();
        String uid=UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLamp,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LAMP.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LAMP.code);
                    }
                });
    }

    /**
     * led灯报警
     *
     * @param sid
     * @param status 状态
     */
    public void setLampAlarm(String sid, String status) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac = UserInfoBean.getInstance().getMacAddress();
        String uid = UserInfoBean.getInstance().getUserID();


        // This uses the same keys and sources as setLamp; only the setLampAlarm path and the
        // SET_LAMP_ALARM code differ.
        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLampAlarm,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LAMP_ALARM.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LAMP_ALARM.code);
                    }
                });
    }

    /**
     * led灯工作时间
     *
     * @param sid
     * @param start 开始时间
     * @param end   结束时间
     */
    public void setLampTime(String sid, int start, int end) {
        String umac = UserInfoBean.getInstance().getUMac();
        String token = SpUtil.getShareData("token");
        String mac = UserInfoBean.getInstance().getMacAddress();
        String uid = UserInfoBean.getInstance().getUserID();


        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("umac", umac);
        params.put("sid", sid);
        // The times are converted to text the same way as in setAlarmTime, for example 6 becomes
        // "6", but there is no gateway variant and the result code is SET_LAMP_TIME.
        params.put("start", start + "");
        params.put("end", end + "");
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLampTime,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LAMP_TIME.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LAMP_TIME.code);
                    }
                });
    }


    /**
     * 锁状态更新
     *
     * @param sid
     * @param status unlock：锁开关 unbind：解绑 set：设置密码 clear：清除密码
     */
    public void setLock(String sid, String status) {

        // No locals are read here. mac, uid, umac and token are the fields captured when this
        // object was constructed, so a token stored in preferences after construction is not
        // picked up.
        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        // The Javadoc lists unlock, unbind, set and clear; the value itself is not checked.
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLock,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LOCK.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LOCK.code);
                    }
                });
    }

    /**
     * 锁密码更新
     *
     * @param sid
     * @param psd 密码
     */
    public void setLockPsd(String sid, String psd) {

        Map<String, String> params = new HashMap();
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("token", token);
        // type is fixed at "set", so this method always sends the set type. The psd value goes in
        // as passed, alongside the captured uid, mac and token, with no umac.
        params.put("type", "set");
        params.put("psd", psd);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLockPsd,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LOCK_PSD.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LOCK_PSD.code);
                    }
                });
    }


    /**
     * 锁数据清理
     *
     * @param sid
     */
    public void clearLock(String sid) {
        // Unlike the neighbouring lock methods, identity and token are read at call time here. The
        // token comes from UserInfoBean.getInstance().getToken() rather than from preferences or
        // the field.
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();


        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.clearLock,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.CLEAN_LOCK.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.CLEAN_LOCK.code);
                    }
                });
    }

    /**
     * 设置nvr rtsp信息
     *
     * @param sid
     * @param loginPass  主机登录密码
     * @param nvrMsg  rtsp 地址
     */
    public void setRtspInfo(String sid,String loginPass, String nvrMsg) {

        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("sid", sid);
        // This request uses the captured uid and token fields and sends no MAC value. The host
        // password goes under psd and the RTSP text under rtsp, both unchanged.
        params.put("psd", loginPass);
        params.put("rtsp", nvrMsg);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setRtspInfo,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_RTSP_INFO.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_RTSP_INFO.code);
                    }
                });
    }

    /**
     * 获取该设备当前绑定的歌单
     *
     * @param sid
     */
    public void getSongList(String sid) {

        // mod and exp are read from preferences at each call, while uid, mac and token come from
        // the fields captured at construction. A single request can therefore combine freshly read
        // values with older ones.
        String expLocalPub = SpUtil.getShareData(SpConstants.expLocalPub);
        String modLocalPub = SpUtil.getShareData("modLocalPub");
        String pcode = ConfigInfo.pcode;
        Map<String, String> params = new HashMap();
        params.put("pcode", pcode);
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("mod", modLocalPub);
        params.put("exp", expLocalPub);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.getSongList,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        // The song list arrives as the raw result string under GET_SONG_LIST; the
                        // listener has to parse it before any playSong call can name an eid.
                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.GET_SONG_LIST.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.GET_SONG_LIST.code);
                    }
                });
    }

    /**
     * 播放/暂停绑定歌单的某一首歌
     *
     * @param sid
     * @param status 播放状态
     * @param eid    歌曲id
     */
    public void playSong(String sid, String status, String eid) {

        String expLocalPub = SpUtil.getShareData(SpConstants.expLocalPub);
        String modLocalPub = SpUtil.getShareData("modLocalPub");
        String pcode = ConfigInfo.pcode;
        Map<String, String> params = new HashMap();
        params.put("pcode", pcode);
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac", mac);
        // Unlike getSongList, this request carries umac and no mod or exp keys.
        params.put("umac", umac);
        // The same request both plays and pauses a song, chosen only by the status string. The
        // song is named by eid; both values are sent unchanged.
        params.put("status", status);
        params.put("eid", eid);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.playSong,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.PLAY_SONG.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.PLAY_SONG.code);
                    }
                });
    }

    /**
     * 添加用户
     *
     * @param sid
     */
    public void addUser(String sid, String newUsername) {
        Map<String, String> params = new HashMap();
        // equals is called on newUsername, so a null name throws NullPointerException. An empty
        // name returns at once, with no request and no listener callback, leaving the caller
        // without any answer. A single space is not empty and is posted.
        if (newUsername.equals("")) {
            return;
        } else {
            params.put("uid", uid);
            params.put("name", newUsername);
            params.put("sid", sid);
            params.put("mac", mac);
            params.put("token", token);

            ServiceApI.getInstance().doPostRequest((Activity) mContext,
                    TAG,
                    params,
                    HttpConstants.Paths.addUser,
                    new RequestListener() {
                        @Override
                        public void requestSuccess(String url, String result, String aesKey, Object tag) {
                            if (ithkRequestListener == null) {
                                return;
                            }

                            ithkRequestListener.requestSuccess(aesKey, result, RequestType.ADD_USER.code, tag);
                        }
                        @Override
                        public void requestFail(String url, String result, int status, String exp) {
                            if (ithkRequestListener == null) {
                                return;
                            }

                            ithkRequestListener.requestFail(status, exp, RequestType.ADD_USER.code);
                        }
                    });
        }
    }

    /**
     * This switches local storage using the captured identity fields plus sid and status, six keys
     * in all, and answers under SET_LOCAL_STORE.
     */
    public void setLocalStore(String sid, String status) {
        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLocalStore,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LOCAL_STORE.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LOCAL_STORE.code);
                    }
                });
    }

    /**
     * This uses the same keys and sources as setLocalStore; only the setStoreDynamic path and the
     * SET_STORE_DYNAMIC code differ.
     */
    public void setStoreDynamic(String sid, String status) {
        Map<String, String> params = new HashMap();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("status", status);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setStoreDynamic,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_STORE_DYNAMIC.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_STORE_DYNAMIC.code);
                    }
                });
    }

    public void setLocalStoreQuality(String sid, String quality) {

        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("umac", umac);
        params.put("sid", sid);
        params.put("token", token);
        // quality takes the place of status here and is sent unchanged, alongside the captured
        // identity fields.
        params.put("quality", quality);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setLocalStoreQuality,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_LOCAL_STORE_QUALITY.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_LOCAL_STORE_QUALITY.code);
                    }
                });
    }

    public void setSpeakerVolume(String sid, int status) {
        Map<String, String> params = new HashMap();

        params.put("uid", uid);
        params.put("mac", mac);
        params.put("sid", sid);
        // The volume int is sent as decimal text under status, so 7 becomes "7". No range check is
        // made, and a negative number is sent as it is.
        params.put("status", status + "");
        params.put("umac", umac);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.setSpeakerVolume,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.SET_SPEAKER_VOLUME.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.SET_SPEAKER_VOLUME.code);
                    }
                });
    }


    /** 删除绑定用户
     * @param sid 设备ID
     */
    public void deleteBindUser(String sid, String name) {
        Map<String, String> params = new HashMap();
        params.put("sid", sid);
        params.put("mac", mac);
        params.put("uid", uid);
        // The bound user is identified by name. The map holds sid, mac, uid, name and token, with
        // no umac, and unlike addUser the name is not checked before posting.
        params.put("name", name);

        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG,
                params,
                HttpConstants.Paths.deleteBindUser,
                new RequestListener() {

                    @Override
                    public void requestSuccess(String url, String result, String aesKey, Object tag) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        // DELETE_BIND_USER marks this answer. A caller that refreshes its user
                        // list afterwards can call bindUserList from the listener once this code
                        // arrives.
                        ithkRequestListener.requestSuccess(aesKey, result, RequestType.DELETE_BIND_USER.code, tag);
                    }

                    @Override
                    public void requestFail(String url, String result, int status, String exp) {
                        if (ithkRequestListener == null) {
                            return;
                        }

                        ithkRequestListener.requestFail(status, exp, RequestType.DELETE_BIND_USER.code);
                    }
                });
    }
}
