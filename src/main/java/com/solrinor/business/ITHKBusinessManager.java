/*
 * Sends user and device setting changes to the server: alarm mode for the account or for one
 * device, linking a WeChat unionid to the user, and checking an Amazon order. Each method pulls
 * the user ID and token, and sometimes the MAC, from UserInfoBean, fills a string map, and posts
 * it via ServiceApI to a path in HttpConstants.Paths. An anonymous RequestListener forwards the
 * outcome to the ITHKRequestListener field with that call's RequestType code, and replies arriving
 * while the field is null are discarded. The constructor's context is cast to Activity on each
 * call, so it has to be an Activity.
 */
package com.solrinor.business;

import android.app.Activity;
import android.content.Context;

import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.ConfigInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：操作业务相关
 */

public class ITHKBusinessManager {

    private final String TAG = ITHKBusinessManager.class.getSimpleName();
    private Context mContext;
    /**
     * Shared by all callbacks and read at reply time, so it can be set or swapped after a request
     * is sent.
     */
    private ITHKRequestListener ithkRequestListener;

    public ITHKBusinessManager(Context context){
        this.mContext = context;
    }

    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }

    /**
     * 设置告警模式
     */
    public void setMode(int mode) {
        Map<String, String> params = new HashMap<String, String>();
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();

        params.put("uid", uid);
        // The int mode goes over the wire as its decimal text, e.g. 2 becomes "2".
        params.put("mode", mode + "");
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.setMode, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestSuccess(status, json, RequestType.SET_MODE.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                // A failure passes on only the numeric code and the message; the raw json and url
                // given to requestFail are dropped.
                ithkRequestListener.requestFail(code, msg, RequestType.SET_MODE.code);
            }
        });
    }


    /**
     * 微信实体绑定接口
     */
    public void wxRelUser(String unionid, String type) {
        // Reads the user through getInfoBean() where setMode uses getInstance(). The unionid and
        // type arguments are sent unchanged.
        String uid = UserInfoBean.getInfoBean().getUserID();
        String token = UserInfoBean.getInfoBean().getToken();
        Map<String, String> params = new HashMap<String, String>();

        params.put("unionid", unionid);
        params.put("uid", uid);
        params.put("type", type);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.wxRelUser, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestSuccess(status, json, RequestType.WX_REL_USER.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestFail(code, msg, RequestType.WX_REL_USER.code);
            }
        });

    }


    /**
     * 设置设备告警
     */
    public void setDevMode(String sid, String dev_type, int mode) {
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        Map<String, String> params = new HashMap<String, String>();

        params.put("uid", uid);
        params.put("sid", sid);
        params.put("mode", mode + "");
        // The device type argument is sent under the key "type", next to the device sid and the
        // mode as text.
        params.put("type", dev_type);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.setDevMode, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestSuccess(status, json, RequestType.SET_DEV_MODE.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestFail(code, msg, RequestType.SET_DEV_MODE.code);
            }
        });
    }


    /**
     * 校验亚马逊订单
     */
    public void checkAmazonOrder(String name, String email, String order, int type) {
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInfoBean().getMacAddress();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("name", name);
        // The int type is sent as text, and the email goes under the key "mail". The pcode comes
        // from the static ConfigInfo.pcode rather than from any argument.
        params.put("type", type + "");
        params.put("mail", email);
        params.put("order", order);
        params.put("pcode", ConfigInfo.pcode);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.checkAmazonOrder, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                // Success passes the server status, the raw json and the parsed object straight
                // through; this class does no parsing of the json itself.
                ithkRequestListener.requestSuccess(status, json, RequestType.CHECK_AMAZON_ORDER.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestFail(code, msg, RequestType.CHECK_AMAZON_ORDER.code);
            }
        });
    }


}
