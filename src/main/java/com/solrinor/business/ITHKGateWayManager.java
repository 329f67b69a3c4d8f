/*
 * Sends gateway requests to the server as asynchronous POSTs, each built from the current user's
 * session values in UserInfoBean plus the caller's arguments. Every public method fills a
 * parameter map, calls ServiceApI.doPostRequest with one path from HttpConstants.Paths, and passes
 * an anonymous RequestListener that forwards the outcome to the single ITHKRequestListener held by
 * this object. Each forwarded callback is tagged with a RequestType code, so one listener can tell
 * apart the results of calls that are in flight at the same time. Results are delivered only
 * through the listener; none of the methods return anything.
 */
package com.solrinor.business;

import android.app.Activity;
import android.content.Context;

import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class ITHKGateWayManager {
    /**
     * Passed as the second argument of every doPostRequest call, so all requests from this class
     * share one tag.
     */
    private final String TAG = ITHKGateWayManager.class.getSimpleName();
    /**
     * Every request casts this to Activity, so the object must be built with an Activity; any
     * other Context makes each call throw ClassCastException before a request is sent.
     */
    private Context mContext;

    /**
     * The callbacks read this field when the response arrives, not when the request is made. A
     * listener set after a call still gets that call's result, and a null listener drops the
     * result with no error.
     */
    private ITHKRequestListener ithkRequestListener;

    public ITHKGateWayManager(Context mContext) {
        this.mContext = mContext;
    }

    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }

    /**
     * 设置网关布防状态
     */
    public void setAlarmStatus(String sid, String status) {
        // Session values are read again on every call through getInfoBean(), so a change of user
        // or token between calls applies to the next request.
        final String userID = UserInfoBean.getInfoBean().getUserID();
        final String mac = UserInfoBean.getInfoBean().getMacAddress();
        final String umac = UserInfoBean.getInfoBean().getUMac();
        final String token = UserInfoBean.getInfoBean().getToken();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", userID);
        paramsMap.put("mac", mac);
        paramsMap.put("umac", umac);
        paramsMap.put("sid", sid);
        paramsMap.put("status", status);
        paramsMap.put("token", token);
        // The inner callback reorders the arguments it receives: errorno moves to the front and
        // the request code is inserted before the payload. On failure, url and result are dropped
        // and only errorno and msg are passed on.
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.setGatewayAlarm, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        // The body is guarded by this null check, so a missing listener means the
                        // response is ignored.
                        if (ithkRequestListener != null)
                            ithkRequestListener.requestSuccess(errorno, result, RequestType.SET_GATEWAY_ALARM.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if (ithkRequestListener != null)
                            ithkRequestListener.requestFail(errorno, msg, RequestType.SET_GATEWAY_ALARM.code);
                    }
                });
    }
    /**
     * 修改网关布防时间
     */
    public void setGatewayAlarmTime(String sid, String start, String end) {
        final String userID = UserInfoBean.getInfoBean().getUserID();
        final String mac = UserInfoBean.getInfoBean().getMacAddress();
        final String umac = UserInfoBean.getInfoBean().getUMac();
        final String token = UserInfoBean.getInfoBean().getToken();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", userID);
        paramsMap.put("mac", mac);
        paramsMap.put("umac", umac);
        paramsMap.put("sid", sid);
        // Appending an empty string leaves a non-null String unchanged. A null start or end
        // becomes the text "null" instead of a null map value.
        paramsMap.put("start", start + "");
        paramsMap.put("end", end + "");
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.setGatewayAlarmTime, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        // Reports SET_GATEWAY_ALARM_TIME so the listener can tell this result
                        // apart from setAlarmStatus, which uses a different path and code.
                        if (ithkRequestListener != null)
                            ithkRequestListener.requestSuccess(errorno, result, RequestType.SET_GATEWAY_ALARM_TIME.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if (ithkRequestListener != null)
                            ithkRequestListener.requestFail(errorno, msg, RequestType.SET_GATEWAY_ALARM_TIME.code);
                    }
                });

    }

    /**
     * 获取网关列表
     */
    public void loadGateWayList() {

        // The list request carries no umac and no sid, only the user, the device mac and the
        // paging fields.
        Map<String, String> paramsMap = new HashMap();
        final String mac = UserInfoBean.getInstance().getMacAddress();
        final String uid = UserInfoBean.getInstance().getUserID();
        final String token = UserInfoBean.getInstance().getToken();
        paramsMap.put("mac", mac);
        paramsMap.put("uid", uid);
        // A single request asks for page 1 with size 1000; no code here asks for a second page.
        paramsMap.put("page", "1");
        paramsMap.put("size", "1000");
        // The client platform is sent as the fixed value "android".
        paramsMap.put("client", "android");
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.getGatewayList, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        // Returns early when no listener is set, so the response is discarded.
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result,  RequestType.GET_GATEWAY_LIST.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.GET_GATEWAY_LIST.code);

                    }
                });
    }

    /**
     * 编辑网关名称
     */
    public void changeGatewayName(String sid, String name) {
        // Unlike setAlarmStatus, this request omits umac and sends only sid, uid, name, mac and
        // token.
        final String mac = UserInfoBean.getInstance().getMacAddress();
        final String uid = UserInfoBean.getInstance().getUserID();
        final String token = UserInfoBean.getInstance().getToken();
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("sid", sid);
        paramsMap.put("uid", uid);
        paramsMap.put("name", name);
        paramsMap.put("mac", mac);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.changeGatewayName, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result, RequestType.CHANGE_GATEWAY_NAME.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg, RequestType.CHANGE_GATEWAY_NAME.code);

                    }
                });
    }
    /**
     *
     * 网关添加别名
     */
    public void devRemark(String sid, String name) {
        final String mac = UserInfoBean.getInstance().getMacAddress();
        final String uid = UserInfoBean.getInstance().getUserID();
        final String token = UserInfoBean.getInstance().getToken();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sid);
        paramsMap.put("uid", uid);
        // The caller's name argument is sent under the key "remark", not "name". This is what
        // separates the request from changeGatewayName, which posts the same shape to its own
        // path.
        paramsMap.put("remark", name);
        paramsMap.put("mac", mac);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.devRemark, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result, RequestType.DEV_REMARK.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg, RequestType.DEV_REMARK.code);

                    }
                });
    }

    /**
     *删除网关
     */
    public void deleteGateway(String sid, String pass) {

        // Deletion does not send the stored umac; umac is built from uid and mac below.
        final String mac = UserInfoBean.getInstance().getMacAddress();
        final String uid = UserInfoBean.getInstance().getUserID();
        final String token = UserInfoBean.getInstance().getToken();

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("sid", sid);
        // The plain password is never put in the map; only MD5Util.md5 of it is sent, as "psd".
        paramsMap.put("psd", MD5Util.md5(pass));
        // Joins uid and mac with a comma. For example, uid "7" and mac "ab" give umac "7,ab".
        paramsMap.put("umac", uid + "," + mac);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.deleteGateway, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result,  RequestType.DELETE_GATEWAY.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.DELETE_GATEWAY.code);

                    }
                });
    }

    /**
     * 控制终端
     */
    public void controlTerminal(String sid, String sn, String ocode) {

        // Sends the same operation to the same controlTerminal path as
        // ITHKTerminalManager.controlTerminal, but this version also sends mac and umac.
        final String umac = UserInfoBean.getInstance().getUMac();
        final String uid = UserInfoBean.getInstance().getUserID();
        final String mac = UserInfoBean.getInstance().getMacAddress();
        final String token = UserInfoBean.getInstance().getToken();

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("mac", mac);
        paramsMap.put("sn", sn);
        paramsMap.put("sid", sid);
        paramsMap.put("ocode", ocode);
        paramsMap.put("umac", umac);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.controlTerminal, new RequestListener() {
                    // Success and failure both report CONTROL_TERMINAL, the same code the terminal
                    // manager uses, so a listener shared by both cannot tell which class sent the
                    // request.
                    @Override
                    public void requestSuccess(String url, String result,  String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result, RequestType.CONTROL_TERMINAL.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg, RequestType.CONTROL_TERMINAL.code);
                    }
                });
    }




}
