/*
 * Plays back recorded camera video for one device, and can first require a pattern lock or a
 * password. onCreate reads the intent extras and shows either the lock screen or the video screen.
 * Once the screen is unlocked, initData builds the views, wires the listeners and requests the
 * stream through videoWallBean_1. Progress arrives as handler messages in MyHandleMessage:
 * BACKVIDEO_TIME sets the start and end of the ScalePanel range, play_time moves playVideoInitTime
 * forward one second per tick, and messages 111 and 112 refresh the time rulers and the calendar.
 * Seek, play, pause and audio commands go out through controlUDPSocket on short-lived threads,
 * while UserInfoBean holds state shared with other screens.
 */
package com.solrinor.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.haibin.calendarview.CalendarView;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.TimeBean;
import com.solrinor.bean.UserAccountInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoBean;
import com.solrinor.camera.sdk.R;
import com.solrinor.constants.HttpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.mediaVideo.MyMatrixState;
import com.solrinor.utils.CheckNatType;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.Headers;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.MyTool;
import com.solrinor.utils.NetChannelUtils;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.StorageUtil;
import com.solrinor.utils.StringUtils;
import com.solrinor.widgets.LockPatternView;
import com.solrinor.widgets.LockPatternView.Cell;
import com.solrinor.widgets.LockPatternView.DisplayMode;
import com.solrinor.widgets.ScalePanel;
import com.kubi.timeruler.BaseScaleBar;
import com.kubi.timeruler.BaseScaleBar.OnScaleChangeListener;
import com.kubi.timeruler.BaseScaleBar.ScaleMode;
import com.kubi.timeruler.TimeRulerBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 监控回放
 */
public class PlayBackVideoActivity extends MediaActivity implements OnClickListener, LockPatternView.OnPatternListener, ScalePanel.OnValueChangeListener, EasyPermissions.PermissionCallbacks {


    private static final String TAG = "PlayBackVideoActivity";
    public static boolean isPlay = false;
    private String alarm;
    private ImageView playImg_V;
    private ImageView screenshotImg_VB_V;
    private ImageView recordVideo_VB_V;
    private ImageView voiceImg_V;
    public static Activity activity;
    private ImageView recordVideo_VB_H;
    private ImageView screenshotImg_VB_H;
    private View controlBottomView = null;
    private View controlTopView = null;
    private View controlRightView = null;
    private PopupWindow controlRightPopupWindow = null;
    /**
     * Parts of the playback start time, parsed by playBackTime from a yyyyMMddHHmmss string. They
     * are static, so every instance of this screen shares them; current() steps sec, min and hours
     * forward by one second.
     */
    private static int year;
    private static int mounth;
    private static int day;
    private static int hours;
    private static int min;
    private static int sec;
    private ScalePanel scalePanel_V;
    private ScalePanel scalePanel_H;
    public static final int REQUEST_DOWN_PROGRESS = 65;
    public static final int REQUEST_DOWN_FINISH = 66;
    private TextView playedTextView = null;
    private TextView durationTextView = null;
    private View parent;
    /**
     * Flipped by the play button after startPlayVideo or pausePlayVideo has run. While it is true,
     * play_time ticks are ignored and onValueChangeEnd sends no seek.
     */
    private boolean isPaused = false;
    private Headers header = null;
    private boolean isfromUser = false;
    /**
     * Incremented once for each current() call.
     */
    private static int seekPosition = 0;
    /**
     * Raw playback start in yyyyMMddHHmmss form, copied from playVideoInitTime on BACKVIDEO_TIME
     * before that field is rewritten with slashes. Seek offsets for the ScalePanels are counted in
     * seconds from this value.
     */
    private String initTime = "";
    private View title_left_ll;
    private ImageView title_left_img;
    private ImageView title_right_img;
    private TextView title_center_txt;
    private View title_right_ll;
    private View back_btn_H;
    private ImageView fullImg_H;
    private TimeRulerBar timeBar_H;
    private TimeRulerBar timeBar_V;
    private String devName = null;
    private Context context;
    private View titleView;
    private TextView tvLockTip;
    private RelativeLayout cgySurfaceView;
    private RelativeLayout rlLoginParent;
    private EditText edtUserName;
    private EditText edtUserPass;
    private LockPatternView lockPatternView;
    private String lockPsd;
    private String sid;
    /**
     * Pattern attempts left for this device's sid. onCreate loads it from UserInfoBean's map and
     * uses 5 when no entry exists. onBackPressed refuses to leave while it is 0 or below.
     */
    private int lockErrorCount = 0;
    /**
     * Attempts left on the password form that appears once the pattern attempts run out. Reaching
     * 0 logs the user out.
     */
    private int loginErrorCount = 3;
    private View btnBack;
    private Button btn_login;
    private ImageView fastforward_vb_img_V;
    private ImageView retreatquickly_VB_V;
    /**
     * Index of this device in UserInfoBean's device list. It starts as the position extra and is
     * looked up again by sid after a server unlock.
     */
    private int n_position = 0;
    private int netChannel;
    private View controlBottomVView = null;
    private PopupWindow controlerBottomV = null;
    /**
     * Set when a ruler drop after the end of playback starts a new request. setData then keeps the
     * rulers' current range instead of resetting it to the whole day, and clears the flag.
     */
    private boolean isDragRequest = false;
    private TextView time_vb_tv_V;
    private TextView time_vb_tv_H;
    /**
     * True while the user drags a time ruler and until message 113 arrives 3 seconds after the
     * drop. While it is set, setTimeBarValue leaves both cursors where the finger put them.
     */
    private boolean isUserFrom = false;

