/*
 * Runs the live-view screen for a camera picked from the user's device list. Entry is first gated
 * by a device lock: a drawn pattern, then the account password once the pattern attempts run out.
 * After that it lays out up to four video panes, with portrait control bars and landscape popup
 * windows. onCreate reads the launch extras and picks initLockView or initVideoView; the video
 * path goes through initData, which binds every view and popup, to getVideoRequest, which builds
 * deviceInfoBeansAll and assigns devices to the four VideoWallBean panes. The pane in focus is
 * tracked by currentVideoIndex, videoWallBean_temp and controlUDPSocket, and every command (audio,
 * talk, bit rate, direction, recording, screenshots) goes through them. Server replies arrive in
 * requestSuccess, stream events in MyHandleMessage, and local timers and results in the private
 * handler, while popups hide on a five-second timer that each interaction restarts.
 */
package com.solrinor.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.solrinor.adapter.MyExpandableListView2;
import com.solrinor.bean.AlbumListBean;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.SongListBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.sdk.R;
import com.solrinor.constants.HttpConstants;
import com.solrinor.constants.SpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.log.Log;
import com.solrinor.mediaVideo.MyMatrixState;
import com.solrinor.utils.CheckNatType;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.MyTool;
import com.solrinor.utils.NetChannelUtils;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.SpUtil;
import com.solrinor.utils.StorageUtil;
import com.solrinor.utils.ToastAlone;
import com.solrinor.utils.VersionComparison;
import com.camera.widgets.ChoiceBorderView;
import com.solrinor.widgets.LockPatternView;
import com.solrinor.widgets.MarqueeTextView;
import com.solrinor.widgets.RockerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/*
 * 视频主控制类
 * */
