/*
 * Drives device-side requests: fetching the device list, setting reminders, submitting an APN
 * entry, and reading, marking, deleting and downloading alarm records. Each method collects the
 * user ID, token and often the MAC from UserInfoBean and adds call-specific fields. It then posts
 * through ServiceApI to a path in HttpConstants.Paths with an anonymous RequestListener, which
 * reports to the ITHKRequestListener field under a RequestType code. Only setRemind and
 * downAlarmVideo check that field for null before calling it; the other callbacks call it
 * directly. The class also implements RequestListener itself but handles only device-list replies
 * there, and it casts the constructor's context to Activity on every request.
 */
package com.solrinor.business;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.CheckNatType;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.NetChannelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：操作设备相关
 */

public class ITHKDeviceManager implements RequestListener {

    private final String TAG = ITHKDeviceManager.class.getSimpleName();
    private Context mContext;
    /**
     * Read by each callback when its reply arrives, so it can be set or replaced after a request
     * has been sent.
     */
    private ITHKRequestListener ithkRequestListener;

    public ITHKDeviceManager(Context context){
        this.mContext = context;
    }

    public ITHKRequestListener getIthkRequestListener() {
        return ithkRequestListener;
    }

    public void setIthkRequestListener(ITHKRequestListener ithkRequestListener) {
        this.ithkRequestListener = ithkRequestListener;
    }


