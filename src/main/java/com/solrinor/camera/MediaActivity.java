/*
 * Base screen for live and playback video across up to four split panes, each held in a
 * VideoWallBean with its own ControlUDPSocket. A play request is posted from a background thread,
 * and a staged percentage counter advances through handler messages. A success message opens the
 * pane's socket, and a render-start message hides the loading view and starts a one-second status
 * tick. Lifecycle callbacks pass resume, pause and screen-size changes to every pane's socket, and
 * pause or errors shut them down through unInit. The class also records MP4 files, runs an exit
 * countdown, stores the saved-account list and shows hints; subclasses supply scrolling, the
 * controller popups and MyHandleMessage.
 */
package com.solrinor.camera;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinor.base.SystemBarTintManager2;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.ServerInfoBean;
import com.solrinor.bean.UserAccountInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.sdk.R;
import com.solrinor.capture.video.SaveMp4File;
import com.solrinor.constants.HttpConstants;
import com.solrinor.ethBind.LanDevDetectLib;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.log.Log;
import com.solrinor.mediaVideo.MyMatrixState;
import com.solrinor.mediaVideo.VideoFrame;
import com.solrinor.network.ControlUDPSocket;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.CheckNatType;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.NativeDeviceImageLoader;
import com.solrinor.utils.NetChannelUtils;
import com.solrinor.utils.ScreenShot;
import com.solrinor.utils.SpUtil;
import com.solrinor.widgets.OnScreenHint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 说明： 视频播放界面父类
 */
public abstract class MediaActivity extends Activity implements RequestListener {

	// 打印Tag
	private String TAG = MediaActivity.class.getSimpleName();

	/**
	 * Used in three places: as the SpUtil key, as the name of a private SharedPreferences file,
	 * and as the key inside that file, which getUserInfo reads as a second account store.
	 */
	private final static String PREF_USERINFO = "userName_userpass";

	public Context mContext;

	public Activity activity;

	/**
	 * exitApp, createMp4File, updateRecordTime and the play_time tick all act on this pane and
	 * read it without a null check, so it must be assigned before they run. The refresh button
	 * sets it to videoWallBean_1.
	 */
	public VideoWallBean videoWallBean_temp;// 用于标识当前需要操作哪一个分屏
	/**
	 * 分屏
	 */
	public VideoWallBean videoWallBean_1 = new VideoWallBean();
	/**
	 * 分屏
	 */
	public VideoWallBean videoWallBean_2 = new VideoWallBean();
	/**
	 * 分屏
	 */
	public VideoWallBean videoWallBean_3 = new VideoWallBean();
	/**
	 * 分屏
	 */
	public VideoWallBean videoWallBean_4 = new VideoWallBean();

	/**
	 * 设备信息类
	 */
	public DeviceInfoBean deviceInfoBean;
	/**
	 * 布防类型
	 */
	public String lock;
	/**
	 * 设备所在列表位置
	 */
	public int position;

	/**
	 * 分屏布局第一屏
	 */
	public RelativeLayout process_view_layout_1;
	/**
	 * The refresh button copies these pane views into videoWallBean_1. The same field receives two
	 * setPreviewImg calls, and the later one, with preViewImg_1, is the one that stays.
	 */
	public ImageView previewImg;
	/**
	 * Shared progress text. The NWZL through LOADING stages always write here, and the YW stage
	 * writes here only when its message carries no pane.
	 */
	private TextView proTv;
	public View proView_ll_1;
	public RelativeLayout cgyView_1;
	public ImageView refresh_img_btn;// 刷新按钮
	private ProgressBar load_probar;// 加载进度条
	private TextView status_tip_tv;
	public ImageView songImg_1;
	public ImageView preViewImg_1;
	public TextView proTv_1;
	/**
	 * 分屏布局第二屏
	 */
	public RelativeLayout process_view_layout_2;
	public View proView_ll_2;
	public RelativeLayout cgyView_2;
	public ImageView songImg_2;

	public ImageView preViewImg_2;

	public TextView proTv_2;

	/**
	 * 分屏布局第三屏
	 */
	public RelativeLayout process_view_layout_3;
	public View proView_ll_3;
	public RelativeLayout cgyView_3;
	public ImageView songImg_3;

	public ImageView preViewImg_3;

	public TextView proTv_3;
	/**
	 * 分屏布局第四屏
	 */
	public RelativeLayout process_view_layout_4;
	public View proView_ll_4;
	public RelativeLayout cgyView_4;
	public ImageView songImg_4;

	public ImageView preViewImg_4;

	public TextView proTv_4;

	/**
	 * Both controller popups are dismissed in onDestroy when they were created.
	 */
	public PopupWindow controlerBottom = null;

	public PopupWindow controlerTop = null;

	protected SystemBarTintManager2 mTintManager;

	/**
	 * Connection percentage shared by every stage. Each stage message adds one per tick until that
	 * stage's ceiling: 30, 60, 65, 70, 85, 95 and then 99. The refresh button resets it to 0, and
	 * message 0 copies it into the pane.
	 */
	public int progress;
	/**
	 * Read only by the play_time branch, which shows "0k/s" and returns while this field or its
	 * communicat is null.
	 */
	ControlUDPSocket controlUDPSocket;
	/**
	 * 握手服务器信息
	 */
	public static ServerInfoBean serverBean;

	TextView txtTime;
	TextView txtCountDown;
	/**
	 * Set when an offline or unavailable message arrives for a pane.
	 */
	boolean isOffLine = false;

	/****************************
	 * 录像
	 ***********************/

	public TextView video_record_time_txt;// 录像显示时间 00:00:04
	private ImageView record_img;// 录像红点显示

	public int Surface_width;
	public int Surface_height;

	public Object render_Lock = new Object();
	public ImageView imageAlert;
	public TextView tvAlert;
	public LinearLayout voice_rcd_hint_alert;

	/**
	 * Derived by getScreenSize from the screen size and videoStatus. They are recomputed on every
	 * orientation change, before the subclass is asked to update its controller popup.
	 */
	public int controlHeight = 0;
	public int shotRightHeight = 0;
	public int bitRateHeight = 0;
	public int bitRateWidth = 0;
	public int bitRateX = 0;
	public int bitRateY = 0;
	/**
	 * Created on the first written I-frame by starteRecordTimer and cancelled by canceRecordTimer
	 * when recording closes.
	 */
	private Timer recordTimer;

	public float x_scale = 1;
	public float y_scale = 1;

	/** 屏幕的宽 */
	public int screenWidth;
	/** 屏幕的高 */
	public int screenHeight;
	/**
	 * onResume exits the screen only when a pause has already happened and this equals 1.
	 */
	public int viewStatus = -1;
	/** 是否为回放 */
	public boolean video_playback = false;
	/** 回放时间间隔 */
	public int playbackGap = 0;
	public int bitRate = 0;
	// 视频播放
	public String playVideoInitTime = "0";// 记录播放视频时间
	public boolean isPlayEnd = false;
	/**
	 * Set once rendering begins (Start_Render_Vedio).
	 */
	public boolean isPlayStart = false;
	/**
	 * 手机信息 请求时使用
	 */
	private String UMAC = "";
	/**
	 * 设备SID
	 */
	public String SID = "";
	/**
	 * 是否警报
	 */
	public boolean isAlarm = false;
	public int vedio_width;
	public int vedio_height;

	public ScreenShot screenShot;

	private FileOutputStream out;
	private File dir;
	/**
	 * Result codes that match the literal what values the handler branches on. -1 shows the
	 * network-anomaly retry, -2 shows the net error and exits, 0 opens the pane's socket, and 1
	 * shows a load failure. -3 has no base branch, so only MyHandleMessage can react to it.
	 */
	public final int Network_TIME_OUT = -3;
	public final int Network__ERROR = -2;
	public final int YWServer__ERROR = -1;

	public final int request_Success = 0;
	public final int request_Fail = 1;
	// 服务器返回异常
	private final int ZZServer_Response_ERROR = 3;

	public MyMatrixState myMatrixState_1;

	public MyMatrixState myMatrixState_2;
	public MyMatrixState myMatrixState_3;
	public MyMatrixState myMatrixState_4;

	/**
	 * Set by initData before getScreenSize runs. A value of 0 makes controlHeight a sixth of the
	 * height instead of a quarter.
	 */
	private int videoStatus = -1;

	// 当前传输视频时间
	public int transitTime = -1;