public class ControlActivity extends MediaActivity implements View.OnClickListener, LockPatternView.OnPatternListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Used both as the log tag and as the request tag passed to ServiceApI with every POST this
     * activity makes.
     */
    private static final String TAG = ControlActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before a posted HIDE_CONTROLER message hides the control popups;
     * hideControllerDelay restarts this countdown on every interaction.
     */
    private static final int TIME = 5000;// 5秒
    private static final int Start_Media = 4;

    /**
     * The four pane containers. switchVideoWallWindows shows all of them in wall mode, or only the
     * one matching currentVideoIndex otherwise.
     */
    private View video_rl_1, video_rl_2, video_rl_3, video_rl_4;
    /**
     * Song controls, enabled by controlStatusChange only while the selected pane plays;
     * play_song_meun_ll is the row holding them and is shown when the device allows a song list.
     */
    private View play_song_btn, stop_song_btn, cir_song_btn, random_song_btn, song_time_btn, song_list_btn,
            play_song_meun_ll;
    private UserInfoBean userInfoBeans;
    private String titleName;
    private ImageView alarm_back_img;
    private Button btn_ok, btn_login;
    private View btnBack;
    private ChoiceBorderView choiceBorderView;
    private EditText edtUserName, edtUserPass;
    /**
     * lockPsd is compared with the keyed hash of a drawn pattern in onPatternDetected.
     * publicStatus comes from the launch extras and is read with equals in several layout and
     * popup methods, so the caller has to supply it; the value "1" selects the top controller
     * popup and hides the portrait control bar.
     */
    private String alarm, lockPsd, publicStatus;
    private LockPatternView lockPatternView;
    private TextView tvLockTip, time_v_rt_txt;
    /**
     * Account-password attempts left on the lock screen. Each wrong password takes one, and
     * reaching zero logs the user out instead of clearing the lock.
     */
    private int loginErrorCount = 3;
    private RelativeLayout rlLoginParent;
    private View parent;
    private View titleView;
    private String sid;

    private TextView txtSid;
    private ImageView fullImg_H, voiceImg_H, voiceImg_V, screenshotImg_H, screenshotImg_V, recordVideo_VB_V,
            recordVideo_VB_H, pushTalkMicImg_H, pushTalkMicImg_V, videoWallImg_V;
    private TextView sd_tv_H, hd_tv_H, smooth_tv_H;
    /******************************************************/
    private RockerView rockerView_H;
    private Button btnTurnUp, btnTurnDown, btnTurnLeft, btnTurnRight;

    /*****************************************************/
    private View directionView = null;

    private View extralView = null;
    private View extralView2 = null;
    private PopupWindow directionWindow = null;
    private PopupWindow controlRightPopupWindow = null;
    private PopupWindow controlLeftPopupWindow = null;
    public PopupWindow controlerBottomV = null;
    private View controlRightView = null;
    private View controlLeftView = null;
    private View controlBottomVView = null;

    ExpandableListView expandableListView;
    private MyExpandableListView2 adapter;
    private String d_type;

    private String isShake;
    private String isFullView;
    private String hideSpeaker;
    private String hideMicrophone;
    private List<AlbumListBean> albumListBeans;

    /**
     * Whether remote audio is set to play. The voice switch toggles it, recording and handler
     * message 18 set it, and a push-to-talk press clears it until release.
     */
    private boolean audioState = false;

    private View bitRate_LL_H;
    private View voiceSwitch_LL_H;
    private View full_LL_H;
    private View bitRate_LL_V;
    private View voiceSwitch_LL_V;
    private View shake_LL_V;
    private View mode_LL_V;
    private View videoWallSwitch_ll_v;
    private ImageView mode_img;

    private View backBtn_H, direction_LL_H;

    //
    private TextView bitRateTv_H, bitRateTv_V;
    private View controlView = null;
    private View controlTopView = null;
    private View bitRateView = null;
    private View songListView = null;
    private View songTimeView = null;
    private PopupWindow bitRateWindow = null;
    private PopupWindow songListWindow = null;
    private PopupWindow songTimePopupWindow = null;

    private TextView title_center_txt, song_time_tv;
    private View title_left_ll, title_right_ll;
    private ImageView title_left_img, title_right_img;

    private int netChannel;

    /**
     * Set to false as soon as onClick sends a new rate, and back to true when the delayed
     * VIDEOBITRATE_OK message arrives five seconds later; in between the rate menus refuse to
     * open.
     */
    private boolean isBitRateEnable = true;// 设置视频码率的回调状态，回调状态为true时“清、标、流”可以生效，为false时视频码率不可生效

    // 以下是速率弹出窗口
    private MarqueeTextView tvLC, tvBQ, tvGQ, tv15, tv30, tv60;

    private boolean isOnLongClick = false;

    /**
     * Private message codes for the handler below, which also uses bare numbers: 15 unstable
     * network, 18 audio on, 19 hide record hint, 63 orientation changed, 99 rocker released, 100
     * device switched, 101 switchover done, and -1 for a failed lock request.
     */
    private static final int HIDE_CONTROLER = 5;
    private static final int TALK_START = 8;
    private static final int SHOTSUCC = 9;
    private static final int SHOTFAIL = 10;
    private static final int HIDE_SHOT = 6;

    /**
     * Gesture attempts left for this device. onCreate loads it from the per-sid map in
     * UserInfoBean, and onBackPressed refuses to leave while it is zero or less. For that reason
     * every path that ends in logging out first resets it to 5.
     */
    private int lockErrorCount = 0;// 开锁错误次数

    /**
     * Set when a talk press pauses playback audio and cleared on release, recording that the pause
     * came from push-to-talk.
     */
    private boolean isAutoPauseVoice = false;

    private View controlBarView;

    /**
     * Set back to true only by handler message 101, which also clears isManualTimeOut.
     */
    private boolean isSwitchover = true;
    private boolean isGesture = false;
    /**
     * Gate for direction commands. The rocker distance listener sets it only for a distance level
     * above 2, so small deflections near the centre send nothing.
     */
    private boolean isMove = true;
    /**
     * Starts as the index of the opened device in the global device list. getVideoRequest remaps
     * it to that device's index inside deviceInfoBeansAll, and getVideoRequestOther picks the
     * other panes relative to it.
     */
    private int n_position = -1;
    boolean isTalkPressed = false;
    boolean isHearPressed = false;

    // 移动侦测区域
    private int widthStart, widthEnd, heightStart, heightEnd;

    // 歌曲列表中当前选中的位置
    private int c_pPos = -1;
    /**
     * Group and child index of the song playing from the list, both -1 when none; a second tap on
     * the same pair stops playback.
     */
    private int c_cPos = -1;

    /**
     * Timer that repeats the current direction command while the rocker is held. It is created on
     * the first direction event and cancelled by handler message 99 when the rocker is released.
     */
    private Timer directionTimer;

    int aa = 1080;

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread building the activity, the main thread, and every branch below may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, including the periodic hide timer, first closes any open progress
            // dialog, so a spinner never outlives the next message.
            CustomProgress.closeprogress();
            if (msg.what == 100) {
                // Message 100 carries the new device name in obj and rebuilds the screen for that
                // device through resetView.
                resetView(msg.obj.toString());
            } else if (msg.what == 101) {
                // Marks a switchover as finished and clears the manual timeout flag.
                isSwitchover = true;
                isManualTimeOut = false;
            } else if (msg.what == R.id.Device_Not_Available) {
                // Remembers that the device was reported offline.
                isOffLine = true;
            } else if (msg.what == HIDE_CONTROLER) {
                // Fired TIME milliseconds after the last hideControllerDelay call.
                hideController();
            } else if (msg.what == HIDE_SHOT) {
                // Posted 200 ms after a screenshot dismissed the bars, to bring them back.
                showControllerPopWindow();
            } else if (msg.what == TALK_START) {// 开始对讲
                // Posted 100 ms after the talk button is pressed. It switches the icons to
                // talking, shows voice as off because playback audio was paused, allows sending
                // audio and wakes a thread waiting on lock_ob. Releasing the button removes this
                // message, so a tap shorter than 100 ms never starts talking.
                pushTalkMicImg_V.setImageResource(R.mipmap.vp_portrait_talk_selected);
                pushTalkMicImg_H.setImageResource(R.mipmap.vp_landscape_talk_selected);
                voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn_landscape);
                voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
                showCustomToast(R.string.media_live_can_speak, R.mipmap.talk, true);
                canSendAudio = true;
                // notify may only be called while holding the monitor of lock_ob; otherwise Java
                // throws IllegalMonitorStateException.
                synchronized (lock_ob) {
                    lock_ob.notify();
                }
            } else if (msg.what == SHOTSUCC) {// 截图成功
                // Both screenshot buttons were disabled when the capture began and are enabled
                // again here.
                screenshotImg_H.setEnabled(true);
                screenshotImg_V.setEnabled(true);
                showCustomToast(R.string.media_live_screenshot_succeed, R.mipmap.success);
            } else if (msg.what == SHOTFAIL) {// 没有SD卡
                showCustomToast(R.string.media_live_no_sd_card, R.mipmap.error);
            } else if (msg.what == R.id.VIDEOBITRATE_OK) {// 码率调整完成
                // Sent five seconds after a rate change, with arg1 1, 2 or 3 for high, standard or
                // smooth as posted by onClick. It re-enables rate switching and sets both labels.
                isBitRateEnable = true;
                int level = msg.arg1;
                if (level == 1) {
                    bitRateTv_H.setText(R.string.hd);
                    bitRateTv_V.setText(R.string.hd);
                } else if (level == 2) {
                    bitRateTv_H.setText(R.string.sd);
                    bitRateTv_V.setText(R.string.sd);
                } else if (level == 3) {
                    bitRateTv_H.setText(R.string.smooth);
                    bitRateTv_V.setText(R.string.smooth);
                }
                bitRateTv_H.setEnabled(true);
                bitRateTv_V.setEnabled(true);
            } else if (msg.what == 15) {// 网络不稳定
                // Posted 15 seconds after the stream starts when ConfigInfo.Media_Link_Type is 4.
                showCustomToast(R.string.media_live_internet_not_stable, R.mipmap.info);
            } else if (msg.what == 18) {
                // Turns playback audio back on. It cancels any pending talk start, sets
                // audioState, asks the socket for running audio on a separate thread, then
                // restarts the hide timer.
                isOnLongClick = false;
                canSendAudio = false;
                handler.removeMessages(TALK_START);
                showCustomToast(R.string.media_live_open_voice, R.mipmap.listen);
                audioState = true;
                if (controlUDPSocket != null) {
                    // The socket call runs on its own short-lived thread, not on the main thread
                    // handling this message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("running");
                        }
                    }).start();
                }
                cancelDelayHide();
                hideControllerDelay();
            } else if (msg.what == 19) {
                // Hides the recording hint view.
                voice_rcd_hint_alert.setVisibility(View.GONE);
            } else if (msg.what == R.id.CLEAR_LOCK_OK) {// 清锁成功
                // The lock was cleared on the server. The counter is reset to 5 and stored for
                // this sid before any logOut, because onBackPressed refuses to leave while the
                // counter is zero. With password attempts left, the video screen is built as after
                // a correct pattern; otherwise the user is logged out. Either way the device entry
                // at position in the global list is then marked "-1", so it no longer counts as
                // locked.
                lockErrorCount = 5;
                UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
                if (loginErrorCount > 0) {
                    initVideoView();
                    getVideoRequest();
                    if (isMoveAlarmSet) {
                        screenToSwitch();
                    }
                    showCustomToast(R.string.lock_cleared, R.mipmap.info);
                } else {
                    logOut();
                }
                ((DeviceInfoBean) UserInfoBean.getInstance().getDeviceInfoBeanList().get(position)).setLock("-1");
            } else if (msg.what == R.id.CLEAR_LOCK_ERROR) {
                // The server answered, but not with OK.
                Toast.makeText(mContext, R.string.lock_clear_failed, Toast.LENGTH_SHORT).show();
            } else if (msg.what == -1) {
                // Transport failure reported by requestFail of the clear-lock request.
                Toast.makeText(mContext, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 63) {// 屏幕方向改变
                // Posted by screenToSwitch 500 ms after a rotation; arg1 is 1 for portrait and 0
                // for landscape.
                setTipViewLayout(msg.arg1);
            } else if (msg.what == 99) {// 摇杆结束，停止发送方向指令
                // Both the timer and its task are cancelled and nulled, so the next rocker
                // movement in direction() creates a fresh pair.
                if (directionTimer != null) {
                    directionTimer.cancel();
                    directionTimer = null;
                }
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
            }
        }
    };

    /**
     * 清除设备锁
     */
    Runnable clearDevLockSendable = new Runnable() {
        @Override
        public void run() {
            // Runs on a background thread started by the login button. It posts the device sid
            // with the user id, MAC and token to the clear-lock path and reports back only through
            // handler messages, so no view is touched from this thread.
            String devSid = UserInfoBean.getInstance().getDevSid();
            String userID = UserInfoBean.getInstance().getUserID();
            String macAddress = UserInfoBean.getInstance().getMacAddress();
            String token = UserInfoBean.getInstance().getToken();
            Map<String, String> params = new HashMap<>();
            params.put("sid", devSid);
            params.put("uid", userID);
            params.put("mac", macAddress);
            params.put("token", token);
            ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.clearLock,
                    new RequestListener() {
                        @Override
                        public void requestSuccess(String url, String json, String status, Object obj) {
                            // Status is trimmed and compared without case; anything other than OK
                            // counts as a failed clear.
                            if (status.trim().equalsIgnoreCase("OK")) {
                                handler.sendEmptyMessage(R.id.CLEAR_LOCK_OK);
                            } else {
                                handler.sendEmptyMessage(R.id.CLEAR_LOCK_ERROR);
                            }
                        }

                        @Override
                        public void requestFail(String url, String json, int typeCode, String msg) {
                            // Any transport failure becomes message -1, shown as a network error
                            // toast.
                            handler.sendEmptyMessage(-1);
                        }
                    });
        }
    };

    /**
     * Hides the system bars with immersive-sticky flags on API 19 and above, so the bars come back
     * only briefly after a swipe from the edge.
     */
    public void setHideVirtualKey(Window window) {
        int uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            // Below API 19 a fixed raw flag value is applied instead of the named constants.
            uiOptions = 1812;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Required override; scroll requests are ignored here.
     */
    @Override
    public void scrollBy(int arg1, int arg2) {

    }

    /**
     * Reads the launch extras and chooses between lock screen and video. The extras bundle and the
     * "camera" entry are used without null checks, so every launch must supply them. The sid is
     * stored in UserInfoBean before any view is built, because later requests take the device sid
     * from there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.white);
        setStatusBarDarkMode(true, this);
        // Starts in portrait style, with the status bar tinted white and dark status icons.
        fullScreenChange(true);
        Bundle extral = getIntent().getExtras();
        userInfoBeans = UserInfoBean.getInstance();
        // position indexes the global device list in UserInfoBean; n_position keeps a copy that
        // getVideoRequest later remaps.
        position = extral.getInt("position");// 设备信息序号position
        n_position = position;// 设备信息序号position
        deviceInfoBean = (DeviceInfoBean) extral.getSerializable("camera");
        lock = extral.getString("lock");// 锁屏标识
        lockPsd = extral.getString("lockPsd");// 锁屏密码
        publicStatus = extral.getString("publicStatus");// 公网设备标识
        d_type = extral.getString("type");// 设备类型
        sid = extral.getString("sid");// 设备序列号
        titleName = extral.getString("name");// 设备名称
        // Mirrors the serial into the inherited SID field.
        SID = sid;
        UserInfoBean.getInstance().setDevSid(sid);
        isShake = extral.getString("isShake");// 摇头标识
        isFullView = deviceInfoBean.getIsFullView();// 模式标识
        hideSpeaker = deviceInfoBean.getHideSpeaker();// 隐藏喇叭
        hideMicrophone = deviceInfoBean.getHideMicrophone();// 隐藏麦克风
        isMoveAlarmSet = extral.getBoolean("isMoveAlarmSet");// 是否是移动侦测
        // Resets the shared ConfigInfo.VIDEO_TYPE to 0 before any stream starts.
        ConfigInfo.VIDEO_TYPE = 0;
        // 判断是否是报警视频
        if ((alarm = extral.getString("alarm")) != null) {
            // Any alarm extra, even an empty string, marks this as an alarm video.
            isAlarm = true;
        }
        // Reads back the value stored a few lines above, so sid keeps the same value.
        sid = userInfoBeans.getDevSid();// 设备序列号
        // An absent map entry makes get return null, and unboxing null to int throws
        // NullPointerException, which the catch turns into the default of 5. So the first visit to
        // a device always starts with 5 attempts.
        try {
            lockErrorCount = (Integer) UserInfoBean.getInstance().getLockErrorCountMap().get(sid);// 验证次数
        } catch (Exception e) {
            lockErrorCount = 5;
        }
        // Playback status and date are reset to fixed values shared through UserInfoBean.
        UserInfoBean.getInstance().setVideoStatus("0");
        UserInfoBean.getInstance().setPlayBackDate("20131129-18");
        // A lock value of "1" shows the lock screen first; video starts only after a correct
        // pattern or a cleared lock.
        if (lock != null && lock.equals("1")) {
            // 设备加锁
            initLockView();

        } else {
            // Same sequence as after unlocking in onPatternDetected and in the CLEAR_LOCK_OK
            // branch: build the views, request the video, and rotate to landscape for
            // motion-detection setup.
            initVideoView();
            getVideoRequest(); // 请求视频（建立传输通道，播放视频）
            if (isMoveAlarmSet) {
                // 设置移动侦测
                screenToSwitch();// 切换屏幕方向
            }
        }
    }

    /**
     * Builds the video screen; viewStatus 1 marks it, where the lock screen uses 0.
     */
    private void initVideoView() {
        viewStatus = 1;
        // One channel type uses a different layout. initData checks the same channel again to
        // rebind the controls that this layout moves into a popup.
        if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
            setContentView(R.layout.activity_play_video_new);
        } else {
            setContentView(R.layout.activity_play_video);
        }
        View view = this.findViewById(R.id.title_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
        // On API 19 and above the title is pushed down by the status bar height, so it does not
        // sit under the tinted status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 4.4系统以下
            lp.setMargins(0, 0, 0, 0);
        } else {//4.4系统以上
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
        }
        view.setLayoutParams(lp);

        // initData must run after setContentView, because it binds views from this layout.
        initData(0);
    }

    /**
     * 初始化验证锁屏界面
     */
    private void initLockView() {
        // Lock screen state. This activity is the pattern listener, so a finished pattern arrives
        // in onPatternDetected.
        viewStatus = 0;
        setContentView(R.layout.activity_lock);
        View view = this.findViewById(R.id.title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getLayoutParams());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 4.4系统以下
            lp.setMargins(0, 0, 0, 0);
        } else {// 4.4系统以上
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
        }
        view.setLayoutParams(lp);
        title_center_txt = (TextView) findViewById(R.id.tvTitle);
        title_center_txt.setText(titleName);

        btnBack = findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvLockTip = (TextView) findViewById(R.id.tvLockTip);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        // Whatever isGesture holds, the line after this if/else hides the bottom layout again, so
        // it always ends invisible.
        if (isGesture) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.INVISIBLE);
        }
        // 不向用户开放手势解锁
        findViewById(R.id.bottom_layout).setVisibility(View.INVISIBLE);
        ImageView prev_device_img_btn = (ImageView) findViewById(R.id.prev_device_img_btn);
        ImageView next_device_img_btn = (ImageView) findViewById(R.id.next_device_img_btn);

        // The password form is bound now but stays hidden until onPatternDetected runs out of
        // attempts and shows rlLoginParent.
        initLoginView();
    }

    /**
     * Sizes the password form as fractions of the current screen. On a 1080×1920 screen the box is
     * 940×391 at left 78 and top 586. Each input is 675×193 with left margin 114, and the password
     * input sits 134 below the top.
     */
    private void initLoginView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度
        int screenHeight = dm.heightPixels; // 屏幕高度

        // 存放账号和密码的 relativeLayout 的布局参数
        RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams((int) (screenWidth * 0.8708),
                (int) (screenHeight * 0.2037));
        //设置位置
        rl_param.setMargins((int) (screenWidth * 0.073), (int) (screenHeight * 0.3055), 0, 0);
        rlLoginParent = (RelativeLayout) findViewById(R.id.login_div);
        rlLoginParent.setLayoutParams(rl_param);

        int editWidth = (int) (screenWidth * 0.625);
        int editHeight = (int) (screenHeight * 0.1007);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(editWidth,
                editHeight);
        editParams.leftMargin = (int) (screenWidth * 0.106);                                     // 设置与左边的间隔
        edtUserName = (EditText) findViewById(R.id.userLogin_name_edit);
        edtUserName.setLayoutParams(editParams);
        edtUserName.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams editPassParams = new RelativeLayout.LayoutParams(editWidth, editHeight
        );
        editPassParams.leftMargin = (int) (screenWidth * 0.106);                                 // 设置与左边的间隔
        editPassParams.topMargin = (int) (screenHeight * 0.07);                                  // 设置与上方的间隔
        edtUserPass = (EditText) findViewById(R.id.userLogin_password_edit);
        edtUserPass.setGravity(Gravity.CENTER_VERTICAL);
        edtUserPass.setLayoutParams(editPassParams);
        edtUserName.setCompoundDrawables(null, null, null, null);
        edtUserPass.setCompoundDrawables(null, null, null, null);
        //点击密码输入框右侧的删除按钮  设置的触摸事件
        edtUserPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches in the right quarter of the password field clear it. With getRight() at
                // 789 the threshold is 789 − 197.25 = 591.75, so any x from 592 on erases the
                // text.
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                //从左边向右画的删除图标,   去掉右边不可输入范围
                if (eventX >= edtUserPass.getRight() - (edtUserPass.getRight() * 0.25)) {
                    //触摸了删除图标，删除密码
                    edtUserPass.setText("");
                }
                // Returning false leaves the event to the EditText, so focus and cursor handling
                // still work.
                return false;
            }
        });
        // The account name is fixed to the signed-in user id and cannot be edited; only the
        // password is typed.
        edtUserName.setText(UserInfoBean.getInstance().getUserID());
        edtUserName.setEnabled(false);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clearLockPass = edtUserPass.getText().toString();
                // An empty password is ignored and costs no attempt.
                if (clearLockPass.equals("")) {
                    return;
                }
                String md5 = UserInfoBean.getInstance().getUserPass();
                // The typed password is hashed with MD5 and compared with the stored value from
                // getUserPass.
                if (MD5Util.md5(clearLockPass).equals(md5)) {
                    // 清锁
                    lock = "-1";
                    // The local lock flag is already "-1" at this point. The progress dialog
                    // opened here is closed by whichever handler message the request produces.
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    // The request runs off the main thread; its outcome arrives as CLEAR_LOCK_OK,
                    // CLEAR_LOCK_ERROR or -1.
                    new Thread(clearDevLockSendable).start();

                    InputMethodManager imategr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imategr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // 密码不正确
                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_x); //加载动画资源文件
                    // Starting from 3, the third wrong password brings this to 0 and ends in
                    // logOut.
                    loginErrorCount--;
                    if (loginErrorCount <= 0) {
                        // 错误次数用完，退出登录，设备锁保持不变
                        lockErrorCount = 5;
                        // Reset and stored before logOut, because onBackPressed, which logOut
                        // calls, refuses to leave while lockErrorCount is zero or less.
                        UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
                        logOut();
                    } else {
                        // Shows the remaining count with a shake animation.
                        tvLockTip.setText(String.format(getResources().getString(
                                R.string.lock_try_again_count),
                                loginErrorCount));
                        tvLockTip.startAnimation(shake);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart--------");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop--------");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart--------");
    }

    /**
     * Back first undoes state before leaving. During motion-detection setup it leaves at once. In
     * landscape it rotates to portrait, and with the song list open it closes it; only after that
     * does it leave. While no gesture attempts remain it shows a toast and stays, which is why
     * lock paths reset lockErrorCount before calling back.
     */
    @Override
    public void onBackPressed() {
        if (lockErrorCount > 0) {
            if (isMoveAlarmSet) {// 更新移动侦测区域
                super.onBackPressed();
            } else {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 如果是横屏就设置成竖屏！
                    screenToSwitch();
                } else {
                    if (songListWindow != null && songListWindow.isShowing()) {
                        songListWindow.dismiss();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } else {
            Toast.makeText(mContext, R.string.lock_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Popups still showing are dismissed, so they do not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordTimeWindow != null) {
            recordTimeWindow.dismiss();
        }

        if (controlerBottomV != null) {
            controlerBottomV.dismiss();
        }
    }

    /**
     * Recomputes pane sizes and queues a fresh idle-time re-layout of the popups for the new
     * orientation; checkVideoWallView also calls this directly after switching wall mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPreviewImageLayoutParams();
        addMyIdleHandler();
    }

    /**
     * Makes pane index (1 to 4) the controlled one. The highlight border is drawn only in wall
     * mode, and the other panes are cleared. The pane's socket becomes controlUDPSocket for every
     * later command, and controlStatusChange updates the toolbars and currentVideoIndex. Any other
     * index only runs resetKs.
     */
    private void checkVideoWall(int index) {
        resetKs();
        if (index == 1) {
            if (isVideoWall) {
                cgyView_1.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_1.setBackgroundResource(0);
            }
            cgyView_2.setBackgroundResource(0);
            cgyView_3.setBackgroundResource(0);
            cgyView_4.setBackgroundResource(0);

            controlUDPSocket = videoWallBean_1.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_1;
            controlStatusChange(videoWallBean_1, videoWallBean_1.getDeviceInfoBean(), index);
        } else if (index == 2) {
            cgyView_1.setBackgroundResource(0);
            if (isVideoWall) {
                cgyView_2.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_2.setBackgroundResource(0);
            }
            cgyView_3.setBackgroundResource(0);
            cgyView_4.setBackgroundResource(0);
            controlUDPSocket = videoWallBean_2.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_2;
            controlStatusChange(videoWallBean_2, videoWallBean_2.getDeviceInfoBean(), index);
        } else if (index == 3) {
            cgyView_1.setBackgroundResource(0);
            cgyView_2.setBackgroundResource(0);
            if (isVideoWall) {
                cgyView_3.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_3.setBackgroundResource(0);
            }
            cgyView_4.setBackgroundResource(0);
            controlUDPSocket = videoWallBean_3.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_3;
            controlStatusChange(videoWallBean_3, videoWallBean_3.getDeviceInfoBean(), index);
        } else if (index == 4) {
            cgyView_1.setBackgroundResource(0);
            cgyView_2.setBackgroundResource(0);
            cgyView_3.setBackgroundResource(0);
            if (isVideoWall) {
                cgyView_4.setBackgroundResource(R.drawable.selector_video_wall);
            } else {
                cgyView_4.setBackgroundResource(0);
            }
            controlUDPSocket = videoWallBean_4.getControlUDPSocket();
            videoWallBean_temp = videoWallBean_4;
            controlStatusChange(videoWallBean_4, videoWallBean_4.getDeviceInfoBean(), index);
        }
    }

    /**
     * Binds every view of the video layout and builds the popups. It runs after super.initData and
     * before getVideoRequest, which relies on the pane views found here.
     */
    @Override
    public void initData(int videoStatus) {
        super.initData(videoStatus);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read once, in the orientation current at the time; the layout methods later size panes
        // from these values.
        screenWidth = dm.widthPixels; // 屏幕宽度
        screenHeight = dm.heightPixels; // 屏幕高度
        // 播放歌曲按钮
        songImg_1 = (ImageView) findViewById(R.id.song_img_1);
        songImg_2 = (ImageView) findViewById(R.id.song_img_2);
        songImg_3 = (ImageView) findViewById(R.id.song_img_3);
        songImg_4 = (ImageView) findViewById(R.id.song_img_4);
        songImg_1.setOnClickListener(this);
        songImg_2.setOnClickListener(this);
        songImg_3.setOnClickListener(this);
        songImg_4.setOnClickListener(this);
        cgyView_1 = (RelativeLayout) findViewById(R.id.cgyLayoutView_1);
        cgyView_2 = (RelativeLayout) findViewById(R.id.cgyLayoutView_2);
        cgyView_3 = (RelativeLayout) findViewById(R.id.cgyLayoutView_3);
        cgyView_4 = (RelativeLayout) findViewById(R.id.cgyLayoutView_4);
        cgyView_1.setBackgroundResource(0);
        // During motion-detection setup the first pane ignores taps, so drags go to the area
        // selector laid over it.
        if (isMoveAlarmSet) {
            /**
             * 设置移动侦测时 设置不可点击
             */
            cgyView_1.setClickable(false);
        }
        // One zoom and pan state per pane.
        myMatrixState_1 = new MyMatrixState();
        myMatrixState_2 = new MyMatrixState();
        myMatrixState_3 = new MyMatrixState();
        myMatrixState_4 = new MyMatrixState();
        video_rl_1 = this.findViewById(R.id.video_rl_1);
        video_rl_2 = this.findViewById(R.id.video_rl_2);
        video_rl_3 = this.findViewById(R.id.video_rl_3);
        video_rl_4 = this.findViewById(R.id.video_rl_4);
        play_song_btn = this.findViewById(R.id.play_song_ll);
        stop_song_btn = this.findViewById(R.id.play_stop_ll);
        cir_song_btn = this.findViewById(R.id.cir_song_ll);
        random_song_btn = this.findViewById(R.id.random_song_ll);
        song_time_btn = this.findViewById(R.id.song_time_ll);
        song_list_btn = this.findViewById(R.id.song_list_ll);
        song_time_tv = (TextView) this.findViewById(R.id.song_time_tv);
        play_song_meun_ll = this.findViewById(R.id.play_song_meun_ll);
        play_song_btn.setOnClickListener(this);
        stop_song_btn.setOnClickListener(this);
        cir_song_btn.setOnClickListener(this);
        random_song_btn.setOnClickListener(this);
        song_time_btn.setOnClickListener(this);
        song_list_btn.setOnClickListener(this);
        process_view_layout_1 = (RelativeLayout) this.findViewById(R.id.process_view_layout_1);
        process_view_layout_2 = (RelativeLayout) this.findViewById(R.id.process_view_layout_2);
        process_view_layout_3 = (RelativeLayout) this.findViewById(R.id.process_view_layout_3);
        process_view_layout_4 = (RelativeLayout) this.findViewById(R.id.process_view_layout_4);

        proView_ll_1 = this.findViewById(R.id.proView_ll_1);
        proView_ll_2 = this.findViewById(R.id.proView_ll_2);
        proView_ll_3 = this.findViewById(R.id.proView_ll_3);
        proView_ll_4 = this.findViewById(R.id.proView_ll_4);

        proTv_1 = (TextView) this.findViewById(R.id.proTv);
        proTv_2 = (TextView) this.findViewById(R.id.proTv_2);
        proTv_3 = (TextView) this.findViewById(R.id.proTv_3);
        proTv_4 = (TextView) this.findViewById(R.id.proTv_4);

        preViewImg_1 = (ImageView) this.findViewById(R.id.previewImg);
        preViewImg_2 = (ImageView) this.findViewById(R.id.previewImg_2);
        preViewImg_3 = (ImageView) this.findViewById(R.id.previewImg_3);
        preViewImg_4 = (ImageView) this.findViewById(R.id.previewImg_4);

        // 竖屏状态下 常规主界面上的 标题栏和播放栏RelativeLayout
        controlBarView = this.findViewById(R.id.controlView_LL);
        controlBarView.setVisibility(View.VISIBLE);

        bitRate_LL_V = findViewById(R.id.bitRate_LL_V);
        bitRateTv_V = (TextView) findViewById(R.id.bitRateTv_V);
        shake_LL_V = findViewById(R.id.shake_LL_V);
        // View tags hold toggle state that onClick reads back with casts: shake and wall as
        // Boolean false, mode as Integer 0. They must be set before any click reaches onClick.
        shake_LL_V.setTag(false);
        videoWallSwitch_ll_v = findViewById(R.id.videoWallSwitch_ll_v);
        videoWallSwitch_ll_v.setTag(false);
        videoWallImg_V = (ImageView) findViewById(R.id.videoWallImg_V);
        // A locked device cannot switch to wall mode.
        if (deviceInfoBean.getLock() != null && deviceInfoBean.getLock().equals("1")) {
            videoWallSwitch_ll_v.setVisibility(View.INVISIBLE);
        }
        mode_LL_V = findViewById(R.id.mode_LL_V);
        mode_img = (ImageView) findViewById(R.id.mode_img);
        mode_LL_V.setTag(0);
        voiceSwitch_LL_V = findViewById(R.id.voiceSwitch_LL_V);
        voiceImg_V = (ImageView) findViewById(R.id.voiceImg_V);
        // Only that channel gets a click handler on the portrait voice icon itself.
        if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
            voiceImg_V.setOnClickListener(this);
        }
        pushTalkMicImg_V = (ImageView) findViewById(R.id.pushTalkMicImg_V);
        screenshotImg_V = (ImageView) findViewById(R.id.screenshotImg_V);
        recordVideo_VB_V = (ImageView) findViewById(R.id.recordView_rt_img_V);

        // previewImg and preViewImg_1 are both found by R.id.previewImg, so they are the same
        // view.
        previewImg = (ImageView) findViewById(R.id.previewImg);
        previewImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showControllerPopWindow();
            }
        });
        parent = this.findViewById(R.id.video_chat_root);

        titleView = this.findViewById(R.id.title_layout);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_right_img = (ImageView) findViewById(R.id.title_right_img);
        title_left_ll = this.findViewById(R.id.title_left_ll);
        title_right_ll = this.findViewById(R.id.title_right_ll);
        title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        time_v_rt_txt = (TextView) findViewById(R.id.time_v_rt_txt);
        title_left_img.setImageResource(R.drawable.selector_title_back_image);
        title_right_img.setImageResource(R.drawable.selector_fullscreen_btn);
        title_left_img.setVisibility(View.VISIBLE);
        title_right_img.setVisibility(View.VISIBLE);
        title_center_txt.setText(titleName);
        this.findViewById(R.id.backVideo_LL).setVisibility(View.GONE);


        // The last frame is cached per device as IMGPATH + sid + ".jpg". decodeFile returns null
        // for a missing or unreadable file, and then the layout's own image stays.
        String imgPath = ConfigInfo.IMGPATH + sid + ".jpg";
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imgPath);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (bitmap != null) {
            previewImg.setImageBitmap(bitmap);
        }


        setPreviewImageLayoutParams();
        // 维护一个所有窗口
        addMyIdleHandler();
        // Each view is inflated only while still null, so running initData again keeps the same
        // views and the popups built on them.
        if (controlView == null) {
            controlView = this.getLayoutInflater().inflate(R.layout.controler_bottom, null);
        }
        if (controlTopView == null) {
            controlTopView = this.getLayoutInflater().inflate(R.layout.controler_top, null);
        }

        if (bitRateView == null) {
            bitRateView = this.getLayoutInflater().inflate(R.layout.bitrate_select, null);
        }
        if (songTimeView == null) {
            songTimeView = this.getLayoutInflater().inflate(R.layout.song_time_select, null);
        }
        if (songListView == null) {
            songListView = this.getLayoutInflater().inflate(R.layout.activity_song_list, null);
        }
        if (extralView == null) {
            extralView = this.getLayoutInflater().inflate(R.layout.extral, null);
        }
        if (extralView2 == null) {
            extralView2 = this.getLayoutInflater().inflate(R.layout.extral2, null);
        }
        if (directionView == null) {
            directionView = this.getLayoutInflater().inflate(R.layout.video_direction_view, null);
        }
        controlRightView = this.getLayoutInflater().inflate(R.layout.control_right, null);
        controlLeftView = this.getLayoutInflater().inflate(R.layout.control_left, null);
        controlBottomVView = this.getLayoutInflater().inflate(R.layout.control_bottom_v, null);
        // For that channel the portrait controls live in the bottom popup. The fields are rebound
        // to the copies inside controlBottomVView, so initEvent and controlStatusChange work on
        // those copies, and the in-layout title button is hidden.
        if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
            /**
             * 初始化竖屏的控制栏
             */
            title_right_ll.setVisibility(View.GONE);
            title_right_ll = controlBottomVView.findViewById(R.id.title_right_ll);

            shake_LL_V = controlBottomVView.findViewById(R.id.shake_LL_V);
            shake_LL_V.setTag(false);
            bitRateTv_V = (TextView) controlBottomVView.findViewById(R.id.bitRateTv_V);
            bitRate_LL_V = controlBottomVView.findViewById(R.id.bitRate_LL_V);
            videoWallSwitch_ll_v = controlBottomVView.findViewById(R.id.videoWallSwitch_ll_v);
            videoWallSwitch_ll_v.setTag(false);
            videoWallImg_V = (ImageView) controlBottomVView.findViewById(R.id.videoWallImg_V);
        }
        controlLeftView.findViewById(R.id.left_PopupWindow_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControllerPopWindow();
            }
        });
        // Popups are created once and reused. The rate, song time and song list windows close when
        // touched outside.
        if (controlerBottom == null) {
            controlerBottom = new PopupWindow(controlView);
        }

        if (bitRateWindow == null) {
            bitRateWindow = new PopupWindow(bitRateView);
            bitRateWindow.setOutsideTouchable(true);// 使用在焦点以外点击能够removeview

        }
        if (songTimePopupWindow == null) {
            songTimePopupWindow = new PopupWindow(songTimeView);
            songTimePopupWindow.setOutsideTouchable(true);// 使用在焦点以外点击能够removeview

        }
        if (songListWindow == null) {
            songListWindow = new PopupWindow(songListView);
            songListWindow.setOutsideTouchable(true);// 使用在焦点以外点击能够removeview
        }
        if (controlerTop == null) {
            controlerTop = new PopupWindow(controlTopView);
        }

        if (directionWindow == null) {
            directionWindow = new PopupWindow(directionView);
        }
        if (controlRightPopupWindow == null) {
            controlRightPopupWindow = new PopupWindow(controlRightView);
        }
        if (controlLeftPopupWindow == null) {
            controlLeftPopupWindow = new PopupWindow(controlLeftView);
        }
        if (controlerBottomV == null) {
            controlerBottomV = new PopupWindow(controlBottomVView);
        }
        // Landscape controls come from the top, left and right popup views, not from the activity
        // layout.
        fullImg_H = (ImageView) controlTopView.findViewById(R.id.fullImg_H);
        full_LL_H = controlTopView.findViewById(R.id.full_LL_H);
        txtSid = (TextView) controlTopView.findViewById(R.id.txtSid);
        txtSid.setText(titleName);

        backBtn_H = controlLeftView.findViewById(R.id.imgBtn_back);
        screenshotImg_H = (ImageView) controlRightView.findViewById(R.id.btnScreen);
        recordVideo_VB_H = (ImageView) controlRightView.findViewById(R.id.btnRecord);
        pushTalkMicImg_H = (ImageView) controlRightView.findViewById(R.id.pushTalkMicImg_H);
        voiceSwitch_LL_H = controlRightView.findViewById(R.id.voiceSwitch_LL_H);
        voiceImg_H = (ImageView) controlRightView.findViewById(R.id.voiceImg_H);
        bitRate_LL_H = controlRightView.findViewById(R.id.bitRate_LL_H);
        bitRateTv_H = (TextView) controlRightView.findViewById(R.id.bitRate_tv);
        controlRightView.findViewById(R.id.right_popeWindow_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControllerPopWindow();
            }
        });
        hd_tv_H = (TextView) controlRightView.findViewById(R.id.hd_tv);
        sd_tv_H = (TextView) controlRightView.findViewById(R.id.sd_tv);
        smooth_tv_H = (TextView) controlRightView.findViewById(R.id.smooth_tv);
        bitRateTv_H.setOnClickListener(this);
        hd_tv_H.setOnClickListener(this);
        sd_tv_H.setOnClickListener(this);
        smooth_tv_H.setOnClickListener(this);
        // The landscape rocker and the portrait rocker bound further down share the same
        // listeners, so both drive the same directionStr and timer.
        rockerView_H = (RockerView) controlLeftView.findViewById(R.id.rockerView);
        rockerView_H.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView_H.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, shakeListener);
        rockerView_H.setOnDistanceLevelListener(distanceLevelListener);

        direction_LL_H = controlTopView.findViewById(R.id.direction_LL_H);
        btnTurnLeft = (Button) directionView.findViewById(R.id.btnTurnLeft);
        btnTurnRight = (Button) directionView.findViewById(R.id.btnTurnRight);
        btnTurnUp = (Button) directionView.findViewById(R.id.btnTurnUp);
        btnTurnDown = (Button) directionView.findViewById(R.id.btnTurnDown);
        // With a net channel below 2 the rate is fixed at smooth and both labels are disabled; the
        // rate logic elsewhere runs only when netChannel is 2 or more.
        netChannel = NetChannelUtils.getNetChannel(mContext);
        if (netChannel < 2) {
            bitRateTv_H.setText(R.string.smooth);
            bitRateTv_H.setEnabled(false);
            bitRateTv_V.setText(R.string.smooth);
            bitRateTv_V.setEnabled(false);
        }

        // 以下是速率窗口
        tvGQ = (MarqueeTextView) bitRateView.findViewById(R.id.tv_gq);
        // Rate choices live in bitRateView and listening times in songTimeView; initEvent attaches
        // the click listener to all six.
        tvBQ = (MarqueeTextView) bitRateView.findViewById(R.id.tv_bq);
        tvLC = (MarqueeTextView) bitRateView.findViewById(R.id.tv_lc);
        tv15 = (MarqueeTextView) songTimeView.findViewById(R.id.tv_15);
        tv30 = (MarqueeTextView) songTimeView.findViewById(R.id.tv_30);
        tv60 = (MarqueeTextView) songTimeView.findViewById(R.id.tv_60);

        // Voice, record, talk and screenshot icons start in their idle state.
        voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
        voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn);
        recordVideo_VB_V.setImageResource(R.drawable.selector_record_btn);
        recordVideo_VB_H.setImageResource(R.drawable.selector_record_landscape_btn);
        pushTalkMicImg_V.setImageResource(R.drawable.selector_talk_btn);
        pushTalkMicImg_H.setImageResource(R.drawable.selector_talk_landscape_btn);

        screenshotImg_V.setImageResource(R.drawable.selector_screenshot_btn);
        screenshotImg_H.setImageResource(R.drawable.selector_screenshot_landscape_btn);
        // 设置监听
        RockerView rockerView = (RockerView) this.
                findViewById(R.id.rockerView);
        // The rocker inside the portrait layout.
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, shakeListener);
        rockerView.setOnDistanceLevelListener(distanceLevelListener);

        // 为视频控制条按钮设置监听
        initEvent();
        // Pane 1 is the controlled pane until a tap or render event selects another.
        // switchVideoWallWindows then shows panes according to isVideoWall and currentVideoIndex.
        videoWallBean_temp = videoWallBean_1;
        switchVideoWallWindows();
        // The song list popup is wired now; its adapter is set when the song list request returns.
        initSongView(songListView);
        // Motion-detection controls are bound last, after the pane views exist.
        if (isMoveAlarmSet) {// 移动侦测布局
            initViewMoveAlarmSet();
        }
    }

    /**
     * 初始化移动侦测区域设置界面
     */
    private void initViewMoveAlarmSet() {
        // Binds the motion-detection screen: a back image, an OK button and the area selector over
        // the video.
        alarm_back_img = (ImageView) findViewById(R.id.alarm_back_img);
        btn_ok = (Button) findViewById(R.id.ok_btn);
        alarm_back_img.setVisibility(View.VISIBLE);
        alarm_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the selected area with the user and device identifiers to the
                // set-alarm-area path. The reply comes to requestSuccess, because this activity is
                // the listener.
                String token = SpUtil.getShareData("token");
                String uid = UserInfoBean.getInstance().getUserID();
                String mac = UserInfoBean.getInstance().getMacAddress();
                String umac = UserInfoBean.getInstance().getUMac();
                String pcode = ConfigInfo.pcode;
                // The selector returns four values in the order width start, width end, height
                // start, height end; the request keys and requestSuccess both follow that order.
                int[] alarmAreas = choiceBorderView.getCoordinatePositions();
                Map<String, String> params = new HashMap<>();
                params.put("widthStart", "" + alarmAreas[0]);
                params.put("widthEnd", "" + alarmAreas[1]);
                params.put("heightStart", "" + alarmAreas[2]);
                params.put("heightEnd", "" + alarmAreas[3]);
                params.put("sid", sid);
                params.put("uid", uid);
                params.put("mac", mac);
                params.put("umac", umac);
                params.put("pcode", pcode);
                params.put("token", token);
                // The progress dialog is closed by requestSuccess or requestFail.
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params,
                        HttpConstants.Paths.setAlarmArea, ControlActivity.this);
            }
        });
        // The selector's touch callback only fades the OK button: out on press, back in on release
        // or cancel, so it does not cover the area while dragging.
        choiceBorderView = (ChoiceBorderView) findViewById(R.id.zoom_choiceborder_view);
        choiceBorderView.setOnViewTouchEventChanged(new ChoiceBorderView.onViewTouchEventChanged() {
            @Override
            public void onViewPositionChange(MotionEvent event, int startWIndex, int endWIndex, int startHIndex,
                                             int endHIndex) {
                // 拖动区域时隐藏确定按钮，松开后再显示
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    fadeOut(btn_ok);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fadeIn(btn_ok);
                }
            }
        });
    }

    /**
     * Shows a hidden view with an alpha animation; a view already visible is left alone.
     */
    public static void fadeIn(View view, float startAlpha, float endAlpha, long duration) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Visibility is set before the animation starts, so the animation is drawn.
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Default fade-in of 400 ms from transparent to opaque. The view is enabled even when fadeIn
     * returned early because it was already visible.
     */
    public static void fadeIn(View view) {
        fadeIn(view, 0.0F, 1.0F, 400L);
        view.setEnabled(true);
    }

    /**
     * A view that is not visible is left untouched.
     */
    public static void fadeOut(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The view is disabled first so it takes no clicks, then a 400 ms fade starts and the view
        // is set GONE.
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(400L);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * 初始化歌曲列表
     */
    void initSongView(View view) {
        // Sets up the song list popup: a close button, a highlight selector and click handling.
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        view.findViewById(R.id.imgbtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (songListWindow != null) {
                    songListWindow.dismiss();
                }
            }
        });
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.song_list));
        // No group arrows; the selector colour marks the playing song.
        expandableListView.setGroupIndicator(null);
        expandableListView.setSelector(new ColorDrawable(getResources().getColor(R.color.color_AAFD7922)));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups stay expanded as setAdapter
                // left them.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {
                // albumListBeans is filled by the song list reply. Children can only be clicked
                // once an adapter exists, so the list is set by then.
                SongListBean song = (SongListBean) ((AlbumListBean) albumListBeans.get(groupPosition)).getSongList()
                        .get(childPosition);
                String eId = song.getEId();
                song.isChecked();
                // Tapping the song already playing stops it and clears the highlight; tapping any
                // other song plays it and remembers its position. Example: tap group 0 child 2 to
                // play it, tap it again to stop and reset both positions to -1.
                if (c_pPos == groupPosition && c_cPos == childPosition) {
                    // 再次点击正在播放的歌曲则停止播放
                    expandableListView.setSelector(new ColorDrawable(0));
                    CustomProgress.openprogress(mContext, "");
                    playSong("stop", eId, "", "");
                    c_pPos = -1;
                    c_cPos = -1;
                } else {
                    expandableListView.setSelector(new ColorDrawable(getResources().getColor(R.color.color_AAFD7922)));
                    CustomProgress.openprogress(mContext);
                    playSong("play", eId, "", "");
                    c_pPos = groupPosition;
                    c_cPos = childPosition;
                }
                // Returning false lets the list carry on with its own click handling.
                return false;
            }
        });
    }

    /**
     * A null list from the reply is ignored, and the old adapter stays.
     */
    private void setAdapter(List<AlbumListBean> albumListBeans) {
        if (albumListBeans != null) {
            adapter = new MyExpandableListView2(mContext, albumListBeans);
            expandableListView.setAdapter(adapter);
            // Right after setAdapter all groups are collapsed, so the flat count equals the number
            // of groups. It is read once before expanding, so the loop bound does not grow.
            int count = expandableListView.getCount();
            for (int i = 0; i < count; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * 获取歌曲列表
     */
    private void getSongList(String sid) {
        // Parameters for the song list request; the user id here comes from the phone number
        // field. The reply is handled in requestSuccess.
        String exp = SpUtil.getShareData(SpConstants.expLocalPub);
        String mod = SpUtil.getShareData("modLocalPub");
        String pcode = ConfigInfo.pcode;
        String token = SpUtil.getShareData("token");
        String uid = UserInfoBean.getInstance().getPhoneNumber();
        String mac = UserInfoBean.getInstance().getMacAddress();
        Map<String, String> params = new HashMap<>();
        params.put("pcode", pcode);
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("mod", mod);
        params.put("exp", exp);
        params.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.getSongList, this);
    }

    /**
     * 画面分屏个数切换
     */
    private void switchVideoWallWindows() {
        // Wall mode shows a 2×2 grid: weight sum 2 per row and all four panes visible, with the
        // loading view shown on every pane except the current one.
        if (isVideoWall) {
            ((LinearLayout) this.findViewById(R.id.video_ll_1)).setWeightSum(2);
            ((LinearLayout) this.findViewById(R.id.video_ll_2)).setWeightSum(2);
            video_rl_1.setVisibility(View.VISIBLE);
            video_rl_2.setVisibility(View.VISIBLE);
            video_rl_3.setVisibility(View.VISIBLE);
            video_rl_4.setVisibility(View.VISIBLE);
            if (currentVideoIndex != 1) {
                if (videoWallBean_1.getProView() != null) {
                    videoWallBean_1.getProView().setVisibility(View.VISIBLE);
                }
            }
            if (currentVideoIndex != 2) {
                if (videoWallBean_2.getProView() != null) {
                    videoWallBean_2.getProView().setVisibility(View.VISIBLE);
                }
            }
            if (currentVideoIndex != 3) {
                if (videoWallBean_3.getProView() != null) {
                    videoWallBean_3.getProView().setVisibility(View.VISIBLE);
                }
            }
            if (currentVideoIndex != 4) {
                if (videoWallBean_4.getProView() != null) {
                    videoWallBean_4.getProView().setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Single mode shows only the current pane and removes all child views from the other
            // three process layouts, then sets weight sum 1 per row.
            if (currentVideoIndex == 1) {
                cgyView_1.setBackgroundResource(0);
                video_rl_1.setVisibility(View.VISIBLE);
                video_rl_2.setVisibility(View.GONE);
                video_rl_3.setVisibility(View.GONE);
                video_rl_4.setVisibility(View.GONE);
                process_view_layout_2.removeAllViews();
                process_view_layout_3.removeAllViews();
                process_view_layout_4.removeAllViews();
            } else if (currentVideoIndex == 2) {
                cgyView_2.setBackgroundResource(0);
                video_rl_1.setVisibility(View.GONE);
                video_rl_2.setVisibility(View.VISIBLE);
                video_rl_3.setVisibility(View.GONE);
                video_rl_4.setVisibility(View.GONE);
                process_view_layout_1.removeAllViews();
                process_view_layout_3.removeAllViews();
                process_view_layout_4.removeAllViews();
            } else if (currentVideoIndex == 3) {
                cgyView_3.setBackgroundResource(0);
                video_rl_1.setVisibility(View.GONE);
                video_rl_2.setVisibility(View.GONE);
                video_rl_3.setVisibility(View.VISIBLE);
                video_rl_4.setVisibility(View.GONE);
                process_view_layout_1.removeAllViews();
                process_view_layout_2.removeAllViews();
                process_view_layout_4.removeAllViews();
            } else if (currentVideoIndex == 4) {
                cgyView_4.setBackgroundResource(0);
                video_rl_1.setVisibility(View.GONE);
                video_rl_2.setVisibility(View.GONE);
                video_rl_3.setVisibility(View.GONE);
                video_rl_4.setVisibility(View.VISIBLE);
                process_view_layout_1.removeAllViews();
                process_view_layout_2.removeAllViews();
                process_view_layout_3.removeAllViews();
            }
            ((LinearLayout) this.findViewById(R.id.video_ll_1)).setWeightSum(1);
            ((LinearLayout) this.findViewById(R.id.video_ll_2)).setWeightSum(1);
        }
    }

    /**
     * Collects the playable devices, wires pane 1 to the opened one and starts it. A device is
     * taken when it is online (status 1), not locked and not asleep, or when it is the opened
     * device, whatever its state.
     */
    private void getVideoRequest() {
        String wifiName = UserInfoBean.getInstance().getCurrentWifiName();
        // Devices are appended to deviceInfoBeansAll in global order. Example: global list [A
        // offline, B online, C opened, D online] with n_position 2 gives [B, C, D] and n_position
        // 1.
        for (int x = 0; x < UserInfoBean.getInstance().getDeviceInfoBeanList().size(); x++) {
            int connectStatus = ((DeviceInfoBean) UserInfoBean.getInstance().getDeviceInfoBeanList().get(x)).getStatus();
            String lock = ((DeviceInfoBean) UserInfoBean.getInstance().getDeviceInfoBeanList().get(x)).getLock();
            String sleepMode = ((DeviceInfoBean) UserInfoBean.getInstance().getDeviceInfoBeanList().get(x))
                    .getSleepMode();
            if ((connectStatus == 1 && !lock.equals("1") && !sleepMode.equals("1")) || x == n_position) {
                // The new index is the list size before adding, which is never more than x, so
                // later iterations cannot match n_position again.
                if (x == n_position) {
                    n_position = deviceInfoBeansAll.size();
                }
                deviceInfoBeansAll.add((DeviceInfoBean) UserInfoBean.getInstance().getDeviceInfoBeanList().get(x));
            }
        }

        // The wifi names and flags are only logged.
        String currentWifiName = getInfo();
        Log.d(TAG, "UserInfoBean.getInstance().isNetCheckFinish()->" + UserInfoBean.getInstance().isNetCheckFinish());
        Log.d(TAG, "currentWifiName->" + currentWifiName);
        Log.d(TAG, "wifiName->" + wifiName);
        Log.d(TAG, "currentWifiName->" + currentWifiName);
        Log.d(TAG, "netChannel->" + netChannel);
        // Pane 1 always shows the opened device.
        videoWallBean_1.setIndex(1);
        videoWallBean_1.setCgyScrollView(cgyView_1);
        videoWallBean_1.setMyMatrixState(myMatrixState_1);
        videoWallBean_1.setProcess_view_layout(process_view_layout_1);
        videoWallBean_1.setPreviewImg(previewImg);
        videoWallBean_1.setProTv(proTv_1);
        videoWallBean_1.setProView(proView_ll_1);
        // Sets the same view as the earlier setPreviewImg call, since both fields come from
        // R.id.previewImg.
        videoWallBean_1.setPreviewImg(preViewImg_1);
        videoWallBean_1.setSid(deviceInfoBeansAll.get(n_position).getSid());
        videoWallBean_1.setDeviceInfoBean(deviceInfoBeansAll.get(n_position));
        videoWallBean_1.setIsFullView(deviceInfoBeansAll.get(n_position).getIsFullView());
        videoWallBean_1.setSongImg(songImg_1);
        String lock = deviceInfoBeansAll.get(n_position).getLock();
        // A locked device blocks wall switching.
        if (lock != null && lock.equals("1")) {
            videoWallSwitch_ll_v.setClickable(false);
        } else {
            videoWallSwitch_ll_v.setClickable(true);
        }
        // In wall mode the other panes are filled next; otherwise pane 1's toolbars are set
        // directly through controlStatusChange.
        getDeviceVideo(videoWallBean_1);
        if (isVideoWall) {
            getVideoRequestOther(deviceInfoBeansAll);
        } else {
            controlStatusChange(videoWallBean_1, videoWallBean_1.getDeviceInfoBean(), 1);
        }

    }

    /**
     * Fills the panes other than the current one with devices around n_position. Pane k first
     * tries n_position + k − 1; once the list ends, it takes earlier devices, counting back with
     * behindOffset. Example: three devices, n_position 2, current pane 1. Pane 2 gets index 1,
     * pane 3 gets index 0, and pane 4 reaches −1 and hides its loading view.
     */
    private void getVideoRequestOther(List<DeviceInfoBean> deviceInfoBeansAll) {
        // Does nothing outside wall mode, so checkVideoWallView can call it in both directions.
        if (isVideoWall) {
            // 后面的设备不够时，向前取设备的偏移量
            int behindOffset = 1;
            // Pane 1 gets the opened device again when it is not the current pane.
            if (currentVideoIndex != 1) {
                if (deviceInfoBeansAll.size() > n_position) {
                    videoWallBean_1.setIndex(1);
                    videoWallBean_1.setCgyScrollView(cgyView_1);
                    videoWallBean_1.setMyMatrixState(myMatrixState_1);
                    videoWallBean_1.setProcess_view_layout(process_view_layout_1);
                    videoWallBean_1.setProTv(proTv_1);
                    videoWallBean_1.setProView(proView_ll_1);
                    videoWallBean_1.setPreviewImg(preViewImg_1);
                    videoWallBean_1.setSid(deviceInfoBeansAll.get(n_position).getSid());
                    videoWallBean_1.setDeviceInfoBean(deviceInfoBeansAll.get(n_position));
                    // setPlay(false) marks the pane as not yet playing; controlStatusChange reads
                    // it to decide which controls to enable.
                    videoWallBean_1.setPlay(false);
                    videoWallBean_1.setIsFullView(deviceInfoBeansAll.get(n_position).getIsFullView());
                    videoWallBean_1.setSongImg(songImg_1);
                    String showSongList = deviceInfoBeansAll.get(n_position).getShowSongList();
                    // The user-level setting overrides the device. "1" shows the song button, "0"
                    // hides it, and "-1" or any other value keeps the device's own value.
                    if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                        showSongList = "1";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                        showSongList = "0";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                        showSongList = deviceInfoBeansAll.get(n_position).getShowSongList();
                    }
                    // TextUtils.isEmpty treats null as empty, so a missing value hides the song
                    // button.
                    if (!TextUtils.isEmpty(showSongList)) {
                        if (showSongList.equals("1")) {
                            videoWallBean_1.getSongImg().setVisibility(View.VISIBLE);
                        } else {
                            videoWallBean_1.getSongImg().setVisibility(View.GONE);
                        }
                    } else {
                        videoWallBean_1.getSongImg().setVisibility(View.GONE);
                    }
                    getDeviceVideo(videoWallBean_1);
                } else {
                    // With no device left for the pane, its loading view becomes invisible but
                    // keeps its space.
                    proView_ll_1.setVisibility(View.INVISIBLE);
                }

            }
            if (currentVideoIndex != 2) {
                // Pane 2 prefers the next device after the opened one.
                if (deviceInfoBeansAll.size() > n_position + 1) {
                    int newIndex = n_position + 1;
                    videoWallBean_2.setIndex(2);
                    videoWallBean_2.setCgyScrollView(cgyView_2);
                    videoWallBean_2.setMyMatrixState(myMatrixState_2);
                    videoWallBean_2.setProcess_view_layout(process_view_layout_2);
                    videoWallBean_2.setProTv(proTv_2);
                    videoWallBean_2.setProView(proView_ll_2);
                    videoWallBean_2.setPreviewImg(preViewImg_2);
                    videoWallBean_2.setSid(deviceInfoBeansAll.get(newIndex).getSid());
                    videoWallBean_2.setDeviceInfoBean(deviceInfoBeansAll.get(newIndex));
                    videoWallBean_2.setPlay(false);
                    videoWallBean_2.setIsFullView(deviceInfoBeansAll.get(newIndex).getIsFullView());
                    videoWallBean_2.setSongImg(songImg_2);
                    String showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                    if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                        showSongList = "1";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                        showSongList = "0";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                        showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                    }
                    if (!TextUtils.isEmpty(showSongList)) {
                        if (showSongList.equals("1")) {
                            videoWallBean_2.getSongImg().setVisibility(View.VISIBLE);
                        } else {
                            videoWallBean_2.getSongImg().setVisibility(View.GONE);
                        }
                    } else {
                        videoWallBean_2.getSongImg().setVisibility(View.GONE);
                    }
                    getDeviceVideo(videoWallBean_2);
                } else {
                    // With no next device it falls back to the one just before. Using it moves
                    // behindOffset to 2, so panes 3 and 4 keep counting backwards from there.
                    int newIndex = n_position - 1;
                    if (newIndex < 0) {
                        proView_ll_2.setVisibility(View.INVISIBLE);
                    } else {
                        videoWallBean_2.setIndex(2);
                        videoWallBean_2.setCgyScrollView(cgyView_2);
                        videoWallBean_2.setMyMatrixState(myMatrixState_2);
                        videoWallBean_2.setProcess_view_layout(process_view_layout_2);
                        videoWallBean_2.setProTv(proTv_2);
                        videoWallBean_2.setProView(proView_ll_2);
                        videoWallBean_2.setPreviewImg(preViewImg_2);
                        videoWallBean_2.setSid(deviceInfoBeansAll.get(newIndex).getSid());
                        videoWallBean_2.setDeviceInfoBean(deviceInfoBeansAll.get(newIndex));
                        videoWallBean_2.setPlay(false);
                        videoWallBean_2.setIsFullView(deviceInfoBeansAll.get(newIndex).getIsFullView());
                        videoWallBean_2.setSongImg(songImg_2);
                        String showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                        if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                            showSongList = "1";
                        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                            showSongList = "0";
                        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                            showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                        }
                        if (!TextUtils.isEmpty(showSongList)) {
                            if (showSongList.equals("1")) {
                                videoWallBean_2.getSongImg().setVisibility(View.VISIBLE);
                            } else {
                                videoWallBean_2.getSongImg().setVisibility(View.GONE);
                            }
                        } else {
                            videoWallBean_2.getSongImg().setVisibility(View.GONE);
                        }
                        getDeviceVideo(videoWallBean_2);
                        behindOffset = 2;
                    }
                }
            } else {
                // When pane 2 is the current pane, the earlier device is counted as used, so panes
                // 3 and 4 get the same offsets they would otherwise.
                if (n_position - 1 >= 0) {
                    behindOffset = 2;
                }
            }
            if (currentVideoIndex != 3) {
                // Pane 3 prefers the device two after the opened one.
                if (deviceInfoBeansAll.size() > n_position + 2) {
                    int newIndex = n_position + 2;
                    videoWallBean_3.setIndex(3);
                    videoWallBean_3.setCgyScrollView(cgyView_3);
                    videoWallBean_3.setMyMatrixState(myMatrixState_3);
                    videoWallBean_3.setProcess_view_layout(process_view_layout_3);
                    videoWallBean_3.setProTv(proTv_3);
                    videoWallBean_3.setProView(proView_ll_3);
                    videoWallBean_3.setPreviewImg(preViewImg_3);
                    videoWallBean_3.setSid(deviceInfoBeansAll.get(newIndex).getSid());
                    videoWallBean_3.setDeviceInfoBean(deviceInfoBeansAll.get(newIndex));
                    videoWallBean_3.setPlay(false);
                    videoWallBean_3.setIsFullView(deviceInfoBeansAll.get(newIndex).getIsFullView());
                    videoWallBean_3.setSongImg(songImg_3);
                    String showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                    if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                        showSongList = "1";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                        showSongList = "0";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                        showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                    }
                    if (!TextUtils.isEmpty(showSongList)) {
                        if (showSongList.equals("1")) {
                            videoWallBean_3.getSongImg().setVisibility(View.VISIBLE);
                        } else {
                            videoWallBean_3.getSongImg().setVisibility(View.GONE);
                        }
                    } else {
                        videoWallBean_3.getSongImg().setVisibility(View.GONE);
                    }
                    getDeviceVideo(videoWallBean_3);
                } else {
                    // Otherwise it takes n_position − behindOffset and moves the offset back one
                    // more for pane 4.
                    int newIndex = n_position - behindOffset;
                    if (newIndex >= 0) {
                        behindOffset++;
                        videoWallBean_3.setIndex(3);
                        videoWallBean_3.setCgyScrollView(cgyView_3);
                        videoWallBean_3.setMyMatrixState(myMatrixState_3);
                        videoWallBean_3.setProcess_view_layout(process_view_layout_3);
                        videoWallBean_3.setProTv(proTv_3);
                        videoWallBean_3.setProView(proView_ll_3);
                        videoWallBean_3.setPreviewImg(preViewImg_3);
                        videoWallBean_3.setSid(deviceInfoBeansAll.get(newIndex).getSid());
                        videoWallBean_3.setDeviceInfoBean(deviceInfoBeansAll.get(newIndex));
                        videoWallBean_3.setPlay(false);
                        videoWallBean_3.setIsFullView(deviceInfoBeansAll.get(newIndex).getIsFullView());
                        videoWallBean_3.setSongImg(songImg_3);
                        String showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                        if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                            showSongList = "1";
                        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                            showSongList = "0";
                        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                            showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                        }
                        if (!TextUtils.isEmpty(showSongList)) {
                            if (showSongList.equals("1")) {
                                videoWallBean_3.getSongImg().setVisibility(View.VISIBLE);
                            } else {
                                videoWallBean_3.getSongImg().setVisibility(View.GONE);
                            }
                        } else {
                            videoWallBean_3.getSongImg().setVisibility(View.GONE);
                        }
                        getDeviceVideo(videoWallBean_3);
                    } else {
                        proView_ll_3.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Same bookkeeping as for pane 2, applied when pane 3 is the current one.
                if (n_position - behindOffset >= 0) {
                    behindOffset++;
                }
            }
            if (currentVideoIndex != 4) {
                // Pane 4 prefers the device three after the opened one, then the next earlier
                // device.
                if (deviceInfoBeansAll.size() > n_position + 3) {
                    int newIndex = n_position + 3;
                    videoWallBean_4.setIndex(4);
                    videoWallBean_4.setCgyScrollView(cgyView_4);
                    videoWallBean_4.setMyMatrixState(myMatrixState_4);
                    videoWallBean_4.setProcess_view_layout(process_view_layout_4);
                    videoWallBean_4.setProTv(proTv_4);
                    videoWallBean_4.setProView(proView_ll_4);
                    videoWallBean_4.setPreviewImg(preViewImg_4);
                    videoWallBean_4.setSid(deviceInfoBeansAll.get(newIndex).getSid());
                    videoWallBean_4.setDeviceInfoBean(deviceInfoBeansAll.get(newIndex));
                    videoWallBean_4.setPlay(false);
                    videoWallBean_4.setIsFullView(deviceInfoBeansAll.get(newIndex).getIsFullView());
                    videoWallBean_4.setSongImg(songImg_4);
                    String showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                    if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                        showSongList = "1";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                        showSongList = "0";
                    } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                        showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                    }
                    if (!TextUtils.isEmpty(showSongList)) {
                        if (showSongList.equals("1")) {
                            videoWallBean_4.getSongImg().setVisibility(View.VISIBLE);
                        } else {
                            videoWallBean_4.getSongImg().setVisibility(View.GONE);
                        }
                    } else {
                        videoWallBean_4.getSongImg().setVisibility(View.GONE);
                    }
                    getDeviceVideo(videoWallBean_4);
                } else {
                    int newIndex = n_position - behindOffset;
                    if (newIndex >= 0) {
                        videoWallBean_4.setIndex(4);
                        videoWallBean_4.setCgyScrollView(cgyView_4);
                        videoWallBean_4.setMyMatrixState(myMatrixState_4);
                        videoWallBean_4.setProcess_view_layout(process_view_layout_4);
                        videoWallBean_4.setProTv(proTv_4);
                        videoWallBean_4.setProView(proView_ll_4);
                        videoWallBean_4.setPreviewImg(preViewImg_4);
                        videoWallBean_4.setSid(deviceInfoBeansAll.get(newIndex).getSid());
                        videoWallBean_4.setDeviceInfoBean(deviceInfoBeansAll.get(newIndex));
                        videoWallBean_4.setPlay(false);
                        videoWallBean_4.setIsFullView(deviceInfoBeansAll.get(newIndex).getIsFullView());
                        videoWallBean_4.setSongImg(songImg_4);
                        String showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                        if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                            showSongList = "1";
                        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                            showSongList = "0";
                        } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                            showSongList = deviceInfoBeansAll.get(newIndex).getShowSongList();
                        }
                        if (!TextUtils.isEmpty(showSongList)) {
                            if (showSongList.equals("1")) {
                                videoWallBean_4.getSongImg().setVisibility(View.VISIBLE);
                            } else {
                                videoWallBean_4.getSongImg().setVisibility(View.GONE);
                            }
                        } else {
                            videoWallBean_4.getSongImg().setVisibility(View.GONE);
                        }
                        getDeviceVideo(videoWallBean_4);
                    } else {
                        proView_ll_4.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                int newIndex = n_position - behindOffset;
            }
        }
    }

    /**
     * 接口请求返回回调
     */
    @Override
    public void requestSuccess(String requestUrl, String result, String errorCode, Object obj) {
        // Routes every POST reply made by this activity by its path; the progress dialog is closed
        // first for all of them.
        CustomProgress.closeprogress();
        // Reply of the media server lookup.
        if (requestUrl.equals(HttpConstants.Paths.current)) {// 获取media服务器地址
            if (errorCode.trim().equalsIgnoreCase("OK")) {
                // Lookup succeeded. Detection addresses go to the static fields of CheckNatType,
                // link and transit addresses go to UserInfoBean, and only then is message 0
                // carrying obj sent to the inherited handler, so the addresses are stored before
                // that message runs.
                SolrinorJsonBean jsonBean = JSON.parseObject(result, SolrinorJsonBean.class);
                serverBean = jsonBean.getServerBean();
                if (serverBean != null) {
                    Log.i(TAG, "检测IP地址:" + serverBean.getFirstDetectionIP());
                    transitTime = serverBean.getTransVideoLong();// 传输视频长度
                    serverBean.getVideoStatus();
                    //检测服务器地址
                    CheckNatType.firstIP = serverBean.getFirstDetectionIP();
                    CheckNatType.firstTcpPort = serverBean.getFirstDetectionPortTcp();
                    CheckNatType.firstUdpPort = serverBean.getFirstDetectionPortUdp();
                    CheckNatType.secondIP = serverBean.getSecondDetectionIP();
                    CheckNatType.secondUdpPort = serverBean.getSecondDetectionPortUdp();
                    // 连接服务器地址
                    UserInfoBean.getInstance().setCL_server_ip(serverBean.getLinkIP());
                    UserInfoBean.getInstance().setCL_server_tcp_port(serverBean.getLinkPort());
                    //转发服务器地址
                    UserInfoBean.getInstance().setZZ_server_ip(serverBean.getTranIP());
                    UserInfoBean.getInstance().setZZ_server_tcp_port(serverBean.getTranPortTcp());
                    UserInfoBean.getInstance().setZZ_server_udp_port(serverBean.getTranPortUdp());
                }
                Message message_1 = getHandler().obtainMessage();
                message_1.obj = obj;
                message_1.what = 0;
                getHandler().sendMessage(message_1);
            } else if (errorCode.trim().equalsIgnoreCase("ERROR")) {
                // An ERROR reply is mapped by its error text to a media message. Pending
                // MEDIA_CONNECT_YW messages are removed first, so a queued connect attempt does
                // not run after the failure. A null text and ERROR-DATA, NOREL or ERROR-TOKEN give
                // MEDIA_ERROR. NO-VIDEO, NO-SDCARD, NOT-ONLINE and NODEV get their own messages,
                // and TIME-OUT or any unknown text gives message 1.
                SolrinorJsonBean jsonBean = JSON.parseObject(result, SolrinorJsonBean.class);
                String err = jsonBean.getErrorMsg();
                getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                if (err == null) {
                    getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);

                } else if (err.equals("NO-VIDEO")) {
                    getHandler().sendEmptyMessage(R.id.BACKVIDEOFILE_EMPTY);
                } else if (err.equals("NO-SDCARD")) {
                    getHandler().sendEmptyMessage(R.id.MEDIA_NO_SDCARD);
                } else if (err.equals("NOT-ONLINE")) {
                    Message message_1 = getHandler().obtainMessage();
                    message_1.obj = obj;
                    message_1.what = R.id.MEDIA_NOT_ONLINE;
                    getHandler().sendMessage(message_1);
                } else if (err.equals("NODEV")) {
                    getHandler().sendEmptyMessage(R.id.MEDIA_NODEV);
                } else if (err.equals("ERROR-DATA") || err.equals("NOREL") || err.equals("ERROR-TOKEN")) {
                    getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);
                } else if (err.equals("TIME-OUT")) {
                    getHandler().sendEmptyMessage(1);
                } else {
                    getHandler().sendEmptyMessage(1);
                }
            } else {
                // A status that is neither OK nor ERROR also sends message 1.
                getHandler().sendEmptyMessage(1);
            }
        } else if (requestUrl.equals(HttpConstants.Paths.getSongList)) {// 获取歌曲列表
            // A song list reply refills the list; a reply that does not parse to a bean leaves the
            // old list.
            SolrinorJsonBean jsonBean = JSON.parseObject(result, SolrinorJsonBean.class);
            if (jsonBean != null) {
                albumListBeans = jsonBean.getAlbumList();
                setAdapter(albumListBeans);
            }
        } else if (requestUrl.equals(HttpConstants.Paths.playSong)) {// 播放音乐，无需处理
        } else if (requestUrl.equals(HttpConstants.Paths.setAlarmArea)) {
            // Only on OK is the new area copied into deviceInfoBean. The render branch of
            // MyHandleMessage reads it to preset the selector next time.
            if (errorCode.trim().equalsIgnoreCase("OK")) {// 设置成功
                int[] alarmAreas = choiceBorderView.getCoordinatePositions();
                deviceInfoBean.setAlarmStartWIndex(alarmAreas[0]);
                deviceInfoBean.setAlarmEndWIndex(alarmAreas[1]);
                deviceInfoBean.setAlarmStartHIndex(alarmAreas[2]);
                deviceInfoBean.setAlarmEndHIndex(alarmAreas[3]);
                ToastAlone.showBigToast(this, getString(R.string.set_succeed));
            } else if (errorCode.trim().equalsIgnoreCase("OFFLINE")) {// 设备离线
                // OFFLINE gets its own toast; any other status counts as a network error.
                ToastAlone.showBigToast(this, getString(R.string.off_line));
            } else {// 其他原因设置失败
                ToastAlone.showBigToast(this, getString(R.string.net_error));
            }
        }
    }

    /**
     * Every failed request closes the progress dialog and shows the error text; string
     * concatenation turns a null errorStr into "null".
     */
    @Override
    public void requestFail(String requestUrl, String result, int code, String errorStr) {
        CustomProgress.closeprogress();
        showDialog("" + errorStr);
    }

    /**
     * 截图
     */
    private void screenShot() {
        // With no mounted external storage, the no-SD toast appears after 100 ms and the hide
        // timer is restarted. Earlier pending SHOTFAIL messages are removed, so the toast shows
        // once.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 没有发现SD卡
            handler.removeMessages(SHOTFAIL);
            handler.sendEmptyMessageDelayed(SHOTFAIL, 100);
            cancelDelayHide();
            hideControllerDelay();
            return;
        }
        // The bars are dismissed so the capture has no controls over it; HIDE_SHOT brings them
        // back after 200 ms.
        controlerBottom.dismiss();
        controlerTop.dismiss();
        handler.sendEmptyMessageDelayed(HIDE_SHOT, 200);// 延迟重新显示控制栏
        // Both screenshot buttons stay disabled until SHOTSUCC enables them again.
        screenshotImg_H.setEnabled(false);
        screenshotImg_V.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Grabs the current frame of the selected pane at the stream's own width and
                // height, off the main thread.
                Bitmap bitmap = controlUDPSocket.mDrawImage.getBitmap(controlUDPSocket.vedio_width,
                        controlUDPSocket.vedio_height);
                if (bitmap != null) {
                    String name = UserInfoBean.getInstance().getUserID();
                    Bitmap logo2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.albums_logo);
                    // API 29 and above save through saveImageToGallery2, older versions through
                    // shoot with the content resolver; both take the user id and netChannel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        screenShot.saveImageToGallery2(mContext, name, netChannel, bitmap, logo2);
                    } else {
                        screenShot.shoot(name, mContext, bitmap, screenShot.getCurrentData(), logo2,
                                getContentResolver(), netChannel);
                    }
                    // SHOTSUCC reaches the main-thread handler after 100 ms.
                    handler.sendEmptyMessageDelayed(SHOTSUCC, 100);
                } else {
                    // Toasts must be shown from the main thread, hence runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Screenshot Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
        handler.removeMessages(SHOTSUCC);
        cancelDelayHide();
        hideControllerDelay();
    }

    /**
     * Sends a song command for the activity's sid. status is "play", "stop", or "" when only the
     * time changes; type "1" loops and "2" shuffles; times carries minutes; eip is the song id, or
     * "" for the whole list. requestSuccess ignores the reply.
     */
    private void playSong(String status, String eip, String type, String times) {
        String token = SpUtil.getShareData("token");
        String uid = UserInfoBean.getInstance().getPhoneNumber();
        String mac = UserInfoBean.getInstance().getMacAddress();
        String umac = UserInfoBean.getInstance().getUMac();
        String pcode = ConfigInfo.pcode;
        Map<String, String> params = new HashMap<>();
        params.put("pcode", pcode);
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("umac", umac);
        params.put("status", status);
        params.put("type", type);
        params.put("times", times);
        params.put("eid", eip);
        params.put("token", token);
        ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params, HttpConstants.Paths.playSong, this);
    }

    /**
     * Toggles wall mode. The Boolean tag on the wall switch holds the current state, and
     * ConfigInfo.isVideoWall mirrors it. Leaving wall mode resets the display mode to fish-eye
     * with tag 0 and stops the UDP streams of the three panes other than the current one. Entering
     * it highlights the current pane.
     */
    private void checkVideoWallView() {
        if ((Boolean) videoWallSwitch_ll_v.getTag()) {
            mode_img.setImageResource(R.mipmap.camera_360_fish_eye);
            mode_LL_V.setTag(0);
            ConfigInfo.isVideoWall = false;
            videoWallSwitch_ll_v.setTag(false);
            videoWallImg_V.setImageResource(R.mipmap.video_wall);
            isVideoWall = false;
            if (currentVideoIndex == 1) {
                if (videoWallBean_2.getControlUDPSocket() != null) {
                    videoWallBean_2.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_3.getControlUDPSocket() != null) {
                    videoWallBean_3.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_4.getControlUDPSocket() != null) {
                    videoWallBean_4.getControlUDPSocket().stop_udp();
                }
            } else if (currentVideoIndex == 2) {
                if (videoWallBean_1.getControlUDPSocket() != null) {
                    videoWallBean_1.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_3.getControlUDPSocket() != null) {
                    videoWallBean_3.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_4.getControlUDPSocket() != null) {
                    videoWallBean_4.getControlUDPSocket().stop_udp();
                }
            } else if (currentVideoIndex == 3) {
                if (videoWallBean_1.getControlUDPSocket() != null) {
                    videoWallBean_1.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_2.getControlUDPSocket() != null) {
                    videoWallBean_2.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_4.getControlUDPSocket() != null) {
                    videoWallBean_4.getControlUDPSocket().stop_udp();
                }
            } else if (currentVideoIndex == 4) {
                if (videoWallBean_1.getControlUDPSocket() != null) {
                    videoWallBean_1.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_2.getControlUDPSocket() != null) {
                    videoWallBean_2.getControlUDPSocket().stop_udp();
                }
                if (videoWallBean_3.getControlUDPSocket() != null) {
                    videoWallBean_3.getControlUDPSocket().stop_udp();
                }
            }
        } else {
            ConfigInfo.isVideoWall = true;
            videoWallSwitch_ll_v.setTag(true);
            videoWallImg_V.setImageResource(R.mipmap.video_one);
            isVideoWall = true;
            if (currentVideoIndex == 1) {
                cgyView_1.setBackgroundResource(R.drawable.selector_video_wall);
            } else if (currentVideoIndex == 2) {
                cgyView_2.setBackgroundResource(R.drawable.selector_video_wall);
            } else if (currentVideoIndex == 3) {
                cgyView_3.setBackgroundResource(R.drawable.selector_video_wall);
            } else if (currentVideoIndex == 4) {
                cgyView_4.setBackgroundResource(R.drawable.selector_video_wall);
            }
        }
        // Afterwards the panes are refilled (nothing happens when leaving), the grid is switched
        // and pane sizes are recomputed. onConfigurationChanged is then called directly to redo
        // the sizes and the popup layout.
        getVideoRequestOther(deviceInfoBeansAll);
        switchVideoWallWindows();
        setPreviewImageLayoutParams();
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * 录像
     */
    private void recordVideo() {
        // Starts or stops recording of the selected pane, with the same no-storage handling as
        // screenShot.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 没有发现SD卡
            handler.removeMessages(SHOTFAIL);
            handler.sendEmptyMessageDelayed(SHOTFAIL, 100);
            cancelDelayHide();
            hideControllerDelay();
            return;
        }
        // Stopping: the buttons are disabled around closeMp4File and enabled again after it
        // returns.
        if (videoWallBean_temp.isRecordingVideo) {
            recordVideo_VB_H.setImageResource(R.drawable.selector_record_landscape_btn);
            recordVideo_VB_V.setImageResource(R.drawable.selector_record_btn);
            recordTimeWindow.dismiss();
            recordVideo_VB_V.setEnabled(false);
            recordVideo_VB_H.setEnabled(false);
            closeMp4File();
            recordVideo_VB_V.setEnabled(true);
            recordVideo_VB_H.setEnabled(true);
        } else {
            int remmerySize;
            float tempRemmer = 1024 * 1024;
            // Free external space is converted with a divisor of 1024 × 1024, and recording is
            // refused when the result is below 50; the log message reads the value as megabytes.
            remmerySize = (int) StorageUtil.ByteConversionGB(StorageUtil.getAvailableExternalMemorySize(), tempRemmer);
            if (remmerySize < 50) {
                showCustomToast(R.string.video_record_memory_low, R.mipmap.error);
                Log.e(TAG, "手机存储不足50MB，不能录制视频");
                return;
            }
            // Recording turns playback audio on first, unless it is already on or the device type
            // starts with "z".
            if (!audioState && !d_type.startsWith("z")) {// 录像时打开音频
                canSendAudio = false;
                handler.removeMessages(TALK_START);
                audioState = true;
                if (controlUDPSocket != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("running");
                        }
                    }).start();
                }
                voiceImg_H.setImageResource(R.drawable.selector_voice_on_btn_landscape);
                voiceImg_V.setImageResource(R.drawable.selector_voice_on_btn);

            }
            recordVideo_VB_H.setImageResource(R.drawable.selector_record_stop_btn);
            recordVideo_VB_V.setImageResource(R.drawable.selector_record_stop_btn);
            // The flag is set before createMp4File; addMyIdleHandler reads it to show the timer
            // window again after a rotation.
            videoWallBean_temp.isRecordingVideo = true;
            createMp4File();
            // 添加弹出窗口
            View titleView = findViewById(R.id.title_root);
            // The timer window sits below the title: one title height down in landscape, one and a
            // half in portrait. With a 120 px title that is 120 or 180.
            int half = screenWidth / 2;
            int h = 0;
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                h = titleView.getHeight();
            } else {
                h = titleView.getHeight() / 2 + titleView.getHeight();
            }
            recordTimeWindow.showAtLocation(titleView, Gravity.TOP, 0, h);
        }
    }

    /******************************************************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Receives every permission request made here, all sent with request code 0.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clears the flag set when the request was made.
        isPermissions = false;
        // Only the first permission is checked. If it was denied and the system will no longer
        // show a rationale, a dialog sends the user to the app's settings, with a message chosen
        // by the permission. Otherwise the result goes to EasyPermissions, which dispatches to
        // onPermissionsGranted or onPermissionsDenied.
        if (permissions.length > 0 && grantResults.length > 0
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String text = "";
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                text = getString(R.string.screen_perssion_tip);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                text = getString(R.string.record_perssion_tip);
            } else {
                text = "";
            }

            new AlertDialog.Builder(this)
                    .setMessage(text)
                    .setPositiveButton(getString(R.string.to_authorize), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();
        } else {
            // 系统回调接口
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Nothing runs on grant; the user taps the control again to act.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Centres the record timer horizontally over pane 1. x is screenWidth/2 minus half the popup
     * width, and a y of minus the pane height moves the popup up to the pane's top. For a 1080 px
     * screen and a 300 px popup, x is 390. Both orientations use the same placement.
     */
    private void showRecordPopupWindow() {
        View titleView = findViewById(R.id.cgyLayoutView_1);
        int x = screenWidth / 2 - recordTimeView.getWidth() / 2;
        int y = -titleView.getHeight();
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 如果是竖屏
            recordTimeWindow.showAsDropDown(titleView, x, y);
        } else {
            recordTimeWindow.showAsDropDown(titleView, x, y);
        }

    }

    private RockerView.OnDistanceLevelListener distanceLevelListener = new RockerView.OnDistanceLevelListener() {

        @Override
        public void onDistanceLevel(int level) {
            // Levels 3 and up allow direction commands; levels 0 to 2 block them.
            if (level > 2) {
                isMove = true;
            } else {
                isMove = false;
            }
        }
    };

    /**
     * Last direction command chosen by direction(). The timer task reads it on the Timer thread at
     * each tick, so later changes take effect without rescheduling.
     */
    private String directionStr = "";
    /**
     * 摇杆方向变化事件
     */
    private RockerView.OnShakeListener shakeListener = new RockerView.OnShakeListener() {

        // Rocker pressed: the hide timer is stopped. For protocols where
        // VersionComparison.checkVersion("3.0", version) is false, a turnStart command is also
        // sent. The protocol comes from the selected pane, with any "v" removed.
        @Override
        public void onStart() {
            String version = videoWallBean_temp.getProtocol();
            version = version.replace("v", "");
            cancelDelayHide();
            if (!VersionComparison.checkVersion("3.0", version)) {
                if (controlUDPSocket != null) {
                    controlUDPSocket.changeDirection("turnStart");
                }
            }
        }

        /**
         * 摇杆方向变化事件
         */
        @Override
        public void direction(RockerView.Direction direction) {
            String version = videoWallBean_temp.getProtocol();
            version = version.replace("v", "");
            // flipStat "1" swaps opposite directions for a mirrored image.
            String flipStat = videoWallBean_temp.getDeviceInfoBean().getFlipStat();
            // Nothing is sent while isMove is false, and no timer is started.
            if (isMove) {
                if (direction.equals(RockerView.Direction.DIRECTION_LEFT)) {
                    Log.i(TAG, "左");
                    // When checkVersion is false the continuous "-ing" commands are used.
                    // Otherwise plain commands are used, where one particular channel type always
                    // inverts and other channels invert only when flipped; the other three
                    // directions follow the same pattern.
                    if (!VersionComparison.checkVersion("3.0", version)) {
                        if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnRighting";// 镜像
                        } else {
                            directionStr = "turnLefting";
                        }
                    } else {
                        if (ConfigInfo.CHANNEL_TYPE.equals("alinco")) {
                            directionStr = "turnRight";
                        } else if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnRight";// 镜像
                        } else {
                            directionStr = "turnLeft";
                        }
                    }

                } else if (direction.equals(RockerView.Direction.DIRECTION_RIGHT)) {
                    Log.i(TAG, "右");
                    if (!VersionComparison.checkVersion("3.0", version)) {
                        if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnLefting";// 镜像
                        } else {
                            directionStr = "turnRighting";
                        }
                    } else {
                        if (ConfigInfo.CHANNEL_TYPE.equals("alinco")) {
                            directionStr = "turnLeft";
                        } else if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnLeft";
                        } else {
                            directionStr = "turnRight";
                        }
                    }

                } else if (direction.equals(RockerView.Direction.DIRECTION_UP)) {
                    Log.i(TAG, "上");
                    if (!VersionComparison.checkVersion("3.0", version)) {
                        if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnDowning";// 镜像
                        } else {
                            directionStr = "turnUping";
                        }
                    } else {
                        if (ConfigInfo.CHANNEL_TYPE.equals("alinco")) {
                            directionStr = "turnDown";
                        } else if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnDown";
                        } else {
                            directionStr = "turnUp";
                        }
                    }

                } else if (direction.equals(RockerView.Direction.DIRECTION_DOWN)) {
                    if (!VersionComparison.checkVersion("3.0", version)) {
                        if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnUping";// 镜像
                        } else {
                            directionStr = "turnDowning";
                        }
                    } else {
                        if (ConfigInfo.CHANNEL_TYPE.equals("alinco")) {
                            directionStr = "turnUp";
                        } else if (flipStat != null && flipStat.equals("1")) {
                            directionStr = "turnUp";
                        } else {
                            directionStr = "turnDown";
                        }
                    }

                } else if (direction.equals(RockerView.Direction.DIRECTION_CENTER)) {
                    // Centre only logs; a running timer keeps sending the last direction.
                    Log.i(TAG, "中心");
                }
                // Default repeat period of 400 ms. For protocols where checkVersion is false, the
                // device's own shakeInterval replaces it when present.
                long shakeInterval = 400;
                if (!VersionComparison.checkVersion("3.0", version)) {
                    if (deviceInfoBean.getShakeInterval() != null) {
                        shakeInterval = Long.parseLong(deviceInfoBean.getShakeInterval());
                    }
                }

                // One timer per press: later direction events only change directionStr while this
                // timer keeps repeating it. With 400 ms the command goes out at 0, 400, 800 ms and
                // so on until the rocker is released.
                if (directionTimer == null) {
                    directionTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {

                            // controlUDPSocket is read at each tick, so switching panes during a
                            // press sends the commands to the new pane.
                            if (controlUDPSocket != null) {
                                controlUDPSocket.changeDirection(directionStr);
                            }
                        }
                    };
                    directionTimer.schedule(mTimerTask, 0, shakeInterval);
                }
            }
        }

        /**
         * 摇杆结束事件
         */
        @Override
        public void onFinish() {
            Log.i(TAG, "完成------");
            // Cancelling goes through handler message 99, so the timer fields are cleared on the
            // main thread.
            handler.sendEmptyMessage(99);
            String version = videoWallBean_temp.getProtocol();
            version = version.replace("v", "");
            // Matches onStart: turnEnd is sent only where checkVersion is false.
            if (!VersionComparison.checkVersion("3.0", version)) {
                if (controlUDPSocket != null) {
                    controlUDPSocket.changeDirection("turnEnd");
                }
            }
            // Restarts the countdown that onStart stopped.
            hideControllerDelay();
        }
    };

    /**
     * Task of directionTimer, cancelled and cleared together with it.
     */
    private TimerTask mTimerTask;
    /************************************************************************/
    private List<DeviceInfoBean> deviceInfoBeansAll = new ArrayList<DeviceInfoBean>();

    /**
     * Receives stream and pane events from the media base class.
     */
    @Override
    public void MyHandleMessage(Message msg) {
        // arg1 holds the id of the tapped pane's process layout. That pane becomes the controlled
        // one, and exactly one bean is marked selected.
        if (msg.what == R.id.Select_Vedio) {// 选择设备
            Log.d(TAG, "arg1=" + msg.arg1);
            if (msg.arg1 == R.id.process_view_layout_1) {
                checkVideoWall(1);
                videoWallBean_1.setSelect(true);
                videoWallBean_2.setSelect(false);
                videoWallBean_3.setSelect(false);
                videoWallBean_4.setSelect(false);
            } else if (msg.arg1 == R.id.process_view_layout_2) {
                checkVideoWall(2);
                videoWallBean_1.setSelect(false);
                videoWallBean_2.setSelect(true);
                videoWallBean_3.setSelect(false);
                videoWallBean_4.setSelect(false);
            } else if (msg.arg1 == R.id.process_view_layout_3) {
                checkVideoWall(3);
                videoWallBean_1.setSelect(false);
                videoWallBean_2.setSelect(false);
                videoWallBean_3.setSelect(true);
                videoWallBean_4.setSelect(false);
            } else if (msg.arg1 == R.id.process_view_layout_4) {
                checkVideoWall(4);
                videoWallBean_1.setSelect(false);
                videoWallBean_2.setSelect(false);
                videoWallBean_3.setSelect(false);
                videoWallBean_4.setSelect(true);
            }
        } else if (msg.what == R.id.Start_Render_Vedio) {// 开始渲染
            int linkType = ConfigInfo.Media_Link_Type;
            // When rendering starts, the controls are refreshed for the current pane.
            if (currentVideoIndex == 1) {
                checkVideoWall(1);
            } else if (currentVideoIndex == 2) {
                checkVideoWall(2);
            } else if (currentVideoIndex == 3) {
                checkVideoWall(3);
            } else if (currentVideoIndex == 4) {
                checkVideoWall(4);
            }
            // In motion-detection setup the OK button and selector appear. A stored area is
            // applied only if any of its four values is non-zero, so an all-zero area keeps the
            // selector's default.
            if (isMoveAlarmSet) {// 设置移动侦测区域
                btn_ok.setVisibility(View.VISIBLE);
                choiceBorderView.setVisibility(View.VISIBLE);
                int startWIndex = deviceInfoBean.getAlarmStartWIndex();
                int endWIndex = deviceInfoBean.getAlarmEndWIndex();
                int startHIndex = deviceInfoBean.getAlarmStartHIndex();
                int endHIndex = deviceInfoBean.getAlarmEndHIndex();
                if (startWIndex != 0 || endWIndex != 0 || startHIndex != 0 || endHIndex != 0) {
                    choiceBorderView.setCoordinatePositions(new int[]{startWIndex, endWIndex, startHIndex, endHIndex});
                }
            }
        } else if (msg.what == R.id.video_loading_success) {//视频流传输成功 主要用于控制进度圈
            // 根据视频的大小等比例调整surfaceview 区域
            if (isMoveAlarmSet) {
                // The selector is sized to the video surface and centred. Its grid step is a 32nd
                // of the stream size in integer division, so a 1280×720 stream gives 40 and 22.
                RelativeLayout.LayoutParams alarmLayoutParams = new RelativeLayout.LayoutParams(Surface_width,
                        Surface_height);
                alarmLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                choiceBorderView.setLayoutParams(alarmLayoutParams);
                int h_line = vedio_height / 32;
                int w_line = vedio_width / 32;
                choiceBorderView.setH_line(h_line);
                choiceBorderView.setW_line(w_line);
                choiceBorderView.invalidate();
            }
            // Rate label from the measured bitRate: below 480000 smooth, below 1200000 standard,
            // otherwise high. Example: 900000 shows standard.
            if (netChannel >= 2) {
                if (bitRate < 480 * 1000) {
                    smoothShow();
                    bitRateTv_H.setText(R.string.smooth);
                    bitRateTv_V.setText(R.string.smooth);
                } else if (bitRate < 1200 * 1000) {
                    sdShow();
                    bitRateTv_H.setText(R.string.sd);
                    bitRateTv_V.setText(R.string.sd);
                } else {
                    hdShow();
                    bitRateTv_H.setText(R.string.hd);
                    bitRateTv_V.setText(R.string.hd);
                }

            }
            // Link type 4 schedules the unstable-network toast for 15 seconds later.
            if (ConfigInfo.Media_Link_Type == 4) {
                handler.sendEmptyMessageDelayed(15, 15000);
            }

            setTipViewLayout(1);

        } else if (msg.what == R.id.play_time) {// 积累时间
            // Shows the elapsed playing time text kept by the base class.
            time_v_rt_txt.setText(playVideoInitTime);
        } else if (msg.what == -3) {// 停止录像
            // Message -3 stops an ongoing recording, but only outside wall mode.
            if (!isVideoWall) {
                if (videoWallBean_temp.isRecordingVideo) {
                    videoWallBean_temp.isRecordingVideo = false;
                    closeMp4File();
                    if (recordTimeWindow != null) {
                        recordTimeWindow.dismiss();
                    }

                }
            }
        } else if (msg.what == R.id.double_click && (lock == null || !lock.equals("1"))) {
            // A double tap toggles wall mode unless the device is locked.
            checkVideoWallView();
        }

    }


    /**
     * 高清码率显示
     */
    private void hdShow() {
        // Marks high as selected: blue in the portrait menu where the others are black, and blue
        // in the landscape panel where the others are white.
        tvGQ.setTextColor(getResources().getColor(R.color.new_blue));
        tvBQ.setTextColor(getResources().getColor(R.color.black));
        tvLC.setTextColor(getResources().getColor(R.color.black));
        hd_tv_H.setTextColor(getResources().getColor(R.color.new_blue));
        sd_tv_H.setTextColor(getResources().getColor(R.color.white));
        smooth_tv_H.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 标清码率显示
     */
    private void sdShow() {
        // Same marking for standard.
        tvGQ.setTextColor(getResources().getColor(R.color.black));
        tvBQ.setTextColor(getResources().getColor(R.color.new_blue));
        tvLC.setTextColor(getResources().getColor(R.color.black));
        hd_tv_H.setTextColor(getResources().getColor(R.color.white));
        sd_tv_H.setTextColor(getResources().getColor(R.color.new_blue));
        smooth_tv_H.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 流畅码率显示
     */
    private void smoothShow() {
        // Same marking for smooth.
        tvGQ.setTextColor(getResources().getColor(R.color.black));
        tvBQ.setTextColor(getResources().getColor(R.color.black));
        tvLC.setTextColor(getResources().getColor(R.color.new_blue));
        hd_tv_H.setTextColor(getResources().getColor(R.color.white));
        sd_tv_H.setTextColor(getResources().getColor(R.color.white));
        smooth_tv_H.setTextColor(getResources().getColor(R.color.new_blue));
    }

    /**
     * Each branch is a separate if, checked in order; a branch that returns ends the whole click.
     */
    @Override
    public void onClick(View v) {
        // The song image on any pane toggles the song menu row.
        if (v == songImg_1 || v == songImg_2 || v == songImg_3 || v == songImg_4) {
            if (play_song_meun_ll.getVisibility() == View.GONE) {
                // 播放歌曲按钮显示
                play_song_meun_ll.setVisibility(View.VISIBLE);
            } else {
                // 播放歌曲按钮隐藏
                play_song_meun_ll.setVisibility(View.GONE);
            }
        }

        // High rate. Nothing happens if either label already reads high. Otherwise the UI changes
        // at once, 1200000 is sent on a background thread and rate changes are blocked;
        // VIDEOBITRATE_OK with arg1 1 arrives five seconds later to confirm.
        if (v == tvGQ || v == hd_tv_H) {// 高清
            String bitratetext_H = bitRateTv_H.getText().toString();
            String bitratetext_V = bitRateTv_V.getText().toString();
            if (bitratetext_H.equals(getString(R.string.hd)) || bitratetext_V.equals(getString(R.string.hd))) {// 已经是高清则不切换
                return;
            }
            hdShow();
            showCustomToast(getString(R.string.meida_definition_change_tip, getString(R.string.hd)));
            bitRate_LL_H.setVisibility(View.GONE);
            bitRateWindow.dismiss();
            bitRateTv_H.setText(R.string.hd);
            bitRateTv_V.setText(R.string.hd);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 调整视频码率
                    controlUDPSocket.setBitRate("resetBitRate", "" + 1200000);
                }
            }).start();
            hideControllerDelay();
            isBitRateEnable = false;
            // 返回调整成功的提示
            Message message_1 = handler.obtainMessage();
            message_1.arg1 = 1;
            message_1.what = R.id.VIDEOBITRATE_OK;
            handler.sendMessageDelayed(message_1, 5000);
        }
        // Standard rate sends 480000, which the threshold in MyHandleMessage reads as standard (at
        // least 480000, below 1200000).
        if (v == tvBQ || v == sd_tv_H) {// 标清
            String bitratetext_H = bitRateTv_H.getText().toString();
            String bitratetext_V = bitRateTv_V.getText().toString();
            if (bitratetext_H.equals(getString(R.string.sd)) || bitratetext_V.equals(getString(R.string.sd))) {
                return;
            }
            sdShow();
            showCustomToast(getString(R.string.meida_definition_change_tip, getString(R.string.sd)));
            bitRateTv_H.setText(R.string.sd);
            bitRateTv_V.setText(R.string.sd);
            bitRate_LL_H.setVisibility(View.GONE);
            bitRateWindow.dismiss();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controlUDPSocket.setBitRate("resetBitRate", "" + 480000);
                }
            }).start();
            hideControllerDelay();
            /*******************************************************************/
            isBitRateEnable = false;
            // 返回调整成功的提示
            Message message_1 = handler.obtainMessage();
            message_1.arg1 = 2;
            message_1.what = R.id.VIDEOBITRATE_OK;
            handler.sendMessageDelayed(message_1, 5000);
        }
        // Smooth rate sends 88000, below the 480000 smooth threshold.
        if (v == tvLC || v == smooth_tv_H) {// 流畅
            String bitratetext_H = bitRateTv_H.getText().toString();
            String bitratetext_V = bitRateTv_V.getText().toString();
            if (bitratetext_H.equals(getString(R.string.smooth)) || bitratetext_V.equals(getString(R.string.smooth))) {
                return;
            }
            smoothShow();
            showCustomToast(getString(R.string.meida_definition_change_tip, getString(R.string.smooth)));
            bitRateTv_H.setText(R.string.smooth);
            bitRateTv_V.setText(R.string.smooth);
            bitRate_LL_H.setVisibility(View.GONE);
            bitRateWindow.dismiss();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controlUDPSocket.setBitRate("resetBitRate", "" + 88000);
                }
            }).start();
            /*****************************************************/
            isBitRateEnable = false;
            Message message_1 = handler.obtainMessage();
            message_1.arg1 = 3;
            message_1.what = R.id.VIDEOBITRATE_OK;
            handler.sendMessageDelayed(message_1, 5000);

            /****************************************************/
            hideControllerDelay();
        }
        // Landscape rate panel. It needs a playing stream, no pending rate change, and a version
        // for which checkVersion("1.1", ...) is false; otherwise a toast explains and the panel
        // stays as it is.
        if (v == bitRateTv_H) {// 横屏码率弹出窗口
            hideControllerDelay();
            if (!isPlayStart) {
                return;
            }
            if (!isBitRateEnable) {
                Toast.makeText(mContext, R.string.normal_wait, Toast.LENGTH_SHORT).show();
                return;
            }
            if (VersionComparison.checkVersion("1.1", UserInfoBean.getInstance().getVersion())) {
                showCustomToast(R.string.media_live_action_no_open, R.mipmap.error);
                return;
            }
            if (bitRate_LL_H.getVisibility() == View.GONE) {
                bitRate_LL_H.setVisibility(View.VISIBLE);
            } else {
                bitRate_LL_H.setVisibility(View.GONE);
            }
        }
        // The portrait rate menu drops below the control bar, aligned with the button's x and 10
        // px up.
        if (v == bitRate_LL_V) {// 竖屏码率弹出窗口
            if (!isPlayStart) {
                return;
            }
            if (!isBitRateEnable) {
                Toast.makeText(mContext, R.string.normal_wait, Toast.LENGTH_SHORT).show();
                return;
            }
            if (bitRateWindow.isShowing()) {
                bitRateWindow.dismiss();
            } else {
                View bitRateView = this.findViewById(R.id.controlView_LL);
                bitRateWindow.showAsDropDown(bitRateView, (int) bitRate_LL_V.getX(), -10);
            }
        }
        // The shake toggle swaps control bar 02 for bar 03 and back, keeping its state in the
        // Boolean tag.
        if (v == shake_LL_V) {// 摇头
            if (!(Boolean) shake_LL_V.getTag()) {
                findViewById(R.id.controlBar_02).setVisibility(View.GONE);
                findViewById(R.id.controlBar_03).setVisibility(View.VISIBLE);
                shake_LL_V.setTag(true);
                shake_LL_V.setBackgroundResource(R.drawable.selector_white_blue);
            } else {
                findViewById(R.id.controlBar_02).setVisibility(View.VISIBLE);
                findViewById(R.id.controlBar_03).setVisibility(View.GONE);
                shake_LL_V.setTag(false);
                if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
                    shake_LL_V.setBackground(null);
                } else {
                    shake_LL_V.setBackgroundResource(R.drawable.selector_blue_white);
                }
            }
        }
        if (v == videoWallSwitch_ll_v) {
            checkVideoWallView();
        }
        // Panoramic mode cycles on the Integer tag: 0 to cylinder (1), 1 to flat (2), 2 to ball
        // (0). The icon shows the mode just applied.
        if (mode_LL_V == v) {// 全景显示模式切换

            if ((Integer) mode_LL_V.getTag() == 0) {
                mode_img.setImageResource(R.mipmap.camera_360_cylinder);
                controlUDPSocket.mDrawImage.cylinder();
                mode_LL_V.setTag(1);
            } else if ((Integer) mode_LL_V.getTag() == 1) {
                mode_img.setImageResource(R.mipmap.camera_360_flat);
                controlUDPSocket.mDrawImage.flat();
                mode_LL_V.setTag(2);
            } else if ((Integer) mode_LL_V.getTag() == 2) {
                mode_img.setImageResource(R.mipmap.camera_360_fish_eye);
                controlUDPSocket.mDrawImage.ball();
                mode_LL_V.setTag(0);
            }

        }
        // The fullscreen buttons rotate the screen.
        if (v == full_LL_H || v == title_right_ll) {// 全屏
            screenToSwitch();// 切换屏幕方向

        }

        // The voice toggle needs a playing stream. Turning it off pauses remote audio; turning it
        // on also cancels a pending talk start and stops sending audio. Both restart the hide
        // timer.
        if (v == voiceSwitch_LL_V || v == voiceSwitch_LL_H || v == voiceImg_V) {// 声音开关

            if (!isPlayStart) {
                return;
            }
            if (audioState) {
                audioState = false;
                if (controlUDPSocket != null)
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("pause");
                        }
                    }).start();
                voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn_landscape);
                voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
                showCustomToast(R.string.media_live_close_voice, R.mipmap.no_listen);
            } else {
                canSendAudio = false;
                handler.removeMessages(TALK_START);
                showCustomToast(R.string.media_live_open_voice, R.mipmap.listen);
                audioState = true;
                if (controlUDPSocket != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("running");
                        }
                    }).start();
                }
                voiceImg_H.setImageResource(R.drawable.selector_voice_on_btn_landscape);
                voiceImg_V.setImageResource(R.drawable.selector_voice_on_btn);
            }
            cancelDelayHide();
            hideControllerDelay();
        }

        /******************************************************************************/

        if (v == screenshotImg_H || v == screenshotImg_V) {// 截屏
            if (!isPlayStart) {
                return;
            }

            // Before API 29 the storage permission is asked through EasyPermissions. isPermissions
            // marks the pending request until onRequestPermissionsResult clears it, and the user
            // taps again after granting.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Android 10 及以上不申请存储权限
                screenShot();
            } else {
                if (EasyPermissions.hasPermissions(this, perms)) {
                    screenShot();
                } else {
                    isPermissions = true;
                    EasyPermissions.requestPermissions(this, getString(R.string.screen_perssion), 0, perms);
                }
            }
        }
        // -------------------------------------------------------------------------
        if (v == recordVideo_VB_V || v == recordVideo_VB_H) {// 录像按钮
            // Recording follows the same permission rule as screenshots, but this branch does not
            // check for a playing stream.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Android 10 及以上不申请存储权限
                recordVideo();
            } else {
                if (EasyPermissions.hasPermissions(this, perms)) {
                    recordVideo();
                } else {
                    isPermissions = true;
                    EasyPermissions.requestPermissions(this, getString(R.string.record_perssion), 0, perms);
                }
            }
        }
        // ----------------------------------------------------
        if (v == play_song_btn) {// 播放
            // Song menu: play and stop act on the whole list, loop sends type "1" and shuffle type
            // "2", each with a progress dialog that the reply closes.
            CustomProgress.openprogress(mContext, "");
            playSong("play", "", "", "");
        }
        if (v == stop_song_btn) {// 停止
            CustomProgress.openprogress(mContext, "");
            playSong("stop", "", "", "");
        }
        if (v == cir_song_btn) {// 循环
            CustomProgress.openprogress(mContext, "");
            playSong("play", "", "1", "");
        }
        if (v == random_song_btn) {// 随机
            CustomProgress.openprogress(mContext, "");
            playSong("play", "", "2", "");
        }
        // The listening-time menu toggles below the control bar.
        if (v == song_time_btn) {// 时间修改
            if (songTimePopupWindow.isShowing()) {
                songTimePopupWindow.dismiss();
            } else {
                View bitRateView = this.findViewById(R.id.controlView_LL);
                songTimePopupWindow.showAsDropDown(bitRateView, (int) song_time_btn.getX(), -10);
            }
        }
        // The song list opens centred over the root view.
        if (v == song_list_btn) {// 歌曲列表

            if (songListWindow.isShowing()) {
                songListWindow.dismiss();
            } else {
                songListWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }
        // The label text itself is sent as the minutes value and shown with "min"; status stays
        // empty, so only the time changes.
        if (v == tv15) {// 听歌时间 15分钟
            songTimePopupWindow.dismiss();
            String timeText = tv15.getText().toString();
            song_time_tv.setText(timeText + "min");
            CustomProgress.openprogress(mContext, "");
            playSong("", "", "", timeText);
        }
        if (v == tv30) {// 听歌时间 30分钟
            songTimePopupWindow.dismiss();
            String timeText = tv30.getText().toString();
            song_time_tv.setText(timeText + "min");
            CustomProgress.openprogress(mContext, "");
            playSong("", "", "", timeText);
        }
        if (v == tv60) {// 听歌时间 60分钟
            songTimePopupWindow.dismiss();
            String timeText = tv60.getText().toString();
            song_time_tv.setText(timeText + "min");
            CustomProgress.openprogress(mContext, "");
            playSong("", "", "", timeText);
        }
    }

    /**
     * Toggles between portrait and landscape. The requested orientation decides, not the physical
     * one.
     */
    private void screenToSwitch() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 如果是横屏就设置成竖屏！
            Log.i(TAG, "如果是横屏就设置成竖屏！");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Message 63 with arg1 1 reaches setTipViewLayout 500 ms later, after the rotation.
            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.what = 63;
            handler.sendMessageDelayed(msg, 500);// 通知Activity

            // Portrait restores the title, the control bar and the white status bar tint.
            titleView.setVisibility(View.VISIBLE);
            findViewById(R.id.controlView_LL).setVisibility(View.VISIBLE);

            fullScreenChange(true);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.white);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 如果是竖屏就设置成横屏！
            Log.i(TAG, "如果是竖屏就设置成横屏！");
            // Landscape hides the title and the control bar, goes fullscreen and drops the tint;
            // arg1 0 marks landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Message msg = Message.obtain();
            msg.arg1 = 0;
            msg.what = 63;
            handler.sendMessageDelayed(msg, 500);// 通知Activity
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            findViewById(R.id.controlView_LL).setVisibility(View.GONE);
            fullScreenChange(false);
            mTintManager.setStatusBarTintEnabled(false);
        } else {
            // Any other requested orientation is only logged, and nothing changes.
            Log.e(TAG, "\u51fa\u9519\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        }
    }

    // -------------------------------------------------------------------
    private void initEvent() {
        // Routes clicks of all controls to onClick. It must run after initData has bound every
        // view, including the popup copies for the special channel.
        tvGQ.setOnClickListener(this);
        tvBQ.setOnClickListener(this);
        tvLC.setOnClickListener(this);
        tv15.setOnClickListener(this);
        tv30.setOnClickListener(this);
        tv60.setOnClickListener(this);
        bitRate_LL_H.setOnClickListener(this);
        voiceSwitch_LL_H.setOnClickListener(this);
        recordVideo_VB_H.setOnClickListener(this);
        full_LL_H.setOnClickListener(this);
        title_right_ll.setOnClickListener(this);
        direction_LL_H.setOnClickListener(this);
        screenshotImg_H.setOnClickListener(this);
        screenshotImg_V.setOnClickListener(this);
        recordVideo_VB_V.setOnClickListener(this);
        voiceSwitch_LL_V.setOnClickListener(this);
        bitRate_LL_V.setOnClickListener(this);
        shake_LL_V.setOnClickListener(this);
        mode_LL_V.setOnClickListener(this);
        videoWallSwitch_ll_v.setOnClickListener(this);
        pushTalkMicImg_V.setOnClickListener(this);
        btnTurnLeft.setOnClickListener(this);
        btnTurnRight.setOnClickListener(this);
        btnTurnUp.setOnClickListener(this);

        btnTurnDown.setOnClickListener(this);
        // All controls start disabled; controlStatusChange enables them once the pane plays.
        setAllViewEnabled();

        // The talk buttons use touch events for press and release. When startInterphone returns
        // true the event is consumed, so the click handler does not run during a talk.
        pushTalkMicImg_V.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                return startInterphone(event);
            }
        });
        pushTalkMicImg_H.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                return startInterphone(event);
            }
        });
        // The landscape back button only rotates back to portrait.
        backBtn_H.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                screenToSwitch();
            }
        });
        // The portrait back button leaves through exitActivity.
        title_left_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
    }

    /**
     * 将所有控制按钮设为不可用
     */
    private void setAllViewEnabled() {
        // Despite the name, puts every control in the disabled state and resets the voice and
        // record icons.
        voiceImg_H.setImageResource(R.drawable.selector_voice_off_btn_landscape);
        voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
        recordVideo_VB_H.setImageResource(R.drawable.selector_record_landscape_btn);
        recordVideo_VB_V.setImageResource(R.drawable.selector_record_btn);
        voiceSwitch_LL_V.setEnabled(false);
        bitRate_LL_V.setEnabled(false);
        shake_LL_V.setEnabled(false);
        mode_LL_V.setEnabled(false);
        voiceImg_V.setEnabled(false);
        bitRateTv_V.setEnabled(false);
        voiceSwitch_LL_H.setEnabled(false);
        bitRate_LL_H.setEnabled(false);
        voiceImg_H.setEnabled(false);
        bitRateTv_H.setEnabled(false);
        pushTalkMicImg_H.setEnabled(false);
        screenshotImg_H.setEnabled(false);
        recordVideo_VB_H.setEnabled(false);
        pushTalkMicImg_V.setEnabled(false);
        screenshotImg_V.setEnabled(false);
        recordVideo_VB_V.setEnabled(false);
        play_song_btn.setEnabled(false);
        stop_song_btn.setEnabled(false);
        cir_song_btn.setEnabled(false);
        random_song_btn.setEnabled(false);
        song_time_btn.setEnabled(false);
        song_list_btn.setEnabled(false);
    }

    /**
     * Push-to-talk press. With a playing stream and microphone permission, the socket handler gets
     * INIT_MEIDA_AUDIO, playback audio is paused if on, and TALK_START follows after 100 ms.
     * Without the permission it is requested instead.
     */
    private boolean startInterphone(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下发送语音
            if (isPlayStart) {

                String[] perms = {Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    pushTalkMicImg_V.setImageResource(R.mipmap.vp_portrait_talk_highlight);
                    pushTalkMicImg_H.setImageResource(R.mipmap.vp_landscape_talk_highlight);
                    cancelDelayHide();
                    controlUDPSocket.getHandler().sendEmptyMessage(R.id.INIT_MEIDA_AUDIO);
                    showCustomToast(R.string.media_live_hear_linking, R.mipmap.talk, true);
                    if (audioState) {
                        audioState = false;
                        isAutoPauseVoice = true;
                        if (controlUDPSocket != null)
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    controlUDPSocket.changeAudio("pause");
                                }
                            }).start();
                    }
                    handler.sendEmptyMessageDelayed(TALK_START, 100);// 延时录制声音
                } else {
                    isPermissions = true;
                    // 请求录音权限
                    EasyPermissions.requestPermissions(this, getString(R.string.talkback_perssion), 0, perms);
                }
            } else {
                // Without a playing stream the press is passed on to the view's normal touch
                // handling.
                return false;
            }
        }
        // Release: stops sending, removes a pending TALK_START, clears the toast and turns
        // playback audio on, whatever it was before the press.
        if (event.getAction() == MotionEvent.ACTION_UP) {// 松开发送语音
            if (isPlayStart) {
                String[] perms = {Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    pushTalkMicImg_V.setImageResource(R.mipmap.vp_portrait_talk_normal);
                    pushTalkMicImg_H.setImageResource(R.mipmap.vp_landscape_talk_normal);
                    canSendAudio = false;
                    controlUDPSocket.getHandler().sendEmptyMessage(R.id.INIT_MEIDA_AUDIO_STOP);
                    handler.removeMessages(TALK_START);
                    cancelCustomToastProgress();
                    voiceImg_H.setImageResource(R.drawable.selector_voice_on_btn_landscape);
                    voiceImg_V.setImageResource(R.drawable.selector_voice_on_btn);
                    audioState = true;
                    isAutoPauseVoice = false;
                    if (controlUDPSocket != null) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                controlUDPSocket.changeAudio("running");
                            }
                        }).start();
                    }
                    hideControllerDelay();// 等待下次隐藏控制栏
                }
            } else {
                return false;
            }
        }

        // Other actions such as moves are consumed here as well.
        return true;
    }

    /**
     * Queues a one-shot task for when the main queue is idle; queueIdle returns false on every
     * path, so the handler is removed after one run.
     */
    private void addMyIdleHandler() {
        // 为了给popupWindow 和 popoMenu 预留空间
        if (isMoveAlarmSet) {
            // Not used during motion-detection setup, where no control popups are shown.
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                Log.i(TAG, "addMyIdleHandler!!!!!!!!!!!!");
                // Each popup is dismissed and resized: the rate and time menus to bitRateWidth ×
                // bitRateHeight, the song list to −2 (WRAP_CONTENT).
                if (bitRateWindow != null) {
                    bitRateWindow.dismiss();
                    bitRateWindow.update(0, 0, bitRateWidth, bitRateHeight);
                    bitRateWindow.setWidth(bitRateWidth);
                    bitRateWindow.setHeight(bitRateHeight);
                }
                if (songTimePopupWindow != null) {
                    songTimePopupWindow.dismiss();
                    songTimePopupWindow.update(0, 0, bitRateWidth, bitRateHeight);
                    songTimePopupWindow.setWidth(bitRateWidth);
                    songTimePopupWindow.setHeight(bitRateHeight);
                }
                if (songListWindow != null) {
                    songListWindow.dismiss();
                    songListWindow.update(0, 0, -2, -2);
                    songListWindow.setWidth(-2);
                    songListWindow.setHeight(-2);
                }
                // In landscape the direction window is resized, then shown and dismissed straight
                // away.
                if (directionWindow != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    directionWindow.update(0, 0, -2, -2);
                    directionWindow.setWidth(-2);
                    directionWindow.setHeight(-2);
                    directionWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                    directionWindow.dismiss();
                }
                // The portrait bottom bar is resized to the full screen width.
                if (controlerBottomV != null) {
                    controlerBottomV.dismiss();
                    controlerBottomV.update(0, 0, screenWidth, -2);
                    controlerBottomV.setWidth(screenWidth);
                    controlerBottomV.setHeight(-2);
                }
                // The record timer gets a y of 110 in landscape and 270 in portrait.
                if (recordTimeWindow != null) {
                    recordTimeWindow.dismiss();
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                        recordTimeWindow.update(0, 110, -2, -2);
                        recordTimeWindow.setWidth(-2);
                        recordTimeWindow.setHeight(-2);
                    } else {
                        recordTimeWindow.update(0, 270, -2, -2);
                        recordTimeWindow.setWidth(-2);
                        recordTimeWindow.setHeight(-2);
                    }
                }
                // In landscape the left and right popups are resized and shown. The right one is
                // offset 90 px when the navigation bar counts as shown; isNavigationBarShow always
                // reports that, so the offset is always 90.
                if (controlRightPopupWindow != null) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                        controlRightPopupWindow.update(0, 0, -2, -2);
                        controlRightPopupWindow.setWidth(-2);
                        controlRightPopupWindow.setHeight(-2);
                        if (isNavigationBarShow()) {
                            controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                        } else {
                            controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                        }
                    }
                }
                if (controlLeftPopupWindow != null) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                        controlLeftPopupWindow.update(0, 0, -2, -2);
                        controlLeftPopupWindow.setWidth(-2);
                        controlLeftPopupWindow.setHeight(-2);
                        controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                    }
                }
                // Then, in landscape, they are shown again and the portrait bar is dismissed. In
                // portrait only the special channel shows its bottom bar below the scroll view,
                // with the same call on every API level.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                    if (isNavigationBarShow()) {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                    } else {
                        controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                    }
                    controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                    controlerBottomV.dismiss();
                } else {
                    if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
                        View bitRateView = ControlActivity.this.findViewById(R.id.my_omnidirectionalScrollView_2);
                        if (Build.VERSION.SDK_INT >= 28) {
                            controlerBottomV.showAsDropDown(bitRateView, 0, 0);// 设置layout在PopupWindow中显示的位置
                        } else {
                            controlerBottomV.showAsDropDown(bitRateView, 0, 0);// 设置layout在PopupWindow中显示的位置
                        }

                    }

                }
                // Without a title root the timer window cannot be placed, and the handler just
                // ends.
                View titleView = findViewById(R.id.title_root);
                if (titleView == null) {
                    return false;
                }
                int half = screenWidth / 2;
                int h = 0;
                // Same placement as in recordVideo: one title height in landscape, one and a half
                // in portrait.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                    h = titleView.getHeight();
                } else {
                    h = titleView.getHeight() / 2 + titleView.getHeight();
                }
                if (videoWallBean_temp.isRecordingVideo) {
                    recordTimeWindow.showAtLocation(titleView, Gravity.TOP, 0, h);
                }

                return false;
            }
        });

    }

    /**
     * 重新设置第一视频窗真实的大小
     */
    private void setPreviewImageLayoutParams() {
        // There is nothing to size before initData has bound the panes.
        if (cgyView_1 == null) {
            return;
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams rl_param = (RelativeLayout.LayoutParams) cgyView_1.getLayoutParams();
            RelativeLayout.LayoutParams rl_param_2 = new RelativeLayout.LayoutParams(cgyView_1.getLayoutParams());

            // Landscape wall: each pane is half the screen height with a 16:9 width, so
            // screenHeight 1080 gives 960×540. Panes 1 and 3 share one params object aligned
            // right, and panes 2 and 4 another aligned left.
            if (isVideoWall) {
                int width = screenHeight / 2 * 16 / 9;
                int height = screenHeight / 2;
                rl_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl_param_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rl_param.width = width;
                rl_param.height = height;
                rl_param_2.width = width;
                rl_param_2.height = height;
            } else {
                // Landscape single pane: full screen width with a 16:9 height, centred; a width of
                // 1920 gives 1080.
                int width = screenWidth;
                int height = screenWidth * 9 / 16;
                rl_param.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl_param_2.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl_param.width = width;
                rl_param.height = height;
                rl_param_2.width = width;
                rl_param_2.height = height;
            }

            cgyView_1.setLayoutParams(rl_param);
            cgyView_2.setLayoutParams(rl_param_2);
            cgyView_3.setLayoutParams(rl_param);
            cgyView_4.setLayoutParams(rl_param_2);
            // The scroll view holding the panes fills the space below the title.
            rl_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rl_param.addRule(RelativeLayout.BELOW, R.id.title_layout);
            findViewById(R.id.my_omnidirectionalScrollView_2).setLayoutParams(rl_param);
        } else {
            // Portrait: half width in wall mode, full width otherwise, both 16:9 with
            // left-to-right integer math. For 1080 px that is 540×303 or 1080×607.
            int width = 0;
            int height = 0;
            if (isVideoWall) {
                width = screenWidth / 2;
                height = screenWidth / 2 * 9 / 16;
            } else {
                width = screenWidth;
                height = screenWidth * 9 / 16;
            }

            // With publicStatus "1" the panes wrap their content below the title and the control
            // bar is hidden.
            if (publicStatus.equals("1")) {
                findViewById(R.id.controlView_LL).setVisibility(View.GONE);
                RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl_param.addRule(RelativeLayout.BELOW, R.id.title_layout);
                cgyView_1.setLayoutParams(rl_param);
                cgyView_2.setLayoutParams(rl_param);
                cgyView_3.setLayoutParams(rl_param);
                cgyView_4.setLayoutParams(rl_param);
            } else {
                RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(width, height);
                cgyView_1.setLayoutParams(rl_param);
                cgyView_2.setLayoutParams(rl_param);
                cgyView_3.setLayoutParams(rl_param);
                cgyView_4.setLayoutParams(rl_param);
            }
            RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_param.addRule(RelativeLayout.BELOW, R.id.title_layout);
            findViewById(R.id.my_omnidirectionalScrollView_2).setLayoutParams(rl_param);
        }
    }

    /**
     * 显示
     */
    @Override
    public void showControllerPopWindow() {
        // Toggles the landscape controls on tap. It does nothing during motion-detection setup or
        // while finishing.
        if (isMoveAlarmSet) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The landscape rate panel always starts closed.
        bitRate_LL_H.setVisibility(View.GONE);
        final PopupWindow controlerShow;
        if (publicStatus.equals("1")) {
            controlerShow = controlerTop;
        } else {
            controlerShow = controlerBottom;
        }
        final PopupWindow controlRightPopupWindowShow;
        controlRightPopupWindowShow = controlRightPopupWindow;
        // In portrait only the rate menu is closed; no portrait popup is shown here.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (bitRateWindow.isShowing()) {
                bitRateWindow.dismiss();
            }
        }
        // The right popup decides the toggle: if it is shown, every control popup is closed.
        if (controlRightPopupWindowShow.isShowing()) {
            if (controlerBottom.isShowing()) {
                controlerBottom.dismiss();
            }
            if (controlerTop.isShowing()) {
                controlerTop.dismiss();
            }
            if (bitRateWindow.isShowing()) {
                bitRateWindow.dismiss();
            }
            if (controlRightPopupWindow.isShowing()) {
                controlRightPopupWindow.dismiss();
            }
            if (controlLeftPopupWindow.isShowing()) {
                controlLeftPopupWindow.dismiss();
            }
        } else {
            // Otherwise the rate labels are refreshed from bitRate, using the same thresholds as
            // MyHandleMessage, unless a rate change is pending.
            if (netChannel >= 2 && isBitRateEnable) {
                if (bitRate < 480 * 1000) {
                    smoothShow();
                    bitRateTv_H.setText(R.string.smooth);
                    bitRateTv_V.setText(R.string.smooth);
                } else if (bitRate < 1200 * 1000) {
                    sdShow();
                    bitRateTv_H.setText(R.string.sd);
                    bitRateTv_V.setText(R.string.sd);
                } else {
                    hdShow();
                    bitRateTv_H.setText(R.string.hd);
                    bitRateTv_V.setText(R.string.hd);
                }

            }
            // Landscape shows the top, left and right popups, and the bottom one unless
            // publicStatus is "1".
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                controlerTop.showAtLocation(parent, Gravity.TOP, 0, 0);
                controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                if (isNavigationBarShow()) {
                    controlRightPopupWindowShow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                } else {
                    controlRightPopupWindowShow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                }
                if (!publicStatus.equals("1")) {
                    controlerBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }

            }

            // Any show restarts the hide countdown.
            hideControllerDelay();// 等待下次隐藏控制栏
        }
    }

    /**
     * 重新显示正在显示的控制栏
     */
    @Override
    public void updateControllerPopWindow() {
        final PopupWindow controlerShow;
        if (publicStatus.equals("1")) {
            controlerShow = controlerTop;
        } else {
            controlerShow = controlerBottom;
        }
        final PopupWindow controlRightPopupWindowShow;
        controlRightPopupWindowShow = controlRightPopupWindow;
        // Redraws the landscape popups only when they are already shown, by dismissing them and
        // showing them again.
        if (controlLeftPopupWindow != null && controlLeftPopupWindow.isShowing()) {

            if (controlerBottom != null && controlerBottom.isShowing()) {
                controlerBottom.dismiss();
            }

            controlerTop.dismiss();
            recordTimeWindow.dismiss();
            directionWindow.dismiss();
            controlLeftPopupWindow.dismiss();

            controlRightPopupWindowShow.dismiss();
            // In portrait they stay dismissed.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
                controlerTop.showAtLocation(parent, Gravity.TOP, 0, 0);
                controlLeftPopupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                if (isNavigationBarShow()) {
                    controlRightPopupWindowShow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                } else {
                    controlRightPopupWindowShow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                }
                if (!publicStatus.equals("1")) {
                    controlerBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }

            }

            hideControllerDelay();// 等待下次隐藏控制栏
        }
    }

    @Override
    public void hideControllerDelay() {
        // Removing first keeps a single pending hide, so the popups hide TIME ms after the last
        // call.
        handler.removeMessages(HIDE_CONTROLER);
        handler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    /**
     * 隐藏
     */
    private void hideController() {
        // Hides the control popups unless the activity is finishing. Top and bottom are closed
        // together when the one matching publicStatus is shown.
        final PopupWindow controlerShow;
        if (publicStatus.equals("1")) {
            controlerShow = controlerTop;
        } else {
            controlerShow = controlerBottom;
        }
        if (controlerShow.isShowing()) {
            if (!(isFinishing())) {
                if (controlerBottom.isShowing()) {
                    controlerBottom.dismiss();
                }
                if (controlerTop.isShowing()) {
                    controlerTop.dismiss();
                }

            }
        }
        if (bitRateWindow.isShowing()) {
            if (!(isFinishing())) {
                bitRateWindow.dismiss();
            }
        }
        if (controlLeftPopupWindow.isShowing() && !(isFinishing())) {
            controlLeftPopupWindow.dismiss();
        }
        if (controlRightPopupWindow.isShowing() && !(isFinishing())) {
            controlRightPopupWindow.dismiss();
        }
    }

    /**
     * Stops the pending hide, used while the user holds a control.
     */
    private void cancelDelayHide() {
        handler.removeMessages(HIDE_CONTROLER);
    }

    /**
     * 切换主控单元事件 手机上显示的工具栏等通过此方法变化
     *
     * @param videoWallBean
     * @param deviceInfoBean
     */

    private void controlStatusChange(VideoWallBean videoWallBean, DeviceInfoBean deviceInfoBean, int index) {
        // A missing device disables all controls and clears the title.
        if (deviceInfoBean == null) {
            setAllViewEnabled();
            title_center_txt.setText("");
        } else {
            // Becomes the current pane; currentVideoIndex drives switchVideoWallWindows and the
            // wall helpers.
            currentVideoIndex = index;
            title_center_txt.setText(deviceInfoBean.getName());
            String isShakeV = deviceInfoBean.getIsShake();// 是否有摇头
            String hideSpeakerV = deviceInfoBean.getHideSpeaker();
            String hideMicrophoneV = deviceInfoBean.getHideMicrophone();
            String isFullViewV = deviceInfoBean.getIsFullView();
            String showSongListStr = deviceInfoBean.getShowSongList();
            String sid = deviceInfoBean.getSid();
            // Same song-list override as in getVideoRequestOther, but guarded here against a
            // missing user bean or setting.
            if (UserInfoBean.getInstance().getUserJsonBean() != null &&
                    UserInfoBean.getInstance().getUserJsonBean().getShowSongList() != null) {
                if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("1")) {
                    showSongListStr = "1";
                } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("0")) {
                    showSongListStr = "0";
                } else if (UserInfoBean.getInstance().getUserJsonBean().getShowSongList().equals("-1")) {
                    showSongListStr = deviceInfoBean.getShowSongList();
                }
            }

            // Every switch resets the shake toggle to bar 02, matching the false tag.
            findViewById(R.id.controlBar_02).setVisibility(View.VISIBLE);
            findViewById(R.id.controlBar_03).setVisibility(View.GONE);
            shake_LL_V.setTag(false);
            if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
                shake_LL_V.setBackground(null);
            } else {
                shake_LL_V.setBackgroundResource(R.drawable.selector_blue_white);
            }

            // Shake support shows the shake button and the rocker. Outside the special channel,
            // the portrait control bar's weight sum counts the visible cells: 5 with shake and
            // panoramic mode, 4 with only one of them, 3 with neither.
            if (!TextUtils.isEmpty(isShakeV) && isShakeV.equals("1")) {
                findViewById(R.id.shake_img).setVisibility(View.VISIBLE);
                shake_LL_V.setVisibility(View.VISIBLE);
                findViewById(R.id.shake_Line).setVisibility(View.VISIBLE);
                rockerView_H.setVisibility(View.VISIBLE);
                if (!ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
                    if (isFullViewV.equals("1")) {
                        mode_LL_V.setVisibility(View.VISIBLE);
                        findViewById(R.id.mode_Line).setVisibility(View.VISIBLE);
                        ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(5);
                    } else {
                        mode_LL_V.setVisibility(View.GONE);
                        findViewById(R.id.mode_Line).setVisibility(View.GONE);
                        ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(4);
                    }
                }
            } else {
                findViewById(R.id.shake_img).setVisibility(View.GONE);
                shake_LL_V.setVisibility(View.GONE);
                findViewById(R.id.shake_Line).setVisibility(View.GONE);
                rockerView_H.setVisibility(View.GONE);
                if (!ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
                    if (isFullViewV.equals("1")) {
                        mode_LL_V.setVisibility(View.VISIBLE);
                        findViewById(R.id.mode_Line).setVisibility(View.VISIBLE);
                        ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(4);
                    } else {
                        mode_LL_V.setVisibility(View.GONE);
                        findViewById(R.id.mode_Line).setVisibility(View.GONE);
                        ((LinearLayout) findViewById(R.id.controlBar)).setWeightSum(3);
                    }
                }
            }
            if (!TextUtils.isEmpty(showSongListStr)) {
                if (showSongListStr.equals("1")) {
                    // With songs allowed, the second bar gets weight 6 for the extra menu and the
                    // device's song list is requested; otherwise the weight is 5.
                    play_song_meun_ll.setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.controlBar_02)).setWeightSum(6);
                    videoWallBean.getSongImg().setVisibility(View.VISIBLE);
                    getSongList(sid);
                } else {
                    play_song_meun_ll.setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.controlBar_02)).setWeightSum(5);
                    videoWallBean.getSongImg().setVisibility(View.GONE);
                }
            } else {
                play_song_meun_ll.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.controlBar_02)).setWeightSum(5);
                videoWallBean.getSongImg().setVisibility(View.GONE);
            }

            // Controls are enabled only while the pane plays and publicStatus is not "1".
            if (videoWallBean.isPlay()) {//视频流在播放
                if (!TextUtils.isEmpty(isShakeV) && isShakeV.equals("1")) {
                    findViewById(R.id.shake_img).setVisibility(View.VISIBLE);
                    shake_LL_V.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shake_img).setVisibility(View.GONE);
                    shake_LL_V.setVisibility(View.GONE);
                }
                if (!publicStatus.equals("1")) {
                    voiceSwitch_LL_H.setEnabled(true);
                    bitRate_LL_H.setEnabled(true);
                    voiceImg_H.setEnabled(true);
                    bitRateTv_H.setEnabled(true);

                    shake_LL_V.setEnabled(true);
                    mode_LL_V.setEnabled(true);
                    pushTalkMicImg_V.setEnabled(true);
                    screenshotImg_V.setEnabled(true);
                    recordVideo_VB_V.setEnabled(true);
                    bitRate_LL_V.setEnabled(true);
                    pushTalkMicImg_H.setEnabled(true);
                    screenshotImg_H.setEnabled(true);
                    recordVideo_VB_H.setEnabled(true);
                    bitRateTv_V.setEnabled(true);
                    play_song_btn.setEnabled(true);
                    stop_song_btn.setEnabled(true);
                    cir_song_btn.setEnabled(true);
                    random_song_btn.setEnabled(true);
                    song_time_btn.setEnabled(true);
                    song_list_btn.setEnabled(true);
                    // A hidden microphone disables talk; a hidden speaker disables voice and talk.
                    // The speaker check runs last, so its else branch sets the talk buttons
                    // enabled whatever the microphone check did.
                    if (!hideMicrophoneV.isEmpty() && hideMicrophoneV.equals("1")) {
                        pushTalkMicImg_V.setEnabled(false);
                        pushTalkMicImg_H.setEnabled(false);
                    } else {
                        pushTalkMicImg_V.setEnabled(true);
                        pushTalkMicImg_H.setEnabled(true);
                    }
                    if (!hideSpeakerV.isEmpty() && hideSpeakerV.equals("1")) {
                        voiceSwitch_LL_H.setEnabled(false);
                        voiceSwitch_LL_V.setEnabled(false);
                        voiceImg_H.setEnabled(false);
                        voiceImg_V.setEnabled(false);
                        pushTalkMicImg_V.setEnabled(false);
                        pushTalkMicImg_H.setEnabled(false);
                    } else {
                        voiceSwitch_LL_H.setEnabled(true);
                        voiceSwitch_LL_V.setEnabled(true);
                        voiceImg_H.setEnabled(true);
                        voiceImg_V.setEnabled(true);
                        pushTalkMicImg_V.setEnabled(true);
                        pushTalkMicImg_H.setEnabled(true);
                    }
                }
            } else {
                // Not playing: a device without shake keeps the button's space as INVISIBLE, and
                // the controls are disabled unless publicStatus is "1".
                if (!TextUtils.isEmpty(isShakeV) && isShakeV.equals("1")) {
                    findViewById(R.id.shake_img).setVisibility(View.VISIBLE);
                    shake_LL_V.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shake_img).setVisibility(View.GONE);
                    shake_LL_V.setVisibility(View.INVISIBLE);
                }
                if (!publicStatus.equals("1")) {
                    voiceSwitch_LL_H.setEnabled(false);
                    bitRate_LL_H.setEnabled(false);
                    voiceImg_H.setEnabled(false);
                    bitRateTv_H.setEnabled(false);
                    shake_LL_V.setEnabled(false);
                    mode_LL_V.setEnabled(false);
                    bitRateTv_V.setEnabled(false);

                    pushTalkMicImg_V.setEnabled(false);
                    screenshotImg_V.setEnabled(false);
                    recordVideo_VB_V.setEnabled(false);
                    voiceImg_V.setEnabled(false);
                    bitRate_LL_V.setEnabled(false);
                    pushTalkMicImg_H.setEnabled(false);
                    screenshotImg_H.setEnabled(false);
                    recordVideo_VB_H.setEnabled(false);
                    voiceSwitch_LL_H.setEnabled(false);
                    voiceSwitch_LL_V.setEnabled(false);
                }
            }
        }

    }

    /**
     * 手势密码验证
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // The drawn pattern is turned into a string, hashed with HMAC-SHA1 under a fixed key and
        // compared with lockPsd from the launch extras.
        if (SHA1Util.hex_hmac_sha1("LOCK_SECRET_KEY_PLACEHOLDER", LockPatternView.patternToString(pattern)).equals(lockPsd)) {
            // Success resets this device's attempts to 5 and starts the video the same way
            // onCreate does.
            UserInfoBean.getInstance().getLockErrorCountMap().put(sid, 5);
            initVideoView();
            getVideoRequest();
            if (isMoveAlarmSet) {
                screenToSwitch();
            }
        } else {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // Each failure takes one attempt and stores the new count for the sid, so reopening
            // the device keeps the remaining attempts. Starting at 5, the fifth wrong pattern
            // reaches 0.
            lockErrorCount--;
            tvLockTip.setTextColor(Color.RED);
            tvLockTip.setText(String.format(getResources().getString(R.string.lock_try_again_count), lockErrorCount));
            Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
            tvLockTip.startAnimation(shake);
            UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
            if (lockErrorCount <= 0) {
                // 错误次数用完，改为账号密码验证
                lockPatternView.setVisibility(View.GONE);
                // Out of attempts: the pattern view gives way to the account password form and the
                // back button is hidden; onBackPressed also refuses to leave from now on.
                rlLoginParent.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
                tvLockTip.setText(R.string.lock_error_limit);
                tvLockTip.startAnimation(shake);
                btnBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Saves the current user info, marks the exit as a logout and leaves through onBackPressed;
     * callers reset lockErrorCount first so that back is allowed.
     */
    public void logOut() {
        userInfos = getUserInfo();
        saveUserInfo();
        isExitLogin = true;
        onBackPressed();
    }

    /**
     * Disables the main controls, skipping any field that is still null.
     */
    private void setDisableView() {
        if (voiceSwitch_LL_V != null) {
            voiceSwitch_LL_V.setEnabled(false);
        }
        if (bitRate_LL_V != null) {
            bitRate_LL_V.setEnabled(false);
        }
        if (voiceImg_V != null) {
            voiceImg_V.setEnabled(false);
        }
        if (bitRateTv_V != null) {
            bitRateTv_V.setEnabled(false);
        }
        if (voiceSwitch_LL_H != null) {
            voiceSwitch_LL_H.setEnabled(false);
        }
        if (bitRate_LL_H != null) {
            bitRate_LL_H.setEnabled(false);
        }
        if (voiceImg_H != null) {
            voiceImg_H.setEnabled(false);
        }
        if (bitRateTv_H != null) {
            bitRateTv_H.setEnabled(false);
        }
        if (pushTalkMicImg_H != null) {
            pushTalkMicImg_H.setEnabled(false);
        }
        if (screenshotImg_H != null) {
            screenshotImg_H.setEnabled(false);
        }
        if (recordVideo_VB_H != null) {
            recordVideo_VB_H.setEnabled(false);
        }
        if (pushTalkMicImg_V != null) {
            pushTalkMicImg_V.setEnabled(false);
        }
        if (screenshotImg_V != null) {
            screenshotImg_V.setEnabled(false);
        }
        if (recordVideo_VB_V != null) {
            recordVideo_VB_V.setEnabled(false);
        }
    }

    /**
     * 切换设备后重置界面并重新连接
     */
    private void resetView(String devName) {
        // Tears down the current stream before showing the new device: exitApp and
        // stopGetDeviceVideoThread, then the kbps history is cleared.
        exitApp();
        stopGetDeviceVideoThread();
        kbpsStatistics.clear();
        if (txtTime != null) {
            txtTime.setVisibility(View.GONE);
        }
        try {
            MyTool.context = mContext;
            int width = MyTool.getWidth();
            MyTool.getHight();
            new RelativeLayout.LayoutParams(width, width * 9 / 16).addRule(RelativeLayout.CENTER_IN_PARENT);
            if (previewImg != null) {
                previewImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both title texts show the new name.
        title_center_txt.setText(devName);
        txtSid.setText(devName);
        // The preview comes from the cached image of the sid field, or the default video icon when
        // none decodes.
        String imgPath = ConfigInfo.IMGPATH + sid + ".jpg";
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            previewImg.setImageBitmap(bitmap);
        } else {
            previewImg.setImageResource(R.mipmap.video_icon);
        }
        // Progress restarts at 0, and MEDIA_CONNECT_YW starts a new connection attempt.
        progress = 0;
        getHandler().sendEmptyMessage(R.id.MEDIA_CONNECT_YW);
    }

    /**
     * Always true, so the landscape right popups are always placed 90 px from the edge.
     */
    private boolean isNavigationBarShow() {
        return true;
    }

    /**
     * Only completed patterns are handled; this and the next two pattern callbacks are empty.
     */
    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternStart() {
    }

}