    private Dialog calendarDialog;
    private TextView date_tv;
    private ImageView left_img;
    private ImageView right_img;
    private TextView ok_tv;
    private ImageView close_img;
    private List<com.haibin.calendarview.Calendar> calendarList = new ArrayList<>();
    private CalendarView mCalendarView;
    /**
     * The day being played. setTimeBarValue resets its time to midnight and adds the stream offset
     * to it to place the cursor.
     */
    private Calendar curCalendar = Calendar.getInstance();
    /**
     * selectMonth is zero-based, as java.util.Calendar expects, while the CalendarView and the
     * yyyyMMdd strings use months that start at 1.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    /**
     * startTimeCalendar and endTime bound the ScalePanel range and are set on BACKVIDEO_TIME. Fast
     * forward and rewind stay strictly inside them, and play_time ends playback when the clock
     * equals endTime.
     */
    private Calendar startTimeCalendar;
    private Calendar endTime;
    /**
     * Whether playback audio is on. The voice button flips it and sends "pause" or "running" to
     * the socket.
     */
    private boolean audioState = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.white);
        setStatusBarDarkMode(true, this);
        fullScreenChange(true);
        Bundle bundle = this.getIntent().getExtras();
        ConfigInfo.VIDEO_TYPE = 1;
        // getExtras() must not return null, because each read below dereferences the bundle
        // directly.
        position = bundle.getInt("position");
        n_position = position;
        lock = bundle.getString("lock");
        lockPsd = bundle.getString("lockPsd"); // 锁屏图案
        alarm = bundle.getString("alarm");
        sid = bundle.getString("sid");
        deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("camera");
        // When the device reports a protocol version, it is handed to the video wall bean before
        // any connection is made.
        if (deviceInfoBean != null) {
            String interactPVersion = deviceInfoBean.getInteractPVersion();
            if (interactPVersion != null) {
                videoWallBean_1.setProtocol(interactPVersion);
            }
        }
        // SID and the device sid in UserInfoBean must be set before initVideoView, since
        // getVideoRequest and clearDevLockSendable read them.
        SID = sid;
        UserInfoBean.getInstance().setDevSid(sid);
        devName = bundle.getString("name");
        isMoveAlarmSet = false;
        context = this;
        // With no map entry, the cast unboxes null and throws. The catch then gives the full 5
        // attempts, and any other failure here does the same.
        try {
            lockErrorCount = (Integer) UserInfoBean.getInstance().getLockErrorCountMap().get(sid);
        } catch (Exception e) {
            lockErrorCount = 5;
        }

        // A non-null alarm extra selects alarm playback: video status 2, initData(2), a 1-minute
        // ruler unit, and the 10-second lead-in applied on BACKVIDEO_TIME.
        if (alarm != null) {
            // 来自报警
            UserInfoBean.getInstance().setVideoStatus("2");
            isAlarm = true;
        } else { // 来自监控
            UserInfoBean.getInstance().setVideoStatus("1");
        }

        // Only the lock value "1" puts the video behind the pattern screen. In that case
        // initVideoView runs later, from onPatternDetected or from CLEAR_LOCK_OK.
        if (lock != null && lock.equals("1")) {
            initLockView();// 设备有锁，需要先进行锁验证
        } else {
            initVideoView();
        }
        // Devices without a protocol version get no date-picker click on the time label (see
        // initView), so its drawables are removed.
        if (deviceInfoBean != null && deviceInfoBean.getInteractPVersion() == null) {
            if (time_vb_tv_V != null) {
                time_vb_tv_V.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Builds the video screen. It picks the layout by channel type, moves the title below the
     * status bar, and starts loading with index 2 for alarm playback or 1 otherwise.
     */
    private void initVideoView() {
        viewStatus = 1; // 视频
        if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
            setContentView(R.layout.activity_play_video_new);
        } else {
            setContentView(R.layout.activity_play_video);
        }
        View title = findViewById(R.id.title_layout);
        //设置全面屏 上边距失效问题
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(title.getLayoutParams());
        // From API 19 on, the title gets a top margin equal to the status bar height so it is not
        // drawn under the status bar. Below 19 the margin stays 0.
        if (Build.VERSION.SDK_INT < 19) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, getStatusBarHeight(), 0, 0);
        }
        title.setLayoutParams(params);
        netChannel = NetChannelUtils.getNetChannel(context);
        if (alarm != null) { // 报警
            initData(2);
        } else { // 非报警
            initData(1);
        }
        // controlTopView is only inflated in initView, which initData calls, so this lookup has to
        // come after initData.
        TextView txtSid = (TextView) controlTopView.findViewById(R.id.txtSid);
        txtSid.setText(devName);
    }

    /**
     * Sets both time rulers to today, with a 30-minute unit for normal playback or 1 minute for
     * alarm playback, and keeps the two in step: a zoom on either one copies scale ratio, tick
     * spacing, unit pixel, status and mode to the other. Drag listeners seek the stream or reload
     * the day, and the method ends by building the calendar dialog.
     */
    private void initTimeBar() {
        // Calendar.MONTH is zero-based, so selectMonth holds, for example, 6 for July.
        Calendar calendar = Calendar.getInstance();
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);
        selectDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (alarm == null) {
            timeBar_V.setMode("unit 30 minute");
            timeBar_H.setMode("unit 30 minute");
        } else {
            timeBar_V.setMode("unit 1 minute");
            timeBar_H.setMode("unit 1 minute");
        }

        // Mirrors a zoom on the portrait ruler into the landscape one. The copied values are
        // applied with onScaleEnd.
        timeBar_V.setOnScaleChangeListener(new OnScaleChangeListener() {
            @Override
            public void onScaleChanged(float v, float tickSpacing, float unitPixel, int status,
                                       ScaleMode scaleMode) {
                timeBar_H.setmScaleRatio(v);
                timeBar_H.setmTickSpacing(tickSpacing);
                timeBar_H.setUnitPixel(unitPixel);
                timeBar_H.setStatus(status);
                timeBar_H.setMode(timeBar_V.getMode(), false);
                timeBar_H.onScaleEnd();
            }
        });

        // Same mirroring in the other direction, from the landscape ruler to the portrait one.
        timeBar_H.setOnScaleChangeListener(new OnScaleChangeListener() {
            @Override
            public void onScaleChanged(float v, float tickSpacing, float unitPixel, int status,
                                       ScaleMode scaleMode) {
                timeBar_V.setmScaleRatio(v);
                timeBar_V.setmTickSpacing(tickSpacing);
                timeBar_V.setUnitPixel(unitPixel);
                timeBar_V.setStatus(status);
                timeBar_V.setMode(timeBar_H.getMode(), false);
                timeBar_V.onScaleEnd();
            }
        });

        // Only the start and end of a drag matter on the portrait ruler; progress updates during
        // the drag are ignored.
        timeBar_V.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onProgressChanged(long progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(long progress) {
                // Shows the cursor while dragging and stops it from following playback until 3
                // seconds after the drop.
                timeBar_V.setShowCursor(true);
                startTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(long progress) {
                timeBar_V.setShowCursor(false);
                // After playback has ended there is no stream to seek. The dropped time is stored
                // as the playback date and a fresh request starts; otherwise the running stream
                // seeks to it.
                if (isPlayEnd) {
                    SimpleDateFormat sdf;
                    try {
                        isDragRequest = true;
                        // The cursor time in milliseconds is formatted as yyyyMMdd-HH-mm-ss;
                        // parsing and formatting again gives back the same text. A drop at
                        // 14:05:30 stores text that ends in -14-05-30.
                        sdf = new SimpleDateFormat("yyyyMMdd-HH-mm-ss");
                        String d = sdf.format(progress);
                        Date date = sdf.parse(d);
                        String time = sdf.format(date);
                        UserInfoBean.getInstance().setPlayBackDate(time);
                        resetRequest();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    stopTrackingTouch(progress);
                }
                // 拖动结束3秒后恢复游标自动跟随
                handler.removeMessages(113);
                handler.sendEmptyMessageDelayed(113, 3000);
            }
        });

        timeBar_H.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onProgressChanged(long progress, boolean b) {
                // b marks a change made by the user; such a change pushes back the 5-second
                // auto-hide of the landscape controls.
                if (b) {
                    hideControllerDelay();
                }
            }

            @Override
            public void onStartTrackingTouch(long progress) {
                timeBar_H.setShowCursor(true);
                startTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(long progress) {
                timeBar_H.setShowCursor(false);
                if (isPlayEnd) {
                    SimpleDateFormat sdf;
                    try {
                        isDragRequest = true;
                        sdf = new SimpleDateFormat("yyyyMMdd-HH-mm-ss");
                        String d = sdf.format(progress);
                        Date date = sdf.parse(d);
                        String time = sdf.format(date);
                        UserInfoBean.getInstance().setPlayBackDate(time);
                        resetRequest();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    stopTrackingTouch(progress);
                }
                handler.removeMessages(113);
                handler.sendEmptyMessageDelayed(113, 3000);
            }
        });
        initCalendarDateDialog();
    }

    /**
     * Stops the cursor from following playback: it drops any pending 113 and sets isUserFrom,
     * which stays set until the next 113.
     */
    private void startTrackingTouch() {
        handler.removeMessages(113);
        isUserFrom = true;
    }

    /**
     * Seeks the running stream to a dropped ruler position, sent as whole seconds after midnight
     * of the selected day. A drop at 01:30:15 gives 5415000 ms, which becomes 5415 seconds.
     */
    private void stopTrackingTouch(long progress) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectYear);
        calendar.set(Calendar.MONTH, selectMonth);
        calendar.set(Calendar.DAY_OF_MONTH, selectDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Integer division drops the milliseconds. Any offset within one day fits in an int.
        final int endTime = (int) ((progress - calendar.getTimeInMillis()) / 1000);
        // The seek runs on its own thread so the socket call stays off the main thread. With no
        // socket yet, nothing is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (controlUDPSocket != null) {
                    controlUDPSocket.seekToPoint(endTime);
                }
            }
        }).start();
    }

    /**
     * Refreshes the calendar marks and both rulers from UserInfoBean's recording lists (message
     * 111). Each yyyyMMdd entry in getDateList becomes a red scheme mark. When no playback date is
     * stored yet, the last entry becomes the selected day. The rulers then cover that day from
     * 00:00:00.000 to 23:59:59.999, unless a drag reload is pending, and show the recorded
     * stretches built by TimeBean.
     */
    private void setData() {
        List<VideoBean> videoBeanList = UserInfoBean.getInstance().getVideoBeanList();
        TimeBean timeBean = new TimeBean(videoBeanList);

        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        List<String> dateList = UserInfoBean.getInstance().getDateList();
        for (int i = 0; i < dateList.size(); i++) {
            String str = dateList.get(i);
            // Characters 0-4, 4-6 and 6-8 give the year, the month starting at 1, and the day. An
            // entry that is shorter or not numeric throws here.
            int dataYear = Integer.parseInt(str.substring(0, 4));
            int dataMouth = Integer.parseInt(str.substring(4, 6));
            int dataDay = Integer.parseInt(str.substring(6, 8));
            com.haibin.calendarview.Calendar calendar = getSchemeCalendar(dataYear, dataMouth, dataDay, 0xFFff0000, "录");
            map.put(calendar.toString(), calendar);

            // Applies only while no playback date is stored, and only on the last pass. An entry
            // with month 07 and day 05 gives selectMonth 6, moves curCalendar to that day, and
            // stores a playback date ending in 0705.
            if (StringUtils.isNullOrEmpty(UserInfoBean.getInstance().getPlayBackDate())) {//默认选中最后一个录像文件日期
                if (i == dateList.size() - 1) {
                    curCalendar.set(Calendar.YEAR, dataYear);
                    curCalendar.set(Calendar.MONTH, dataMouth - 1);
                    curCalendar.set(Calendar.DAY_OF_MONTH, dataDay);
                    String str2 = "";
                    // Month and day are zero-padded so the stored date stays 8 digits, matching
                    // the dateList entries it is compared to later.
                    if (dataMouth >= 10) {
                        str2 = dataMouth + "";
                    } else {
                        str2 = "0" + dataMouth;
                    }
                    String str3 = "";
                    if (dataDay >= 10) {
                        str3 = dataDay + "";
                    } else {
                        str3 = "0" + dataDay;
                    }
                    selectYear = dataYear;
                    selectMonth = dataMouth - 1;
                    selectDay = dataDay;
                    UserInfoBean.getInstance().setPlayBackDate(dataYear + str2 + str3);
                    if (date_tv != null) {
                        // The header shows the month without padding, for example year-7.
                        date_tv.setText(dataYear + "-" + dataMouth);
                    }
                    if (mCalendarView != null) {
                        mCalendarView.scrollToCalendar(dataYear, dataMouth, dataDay, false);
                    }
                }
            }
        }
        // The range is the whole selected day: it starts at midnight and ends one millisecond
        // before the next midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectYear);
        calendar.set(Calendar.MONTH, selectMonth);
        calendar.set(Calendar.DAY_OF_MONTH, selectDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.set(Calendar.YEAR, selectYear);
        calendar.set(Calendar.MONTH, selectMonth);
        calendar.set(Calendar.DAY_OF_MONTH, selectDay);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long end = calendar.getTimeInMillis();
        // A reload started by a drag keeps the current ruler range and only clears the flag.
        if (isDragRequest) {
            isDragRequest = false;
        } else {
            timeBar_V.setRange(start, end);
            timeBar_V.setVideoAreaOffset(100);
            timeBar_H.setRange(start, end);
            timeBar_H.setVideoAreaOffset(100);
        }
        // Recorded stretches are drawn on both rulers in every case, whether or not the range was
        // reset.
        timeBar_V.setColorScale(timeBean);
        timeBar_H.setColorScale(timeBean);
        // The old marks are cleared before the new map is set, so days from an earlier load do not
        // stay marked.
        mCalendarView.clearSchemeDate();
        mCalendarView.setSchemeDate(map);
        // Blocks days without recordings. The tapped day is padded to yyyyMMdd and looked up in
        // the current dateList; a match returns false and lets the tap through, and any other day
        // returns true and intercepts the tap.
        mCalendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                List<String> dateList = UserInfoBean.getInstance().getDateList();
                String t1 = calendar.getYear() + "";
                String t2 = "";
                if (calendar.getMonth() >= 10) {
                    t2 = calendar.getMonth() + "";
                } else {
                    t2 = "0" + calendar.getMonth();
                }
                String t3 = "";
                if (calendar.getDay() >= 10) {
                    t3 = calendar.getDay() + "";
                } else {
                    t3 = "0" + calendar.getDay();
                }
                if (dateList.contains(t1 + t2 + t3)) {
                    return false;
                }
                return true;
            }

            @Override
            public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
            }
        });
    }

    /**
     * Moves both ruler cursors and the time labels to the stream position value, in milliseconds
     * after midnight of curCalendar's day (arg1 of message 112). A value of 3600000 shows 01:00:00
     * on that day. The method is synchronized because every call writes the shared curCalendar.
     */
    private synchronized void setTimeBarValue(int value) {
        // curCalendar is reset to midnight on each call, so the sum does not depend on earlier
        // calls.
        curCalendar.set(Calendar.HOUR_OF_DAY, 0);
        curCalendar.set(Calendar.MINUTE, 0);
        curCalendar.set(Calendar.SECOND, 0);
        curCalendar.set(Calendar.MILLISECOND, 0);
        String seconds = "" + (curCalendar.getTimeInMillis() + value);

        // While the user drags, or within 3 seconds after a drop, the cursors stay where the
        // finger put them; the labels below still update.
        if (!isUserFrom) {
            timeBar_V.setCursorValue(Long.parseLong(seconds));
            timeBar_H.setCursorValue(Long.parseLong(seconds));
        }

        String stamp2Date = timeStamp2Date(seconds);

        // Only devices with a protocol version take the label from here; the others get it from
        // play_time and onValueChange.
        if (deviceInfoBean != null && deviceInfoBean.getInteractPVersion() != null) {
            time_vb_tv_V.setText(stamp2Date);
            time_vb_tv_V.setVisibility(View.VISIBLE);
            time_vb_tv_H.setText(stamp2Date);
        }
    }

    /**
     * Turns epoch milliseconds, given as text, into yyyy/MM/dd HH:mm:ss in the default time zone;
     * parsing and formatting again gives back the same text. Input that is not a number throws
     * NumberFormatException, which is not caught here.
     */
    private String timeStamp2Date(String seconds) {
        Long times = Long.parseLong(seconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            String d = sdf.format(times);
            Date date = sdf.parse(d);
            String time = sdf.format(date);
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a CalendarView day that carries a colored scheme mark and a text. The month starts at
     * 1, as the view expects.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Creates the bottom-sheet date picker. If a playback date is stored, the view scrolls to it
     * and selectYear, selectMonth, selectDay and curCalendar follow it. OK stores a new day,
     * clears the rulers and marks, and requests playback for that day. The close button dismisses
     * the dialog, and the arrows move by one month.
     */
    private void initCalendarDateDialog() {
        View calendarDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_calendar_layout, null);
        calendarDialog = new Dialog(mContext, R.style.MyDialog);
        calendarDialog.setContentView(calendarDialogView);
        calendarDialog.setCancelable(true);
        Window window = calendarDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_down_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mCalendarView = window.findViewById(R.id.calendarView);
        String playbackDate = UserInfoBean.getInstance().getPlayBackDate();
        if (!StringUtils.isNullOrEmpty(playbackDate)) {
            // The stored date can be longer than 8 digits, for example yyyyMMdd-HH-mm-ss after a
            // ruler drop, so only the first 8 characters are read.
            if (playbackDate.length() >= 8) {
                String str1 = playbackDate.substring(0, 4);//年
                String str2 = playbackDate.substring(4, 6);//月
                String str3 = playbackDate.substring(6, 8);//日
                // On the first run date_tv is still null because it is looked up below; setDateStr
                // sets the header later.
                if (date_tv != null) {
                    date_tv.setText(str1 + "-" + str2);
                }
                int dataYear = Integer.parseInt(str1);
                int dataMouth = Integer.parseInt(str2);
                int dataDay = Integer.parseInt(str3);
                mCalendarView.scrollToCalendar(dataYear, dataMouth, dataDay, false);
                selectYear = dataYear;
                selectMonth = dataMouth - 1;
                selectDay = dataDay;
                curCalendar.set(Calendar.YEAR, dataYear);
                curCalendar.set(Calendar.MONTH, dataMouth - 1);
                curCalendar.set(Calendar.DAY_OF_MONTH, dataDay);
            }
        }
        date_tv = window.findViewById(R.id.date_tv);
        left_img = window.findViewById(R.id.left_img);
        right_img = window.findViewById(R.id.right_img);
        close_img = window.findViewById(R.id.close_img);
        close_img.setOnClickListener(view -> {
            calendarDialog.dismiss();
        });

        ok_tv = window.findViewById(R.id.ok_tv);
        // OK handler. The CalendarView month starts at 1, so it is padded into yyyyMMdd first and
        // only then reduced by one for java.util.Calendar.
        ok_tv.setOnClickListener(view -> {
            // Picking another day counts as normal playback (status 1), even when the screen was
            // opened from an alarm.
            UserInfoBean.getInstance().setVideoStatus("1");
            com.haibin.calendarview.Calendar selectCalendar = mCalendarView.getSelectedCalendar();
            selectYear = selectCalendar.getYear();
            selectMonth = selectCalendar.getMonth();
            selectDay = selectCalendar.getDay();
            String t1 = selectYear + "";
            String t2 = "";
            if (selectMonth >= 10) {
                t2 = selectMonth + "";
            } else {
                t2 = "0" + selectMonth;
            }
            String t3 = "";
            if (selectDay >= 10) {
                t3 = selectDay + "";
            } else {
                t3 = "0" + selectDay;
            }
            String time = t1 + t2 + t3;
            selectMonth = selectMonth - 1;
            // Picking the stored day again only closes the dialog. A stored value with a time
            // suffix never equals the 8-digit string, so in that case the day reloads.
            if (UserInfoBean.getInstance().getPlayBackDate().equals(time)) { //当前选择与之前相同，不用处理
                calendarDialog.dismiss();
                return;
            }
            UserInfoBean.getInstance().setPlayBackDate(time);
            exitApp();
            curCalendar.set(Calendar.YEAR, selectYear);
            curCalendar.set(Calendar.MONTH, selectMonth);
            curCalendar.set(Calendar.DAY_OF_MONTH, selectDay);
            // The old day's recorded stretches are cleared from both rulers until setData draws
            // the new day's stretches.
            timeBar_V.setColorScale(null);
            timeBar_V.invalidate();
            timeBar_H.setColorScale(null);
            timeBar_H.invalidate();
            mCalendarView.clearSchemeDate();
            calendarDialog.dismiss();
            resetRequest();
            isManualTimeOut = true;
        });

        // Sets the header to the initially selected year and month; from then on the month-change
        // listener keeps it current.
        setDateStr(mCalendarView, date_tv);
        left_img.setOnClickListener(view -> {
            mCalendarView.scrollToPre(true);
        });

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                date_tv.setText(year + "-" + month);
            }
        });

        right_img.setOnClickListener(view -> {
            mCalendarView.scrollToNext(true);
        });
    }

    /**
     * Starts a new playback request for the stored playback date. It shows the loading views,
     * clears both time labels, binds videoWallBean_1 to a new MyMatrixState and the same views,
     * and sends MEDIA_CONNECT_YW with the bean. Message 114, 1.5 s later, calls currentVideo for
     * the same bean. isPlayEnd is cleared so that later ruler drops seek instead of reloading.
     */
    private void resetRequest() {
        process_view_layout_1.setVisibility(View.VISIBLE);
        proView_ll_1.setVisibility(View.VISIBLE);
        proTv_1.setVisibility(View.VISIBLE);
        time_vb_tv_V.setText("");
        time_vb_tv_V.setVisibility(View.INVISIBLE);
        time_vb_tv_H.setText("");
        myMatrixState_1 = new MyMatrixState();
        videoWallBean_1.setIndex(1);
        videoWallBean_1.setProgress(0);
        videoWallBean_1.setCgyScrollView(cgyView_1);
        videoWallBean_1.setMyMatrixState(myMatrixState_1);
        videoWallBean_1.setProcess_view_layout(process_view_layout_1);
        // previewImg and preViewImg_1 both come from R.id.previewImg, so both setPreviewImg calls
        // pass the same view.
        videoWallBean_1.setPreviewImg(previewImg);
        videoWallBean_1.setProTv(proTv_1);
        videoWallBean_1.setProView(proView_ll_1);
        videoWallBean_1.setPreviewImg(preViewImg_1);
        videoWallBean_1.setSid(SID);
        videoWallBean_temp = videoWallBean_1;

        handler.sendEmptyMessageDelayed(114, 1500);

        isPlayEnd = false;
        Message m1 = new Message();
        m1.obj = videoWallBean_1;
        m1.what = R.id.MEDIA_CONNECT_YW;
        getHandler().sendMessage(m1);
    }

    private void setDateStr(CalendarView mCalendarView, TextView date_tv) {
        com.haibin.calendarview.Calendar selectCalendar = mCalendarView.getSelectedCalendar();
        date_tv.setText(selectCalendar.getYear() + "-" + selectCalendar.getMonth());
    }

    /**
     * Shows the lock screen: the device name in a title moved below the status bar, a back button,
     * the pattern view reporting to this activity, and the password form, prepared by
     * initLoginView and shown only after the pattern attempts run out.
     */
    private void initLockView() {
        viewStatus = 0; // 锁屏
        setContentView(R.layout.activity_lock);
        View titleLockView = findViewById(R.id.title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(titleLockView.getLayoutParams());
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(devName);
        //设置全面屏 上边距失效问题
        if (Build.VERSION.SDK_INT < 19) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
        }
        titleLockView.setLayoutParams(lp);
        btnBack = findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvLockTip = (TextView) findViewById(R.id.tvLockTip);

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);

        initLoginView();
    }

    /**
     * Sizes the password form as fractions of the screen. On a 1080x1920 screen the box is 940x391
     * px at offset 78,586. The user id is filled in and cannot be edited. Login compares the MD5
     * of the typed password with the stored value.
     */
    private void initLoginView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        int px, py;
        RelativeLayout.LayoutParams rl_params;
        /* 登录div */
        px = (int) (displayWidth * 0.8708);
        py = (int) (displayHeight * 0.2037);
        rl_params = new RelativeLayout.LayoutParams(px, py);
        px = (int) (displayWidth * 0.073);
        py = (int) (displayHeight * 0.3055);
        rl_params.setMargins(px, py, 0, 0);
        rlLoginParent = (RelativeLayout) findViewById(R.id.login_div);
        rlLoginParent.setLayoutParams(rl_params);

        /* 用户名输入框 */
        px = (int) (displayWidth * 0.625);
        py = (int) (displayHeight * 0.1007);
        rl_params = new RelativeLayout.LayoutParams(px, py);
        int leftMargin = (int) (displayWidth * 0.106);
        rl_params.leftMargin = leftMargin;
        edtUserName = (EditText) findViewById(R.id.userLogin_name_edit);
        edtUserName.setLayoutParams(rl_params);
        edtUserName.setGravity(Gravity.CENTER_VERTICAL);

        /* 密码输入框 */
        rl_params = new RelativeLayout.LayoutParams(px, py);
        rl_params.leftMargin = leftMargin;
        rl_params.topMargin = (int) (displayHeight * 0.07);
        edtUserPass = (EditText) findViewById(R.id.userLogin_password_edit);
        edtUserPass.setGravity(Gravity.CENTER_VERTICAL);
        edtUserPass.setLayoutParams(rl_params);


        edtUserName.setCompoundDrawables(null, null, null, null);
        edtUserPass.setCompoundDrawables(null, null, null, null);

        // A touch at or beyond three quarters of the field's right coordinate clears the password;
        // for a right edge of 675 the threshold is 506.25. Returning false lets the field handle
        // the touch as usual.
        edtUserPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (x >= (edtUserPass.getRight() - (edtUserPass.getRight() * 0.25))) {
                    edtUserPass.setText("");
                }
                return false;
            }
        });
        String userName = UserInfoBean.getInstance().getUserID();
        edtUserName.setText(userName);
        edtUserName.setEnabled(false);

        /* 登录按钮 */
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String psd = edtUserPass.getText().toString();
                // Empty input is ignored and does not use up an attempt.
                if (psd.equals("")) {
                    return;
                }
                String user_pass_saved = UserInfoBean.getInstance().getUserPass();
                // On a match, a progress dialog opens and clearDevLockSendable asks the server to
                // remove the lock on a worker thread. The answer comes back as CLEAR_LOCK_OK,
                // CLEAR_LOCK_ERROR or -1 on the handler.
                if (MD5Util.md5(psd).equals(user_pass_saved)) { // 用户密码验证

                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    Thread t = new Thread(clearDevLockSendable);
                    t.start();

                    lock = "-1"; // 无锁标识符
                    //隐藏软键盘
                    InputMethodManager ipmImm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    ipmImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else { // 用户密码错误
                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
                    // Each wrong password uses one of the 3 attempts. At 0 the pattern count for
                    // this sid is set back to 5 and the user is logged out; until then the tip
                    // shows the attempts left.
                    loginErrorCount--;
                    // 错误次数用完，退出登录，设备锁保持不变
                    if (loginErrorCount <= 0) {
                        lockErrorCount = 5;
                        UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
                        logOut();
                    } else { // 用户名密码错误，未达到上限，显示错误次数
                        tvLockTip.setText(String.format(getResources().getString(R.string.lock_try_again_count), loginErrorCount));
                        tvLockTip.startAnimation(shake);
                    }
                }
            }
        });

    }

    /**
     * Sets up the video screen for index (1 normal, 2 alarm). It records the index as the video
     * status, measures the screen, builds the views and their listeners, sizes the preview, queues
     * the idle relayout, and requests the stream. initView must run before initEvents, because the
     * listeners attach to views found there.
     */
    @Override
    public void initData(int index) { // 获取视频
        super.initData(index);
        cgySurfaceView = (RelativeLayout) findViewById(R.id.cgyLayoutView_1);
        myMatrixState_1 = new MyMatrixState();
        UserInfoBean.getInstance().setVideoStatus("" + index);
        /* 获取屏幕的宽和高 */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
        screenHeight = dm.heightPixels; // 获取屏幕分辨率高度
        header = Headers.getInstance("init");
        initView();
        initEvents();
        getScreenSize();
        addMyIdleHandler();
        UserInfoBean.getInstance().getCurrentWifiName();
        getInfo();
        getVideoRequest();
    }

    /**
     * Binds views and a matrix state to videoWallBean_1 as slot 1, not in full view, and passes it
     * to getDeviceVideo. videoWallBean_temp points to the same bean, and the recording checks read
     * it.
     */
    private void getVideoRequest() {
        videoWallBean_1.setIndex(1);
        videoWallBean_1.setCgyScrollView(cgyView_1);
        videoWallBean_1.setMyMatrixState(myMatrixState_1);
        videoWallBean_1.setProcess_view_layout(process_view_layout_1);
        videoWallBean_1.setPreviewImg(previewImg);
        videoWallBean_1.setProTv(proTv_1);
        videoWallBean_1.setProView(proView_ll_1);
        videoWallBean_1.setPreviewImg(preViewImg_1);
        videoWallBean_1.setSid(SID);
        videoWallBean_1.setIsFullView("0");
        videoWallBean_temp = videoWallBean_1;
        getDeviceVideo(videoWallBean_1);
    }


    /**
     * Finds and sets up each view of the video screen and of the popup controls. Only cell 1 of
     * the 2x2 grid is shown unless isVideoWall is set. For the UVRM2M channel type, the portrait
     * bottom controls sit in their own popup, and the full-screen, screenshot and record fields
     * are pointed into it. Devices at protocol v4.0 get time rulers in place of the ScalePanels.
     */
    private void initView() {
        cgyView_1 = (RelativeLayout) findViewById(R.id.cgyLayoutView_1);
        cgyView_1.setBackgroundResource(0); // 去掉默认背景色
        /**
         * 视频的区域布局
         */
        View video_rl_1 = findViewById(R.id.video_rl_1);
        View video_rl_2 = findViewById(R.id.video_rl_2);
        View video_rl_3 = findViewById(R.id.video_rl_3);
        View video_rl_4 = findViewById(R.id.video_rl_4);

        process_view_layout_1 = (RelativeLayout) findViewById(R.id.process_view_layout_1);
        proView_ll_1 = findViewById(R.id.proView_ll_1);
        proTv_1 = (TextView) findViewById(R.id.proTv);
        preViewImg_1 = (ImageView) findViewById(R.id.previewImg);

        // A weight sum of 2 with all four cells visible gives a 2x2 grid; a weight sum of 1 with
        // only cell 1 visible lets that cell fill the area.
        if (isVideoWall) {

            LinearLayout video_ll_1 = (LinearLayout) findViewById(R.id.video_ll_1);
            video_ll_1.setWeightSum((float) 2.0);
            LinearLayout video_ll_2 = (LinearLayout) findViewById(R.id.video_ll_2);
            video_ll_2.setWeightSum((float) 2.0);

            video_rl_1.setVisibility(View.VISIBLE);
            video_rl_2.setVisibility(View.VISIBLE);
            video_rl_3.setVisibility(View.VISIBLE);
            video_rl_4.setVisibility(View.VISIBLE);

        } else {

            LinearLayout video_ll_1 = (LinearLayout) findViewById(R.id.video_ll_1);
            video_ll_1.setWeightSum((float) 1.0);
            LinearLayout video_ll_2 = (LinearLayout) findViewById(R.id.video_ll_2);
            video_ll_2.setWeightSum((float) 1.0);

            video_rl_1.setVisibility(View.VISIBLE);
            video_rl_2.setVisibility(View.GONE);
            video_rl_3.setVisibility(View.GONE);
            video_rl_4.setVisibility(View.GONE);
        }

        /**
         * 预览小图片
         */
        previewImg = (ImageView) findViewById(R.id.previewImg);
        previewImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControllerPopWindow();
            }
        });

        /**底部 播放时间展示*/
        time_vb_tv_V = findViewById(R.id.time_vb_tv);
        time_vb_tv_V.setVisibility(View.INVISIBLE);
        /**竖屏进度刻度尺**/
        scalePanel_V = (ScalePanel) findViewById(R.id.scalePanel_V);
        /** 竖屏底部：截屏 */
        screenshotImg_VB_V = (ImageView) findViewById(R.id.screenshotImg_VB_V);
        /** 横屏：录像 */
        recordVideo_VB_H = (ImageView) findViewById(R.id.recordView_vb_img_V);
        parent = findViewById(R.id.video_chat_root);
        titleView = findViewById(R.id.title_layout);
        title_left_ll = findViewById(R.id.title_left_ll);
        title_right_ll = findViewById(R.id.title_right_ll);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_right_img = (ImageView) findViewById(R.id.title_right_img);
        title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        /** 竖屏底部：播放 */
        playImg_V = (ImageView) findViewById(R.id.playImg_V);
        /** 竖屏底部：录像 */
        recordVideo_VB_V = (ImageView) findViewById(R.id.recordView_vb_img_V);

        if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
            /** 竖屏底部：快进 */
            fastforward_vb_img_V = (ImageView) findViewById(R.id.fastforward_vb_img_V);
            /** 竖屏底部：快退 */
            retreatquickly_VB_V = (ImageView) findViewById(R.id.retreatquickly_VB_V);
            fastforward_vb_img_V.setOnClickListener(this);
            retreatquickly_VB_V.setOnClickListener(this);
        }

        View controlLayout = findViewById(R.id.controlView_LL);
        controlLayout.setVisibility(View.GONE);
        title_center_txt.setText(devName);
        title_left_img.setImageResource(R.drawable.selector_title_back_image);
        title_right_img.setImageResource(R.drawable.selector_fullscreen_btn);
        title_left_img.setVisibility(View.VISIBLE);
        title_right_img.setVisibility(View.VISIBLE);
        // The last stored snapshot for this sid, if one exists, is shown until the video starts.
        Bitmap imgBitmap = BitmapFactory.decodeFile(ConfigInfo.IMGPATH + sid + ".jpg");
        if (imgBitmap != null) {
            previewImg.setImageBitmap(imgBitmap);
        }
        controlBottomView = getLayoutInflater().inflate(R.layout.play_back_video_control, null);
        controlTopView = getLayoutInflater().inflate(R.layout.controler_top_vb, null);
        controlRightView = getLayoutInflater().inflate(R.layout.play_back_video_control_right, null);
        /* 录屏提示布局 */
        recordTimeView = getLayoutInflater().inflate(R.layout.video_record_time, null);
        controlerBottom = new PopupWindow(controlBottomView);
        controlerTop = new PopupWindow(controlTopView);
        controlRightPopupWindow = new PopupWindow(controlRightView);

        // For UVRM2M the title's full-screen button is hidden and the field is pointed to the
        // popup's button. initEvents runs after this, so the click listener lands on the popup's
        // button.
        if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
            controlBottomVView = getLayoutInflater().inflate(R.layout.play_back_video_control_bottom_v, null);
            controlerBottomV = new PopupWindow(controlBottomVView);
            /** 隐藏标题栏右侧按钮 */
            title_right_ll.setVisibility(View.GONE);

            /** 竖屏底部：全屏按钮 */
            title_right_ll = controlBottomVView.findViewById(R.id.title_right_ll);
            /** 竖屏底部：截屏 */
            screenshotImg_VB_V = (ImageView) controlBottomVView.findViewById(R.id.screenshotImg_VB_V);
            /** 竖屏底部：录像 */
            recordVideo_VB_V = (ImageView) controlBottomVView.findViewById(R.id.recordView_vb_img_V);
            /** 音量 */
            voiceImg_V = (ImageView) controlBottomVView.findViewById(R.id.voiceImg_V);
            voiceImg_V.setOnClickListener(this);
        }

        /** 横屏右侧：录像 */
        recordVideo_VB_H = (ImageView) controlRightView.findViewById(R.id.recordVideo_VB_H);
        /** 横屏右侧：截屏 */
        screenshotImg_VB_H = (ImageView) controlRightView.findViewById(R.id.screenshotImg_VB_H);
        /** 播放时长 */
        durationTextView = (TextView) controlBottomView.findViewById(R.id.duration);
        /*播放时间*/
        playedTextView = (TextView) controlBottomView.findViewById(R.id.has_played);
        /*视频播放进度条*/
        scalePanel_H = (ScalePanel) controlBottomView.findViewById(R.id.scalePanel_H);

        back_btn_H = controlTopView.findViewById(R.id.imgBtn_back);
        /** 横屏顶部：全屏切换 */
        fullImg_H = (ImageView) controlTopView.findViewById(R.id.fullImg_H);

        time_vb_tv_H = controlTopView.findViewById(R.id.time_vb_tv_H);
        TextView txtSid = (TextView) controlTopView.findViewById(R.id.txtSid);
        txtSid.setText(devName);
        setPreviewImageLayoutParams();

        // Both rulers must be found before initTimeBar, which configures them.
        timeBar_V = (TimeRulerBar) findViewById(R.id.timeBar);
        timeBar_H = (TimeRulerBar) controlBottomView.findViewById(R.id.timeBar_h);
        timeBar_H.setOnClickListener(view -> {

        });

        // v4.0 devices use the time rulers and other known devices use the ScalePanels; with no
        // device info, both keep the visibility set in the layout.
        if (deviceInfoBean != null) {
            if (deviceInfoBean.getInteractPVersion() != null && deviceInfoBean.getInteractPVersion().equals("v4.0")) {
                scalePanel_V.setVisibility(View.GONE);
                scalePanel_H.setVisibility(View.GONE);
                timeBar_V.setVisibility(View.VISIBLE);
                timeBar_H.setVisibility(View.VISIBLE);
                initTimeBar();
            } else {
                timeBar_V.setVisibility(View.GONE);
                timeBar_H.setVisibility(View.GONE);
                scalePanel_V.setVisibility(View.VISIBLE);
                scalePanel_H.setVisibility(View.VISIBLE);
            }
        }

        // initTimeBar runs here for every device, so the calendar dialog and the ruler listeners
        // always exist.
        initTimeBar();
        // All controls start disabled; Start_Render_Vedio turns them on when rendering begins.
        setAllViewEnabled();
        if (deviceInfoBean != null) {
            if (deviceInfoBean.getInteractPVersion() != null) {
                // For devices with a protocol version, tapping the time label opens the date
                // picker.
                time_vb_tv_V.setOnClickListener(view -> {
                    if (calendarDialog != null) {
                        calendarDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Resets the controls to idle: record and play icons back to their start images, and seeking,
     * play, screenshot and record disabled. It only disables views.
     */
    private void setAllViewEnabled() {
        recordVideo_VB_V.setImageResource(R.drawable.selector_record_btn);
        recordVideo_VB_H.setImageResource(R.drawable.selector_record_btn);
        playImg_V.setImageResource(R.drawable.selector_vp_play_btn);
        screenshotImg_VB_V.setImageResource(R.drawable.selector_screenshot_btn);
        scalePanel_H.setEnabled(false);
        scalePanel_V.setEnabled(false);
        playImg_V.setEnabled(false);
        screenshotImg_VB_V.setEnabled(false);
        recordVideo_VB_V.setEnabled(false);
        recordVideo_VB_H.setEnabled(false);
        screenshotImg_VB_H.setEnabled(false);
    }

    private void initEvents() {
        fullImg_H.setOnClickListener(this);
        title_right_ll.setOnClickListener(this);
        playImg_V.setOnClickListener(this);
        screenshotImg_VB_V.setOnClickListener(this);
        recordVideo_VB_V.setOnClickListener(this);
        recordVideo_VB_H.setOnClickListener(this);
        screenshotImg_VB_H.setOnClickListener(this);
        scalePanel_V.setValueChangeListener(this);
        scalePanel_H.setValueChangeListener(this);
        back_btn_H.setOnClickListener(this);
        title_left_ll.setOnClickListener(this);
    }

    /**
     * Handles every control tap. The branches are separate ifs that compare the view by identity,
     * so each tap runs each matching branch in turn. Screenshot, record, play and voice ignore
     * taps before playback has started.
     */
    @Override
    public void onClick(View v) {

        if (v == screenshotImg_VB_V || v == screenshotImg_VB_H) { // 截屏
            if (!isPlayStart) { //  播放未开始，点击无效
                return;
            }
            // From API 29 on, no storage permission is requested. Below that, a missing permission
            // starts an EasyPermissions request instead of the capture.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= 29) {
                // Q版本时候 不需要权限
                screenShot();
            } else if (EasyPermissions.hasPermissions(this, perms)) {
                //有权限
                screenShot();
            } else {
                isPermissions = true;
                EasyPermissions.requestPermissions(this, getString(R.string.screen_perssion), 0, perms);
            }
        }

        if (v == playImg_V) { // 播放暂停按钮
            if (!isPlayStart) { //  播放未开始，点击无效
                return;
            }
            hideControllerDelay();
            // Once playback has ended, the play button only sends BACKVIDEO_END.
            if (isPlayEnd) {
                getHandler().sendEmptyMessage(R.id.BACKVIDEO_END);
                return;
            }
            if (isPaused) {
                startPlayVideo();
            } else {
                pausePlayVideo();
            }
            // The flag flips after the call, so isPaused describes the state the call just
            // produced.
            isPaused = !isPaused;
        }

        if (v == fullImg_H || v == title_right_ll) { // 全屏
            screenToSwitch();
        }

        if (v == back_btn_H || v == title_left_ll) { // 返回键
            onBackPressed();
        }

        if (v == recordVideo_VB_V || v == recordVideo_VB_H) {
            if (!isPlayStart) {
                return;
            }
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= 29) {
                recordVideo();
            } else if (EasyPermissions.hasPermissions(this, perms)) {
                //有权限
                recordVideo();
            } else {
                isPermissions = true;
                EasyPermissions.requestPermissions(this, getString(R.string.record_perssion), 0, perms);
            }
        }

        // Fast forward moves 29 s ahead of playVideoInitTime and only acts while the new time is
        // before endTime; 10:00:00 becomes 10:00:29. The panel and the clock move first, then
        // valueChangeEnd seeks.
        if (v == fastforward_vb_img_V) {
            Date requestTime = StrToDate(playVideoInitTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(requestTime);
            calendar.add(Calendar.SECOND, 29);
            if (calendar.before(endTime)) {
                scalePanel_V.setCalendar(calendar);
                Date date = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String string = formatter.format(date);
                playVideoInitTime = string;
                valueChangeEnd(calendar);
            }
        }

        // Rewind moves 31 s back and only acts while the new time is strictly after
        // startTimeCalendar; 10:01:00 becomes 10:00:29.
        if (v == retreatquickly_VB_V) {
            Date requestTime = StrToDate(playVideoInitTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(requestTime);
            calendar.add(Calendar.SECOND, -31);
            if (calendar.after(startTimeCalendar)) {
                scalePanel_V.setCalendar(calendar);
                Date date = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String string = formatter.format(date);
                playVideoInitTime = string;
                valueChangeEnd(calendar);
            }
        }

        if (v == voiceImg_V) {
            if (!isPlayStart) {
                return;
            }
            // The socket command runs on its own thread, and the icon and toast change right away.
            // Turning audio back on also clears canSendAudio.
            if (audioState) {
                audioState = false;
                if (controlUDPSocket != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            controlUDPSocket.changeAudio("pause");
                        }
                    }).start();
                }
                voiceImg_V.setImageResource(R.drawable.selector_voice_off_btn);
                showCustomToast(R.string.media_live_close_voice, R.mipmap.no_listen);
            } else {
                canSendAudio = false;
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
                voiceImg_V.setImageResource(R.drawable.selector_voice_on_btn);
            }
        }
    }

    /**
     * 截屏
     */
    @SuppressLint("NewApi")
    private void screenShot() {
        // Needs mounted external storage. Controls are dismissed before the capture. The frame
        // grab is checked on the main thread, then taken again and saved on a worker thread,
        // through saveImageToGallery2 on API 29 and up or shoot below that. Both screenshot
        // buttons stay disabled until SCREENSHOT_SUCCESS, 100 ms later, turns them back on and
        // shows the toast.
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            showCustomToast(R.string.media_live_no_sd_card, R.mipmap.error);
        } else {
            if (controlerBottom != null) {
                controlerBottom.dismiss();
            }
            if (controlerTop != null) {
                controlerTop.dismiss();
            }
            Bitmap bitmap = controlUDPSocket.mDrawImage.getBitmap(controlUDPSocket.vedio_width,
                    controlUDPSocket.vedio_height);
            if (bitmap != null) {
                screenshotImg_VB_V.setEnabled(false);
                screenshotImg_VB_H.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = controlUDPSocket.mDrawImage.getBitmap(controlUDPSocket.vedio_width,
                                controlUDPSocket.vedio_height);
                        String username = UserInfoBean.getInstance().getUserID();
                        Bitmap decodeResource =
                                BitmapFactory.decodeResource(getResources(), R.mipmap.albums_logo);
                        if (Build.VERSION.SDK_INT >= 29) {
                            screenShot.saveImageToGallery2(mContext, username, netChannel, bitmap, decodeResource);
                        } else {
                            screenShot.shoot(username, mContext, bitmap, playVideoInitTime, decodeResource, getContentResolver(), netChannel);
                        }
                    }
                }).start();
                showControllerPopWindow();
                handler.sendEmptyMessageDelayed(R.id.SCREENSHOT_SUCCESS, 100);
            } else {
                Toast.makeText(mContext, R.string.media_live_screenshot_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*录像*/
    @SuppressLint("NewApi")
    private void recordVideo() {
        // Starts or stops recording. Starting needs at least 50 of the free-space units returned
        // by ByteConversionGB with a 1024*1024 divisor, matching the 50 MB message. It sets the
        // recording flag, opens the file with createMp4File, and shows the timer window at one
        // title height in landscape or 1.5 in portrait; a 100 px title gives y 100 or 150.
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            showCustomToast(R.string.media_live_no_sd_card, R.mipmap.error);
            hideControllerDelay();
            return;
        }
        if (videoWallBean_temp.isRecordingVideo) { //正在录制视频 停止按钮
            stopRecordVideo();
        } else {
            int ava = (int) StorageUtil.ByteConversionGB(
                    StorageUtil.getAvailableExternalMemorySize(), 1024 * 1024f);
            if (ava < 50) {
                showCustomToast(R.string.video_record_memory_low, R.mipmap.error);
                Log.e(TAG, "手机存储不足50MB，不能录制视频");
            } else {
                recordVideo_VB_H.setImageResource(R.drawable.selector_record_stop_btn);
                recordVideo_VB_V.setImageResource(R.drawable.selector_record_stop_btn);
                videoWallBean_temp.isRecordingVideo = true;
                createMp4File();
                View statusTip = findViewById(R.id.title_root);
                int x = screenWidth / 2;
                int y = 0;
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    y = statusTip.getHeight();
                } else {
                    y = statusTip.getHeight() / 2 + statusTip.getHeight();
                }
                recordTimeWindow.showAtLocation(statusTip, Gravity.TOP, 0, y);
            }
        }
    }

    /**
     * Seeks to mCalendar, sent as the absolute number of seconds between it and initTime
     * (yyyyMMddHHmmss). A start of 10:00:00 and a target of 10:02:30 give 150. If playback is
     * paused, it resumes.
     */
    private void valueChangeEnd(final Calendar mCalendar) {
        if (!isPlayStart) { //  播放未开始，点击无效
            return;
        }

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date1 = null;
        try {
            date1 = formatter1.parse(initTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final long endTime = Math.abs(mCalendar.getTime().getTime() - date1.getTime()) / 1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                controlUDPSocket.seekToPoint((int) endTime);
            }
        }).start();

        if (isPaused) {
            startPlayVideo();
        }
    }

    /**
     * Enables the capture buttons, sends playback-play over the socket on a worker thread, and
     * arms the 5-second auto-hide of the controls.
     */
    private void startPlayVideo() {
        screenshotImg_VB_V.setEnabled(true);
        recordVideo_VB_V.setEnabled(true);
        screenshotImg_VB_H.setEnabled(true);
        recordVideo_VB_H.setEnabled(true);
        showCustomToast(R.string.media_video_play_start, R.mipmap.info);
        playImg_V.setImageResource(R.drawable.selector_vp_pause_btn);
        new Thread(new Runnable() {
            @Override
            public void run() {
                controlUDPSocket.seekControlInfo("playback-play");
            }
        }).start();
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(R.id.HIDE_CONTROLWINDOW, 5000);
    }

    /**
     * Any recording stops first, so the file is closed before the stream pauses. Capture is
     * disabled, and the auto-hide is cancelled so the controls stay visible while paused.
     */
    private void pausePlayVideo() {
        if (videoWallBean_temp.isRecordingVideo) {
            stopRecordVideo();
        }
        screenshotImg_VB_V.setEnabled(false);
        recordVideo_VB_V.setEnabled(false);
        screenshotImg_VB_H.setEnabled(false);
        recordVideo_VB_H.setEnabled(false);
        showCustomToast(R.string.media_video_play_paused, R.mipmap.info, true);
        handler.removeMessages(R.id.HIDE_CONTROLWINDOW);
        playImg_V.setImageResource(R.drawable.selector_vp_play_btn);
        new Thread(new Runnable() {

            @Override
            public void run() {
                controlUDPSocket.seekControlInfo("playback-pause");
            }
        }).start();

    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Clears isPermissions. With no permissions or no results there is nothing more to do.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isPermissions = false;
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // If the system would still show a rationale, or the first permission was granted (a
        // result of 0), EasyPermissions takes over. Otherwise the permission is permanently
        // denied, and a dialog with a message for storage or audio offers the app's settings page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) || grantResults[0] == 0) {
            //再次弹窗的时候调用
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } else {
            String message = "";
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                // 截屏
                message = getString(R.string.screen_perssion_tip);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                // 录屏
                message = getString(R.string.record_perssion_tip);
            }
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.to_authorize), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            }).show();
        }
    }

    /**
     * Puts the record icons back and closes the MP4 file with both buttons disabled during
     * closeMp4File, then enables them again and hides the timer window.
     */
    private void stopRecordVideo() {
        recordVideo_VB_H.setImageResource(R.drawable.selector_record_btn);
        recordVideo_VB_V.setImageResource(R.drawable.selector_record_btn);
        recordVideo_VB_V.setEnabled(false);
        recordVideo_VB_H.setEnabled(false);
        closeMp4File();
        recordVideo_VB_V.setEnabled(true);
        recordVideo_VB_H.setEnabled(true);
        recordTimeWindow.dismiss();
    }

    /**
     * The preview image is the screen width by a 16:9 height, centered; a width of 1080 gives
     * 1080*9/16 = 607 after truncation. The video area wraps its content centered in landscape,
     * and in portrait it is 16:9 below the title.
     */
    private void setPreviewImageLayoutParams() {
        MyTool.context = context;

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth * 9 / 16);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewImg.setLayoutParams(params1);

        if (cgySurfaceView != null) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                cgySurfaceView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
                        screenWidth * 9 / 16);
                params.addRule(RelativeLayout.BELOW, R.id.title_layout);
                cgySurfaceView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With pattern attempts left, back first leaves landscape and otherwise closes the screen.
        // At 0 or below, back is refused with a toast, leaving only the password form.
        if (lockErrorCount > 0) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                screenToSwitch();
            } else {
                super.onBackPressed();
            }
        } else {
            Toast.makeText(context, R.string.lock_exception, Toast.LENGTH_SHORT).show();
        }
    }

    private void screenToSwitch() {
        // Switches between portrait and landscape based on the requested orientation. Message 63,
        // 500 ms later, carries arg1 1 for portrait or 0 for landscape so the tip view is laid out
        // after the rotation. Landscape hides the title, backVideo_LL and the tinted status bar.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "设置竖屏！");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Message m1 = Message.obtain();
            m1.arg1 = 1;
            m1.what = 63;
            handler.sendMessageDelayed(m1, 500);
            titleView.setVisibility(View.VISIBLE);
            View backVideo_LL = findViewById(R.id.backVideo_LL);
            backVideo_LL.setVisibility(View.VISIBLE);
            fullScreenChange(true);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.white);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            Log.i(TAG, "设置横屏！");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Message m1 = Message.obtain();
            m1.arg1 = 0;
            m1.what = 63;
            handler.sendMessageDelayed(m1, 500);
            titleView.setVisibility(View.GONE);
            View backVideo_LL = findViewById(R.id.backVideo_LL);
            backVideo_LL.setVisibility(View.GONE);
            fullScreenChange(false);
            mTintManager.setStatusBarTintEnabled(false);
        } else {
            // Any other requested orientation, such as unspecified, leaves the screen as it is and
            // only writes an error log.
            Log.e(TAG, "\u51fa\u9519\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        }
    }

    @Override
    public void showControllerPopWindow() {
        // Toggles the control popups. When the landscape bottom bar is showing, all three
        // landscape bars hide and the auto-hide is cancelled. Otherwise portrait toggles the
        // UVRM2M bottom popup and landscape shows the top, bottom and right bars; either way the
        // 5-second auto-hide is armed again. The HIDE_CONTROLWINDOW message calls this method,
        // which is how the bars hide.
        if (PlayBackVideoActivity.this.isFinishing()) {
            return;
        }
        if (controlerBottom.isShowing()) {
            handler.removeMessages(R.id.HIDE_CONTROLWINDOW);
            controlerBottom.dismiss();
            controlerTop.dismiss();
            controlRightPopupWindow.dismiss();
        } else {

            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
                    if (controlerBottomV.isShowing()) {
                        controlerBottomV.dismiss();
                    } else {
                        if (Build.VERSION.SDK_INT >= 28) {
                            // The negative y offset draws the popup upward over the bottom edge of
                            // the video: 110 px from API 28 on, 140 px below that.
                            controlerBottomV.showAsDropDown(cgySurfaceView, 0, -110);
                        } else {
                            controlerBottomV.showAsDropDown(cgySurfaceView, 0, -140);
                        }
                    }
                }
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                controlerTop.showAtLocation(parent, Gravity.TOP, 0, 0);
                controlerBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                // The right-hand bar sits 90 px in from the right edge.
                controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
            }

            hideControllerDelay();
        }
    }

    @Override
    public void hideControllerDelay() {
        // Removing the pending message first keeps a single timer, so each call restarts the 5
        // seconds.
        handler.removeMessages(R.id.HIDE_CONTROLWINDOW);
        handler.sendEmptyMessageDelayed(R.id.HIDE_CONTROLWINDOW, 5000);
    }

    @Override
    public void scrollBy(int x, int y) {
    }

    /**
     * 重新显示正在显示的横屏控制栏
     */
    @Override
    public void updateControllerPopWindow() {
        // Shows the landscape bars again at their positions, but only if they are showing now; in
        // portrait they stay hidden.
        if (controlerBottom != null && controlerBottom.isShowing()) {
            controlerBottom.dismiss();
            controlerTop.dismiss();
            controlRightPopupWindow.dismiss();
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                controlerTop.showAtLocation(parent, Gravity.TOP, 0, 0);
                controlerBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
            }
            hideControllerDelay();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void playBackTime(String initialtime) {
        // Splits yyyyMMddHHmmss into the static fields; "yyyy0305143007" gives mounth 3, day 5,
        // hours 14, min 30, sec 7. Null, empty or shorter input leaves the previous values.
        if (initialtime != null && !initialtime.equals("")) {
            if (initialtime.length() >= 14) {
                year = Integer.parseInt(initialtime.substring(0, 4));
                mounth = Integer.parseInt(initialtime.substring(4, 6));
                day = Integer.parseInt(initialtime.substring(6, 8));
                hours = Integer.parseInt(initialtime.substring(8, 10));
                min = Integer.parseInt(initialtime.substring(10, 12));
                sec = Integer.parseInt(initialtime.substring(12, 14));
            }
        }
    }

    public String current() {
        /** 播放进度时间加一秒 */
        seekPosition++;
        sec++;
        if (sec == 60) { /* 秒 */
            sec = 0;
            min++;
            if (min == 60) { /* 分 */
                min = 0;
                hours++;
            }
        }

        return null;
    }

    @Override
    protected void onDestroy() {

        // PROGRESS_WALK is removed before super.onDestroy so no progress tick arrives after
        // teardown.
        getHandler().removeMessages(R.id.PROGRESS_WALK);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // After a rotation the video area is sized for the new orientation, and the idle handler
        // places the popups again once the queue settles.
        super.onConfigurationChanged(newConfig);
        setPreviewImageLayoutParams();
        addMyIdleHandler();
    }

    private void addMyIdleHandler() {
        // Adds one MyIdleHandler to this thread's queue. It runs when the queue next goes idle and
        // is removed after that run because it returns false.
        Looper.myQueue().addIdleHandler(new MyIdleHandler());
    }

    /**
     * 空闲时按当前屏幕方向重新布置各控制弹窗
     */
    private class MyIdleHandler implements MessageQueue.IdleHandler {
        @Override
        public boolean queueIdle() {
            // In landscape the bottom bar spans the screen width along the bottom and the right
            // bar sits 90 px from the right edge. They are shown even if they were hidden before.
            if (controlerBottom != null) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    controlerBottom.update(0, 0, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    controlerBottom.setWidth(screenWidth);
                    controlerBottom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    controlerBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }
            if (controlRightPopupWindow != null) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    controlRightPopupWindow.update(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    controlRightPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    controlRightPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    controlRightPopupWindow.showAtLocation(parent, Gravity.RIGHT, 90, 0);
                }
            }

            if (controlerTop != null) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    controlerTop.showAtLocation(parent, Gravity.TOP, 0, 0);
                    // The top bar is the screen width wide and half of controlHeight high.
                    controlerTop.update(0, 0, screenWidth, controlHeight / 2);
                    controlerTop.setWidth(screenWidth);
                    controlerTop.setHeight(controlHeight / 2);
                }
            }
            // The portrait bottom popup is dismissed and resized on every run; it comes back just
            // below, and only for UVRM2M in portrait.
            if (controlerBottomV != null) {
                controlerBottomV.dismiss();
                controlerBottomV.update(0, 0, screenWidth,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                controlerBottomV.setWidth(screenWidth);
                controlerBottomV.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            if (ConfigInfo.CHANNEL_TYPE.equals(ConfigInfo.CHANNEL_UVRM2M)) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        controlerBottomV.showAsDropDown(cgySurfaceView, 0, -110);
                    } else {
                        controlerBottomV.showAsDropDown(cgySurfaceView, 0, -140);
                    }
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    controlerBottomV.dismiss();
                }
            }

            // The recording timer window is hidden and moved to y 110 in landscape or 270 in
            // portrait. It is shown again below only while recording.
            if (recordTimeWindow != null) {
                recordTimeWindow.dismiss();
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    recordTimeWindow.update(0, 110, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    recordTimeWindow.update(0, 270, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                recordTimeWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                recordTimeWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            View statusTip = findViewById(R.id.title_root);
            int x = screenWidth / 2;
            int y = 0;
            // Same placement as in recordVideo: one title height down in landscape, 1.5 title
            // heights in portrait.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                y = statusTip.getHeight();
            } else {
                y = statusTip.getHeight() / 2 + statusTip.getHeight();
            }
            if (videoWallBean_temp.isRecordingVideo) {
                recordTimeWindow.showAtLocation(statusTip, Gravity.TOP, 0, y);
            }

            // Returning false removes this handler, so each addMyIdleHandler call gives exactly
            // one relayout.
            return false;
        }
    }

    @Override
    public void MyHandleMessage(Message myMsg) {
        // BACKVIDEO_TIME: arg1 is the total length in seconds. 3725 gives temp 62, then 1 h, 2 min
        // and 5 s, shown as 01:02:05.
        if (myMsg.what == R.id.BACKVIDEO_TIME) { // 获取 回放 时间
            // 回放总时长 （秒）
            int time = myMsg.arg1;
            int temp = time / 60;
            int durationHours = temp / 60; // 小时
            int durationSec = time % 60; // 秒
            int durationMin = temp % 60; // 分钟
            // 回放总时长 控件
            durationTextView.setText(String.format("%02d:%02d:%02d", durationHours, durationMin, durationSec));
            Log.i(TAG, "msg.arg1-->" + myMsg.arg1);
            Log.i(TAG, "playVideoInitTime--" + playVideoInitTime);
            String str = UserInfoBean.getInstance().getPlayBackDate();
            Log.i(TAG, "报警时间点--" + str);
            // 获取播放视频的时间点
            playBackTime(playVideoInitTime);
            // 时间点赋值
            playBackTime(playVideoInitTime);
            // At this point playVideoInitTime holds yyyyMMddHHmmss; initTime keeps that raw form
            // for seek offsets before the field is rewritten.
            initTime = playVideoInitTime;
            String dataStr = mounth < 10 ? "0" + mounth + "" : mounth + "";
            String DD = day < 10 ? "0" + day + "" : day + "";
            String HH = "";
            if (hours < 10) {
                HH = "0" + hours;
            } else {
                HH = hours + "";
            }
            String mm = "";
            if (min < 10) {
                mm = "0" + min;
            } else {
                mm = min + "";
            }
            String SS = "";
            if (sec < 10) {
                SS = "0" + sec;
            } else {
                SS = sec + "";
            }
            // Rebuilt as yyyy/MM/dd HH:mm:ss, the form that StrToDate and play_time expect; mounth
            // 3 and day 5 give yyyy/03/05.
            playVideoInitTime = year + "/" + dataStr + "/" + DD + " " + HH + ":" + mm
                    + ":" + SS;
            Date requestTime = StrToDate(playVideoInitTime);
            Date endDate = StrToDate(playVideoInitTime);
            startTimeCalendar = Calendar.getInstance();
            startTimeCalendar.setTime(requestTime);
            // Alarm playback (status 2). The dashes are removed so the stored yyyyMMdd-HH-mm-ss
            // matches yyyyMMddHHmmss. When the alarm falls more than 10 s after the stream start,
            // the range start moves 10 s earlier: a start of 14:30:00 and an alarm at 14:30:25
            // give 14:29:50.
            if (UserInfoBean.getInstance().getVideoStatus().equals("2")) {
                try {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
                    String time1 = initTime;
                    String time2 = UserInfoBean.getInstance().getPlayBackDate().replace("-", "");

                    Date date1 = formatter1.parse(time1);
                    Date date2 = formatter1.parse(time2);

                    long seconds1 = date1.getTime() / 1000;
                    long seconds2 = date2.getTime() / 1000;
                    if (seconds2 - seconds1 > 10) { // 修改报警回放时间往前推10秒
                        startTimeCalendar.add(Calendar.SECOND, -10);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The end is the unshifted start plus the length minus one second: 14:30:00 plus
            // 01:02:05 gives 15:32:04.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(endDate);
            calendar1.add(Calendar.HOUR, durationHours);
            calendar1.add(Calendar.MINUTE, durationMin);
            calendar1.add(Calendar.SECOND, durationSec - 1);
            endTime = calendar1;
            scalePanel_H.setStartTime(startTimeCalendar);
            scalePanel_V.setStartTime(startTimeCalendar);
            scalePanel_H.setEndTime(calendar1);
            scalePanel_V.setEndTime(calendar1);
            scalePanel_V.setCalendar(startTimeCalendar);
            scalePanel_H.setCalendar(startTimeCalendar);
            // The socket is taken from the bean here; seeks, play, pause and audio changes all go
            // through it.
            controlUDPSocket = videoWallBean_1.getControlUDPSocket();
        } else if (myMsg.what == 111) { // 刷新日历及时间轴的录像数据
            setData();
        } else if (myMsg.what == 112) { // 更新时间轴游标
            hideRefreshButton();
            setTimeBarValue(myMsg.arg1);
        } else if (myMsg.what == R.id.Start_Render_Vedio) { // 开始播放视频
            int linkType = ConfigInfo.Media_Link_Type;
            if (controlUDPSocket != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        controlUDPSocket.changeAudio("running");
                    }
                }).start();
            }
            scalePanel_H.setEnabled(true);
            scalePanel_V.setEnabled(true);
            playImg_V.setEnabled(true);
            screenshotImg_VB_V.setEnabled(true);
            recordVideo_VB_V.setEnabled(true);
            screenshotImg_VB_H.setEnabled(true);
            recordVideo_VB_H.setEnabled(true);
            playImg_V.setImageResource(R.drawable.selector_vp_pause_btn);
        } else if (myMsg.what == R.id.video_loading_success) { // 视频loading加载成功
            // For link type 4, message 15 is sent after 15 s; the audio is set running in every
            // case.
            if (ConfigInfo.Media_Link_Type == 4) {
                handler.sendEmptyMessageDelayed(15, 15000);
            }
            if (controlUDPSocket != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        controlUDPSocket.changeAudio("running");
                    }
                }).start();
            }
            setTipViewLayout(1);
        } else if (myMsg.what == R.id.play_time) {
            // play_time, once per second: it does nothing while paused or while playVideoInitTime
            // is "0".
            if (isPaused) {
                return;
            }
            if (!playVideoInitTime.trim().equals("0")) {
                Date requestTime = StrToDate(playVideoInitTime);
                Calendar c_end = new GregorianCalendar();
                c_end.setTime(requestTime);
                // Calendar.equals is true only for the same instant under the same calendar
                // parameters. Each tick adds one second until the clock reaches endTime, 15:32:04
                // in the example above, and the end sequence then runs.
                if (!endTime.equals(c_end)) {
                    c_end.add(Calendar.SECOND, 1);
                    Date date = c_end.getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String string = formatter.format(date);
                    playVideoInitTime = string;
                    // The label is only written when neither panel reports isChangeFromInSide, and
                    // only for devices without a protocol version.
                    if (!scalePanel_V.isChangeFromInSide && !scalePanel_H.isChangeFromInSide) {
                        if (deviceInfoBean != null) {
                            if (deviceInfoBean.getInteractPVersion() == null) {
                                // 后台时间
                                time_vb_tv_V.setText(playVideoInitTime);
                                time_vb_tv_V.setVisibility(View.VISIBLE);
                                time_vb_tv_H.setText(playVideoInitTime);
                            }
                        }
                    }
                    scalePanel_V.setCalendar(c_end);
                    scalePanel_H.setCalendar(c_end);
                } else {
                    // End of playback: it sends BACKVIDEO_END, sets isPlayEnd, stops the timer and
                    // pending ticks, disables the controls, and closes any recording so the file
                    // is finished.
                    getHandler().sendEmptyMessage(R.id.BACKVIDEO_END);

                    isPlayEnd = true;
                    if (timer != null) {
                        timer.cancel();
                    }
                    getHandler().removeMessages(R.id.play_time);
                    playImg_V.setImageResource(R.drawable.selector_vp_play_btn);
                    scalePanel_H.setEnabled(false);
                    scalePanel_V.setEnabled(false);
                    playImg_V.setEnabled(false);
                    screenshotImg_VB_V.setEnabled(false);
                    recordVideo_VB_V.setEnabled(false);
                    recordVideo_VB_H.setEnabled(false);
                    screenshotImg_VB_H.setEnabled(false);
                    setAllViewEnabled();
                    if (videoWallBean_temp.isRecordingVideo) {
                        videoWallBean_temp.isRecordingVideo = false;
                        closeMp4File();
                        if (recordTimeWindow != null) {
                            recordTimeWindow.dismiss();
                        }
                    }
                }
            }
        } else if (myMsg.what == -3) { // 视频连接异常
            setAllViewEnabled();
            showRefreshButton(getString(R.string.play_failed));
            if (videoWallBean_temp.isRecordingVideo) {
                videoWallBean_temp.isRecordingVideo = false;
                closeMp4File();
                if (recordTimeWindow != null) {
                    recordTimeWindow.dismiss();
                }
            }
        } else if (myMsg.what == R.id.play_end) { // 播放结束
            isPlayEnd = true;
            showPlayEnd(getString(R.string.media_video_play_end));
        }
    }

    /**
     * Parses yyyy/MM/dd HH:mm:ss in the default time zone; on a parse error it logs the stack
     * trace and returns null.
     */
    private Date StrToDate(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * Main-thread handler for this screen's UI events; every message first closes the progress
     * dialog opened by login.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            CustomProgress.closeprogress();
            // Auto-hide: calling the toggle hides bars that are showing.
            if (msg.what == R.id.HIDE_CONTROLWINDOW) { // 5 秒后 隐藏 controlView
                showControllerPopWindow();

            } else if (msg.what == R.id.SCREENSHOT_SUCCESS) {
                screenshotImg_VB_V.setEnabled(true);
                screenshotImg_VB_H.setEnabled(true);
                showCustomToast(R.string.media_live_screenshot_succeed, R.mipmap.success);
            } else if (msg.what == R.id.HIDETIPWINDOW) {

            } else if (msg.what == 113) { // 拖动结束后恢复游标自动跟随
                // 113 lets the ruler cursors follow playback again.
                isUserFrom = false;
            } else if (msg.what == 114) { //重新请求视频
                // 114, sent by resetRequest, asks again for the current video of the same bean.
                currentVideo(videoWallBean_1);
            } else if (msg.what == 19) {
                voice_rcd_hint_alert.setVisibility(View.GONE);

            } else if (msg.what == R.id.CLEAR_LOCK_OK) { //解锁成功

                // Server unlock succeeded. The pattern count goes back to 5; the video opens if
                // password attempts remain, otherwise the user is logged out. The device with this
                // sid is then marked unlocked ("-1") in the shared list; with no match, n_position
                // keeps its previous value.
                lockErrorCount = 5;
                UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);

                if (loginErrorCount > 0) {
                    initVideoView();
                    showCustomToast(R.string.lock_cleared, R.mipmap.info);
                } else {
                    logOut();
                }
                // 修改锁屏密码状态
                List<DeviceInfoBean> dInfos = UserInfoBean.getInstance().getDeviceInfoBeanList();
                for (int i = 0; i < dInfos.size(); i++) {
                    if (dInfos.get(i).getSid().equals(sid)) {
                        n_position = i;
                        break;
                    }
                }
                UserInfoBean.getInstance().getDeviceInfoBeanList().get(n_position).setLock("-1");
            } else if (msg.what == R.id.CLEAR_LOCK_ERROR) { //解锁失败
                Toast.makeText(mContext, R.string.lock_clear_failed, Toast.LENGTH_SHORT).show();
            } else if (msg.what == -1) { // 网络异常
                Toast.makeText(mContext, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 63) { // 横竖屏切换
                // 63 is sent by screenToSwitch 500 ms after a rotation; arg1 is 1 for portrait and
                // 0 for landscape.
                setTipViewLayout(msg.arg1);
            }
        }
    };
    private ArrayList<String> usernames = new ArrayList<String>();

    /**
     * 请求服务器清除设备锁
     */
    Runnable clearDevLockSendable = new Runnable() {
        @Override
        public void run() {
            // Posts mac, sid, uid and token to the clearLock path. A status of "OK" after
            // trimming, in any case, sends CLEAR_LOCK_OK, any other status sends CLEAR_LOCK_ERROR,
            // and a failed request sends -1. It runs on the worker thread started by the login
            // button, and replies reach the screen through handler.
            String devSid = UserInfoBean.getInstance().getDevSid();
            String userID = UserInfoBean.getInstance().getUserID();
            String token = UserInfoBean.getInstance().getToken();
            String mac = UserInfoBean.getInstance().getMacAddress();
            Map<String, String> params = new HashMap<>();
            params.put("mac", mac);
            params.put("sid", devSid);
            params.put("uid", userID);
            params.put("token", token);
            ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, params,
                    HttpConstants.Paths.clearLock, new RequestListener() {
                        @Override
                        public void requestSuccess(String url, String json, String status, Object obj) {
                            if (status.trim().equalsIgnoreCase("OK")) {
                                handler.sendEmptyMessage(R.id.CLEAR_LOCK_OK);
                            } else {
                                handler.sendEmptyMessage(R.id.CLEAR_LOCK_ERROR);
                            }
                        }

                        @Override
                        public void requestFail(String url, String json, int typeCode, String msg) {
                            handler.sendEmptyMessage(-1);
                        }
                    });
        }
    };

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    /**
     * 回看时图案锁验证
     */
    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // The drawn pattern's string form is hashed with HMAC-SHA1 under a fixed key and compared
        // with lockPsd from the intent. A match resets the count to 5 and opens the video. A miss
        // shows the pattern as wrong, saves one fewer attempt for this sid, and shakes the tip
        // with the count left; at 0 the pattern view is replaced by the password form and the back
        // button is hidden.
        if (SHA1Util.hex_hmac_sha1("LOCK_SECRET_KEY_PLACEHOLDER", LockPatternView.patternToString(pattern)).equals(lockPsd)) {
            UserInfoBean.getInstance().getLockErrorCountMap().put(sid, 5);
            initVideoView();
        } else {
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
            lockErrorCount--;
            tvLockTip.setTextColor(Color.RED);
            tvLockTip.setText(String.format(getResources().getString(R.string.lock_try_again_count), lockErrorCount));
            Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
            tvLockTip.startAnimation(shake);
            UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
            if (lockErrorCount <= 0) { // 跳到用户名密码登录界面
                lockPatternView.setVisibility(View.GONE);
                rlLoginParent.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
                tvLockTip.setText(R.string.lock_error_limit);
                tvLockTip.startAnimation(shake);
                btnBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 退出登录，用于锁屏界面错误次数达到5次后，跳到用户名/密码登录界面，密码输入次数满3次后将进行退出登录
     */
    public void logOut() {

        // Saves the user info, flags the exit, and leaves through onBackPressed. Both callers set
        // lockErrorCount to 5 first, so back is not refused.
        userInfos = getUserInfo();
        saveUserInfo();
        isExitLogin = true;
        onBackPressed();
    }

    @Override
    public void onValueChange(float v, Calendar mCalendar) {
        // Called while a ScalePanel is dragged. It moves the clock and, for devices without a
        // protocol version, the labels, and keeps the controls visible; the seek waits for
        // onValueChangeEnd.
        if (!isPlayStart) { //  播放未开始，点击无效
            return;
        }
        Date date = mCalendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String string = formatter.format(date);
        playVideoInitTime = string;
        if (deviceInfoBean != null) {
            if (deviceInfoBean.getInteractPVersion() == null) {
                // 后台时间
                time_vb_tv_V.setText(playVideoInitTime);
                time_vb_tv_V.setVisibility(View.VISIBLE);
                time_vb_tv_H.setText(playVideoInitTime);
            }
        }
        hideControllerDelay();
    }

    @Override
    public void onValueChangeEnd(final Calendar mCalendar) {
        // On release, it seeks only while playing, sending the absolute seconds from initTime; a
        // drop at 10:02:30 for a 10:00:00 start sends 150. While paused, a drag only moves the
        // clock.
        if (!isPlayStart) { //  播放未开始，点击无效
            return;
        }
        if (!isPaused) {
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date1 = null;
            try {
                date1 = formatter1.parse(initTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final long endTime = Math.abs(mCalendar.getTime().getTime() - date1.getTime()) / 1000;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controlUDPSocket.seekToPoint((int) endTime);
                }
            }).start();
        }
    }


    @Override
    public void requestSuccess(String requestID, String result, String resCode, Object flag) {
        // Only replies for the current path are handled. OK copies the detection endpoints into
        // CheckNatType and the link and transit addresses into UserInfoBean, then sends message 0
        // with flag. Every other reply first cancels the pending MEDIA_CONNECT_YW.
        if (requestID.equals(HttpConstants.Paths.current)) {
            if (resCode.trim().equalsIgnoreCase("OK")) {
                UserInfoBean userInfo = UserInfoBean.getInstance();
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(result, SolrinorJsonBean.class);
                serverBean = solrinorJsonBean.getServerBean();
                if (serverBean != null) {
                    transitTime = serverBean.getTransVideoLong();
                    serverBean.getVideoStatus();
                    Log.i(TAG, "检测IP地址:" + serverBean.getFirstDetectionIP());
                    CheckNatType.firstIP = serverBean.getFirstDetectionIP();
                    CheckNatType.firstTcpPort = serverBean.getFirstDetectionPortTcp();
                    CheckNatType.firstUdpPort = serverBean.getFirstDetectionPortUdp();
                    CheckNatType.secondIP = serverBean.getSecondDetectionIP();
                    CheckNatType.secondUdpPort = serverBean.getSecondDetectionPortUdp();
                    userInfo.setCL_server_ip(serverBean.getLinkIP());
                    userInfo.setCL_server_tcp_port(serverBean.getLinkPort());
                    userInfo.setZZ_server_ip(serverBean.getTranIP());
                    userInfo.setZZ_server_tcp_port(serverBean.getTranPortTcp());
                    userInfo.setZZ_server_udp_port(serverBean.getTranPortUdp());
                }
                Message okMsg = getHandler().obtainMessage();
                okMsg.obj = flag;
                okMsg.what = 0;
                getHandler().sendMessage(okMsg);
            } else if (resCode.trim().equalsIgnoreCase("ERROR")) {
                // ERROR replies map errorMsg to a media message. A null code gives MEDIA_ERROR,
                // and codes not listed, TIME-OUT included, give message 1.
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(result, SolrinorJsonBean.class);
                String error_code = solrinorJsonBean.getErrorMsg();
                getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                if (error_code == null) {
                    getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);
                    return;
                }
                if (error_code.equals("NO-VIDEO")) { // 回视频错误码
                    getHandler().sendEmptyMessage(R.id.BACKVIDEOFILE_EMPTY);
                } else if (error_code.equals("NO-SDCARD")) {
                    getHandler().sendEmptyMessage(R.id.MEDIA_NO_SDCARD);
                } else if (error_code.equals("NOT-ONLINE")) {
                    Message msgOnline = getHandler().obtainMessage();
                    msgOnline.obj = flag;
                    msgOnline.what = R.id.MEDIA_NOT_ONLINE;
                    getHandler().sendMessage(msgOnline);
                } else if (error_code.equals("NODEV")) { // 设备不存在
                    getHandler().sendEmptyMessage(R.id.MEDIA_NODEV);
                } else if (error_code.equals("ERROR-DATA") || error_code.equals("NOREL") || error_code.equals("ERROR-TOKEN")) {
                    getHandler().sendEmptyMessage(R.id.MEDIA_ERROR);
                } else {
                    if (error_code.equals("TIME-OUT")) {
                        getHandler().sendEmptyMessage(1);
                    } else {
                        getHandler().sendEmptyMessage(1);
                    }
                }
            } else if (resCode.trim().equalsIgnoreCase("NOVIDEO")) { // 回视频错误码
                getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                getHandler().sendEmptyMessage(R.id.BACKVIDEOFILE_EMPTY);
            } else if (resCode.trim().equalsIgnoreCase("NOSDCARD")) {
                getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                getHandler().sendEmptyMessage(R.id.MEDIA_NO_SDCARD);
            } else if (resCode.trim().equalsIgnoreCase("NOTONLINE")) {
                getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                Message msgOnline = getHandler().obtainMessage();
                msgOnline.obj = flag;
                msgOnline.what = R.id.MEDIA_NOT_ONLINE;
                getHandler().sendMessage(msgOnline);
            } else if (resCode.trim().equalsIgnoreCase("NODEV")) { // 设备不存在
                getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                getHandler().sendEmptyMessage(R.id.MEDIA_NODEV);
            } else {
                getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
                getHandler().sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void requestFail(String requestID, String result, int errorNo, String strMsg) {
        // A failed request closes the progress dialog, cancels the pending connect, and shows
        // strMsg, which appears as "null" text when strMsg is null.
        CustomProgress.closeprogress();
        getHandler().removeMessages(R.id.MEDIA_CONNECT_YW);
        showDialog("" + strMsg);
    }

}
