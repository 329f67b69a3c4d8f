/*
 * Wraps two HTTP requests about a camera, identified by its sid, and one screen launch behind a
 * single object built from a Context that must be an Activity, since every method casts it. Each
 * request gathers credentials and the product code into a string map, posts it through ServiceApI,
 * and hands the outcome to the one stored ITHKRequestListener. The outcome is tagged with a
 * RequestType code so that a single listener can tell the replies apart. Replies reach the caller
 * only if the listener is set before they come back; while it is null they are dropped. The
 * live-view method instead opens ControlActivity with details of the matching device from the
 * user's cached device list.
 */
package com.solrinor.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.camera.ControlActivity;
import com.solrinor.constants.HttpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ITHKVideoManager {
    private final String TAG = ITHKVideoManager.class.getSimpleName();
    /**
     * Single receiver for the replies to both requests; callbacks read this field when they fire,
     * so replacing it redirects any reply still in flight.
     */
    private ITHKRequestListener ithkRequestListener ;
    private int  requestType = RequestType.PLAYBACK.code;
    private Context mContext;

    public ITHKVideoManager(Context context) {
        this.mContext = context;
    }
    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }

    /**
     * Asks the server for the recorded-video list of camera sid. uid and token are read from
     * shared preferences, and umac is the user id joined directly to the MAC, so uid "7" and mac
     * "AB" give "7AB".
     */
    public void getPlayBackList( String sid) {
        Map<String, String> paramsMap = new HashMap<>();
        String uid = SpUtil.getShareData("USER_id");
        String mac = UserInfoBean.getInstance().getMacAddress();
        String umac = uid+mac;
        String token =  SpUtil.getShareData("token");
        paramsMap.put("uid", uid);
        paramsMap.put("umac", umac);
        paramsMap.put("mac", mac);
        paramsMap.put("pcode", ConfigInfo.pcode);
        paramsMap.put("sid", sid);
        paramsMap.put("token", token);

        // The reply is reported with PLAYBACK.code on both success and failure, together with the
        // json, data and parsed object or the error code and message.
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG,paramsMap, HttpConstants.Paths.playBack, new RequestListener() {
            @Override
            public void requestSuccess(String url, String data, String json, final Object object) {
                if(ithkRequestListener ==null){
                    return;
                }
                ithkRequestListener.requestSuccess(json, data, RequestType.PLAYBACK.code,object);
            }

            @Override
            public void requestFail(String url, String data, int code, String istr) {
                if(ithkRequestListener ==null){
                    return;
                }
                ithkRequestListener.requestFail(code, istr, RequestType.PLAYBACK.code);

            }
        });
    }

    /**
     * Starts ControlActivity for a result with request code 0. status and publicStatus are always
     * sent as "0", and device fields are added only when a cached device's sid equals sid.
     */
    public void playRealTimeVideoOfDevice(String sid ,String deviceName) {
        Intent intent =new Intent();
        intent.setClass(mContext, ControlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putString("name", deviceName);
        bundle.putString("status","0");
        bundle.putString("publicStatus", "0");
        List<DeviceInfoBean> devices = UserInfoBean.getInstance().getDeviceInfoBeanList();
        // The loop has no break, so if several devices share the sid, the last one's values
        // overwrite the earlier ones. With no match, the camera, position, type, lock and lockPsd
        // keys are absent. Each cached device must have a non-null sid, since equals is called on
        // it.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getSid().equals(sid)) {
                bundle.putSerializable("camera", devices.get(i));
                bundle.putInt("position", i);
                bundle.putString("type", devices.get(i).getType());
                bundle.putString("lock", devices.get(i).getLock());
                bundle.putString("lockPsd", devices.get(i).getLockPsd());
            }
        }
        intent.putExtras(bundle);
        ( (Activity)mContext).startActivityForResult(intent, 0);
    }


    /**
     * Sends the motion-alarm rectangle for camera sid as four coordinates converted to decimal
     * strings, passed through as given. Unlike getPlayBackList, uid, umac and token come from
     * UserInfoBean rather than shared preferences. The reply is tagged with SET_ALARM_AREA.code.
     */
    public void setAlarmArea(String sid,int XStart , int XEnd ,int YStart , int YEnd) {
        String pcode = ConfigInfo.pcode;
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();
        String userID = UserInfoBean.getInfoBean().getUserID();
        String umac = UserInfoBean.getInfoBean().getUMac();
        String alarmWidthAreaStart = XStart+"";
        String alarmWidthAreaEnd = XEnd+"";
        String alarmHeightAreaStart = YStart+"";
        String alarmHeightAreaEnd =YEnd+"";

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("widthStart", alarmWidthAreaStart);
        paramsMap.put("widthEnd",alarmWidthAreaEnd);
        paramsMap.put("heightStart", alarmHeightAreaStart);
        paramsMap.put("heightEnd", alarmHeightAreaEnd);
        paramsMap.put("sid", sid);
        paramsMap.put("uid", userID);
        paramsMap.put("mac", mac);
        paramsMap.put("umac", umac);
        paramsMap.put("pcode", pcode);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG,paramsMap, HttpConstants.Paths.setAlarmArea, new RequestListener() {
            @Override
            public void requestSuccess(String url, String data, String json, final Object object) {
                if(ithkRequestListener ==null){
                    return;
                }
                ithkRequestListener.requestSuccess(json, data, RequestType.SET_ALARM_AREA.code,object);
            }

            @Override
            public void requestFail(String url, String data, int code, String istr) {
                if(ithkRequestListener ==null){
                    return;
                }
                ithkRequestListener.requestFail(code, istr, RequestType.SET_ALARM_AREA.code);

            }
        });
    }

}