	/**
	 * Drive the one-second play_time tick. They are replaced on each Start_Render_Vedio, cancelled
	 * in onPause and cancelled and cleared in unInit.
	 */
	MyTimerTask task;
	Timer timer;

	// 计算总体帧率 数据 帧数
	public Statistics kbpsStatistics = new Statistics();
	private Statistics framesStatistics = new Statistics();

	// 录像总时长
	public int recordTotalTime = 0;

	// 录像布局控件

	public View recordTimeView = null;

	public PopupWindow recordTimeWindow = null;

	/**
	 * While true, showDialog and showRefreshButton do nothing, so late errors after a pause don't
	 * redraw the retry UI. onPause sets it to true, and currentVideo clears it for each new
	 * request.
	 */
	public boolean isManualTimeOut = false;

	public boolean isZoomIn = false;
	public boolean isExitPlay = false;
	public boolean isExitLogin = false;

	public Object lock_ob = new Object();

	public boolean canSendAudio = false;
	public int currentVideoIndex = 1;
	public boolean isVideoWall = false;

	/**
	 * Set when the storage permission is requested in onCreate. While true, onPause returns right
	 * after super.onPause, with no socket pause and no unInit.
	 */
	public boolean isPermissions = false; // 判断权限

	/**
	 * Chooses which result exitActivity returns. When true, the device bean is returned; otherwise
	 * index, lock and exit flags are returned, and preview images may be saved.
	 */
	public boolean isMoveAlarmSet = true;

	/**
	 * Set by getUserInfo from the "solrinor:" prefix of the SpUtil value. It selects '#' as the
	 * separator and decoding of name and password for every record parsed in that call.
	 */
	private boolean isNew = false;// 标识是已保存的还是新产生的
	/**
	 * Never cleared, so a name accepted in one getUserInfo call is skipped as a duplicate in any
	 * later call on the same activity.
	 */
	private ArrayList<String> usernames = new ArrayList<String>();
	/**
	 * The list saveUserInfo serialises. checkUser first moves the current user to index 0.
	 */
	public List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();

	private Dec_Enc des_dnc = new Dec_Enc();// 加解密

	/**
	 * 标识界面是否已暂停
	 */
	private boolean isOnStop = false;

	private boolean isShowZoomTip = false;

