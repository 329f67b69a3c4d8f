/*
 * A settings screen for one camera's alarm options: the master alarm switch, alarm sound, mobile
 * tracking, sound and cry detection, alarm grade, alarm time window, notification ring and alarm
 * area. The device state comes in as a serialized DeviceInfoBean. initViewsAndEvents paints every
 * switch and row from that bean. Each user change goes out as a request through
 * ITHKDeviceSetManager, and the reply comes back to requestSuccess or requestFail on this same
 * activity. An "OK" reply copies the switch's new state into the bean; other replies and failures
 * call restoreSwitch, which sets the switch back from the bean. The bean, with every confirmed
 * change, is handed back to the caller when the screen closes.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.camera.utils.NotificationUtils;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.camera.ControlActivity;
import com.solrinor.utils.SpUtil;

/**
 * Registers itself as the request listener of its own ITHKDeviceSetManager, so every reply for the
 * settings sent from here lands in requestSuccess or requestFail below. The bean is the confirmed
 * state and the switches are the pending state until a reply arrives.
 */
public class AlarmSetActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = AlarmSetActivity.class.getSimpleName();

    @BindView(R.id.rlAlarmArea)
    View rlAlarmArea;
    @BindView(R.id.rlAlarmTime)
    View rlAlarmTime;
    @BindView(R.id.rlAlarmGrade)
    View rlAlarmGrade;
    @BindView(R.id.rlAlarmRing)
    View rlAlarmRing;
    @BindView(R.id.rlAlarmVicoe)
    View rlAlarmVicoe;
    @BindView(R.id.cb_alarm)
    CheckBox cb_alarm;
    @BindView(R.id.cb_alarmVoice)
    CheckBox cb_alarmVoice;
    @BindView(R.id.tv_AlarmTime)
    TextView tv_AlarmTime;
    @BindView(R.id.tv_AlarmGrade)
    TextView tv_AlarmGrade;
    @BindView(R.id.tv_AlarmRing)
    TextView tv_AlarmRing;

    @BindView(R.id.rlMobileTrace)
    View rlMobileTrace;
    @BindView(R.id.cb_mobile_trace)
    CheckBox cb_mobile_trace;

    @BindView(R.id.rlSoundDetection)
    View rlSoundDetection;
    @BindView(R.id.cb_sound_detection)
    CheckBox cb_sound_detection;

    @BindView(R.id.soundDetection_tv)
    TextView soundDetection_tv;

    @BindView(R.id.rlCry)
    View rlCry;
    @BindView(R.id.cb_cry_detection)
    CheckBox cb_cry_detection;

    /**
     * Created in initViewsAndEvents and given this activity as listener; every set request on this
     * screen goes through it.
     */
    private ITHKDeviceSetManager ithkDeviceSetManager;
    /**
     * Holds the last confirmed device state. Switches are restored from it on failure, and it is
     * returned to the caller in onBackPressed. It is replaced wholesale when ControlActivity
     * returns a result.
     */
    private DeviceInfoBean deviceInfoBean;


    /**
     * Sent along with the alarm on/off and alarm time requests. A value of "g" hides the ring and
     * alarm sound rows in initAlarmStatus.
     */
    private String type;
    /**
     * Passed unchanged to ControlActivity under the key "position" when the alarm area row opens
     * it.
     */
    private int index;
    private String mac;

    private String uid;
    private String umac;
    private String token;
    /**
     * Device id taken from the bean and sent with every set request.
     */
    private String sid;
    /**
     * Grade picked in the dialog, kept until the SET_ALARM_GRADE reply so that only a confirmed
     * grade is written into the bean.
     */
    private int select_alarm_grade;
    /** Set while a switch is put back to the stored state, so no request is sent for it. */
    private boolean restoringSwitch;
    /**
     * Hours chosen in the time dialog, held until the SET_ALARM_TIME reply and then written into
     * the bean as strings.
     */
    private int newAlarmStartTime;
    private int newAlarmEndTime;
    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    /**
     * Reads the bean from the "camera" extra and takes sid from it. If that extra is missing, the
     * getSid call throws here. A missing "index" extra leaves index at 0.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        type = extras.getString("type");
        sid = deviceInfoBean.getSid();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
        index = extras.getInt("index");

    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_alarm_set;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Puts the current bean back into the launching intent's extras under "camera" and always
     * returns RESULT_OK. The caller therefore receives every change the device confirmed during
     * this visit, and nothing that failed.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera", deviceInfoBean);
        setResult(RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }

    /**
     * Each switch is first set from the bean and only then given its listener. CompoundButton
     * fires its listener on setChecked, so this order keeps the initial painting from sending
     * requests.
     */
    @Override
    protected void initViewsAndEvents() {
        ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
        ithkDeviceSetManager.setIthkRequestListener(this);

        setTitleString(R.string.camera_alarm);

        // When the app's notifications are off, asks the user to open the system settings; the
        // right button goes there and the left button does nothing. The screen keeps working
        // either way.
        if (!NotificationUtils.isNotificationEnabled(mContext)) {
            MyDialog.dialog2BtnNoClose(mContext, getString(R.string.notification_permission_tip),
                    getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2Listener() {
                        @Override
                        public void leftOnclick() {
                        }

                        @Override
                        public void rightOnclick() {
                            NotificationUtils.gotoSet(mContext);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
        }

        rlAlarmRing.setOnClickListener(this);
        rlAlarmGrade.setOnClickListener(this);
        rlAlarmTime.setOnClickListener(this);
        rlAlarmArea.setOnClickListener(this);

        // An alarm status of "0" means the alarm is off, and every dependent row is hidden. Any
        // other value shows the rows.
        if (deviceInfoBean.getAlarmStatus().equals("0")) {
            cb_alarm.setChecked(false);
            rlAlarmVicoe.setVisibility(View.GONE);
            rlAlarmRing.setVisibility(View.GONE);
            rlAlarmGrade.setVisibility(View.GONE);
            rlAlarmTime.setVisibility(View.GONE);
            rlAlarmArea.setVisibility(View.GONE);
        } else {
            cb_alarm.setChecked(true);
            rlAlarmVicoe.setVisibility(View.VISIBLE);
            rlAlarmRing.setVisibility(View.VISIBLE);
            rlAlarmGrade.setVisibility(View.VISIBLE);
            rlAlarmTime.setVisibility(View.VISIBLE);
            // The area row has a separate flag and shows only when the alarm is on and
            // getShowAlarmArea() returns 1.
            if (deviceInfoBean.getShowAlarmArea() == 1) {
                rlAlarmArea.setVisibility(View.VISIBLE);
            } else {
                rlAlarmArea.setVisibility(View.GONE);
            }
        }

        //Mobile Tracking
        if (deviceInfoBean.getShowTrace().equals("1")) {
            rlMobileTrace.setVisibility(View.VISIBLE);
        } else {
            rlMobileTrace.setVisibility(View.GONE);
        }

        // A null tracking state counts as off, the same as "0". restoreSwitch uses the same rule,
        // so a restore lands on the state painted here.
        if (deviceInfoBean.getTraceStat() != null && !deviceInfoBean.getTraceStat().equals("0")) {
            cb_mobile_trace.setChecked(true);
        } else {
            cb_mobile_trace.setChecked(false);
        }

        cb_mobile_trace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Set only inside restoreSwitch. It stops a programmatic rollback from being sent
                // back to the device as a new request.
                if (restoringSwitch) return;
                String status;
                if (isChecked) {
                    // The progress dialog opened here is closed by requestSuccess or requestFail,
                    // whichever the manager calls for this request.
                    CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.mobile_tracking) + "…");
                    status = "on";
                } else {
                    CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.mobile_tracking) + "…");
                    status = "off";
                }

                ithkDeviceSetManager.setTrack(sid, status);
            }
        });

        //sound_detection
        if (deviceInfoBean.getShowAsd().equals("1")) {
            rlSoundDetection.setVisibility(View.VISIBLE);
        } else {
            rlSoundDetection.setVisibility(View.GONE);
        }

        // As with tracking, a null or "0" sound detection state shows the switch off.
        if (deviceInfoBean.getAsdStat() != null && !deviceInfoBean.getAsdStat().equals("0")) {
            cb_sound_detection.setChecked(true);
        } else {
            cb_sound_detection.setChecked(false);
        }

        cb_sound_detection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (restoringSwitch) return;
                String status;
                if (isChecked) {
                    CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.sound_detection2) + "…");
                    status = "on";
                } else {
                    CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.sound_detection2) + "…");
                    status = "off";
                }

                ithkDeviceSetManager.setAsd(sid, status);
            }
        });

        //cry_detection
        if (deviceInfoBean.getShowBcd().equals("1")) {
            rlCry.setVisibility(View.VISIBLE);
        } else {
            rlCry.setVisibility(View.GONE);
        }

        // A null or "0" cry detection state shows the switch off.
        if (deviceInfoBean.getBcdStat() != null && !deviceInfoBean.getBcdStat().equals("0")) {
            cb_cry_detection.setChecked(true);
        } else {
            cb_cry_detection.setChecked(false);
        }

        cb_cry_detection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (restoringSwitch) return;
                String status;
                if (isChecked) {
                    CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.cry_detection) + "…");
                    status = "on";
                } else {
                    CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.cry_detection) + "…");
                    status = "off";
                }

                ithkDeviceSetManager.setBcd(sid, status);
            }
        });

        // The shared sound detection label hides as soon as either detection feature is
        // unavailable ("0"). For example, ASD "1" with BCD "0" still hides it.
        if (deviceInfoBean.getShowBcd().equals("0") || deviceInfoBean.getShowAsd().equals("0")) {
            soundDetection_tv.setVisibility(View.GONE);
        }


        // Runs before the alarm sound listener is attached below, so checking cb_alarmVoice here
        // sends no request.
        initAlarmStatus();

        cb_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (restoringSwitch) return;
                String status;
                if (isChecked) {
                    CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.camera_alarm) + "…");
                    status = "on";
                } else {
                    CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.camera_alarm) + "…");
                    status = "off";
                }

                // Besides sid and the on/off state, the request also carries type. The reply's
                // result decides whether the dependent rows change visibility.
                ithkDeviceSetManager.setAlarm(sid, status, type);
            }
        });

        cb_alarmVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (restoringSwitch) return;
                String status;
                if (isChecked) {
                    CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.alarm_sound) + "…");
                    status = "on";
                } else {
                    CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.alarm_sound) + "…");
                    status = "off";
                }

                // On "OK" the alarm sound reply only updates the bean; no rows change.
                ithkDeviceSetManager.setAlarmSound(sid, status);
            }
        });

        // Below Android 8.0 the ring is chosen in this app, and its URI is stored per user id.
        // From 8.0 on, the ring row opens the channel settings instead, so no title is shown here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String alarmUri = SpUtil.getShareData(ConfigInfo.pushNotificationRingPath + UserInfoBean.getInstance().getUserID());
            if (alarmUri == null || alarmUri.equals("")) { //第一次打开时显示默认的
                Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(mContext, notificationUri);
                String title = ringtone.getTitle(mContext);
                tv_AlarmRing.setText(title);
            } else {
                // Rebuilds the ring from the URI string saved by onActivityResult, under a key
                // made of the ring path prefix plus the user id.
                Uri uri = Uri.parse(alarmUri);
                Ringtone ringtone = RingtoneManager.getRingtone(mContext, uri);
                String title = ringtone.getTitle(mContext);
                tv_AlarmRing.setText(title);
            }
        }

        initAlarmTime();
    }

    /**
     * Applied at start and again after the alarm is confirmed on, because that reply makes every
     * row visible. This method then re-hides the rows that type or the bean exclude.
     */
    private void initAlarmStatus() {

        // A type of "g" hides the ring and alarm sound rows. This runs after the alarm branch has
        // shown them, so it wins.
        if (type != null && type.equals("g")) {
            rlAlarmRing.setVisibility(View.GONE);
            rlAlarmVicoe.setVisibility(View.GONE);
        }

        //Alarm Voice
        if (deviceInfoBean.getAlarmSoundStatus() != null && !deviceInfoBean.getAlarmSoundStatus().equals("0")) {
            cb_alarmVoice.setChecked(true);
        } else {
            cb_alarmVoice.setChecked(false);
        }

        //报警等级
        if (deviceInfoBean.getShowAlarmGrade() != null && !deviceInfoBean.getShowAlarmGrade().equals("0")) {
            // Only grades "1", "2" and "3" have labels. Any other value leaves the label text as
            // the layout set it, while the row stays visible.
            if (deviceInfoBean.getAlarmGrade().equals("1")) {
                tv_AlarmGrade.setText(R.string.alarm_grade_01);
            } else if (deviceInfoBean.getAlarmGrade().equals("2")) {
                tv_AlarmGrade.setText(R.string.alarm_grade_02);
            } else if (deviceInfoBean.getAlarmGrade().equals("3")) {
                tv_AlarmGrade.setText(R.string.alarm_grade_03);
            }
        } else {
            // A null or "0" grade flag hides the grade row, even when the alarm is on.
            rlAlarmGrade.setVisibility(View.GONE);
        }
    }

    /**
     * Both hours must be numeric strings; otherwise parseInt throws NumberFormatException. Each
     * hour is padded to two digits: start 7 and end 22 give "07:00~22:00", and start 8 with end 8
     * shows the all-day text.
     */
    private void initAlarmTime() {
        //Alarm Time
        int alarmStartTime = Integer.parseInt(deviceInfoBean.getAlarmStartTime());
        int alarmEndTime = Integer.parseInt(deviceInfoBean.getAlarmEndTime());
        String startH, endH;
        if (alarmStartTime < 10) {
            startH = 0 + "" + alarmStartTime;
        } else {
            startH = alarmStartTime + "";
        }

        if (alarmEndTime < 10) {
            endH = 0 + "" + alarmEndTime;
        } else {
            endH = alarmEndTime + "";
        }

        if (endH.equals(startH)) {
            tv_AlarmTime.setText(R.string.alarm_all_day);
        } else {
            tv_AlarmTime.setText(startH + ":00" + "~" + endH + ":00");
        }
    }

    @Override
    public void onClick(View v) {
        // The checks below are separate ifs, not else-ifs; only one view matches a given click, so
        // at most one branch runs.
        if (v == rlAlarmRing) {
            // From Android 8.0 the sound belongs to the notification channel, so this opens the
            // system settings for a fixed channel id of this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "solrinor_camera_id_channel");
                startActivity(intent);
            } else {
                // Uses request code 0. onActivityResult treats any code other than 1 as a picker
                // result. The silent choice is hidden and the default notification sound is
                // offered.
                Intent localIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                localIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                localIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                localIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                localIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                localIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.alarm_sound_phone));
                startActivityForResult(localIntent, 0);
            }

        }

        //Alarm_grade 报警等级
        if (v == rlAlarmGrade) {
            // Opens the dialog on the bean's current grade. The choice goes to the device at once,
            // but the bean and label change only when the SET_ALARM_GRADE reply says "OK".
            MyDialog.dialogAlarmGrade(mContext, deviceInfoBean.getAlarmGrade(),
                    getString(R.string.ok), new MyDialog.DialogFlipstatListener() {

                        @Override
                        public void rightOnclick(int flipStat) {

                            select_alarm_grade = flipStat;
                            ithkDeviceSetManager.setAlarmGrade(sid, flipStat);

                        }

                        @Override
                        public void dismiss() {
                        }
                    });
        }

        //Alarm Time
        if (v == rlAlarmTime) {
            // Starts the dialog from the bean's confirmed hours, not from the label, so an
            // unconfirmed earlier pick is not shown.
            int alarmStartTime = Integer.parseInt(deviceInfoBean.getAlarmStartTime());
            int alarmEndTime = Integer.parseInt(deviceInfoBean.getAlarmEndTime());
            MyDialog.dialogAlarmTime(mContext, alarmStartTime, alarmEndTime,
                    getString(R.string.ok), new MyDialog.DialogAlarmTimeListener() {

                        @Override
                        public void rightOnclick(int alarmStartTime, int alarmEndTime) {
                            newAlarmStartTime = alarmStartTime;
                            newAlarmEndTime = alarmEndTime;

                            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));

                            // The chosen hours are kept in fields first, so that requestSuccess
                            // can apply them once the device accepts.
                            ithkDeviceSetManager.setAlarmTime(sid, alarmStartTime, alarmEndTime, type);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
        }
        // Takes the same path as the system back key, so the bean is returned with the result here
        // too.
        if (v == imgbtnBack) {
            onBackPressed();
        }

        //Alarm Area
        if (v == rlAlarmArea) {
            int status = deviceInfoBean.getStatus();
            int init = deviceInfoBean.getInit();
            String lock = deviceInfoBean.getLock();
            String lockPsd = deviceInfoBean.getLockPsd();
            // This local type is the device's own type from the bean and hides the type field.
            // ControlActivity gets this value, not the one from the extras.
            String type = deviceInfoBean.getType();
            String isShake = deviceInfoBean.getIsShake();
            String name = deviceInfoBean.getName();
            String sleepMode = deviceInfoBean.getSleepMode();
            // The checks run in order: sleep mode first, then status 2 (updating info), then
            // status 0 (offline), then the lock case. So a sleeping camera shows the sleep tip
            // whatever its status.
            if (sleepMode != null && sleepMode.equals("1")) {
                Toast.makeText(mContext, R.string.sleep_mode_tip, Toast.LENGTH_SHORT).show();
            } else if (status == 2) {
                Toast.makeText(mContext, R.string.dev_info_updating, Toast.LENGTH_SHORT).show();
            } else if (status == 0) {
                Toast.makeText(mContext, R.string.camera_offline, Toast.LENGTH_SHORT).show();
            } else if ((init == 0) && lock.equals("1")) {
                MyDialog.dialog1Btn(mContext, getString(R.string.dev_list_live_limit), getString(R.string.ok), new MyDialog.Dialog1Listener() {
                    @Override
                    public void centerOnclick() {
                        dismiss();
                    }

                    @Override
                    public void dismiss() {
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("position", index);

                bundle.putString("lock", lock);
                bundle.putString("lockPsd", lockPsd);
                bundle.putString("publicStatus", "0");

                bundle.putString("type", type);
                bundle.putString("isShake", isShake);
                bundle.putString("sid", sid);
                bundle.putString("name", name);
                bundle.putSerializable("camera", deviceInfoBean);
                // Tells ControlActivity it was opened to set the alarm area. Request code 1 lets
                // onActivityResult pick up the bean it sends back.
                bundle.putBoolean("isMoveAlarmSet", true);


                Intent intent = new Intent();
                intent.setClass(mContext, ControlActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the alarm area screen. An OK result replaces the whole bean with the one it
        // returns under "camera", so any edits made there carry over.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("camera");
            }
        } else {
            // Every other request code is taken as the ring picker from onClick. Cancelling leaves
            // both the saved ring and the label unchanged.
            if (resultCode != RESULT_OK) {
                return;
            }
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // Saves the URI in string form under a key per user id; initViewsAndEvents parses it
            // on the next visit.
            SpUtil.putShareData(ConfigInfo.pushNotificationRingPath + UserInfoBean.getInstance().getUserID(), uri + "");

            Ringtone ringtone = RingtoneManager.getRingtone(mContext, uri);
            String title = ringtone.getTitle(mContext);
            tv_AlarmRing.setText(title);
        }
    }


    @Override
    public void requestSuccess(String result, String json, int requestType, Object obj) {
        final int REQTYPE = requestType;

        // Closed first, since every request that opened a progress dialog ends here or in
        // requestFail.
        CustomProgress.closeprogress();

        // For each switch, "OK" copies the switch's current checked state into the bean as "0" or
        // "1". Any other result puts the switch back from the bean through restoreSwitch.
        if (REQTYPE == RequestType.SET_ALARM.code) {
            if (result.equals("OK")) {
                if (!cb_alarm.isChecked()) {
                    rlAlarmVicoe.setVisibility(View.GONE);
                    rlAlarmRing.setVisibility(View.GONE);
                    rlAlarmGrade.setVisibility(View.GONE);
                    rlAlarmTime.setVisibility(View.GONE);
                    rlAlarmArea.setVisibility(View.GONE);
                    deviceInfoBean.setAlarmStatus("0");
                } else {
                    rlAlarmVicoe.setVisibility(View.VISIBLE);
                    rlAlarmRing.setVisibility(View.VISIBLE);
                    rlAlarmGrade.setVisibility(View.VISIBLE);
                    rlAlarmTime.setVisibility(View.VISIBLE);
                    if (deviceInfoBean.getShowAlarmArea() == 1) {
                        rlAlarmArea.setVisibility(View.VISIBLE);
                    } else {
                        rlAlarmArea.setVisibility(View.GONE);
                    }
                    deviceInfoBean.setAlarmStatus("1");
                    // Re-applies the type and grade hiding after every row was made visible above.
                    // For example, with type "g" the ring and sound rows are hidden again.
                    initAlarmStatus();
                }
            } else {
                restoreSwitch(REQTYPE);
            }
        } else if (REQTYPE == RequestType.SET_ALARM_SOUND.code) {
            if (result.equals("OK")) {
                if (!cb_alarmVoice.isChecked()) {
                    deviceInfoBean.setAlarmSoundStatus("0");
                } else {
                    deviceInfoBean.setAlarmSoundStatus("1");
                }
            } else {
                restoreSwitch(REQTYPE);
            }

        } else if (REQTYPE == RequestType.SET_TRACK.code) {
            if (result.equals("OK")) {
                if (!cb_mobile_trace.isChecked()) {
                    deviceInfoBean.setTraceStat("0");
                } else {
                    deviceInfoBean.setTraceStat("1");
                }
            } else {
                restoreSwitch(REQTYPE);
            }
        } else if (REQTYPE == RequestType.SET_ASD.code) {
            if (result.equals("OK")) {
                if (!cb_sound_detection.isChecked()) {
                    deviceInfoBean.setAsdStat("0");
                } else {
                    deviceInfoBean.setAsdStat("1");
                }
            } else {
                restoreSwitch(REQTYPE);
            }
        } else if (REQTYPE == RequestType.SET_BCD.code) {
            if (result.equals("OK")) {
                if (!cb_cry_detection.isChecked()) {
                    deviceInfoBean.setBcdStat("0");
                } else {
                    deviceInfoBean.setBcdStat("1");
                }
            } else {
                restoreSwitch(REQTYPE);
            }
        } else if (REQTYPE == RequestType.SET_ALARM_GRADE.code) {
            if (result.equals("OK")) {
                // The grade stored is the value picked in the dialog, as a string. For example, 2
                // becomes "2", which shows alarm_grade_02.
                deviceInfoBean.setAlarmGrade(select_alarm_grade + "");

                if (deviceInfoBean.getAlarmGrade().equals("1")) {
                    tv_AlarmGrade.setText(R.string.alarm_grade_01);
                } else if (deviceInfoBean.getAlarmGrade().equals("2")) {
                    tv_AlarmGrade.setText(R.string.alarm_grade_02);
                } else if (deviceInfoBean.getAlarmGrade().equals("3")) {
                    tv_AlarmGrade.setText(R.string.alarm_grade_03);
                }
            }
        } else if (REQTYPE == RequestType.SET_ALARM_TIME.code) {
            // A reply other than "OK" leaves the bean and label as they were, so the label keeps
            // the previously confirmed window.
            if (result.equals("OK")) {
                deviceInfoBean.setAlarmStartTime(newAlarmStartTime + "");
                deviceInfoBean.setAlarmEndTime(newAlarmEndTime + "");
                if (newAlarmStartTime == newAlarmEndTime) {
                    tv_AlarmTime.setText(R.string.alarm_all_day);
                } else {
                    // %02d pads single-digit hours: start 5 and end 18 give "05:00~18:00". This
                    // matches the format from initAlarmTime.
                    tv_AlarmTime.setText(String.format("%02d", newAlarmStartTime) + ":00" + "~" + String.format("%02d", newAlarmEndTime) + ":00");
                }
            }
        }


        // Runs after the per-type handling, whatever the request type. These known error results
        // also get a toast, and "NODEV" is matched ignoring case and surrounding spaces.
        if (result.equals("OFFLINE")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_offline));
        } else if (result.equals("ERROR")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
        } else if (result.trim().equalsIgnoreCase("NODEV")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_nodev));
        }

    }

    /**
     * requestCode identifies which setting failed. Only the five switch types are rolled back; for
     * grade and time nothing in the bean changed yet. The failure message is always shown, and a
     * null message shows as "null".
     */
    @Override
    public void requestFail(int code, String failMsg, int requestCode) {
        CustomProgress.closeprogress();
        restoreSwitch(requestCode);

        ToastAlone.showBigToast((Activity) mContext, failMsg+"");

    }

    /**
     * The bean is the source of truth: each switch is set to the last confirmed state, with null
     * or "0" meaning off for the four optional states. The flag is raised first because setChecked
     * calls the listener at once when the state changes, and lowered afterwards so later user taps
     * send requests again.
     */
    private void restoreSwitch(int requestType) {
        restoringSwitch = true;
        if (requestType == RequestType.SET_ALARM.code) {
            cb_alarm.setChecked(!deviceInfoBean.getAlarmStatus().equals("0"));
        } else if (requestType == RequestType.SET_ALARM_SOUND.code) {
            cb_alarmVoice.setChecked(deviceInfoBean.getAlarmSoundStatus() != null && !deviceInfoBean.getAlarmSoundStatus().equals("0"));
        } else if (requestType == RequestType.SET_TRACK.code) {
            cb_mobile_trace.setChecked(deviceInfoBean.getTraceStat() != null && !deviceInfoBean.getTraceStat().equals("0"));
        } else if (requestType == RequestType.SET_ASD.code) {
            cb_sound_detection.setChecked(deviceInfoBean.getAsdStat() != null && !deviceInfoBean.getAsdStat().equals("0"));
        } else if (requestType == RequestType.SET_BCD.code) {
            cb_cry_detection.setChecked(deviceInfoBean.getBcdStat() != null && !deviceInfoBean.getBcdStat().equals("0"));
        }
        restoringSwitch = false;
    }
}
