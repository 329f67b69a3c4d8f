package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Stand-in for the Alibaba push SDK's receiver: turns the push broadcasts into its callbacks.
 * ACTION_RECEIVE with extras "title" and "content" is a message (onMessage); with "type" =
 * "notification" or "inApp" it is a notification ("summary", "extraMap" as a JSON object,
 * "openType", "openActivity", "openUrl"). ACTION_OPENED is a tap on a notification
 * (onNotificationOpened, or onNotificationClickedWithNoAction when "noAction" is true),
 * ACTION_REMOVED its removal ("messageId").
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        if (ACTION_RECEIVE.equals(action)) {
            String type = intent.getStringExtra("type");
            if ("notification".equals(type)) {
                onNotification(context, title, summary, toMap(extra));
            } else if ("inApp".equals(type)) {
                onNotificationReceivedInApp(context, title, summary, toMap(extra),
                        intent.getIntExtra("openType", 1), intent.getStringExtra("openActivity"),
                        intent.getStringExtra("openUrl"));
            } else {
                onMessage(context, new CPushMessage(title, intent.getStringExtra("content")));
            }
        } else if (ACTION_OPENED.equals(action)) {
            if (intent.getBooleanExtra("noAction", false)) {
                onNotificationClickedWithNoAction(context, title, summary, extra);
            } else {
                onNotificationOpened(context, title, summary, extra);
            }
        } else if (ACTION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    private static Map<String, String> toMap(String json) {
        return json == null ? null : JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary,
                                           Map<String, String> extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary,
                                                              String extraMap);
}
