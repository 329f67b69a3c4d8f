/*
 * Receives Alibaba Cloud push callbacks; most of them only write to the Android log. onMessage()
 * stores the context and the popup preference in fields and, if the user is logged in, posts the
 * message to a Handler. The Handler calls pushNotice() on its looper thread. pushNotice() parses
 * the JSON payload, may open a lock-screen dialog, and posts a system notification. pushNotice()
 * reads the fields that onMessage() set, so it relies on onMessage() having run first.
 */
package com.camera.receiver;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.camera.activity.LockScreenDialogActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.utils.ConfigInfo;
import com.camera.utils.NotificationUtils;
import com.solrinor.utils.SpUtil;

import java.util.Map;

/**
 * @Description: 推送接收消息器
 */
public class PushReceiver extends MessageReceiver {

    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";
    private final String TAG = PushReceiver.class.getSimpleName();
    /**
     * Overwritten by every onMessage call and read later on the handler thread, so a newer message
     * replaces the context an older one will use.
     */
    private Context context;
    private boolean isShowPopup = false;
    @Override
    // 推送通知的回调方法
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        if (extraMap != null) {
            for (Map.Entry<String,String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ："
                + "  : " + title
                + " : " + summary
                + "  " + extraMap
                + " : " + openType
                + " : " + openActivity
                + " : " + openUrl);

    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        this.context = context;
        // Read again for each message; it defaults to true when no preference is stored.
        isShowPopup = SpUtil.getBooleanShareData(ConfigInfo.showLockPopup, true); //是否显示推送消息弹窗
        try {
            Log.i(REC_TAG, "收到一条推送消息Vine ： " + cPushMessage.getTitle());
            // Messages that arrive while logged out are dropped, not queued for later.
            if (ConfigInfo.isLogin) {//判断是否已经登录，已经登录再处理业务
                // Taken from the same handler so it is delivered there, and what = 0 matches the
                // only case the handler handles.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = cPushMessage;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Log.i(REC_TAG, e.toString());
        }

    }

    private void pushNotice(CPushMessage cpMsg) {
        KeyguardManager mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        Log.i(TAG,"cpMsg.getContent()->"+cpMsg.getContent());
        // The content must be JSON for SolrinorJsonBean. A parse failure or a missing push bean
        // throws, which handleMessage catches, so neither the popup nor the notification is shown.
        SolrinorJsonBean solrinorJsonBean= JSON.parseObject(cpMsg.getContent(), SolrinorJsonBean.class);
        String title = solrinorJsonBean.getPushBean().getTitle();
        String content = solrinorJsonBean.getPushBean().getText();
        // The popup needs both a locked keyguard and the preference turned on. The notification
        // below is posted in every case once parsing succeeds.
        if(mKeyguardManager.inKeyguardRestrictedInputMode()&& isShowPopup){
            Intent request = new Intent(context, LockScreenDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            request.putExtras(bundle);
            // Required because the activity is started from a receiver context rather than from an
            // Activity.
            request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            context.startActivity(request);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//得到通知管理器
        NotificationUtils.sendNotic(nm,title,content,context);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this receiver, so
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any what value other than 0 is ignored.
            switch (msg.what) {
                case 0:
                    try {
                        CPushMessage cPushMessage = (CPushMessage) msg.obj;
                        //锁屏时弹窗，并发送通知
                        pushNotice(cPushMessage);

                    } catch (Exception e) {
                        // Parse errors and a missing push bean thrown by pushNotice end here and
                        // are only printed.
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        PushServiceFactory.getCloudPushService();
        Log.i(REC_TAG, "onNotificationOpened ："
                + "  : " + title
                + " : " + summary
                + " : " + extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ："
                + "  : " + title
                + " : " + summary
                + " : " + extraMap);
    }


}