	/**
	 * A no-argument Handler is bound to the Looper of the thread that builds the activity, so
	 * every branch runs on the UI thread. Each message goes to the subclass's MyHandleMessage
	 * first and is then handled by the base branches below.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyHandleMessage(msg);
			// The zoom tip is left entirely to the subclass.
			if (msg.what == R.id.MEDIA_ZOOM_TIP) {
				return;
			}
			if (msg.what == R.id.MEDIA_ZOOM_IN_OR_OUT) {
				int zoom = msg.arg1 / 100;
				boolean wall = isVideoWall;
			} else if (msg.what == R.id.BACKVIDEO_END) {
				showDialog(getResources().getString(R.string.media_video_play_end));
			} else if (msg.what == -1) {
				showDialog(getResources().getString(R.string.network_anomalies));
			} else if (msg.what == -2) {
				showDialog(getString(R.string.net_error));
				exitActivity();
			} else if (msg.what == R.id.MEDIA_NET_CHECK_START) {
				proTv.setText(R.string.media_init_net_status);
			} else if (msg.what == R.id.MEDIA_CONNECT_YW) {
				showProgressBar();
				VideoWallBean videoWallBean = (VideoWallBean) msg.obj;
				if (progress < 30) {
					progress++;
					Message message = new Message();
					message.obj = videoWallBean;
					message.what = R.id.MEDIA_CONNECT_YW;
					handler.sendMessageDelayed(message, 100);
				}
				(videoWallBean != null ? videoWallBean.getProTv() : proTv).setText(progress + "%");
			} else if (msg.what == R.id.MEDIA_CONNECT_NWZL) {
				// Each later stage removes the tickers of earlier stages, so only one counter
				// keeps climbing. This one stops at 60.
				handler.removeMessages(R.id.MEDIA_CONNECT_YW);
				if (progress < 60) {
					progress++;
					handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_NWZL, 100);
				}
				proTv.setText(progress + "%");
			} else if (msg.what == R.id.MEDIA_CONNECT_DKYS) {
				// Stops at 65; the earlier YW and NWZL tickers are removed first.
				handler.removeMessages(R.id.MEDIA_CONNECT_YW);
				handler.removeMessages(R.id.MEDIA_CONNECT_NWZL);
				if (progress < 65) {
					progress++;
					handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_DKYS, 100);
				}
				proTv.setText(progress + "%");
			} else if (msg.what == R.id.MEDIA_CONNECT_DD) {
				// Stops at 70.
				handler.removeMessages(R.id.MEDIA_CONNECT_YW);
				handler.removeMessages(R.id.MEDIA_CONNECT_NWZL);
				handler.removeMessages(R.id.MEDIA_CONNECT_DKYS);
				if (progress < 70) {
					progress++;
					handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_DD, 100);
				}
				proTv.setText(progress + "%");
			} else if (msg.what == R.id.MEDIA_CONNECT_ZZ) {
				// Stops at 85.
				handler.removeMessages(R.id.MEDIA_CONNECT_YW);
				handler.removeMessages(R.id.MEDIA_CONNECT_NWZL);
				handler.removeMessages(R.id.MEDIA_CONNECT_DKYS);
				handler.removeMessages(R.id.MEDIA_CONNECT_DD);
				if (progress < 85) {
					progress++;
					handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_ZZ, 100);
				}
				proTv.setText(progress + "%");
			} else if (msg.what == R.id.MEDIA_CONNECT_CAMERA) {
				// Stops at 95. The text updates only while progress is still below the ceiling.
				handler.removeMessages(R.id.MEDIA_CONNECT_NWZL);
				handler.removeMessages(R.id.MEDIA_CONNECT_DKYS);
				handler.removeMessages(R.id.MEDIA_CONNECT_DD);
				handler.removeMessages(R.id.MEDIA_CONNECT_ZZ);
				if (progress < 95) {
					progress++;
					handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_CAMERA, 100);
					proTv.setText(progress + "%");
				}
			} else if (msg.what == R.id.MEDIA_LOADING) {
				// The last stage ticks once per second instead of every 100 ms, so going from 95
				// to 99 takes about 4 s. It then holds at 99 until Start_Render_Vedio removes it.
				handler.removeMessages(R.id.MEDIA_CONNECT_CAMERA);
				if (progress < 99) {
					progress++;
					handler.sendEmptyMessageDelayed(R.id.MEDIA_LOADING, 1000);
					proTv.setText(progress + "%");
				}
			} else if (msg.what == R.id.Start_Render_Vedio) {
				// Rendering has begun. The 1 s status timer is restarted after any earlier one is
				// cancelled, the loading counter stops, the pane's progress and preview views are
				// hidden, and the subclass schedules hiding of its controllers.
				VideoWallBean videoWallBean = (VideoWallBean) msg.obj;
				if (timer != null) {
					timer.cancel();
				}
				task = new MyTimerTask();
				timer = new Timer();
				timer.schedule(task, 0, 1000);
				isPlayStart = true;
				txtTime.setVisibility(View.INVISIBLE);
				handler.removeMessages(R.id.MEDIA_LOADING);
				dismissDialog(videoWallBean);
				hideControllerDelay();
			} else if (msg.what == 0) {
				// Request success. msg.obj must be a VideoWallBean, because it is used with no
				// null check. The new socket opens with serverBean. Because serverBean is static,
				// a dowhat change made here stays in effect for later panes and later screens.
				handler.removeMessages(R.id.MEDIA_CONNECT_YW);
				VideoWallBean videoWallBean = (VideoWallBean) msg.obj;
				videoWallBean.setProgress(progress);
				ControlUDPSocket socket = new ControlUDPSocket(MediaActivity.this);
				// 局域网内可直连设备时改用局域网方式
				if (NetChannelUtils.getNetChannel(mContext) == 4
						&& new LanDevDetectLib().lanDevCheck(videoWallBean.getSid())) {
					serverBean.setDowhat(2);
				}
				socket.openAudio(serverBean, videoWallBean, true);
				// When the global video status equals "0", the play start time is recorded from
				// the screenshot helper.
				String videoStatus = UserInfoBean.getInstance().getVideoStatus();
				videoWallBean.setControlUDPSocket(socket);
				if (videoStatus != null && videoStatus.equals("0")) {
					playVideoInitTime = screenShot.getCurrentData();
				}
			} else if (msg.what == 1) {
				showDialog(getResources().getString(R.string.media_live_loading_failed));
			} else if (msg.what == R.id.MEDIA_NOT_ONLINE || msg.what == R.id.Device_Not_Available) {
				((VideoWallBean) msg.obj).getProTv().setText(getString(R.string.camera_offline));
				isOffLine = true;
			} else if (msg.what == R.id.BACKVIDEOFILE_EMPTY) {
				showDialog(getResources().getString(R.string.media_video_no_file));
			} else if (msg.what == R.id.MEDIA_NO_SDCARD) {
				showDialog(getResources().getString(R.string.dev_list_video_no_sd_card));
			} else if (msg.what == R.id.MEDIA_NODEV) {
				showDialog(getResources().getString(R.string.media_live_not_find_dev));
			} else if (msg.what == R.id.MEDIA_ERROR) {
				showDialog(getResources().getString(R.string.media_live_data_error));
			} else if (msg.what == R.id.play_time) {
				// Tick from MyTimerTask every second. If the current pane is playing and the video
				// status is null, it returns before txtTime is made visible.
				if (controlUDPSocket == null || controlUDPSocket.communicat == null) {
					txtTime.setText("0k/s");
					return;
				}
				if (videoWallBean_temp.isPlay()) {
					int linkType = ConfigInfo.Media_Link_Type;
					String videoStatus = UserInfoBean.getInstance().getVideoStatus();
					if (videoStatus == null) {
						return;
					}
					txtTime.setText("");
					if (videoStatus != null && videoStatus.equals("0")) {
						playVideoInitTime = screenShot.getCurrentData();
					}
				}
				txtTime.setVisibility(View.VISIBLE);
			} else if (msg.what == R.id.monitor_countDown) {
				// 倒计时显示由子类处理
			} else if (msg.what == R.id.monitor_exit) {
				exitActivity();
			} else if (msg.what == R.id.checkNat_finish) {
				// Posted once CheckNatTypeRun has stored its results. It carries no pane, so the
				// YW stage writes to the shared proTv.
				getHandler().sendEmptyMessage(R.id.MEDIA_CONNECT_YW);
			} else if (msg.what == R.id.NatChectFail) {
				showDialog(getResources().getString(R.string.network_anomalies));
			} else if (msg.what == R.id.show_controller_popwindow) {
				showControllerPopWindow();
			} else if (msg.what == R.id.send_scroll) {
				// arg1 and arg2 are handed to the subclass's scrollBy as x and y.
				scrollBy(msg.arg1, msg.arg2);
			} else if (msg.what == R.id.VIDEO_UPDATE_RECORD_TIME) {
				updateRecordTime();
			} else if (msg.what == 19) {
				voice_rcd_hint_alert.setVisibility(View.GONE);
			} else if (msg.what == 100) {
				exitApp();
			} else if (msg.what == R.id.SAVE_MP4_OK) {
				// Posted by closeMp4File's worker thread once the file is closed. The duration is
				// reset here on the UI thread so the next recording counts from 0.
				showCustomToast(R.string.video_record_saved, R.mipmap.success);
				recordTotalTime = 0;
			}
		}
	};

	/**
	 * 检测网络NAT类型及TCP类型
	 */
	Runnable CheckNatTypeRun = new Runnable() {
		@Override
		public void run() {
			// The detection endpoints from ServerInfoBean are copied into CheckNatType's static
			// fields before either check runs.
			CheckNatType.firstIP = ServerInfoBean.getInstance().getFirstDetectionIP();
			CheckNatType.firstTcpPort = ServerInfoBean.getInstance().getFirstDetectionPortTcp();
			CheckNatType.firstUdpPort = ServerInfoBean.getInstance().getFirstDetectionPortUdp();
			CheckNatType.secondIP = ServerInfoBean.getInstance().getSecondDetectionIP();
			CheckNatType.secondUdpPort = ServerInfoBean.getInstance().getSecondDetectionPortUdp();
			int natType = CheckNatType.checgNatType(MediaActivity.this);
			int tcpType = CheckNatType.CheckTcp();
			// The receiver is closed only after both the NAT and TCP checks have finished.
			CheckNatType.closeRec();
			Log.i(TAG, "NatTyp------>" + natType + "tcpType------>" + tcpType);
			// The results are stored in the UserInfoBean singleton; currentVideo later sends them
			// as "type" and "status". netCheckFinish is set before the finish message is posted.
			UserInfoBean.getInstance().setTcpType(tcpType);
			UserInfoBean.getInstance().setNatType(natType);
			UserInfoBean.getInstance().setCurrentWifiName(getInfo());
			UserInfoBean.getInstance().setNetCheckFinish(true);
			handler.sendEmptyMessage(R.id.checkNat_finish);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 播放时屏幕禁止锁屏
		setContentView(R.layout.activity_play_video);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		mTintManager = new SystemBarTintManager2(this);
		NetChannelUtils.getNetChannel(MediaActivity.this);
		// 获取屏幕高宽
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size captured here and re-read in onConfigurationChanged; getScreenSize derives
		// the control sizes from it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		startTime = SystemClock.elapsedRealtime();

		// 录像
		recordTimeView = getLayoutInflater().inflate(R.layout.video_record_time, null);
		// The recording-time popup and its views are created here but not shown. canceRecordTimer
		// and updateRecordTime rely on these views being set.
		recordTimeWindow = new PopupWindow(recordTimeView);
		video_record_time_txt = (TextView) recordTimeView.findViewById(R.id.video_record_time_txt);
		record_img = (ImageView) recordTimeView.findViewById(R.id.record_img);

		/** 截图类 */
		screenShot = new ScreenShot();

		initFile();

		// 是否支持openglES2.0
		ConfigInfo.isSupportOpengl20 = detectOpenGLES20();

		// If the storage permission is missing, isPermissions is set so that the pause caused by
		// the permission request skips the teardown in onPause.
		String[] perms = { "android.permission.WRITE_EXTERNAL_STORAGE" };
		if (!EasyPermissions.hasPermissions(this, perms)) {
			isPermissions = true;
			EasyPermissions.requestPermissions(this, getString(R.string.screen_perssion), 0, perms);
		}

	}

	/**
	 * 查询出所有账号信息
	 */
	public List<UserAccountInfoBean> getUserInfo() {
		// Merges two account stores. The first is the SpUtil value, where a "solrinor:" prefix
		// marks the '#'-separated, encoded form. The second is the value in the private
		// preferences file, which is AES-decrypted. Records in both stores are comma-separated.
		// For example, "solrinor:n1#p1#true,n2#p2#false" yields two accounts with decoded names
		// and passwords.
		String spLoginInfo1 = SpUtil.getShareData(PREF_USERINFO);
		// The prefix read from the SpUtil value alone decides the separator and decoding for every
		// merged record, including records from the second store.
		isNew = spLoginInfo1.startsWith("solrinor:");
		spLoginInfo1 = spLoginInfo1.replace("solrinor:", "");
		// Trimmed so that a value made only of whitespace counts as empty and skips decryption.
		String spLoginInfo2 = mContext.getSharedPreferences(PREF_USERINFO, MODE_PRIVATE).getString(PREF_USERINFO, "").trim();

		if (!"".equals(spLoginInfo2)) {
			try {
				// If decryption fails, the old entry is ignored.
				spLoginInfo2 = AESEncryptor.decrypt("YOUR_AES_KEY", spLoginInfo2);
			} catch (Exception e) {
				e.printStackTrace();
				spLoginInfo2 = "";
			}
		}
		String currentUser = spLoginInfo1;
		// A non-empty decrypted entry is appended after the SpUtil records with a comma, or used
		// alone when the SpUtil value is empty. For example, "a" and "b" give "a,b".
		if (spLoginInfo1 != null && spLoginInfo2 != null && !spLoginInfo2.equals("")) {
			if (!spLoginInfo1.equals("")) {
				currentUser = spLoginInfo1 + "," + spLoginInfo2;
			} else {
				currentUser = spLoginInfo2;
			}
		}
		List<UserAccountInfoBean> infos = new ArrayList<UserAccountInfoBean>();
		if (currentUser != null && currentUser != "") {
			String split = isNew ? "#" : "/";
			// Each record must split into exactly three parts: name, password and remember flag.
			// Any other count is skipped.
			if (currentUser.contains(",")) {
				// 多账号记录时
				String[] arr = currentUser.split(",");
				for (int i = 0; i < arr.length; i++) {
					String[] ss = arr[i].split(split);
					// A malformed record is skipped.
					if(ss.length<3){
						continue;
					}
					if(ss.length>3){
						continue;
					}

					UserAccountInfoBean userAccountInfoBean = new UserAccountInfoBean();
					if (isNew) {
						// If decoding fails, only that record is dropped.
						try {
							userAccountInfoBean.setName(des_dnc.Decode(ss[0], des_dnc.key));
							userAccountInfoBean.setPwd(des_dnc.Decode(ss[1], des_dnc.key));
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
					} else {
						userAccountInfoBean.setName(ss[0]);
						userAccountInfoBean.setPwd(ss[1]);
					}
					// Boolean.parseBoolean yields true only for "true" in any letter case;
					// anything else gives false.
					userAccountInfoBean.setRemember(Boolean.parseBoolean(ss[2]));
					// A name already seen is dropped, so the first record with a given name wins.
					if (!usernames.contains(userAccountInfoBean.getName())) {
						usernames.add(userAccountInfoBean.getName());
						infos.add(userAccountInfoBean);
					}
				}
			} else if (currentUser.contains(split)) {
				// 只有单一账号的时候
				UserAccountInfoBean userAccountInfoBean = new UserAccountInfoBean();
				// A single record with no comma. If the separator doesn't give exactly three
				// parts, or decoding fails, an empty list is returned. A value containing neither
				// a comma nor the separator also gives an empty list.
				String[] info = currentUser.split(split);
				if(info.length<3){
					return infos;
				}
				if(info.length>3){
					return infos;
				}
				if (isNew) {
					try {
						userAccountInfoBean.setName(des_dnc.Decode(info[0], des_dnc.key));
						userAccountInfoBean.setPwd(des_dnc.Decode(info[1], des_dnc.key));
					} catch (Exception e) {
						e.printStackTrace();
						return infos;
					}
				} else {
					userAccountInfoBean.setName(info[0]);
					userAccountInfoBean.setPwd(info[1]);
				}
				userAccountInfoBean.setRemember(Boolean.parseBoolean(info[2]));
				if (!usernames.contains(userAccountInfoBean.getName())) {
					usernames.add(userAccountInfoBean.getName());
					infos.add(userAccountInfoBean);
				}
			}
		}
		return infos;
	}

	/**
	 * 保存用户名密码
	 */
	public void saveUserInfo() {

		// checkUser always puts the current user first with an empty password and remember set to
		// false, so the stored list never has zero records and always starts with that user.
		checkUser();
		String loginInfo = "";
		for (UserAccountInfoBean u : userInfos) {
			String onePerson = "";
			u.getName();
			u.getPwd();
			// Stored form: "solrinor:" followed by records joined with ",". Each record is the
			// encoded name, the encoded password and "true" or "false", joined with "#". Example:
			// two accounts give "solrinor:n1#p1#true,n2#p2#false", with n and p encoded.
			onePerson = des_dnc.Encode(u.getName(), des_dnc.key) + "#" + des_dnc.Encode(u.getPwd(), des_dnc.key);

			if (u.isRemember()) {
				onePerson += "#" + "true";
			} else {
				onePerson += "#" + "false";
			}
			// The first record is written without a leading comma, and later records are joined
			// with ",".
			if (loginInfo == "") {
				loginInfo = onePerson;
			} else {
				loginInfo += "," + onePerson;
			}
		}
		SpUtil.putShareData(PREF_USERINFO, "solrinor:" + loginInfo);

	}

	public void checkUser() {
		// Only the first entry whose name equals the trimmed user ID is removed. A fresh entry is
		// then inserted at index 0, which moves that user to the front and drops any stored
		// password.
		String user = UserInfoBean.getInstance().getUserID().trim();
		// 清除以前缓存信息
		int position = -1;
		for (int i = 0; i < userInfos.size(); i++) {
			if (userInfos.get(i).getName().equals(user)) {
				userInfos.get(i).getPwd();
				position = i;
				break;
			}
		}
		if (position >= 0) {
			Log.i(TAG, "移除" + position);
			userInfos.remove(position);
		}

		UserAccountInfoBean userAccountInfoBean = new UserAccountInfoBean();
		userAccountInfoBean.setName(user);
		userAccountInfoBean.setPwd("");
		userAccountInfoBean.setRemember(false);
		userInfos.add(0, userAccountInfoBean);
	}

	/**
	 * 设置状态栏透明及浅色状态栏样式
	 * 
	 * @param on
	 */
	private void setTranslucentStatus(boolean on) {
		// The window draws its own system bar background and uses dark status-bar icons.
		// setAttributes is the last call, so the translucent-status flag ends up set or cleared
		// according to on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		}
	}

	/**
	 * 初始化界面数据
	 * 
	 * @param videoStatus
	 */
	public void initData(int videoStatus) {
		// Must run before any handler message that touches txtTime or proTv. videoStatus is stored
		// before getScreenSize because the control divisor depends on it.
		this.videoStatus = videoStatus;
		getScreenSize();
		intiAlertView();
		txtTime = (TextView) findViewById(R.id.txt_video_timer);
		txtTime.setVisibility(View.VISIBLE);
		txtTime.setBackgroundColor(Color.argb(0, 0, 0, 0));
		txtCountDown = (TextView) findViewById(R.id.txt_countDown);
		initProgressBarDialogView();
	}

	private void intiAlertView() {
		voice_rcd_hint_alert = (LinearLayout) findViewById(R.id.voice_rcd_hint_alert);
		tvAlert = (TextView) findViewById(R.id.tvAlert);
		imageAlert = (ImageView) findViewById(R.id.imageAlert);
	}

	/**
	 * 初始化相机连接状态显示布局
	 */
	private void initProgressBarDialogView() {
		proTv = (TextView) findViewById(R.id.proTv);
		refresh_img_btn = (ImageView) findViewById(R.id.refresh_img_btn);
		status_tip_tv = (TextView) findViewById(R.id.status_tip_tv);
		load_probar = (ProgressBar) findViewById(R.id.load_probar);
		// Retry restarts the connection from 0% for pane 1. When the video status isn't "0", it
		// rebinds pane 1's views, matrix state and SID, makes it the current pane and requests its
		// address again.
		refresh_img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressBar();
				progress = 0;
				if (!UserInfoBean.getInstance().getVideoStatus().equals("0")) {
					myMatrixState_1 = new MyMatrixState();
					videoWallBean_1.setIndex(1);
					videoWallBean_1.setCgyScrollView(cgyView_1);
					videoWallBean_1.setMyMatrixState(myMatrixState_1);
					videoWallBean_1.setProcess_view_layout(process_view_layout_1);
					videoWallBean_1.setPreviewImg(previewImg);
					videoWallBean_1.setProTv(proTv_1);
					videoWallBean_1.setProView(proView_ll_1);
					videoWallBean_1.setPreviewImg(preViewImg_1);
					videoWallBean_1.setSid(SID);
					videoWallBean_temp = videoWallBean_1;
					getDeviceVideo(videoWallBean_1);
					isPlayEnd = false;
				}
			}
		});
	}

	/**
	 * 相机重连提示
	 */
	public void showRefreshButton(String tip_info) {
		// Suppressed after a pause so the retry UI isn't shown for a request that was stopped on
		// purpose.
		if (isManualTimeOut) {
			return;
		}
		if (!UserInfoBean.getInstance().getVideoStatus().equals("0")) {
			videoWallBean_1.getProView().setVisibility(View.VISIBLE);
			videoWallBean_1.getProTv().setText(tip_info);
		}
		// These views exist only after initData, hence the null checks.
		if (refresh_img_btn != null) {
			refresh_img_btn.setVisibility(View.VISIBLE);
			status_tip_tv.setText(tip_info);
			status_tip_tv.setVisibility(View.VISIBLE);
		}
		if (load_probar != null) {
			load_probar.setVisibility(View.GONE);
			proTv.setVisibility(View.GONE);
		}
	}

	public void hideRefreshButton() {
		if (refresh_img_btn != null) {
			refresh_img_btn.setVisibility(View.GONE);
			status_tip_tv.setVisibility(View.GONE);
		}
		if (load_probar != null) {
			load_probar.setVisibility(View.GONE);
			proTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike showRefreshButton, this ignores isManualTimeOut and keeps the retry button hidden,
	 * leaving only the tip text.
	 */
	public void showPlayEnd(String tip_info) {
		if (!UserInfoBean.getInstance().getVideoStatus().equals("0")) {
			videoWallBean_1.getProView().setVisibility(View.VISIBLE);
			videoWallBean_1.getProTv().setText(tip_info);
		}
		if (refresh_img_btn != null) {
			refresh_img_btn.setVisibility(View.GONE);
			status_tip_tv.setText(tip_info);
			status_tip_tv.setVisibility(View.VISIBLE);
		}
		if (load_probar != null) {
			load_probar.setVisibility(View.GONE);
			proTv.setVisibility(View.GONE);
		}
	}


	public void showProgressBar() {
		if (refresh_img_btn != null) {
			refresh_img_btn.setVisibility(View.GONE);
			status_tip_tv.setVisibility(View.GONE);
		}
		if (load_probar != null) {
			load_probar.setVisibility(View.VISIBLE);
			proTv.setVisibility(View.VISIBLE);
		}
	}

	public void dismissDialog(VideoWallBean videoWallBean) {
		// A pane with no progress view or no preview image is skipped field by field.
		if (videoWallBean != null && videoWallBean.getProView() != null) {
			videoWallBean.getProView().setVisibility(View.GONE);
		}
		if (videoWallBean != null && videoWallBean.getPreviewImg() != null) {
			videoWallBean.getPreviewImg().setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, "调用了onBackPressed========================");
		try {
			// Any exception from teardown is caught and printed, so back never crashes; but if
			// exitActivity throws before finish, the screen stays open.
			exitActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "调用了onResume方法=======================================================");
		// Each pane's socket is resumed. Panes that never connected have no socket and are
		// skipped.
		if (videoWallBean_1.getControlUDPSocket() != null) {
			videoWallBean_1.getControlUDPSocket().OnRes();
		}
		if (videoWallBean_2.getControlUDPSocket() != null) {
			videoWallBean_2.getControlUDPSocket().OnRes();
		}
		if (videoWallBean_3.getControlUDPSocket() != null) {
			videoWallBean_3.getControlUDPSocket().OnRes();
		}
		if (videoWallBean_4.getControlUDPSocket() != null) {
			videoWallBean_4.getControlUDPSocket().OnRes();
		}
		// isOnStop is set on every pause that isn't skipped by isPermissions. When viewStatus is
		// 1, returning to the screen closes it instead of resuming.
		if (isOnStop && viewStatus == 1) {
			exitActivity();
		} else {
			Log.i(TAG, "isOnStop=false");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Returns before any teardown while the permission request is active.
		if (isPermissions) {
			return;
		}
		Log.i(TAG, "调用了onPause方法=======================================================");
		// The play_time timer is stopped on the UI thread. The socket pause and the unInit below
		// run on two separate threads, which have no order between them.
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (videoWallBean_1.getControlUDPSocket() != null) {
					videoWallBean_1.getControlUDPSocket().OnPause();
				}
				if (videoWallBean_2.getControlUDPSocket() != null) {
					videoWallBean_2.getControlUDPSocket().OnPause();
				}
				if (videoWallBean_3.getControlUDPSocket() != null) {
					videoWallBean_3.getControlUDPSocket().OnPause();
				}
				if (videoWallBean_4.getControlUDPSocket() != null) {
					videoWallBean_4.getControlUDPSocket().OnPause();
				}
			}

		}).start();
		isOnStop = true;
		/**
		 * 暂停时需要取消加载数据弹框
		 */
		isManualTimeOut = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				unInit(false);
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		// Only windows are dismissed here; sockets and timers are stopped by onPause and unInit.
		super.onDestroy();
		Log.i(TAG, "调用了onDestroy方法=======================================================");

		if (controlerBottom != null) {
			controlerBottom.dismiss();
		}
		if (controlerTop != null) {
			controlerTop.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private OnScreenHint mOnScreenHint;

	/**
	 * 屏幕横竖屏转换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations re-read the metrics. Any other orientation value returns before the
		// sockets are told about a size change.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i(TAG, "屏幕布局模式为横排时！！！！！！");
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i(TAG, "屏幕布局模式为竖屏时！！！！！！");
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else {
			return;
		}
		// The derived sizes are recomputed first, so the subclass popup update and each pane's
		// screenChanged see the new width and height.
		getScreenSize();
		Log.i(TAG, "当前屏幕的宽==" + screenWidth + ",高===" + screenHeight);
		if (videoWallBean_1.getControlUDPSocket() != null) {
			videoWallBean_1.getControlUDPSocket().screenChanged();
		}
		if (videoWallBean_2.getControlUDPSocket() != null) {
			videoWallBean_2.getControlUDPSocket().screenChanged();
		}
		if (videoWallBean_3.getControlUDPSocket() != null) {
			videoWallBean_3.getControlUDPSocket().screenChanged();
		}
		if (videoWallBean_4.getControlUDPSocket() != null) {
			videoWallBean_4.getControlUDPSocket().screenChanged();
		}
	}

	public void unInit() {
		unInit(true);
	}

	/**
	 * Stops every pane's socket, then cancels and nulls the status timer and task so later null
	 * checks skip them. isStopReceiver isn't read in this body, so both overloads act the same.
	 * The countdown flag is cleared before the interrupt, so a thread woken from its sleep leaves
	 * the loop at the next check.
	 */
	public void unInit(boolean isStopReceiver) {
		if (videoWallBean_1.getControlUDPSocket() != null) {
			videoWallBean_1.getControlUDPSocket().stop_udp();
		}
		if (videoWallBean_2.getControlUDPSocket() != null) {
			videoWallBean_2.getControlUDPSocket().stop_udp();
		}
		if (videoWallBean_3.getControlUDPSocket() != null) {
			videoWallBean_3.getControlUDPSocket().stop_udp();
		}
		if (videoWallBean_4.getControlUDPSocket() != null) {
			videoWallBean_4.getControlUDPSocket().stop_udp();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;

		}

		countDownRun_run = false;
		if (countDownRun != null) {
			countDownRun.interrupt();
		}
	}

	/**
	 * 每帧传输时间统计类
	 */
	class Statistics {
		/**
		 * Sliding window of the last COUNT values. sum always equals the total of the values
		 * currently in the window.
		 */
		public final int COUNT = 10;
		private int times = 0;
		private int sum = 0;
		ArrayList<Integer> arrayList = new ArrayList<Integer>();

		Statistics() {
		}

		/**
		 * times counts only until the window is full. For example, after 12 pushes the two oldest
		 * values have been subtracted and times stays at 10.
		 */
		private void push(int v) {
			arrayList.add(v);
			sum += v;
			if (arrayList.size() > COUNT) {
				int t = arrayList.remove(0);
				sum -= t;
			} else {
				times++;
			}
		}

		/**
		 * Integer average. An empty window is treated as one sample, so it returns 0 instead of
		 * dividing by zero. For example, a sum of 25 over 10 samples gives 2.
		 */
		private int average() {
			if (times == 0)
				times = 1;
			return sum / times;
		}

		public void clear() {
			sum = times = 0;
			arrayList.clear();
		}
	}

	void getScreenSize() {
		// statusBarHeight stays 0, so the full height is divided. For example, a 1080x1920
		// portrait screen with videoStatus 1 gives controlHeight 480, shotRightHeight 960,
		// bitRateHeight 320, bitRateWidth 270 and bitRateX 540. A 1920x1080 landscape screen with
		// videoStatus 0 gives 180, 540, 360, 320 and 960. A square screen takes the portrait
		// branch for the bit-rate values.
		int statusBarHeight = 0;
		int controlDiv = 4;
		if (videoStatus == 0) {
			controlDiv = 6;
		} else {
			controlDiv = 4;
		}

		if (this.screenHeight > this.screenWidth) {
			this.controlHeight = ((this.screenHeight - statusBarHeight) / controlDiv);
			this.shotRightHeight = ((this.screenHeight - statusBarHeight) / 2);
		} else {
			this.controlHeight = ((this.screenHeight - statusBarHeight) / controlDiv);
			this.shotRightHeight = ((this.screenHeight - statusBarHeight) / 2);
		}

		if (this.screenWidth > this.screenHeight) {
			this.bitRateHeight = ((this.screenHeight - statusBarHeight) / 3);
			this.bitRateWidth = (this.screenWidth / 6);
			this.bitRateX = (this.screenWidth / 2);
		} else {
			this.bitRateHeight = ((this.screenHeight - statusBarHeight) / 6);
			this.bitRateWidth = (this.screenWidth / 4);
			this.bitRateX = (this.screenWidth / 2);

		}

		// Calls into the subclass, so its updateControllerPopWindow runs from initData and on
		// every orientation change.
		updateControllerPopWindow();
	}

	public abstract void scrollBy(int x, int y);

	public abstract void showControllerPopWindow();

	public abstract void updateControllerPopWindow();

	public abstract void hideControllerDelay();

	/**
	 * Called first for every handler message, before the base branches; returning from it doesn't
	 * stop the base handling.
	 */
	public abstract void MyHandleMessage(Message paramMessage);

	/**
	 * 检测当前系统是否支持 OpenGL ES 2.0
	 */
	private boolean detectOpenGLES20() {
		// reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
		// 16, so 0x20000 means 2.0. For example, 0x30000 for 3.0 passes and 0x10001 for 1.1 fails.
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		Log.i(TAG, "是否支持OpenGL20的版本========" + (info.reqGlEsVersion >= 0x20000));
		return (info.reqGlEsVersion >= 0x20000);
	}

	void exitActivity() {
		Log.i(TAG, "exitActivity==============!!!!!!");

		// Exceptions from teardown are swallowed so that setResult and finish still run.
		try {
			exitApp();
		} catch (Exception e) {
		}
		if (isMoveAlarmSet) {
			// The device bean is returned to the caller under "camera" on the launching intent.
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("camera", deviceInfoBean);
			((Activity) mContext).setResult(Activity.RESULT_OK, ((Activity) mContext).getIntent().putExtras(bundle2));
			finish();
		} else {
			// Preview images are saved only when the video status is "0". Each pane is saved on
			// its own thread after exitApp has already run.
			if (UserInfoBean.getInstance().getVideoStatus().equals("0")) {
				savePreImage(videoWallBean_1);
				savePreImage(videoWallBean_2);
				savePreImage(videoWallBean_3);
				savePreImage(videoWallBean_4);
			}
			Bundle bundle2 = new Bundle();
			bundle2.putInt("index", position);
			bundle2.putString("lock", lock);
			bundle2.putBoolean("isExitLogin", isExitLogin);
			((Activity) mContext).setResult(Activity.RESULT_OK, ((Activity) mContext).getIntent().putExtras(bundle2));
			finish();
		}
		isExitPlay = true;
	}

	/**
	 * 保存预览图
	 */
	private void savePreImage(final VideoWallBean videoWallBean) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A pane with no socket, no drawer or no playback is skipped. The bitmap is cached
				// in memory and written under IMGPATH with the SID as the file name.
				if (videoWallBean == null || videoWallBean.getControlUDPSocket() == null
						|| videoWallBean.getControlUDPSocket().mDrawImage == null || !videoWallBean.isPlay()) {
					return;
				}
				Bitmap bitmap = videoWallBean.getControlUDPSocket().mDrawImage.getBitmap(videoWallBean.getControlUDPSocket().vedio_width,
						videoWallBean.getControlUDPSocket().vedio_height);
				String sid = videoWallBean.getSid();
				if (bitmap != null) {
					String szFilePath = ConfigInfo.IMGPATH + sid + ".jpg";
					NativeDeviceImageLoader.getInstance().addLastBitmapToMemoryCache(szFilePath, bitmap);
					saveLastBitmap(szFilePath, bitmap);
				}
			}
		}).start();
	}

	private void saveLastBitmap(String szFilePath, Bitmap drawable) {
		// Nothing is written unless external storage is mounted. An existing file is deleted
		// first, then replaced.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		String path = ConfigInfo.IMGPATH;
		if (drawable == null) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(szFilePath);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 90 has no effect on the output.
			drawable.compress(Bitmap.CompressFormat.PNG, 90, outStream);
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void closeSaveData() {
	}

	private void addImageAsApplication(String directory, String fileName, Bitmap drawable) {

		FileOutputStream os = null;
		try {
			File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdirs();
				Log.d(TAG, dir.toString() + " create");
			}
			File file = new File(directory, fileName);
			// createNewFile returns false when the file exists, so an existing file is left
			// untouched and nothing is written. The bitmap is stored as JPEG at quality 75.
			if (file.createNewFile()) {
				os = new FileOutputStream(file);
				if (drawable != null) {
					drawable.compress(Bitmap.CompressFormat.JPEG, 75, os);
				} else {
					os.write(null);
				}
			}
		} catch (FileNotFoundException e) {
			Log.w(TAG, e.toString());
		} catch (IOException e) {
			Log.w(TAG, e.toString());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * 断开连接
	 */
	public void exitApp() {
		// 关闭录像
		if (videoWallBean_temp.isRecordingVideo) {
			// Any open recording is closed first; the request thread is then interrupted, the
			// pending progress and timer messages are removed so no later tick shows loading
			// again, and unInit stops the sockets.
			videoWallBean_temp.isRecordingVideo = false;
			closeMp4File();
		}
		stopGetDeviceVideoThread();
		kbpsStatistics.clear();
		handler.removeMessages(R.id.MEDIA_CONNECT_YW);
		handler.removeMessages(R.id.MEDIA_NET_CHECK_START);
		handler.removeMessages(R.id.MEDIA_CONNECT_NWZL);
		handler.removeMessages(R.id.MEDIA_CONNECT_DKYS);
		handler.removeMessages(R.id.MEDIA_CONNECT_DD);
		handler.removeMessages(R.id.MEDIA_CONNECT_ZZ);
		handler.removeMessages(R.id.MEDIA_CONNECT_CAMERA);
		handler.removeMessages(R.id.MEDIA_LOADING);
		handler.removeMessages(0);
		handler.removeMessages(R.id.play_time);
		handler.removeMessages(R.id.monitor_countDown);
		handler.removeMessages(R.id.checkNat_finish);
		handler.removeMessages(R.id.Start_Render_Vedio);

		unInit();
	}

	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's thread and only posts play_time, so the UI work happens on the
			// handler's thread.
			handler.sendEmptyMessage(R.id.play_time);
		}

	}

	/**
	 * 开始倒计时
	 */
	public void startCountDown() {
		// countDownRun is a single Thread object. Once it has finished, a new thread running the
		// same body takes its place, so the countdown can run again.
		if (!countDownRun.isAlive()) {
			// A thread that was never started is run with the flag as it stands, so after unInit
			// has cleared it that run ends at once without posting monitor_exit. Only a finished
			// thread has its flag reset to true.
			if (countDownRun.getState() == Thread.State.TERMINATED) {
				countDownRun_run = true;
				countDownRun = new Thread(countDownRun);
			}
			countDownRun.start();
		}
	}

	// 倒计时运行标记
	boolean countDownRun_run = true;

	Thread countDownRun = new Thread() {

		@Override
		public void run() {
			// transitTime is in minutes. For example, 2 gives 120 s and posts 121 ticks, from 2:00
			// down to 0:00, about one second apart. Any value of 0 or less starts from 3, giving
			// ticks from 0:03 to 0:00.
			int countSecond = transitTime * 60;
			if (countSecond <= 0) {
				// 倒计时不大于0时设定为3
				countSecond = 3;
			}
			while (countSecond >= 0 && countDownRun_run) {
				int min = (int) Math.floor(countSecond / 60);
				int sec = (int) Math.floor(countSecond % 60);

				Message message = handler.obtainMessage();
				message.arg1 = min;
				message.arg2 = sec;
				message.what = R.id.monitor_countDown;
				handler.sendMessage(message);
				try {
					// An interrupt is caught and the loop continues; it ends only when the flag is
					// false or the count passes 0.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				countSecond--;
			}
			// After a full run countSecond is -1, so monitor_exit is posted. A loop stopped early
			// by the flag usually leaves a positive count, so the screen stays open.
			if (countSecond <= 0) {
				handler.sendEmptyMessage(R.id.monitor_exit);
			}
		}
	};

	public void showDialog(String tip_info) {

		// Every error branch that comes here shows the retry UI and stops all sockets and timers
		// through unInit, unless a pause has already set isManualTimeOut.
		if (!isManualTimeOut) {
			showRefreshButton(tip_info);
			if (txtTime != null) {
				txtTime.setVisibility(View.GONE);
			}
			unInit();
		}

	}

	public Handler getHandler() {

		return handler;

	}

	public void fullScreenChange(boolean fullScreen) {
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		System.out.println("fullScreen的值:" + fullScreen);
		// The argument is the current state. true leaves full screen and stores false; false
		// enters full screen and stores true.
		if (fullScreen) {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			mSharedPreferences.edit().putBoolean("fullScreen", false).commit();
		} else {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			mSharedPreferences.edit().putBoolean("fullScreen", true).commit();
		}
	}

	// 试图马上播放视频时，需要，清除缓冲数据
	public void resetKs() {
		kbpsStatistics.clear();
	}

	long startTime;

	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
	}

	public void setTipViewLayout(int requestedOrientation) {
	}

	protected boolean isApplyKitKatTranslucency() {
		return true;
	}

	public void saveData(byte[] data) {
	}

	/**
	 * 时间模型赋值
	 * 
	 * @param second
	 * @param minute
	 * @param hour
	 * @param monthDay
	 * @param month
	 * @param year
	 */
	public String getVideoBackData(int second, int minute, int hour, int monthDay, int month, int year) {
		Time t = new Time();
		// Time's month is zero-based, hence the +1. Year, month and day are not padded, while
		// hour, minute and second are padded to two digits. Minute and second are separated by a
		// space, so hour 9, minute 7, second 5 give "09:07 05".
		t.set(second, minute, hour, monthDay, month, year);
		String min = "";
		String tempA = "";
		String tempS = "";
		tempA = String.valueOf((t.year));
		tempA += "-";
		tempS = String.valueOf((t.month + 1));
		tempA += tempS;
		tempA += "-";
		tempA += (String.valueOf((t.monthDay)));
		tempA += " ";
		if (t.hour < 10) {
			min = "0" + t.hour + "";
		} else {
			min = t.hour + "";
		}
		tempA += min + ":";

		if (t.minute < 10) {
			min = "0" + t.minute + "";
		} else {
			min = t.minute + "";
		}
		tempA += min + " ";

		if (t.second < 10) {
			min = "0" + t.second + "";
		} else {
			min = t.second + "";
		}
		tempA += min;
		return tempA;
	}

	/**
	 * 获得当前wifi名字
	 * 
	 * @return
	 */
	String getInfo() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The SSID comes back in double quotes when it is a valid UTF-8 name, and the quotes are
		// kept in the stored value.
		String ssid = wifiInfo.getSSID();
		return ssid;
	}

	/**
	 * 当前视频地址
	 */
	public void getDeviceVideo(final VideoWallBean videoWallBean) {
		// Posts the first progress stage for this pane before the request thread starts, so the
		// counter climbs while the request is pending.
		Message message = new Message();
		message.obj = videoWallBean;
		message.what = R.id.MEDIA_CONNECT_YW;
		getHandler().sendMessage(message);
		currentVideo(videoWallBean);
	}

	/**
	 * 请求当前视频播放地址
	 * 
	 * @param videoWallBean
	 */
	public void currentVideo(final VideoWallBean videoWallBean) {
		// Cleared so that errors from this new request can show the retry UI again. Each call
		// replaces YWServerThread without interrupting any earlier thread.
		isManualTimeOut = false;
		YWServerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				String configStr = SpUtil.getShareData("token");
				UserInfoBean userInfoBean = UserInfoBean.getInstance();
				String phone_num = userInfoBean.getPhoneNumber();
				SpUtil.getShareData("key_time");

				// UMAC joins the phone number and MAC address with a comma and is sent as "umac".
				UMAC = userInfoBean.getPhoneNumber() + "," + userInfoBean.getMacAddress();
				String videoStatus = userInfoBean.getVideoStatus();
				String backPlayUrl = userInfoBean.getPlayBackDate();

				String localIP = CheckNatType.getLocalIP(MediaActivity.this);
				String mac = UserInfoBean.getInstance().getMacAddress();
				int netChannel = NetChannelUtils.getNetChannel(MediaActivity.this);
				int natType = userInfoBean.getNatType();
				int tcpType = userInfoBean.getTcpType();
				Map<String, String> callMap = new HashMap<String, String>();
				// "ispub" and "uid" are added only when cp_version is "2.0", and "protocol" only
				// when the device bean reports a version. The request carries this activity as its
				// RequestListener and the pane as an extra argument.
				if (ConfigInfo.cp_version.equals("2.0")) {
					callMap.put("ispub", "0");
					callMap.put("uid", phone_num);
				}
				if (deviceInfoBean != null && deviceInfoBean.getInteractPVersion() != null) {
					callMap.put("protocol", deviceInfoBean.getInteractPVersion());
				}

				callMap.put("sid", videoWallBean.getSid());

				callMap.put("mac", mac);
				callMap.put("umac", UMAC);
				callMap.put("net", netChannel + "");
				callMap.put("status", tcpType + "");
				callMap.put("type", natType + "");
				callMap.put("inner", localIP);
				callMap.put("play", videoStatus);
				callMap.put("date", backPlayUrl);
				callMap.put("token", configStr);
				ServiceApI.getInstance().doPostRequest((Activity) mContext, TAG, callMap, HttpConstants.Paths.current, videoWallBean,
						MediaActivity.this);

			}
		});
		YWServerThread.start();
	}

	public Thread YWServerThread;

	public void stopGetDeviceVideoThread() {
		// Interrupt only sets the thread's interrupt status. The reference is dropped, so a second
		// call does nothing until currentVideo starts a new thread.
		if (YWServerThread != null) {
			YWServerThread.interrupt();
			YWServerThread = null;
		}
	}

	Dialog dialog;

	/**
	 * 请求失败提示框
	 * 
	 */
	public void dismissFailDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private String mp4Path = "";
	private String mp4Name = "";

	/**
	 * 创建mp4文件
	 */
	public void createMp4File() {
		// Frame rate, size and audio settings all come from the current pane, so the defaults here
		// are always replaced. The file goes in a per-user folder under ScreenShotPath. Type flag
		// 0 is used when the video type is null or "h264", and 1 for any other type.
		int frame = 0;
		int videoWidth = 0;
		int videoHeight = 0;
		int audioChannel = 1;
		int sampleRate = 8000;

		frame = videoWallBean_temp.getFrame();
		videoWidth = videoWallBean_temp.getVideoWidth();
		videoHeight = videoWallBean_temp.getVideoHeight();
		videoWallBean_temp.getSps();
		videoWallBean_temp.getPps();
		sampleRate = videoWallBean_temp.audioSampleRateInHz;
		audioChannel = videoWallBean_temp.audioChannel;
		String videoType = videoWallBean_temp.getVideoType();

		mp4Path = ConfigInfo.ScreenShotPath + UserInfoBean.getInstance().getUserID() + "/";

		mp4Name = ConfigInfo.pcode + "_" + SaveMp4File.getData();
		if (videoType != null && !videoType.equals("h264")) {
			SaveMp4File.createMp4File(videoWallBean_temp, mp4Path, mp4Name, 1, frame, videoWidth, videoHeight, audioChannel, sampleRate);
		} else {
			SaveMp4File.createMp4File(videoWallBean_temp, mp4Path, mp4Name, 0, frame, videoWidth, videoHeight, audioChannel, sampleRate);
		}
	}

	public void writeMp4Data(VideoFrame vFrame1) {
		int iFrame = 0;
		// Frames are dropped until the first I-frame arrives. That frame starts the recording
		// timer, and from then on every frame is written with its I-frame flag.
		if (vFrame1.getbIFrame()) {
			iFrame = 1;
		} else {
			iFrame = 0;
		}
		// 首帧必须为I帧
		if (isFirstWriteData && iFrame == 0) {
			return;
		} else if (isFirstWriteData && iFrame == 1) {
			starteRecordTimer();
		}
		isFirstWriteData = false;
		SaveMp4File.writeMp4(vFrame1.getData(), vFrame1.getData().length, iFrame);
	}

	public void writeAudioData(byte[] dFrame, int dLen) {
		// Audio is written only after the first I-frame, so the file never starts with audio
		// alone.
		if (!isFirstWriteData) {
			SaveMp4File.writeAudio(dFrame, dLen);
		}
	}

	/**
	 * Reset to true by closeMp4File, so each new recording again waits for an I-frame.
	 */
	private boolean isFirstWriteData = true;

	public void closeMp4File() {
		// The timer is cancelled first so recordTotalTime stops changing. More than 1 s is saved
		// on a worker thread with its length in milliseconds; for example, 5 gives 5000. A length
		// of 0 or 1 s is discarded with a failure hint, and recordTotalTime isn't reset in that
		// branch.
		canceRecordTimer();
		isFirstWriteData = true;
		if (recordTotalTime > 1) {
			// This progress hint stays for up to an hour; the SAVE_MP4_OK branch replaces it with
			// the success hint.
			showCustomToastProgress(getString(R.string.video_record_saving));
			new Thread(new Runnable() {
				@Override
				public void run() {
					SaveMp4File.Mp4Colse(mContext, false, recordTotalTime * 1000L);
					handler.sendEmptyMessage(R.id.SAVE_MP4_OK);
				}
			}).start();

		} else {
			showCustomToast(R.string.video_record_failed, R.mipmap.error);
			SaveMp4File.Mp4Colse(mContext, true, 0L);
		}
		videoWallBean_temp.isRecordingVideo = false;

	}

	/**
	 * 开始记录录像时间
	 */
	public void starteRecordTimer() {
		// The task fires at once and then every second, so recordTotalTime becomes 1 straight
		// away; about 2.5 s later it is 3. It is incremented on the Timer thread and read on the
		// UI thread.
		recordTimer = new Timer();
		TimerTask recoredTask = new TimerTask() {
			@Override
			public void run() {
				recordTotalTime++;
				handler.sendEmptyMessage(R.id.VIDEO_UPDATE_RECORD_TIME);
			}
		};
		recordTimer.schedule(recoredTask, 0, 1000);

	}

	/**
	 * 取消记录录像
	 */
	public void canceRecordTimer() {

		if (recordTimer != null) {
			recordTimer.cancel();
		}
		// The displayed time is reset, but recordTotalTime isn't; closeMp4File still needs it.
		video_record_time_txt.setText("00:00:00");

	}

	/**
	 * 更新录像时间
	 */
	public void updateRecordTime() {
		// Called once per recording tick. For example, 65 shows "00:01:05", and the red dot
		// toggles each second so it blinks.
		if (videoWallBean_temp.isRecordingVideo) {
			String ret = cal(recordTotalTime);
			video_record_time_txt.setText(ret);

			// 闪烁
			if (record_img.getVisibility() == View.VISIBLE) {

				record_img.setVisibility(View.INVISIBLE);
			} else {

				record_img.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 自定义toast 弹框
	 * 
	 * @param textResId
	 */
	public void showCustomToast(int textResId) {
		// Does nothing once the activity is finishing. Any hint still showing is cancelled first,
		// so only one is visible; the new one lasts 1.5 s.
		if (MediaActivity.this.isFinishing()) {
			return;
		}
		if (mOnScreenHint != null) {
			mOnScreenHint.cancel1();
		}
		mOnScreenHint = OnScreenHint.makeText(mContext, textResId);
		mOnScreenHint.setDelayed(1500);
		mOnScreenHint.mGravity = Gravity.CENTER;
		mOnScreenHint.show();
	}

	/**
	 * 自定义toast 弹框
	 * 
	 * @param s
	 */
	public void showCustomToast(String s) {
		// Same flow as the resource version, but with literal text.
		if (MediaActivity.this.isFinishing()) {
			return;
		}
		if (mOnScreenHint != null) {
			mOnScreenHint.cancel1();
		}
		mOnScreenHint = OnScreenHint.makeText(mContext, s);
		mOnScreenHint.setDelayed(1500);
		mOnScreenHint.mGravity = Gravity.CENTER;
		mOnScreenHint.show();
	}

	/**
	 * Removes a long-running hint, such as the hour-long saving one, when the activity isn't
	 * finishing.
	 */
	public void cancelCustomToastProgress() {
		if (MediaActivity.this.isFinishing()) {
			return;
		}
		if (mOnScreenHint != null) {
			mOnScreenHint.cancel1();
		}
	}

	/**
	 * 自定义toast 弹框
	 * 
	 * @param s
	 */
	public void showCustomToastProgress(String s) {
		// The one-hour delay keeps the hint up until it is cancelled or replaced by another hint.
		if (MediaActivity.this.isFinishing()) {
			return;
		}
		if (mOnScreenHint != null) {
			mOnScreenHint.cancel1();
		}
		mOnScreenHint = OnScreenHint.makeProgressText(mContext, s);
		mOnScreenHint.setDelayed(60 * 60 * 1000);// 一小时
		mOnScreenHint.mGravity = Gravity.CENTER;
		mOnScreenHint.show();
	}

	/**
	 * 自定义toast 弹框
	 * 
	 * @param textResId
	 * @param resId
	 */
	public void showCustomToast(int textResId, int resId) {
		// Text plus an icon, shown for 1.5 s.
		if (MediaActivity.this.isFinishing()) {
			return;
		}
		if (mOnScreenHint != null) {
			mOnScreenHint.cancel1();
		}
		mOnScreenHint = OnScreenHint.makeText(mContext, textResId, resId);
		mOnScreenHint.setDelayed(1500);
		mOnScreenHint.mGravity = Gravity.CENTER;
		mOnScreenHint.show();
	}

	/**
	 * 自定义toast 弹框
	 * 
	 * @param s
	 * @param resId
	 */
	public void showCustomToast(String s, int resId) {
		// Literal text plus an icon, shown for 1.5 s.
		if (MediaActivity.this.isFinishing()) {
			return;
		}
		if (mOnScreenHint != null) {
			mOnScreenHint.cancel1();
		}
		mOnScreenHint = OnScreenHint.makeText(mContext, s, resId);
		mOnScreenHint.setDelayed(1500);
		mOnScreenHint.mGravity = Gravity.CENTER;
		mOnScreenHint.show();
	}

	/**
	 * 自定义toast 提示
	 * 
	 * @param textResId
	 * @param imgResId
	 * @param isLongTime
	 */
	public void showCustomToast(int textResId, int imgResId, boolean isLongTime) {
		// setDelayed is called only for long hints (30 minutes); otherwise OnScreenHint keeps its
		// own default duration.
		if (MediaActivity.this.isFinishing()) {
			return;
		}
		if (mOnScreenHint != null) {
			mOnScreenHint.cancel1();
		}
		mOnScreenHint = OnScreenHint.makeText(mContext, textResId, imgResId);
		mOnScreenHint.mGravity = Gravity.CENTER;
		if (isLongTime) {
			mOnScreenHint.setDelayed(30 * 60 * 1000);// 自动消失时间
		}
		mOnScreenHint.show();
	}

	/**
	 * 读取资源图片
	 * 
	 * @param resId
	 * @return 图片
	 */
	public Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. For example, a 100x100
		// image takes 20000 bytes. The stream is closed even when decoding throws.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = mContext.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 将秒数格式化为 时:分:秒
	 * 
	 * @param delta
	 * @return
	 */
	public String cal(int delta) {
		int min = 0;
		int second = 0;
		int hour = 0;
		int temp = 0;
		// Hours take whole multiples of 3600, and the remainder is split into minutes and seconds.
		// For example, 3725 gives hour 1, remainder 125, so "01:02:05"; 3600 gives "01:00:00"; 59
		// gives "00:00:59". Values of 10 or more aren't padded, so 360000 gives "100:00:00".
		temp = delta % 3600;

		if (delta >= 3600) {
			hour = delta / 3600;

			if (temp != 0) {

				if (temp >= 60) {
					min = temp / 60;
					second = temp % 60;
					if (second == 0)
						second = 0;
				} else {
					second = temp;
				}
			} else {
				min = 0;
				second = 0;
			}
		} else {
			min = delta / 60;
			second = delta % 60;
			if (second == 0) {
				second = 0;
			}
		}

		String str;
		if (hour >= 10) {
			str = hour + ":";
		} else {
			str = "0" + hour + ":";
		}
		if (min >= 10) {
			str += min + ":";
		} else {
			str += "0" + min + ":";
		}
		if (second >= 10) {
			str += second + "";
		} else {
			str += "0" + second;
		}

		return str;
	}

	/**
	 * 判断状态栏高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension by name and returns 0 if the lookup
		// finds none.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void initFile() {
	}

}
