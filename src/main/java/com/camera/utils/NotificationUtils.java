/*
 * Handles system notifications for the app: checking whether the user allows them, opening the
 * matching settings screen, posting an alarm notification and cancelling it by id. sendNotic
 * chooses the tap target from isAppAlive. On Android 8.0 and later it posts through a
 * high-importance channel; before that it builds a legacy notification with sound, lights and
 * vibration. It posts under a random id and returns that id for cancelNotification.
 */
package com.camera.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.SpUtil;
import com.netsee.cam.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

/**
 * NotificationUtils
 */
public class NotificationUtils {

    /**
     * 检测消息可用状态
     *
     * @param context
     * @return true: 可用  false:不可用
     */
    public static boolean isNotificationEnabled(Context context) {
        // APIs 19 to 24 have no public query, so the hidden checkOpNoThrow and
        // OP_POST_NOTIFICATION are reached by reflection. Any reflection failure is printed and
        // reported as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps,
                        value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // From API 25 up, the public areNotificationsEnabled answers directly. Below API 19
            // the method returns false.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            boolean isOpened = manager.areNotificationsEnabled() ? true : false;
            return isOpened;
        } else {
            return false;
        }
    }

    public static void gotoSet(Context context) {
        Intent intent = new Intent();
        // On 26 and later the package goes in the standard extra. On 21 to 25 the app_package and
        // app_uid extras are used. Below that, the general app details screen opens instead.
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 发送通知
     *
     * @param title   消息标题
     * @param content 消息内容
     * @return
     */
    public static int sendNotic(NotificationManager notificationManager, String title, String content, Context context) {
        Intent intent = null;

        Context mContext = context;
        // The component's package comes from ConfigInfo, while the alive check below compares
        // against a fixed package name.
        ComponentName cn = new ComponentName(ConfigInfo.packageName(mContext), "com.camera.activity.MainActivity");
        intent = new Intent();
        // The intent targets MainActivity with the alarm flag only when the app is in no running
        // task. Otherwise it is the app's launch intent, which brings the running task to the front.
        if (isAppAlive(mContext, "com.netsee.cam") == 0) {
            intent.setAction(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(cn);
            Bundle mbun = new Bundle();
            mbun.putBoolean("isAlarm", true);
            intent.putExtras(mbun);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else {
            intent = mContext.getPackageManager().getLaunchIntentForPackage(ConfigInfo.packageName(mContext));
        }
        // Request code 0 with no flags means that if a matching PendingIntent already exists, the
        // system returns it with its original extras, because extras are not part of the match.
        PendingIntent recordIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        Notification notifi;
        //适配8.0通知
        String alarmMessage = context.getString(R.string.alarm_message);
        // The custom ring path is stored per user. Only the pre-8.0 branch reads it, and an empty
        // or missing value falls back to the default sound there.
        String soundPath = SpUtil.getShareData(ConfigInfo.pushNotificationRingPath + UserInfoBean.getInstance().getUserID());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "solrinor_camera_id_channel";
            String name = alarmMessage;
            String description = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Creating a channel whose id already exists keeps the user's settings for it. The
            // channel name is the localized alarm message.
            notificationManager.createNotificationChannel(mChannel);

            // setChannelId replaces the id given to the constructor, so the notification posts to
            // the channel created above.
            notifi = new Notification.Builder(context, "importance")
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setContentIntent(recordIntent)
                    .setSmallIcon(R.mipmap.login_logo).build();
        } else {
            NotificationCompat.Builder mNotifica = new NotificationCompat.Builder(mContext);
            // The sound set here is then overridden below: by the stored ring path if there is
            // one, or by adding DEFAULT_SOUND otherwise.
            mNotifica.setContentTitle(title).setContentText(content).setContentIntent(recordIntent).setSound(
                    Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "5")).setSmallIcon(R.mipmap.login_logo);
            notifi = mNotifica.build();

            notifi.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            if (soundPath == null || soundPath.equals("")) {
                notifi.defaults |= Notification.DEFAULT_SOUND;
            } else {
                Uri alter = Uri.parse(soundPath);
                notifi.sound = alter;
            }
            // The LED blinks green, one second on and one off. These fields take effect with
            // FLAG_SHOW_LIGHTS, which is set above.
            notifi.ledARGB = 0xff00ff00;
            notifi.ledOffMS = 1000;
            notifi.ledOnMS = 1000;
            notifi.defaults |= Notification.DEFAULT_VIBRATE;
            notifi.priority = Notification.PRIORITY_MAX;
        }
        //定义通知的ID
        int notifyId = new Random().nextInt(99) + 1;
        notificationManager.notify(notifyId, notifi);

        return notifyId;
    }

    /**
     * 清除通知
     */
    public static void cancelNotification(NotificationManager notificationManager, int notifId) {
        // This cancels a notification posted under this id with no tag, such as an id that
        // sendNotic returned.
        notificationManager.cancel(notifId);
    }

    /**
     * 判断应用当前是否在前台
     *
     * @param mContext    上下文对象
     * @param packageName 当前应用包名
     * @return 1 在栈顶，2 在栈里，0 不在栈里
     */
    public static int isAppAlive(Context mContext, String packageName) {

        // Scans up to 20 running tasks. It returns 1 if the first task's top activity belongs to
        // the package, 2 if any other task's does, and 0 otherwise. An empty list returns 0.
        // Since Android 5.0 this call returns only the caller's own tasks.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return 0;
        }

        //判断程序是否在栈顶
        if (runningTaskInfos.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        } else {
            //判断程序是否在栈里
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                    return 2;
                }
            }
            return 0; //栈里找不到，返回0
        }
    }
}
