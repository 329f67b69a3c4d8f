/*
 * Queries a server for the result of a device binding. Each method reads the token, MAC address
 * and user ID from the UserInfoBean singletons, builds a form map and posts it through ServiceApI
 * to one of several bind-check paths. Replies come back through an anonymous RequestListener that
 * forwards them to the single ITHKRequestListener held here, tagged with a RequestType code so one
 * listener can tell the calls apart. The constructor's context is cast to Activity on every
 * request, so it must be an Activity. Replies that arrive while the listener is null are dropped.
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
import com.solrinor.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：设备绑定相关
 */

public class ITHKBindManager {

    private final String TAG = ITHKBindManager.class.getSimpleName();
    private Context mContext;
    /**
     * Read when each reply arrives, not when the request is sent, so replacing it in between sends
     * that reply to the new listener.
     */
    private ITHKRequestListener ithkRequestListener;

    public ITHKBindManager(Context context){
        this.mContext = context;
    }

    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }


    /**
     * 绑定结果查询（以太网 / 网关 / SmartLink）
     */
    public void smartLinkOrEthBindStatus(String code, String name, String zone, String type) {
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();
        String u_id = UserInfoBean.getInfoBean().getUserID();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", u_id);
        params.put("mac", mac);
        // Concatenating with an empty string turns a null code into the text "null" instead of a
        // null map value.
        params.put("code", code + "");
        params.put("name", name);
        params.put("zone", zone);
        params.put("token", token);

        String url = "";
        // The checks run in order and match substrings. A type containing both "eth" and "g1" goes
        // to the Ethernet path, and anything matching neither, e.g. "wifi", falls back to
        // SmartLink. A null type throws before any request is sent.
        if(type.contains("eth")){
            url = HttpConstants.Paths.checkBindEthernet;
        }else if(type.contains("g1")){
            url = HttpConstants.Paths.checkGatewayBind;
        }else{
            url = HttpConstants.Paths.checkBindSmartLink;
        }

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, url, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                // All three paths report under the same CHECK_SMART_BIND code, so the listener
                // cannot tell from the code which path was queried.
                ithkRequestListener.requestSuccess(status, json, RequestType.CHECK_SMART_BIND.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestFail(code, msg, RequestType.CHECK_SMART_BIND.code);
            }
        });
    }


    /**
     * 配对结果查询
     */
    public void checkVoiceBindStatus(String code, String name, String zone) {
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();
        String u_id = UserInfoBean.getInfoBean().getUserID();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", u_id);
        params.put("mac", mac);
        params.put("code", code + "");
        params.put("name", name);
        params.put("zone", zone);
        params.put("token", token);

        // Sends the same parameters as the SmartLink check, but to the voice pairing path, and
        // reports the reply as CHECK_BIND_VOICE.
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.checkBindVoice, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestSuccess(status, json, RequestType.CHECK_BIND_VOICE.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestFail(code, msg, RequestType.CHECK_BIND_VOICE.code);
            }
        });
    }

    /**
     * Checks a QR-code bind. Besides the usual fields it sends two values read from shared
     * preferences as mod and exp: one is looked up through an SpConstants key and the other
     * through a literal key.
     */
    public void checkBind(String code, String nickName, String zone) {

        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();
        String expLocalPub = SpUtil.getShareData(SpConstants.expLocalPub);
        String modLocalPub = SpUtil.getShareData("modLocalPub");
        String uid = UserInfoBean.getInfoBean().getUserID();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("code", code + "");
        params.put("name", nickName);
        params.put("zone", zone);
        params.put("mod", modLocalPub);
        params.put("exp", expLocalPub);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.checkBindQr, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestSuccess(status, json, RequestType.CHECK_BIND_QR.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestFail(code, msg, RequestType.CHECK_BIND_QR.code);
            }
        });
    }

}
