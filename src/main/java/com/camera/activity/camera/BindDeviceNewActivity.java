/*
 * Runs the second step of adding a device: it hands the phone's Wi-Fi name and password to the
 * device by playing an audio signal or by SmartLink UDP broadcasting, or, for types containing
 * "eth", finds devices on the local network and sends them a bind code. The type string from the
 * extras picks the mode, the images and the texts. The main-thread handler drives the timed steps:
 * animations, the progress bar and a status poll that asks the bind manager again 3 s after each
 * WAIT answer. Answers come back through requestSuccess and requestFail, which only post handler
 * messages. Lifecycle methods stop playback, SmartLink, queued messages and the Ethernet search,
 * and they raise the music volume only while the screen is in front.
 */
package com.camera.activity.camera;

import android.content.Intent;
import android.goscam.smartconn.SmartConfig;
import android.goscam.smartconn.SmartConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.activity.WebViewActivity;
import com.camera.activity.bind.QrBindActivity;
import com.camera.activity.mine.HelpActivity;
import com.camera.adapter.EthDeviceAdapter;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.common.manager.ThreadManager;
import com.camera.ethBind.DevInfoBean;
import com.camera.ethBind.EthernetBindLib;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.FontSize;
import com.camera.voice.OutAudio;
import com.camera.widgets.AnimationFrameLayout;
import com.camera.widgets.CustomDialog;
import com.camera.widgets.RadarViewGroup;
import com.camera.widgets.RoundProgressBar;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKBindManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.smartLink.MySmartLinkUDPSend;
import com.solrinor.utils.SpUtil;
import com.solrinor.voice.AudioRegCommon;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the SmartConnection callback for matched or timed-out devices, and the bind manager
 * listener for status poll answers; ithkBindManager is given this instance as its listener in
 * initViewsAndEvents.
 */
public class BindDeviceNewActivity extends BaseActivity implements SmartConnection.SmartConnectionCallback, ITHKRequestListener {

	private Button smartlink_retry_btn, ok_btn;
	private TextView smartlink_fail_tv;
	private ProgressBar smartlink_progress;
	private ImageView smartlink_wifi_img, smartlink_device_img, qrImgImageView;

	private String TAG = BindDeviceNewActivity.class.getSimpleName();
	/**
	 * Shared singleton: a BINDED answer stores the admin phone number here, and showBindedDialog
	 * reads it back into the dialog text.
	 */
	private UserInfoBean infoBean = UserInfoBean.getInstance();
	private View img_ll;
	private AnimationFrameLayout afl;
	/**
	 * smartCode is the 6-character code placed in the SmartLink payload and the Ethernet UDP
	 * message, and it is also sent with the SmartLink/Ethernet status poll.
	 */
	private String mP2PUid, netName, netPassWord, uid, smartCode, nickName;

	private ITHKBindManager ithkBindManager;
	/**
	 * Random number passed to OutAudio for the audio signal and sent as text with the voice status
	 * poll.
	 */
	private int provingNumber;
	private ImageView imagV_play;
	private TextView playSwStatusTxt, queryTxt;
	private RoundProgressBar mRoundProgressBar;
	/**
	 * True from startPlayVoice until the first PLAYVOICE_PROGRESS_STOP; together with progress ==
	 * 0 it gates the play button.
	 */
	private boolean isPlay = false;
	private int play_click_count = 0;
	private Thread playVoiceThread = null;
	/**
	 * Written by MyTimerTask on the Timer thread and read and reset on the main thread; 0 means no
	 * voice progress is running.
	 */
	private int progress = 0;
	/**
	 * Timer period in ms for the voice progress bar, derived as total / 100 from a
	 * PLAYVOICE_PROGRESS message.
	 */
	private int delayed = 0;
	private AudioManager audioManager;
	/**
	 * currentVolume is read once at start-up and restored in onPause; maxVolume scales the 80%
	 * level that onResume sets.
	 */
	private int currentVolume, maxVolume;
	private TimerTask vociePlayTask;
	private Timer timer;
	private String type;
	private TextView bindTipTxt, aginTxt, switchQrTxt, switchVoiceTxt;
	private View frameView;
	private Animation translationAnim02, translationAnim01, fadeInAnim;
	private MediaPlayer mediaPlayer01;
	private View switchQrLL, switchVoiceLL;
	private ImageView deviceImg;
	private ImageView phoneImg;
	/**
	 * Set to 0 when the voice view is shown and to 2 when the SmartLink view is shown; it goes to
	 * the success screen as "bindMode", and onPause calls voicePlayEnd only when it is 0.
	 */
	private int bindModeType = 0;// 0--声波，2--二维码
	private OutAudio outAudio;
	/**
	 * True once the play button has been pressed; voicePlayEnd uses it to choose between the
	 * "sent" texts and the plain instructions.
	 */
	private boolean isPlayVoice = false;
	private Thread bindQRThread = null;
	@BindView(R.id.goToQr_ll)
	View goToQr_ll;

	// =================== ETH 添加 ==========================
	@BindView(R.id.list_eth)
	ListView list_eth;
	@BindView(R.id.ll_eth)
	View ll_eth;
	@BindView(R.id.ll_wifi)
	View ll_wifi;
	@BindView(R.id.radar)
	RadarViewGroup radar;
	/**
	 * Written on a pool thread by getDeviceInfo and read on the UI thread by the adapter update
	 * and the item click handler.
	 */
	private List<DevInfoBean> dataInfoList;
	private EthernetBindLib ethernetBindLib;
	// ======================================================

	// ======= new Smartlink ========
	private CustomDialog bindedDialog;
	private TextView tip_tv;
	/**
	 * Set true in both branches of initView; while true, pressing play also starts SmartLink if it
	 * is not running, and switching to SmartLink mode stops it first.
	 */
	private boolean isVoiceAndSmart = true;
	private boolean isSmartStart = false;
	private String timeZoneId = "";
	private MySmartLinkUDPSend mySmartLink;
	/**
	 * Passed as the timeout argument to SmartConnection.api.start.
	 */
	private static final int SMART_CONFIG_TIMEOUT = 86400;
	// ======= new Smartlink ========

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_bind_device_new;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		uid = BaseApplication.getInstance().getUserId_2();
		// The type extra must be present: initViewsAndEvents and initView call contains on it
		// without a null check.
		type = extras.getString("type");