    /**
     * 获取设备列表
     */
    public void getCameraList(String uid) {
        Map<String, String> params = new HashMap<String, String>();
        String token = UserInfoBean.getInstance().getToken();
        // Kept as the version sent when the package lookup fails, since the empty catch leaves it
        // unchanged.
        String versionName = "???";
        try {
            // Reads versionName of this app's own package with flags 0, so no extra package
            // details are requested.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        params.put("uid", uid);
        // Asks for page 1 with a page size of 1000, so the whole list comes back in one request as
        // long as the server honours that size.
        params.put("page", "1");
        params.put("size", "1000");
        params.put("pcode", ConfigInfo.pcode);
        params.put("version", versionName);
        params.put("client", "android");
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.devList, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                // The anonymous listener, not this object, is passed to doPostRequest, so the
                // reply is reported as GET_DEV_LIST.
                ithkRequestListener.requestSuccess(status, json, RequestType.GET_DEV_LIST.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                ithkRequestListener.requestFail(code, msg, RequestType.GET_DEV_LIST.code);
            }
        });
    }


    /**
     * 修改提醒
     */
    public void setRemind(String swit) {
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        String mac = UserInfoBean.getInstance().getMacAddress();
        // This pcode comes from ConfigInfo.CHANNEL_TYPE, whereas getCameraList and commitApn send
        // ConfigInfo.pcode.
        String pcode = ConfigInfo.CHANNEL_TYPE;

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("mac", mac);
        // The status field is always "off"; which reminder is meant travels in type, taken from
        // the swit argument.
        params.put("status", "off");
        params.put("pcode", pcode);
        params.put("type", swit);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.setRemind, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener != null) {
                    ithkRequestListener.requestSuccess(status, json, RequestType.SET_REMIND.code, obj);
                }
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener != null) {
                    ithkRequestListener.requestFail(code, msg, RequestType.SET_REMIND.code);
                }
            }
        });
    }

    /**
     * 上传apn地址
     */
    public void commitApn(String state, String pid, String ptype, String action) {
        String mac = UserInfoBean.getInstance().getMacAddress();
        // 按国家代码选择语言，默认英文
        String lan = "en";
        // Matching ignores case, so "tw" or "Hk" give "cn", "ru" gives "ru" and "IT" gives "it". A
        // null state or any other code, such as "FR", keeps "en".
        if (state != null) {
            if (state.equalsIgnoreCase("CN") || state.equalsIgnoreCase("TW") || state.equalsIgnoreCase("HK")) {
                lan = "cn";
            } else if (state.equalsIgnoreCase("RU")) {
                lan = "ru";
            } else if (state.equalsIgnoreCase("IT")) {
                lan = "it";
            }
        }

        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("action", action);
        params.put("pid", pid);
        params.put("client", "android");
        params.put("ptype", ptype);
        params.put("lan", lan);
        params.put("token", token);
        // The type and client values are fixed strings. The caller controls action, pid and ptype,
        // and lan comes from the mapping above.
        params.put("type", "key");
        params.put("pcode", ConfigInfo.pcode);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.partnerCommitApn, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                ithkRequestListener.requestSuccess(status, json, RequestType.COMMIT_APN.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                ithkRequestListener.requestFail(code, msg, RequestType.COMMIT_APN.code);
            }
        });
    }

    /**
     * 删除告警
     */
    public void deleteAlarm(String alarmId, String type) {
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        // The alarm is identified by alarmId under the key "id"; type is passed through unchanged.
        params.put("id", alarmId);
        params.put("type", type);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.deleteAlarm, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                ithkRequestListener.requestSuccess(status, json, RequestType.DELETE_ALARM.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                ithkRequestListener.requestFail(code, msg, RequestType.DELETE_ALARM.code);
            }
        });
    }

    /**
     * 阅读告警消息
     */
    public void updateAlarmStatus(final String sid, final String alarmId) {
        // Marks one alarm as read, identifying it by both the device sid and the alarm id.
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("id", alarmId);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.updateAlarmStatus, new RequestListener() {

            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                ithkRequestListener.requestSuccess(status, json, RequestType.UPDATE_ALARM_STATUS.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                ithkRequestListener.requestFail(code, msg, RequestType.UPDATE_ALARM_STATUS.code);
            }
        });
    }

    /**
     * 获取推送消息列表
     */
    public void getAlarm(int page, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();

        params.put("uid", uid);
        // Both values go out as decimal text, e.g. page 2 with size 20 sends "2" and "20". No
        // range check is made here, so 0 or negative values reach the server as they are.
        params.put("page", page + "");
        params.put("size", pageSize + "");
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.getAlarm, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                ithkRequestListener.requestSuccess(status, json, RequestType.GET_ALARM.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                ithkRequestListener.requestFail(code, msg, RequestType.GET_ALARM.code);
            }
        });
    }

    /**
     * 全部已读
     */
    public void markAllMessage() {
        // Only uid and token are sent, so the request names no particular message, only the user.
        String uid = UserInfoBean.getInstance().getUserID();
        String token = UserInfoBean.getInstance().getToken();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);

        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.markAllMessage, new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                ithkRequestListener.requestSuccess(status, json, RequestType.MARK_ALL_MESSAGE.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                ithkRequestListener.requestFail(code, msg, RequestType.MARK_ALL_MESSAGE.code);
            }
        });
    }


    /**
     * 下载事件视频文件
     * @param id 告警id
     */
    public void downAlarmVideo(String sid, int pos, String id) {
        String mac = UserInfoBean.getInstance().getMacAddress();
        String uid = UserInfoBean.getInstance().getUserID();
        // umac joins the user ID and the MAC with a comma, e.g. uid u1 and MAC m1 give "u1,m1".
        String phoneMac = uid + "," + mac;
        // Hyphens are stripped from the stored playback date before it is sent as name. A null
        // stored date throws here, before any request is made.
        String date = UserInfoBean.getInstance().getPlayBackDate().replace("-", "");
        // The local IP, network channel, NAT type and TCP type describe this phone's connection;
        // they go out as inner, net, type and status respectively.
        String local_ip = CheckNatType.getLocalIP(mContext);
        int net = NetChannelUtils.getNetChannel(mContext);

        String token = UserInfoBean.getInstance().getToken();
        int ntype = UserInfoBean.getInstance().getNatType();
        int channel = UserInfoBean.getInstance().getTcpType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("umac", phoneMac);
        params.put("net", net + "");
        params.put("status", channel + "");
        params.put("type", ntype + "");
        params.put("inner", local_ip);
        params.put("name", date);
        params.put("id", id);
        params.put("token", token);

        // The position is boxed and handed to a doPostRequest overload that takes an extra object,
        // and what is done with it is decided inside ServiceApI.
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.downAlarmVideo, Integer.valueOf(pos), new RequestListener() {
            @Override
            public void requestSuccess(String url, String json, String status, Object obj) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestSuccess(status, json, RequestType.DOWN_ALARM_VIDEO.code, obj);
            }

            @Override
            public void requestFail(String url, String json, int code, String msg) {
                if(ithkRequestListener == null) return;
                ithkRequestListener.requestFail(code, msg, RequestType.DOWN_ALARM_VIDEO.code);
            }
        });
    }


    /**
     * Handles a reply only when its url equals the device-list path, and reports it as LOGIN
     * rather than GET_DEV_LIST. Replies for any other url are ignored. The request methods above
     * pass their own anonymous listeners instead of this object.
     */
    @Override
    public void requestSuccess(String url, String json, String status, Object obj) {
        if(url.equals(HttpConstants.Paths.devList)){
            ithkRequestListener.requestSuccess(status, json, RequestType.LOGIN.code, obj);
        }
    }

    /**
     * Failures that reach this object are ignored, so nothing is forwarded to the
     * ITHKRequestListener.
     */
    @Override
    public void requestFail(String url, String json, int code, String msg) {

    }
}
