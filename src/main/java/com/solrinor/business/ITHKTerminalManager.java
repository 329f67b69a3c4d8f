/*
 * Sends terminal requests for a gateway (list, add, link, unlink, rename, delete, control, bind)
 * as asynchronous POSTs through ServiceApI. The constructor captures uid, mac and umac from
 * UserInfoBean and the token from SpUtil once, and most methods build their parameter maps from
 * those cached fields. The two relation methods read fresh values from UserInfoBean instead. Each
 * response is forwarded, tagged with a RequestType code, to the one ITHKRequestListener set on the
 * instance; a null listener means results are dropped.
 */
package com.solrinor.business;

import android.app.Activity;
import android.content.Context;

import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.camera.sdk.R;
import com.solrinor.constants.HttpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class ITHKTerminalManager {
    /**
     * Passed with every doPostRequest call from this class.
     */
    private final String TAG =   ITHKTerminalManager.class.getSimpleName();
    /**
     * Cast to Activity on every request, so the instance must be created with an Activity or each
     * call throws ClassCastException.
     */
    private Context mContext;
    /**
     * Read when each response arrives, so it may be set after a request is started; when it is
     * null, the response is ignored.
     */
    private ITHKRequestListener ithkRequestListener;


    /**
     * The four fields below are fixed at construction. A session that changes later is not seen by
     * the methods that use them until a new instance is created.
     */
    private String umac;//用户唯一标识
    private String token;//用户令牌
    private String mac;//手机唯一标识
    private String uid;//用户ID
    public   ITHKTerminalManager(Context mContext) {
        this.mContext = mContext;
        this.umac = UserInfoBean.getInstance().getUMac();
        // The token is read from SpUtil under the key "token", not from UserInfoBean like the
        // other three values, so the two stores must agree for requests to carry a matching token.
        this.token = SpUtil.getShareData("token");
        this.mac = UserInfoBean.getInstance().getMacAddress();
        this.uid = UserInfoBean.getInstance().getUserID();
    }

    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }

    /**
     * 获取终端列表
     */
    public   void getTerminalList(String sid) {
        // Uses only the cached fields plus the gateway sid.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("mac", mac);
        paramsMap.put("umac", umac);
        paramsMap.put("sid", sid);
        paramsMap.put("token", token);
        // The callback moves errorno to the front and adds GET_TERMINAL_LIST as the request code;
        // url is not passed on.
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.getTerminalList, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result,  RequestType.GET_TERMINAL_LIST.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.GET_TERMINAL_LIST.code);
                    }
                });
    }

    /**
     *  添加终端
     */
    public void addTerminal(String sid,final String sn, final String code, final String mode) {
        // 根据终端类型码取默认名称
        String swname =  (code.equals("001")) ? mContext.getString(R.string.terminal_mc) :
                (code.equals("002")) ? mContext.getString(R.string.terminal_cc) :
                        (code.equals("003")) ?mContext.getString(R.string.terminal_hwrt):
                                (code.equals("004")) ? mContext.getString(R.string.terminal_yg) :
                                        (code.equals("005")) ? mContext.getString(R.string.terminal_mq) :
                                                (code.equals("006")) ? mContext.getString(R.string.terminal_sos) :
                                                        (code.equals("007")) ? mContext.getString(R.string.terminal_ml) :
                                                                (code.equals("008")) ? mContext.getString(R.string.terminal_mul) :
                                                                        (code.equals("100")) ? mContext.getString(R.string.terminal_ddcl) :
                                                                                (code.equals("101")) ? mContext.getString(R.string.terminal_ddm) :
                                                                                        (code.equals("102")) ? mContext.getString(R.string.terminal_led) :
                                                                                                (code.equals("103")) ? mContext.getString(R.string.terminal_dzs) :
                                                                                                        (code.equals("104")) ? mContext.getString(R.string.terminal_sgbj) :
                                                                                                                (code.equals("105")) ? mContext.getString(R.string.terminal_cz) :
                                                                                                                        (code.equals("009")) ? mContext.getString(R.string.terminal_remote_control):
                                                                                                                                (code.equals("010")) ? mContext.getString(R.string.terminal_remote_control) :
                                                                                                                                        mContext.getString(R.string.terminal_unknow);

        // swname above is the default display name, picked by exact match on the type code through
        // a chain of conditional expressions. For example, "003" gives R.string.terminal_hwrt,
        // both "009" and "010" give R.string.terminal_remote_control, and any unlisted code gives
        // R.string.terminal_unknow. A null code throws NullPointerException at the first equals
        // call.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("mac", mac);
        paramsMap.put("sn", sn);
        paramsMap.put("sid", sid);
        paramsMap.put("code", code);
        paramsMap.put("umac", umac);
        // The server receives the localized default name picked from the code, so the stored name
        // depends on the device language at the time the terminal is added.
        paramsMap.put("name", swname);
        // The mode argument is sent under the key "mcode".
        paramsMap.put("mcode", mode);
        paramsMap.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, paramsMap, HttpConstants.Paths.addTerminal, new RequestListener() {
            @Override
            public void requestSuccess(String url, String result, String errorno, Object object) {
                if(null==ithkRequestListener)
                    return;
                ithkRequestListener.requestSuccess(errorno, result,  RequestType.ADD_TERMINAL.code, object);
            }

            @Override
            public void requestFail(String url, String result, int errorno, String msg) {
                if(null==ithkRequestListener)
                    return;
                ithkRequestListener.requestFail(errorno, msg,  RequestType.ADD_TERMINAL.code);
            }
        });
    }


    /**
     * 关联终端
     */
    public void relTerminal(String sid,String mainsn ,final String sn,final  int position,final  int terminalPosition) {
        // These locals hide the cached fields of the same names, so this request uses the session
        // values current at the time of the call.
        final String token = UserInfoBean.getInstance().getToken();
        final String umac = UserInfoBean.getInstance().getUMac();
        final String uid = UserInfoBean.getInstance().getUserID();
        final String mac = UserInfoBean.getInstance().getMacAddress();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("mac",mac);
        // The parameter names depend on ConfigInfo.cp_version. When it equals "2.0", the main and
        // sub serials go under "main" and "sub"; otherwise they go under "mainsn" and "subsn". A
        // null cp_version throws NullPointerException here.
        if (ConfigInfo.cp_version.equals("2.0")) {
            paramsMap.put("main",mainsn);
            paramsMap.put("sub",sn);
        } else {
            paramsMap.put("mainsn",mainsn);
            paramsMap.put("subsn",sn);
        }

        paramsMap.put("sid", sid);
        // Sent as the fixed value "1", the same value the unlink request uses.
        paramsMap.put("mode", "1");
        paramsMap.put("umac", umac);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.addTerminalRel, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result,  RequestType.ADD_TERMINAL_REL.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.ADD_TERMINAL_REL.code);
                    }
                });
    }


    /**
     * 删除从终端
     * @param sn 从终端sn
     *           终端解除关联
     */
    public void deleteTerminal(String sid,String mainsn,final String sn,final  int position,final  int terminalPosition) {
        // Like relTerminal, reads fresh session values that hide the cached fields, and sends the
        // same parameter shape to delTerminalRel instead of addTerminalRel.
        final String token = UserInfoBean.getInstance().getToken();
        final String umac = UserInfoBean.getInstance().getUMac();
        final String uid = UserInfoBean.getInstance().getUserID();
        final String mac = UserInfoBean.getInstance().getMacAddress();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("mac", mac);
        paramsMap.put("umac", umac);
        paramsMap.put("sid", sid);
        paramsMap.put("mode", "1");
        paramsMap.put("token", token);
        // Uses the same version rule for parameter keys as relTerminal, so the two stay consistent
        // for a given cp_version.
        if (ConfigInfo.cp_version.equals("2.0")) {
            paramsMap.put("main",mainsn );
            paramsMap.put("sub", sn);
        } else {
            paramsMap.put("mainsn", mainsn);
            paramsMap.put("subsn", sn);
        }
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.delTerminalRel, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result, RequestType.DEL_TERMINAL_REL.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.DEL_TERMINAL_REL.code);
                    }
                });
    }


    /**
     * 设置终端名
     */
    public void setTerminalName(String sid,String sn, String name) {


        // The rename request sends only uid, sn, sid, name and the cached token; it carries no mac
        // or umac.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("sn", sn);
        paramsMap.put("sid", sid);
        paramsMap.put("name", name);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.setTerminalName, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result, RequestType.SET_TERMINAL_NAME.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.SET_TERMINAL_NAME.code);
                    }
                });
    }

    /**
     * 删除终端
     * @param sn 终端sn
     */
    public void deleteTerminal(String sid,String sn) {
        // This two-argument overload deletes the terminal itself through the deleteTerminal path,
        // while the five-argument overload only removes a main/sub relation.
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("uid", uid);
        paramsMap.put("sn", sn);
        // umac is built from the cached uid and mac joined by a comma, not taken from the cached
        // umac field.
        paramsMap.put("umac", uid + "," + mac);
        paramsMap.put("sid",sid);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.deleteTerminal, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result, RequestType.DELETE_TERMINAL.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.DELETE_TERMINAL.code);
                    }
                });
    }
    /**
     * 控制终端
     * @param ocode 操作码
     */
    public void controlTerminal(String sid ,String sn, String ocode) {

        // Sends only uid, sn, ocode, sid and token. The gateway manager's controlTerminal adds mac
        // and umac, yet both report CONTROL_TERMINAL.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        paramsMap.put("sn", sn);
        paramsMap.put("ocode", ocode);
        paramsMap.put("sid", sid);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.controlTerminal, new RequestListener() {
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
                        ithkRequestListener.requestFail(errorno, msg,  RequestType.CONTROL_TERMINAL.code);
                    }
                });
    }

    /**
     * 绑定终端
     */
    public void bindTerminal(String sid, final String code, final String sn) {

        // Unlike addTerminal, binding sends the type code as it is and no name, and builds umac
        // from uid and mac.
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("uid", uid);
        paramsMap.put("mac", mac);
        paramsMap.put("sn", sn);
        paramsMap.put("sid", sid);
        paramsMap.put("code", code);
        // With cached uid "7" and mac "ab", umac is sent as "7,ab".
        paramsMap.put("umac", uid + "," + mac);
        paramsMap.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext,
                TAG, paramsMap, HttpConstants.Paths.bindTerminal, new RequestListener() {
                    @Override
                    public void requestSuccess(String url, String result, String errorno, Object object) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestSuccess(errorno, result,  RequestType.BIND_TERMINAL.code, object);
                    }

                    @Override
                    public void requestFail(String url, String result, int errorno, String msg) {
                        if(null==ithkRequestListener)
                            return;
                        ithkRequestListener.requestFail(errorno, msg, RequestType.BIND_TERMINAL.code);
                    }
                });
    }
}