		netName = extras.getString("name");
		netPassWord = extras.getString("pass");
		// Both codes are generated once per screen, so retries and mode switches reuse the same
		// smartCode and provingNumber that the status polls ask about.
		smartCode = getCharAndNumr(6);
		provingNumber = getRandom(0, 32767);
		nickName = getString(R.string.camere_default_name);
		timeZoneId = extras.getString("timeZone");
		// A missing or empty timeZone extra falls back to the device's default zone id, such as
		// "Europe/Berlin".
		if (timeZoneId == null || timeZoneId.equals("")) {
			timeZoneId = TimeZone.getDefault().getID();
		}
	}

	/**
	 * For the call with (0, 32767): nextInt(32767) yields 0..32766, the modulo by 32768 leaves
	 * that value unchanged and adding 0 keeps it, so the result lies in 0..32766.
	 */
	private int getRandom(int x, int y) {
		Random random = new SecureRandom();
		return random.nextInt(y) % (y - x + 1) + x;
	}

	@Override
	protected void initViewsAndEvents() {
		// The manager and its listener are set up before initView, because initView can already
		// start SmartLink, whose poll goes through this manager.
		ithkBindManager = new ITHKBindManager(mContext);
		ithkBindManager.setIthkRequestListener(this);
		// Registers this screen with BaseAppManager, the same manager whose exit() is called after
		// a success answer or when the already-bound dialog is confirmed.
		BaseAppManager.getInstance().addActivity(this);

		// The dialog is built in advance, so a BIND_BINDED message only has to show it and fill in
		// its text.
		initBindedDialog();

		// Any type containing "eth" shows the wired panel; every other type shows the Wi-Fi panel.
		if (type.contains("eth")) {
			ll_eth.setVisibility(View.VISIBLE);
			ll_wifi.setVisibility(View.GONE);
		} else {
			ll_eth.setVisibility(View.GONE);
			ll_wifi.setVisibility(View.VISIBLE);
		}

		initView();

		// The volume is captured here, so onPause returns the stream to the level it had when this
		// screen was set up.
		audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	}

	// =================== ETH =============================

	private EthDeviceAdapter ethDeviceAdapter;

	/**
	 * Starts the Ethernet library on its own thread and the repeating device search, then waits
	 * for the user to pick a found device.
	 */
	private void initEthViewAndEvents() {
		ethernetBindLib = new EthernetBindLib();
		ethDeviceAdapter = new EthDeviceAdapter(mContext);
		list_eth.setAdapter(ethDeviceAdapter);
		startEthBind();
		getDeviceInfo();

		list_eth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				final DevInfoBean devInfoBean = dataInfoList.get(i);

				// Starts the smartCode status poll, which repeats 3 s after each WAIT answer, then
				// swaps the list for the radar and sends the code and the device's sid to its IP
				// over UDP.
				smartLinkOrEthBindStatus();
				list_eth.setVisibility(View.GONE);
				radar.setVisibility(View.VISIBLE);
				setTitleString(getString(R.string.eth_device_connect));
				ethernetBindLib.sendUdpData(devInfoBean.getIp(), smartCode, devInfoBean.getSid());
			}
		});
	}

	/**
	 * Broadcasts with an incremented eth_count on a pool thread until at least one device answers.
	 * A null or empty result re-posts the search through the UI thread until the screen finishes,
	 * with no added delay between rounds.
	 */
	private void getDeviceInfo() {
		ThreadManager.getThreadProxyPool().execute(new Runnable() {
			@Override
			public void run() {
				ethernetBindLib.clearDevicesMap();
				// ++eth_count makes each round's broadcast text differ: 1, 2, 3 and so on.
				ethernetBindLib.sendBrocastData(++eth_count + "");
				dataInfoList = ethernetBindLib.getDevices();
				boolean flag = dataInfoList != null && dataInfoList.size() > 0;
				if (flag) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setTitleString(R.string.eth_device_list);
							// Rows are appended at the bottom of the adapter; the click handler
							// indexes dataInfoList by row position.
							ethDeviceAdapter.addListBottom(dataInfoList);
							list_eth.setVisibility(View.VISIBLE);
							radar.setVisibility(View.GONE);
						}
					});

				} else {
					// nothing found yet, search again
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The isFinishing check ends the search loop once the screen is
							// closing; otherwise it keeps re-posting itself.
							if (!isFinishing()) {
								getDeviceInfo();
							}
						}
					});

				}
			}
		});
	}

	/**
	 * start() runs on a fresh thread off the UI thread; for Wi-Fi types ethernetBindLib stays
	 * null, so this and stopEthBind do nothing.
	 */
	private void startEthBind() {
		if (ethernetBindLib != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ethernetBindLib.start();
				}
			}).start();
		}
	}

	private void stopEthBind() {
		if (ethernetBindLib != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ethernetBindLib.stop();
				}
			}).start();

		}
	}


	// ======================================================

	private void initView() {

		// Types containing "z" or "g" get the Wi-Fi step title; all others get the send-voice
		// title.
		if (type.contains("z") == true || type.contains("g") == true) {
			setTitleString(getString(R.string.setp_2) + " "
					+ getString(R.string.add_device_wifi));
		} else {
			setTitleString(getString(R.string.setp_2) + " "
					+ getString(R.string.send_voice));
		}

		deviceImg = (ImageView) findViewById(R.id.deviceImg);
		phoneImg = (ImageView) findViewById(R.id.phoneImg);

		frameView = findViewById(R.id.frame);

		bindTipTxt = (TextView) findViewById(R.id.bindTipTxt);
		aginTxt = (TextView) findViewById(R.id.chongshiTxt);
		queryTxt = (TextView) findViewById(R.id.queryTxt);
		switchQrTxt = (TextView) findViewById(R.id.switchQrTxt);
		switchVoiceTxt = (TextView) findViewById(R.id.switchVoiceTxt);
		switchQrLL = findViewById(R.id.switchQrLL);
		switchVoiceLL = findViewById(R.id.switchVoiceLL);

		smartlink_device_img = (ImageView) findViewById(R.id.smartlink_device_img);
		smartlink_wifi_img = (ImageView) findViewById(R.id.smartlink_wifi_img);
		smartlink_progress = (ProgressBar) findViewById(R.id.progress);
		smartlink_fail_tv = (TextView) findViewById(R.id.smartlink_fail_tv);
		smartlink_retry_btn = (Button) findViewById(R.id.smartlink_retry_btn);
		img_ll = findViewById(R.id.img_ll);

		qrImgImageView = (ImageView) findViewById(R.id.bindDevice_qr_image);
		// The help link text is underlined through HTML and starts hidden.
		Spanned queryString = Html.fromHtml("<u>" + getString(R.string.bind_device_query) + "</u>");
		queryTxt.setText(queryString);
		queryTxt.setVisibility(View.INVISIBLE);

		bindTipTxt.setTextSize(FontSize.getFontSize(mContext, 20));
		aginTxt.setTextSize(FontSize.getFontSize(mContext, 16));
		switchVoiceTxt.setTextSize(FontSize.getFontSize(mContext, 15));
		switchQrTxt.setTextSize(FontSize.getFontSize(mContext, 15));
		queryTxt.setTextSize(FontSize.getFontSize(mContext, 15));

		imagV_play = (ImageView) findViewById(R.id.imagV_play);
		playSwStatusTxt = (TextView) findViewById(R.id.play_status_txt);

		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		mRoundProgressBar.setProgress(0);

		playSwStatusTxt.setTextSize(FontSize.getFontSize(mContext, 18));
		afl = (AnimationFrameLayout) findViewById(R.id.search_animation_wf_main);

		// All these views route to onClick, which tells them apart by id or by reference.
		smartlink_retry_btn.setOnClickListener(this);
		switchVoiceLL.setOnClickListener(this);
		switchQrLL.setOnClickListener(this);
		queryTxt.setOnClickListener(this);
		imagV_play.setOnClickListener(this);
		goToQr_ll.setOnClickListener(this);

		// setFillAfter keeps each image at the end position of its slide instead of jumping back.
		translationAnim01 = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_right_in);
		translationAnim01.setFillAfter(true);

		translationAnim02 = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_left_in);
		translationAnim02.setFillAfter(true);

		fadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		// Wired types only search and list devices; the rest choose between SmartLink and voice.
		if (type.contains("eth")) {
			setTitleString(getString(R.string.eth_device_search));
			initEthViewAndEvents();
		} else {
			// When either channel constant equals the fixed channel name, every type gets the
			// SmartLink view, because the inner test repeats the same checks; otherwise only type
			// "g1" gets SmartLink and all other types start in voice mode.
			if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
				isVoiceAndSmart = true;
				if (type.equals("g1") || "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
						|| "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
					frameView.setVisibility(View.VISIBLE);
					bindModeType = 2;
					initSmartLinkView();
				} else {
					initVoiceView();
				}
			} else {
				isVoiceAndSmart = true;
				if (type.equals("g1")) {
					frameView.setVisibility(View.VISIBLE);
					bindModeType = 2;
					initSmartLinkView();
				} else {
					initVoiceView();
				}
			}

			// The first matching substring wins in this order, so "j1" shows the q1 image and "j2"
			// the q2 image; a type with no match keeps the image from the layout.
			if (type.contains("i1"))
				smartlink_device_img.setImageResource(R.mipmap.c_i1_off);
			else if (type.contains("i2"))
				smartlink_device_img.setImageResource(R.mipmap.c_i2_off);
			else if (type.contains("q1"))
				smartlink_device_img.setImageResource(R.mipmap.c_q1_off);
			else if (type.contains("q2"))
				smartlink_device_img.setImageResource(R.mipmap.c_q2_off);
			else if (type.contains("j1"))
				smartlink_device_img.setImageResource(R.mipmap.c_q1_off);
			else if (type.contains("j2"))
				smartlink_device_img.setImageResource(R.mipmap.c_q2_off);
			else if (type.contains("z1"))
				smartlink_device_img.setImageResource(R.mipmap.c_z1_off);
			else if (type.contains("g1")) {
				smartlink_device_img.setImageResource(R.mipmap.terminal_wg_blue);
			} else if (type.contains("y1")) {
				smartlink_device_img.setImageResource(R.mipmap.c_y1_off);
			}

			// 如果是z1,g1,就用这个文字
			if (type.contains("z1") || type.contains("g1")) {
				switchVoiceTxt.setText(R.string.bind_device_switch_smarklink);
			}

			// The channel check runs last, so its image overrides the one chosen by type.
			if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
				smartlink_device_img.setImageResource(R.mipmap.c_camera);
			}
		}

		deviceImg.setImageResource(R.mipmap.bind_device);
	}

	/**
	 * Resets the screen to voice mode, starts the intro sequence and sets the audio signal
	 * parameters for the type.
	 */
	private void initVoiceView() {
		if (mediaPlayer01 != null && mediaPlayer01.isPlaying())
			mediaPlayer01.stop();

		isPlayVoice = false;
		bindTipTxt.setText(R.string.bind_voice_near);
		qrImgImageView.setVisibility(View.GONE);
		aginTxt.setVisibility(View.INVISIBLE);
		queryTxt.setVisibility(View.INVISIBLE);
		frameView.setVisibility(View.INVISIBLE);
		switchVoiceLL.setVisibility(View.INVISIBLE);
		switchQrLL.setVisibility(View.GONE);

		mRoundProgressBar.setVisibility(View.VISIBLE);
		imagV_play.setVisibility(View.VISIBLE);
		playSwStatusTxt.setVisibility(View.VISIBLE);
		img_ll.setVisibility(View.GONE);

		smartlink_progress.setVisibility(View.GONE);

		// For the fixed info name the tip sound and slide animations are skipped and the frame
		// shows after 60 ms; otherwise the chain runs 800 ms to the device slide, 1 s to the phone
		// slide and 6 s to the frame.
		if(ConfigInfo.getInfoName(mContext).equals("solrinor_Network")){//搜索中...
			handler.sendEmptyMessageDelayed(R.id.BIND_SHOW_BUTTON, 60);
		}else{
			if (ConfigInfo.isPlayTipVoice) {
				// Any earlier player is released before a new one is created, so only one tip clip
				// is held at a time.
				if (mediaPlayer01 != null)
					mediaPlayer01.release();
				mediaPlayer01 = MediaPlayer.create(mContext, R.raw.audio_close_to_camera);
				mediaPlayer01.start();
			}
			handler.sendEmptyMessageDelayed(R.id.BIND_START_ANIMATION_01, 800);
		}


		// The values go into static fields of AudioRegCommon, so they stay set after this screen;
		// types with "y" or "c1" use the 5125–5250 band with 50 ms, and all others use 6400–6600
		// with 100 ms.
		if (type.contains("y") || type.contains("c1")) {
			AudioRegCommon.SAMPLE_FREQ = 22050;
			AudioRegCommon.FREQ_BEGIN = 5125;
			AudioRegCommon.FREQ_END = 5250;
			AudioRegCommon.FREQ_GAP = 5000;
			AudioRegCommon.mDuration = 50;
			AudioRegCommon.space = 125;
			// Within that first group only FLY_Y_BITS differs: 5000 for "c1" and 32767 otherwise.
			if (type.contains("c1")) {
				AudioRegCommon.FLY_Y_BITS = 5000;
			} else {
				AudioRegCommon.FLY_Y_BITS = 32767;
			}
		} else {
			AudioRegCommon.SAMPLE_FREQ = 22050;
			AudioRegCommon.FREQ_BEGIN =  6400;
			AudioRegCommon.FREQ_END = 6600;
			AudioRegCommon.FREQ_GAP = 7000;
			AudioRegCommon.mDuration = 100;
			AudioRegCommon.space = 200;
			AudioRegCommon.FLY_Y_BITS =  32767;
		}
	}

	/**
	 * Puts the screen into SmartLink mode, restarts the Wi-Fi image loop and starts broadcasting
	 * together with the progress bar.
	 */
	private void initSmartLinkView() {

		isSmartStart = false;
		smartlink_progress.setProgress(0);
		switchVoiceLL.setVisibility(View.INVISIBLE);

		mRoundProgressBar.setVisibility(View.INVISIBLE);
		imagV_play.setVisibility(View.INVISIBLE);
		smartlink_fail_tv.setVisibility(View.GONE);
		smartlink_retry_btn.setVisibility(View.GONE);
		queryTxt.setVisibility(View.GONE);
		playSwStatusTxt.setVisibility(View.GONE);

		// Gateway types and types starting with "z" keep the switch button hidden but still in the
		// layout.
		if (type.contains("g1") || type.startsWith("z")) {
			switchQrLL.setVisibility(View.INVISIBLE);
		} else {
			switchQrLL.setVisibility(View.VISIBLE);
		}
		img_ll.setVisibility(View.VISIBLE);
		smartlink_progress.setVisibility(View.VISIBLE);
		aginTxt.setVisibility(View.GONE);

		if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
			switchQrTxt.setText(R.string.go_to_qr);
			smartlink_device_img.setImageResource(R.mipmap.c_camera);
		} else {
			switchQrTxt.setText(R.string.bind_device_switch_vocie);
		}

		if (type.contains("g1")) {
			bindTipTxt.setText(Html.fromHtml(getString(R.string.gateway_connect_wifi)));
		} else {
			bindTipTxt.setText(Html.fromHtml(getString(R.string.bind_device_connect_wifi)));
		}

		// Message 2 starts the image cycle 2 → 3 → 4 → 1 → 2 at 500 ms steps, which runs until
		// messages 1–4 are removed.
		handler.sendEmptyMessageDelayed(2, 100);

		broadcastSmartLink(0);
	}

	/**
	 * Each call builds a new sender from getUserinfo and resets smartlink_count; the first status
	 * poll follows in 3 s, and only act 0 starts the progress ticks after 1 s, so the play
	 * button's call with 1 runs without the bar.
	 */
	private void broadcastSmartLink(int act) {
		isSmartStart = true;
		smartlink_count = 0;
		mySmartLink = new MySmartLinkUDPSend(getUserinfo());
		mySmartLink.startSmartLink();
		handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 3000);
		if (act == 0) {
			handler.sendEmptyMessageDelayed(-5, 1000);//进入默认开始的调用
		}
	}

	/**
	 * Clears the image cycle and the progress ticks; for types containing y, i, q or c it also
	 * stops SmartConnection and sets mManualStop, which makes handleUiMessage return early. The
	 * queued status poll is left in place; stopSmarkLinkCheck removes it.
	 */
	private void stopSmartLink() {
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);

		handler.removeMessages(-5);//smartlink进度条
		isSmartStart = false;
		handler.removeMessages(-5);
		if (type.contains("y") || type.contains("i") || type.contains("q") || type.contains("c")) {
			SmartConnection.api.stop();
			mManualStop = true;
		}

		if (mySmartLink != null) {
			mySmartLink.stopSmartLink();
		}
	}

	/**
	 * Reuses the library's current config, or a new one when there is none, fills in the code,
	 * network and user, builds it, applies it and then starts the search with this screen and the
	 * callback.
	 */
	private void startSmartConfiguration(String uid, String code, String ssid,
			String password, String user,
			SmartConnection.SmartConnectionCallback callback) {
		SmartConfig smartConfig = SmartConnection.api.getConfig();
		if (smartConfig == null) {
			smartConfig = new SmartConfig();
		}
		smartConfig.code = code;
		smartConfig.ssid = ssid;
		smartConfig.ssid = ssid;
		
		smartConfig.pwd = password;
		smartConfig.usr = user;
		smartConfig.build();
		SmartConnection.api.config(smartConfig);
		SmartConnection.api.start(this, uid, SMART_CONFIG_TIMEOUT, callback);
	}

	@Override
	public void onSmartConnnectionMatched(final String p2pUid, final boolean completed, final long costInMillSec) {
		// The list is locked while a uid is added, and a uid is added only once, so repeated
		// matches of one device do not duplicate it.
		synchronized (mLocalUids) {
			if (!mLocalUids.contains(p2pUid)) {
				mLocalUids.add(p2pUid);
			}
			mUiHandler.sendEmptyMessage(0);
		}
		//介质进入匹配成功
		if (completed) {
			// Once the match is complete the search is stopped and a toast is shown through a
			// handler on the main looper.
			SmartConnection.api.stop();
			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Toast.makeText(getBaseContext(),
							String.format("\ufffd\ufffd\ufffd\ufffdWiFi\ufffd\u0279\ufffd(%s): %d", p2pUid, costInMillSec),
							Toast.LENGTH_SHORT).show();
				}
			}.sendEmptyMessage(0);
		}
	}

	@Override
	public void onSmartConnnectionTimeout(String mac) {
		// runOnUiThread lets the toast be shown whichever thread makes the callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getBaseContext(), "\ufffd\ufffd\ufffd\ufffdWiFi\ufffd\ufffd\u02b1, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Holds the activity through a WeakReference on the main looper, so a queued message does not
	 * keep a closed screen alive, and it drops messages once the screen is finishing.
	 */
	private static class UiHandler extends Handler {
		private WeakReference<BindDeviceNewActivity> mWeakAct;

		UiHandler(BindDeviceNewActivity act) {
			super(Looper.getMainLooper());
			mWeakAct = new WeakReference<>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWeakAct != null) {
				BindDeviceNewActivity act = mWeakAct.get();
				if (act != null && !act.isFinishing()) {
					act.handleUiMessage(msg);
				}
			}
		}
	}

	private UiHandler mUiHandler;
	private LinkedList<String> mLocalUids;
	private boolean mManualStop = false;

	/**
	 * Returns early after a manual SmartLink stop; otherwise it builds one line per known uid,
	 * marked "matched" when it equals mP2PUid and "found" otherwise, each stamped with the current
	 * time in RFC 2445 form.
	 */
	void handleUiMessage(Message msg) {
		if (mManualStop) {
			return;
		}

		synchronized (mLocalUids) {
			StringBuilder sb = new StringBuilder();
			for (String uid : mLocalUids) {
				Time time = new Time();
				time.setToNow();
				if (uid.equals(mP2PUid)) {
					sb.append(uid);
					sb.append(": matched @");
					sb.append(time.format2445());
					sb.append("\n");
				} else {
					sb.append(uid);
					sb.append(": found @");
					sb.append(time.format2445());
					sb.append("\n");
				}
			}
		}
	}


	/**
	 * Switches to the failure state: the image cycle stops, and the fail text and retry button
	 * appear, the button leading back to initSmartLinkView.
	 */
	private void resetSmartkLinkView() {
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);
		smartlink_wifi_img.setImageResource(R.mipmap.failure_wifi_blank);
		smartlink_progress.setVisibility(View.GONE);
		smartlink_fail_tv.setVisibility(View.VISIBLE);
		smartlink_retry_btn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View btn) {
		super.onClick(btn);
		if (btn.getId() == R.id.imagV_play) {
			// Playing needs isPlay false and progress 0, so a second press while the signal or its
			// progress timer runs does not start another OutAudio thread.
			if (!isPlay && progress == 0) {
				isPlayVoice = true;
				startPlayVoice();
				play_click_count++;

				// The first press also starts SmartLink without the progress bar and hides the QR
				// switch, so both methods run together.
				if(isVoiceAndSmart){
					if(!isSmartStart){
						broadcastSmartLink(1);
						switchQrLL.setVisibility(View.GONE);
					}
				}

			}
		}

		if (btn == goToQr_ll) {
			Bundle data = new Bundle();
			data.putString("type", type);
			data.putString("name", netName);
			data.putString("pass", netPassWord);
			data.putString("timeZone", timeZoneId);
			readyGo(QrBindActivity.class, data);
		}

		if (btn == switchVoiceLL) {

			// Voice and SmartLink are both stopped before any restart, so no old thread or queued
			// message survives the switch.
			stopSendVoice();
			if(isVoiceAndSmart)
				stopSmartLink();

			// SmartLink mode restarts only for the fixed info name or for types containing "y";
			// other types stay stopped.
			if(ConfigInfo.getInfoName(mContext).equals("solrinor_Network")){
				initSmartLinkView();
				bindModeType = 2;
			}else {
				if (type.contains("y")) {
					initSmartLinkView();
					bindModeType = 2;
				}
			}
		}

		if (btn == switchQrLL) {

			// Outside the matching channels this button goes back to voice mode and stops the QR
			// and SmartLink work; for the matching channels it opens the QR screen with the same
			// extras and closes this one.
			if (!"NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
					&& !"NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
				initVoiceView();
				bindModeType = 0;
				stopQrBindCheck();
				stopSmartLink();
			} else {
				Bundle data = new Bundle();
				data.putString("type", type);
				data.putString("name", netName);
				data.putString("pass", netPassWord);
				data.putString("timeZone", timeZoneId);
				readyGo(QrBindActivity.class, data);

				finish();
			}

		}

		// Matching channels open the local help screen; others open the bind help page in a web
		// view titled with the link text.
		if (btn == queryTxt) {
			if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
					|| "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
				Intent intent = new Intent();
				intent.setClass(mContext, HelpActivity.class);
				startActivity(intent);
			} else {
				String bindWeb = getResources().getString(R.string.bind_web);
				try {
					Intent i = new Intent();
					i.setClass(mContext, WebViewActivity.class);
					Bundle bd = new Bundle();
					bd.putString("title", queryTxt.getText().toString());
					bd.putString("url", bindWeb);
					i.putExtras(bd);
					startActivity(i);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		// Retry runs the whole SmartLink setup again with the same smartCode.
		if (btn == smartlink_retry_btn) {
			initSmartLinkView();
		}
	}

	/**
	 * @param length
	 *            长度
	 * @return 生产的包含字母数字的字符串
	 */
	private String getCharAndNumr(int length) {
		// Each position is a letter or a digit with equal odds: 97 is 'a', so letters run 'a'..'z'
		// and digits '0'..'9'; a length of 6 can give, for example, "k3x90b".
		String val = "";
		Random random = new SecureRandom();
		for (int i = 0; i < length; i++) {
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";

			if ("char".equalsIgnoreCase(charOrNum)) {
				int choice = 97;
				val += (char) (choice + random.nextInt(26));
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				val += String.valueOf(random.nextInt(10));
			}
		}

		return val;
	}

	/**
	 * Builds the SmartLink payload: Wi-Fi name, password and bind code separated by 0x01.
	 */
	private String getUserinfo() {
		// With name "home", password "pw" and code "a1b2c3", the result is home, 0x01, pw, 0x01,
		// then "a1b2c31", because "1" is appended right after the code; an empty password leaves
		// the two 0x01 characters next to each other.
		String userInfo = null;
		char AB_CHAR = 1; // 0x01
		userInfo = netName + AB_CHAR + netPassWord + AB_CHAR
				+ smartCode + "1";
		return userInfo;
	}

	/**
	 * Starts playing the signal on its own thread and begins the voice status poll right away,
	 * before the playback ends.
	 */
	private void startPlayVoice() {
		if (mediaPlayer01 != null && mediaPlayer01.isPlaying())
			mediaPlayer01.stop();
		bindTipTxt.setText(R.string.bind_device_send_voice);
		aginTxt.setVisibility(View.GONE);
		playSwStatusTxt
				.setText(getString(R.string.bind_play_sw_status_playings));

		isPlay = true;
		// OutAudio receives 1 when the password is null or empty and 0 otherwise.
		boolean havewd = TextUtils.isEmpty(netPassWord);
		outAudio = new OutAudio(netName, netPassWord, havewd ? 1 : 0,
				provingNumber, handler, 6);
		if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
				|| "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
			outAudio.setNumber(5);
		}else {
			outAudio.setNumber(3);
		}

		playVoiceThread = new Thread(outAudio);
		playVoiceThread.start();
		startVoiceBindCheck();
	}

	/**
	 * Resets the voice progress and animation and sets the texts for after a playback; it also
	 * runs from onPause while in voice mode.
	 */
	private void voicePlayEnd() {
		progress = 0;
		if (afl != null) {//播放声波动画
			afl.stopAnimation();
		}
		if (mRoundProgressBar != null) {//进度条
			mRoundProgressBar.setProgress(0);
		}
		aginTxt.setText(R.string.bind_device_send_vocie_again);
		playSwStatusTxt
				.setText(getString(R.string.bind_play_sw_status_press));

		if (isPlayVoice) {
			if (type.contains("g1")) {
				switchVoiceLL.setVisibility(View.VISIBLE);
			}
			bindTipTxt.setText(Html.fromHtml(getString(R.string.bind_device_send_vocie_end)));
			aginTxt.setVisibility(View.VISIBLE);
			queryTxt.setVisibility(View.INVISIBLE);
			// For the first channel constant, a link to the QR screen appears after the second
			// press of play.
			if (play_click_count >= 2) {
				if("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)){
					goToQr_ll.setVisibility(View.VISIBLE);
				}
			}
		} else {
			bindTipTxt.setText(Html
					.fromHtml(getString(R.string.bind_device_send_voice_connect_wifi)));
		}
		
		if (type.equals("T1")) {
			switchVoiceTxt.setText(R.string.bind_device_switch_smarklink);
		}

		if (vociePlayTask != null) {
			vociePlayTask.cancel();
		}
	}

	private void startVoiceBindCheck() {
		checkVoiceBindStatus();
	}

	private void startSmarkLinkCheck() {
		smartLinkOrEthBindStatus();
	}

	/**
	 * Only the queued poll is removed; an answer to a request already under way can still post the
	 * next poll.
	 */
	private void stopVoiceBindCheck() {
		handler.removeMessages(R.id.BINDVOICE_WAIT);
	}

	private void stopSmarkLinkCheck() {
		handler.removeMessages(R.id.BINDSMARTLINK_WAIT);
	}

	/**
	 * Interrupts the QR polling thread if there is one and removes its queued retry message.
	 */
	private void stopQrBindCheck() {
		if (bindQRThread != null) {
			bindQRThread.interrupt();
			bindQRThread = null;
		}
		handler.removeMessages(R.id.BIND_WAIT);
	}

	/**
	 * Stops all voice work: progress messages, the poll, the timer, the sound-wave animation, the
	 * player thread, OutAudio and the tip clip, and leaves isPlay false and progress 0 so play can
	 * be pressed again.
	 */
	private void stopSendVoice() {
		handler.removeMessages(R.id.PLAYVOICE_PROGRESS_START);
		handler.removeMessages(R.id.PLAYVOICE_START);
		progress = 0;
		stopVoiceBindCheck();
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		playSwStatusTxt
				.setText(getString(R.string.bind_play_sw_status_press));
		mRoundProgressBar.setProgress(0);
		afl.stopAnimation();
		handler.removeMessages(R.id.BIND_WAIT);
		if (playVoiceThread != null)
			playVoiceThread.interrupt();
		if (outAudio != null) {
			outAudio.stopPlay();
			outAudio.interrupt();
		}
		isPlay = false;

		if (mediaPlayer01 != null && mediaPlayer01.isPlaying())
			mediaPlayer01.stop();

	}

	@Override
	protected void onPause() {
		super.onPause();
		stopSendVoice();
		// Only voice mode resets its texts when the screen leaves the front.
		if (bindModeType == 0)
			voicePlayEnd();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Gives back the music volume captured at start-up and lets the screen turn off again.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
				AudioManager.FLAG_SHOW_UI
						| AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	@Override
	protected void onResume() {
		// Any progress timer left from before the pause is cancelled, so the voice screen comes
		// back idle.
		super.onResume();
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		isPlay = false;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Sets the music stream to 80% of its maximum, truncated to an integer; with a maximum of
		// 15 that is 12.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) (maxVolume * 0.8), AudioManager.FLAG_SHOW_UI
						| AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		if (mRoundProgressBar != null) {
			mRoundProgressBar.setProgress(0);
		}

		if (afl != null) {
			afl.stopAnimation();
		}

	}

	/**
	 * Asks the server about the voice bind keyed by provingNumber as text; the answer arrives in
	 * requestSuccess or requestFail.
	 */
	private void checkVoiceBindStatus() {
		ithkBindManager.checkVoiceBindStatus(provingNumber + "", nickName,
				timeZoneId);
	}

	/**
	 * One poll serves both SmartLink and Ethernet binding, keyed by smartCode and sent with the
	 * type.
	 */
	private void smartLinkOrEthBindStatus() {
		ithkBindManager.smartLinkOrEthBindStatus(smartCode ,nickName, timeZoneId,type);
	}

	@Override
	protected boolean needsBindEventBus() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// The player is released and cleared first; then every poll, SmartLink, queued animation
		// and voice task is stopped, SmartConnection is stopped and released for every type, and
		// the Ethernet library is stopped on its own thread.
		super.onDestroy();
		if (mediaPlayer01 != null && mediaPlayer01.isPlaying())
			mediaPlayer01.stop();
		if (mediaPlayer01 != null) {
			mediaPlayer01.release();
			mediaPlayer01 = null;
		}

		stopVoiceBindCheck();
		stopQrBindCheck();
		stopSmartLink();
		stopSmarkLinkCheck();

		// 销毁下 smatlink
		SmartConnection.api.stop();
		SmartConnection.api.release();

		handler.removeMessages(R.id.BIND_START_ANIMATION_01);
		handler.removeMessages(R.id.BIND_START_ANIMATION_02);
		handler.removeMessages(R.id.BIND_SHOW_BUTTON);
		stopSendVoice();

		stopEthBind();
	}

	/**
	 * Created without a Looper, so it uses the looper of the thread that builds the activity, and
	 * all its cases touch views on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each tick moves the bar one step, 100 steps in all: at 600 ms that is about 60 s,
			// and for types containing "y" at 1800 ms about 180 s, after which SmartLink stops and
			// the failure view shows.
			case -5://smartlink 进度条
				if (smartlink_count < 100) {
					smartlink_progress.setProgress(smartlink_count++);
					if(type.contains("y")){
						handler.sendEmptyMessageDelayed(-5, 1800);

					}else {
						handler.sendEmptyMessageDelayed(-5, 600);
					}
				} else {
					stopSmartLink();
					resetSmartkLinkView();
				}
				break;
			case R.id.BINDSMARTLINK_WAIT:
				startSmarkLinkCheck();
				break;
			case R.id.BINDVOICE_WAIT:
				startVoiceBindCheck();
				break;
			case R.id.BIND_BINDED:
				showBindedDialog();
				break;
			// These four cases pass the Wi-Fi image round in a loop, 500 ms per frame, until
			// stopSmartLink or resetSmartkLinkView removes them.
			case 1://smart 启动无限循环
				smartlink_wifi_img.setImageResource(R.mipmap.connect_wifi1_blank);
				handler.sendEmptyMessageDelayed(2, 500);
				break;
			case 2:
				smartlink_wifi_img.setImageResource(R.mipmap.connect_wifi2_blank);
				handler.sendEmptyMessageDelayed(3, 500);
				break;
			case 3:
				smartlink_wifi_img.setImageResource(R.mipmap.connect_wifi3_blank);
				handler.sendEmptyMessageDelayed(4, 500);
				break;
			case 4:
				smartlink_wifi_img.setImageResource(R.mipmap.connect_wifi4_blank);
				handler.sendEmptyMessageDelayed(1, 500);
				break;
			// Network failures show a notice and retry 3 s later: -1 retries the voice poll, -2
			// the QR check and -3 the SmartLink poll.
			case -1:
				Toast.makeText(BindDeviceNewActivity.this.mContext, R.string.network_anomalies, 0).show();
				handler.sendEmptyMessageDelayed(R.id.BINDVOICE_WAIT, 3000);
				break;
			case -2:
				Toast.makeText(BindDeviceNewActivity.this.mContext, R.string.network_anomalies, 0).show();
				handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 3000);
				break;
			case -3:
				Toast.makeText(BindDeviceNewActivity.this.mContext, R.string.network_anomalies, 0).show();
				handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 3000);
				break;
			// A new bind and a repeated bind both open the success screen with the codes and mode,
			// store the Wi-Fi name and password in shared preferences, and then call
			// BaseAppManager.exit().
			case R.id.BIND_OK:
			case R.id.BIND_REPEAT:
				Intent intent = new Intent();
				intent.setClass(BindDeviceNewActivity.this.mContext, BindSucceedActivity.class);
				Bundle bundle = new Bundle();
				// bindMode is passed as text, "0" for voice or "2" for SmartLink.
				bundle.putString("bindMode", (new StringBuilder()).append(BindDeviceNewActivity.this.bindModeType).toString());
				bundle.putString("type", type);
				bundle.putString("uid", uid);
				bundle.putString("provingNumber", "" + provingNumber);
				bundle.putString("timeZoneId", timeZoneId);
				bundle.putString("smartCode", smartCode);
				intent.putExtras(bundle);
				readyGoForResult(BindSucceedActivity.class,0,bundle);
				SpUtil.putShareData("wifiName", netName);
				SpUtil.putShareData("wifiPass", netPassWord);
				BaseAppManager.getInstance().exit();
				break;
			// Ends the intro: the tip clip for sending plays unless the fixed info name is set,
			// the slide images are hidden, and the frame and tip text fade in.
			case R.id.BIND_SHOW_BUTTON://搜索中... 动画
				if(!ConfigInfo.getInfoName(BindDeviceNewActivity.this.mContext).equals("solrinor_Network")
						&& ConfigInfo.isPlayTipVoice){
					if (mediaPlayer01 != null)
						mediaPlayer01.release();
					mediaPlayer01 = MediaPlayer.create(mContext, R.raw.audio_send_sound_wave);
					mediaPlayer01.start();
				}
				phoneImg.clearAnimation();
				deviceImg.clearAnimation();
				phoneImg.setVisibility(View.GONE);
				deviceImg.setVisibility(View.GONE);

				bindTipTxt.setText(Html
						.fromHtml(getString(R.string.bind_device_send_voice_connect_wifi)));
				bindTipTxt.startAnimation(fadeInAnim);
				frameView.setVisibility(View.VISIBLE);
				frameView.startAnimation(fadeInAnim);

				if (type.contains("g1")) {
					switchVoiceLL.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.BIND_START_ANIMATION_01://搜索中... 动画
				deviceImg.setVisibility(View.VISIBLE);
				deviceImg.startAnimation(translationAnim01);
				handler.sendEmptyMessageDelayed(R.id.BIND_START_ANIMATION_02,
						1000);
				break;
			case R.id.BIND_START_ANIMATION_02:
				phoneImg.setVisibility(View.VISIBLE);
				phoneImg.startAnimation(translationAnim02);
				handler.sendEmptyMessageDelayed(R.id.BIND_SHOW_BUTTON, 6000);
				break;
			// arg1 carries the 1..101 count from MyTimerTask, which the round bar shows directly.
			case R.id.PLAYVOICE_PROGRESS_START:

				int pro = msg.arg1;
				mRoundProgressBar.setProgress(pro);
				break;
			// The period is total / 100, so 101 ticks span about the whole playback; for example a
			// total of 20000 gives 200 ms and about 20 s.
			case R.id.PLAYVOICE_PROGRESS:
				int total = msg.arg2;
				if (total > 0) {
					delayed = total / 100;
					if (vociePlayTask != null) {
						vociePlayTask.cancel();
					}
					vociePlayTask = new MyTimerTask();
					timer = new Timer();
					timer.schedule(vociePlayTask, 0, delayed);
				}
				break;
			// Two-phase end: the first STOP after playing restarts the bar as a "connecting" wait
			// (at the same period for matching channels, at 600 ms or about 60 s for others), and
			// the STOP after that wait, with isPlay false, calls voicePlayEnd.
			case R.id.PLAYVOICE_PROGRESS_STOP:
				if (("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub"
						.equals(ConfigInfo.CHANNEL_CHEKOH)) && isPlay) {
					isPlay = false;
					progress = 0;
					if (timer != null) {
						timer.cancel();
						timer.purge();
					}
					if (vociePlayTask != null) {
						vociePlayTask.cancel();
					}
					bindTipTxt.setText(R.string.connecting);
					playSwStatusTxt.setText(R.string.connecting);
					vociePlayTask = new MyTimerTask();
					timer = new Timer();
					timer.schedule(vociePlayTask, 0, delayed);
				} else {
					if (isPlay) {
						isPlay = false;
						progress = 0;
						if (timer != null) {
							timer.cancel();
							timer.purge();
						}
						if (vociePlayTask != null) {
							vociePlayTask.cancel();
						}
						bindTipTxt.setText(R.string.connecting);
						playSwStatusTxt.setText(R.string.connecting);

						vociePlayTask = new MyTimerTask();
						timer = new Timer();
						timer.schedule(vociePlayTask, 0, 600);

					} else {// play end
						isPlay = false;
						queryTxt.setVisibility(View.INVISIBLE);
						if (timer != null) {
							timer.cancel();
							timer.purge();
						}
						voicePlayEnd();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void requestSuccess(String contents, String jsonContent,
			int requestCode, Object more) {
		CustomProgress.closeprogress();
		
		// Both polls share one answer scheme: OK or REPEAT leads to success, WAIT polls again
		// after 3 s, BINDED shows the admin dialog, and OUTMAX and any other text post their own
		// result messages.
		if (requestCode == RequestType.CHECK_BIND_VOICE.code) {
			if (contents.trim().equalsIgnoreCase("OK")) {
				handler.sendEmptyMessage(R.id.BIND_OK);
			} else if (contents.trim().equalsIgnoreCase("WAIT")) {
				handler.sendEmptyMessageDelayed(R.id.BINDVOICE_WAIT, 3000);
			} else if (contents.trim().equalsIgnoreCase("BINDED")) {
				// BINDED answers carry JSON whose info holds the first user's phone number, stored
				// for the dialog before it is shown.
				SolrinorJsonBean userBean = JSON.parseObject(jsonContent,
						SolrinorJsonBean.class);
				infoBean.setAmdinPhoneNumber(userBean.getInfo().getInitUser());
				handler.sendEmptyMessage(R.id.BIND_BINDED);
				Log.i(TAG, "管理者手机号码" + userBean.getInfo().getInitUser());
			} else if (contents.trim().equalsIgnoreCase("REPEAT")) {
				handler.sendEmptyMessage(R.id.BIND_REPEAT);
			} else if (contents.equalsIgnoreCase("OUTMAX")) {
				handler.sendEmptyMessage(R.id.BIND_OUTMAX);
			} else {
				handler.sendEmptyMessage(R.id.BIND_FAIL);
			}

		} else if (requestCode == RequestType.CHECK_SMART_BIND.code) {
			if (contents.trim().equalsIgnoreCase("OK")) {
				handler.sendEmptyMessage(R.id.BIND_OK);
			} else if (contents.trim().equalsIgnoreCase("WAIT")) {
				handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 3000);
			} else if (contents.trim().equalsIgnoreCase("BINDED")) {
				SolrinorJsonBean userBean = JSON.parseObject(jsonContent,
						SolrinorJsonBean.class);
				infoBean.setAmdinPhoneNumber(userBean.getInfo().getInitUser());
				handler.sendEmptyMessage(R.id.BIND_BINDED);
				Log.i(TAG, "管理者手机号码" + userBean.getInfo().getInitUser());
			} else if (contents.trim().equalsIgnoreCase("REPEAT")) {
				handler.sendEmptyMessage(R.id.BIND_REPEAT);
			} else if (contents.trim().equalsIgnoreCase("OUTMAX")) {
				handler.sendEmptyMessage(R.id.BIND_OUTMAX);
			} else {
				handler.sendEmptyMessage(R.id.BIND_FAIL);
			}

		}

	}

	/**
	 * A failed status poll shows the network notice and is retried after 3 s.
	 */
	@Override
	public void requestFail(int errorCode, String failMsg, int requestCode) {
		CustomProgress.closeprogress();
		if (isFinishing()) return;
		if (requestCode == RequestType.CHECK_BIND_VOICE.code) {
			handler.sendEmptyMessage(-1);
		} else if (requestCode == RequestType.CHECK_SMART_BIND.code) {
			handler.sendEmptyMessage(-3);
		}
	}

	/**
	 * The already-bound dialog cannot be dismissed by back or outside taps; it sits at the bottom
	 * at full width and leaves only through its button, which also calls exit().
	 */
	private void initBindedDialog() {
		bindedDialog = new CustomDialog(mContext, R.style.MyDialog,
				R.layout.dialog_binded_layout);
		bindedDialog.setCancelable(false);

		Window window = bindedDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.up_down_animation); // 添加动画
		initBindedDialogView(window);
	}

	/**
	 * Looks up the dialog's title and button once; the title text is filled each time the dialog
	 * is shown.
	 */
	private void initBindedDialogView(Window window) {
		tip_tv = (TextView) window.findViewById(R.id.dialog_title_tv);
		ok_btn = (Button) window.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bindedDialog.dismiss();
				BaseAppManager.getInstance().exit();
			}
		});
	}
	/**
	 * Shows the dialog only if it is not already showing and the screen is not finishing, then
	 * formats the stored admin phone number into its text.
	 */
	private void showBindedDialog() {
		if (bindedDialog != null && !bindedDialog.isShowing() && !isFinishing()) {
			try {
				bindedDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (tip_tv != null) {
			String content = getString(R.string.bind_binded_camera,
					infoBean.getAdminPhoneNumber());
			tip_tv.setText(content);
		}
	}
	/**
	 * Counts the SmartLink progress ticks from 0 to 100; broadcastSmartLink resets it to 0.
	 */
	private int smartlink_count = 0;
	/**
	 * Grows by one on each Ethernet search round and is never reset on this screen.
	 */
	private int eth_count = 0;
	/**
	 * Runs on the Timer thread: calls with progress 0..100 raise it and post values 1..101, the
	 * call at 101 raises it to 102 and posts STOP once, and later calls do nothing until progress
	 * is reset to 0.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			if (progress > 101) {
				return;
			}
			if (progress <= 100) {
				progress++;
				Message msg = handler.obtainMessage();
				msg.arg1 = progress;
				msg.what = R.id.PLAYVOICE_PROGRESS_START;
				handler.sendMessage(msg);
			} else {
				progress++;// 多加了一次的循环

				handler.sendEmptyMessage(R.id.PLAYVOICE_PROGRESS_STOP);
			}
		}
	}

	/**
	 * No loading view is wrapped for this screen.
	 */
	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void hasEventComming(EventCenter eventCenter) {

	}
}
