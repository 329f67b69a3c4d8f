/*
 * Shows and edits the settings of one camera device, which arrives as a serialized DeviceInfoBean
 * under "camera" together with a list position under "index". initViewsAndEvents fills every row
 * from the bean's string flags, where "1" usually means shown or on, and from user-level flags
 * that can defer to the device. A tap either opens a sub-screen whose returned bean rebuilds the
 * page, or opens a progress dialog and sends a request through ITHKDeviceSetManager. Replies come
 * back through requestSuccess and requestFail, which close that dialog and then write confirmed
 * values into the bean or roll back a checkbox. The bean goes back to the caller on back press or
 * after deletion, and a Handler re-polls SD card formatting every ten seconds until a final status
 * arrives.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.MD5Util;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：摄像机设置
 */
public class CameraSettingsActivity extends BaseActivity implements ITHKRequestListener {
    /**
     * Log tag used for the SD size trace in updateSdStatus.
     */
    private final String TAG = CameraSettingsActivity.class.getSimpleName();
    /**
     * Views injected by ButterKnife from activity_camera_settings: rl* rows are tap targets whose
     * visibility follows device or user flags, tv_* labels show current values, and cb_*
     * checkboxes send a request whenever their listener sees a change.
     */
    @BindView(R.id.rlAlarm)
    View rlAlarm;
    @BindView(R.id.rlVideo)
    View rlVideo;
    @BindView(R.id.rlLock)
    View rlLock;
    @BindView(R.id.rlAccount)
    View rlAccount;
    @BindView(R.id.rlChangeWifi)
    View rlChangeWifi;
    @BindView(R.id.rlWordMode)
    View rlWordMode;
    @BindView(R.id.rlUpload)
    View rlUpload;
    @BindView(R.id.btn_delete)
    Button btn_delete;
    @BindView(R.id.rlVoice)
    View rlVoice;
    @BindView(R.id.rlFormatSD)
    View rlFormatSD;
    @BindView(R.id.phoneCard_rl)
    View phoneCard_rl;
    @BindView(R.id.rlSetVolume)
    View rlSetVolume;
    @BindView(R.id.rlDayNight)
    View rlDayNight;
    @BindView(R.id.rlCamera)
    RelativeLayout rlCamera;
    @BindView(R.id.rl_syn_time_out)
    View rl_syn_time_out;
    @BindView(R.id.rl_season)
    View rl_season;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.rlSongList)
    View rlSongList;
    @BindView(R.id.rlTerminal)
    View rlTerminal;
    @BindView(R.id.img_camera)
    ImageView img_camera;
    @BindView(R.id.rlLed)
    View rlLed;
    @BindView(R.id.rlOsd)
    View rlOsd;
    @BindView(R.id.rlSleepMode)
    View rlSleepMode;
    @BindView(R.id.rlOrientation)
    View rlOrientation;
    @BindView(R.id.camera_info)
    TextView camera_info;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_lamp)
    TextView tv_lamp;
    @BindView(R.id.tv_orientation)
    TextView tv_orientation;
    @BindView(R.id.tv_lock)
    TextView tv_lock;
    @BindView(R.id.tv_wordMode)
    TextView tv_wordMode;
    @BindView(R.id.tv_sdStatus)
    TextView tv_sdStatus;
    @BindView(R.id.tv_NVR)
    TextView tv_NVR;
    @BindView(R.id.tv_FormatSD)
    TextView tv_FormatSD;
    @BindView(R.id.cb_led)
    CheckBox cb_led;
    @BindView(R.id.cb_vocie)
    CheckBox cb_vocie;
    @BindView(R.id.upload_tv)
    TextView upload_tv;
    @BindView(R.id.cb_osd)
    CheckBox cb_osd;
    @BindView(R.id.cb_Upload)
    CheckBox cb_Upload;
    @BindView(R.id.cb_sleep_mode)
    CheckBox cb_sleep_mode;
    @BindView(R.id.tv_syn_time_zone)
    TextView tv_syn_time_zone;
    @BindView(R.id.rl_NVR)
    View rl_NVR;
    @BindView(R.id.rlLamp)
    View rlLamp;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_alarm)
    TextView tv_alarm;
    @BindView(R.id.tv_season)
    TextView tv_season;
    @BindView(R.id.tv_day_night)
    TextView tv_day_night;
    @BindView(R.id.tv_video)
    TextView tv_video;

    /**
     * Device record being edited; requestSuccess updates it in place, onActivityResult replaces
     * it, and onBackPressed and a successful delete return it to the caller.
     */
    private DeviceInfoBean deviceInfoBean;
    /**
     * List position from the caller, passed on unchanged to AlarmSetActivity and VolumeSetActivity
     * and back in every result bundle.
     */
    private int index;
    private String devName;
    /**
     * Sends the device requests of this screen; this activity is registered as its listener, so
     * answers arrive in requestSuccess or requestFail keyed by RequestType codes.
     */
    private ITHKDeviceSetManager ithkDeviceSetManager;
    /**
     * Device id copied once at entry; the onClick handlers and checkSDCardFormat use this copy,
     * while the toggle setters read getSid from the current bean.
     */
    private String sid;
    private String mac;
    /**
     * Shown inside the password prompt text of the account, delete, NVR and format dialogs.
     */
    private String uid;
    private String token;
    /**
     * Short model code chosen in initViewsAndEvents and passed to InputWifiInfoActivity; several
     * raw types fold into one code, for example a type containing "y3" yields "y1".
     */
    private String type;
    private String umac;
    /**
     * SD card status, total and free space as strings, read from the bean at entry only; a bean
     * returned later by a sub-screen does not refresh them, so updateSdStatus keeps showing the
     * values from launch.
     */
    private String sdcardStatus;
    private String sdcardTotal;
    private String sdcardAvailable;
    /**
     * 1024³ = 1,073,741,824 still fits in an int, so the divisor in ByteConversionGB does not
     * overflow.
     */
    private final int GB = 1024 * 1024 * 1024;//定义GB的计算常量
    private final int MB = 1024 * 1024;//定义MB的计算常量
    private final int KB = 1024;//定义KB的计算常量
    /**
     * Parsed SD sizes; each stays 0 when its source string is null.
     */
    private float sdTotalFloat = 0;
    private float sdAvailabelFloat = 0;
    /**
     * Image resource for the model, first set on img_camera and then replaced with the generic
     * camera image that the flip dialog receives.
     */
    private int res_camera_img_id;

    /**
     * Reads the launch extras before the views are set up: the bean and index from the intent, the
     * session values from BaseApplication, and a snapshot of the SD fields. The extras must hold
     * "camera", since every later line dereferences the bean.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        index = extras.getInt("index");
        sid = deviceInfoBean.getSid();
        devName = deviceInfoBean.getName();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
        sdcardStatus = deviceInfoBean.getSdcardStatus();
        sdcardTotal = deviceInfoBean.getSdcardTotal();
        sdcardAvailable = deviceInfoBean.getSdcardAvailable();
    }

    @Override
    protected void initViewsAndEvents() {
        // A new manager is built and this activity registered as its listener every time this
        // method runs, including the rebuild from onActivityResult.
        ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
        ithkDeviceSetManager.setIthkRequestListener(this);
        setTitleString(R.string.camera_settings);
        // When either channel constant equals that channel name, the upload row label is replaced
        // by fixed English text instead of the layout's string.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
            upload_tv.setText("Upload Alarm Image");
        }
        // All rows share this activity as click listener; onClick tells them apart by view
        // identity.
        rlCamera.setOnClickListener(this);
        rlOrientation.setOnClickListener(this);
        rlAlarm.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        rlLock.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
        rlChangeWifi.setOnClickListener(this);
        rlWordMode.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        rl_syn_time_out.setOnClickListener(this);
        rl_NVR.setOnClickListener(this);
        rl_season.setOnClickListener(this);
        rlTerminal.setOnClickListener(this);
        rlLamp.setOnClickListener(this);
        rlFormatSD.setOnClickListener(this);
        rlSongList.setOnClickListener(this);
        phoneCard_rl.setOnClickListener(this);
        rlSetVolume.setOnClickListener(this);
        rlDayNight.setOnClickListener(this);
        // The title row shows the bean's current name, while devName keeps the name from launch
        // for UserAccountActivity.
        tv_name.setText(deviceInfoBean.getName());

        // Picks the model code and image by substring tests in this order, and the first match
        // wins: "q2s" gives "q2", any type starting with "z" gives "z1", and a type with none of
        // the keys falls back to "i2". Because "i1" is tested first, a type containing both "i1"
        // and "y1" maps to "i1".
        if (deviceInfoBean.getType().contains("i1")) {
            type = "i1";
            res_camera_img_id = R.mipmap.c_i1_off;
        } else if (deviceInfoBean.getType().contains("i2")) {
            type = "i2";
            res_camera_img_id = R.mipmap.c_i2_off;
        } else if (deviceInfoBean.getType().contains("q1")) {
            type = "q1";
            res_camera_img_id = R.mipmap.c_q1_off;
        } else if (deviceInfoBean.getType().contains("q2")) {
            type = "q2";
            res_camera_img_id = R.mipmap.c_q2_off;
        } else if (deviceInfoBean.getType().startsWith("z")) {
            type = "z1";
            res_camera_img_id = R.mipmap.c_z1_off;
        } else if (deviceInfoBean.getType().contains("y1")) {
            type = "y1";
            res_camera_img_id = R.mipmap.c_y1_off;
        } else if (deviceInfoBean.getType().contains("y2")) {
            type = "y2";
            res_camera_img_id = R.mipmap.c_y2;
        } else if (deviceInfoBean.getType().contains("c1")) {
            type = "c1";
            res_camera_img_id = R.mipmap.c_c1;
        } else if (deviceInfoBean.getType().contains("y3")) {
            type = "y1";
            res_camera_img_id = R.mipmap.c_y3;
        } else if (deviceInfoBean.getType().contains("y4")) {
            type = "y4";
            res_camera_img_id = R.mipmap.c_y4;
        } else {
            type = "i2";
            res_camera_img_id = R.mipmap.c_i2_off;
        }
        // The model image is set but hidden and camera_info is shown in its place; the id is then
        // swapped for the generic image used by the flip dialog.
        img_camera.setImageResource(res_camera_img_id);
        img_camera.setVisibility(View.GONE);
        camera_info.setVisibility(View.VISIBLE);
        res_camera_img_id = R.mipmap.c_camera;

        // LED row is visible only when showLED is "1", and its box is checked when ledStatus is
        // "1". Check states here are applied before the listeners further down are attached, so on
        // the first pass they send no request.
        if (deviceInfoBean.getShowLED().equals("1")) {
            rlLed.setVisibility(View.VISIBLE);
            if (deviceInfoBean.getLedStatus().equals("1")) {
                cb_led.setChecked(true);
            } else {
                cb_led.setChecked(false);
            }
        } else {
            rlLed.setVisibility(View.GONE);
        }

        // The OSD, sleep mode and plain visibility rows below treat a null flag like any value
        // other than "1" and hide the row.
        if (deviceInfoBean.getShowOsd() != null && deviceInfoBean.getShowOsd().equals("1")) {
            rlOsd.setVisibility(View.VISIBLE);
            if (deviceInfoBean.getOsdStat().equals("1")) {
                cb_osd.setChecked(true);
            } else {
                cb_osd.setChecked(false);
            }
        } else {
            rlOsd.setVisibility(View.GONE);
        }

        if (deviceInfoBean.getShowSleepMode() != null && deviceInfoBean.getShowSleepMode().equals("1")) {
            rlSleepMode.setVisibility(View.VISIBLE);
            if (deviceInfoBean.getSleepMode().equals("1")) {
                cb_sleep_mode.setChecked(true);
            } else {
                cb_sleep_mode.setChecked(false);
            }
        } else {
            rlSleepMode.setVisibility(View.GONE);
        }

        if (deviceInfoBean.getShowSetVolume() != null && deviceInfoBean.getShowSetVolume().equals("1")) {
            rlSetVolume.setVisibility(View.VISIBLE);
        } else {
            rlSetVolume.setVisibility(View.GONE);
        }

        if (deviceInfoBean.getShowDayNight() != null && deviceInfoBean.getShowDayNight().equals("1")) {
            rlDayNight.setVisibility(View.VISIBLE);
        } else {
            rlDayNight.setVisibility(View.GONE);
        }

        if (deviceInfoBean.getShowSet4G() != null && deviceInfoBean.getShowSet4G().equals("1")) {
            phoneCard_rl.setVisibility(View.VISIBLE);
        } else {
            phoneCard_rl.setVisibility(View.GONE);
        }

        // Upload and voice rows follow the same pattern: the row shows for "1" and the box mirrors
        // the stored status.
        if (deviceInfoBean.getShowDevUpload().equals("1")) {
            rlUpload.setVisibility(View.VISIBLE);
            if (deviceInfoBean.getUploadPicStatus().equals("1")) {
                cb_Upload.setChecked(true);
            } else {
                cb_Upload.setChecked(false);
            }
        } else {
            rlUpload.setVisibility(View.GONE);
        }

        if (deviceInfoBean.getShowSound().equals("1")) {
            rlVoice.setVisibility(View.VISIBLE);
            if (deviceInfoBean.getSoundLeadStatus().equals("1")) {
                cb_vocie.setChecked(true);
            } else {
                cb_vocie.setChecked(false);
            }
        } else {
            rlVoice.setVisibility(View.GONE);
        }
        // Flip stat "1" shows camera_down and anything else camera_up; the same mapping is
        // repeated after a successful SET_FLIP.
        if (deviceInfoBean.getFlipStat().equals("1")) {
            tv_orientation.setText(R.string.camera_down);
        } else {
            tv_orientation.setText(R.string.camera_up);
        }
        // Season "1" shows winter and any other value summer; a successful SET_SEASON flips this.
        if (deviceInfoBean.getSeason().equals("1")) {
            tv_season.setText(R.string.camera_season_winter);
        } else {
            tv_season.setText(R.string.camera_season_summer);
        }
        // For the alarm row the user-level flag decides first, and with "-1" the device's
        // showAlarm decides. If the user bean or its flag is null, or the value is none of the
        // three, the row keeps its layout visibility and tv_alarm is not filled.
        if (UserInfoBean.getInstance().getUserJsonBean() != null && UserInfoBean.getInstance().getUserJsonBean().getShowAlarm() != null) {//1：显示，0：不显示，-1：以设备为准
            if (UserInfoBean.getInstance().getUserJsonBean().getShowAlarm().equals("1")) {
                rlAlarm.setVisibility(View.VISIBLE);
                initAlarmTime(deviceInfoBean.getAlarmStatus(), deviceInfoBean.getAlarmStartTime(), deviceInfoBean.getAlarmEndTime());
            } else if (UserInfoBean.getInstance().getUserJsonBean().getShowAlarm().equals("0")) {
                rlAlarm.setVisibility(View.GONE);
            } else if (UserInfoBean.getInstance().getUserJsonBean().getShowAlarm().equals("-1")) {
                if (deviceInfoBean.getShowAlarm().equals("1")) {
                    rlAlarm.setVisibility(View.VISIBLE);
                    initAlarmTime(deviceInfoBean.getAlarmStatus(), deviceInfoBean.getAlarmStartTime(), deviceInfoBean.getAlarmEndTime());
                } else {
                    rlAlarm.setVisibility(View.GONE);
                }
            }
        }

        // initLampTime formats the lamp schedule only when the row is shown.
        if (deviceInfoBean.getShowLamp().equals("1")) {
            rlLamp.setVisibility(View.VISIBLE);
            initLampTime(deviceInfoBean.getLampStatus(), deviceInfoBean.getLampStartTime(), deviceInfoBean.getLampEndTime());
        } else {
            rlLamp.setVisibility(View.GONE);
        }

        // Local storage summary: storeStatus "0" shows not open; otherwise definition "1", "2" or
        // "3" picks smooth, SD or HD, and any other definition leaves the text unchanged.
        if (deviceInfoBean.getShowLocalStore().equals("1")) {
            rlVideo.setVisibility(View.VISIBLE);
            if (deviceInfoBean.getStoreStatus().equals("0")) {
                tv_video.setText(R.string.camera_not_open);
            } else {
                if (deviceInfoBean.getDefinition().equals("1")) {
                    tv_video.setText(R.string.camera_open_smooth);
                } else if (deviceInfoBean.getDefinition().equals("2")) {
                    tv_video.setText(R.string.camera_open_sd);
                } else if (deviceInfoBean.getDefinition().equals("3")) {
                    tv_video.setText(R.string.camera_open_hd);
                }
            }
        } else {
            rlVideo.setVisibility(View.GONE);
        }

        // Lock text covers "1", "0" and "-1"; any other value leaves the label as laid out.
        if (deviceInfoBean.getLock().equals("1")) {
            tv_lock.setText(R.string.camera_lock_open);
        } else if (deviceInfoBean.getLock().equals("0")) {
            tv_lock.setText(R.string.camera_lock_not_open);
        } else if (deviceInfoBean.getLock().equals("-1")) {
            tv_lock.setText(R.string.camera_none);
        }

        // Work mode: offlineModelStatus "0" shows the Wi-Fi mode text and any other value the
        // non-Wi-Fi text.
        if (deviceInfoBean.getShowOffLineModel().equals("1")) {
            rlWordMode.setVisibility(View.VISIBLE);
            if (deviceInfoBean.getOfflineModelStatus().equals("0")) {
                tv_wordMode.setText(R.string.camera_wifi_mode);
            } else {
                tv_wordMode.setText(R.string.camera_not_wifi_mode);
            }
        } else {
            rlWordMode.setVisibility(View.GONE);
        }
        // A null time zone or RTSP password shows as empty text rather than "null".
        tv_syn_time_zone.setText(deviceInfoBean.getTimeZone() != null ? deviceInfoBean.getTimeZone() : "");
        tv_NVR.setText(deviceInfoBean.getRtspPassword() != null ? deviceInfoBean.getRtspPassword() : "");

        // Each toggle calls its setter with the new state; requestSuccess detaches and reattaches
        // these same listeners when it must roll a box back.
        cb_led.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLedStatus(isChecked);
            }
        });

        cb_osd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setOsd(b);
            }
        });

        cb_sleep_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setSleepMode(b);
            }
        });

        cb_Upload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setUploadStatus(isChecked);
            }
        });

        cb_vocie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setVoiceStatus(isChecked);
            }
        });

        // Flip and NVR rows show only for "1".
        if (deviceInfoBean.getShowFlipStat().equals("1")) {
            rlOrientation.setVisibility(View.VISIBLE);
        } else {
            rlOrientation.setVisibility(View.GONE);
        }

        if (deviceInfoBean.getShowRtspPassword().equals("1")) {
            rl_NVR.setVisibility(View.VISIBLE);
        } else {
            rl_NVR.setVisibility(View.GONE);
        }

        //1：显示，0：不显示，-1：以设备为准
        if (UserInfoBean.getInstance().getUserJsonBean().getShowSetTime().equals("1")) {
            rl_syn_time_out.setVisibility(View.VISIBLE);
        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSetTime().equals("0")) {
            rl_syn_time_out.setVisibility(View.GONE);
        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSetTime().equals("-1")) {
            // With a user flag of "-1" the device's showSetTime decides; a user flag outside the
            // three values leaves the row as laid out.
            if (deviceInfoBean.getShowSetTime().equals("1")) {
                rl_syn_time_out.setVisibility(View.VISIBLE);
            } else {
                rl_syn_time_out.setVisibility(View.GONE);
            }
        }

        // The Wi-Fi change row shows only when the device flag is "1".
        if (deviceInfoBean.getShowChangeWifi().equals("1")) {
            rlChangeWifi.setVisibility(View.VISIBLE);
        } else {
            rlChangeWifi.setVisibility(View.GONE);
        }

        //1：显示，0：不显示，-1：以设备为准
        if (UserInfoBean.getInstance().getUserJsonBean().getShowSetSeason().equals("1")) {
            rl_season.setVisibility(View.VISIBLE);
        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSetSeason().equals("0")) {
            rl_season.setVisibility(View.GONE);
        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSetSeason().equals("-1")) {
            if (deviceInfoBean.getShowSetSeason().equals("1")) {
                rl_season.setVisibility(View.VISIBLE);
            } else {
                rl_season.setVisibility(View.GONE);
            }
        }

        // Terminal list row shows only for "1".
        if (deviceInfoBean.getShowTerminal().equals("1")) {
            rlTerminal.setVisibility(View.VISIBLE);
        } else {
            rlTerminal.setVisibility(View.GONE);
        }

        if (deviceInfoBean.getShowSongList().equals("1")) {
            rlSongList.setVisibility(View.VISIBLE);
        } else {
            rlSongList.setVisibility(View.GONE);
        }

        // Whatever getShowSongList returned, the song list row ends hidden here.
        rlSongList.setVisibility(View.GONE);

        // An init value of 0 hides the rows listed here after their own flags were applied, so
        // this block wins over them; updateSdStatus runs afterwards and can still make rlFormatSD
        // visible.
        if (deviceInfoBean.getInit() == 0) {
            rlOrientation.setVisibility(View.GONE);
            rlLock.setVisibility(View.GONE);
            rlAccount.setVisibility(View.GONE);
            rlAlarm.setVisibility(View.GONE);
            rlFormatSD.setVisibility(View.GONE);
            rl_syn_time_out.setVisibility(View.GONE);
            rl_season.setVisibility(View.GONE);
            findViewById(R.id.rlSDCard).setVisibility(View.GONE);
        }
        updateSdStatus();
    }

    /**
     * Fills the SD card line from the status captured at entry: "1" shows free and total space, a
     * usage bar and, when allowed, the format row with a status query; "0" shows no card; null or
     * any other value shows unknown and hides the bar and format row.
     */
    private void updateSdStatus() {
        if (sdcardStatus != null && sdcardStatus.equals("1")) {
            if (sdcardTotal != null) {
                sdTotalFloat = Float.parseFloat(sdcardTotal);
            }
            if (sdcardAvailable != null) {
                sdAvailabelFloat = Float.parseFloat(sdcardAvailable);
            }
            Log.i(TAG, "sdTotalFloat->" + sdTotalFloat);
            String sdAvailable = ByteConversionGB(sdAvailabelFloat);
            String sdTotal = ByteConversionGB(sdTotalFloat);
            // Percentage used, truncated toward zero: a 32 GB total with 8 GB free gives (32 − 8)
            // / 32 × 100 = 75. With total and free both 0 the division gives NaN and the int cast
            // yields 0.
            int a = (int) ((sdTotalFloat - sdAvailabelFloat) / sdTotalFloat * 100);
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(a);
            tv_sdStatus.setText(getString(R.string.dev_info_sd_status_size, sdAvailable, sdTotal));

            // The format row appears only for a present card when showSetSDCardFormat is "1";
            // checkSDCardFormat then asks the device for its current format state so tv_FormatSD
            // reflects it.
            if (deviceInfoBean.getShowSetSDCardFormat().equals("1")) {
                rlFormatSD.setVisibility(View.VISIBLE);
                checkSDCardFormat();
            } else {
                rlFormatSD.setVisibility(View.GONE);
            }

        } else if (sdcardStatus != null && sdcardStatus.equals("0")) {
            tv_sdStatus.setText(R.string.dev_info_sd_status_empty);
            progress.setVisibility(View.GONE);
            rlFormatSD.setVisibility(View.GONE);
        } else {
            tv_sdStatus.setText(R.string.dev_info_sd_status_unknow);
            progress.setVisibility(View.GONE);
            rlFormatSD.setVisibility(View.GONE);
        }
    }

    //换算成GB
    private String ByteConversionGB(float KSize) {
        // Divides by GB, rounds to two decimals and appends "GB": 1,610,612,736 gives 1.5 and
        // "1.5GB", while 3,221,225,472 gives "3.0GB". Math.round on a float returns an int, and
        // dividing by 100.0 turns it back into a double, which prints "3.0" rather than "3.00".
        return Math.round(KSize / GB * 100) / 100.0 + "GB";
    }

    /**
     * Only sends the query; the reply is handled in the CHECK_SDCARD_FORMAT branch of
     * requestSuccess, which may schedule the next call through handler.
     */
    private void checkSDCardFormat() {
        ithkDeviceSetManager.checkSDCardFormat(sid);
    }

    /**
     * Opens a progress dialog with an on/off message and sends "on" or "off". When the reply
     * arrives the dialog is closed, and requestSuccess confirms the checkbox or rolls it back.
     */
    private void setLedStatus(boolean t) {
        String sid = deviceInfoBean.getSid();
        String led;
        if (t) {
            CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.camera_led) + "…");
            led = "on";
        } else {
            CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.camera_led) + "…");
            led = "off";
        }
        ithkDeviceSetManager.setLedStatus(sid, led);
    }

    /**
     * Same flow as setLedStatus for the OSD setting, sent through setOsd and answered with
     * SET_OSD.
     */
    private void setOsd(boolean t) {
        String sid = deviceInfoBean.getSid();
        String led;
        if (t) {
            CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.osd) + "…");
            led = "on";
        } else {
            CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.osd) + "…");
            led = "off";
        }
        ithkDeviceSetManager.setOsd(sid, led);
    }

    /**
     * Same flow for sleep mode, answered with SET_SLEEP_MODE.
     */
    private void setSleepMode(boolean t) {
        String sid = deviceInfoBean.getSid();
        String led;
        if (t) {
            CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.sleep_mode) + "…");
            led = "on";
        } else {
            CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.sleep_mode) + "…");
            led = "off";
        }
        ithkDeviceSetManager.setSleepMode(sid, led);
    }

    /**
     * Same flow for upload; the progress text here holds only the on/off word, without a feature
     * name.
     */
    private void setUploadStatus(boolean t) {
        String sid = deviceInfoBean.getSid();
        String led;
        if (t) {
            CustomProgress.openprogress(mContext, getString(R.string.on) + "…");
            led = "on";
        } else {
            CustomProgress.openprogress(mContext, getString(R.string.off) + "…");
            led = "off";
        }
        ithkDeviceSetManager.setUploadStatus(sid, led);
    }

    /**
     * Same flow for the voice setting, sent through setVoice and answered with SET_VOICE.
     */
    private void setVoiceStatus(boolean t) {
        String sid = deviceInfoBean.getSid();
        String led;
        if (t) {
            CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.camera_voice) + "…");
            led = "on";
        } else {
            CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.camera_voice) + "…");
            led = "off";
        }
        ithkDeviceSetManager.setVoice(sid, led);
    }

    /**
     * Builds the lamp label from the status and the start/end hour strings. Status "0" shows not
     * open; equal start and end strings, or both null, show all day; otherwise "8" and "20" give
     * "08:00~20:00". A null or empty status leaves tv_lamp untouched.
     */
    private void initLampTime(String LampStatus, String LampStartTime, String LampEndTime) {
        int startTime = 0;
        int endTime = 0;
        // Both parses share one try, so a non-numeric start also skips parsing the end, and both
        // hours stay 0.
        try {
            if (LampStartTime != null && !LampStartTime.equals(""))
                startTime = Integer.parseInt(LampStartTime);
            if (LampEndTime != null && !LampEndTime.equals(""))
                endTime = Integer.parseInt(LampEndTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hours below 10 get a leading zero so both sides print with two digits.
        String mStart = startTime < 10 ? "0" + startTime : startTime + "";
        String mEnd = endTime < 10 ? "0" + endTime : endTime + "";

        if (LampStatus != null && !LampStatus.equals("")) {
            if (LampStatus.equals("0")) {
                tv_lamp.setText(R.string.camera_not_open);
            } else {
                // The all-day test compares the raw strings, so "8" and "08" count as different
                // and produce "08:00~08:00".
                if (LampStartTime == null ? LampEndTime == null : LampStartTime.equals(LampEndTime)) {
                    tv_lamp.setText(R.string.alarm_all_day);
                } else {
                    tv_lamp.setText(mStart + ":00" + "~" + mEnd + ":00");
                }
            }
        }
    }

    /**
     * Same rules as initLampTime, writing to tv_alarm; called only when the alarm row is made
     * visible.
     */
    private void initAlarmTime(String alarmStatus, String alarmStartTime, String alarmEndTime) {
        int startTime = 0;
        int endTime = 0;
        try {
            if (alarmStartTime != null && !alarmStartTime.equals(""))
                startTime = Integer.parseInt(alarmStartTime);
            if (alarmEndTime != null && !alarmEndTime.equals(""))
                endTime = Integer.parseInt(alarmEndTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mStart = startTime < 10 ? "0" + startTime : startTime + "";
        String mEnd = endTime < 10 ? "0" + endTime : endTime + "";

        if (alarmStatus != null && !alarmStatus.equals("")) {
            if (alarmStatus.equals("0")) {
                tv_alarm.setText(R.string.camera_not_open);
            } else {
                if (alarmStartTime == null ? alarmEndTime == null : alarmStartTime.equals(alarmEndTime)) {
                    tv_alarm.setText(R.string.alarm_all_day);
                } else {
                    tv_alarm.setText(mStart + ":00" + "~" + mEnd + ":00");
                }
            }
        }
    }

    /**
     * Reports that this screen needs no EventBus binding, and hasEventComming below does nothing.
     */
    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    /**
     * Dispatches taps by comparing v with each bound field, each in its own if. Sub-screens opened
     * with request code 0 hand back an updated bean that onActivityResult uses to rebuild the
     * page; the time zone screen uses 10000 instead.
     */
    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed so the bean is returned to the caller.
        if (v == imgbtnBack) {
            onBackPressed();
        }
        if (v == rlCamera) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(CameraInfoActivity.class, 0, bundle);
        }
        if (v == rlOrientation) {
            // The dialog starts from the stored flip stat and shows the generic camera image; the
            // chosen value is sent as a string, and SET_FLIP in requestSuccess updates the bean.
            MyDialog.dialogFlipstat(mContext, deviceInfoBean.getFlipStat(), res_camera_img_id, getString(R.string.ok), new MyDialog.DialogFlipstatListener() {
                @Override
                public void rightOnclick(int flipstat) {
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    ithkDeviceSetManager.setFlip(sid, flipstat + "");
                }

                @Override
                public void dismiss() {
                }
            });
        }
        if (v == rlAlarm) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            bundle.putInt("index", index);
            readyGoForResult(AlarmSetActivity.class, 0, bundle);
        }
        if (v == rlSetVolume) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            bundle.putInt("index", index);
            readyGoForResult(VolumeSetActivity.class, 0, bundle);
        }
        if (v == rlLamp) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(LampActivity.class, 0, bundle);
        }
        if (v == rlVideo) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(VideoSetActivity.class, 0, bundle);
        }
        if (v == rlLock) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(LockSetupActivity.class, 0, bundle);
        }
        if (v == rlAccount) {
            // Password gate: the trimmed input is hashed with MD5Util and compared with the stored
            // "user_pass". Only on a match is the dialog closed and the bound user list requested,
            // and that reply opens UserAccountActivity. A mismatch keeps the dialog open and shows
            // an error toast.
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.dev_info_input_login_pass, uid), getString(R.string.login_pass_hint), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {

                @Override
                public void rightOnclick(EditText editText, Dialog mDialog) {
                    String userPass = SpUtil.getShareData("user_pass");
                    String MD5pass = MD5Util.md5(editText.getText().toString().trim());
                    if (userPass.equals(MD5pass)) {
                        mDialog.dismiss();
                        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                        ithkDeviceSetManager.bindUserList(sid);
                    } else {
                        ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
                    }
                }

                @Override
                public void leftOnclick() {
                }

                @Override
                public void dismiss() {
                }
            });
        }
        // Calls BaseAppManager clear, then starts InputWifiInfoActivity with readyGo, passing only
        // the model code and not the bean.
        if (v == rlChangeWifi) {
            BaseAppManager.getInstance().clear();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            readyGo(InputWifiInfoActivity.class, bundle);
        }
        if (v == rlWordMode) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(WorkModeActivity.class, 0, bundle);
        }
        if (v == btn_delete) {
            // Same password gate as the account row; the hashed password goes with the delete
            // request, and the DELETE_DEV reply finishes this screen.
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.dev_info_input_login_pass, uid), getString(R.string.login_pass_hint), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {

                @Override
                public void rightOnclick(EditText editText, Dialog mDialog) {
                    String userPass = SpUtil.getShareData("user_pass");
                    String MD5pass = MD5Util.md5(editText.getText().toString().trim());
                    if (userPass.equals(MD5pass)) {
                        mDialog.dismiss();
                        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                        ithkDeviceSetManager.deleteDev(sid, MD5pass);
                    } else {
                        ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
                    }
                }

                @Override
                public void leftOnclick() {
                }

                @Override
                public void dismiss() {
                }
            });
        }
        if (v == rl_syn_time_out) {
            // The time zone picker uses request code 10000, which onActivityResult handles by
            // sending setTime instead of rebuilding.
            readyGoForResult(TimeZoneActivity.class, 10000);
        }
        if (v == rl_season) {
            // The season dialog starts from the stored value and its int choice is sent with
            // setSenson; the bean is flipped only when SET_SEASON replies OK.
            MyDialog.dialogSeason(mContext, deviceInfoBean.getSeason(), getString(R.string.ok), new MyDialog.DialogFlipstatListener() {
                @Override
                public void rightOnclick(int season) {
                    HashMap<String, String> mHashMap = new HashMap<>();
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    ithkDeviceSetManager.setSenson(sid, season);
                }

                @Override
                public void dismiss() {
                }
            });
        }
        if (v == rl_NVR) {
            // After the password check the hash goes to NVRPassWordActivity along with the bean;
            // this branch does not dismiss the password dialog itself.
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.dev_info_input_login_pass, uid), getString(R.string.login_pass_hint), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {
                @Override
                public void rightOnclick(EditText editText, Dialog dialog) {
                    String userPass = SpUtil.getShareData("user_pass");
                    String MD5pass = MD5Util.md5(editText.getText().toString().trim());
                    if (userPass.equals(MD5pass)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("camera", deviceInfoBean);
                        bundle.putSerializable("pass", MD5pass);
                        readyGoForResult(NVRPassWordActivity.class, 0, bundle);
                    } else {
                        ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
                    }
                }

                @Override
                public void leftOnclick() {
                }

                @Override
                public void dismiss() {
                }
            });
        }
        if (v == rlTerminal) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(TerminalListActivity.class, 0, bundle);
        }
        if (v == rlFormatSD) {
            // Formatting takes two steps: a correct password opens a confirmation, and only its
            // right button closes the password dialog and sends the format request with the hash.
            // The reply starts status polling in requestSuccess.
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.dev_info_input_login_pass, uid), getString(R.string.login_pass_hint), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {
                @Override
                public void rightOnclick(EditText editText, final Dialog dialog) {
                    String userPass = SpUtil.getShareData("user_pass");
                    final String MD5pass = MD5Util.md5(editText.getText().toString().trim());
                    if (userPass.equals(MD5pass)) {
                        MyDialog.dialog2Btn(mContext, getString(R.string.camera_format_tip), getString(R.string.cancel), getString(R.string.camera_format_sd_start), new MyDialog.Dialog2Listener() {

                            @Override
                            public void rightOnclick() {
                                dialog.dismiss();
                                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                                ithkDeviceSetManager.setSDCardFormat(sid, MD5pass);
                            }

                            @Override
                            public void leftOnclick() {
                            }

                            @Override
                            public void dismiss() {
                            }
                        });
                    } else {
                        ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
                    }
                }

                @Override
                public void leftOnclick() {
                }

                @Override
                public void dismiss() {
                }
            });
        }
        if (v == rlSongList) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(SongListActivity.class, 0, bundle);
        }
        // Day/night settings are edited in DayNightActivity, whose returned bean rebuilds this
        // page.
        if (v == rlDayNight) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            readyGoForResult(DayNightActivity.class, 0, bundle);
        }

    }

    /**
     * Puts the possibly updated bean and the index on the launching intent with RESULT_OK, then
     * finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera", deviceInfoBean);
        bundle.putInt("index", index);
        setResult(RESULT_OK, getIntent().putExtras(bundle));
        this.finish();
    }

    /**
     * Called by the manager for each answered request. It closes the progress dialog first and
     * handles the reply by RequestType code. At the end it shows a toast for OFFLINE, ERROR, NODEV
     * or ERRORPSD, whatever the code was.
     */
    @Override
    public void requestSuccess(String flag, String json, int code, Object params) {
        CustomProgress.closeprogress();
        // For each of the five toggles, an OK reply stores the checkbox state in the bean as "1"
        // or "0". OFFLINE, NODEV or ERROR reverts the box; the listener is removed first so the
        // revert sends no new request, then attached again. Any other flag leaves both box and
        // bean unchanged.
        if (code == RequestType.SET_LED.code) {
            if (flag.equals("OK")) {
                if (cb_led.isChecked())
                    deviceInfoBean.setLedStatus("1");
                else
                    deviceInfoBean.setLedStatus("0");
            } else if (flag.equals("OFFLINE") || flag.trim().equalsIgnoreCase("NODEV") || flag.equals("ERROR")) {
                cb_led.setOnCheckedChangeListener(null);
                if (cb_led.isChecked()) {
                    cb_led.setChecked(false);
                } else
                    cb_led.setChecked(true);
                cb_led.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setLedStatus(isChecked);
                    }
                });
            }
        } else if (code == RequestType.SET_OSD.code) {
            if (flag.equals("OK")) {
                if (cb_osd.isChecked())
                    deviceInfoBean.setOsdStat("1");
                else
                    deviceInfoBean.setOsdStat("0");
            } else if (flag.equals("OFFLINE") || flag.trim().equalsIgnoreCase("NODEV") || flag.equals("ERROR")) {
                cb_osd.setOnCheckedChangeListener(null);
                if (cb_osd.isChecked()) {
                    cb_osd.setChecked(false);
                } else
                    cb_osd.setChecked(true);
                cb_osd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        setOsd(b);
                    }
                });
            }
        } else if (code == RequestType.SET_SLEEP_MODE.code) {
            if (flag.equals("OK")) {
                if (cb_sleep_mode.isChecked())
                    deviceInfoBean.setSleepMode("1");
                else
                    deviceInfoBean.setSleepMode("0");
            } else if (flag.equals("OFFLINE") || flag.trim().equalsIgnoreCase("NODEV") || flag.equals("ERROR")) {
                cb_sleep_mode.setOnCheckedChangeListener(null);
                if (cb_sleep_mode.isChecked()) {
                    cb_sleep_mode.setChecked(false);
                } else
                    cb_sleep_mode.setChecked(true);
                cb_sleep_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        setSleepMode(b);
                    }
                });
            }
        } else if (code == RequestType.SET_DEV_UPLOAD.code) {
            if (flag.equals("OK")) {
                if (cb_Upload.isChecked())
                    deviceInfoBean.setUploadPicStatus("1");
                else
                    deviceInfoBean.setUploadPicStatus("0");
            } else if (flag.equals("OFFLINE") || flag.trim().equalsIgnoreCase("NODEV") || flag.equals("ERROR")) {
                cb_Upload.setOnCheckedChangeListener(null);
                if (cb_Upload.isChecked()) {
                    cb_Upload.setChecked(false);
                } else
                    cb_Upload.setChecked(true);
                cb_Upload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setUploadStatus(isChecked);
                    }
                });
            }
        } else if (code == RequestType.SET_VOICE.code) {
            if (flag.equals("OK")) {
                if (cb_vocie.isChecked())
                    deviceInfoBean.setSoundLeadStatus("1");
                else
                    deviceInfoBean.setSoundLeadStatus("0");
            } else if (flag.equals("OFFLINE") || flag.trim().equalsIgnoreCase("NODEV") || flag.equals("ERROR")) {
                cb_vocie.setOnCheckedChangeListener(null);
                if (cb_vocie.isChecked()) {
                    cb_vocie.setChecked(false);
                } else
                    cb_vocie.setChecked(true);
                cb_vocie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setVoiceStatus(isChecked);
                    }
                });
            }
        } else if (code == RequestType.SET_FLIP.code) {
            // The bean's flip stat is toggled between "0" and "1" rather than set from the value
            // the dialog sent; a stored "1" becomes "0" and shows camera_up.
            if (flag.equals("OK")) {
                if (deviceInfoBean.getFlipStat().equals("0"))
                    deviceInfoBean.setFlipStat("1");
                else
                    deviceInfoBean.setFlipStat("0");

                if (deviceInfoBean.getFlipStat().equals("1")) {
                    tv_orientation.setText(R.string.camera_down);
                } else {
                    tv_orientation.setText(R.string.camera_up);
                }
            }
        } else if (code == RequestType.BIND_USER_LIST.code) {
            // The reply JSON is parsed into a SolrinorJsonBean and passed under "camera" together
            // with sid and the name from launch; the flag is not checked here, and readyGo expects
            // no result.
            SolrinorJsonBean mSolrinorJsonBean = JSON.parseObject(json, SolrinorJsonBean.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", mSolrinorJsonBean);
            bundle.putString("sid", sid);
            bundle.putString("name", devName);
            readyGo(UserAccountActivity.class, bundle);
        } else if (code == RequestType.DELETE_DEV.code) {
            // OK and NODEV both end with delete=true in the result; the early return skips the
            // final toasts, so no NODEV toast appears in this case.
            if (flag.equals("OK") || flag.trim().equalsIgnoreCase("NODEV")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera", deviceInfoBean);
                bundle.putInt("index", index);
                bundle.putBoolean("delete", true);
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                this.finish();
                return;
            }
        } else if (code == RequestType.SET_TIME.code) {
            // The new zone was already written into the bean in onActivityResult; OK only confirms
            // it and refreshes the label.
            if (flag.equals("OK")) {
                Toast.makeText(mContext, R.string.set_succeed, Toast.LENGTH_SHORT).show();
                tv_syn_time_zone.setText(deviceInfoBean.getTimeZone() != null ? deviceInfoBean.getTimeZone() : "");
            }
        } else if (code == RequestType.SET_SEASON.code) {
            if (flag.equals("OK")) {
                Toast.makeText(mContext, R.string.set_succeed, Toast.LENGTH_SHORT).show();
                // Like flip, the season is toggled from the stored value: "0" becomes "1" with the
                // winter text, anything else becomes "0" with summer.
                if (deviceInfoBean.getSeason().equals("0")) {
                    deviceInfoBean.setSeason("1");
                    tv_season.setText(R.string.camera_season_winter);
                } else {
                    deviceInfoBean.setSeason("0");
                    tv_season.setText(R.string.camera_season_summer);
                }
            }
        } else if (code == RequestType.SET_SDCARD_FORMAT.code) {
            if (flag.equals("OK")) {
                // Any queued poll is removed before querying right away, so only one poll chain
                // runs.
                handler.removeMessages(0);
                checkSDCardFormat();
            }
        } else if (code == RequestType.CHECK_SDCARD_FORMAT.code) {
            // SUCCESS, TIMEOUT and FAIL set a final label and schedule nothing, which ends the
            // polling; FORMATING shows progress and queues the next check 10 s later.
            if (flag.equals("SUCCESS")) {
                tv_FormatSD.setText(getString(R.string.sd_format_success));
            } else if (flag.equals("FORMATING")) {
                try {
                    // The reply holds an "info" field whose value is itself JSON text, and
                    // fomatPercent is read from that inner object. If parsing fails the label
                    // keeps its old text, but the next poll is still queued.
                    JSONObject jsonObjectt = new JSONObject(json);
                    JSONObject jsonObject = new JSONObject(jsonObjectt.optString("info"));
                    String fomatPercent = jsonObject.optString("fomatPercent");
                    tv_FormatSD.setText(getString(R.string.camera_format_sd_status, fomatPercent));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessageDelayed(0, 10 * 1000);
            } else if (flag.equals("TIMEOUT")) {
                tv_FormatSD.setText(getString(R.string.sd_format_timeout));
            } else if (flag.equals("FAIL")) {
                tv_FormatSD.setText(getString(R.string.sd_format_fail));
            }
        }

        // OFFLINE and ERROR must match exactly, while NODEV and ERRORPSD ignore case and
        // surrounding spaces.
        if (flag.equals("OFFLINE"))
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_offline));
        else if (flag.equals("ERROR"))
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
        else if (flag.trim().equalsIgnoreCase("NODEV"))
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_nodev));
        else if (flag.trim().equalsIgnoreCase("ERRORPSD"))
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.login_psd_error));
    }

    /**
     * Ignores results other than RESULT_OK. Code 10000 reads "timeZone", stores it in the bean
     * before the device answers, and sends setTime with the zone first and sid second. Any other
     * code replaces the bean with the returned "camera" and runs initViewsAndEvents again to
     * redraw every row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                CustomProgress.openprogress(mContext, "");
                Bundle bundle = data.getExtras();
                String timeZone = bundle.getString("timeZone");

                deviceInfoBean.setTimeZone(timeZone);
                String sid = deviceInfoBean.getSid();
                ithkDeviceSetManager.setTime(timeZone, sid);
            } else {
                Bundle bundle = data.getExtras();
                deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("camera");
                initViewsAndEvents();
            }
        }
    }

    /**
     * Closes the progress dialog and shows msg; concatenating with "" turns a null msg into the
     * text "null".
     */
    @Override
    public void requestFail(int code, String msg, int requestCode) {
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, msg + "");
    }

    /**
     * Layout that the bound fields above are looked up in.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_camera_settings;
    }

    /**
     * Returns null, so no view is given as loading target.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Clears every queued message so a pending format poll cannot fire after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Polls the SD card format progress again
    private Handler handler = new Handler() {

        // Handles only what 0, and each such message sends one more format status query. The
        // Handler is built with the no-argument constructor while the activity is constructed, so
        // it runs on that thread's looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                checkSDCardFormat();
            }
        }
    };

}
