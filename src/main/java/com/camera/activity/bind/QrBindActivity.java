/*
 * Runs the QR step of binding a camera. It encodes the Wi-Fi name, the password and a random check
 * number as JSON in an on-screen QR code. It also broadcasts the name, the password and a
 * six-character code through MySmartLinkUDPSend. Polls to ITHKBindManager for both codes come back
 * through requestSuccess or requestFail, which post what values to one Handler. That Handler
 * re-polls, navigates, shows toasts or shows the already-bound dialog. Checks of ConfigInfo
 * channels choose between a manual next button and automatic success handling, and onDestroy sets
 * isExit so that queued messages are ignored.
 */
package com.camera.activity.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.activity.camera.BindDeviceNewActivity;
import com.camera.activity.camera.BindSucceedActivity;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.log.Log;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.TLog;
import com.camera.utils.ViewDataUtils;
import com.camera.widgets.CustomDialog;
import com.camera.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKBindManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.smartLink.MySmartLinkUDPSend;
import com.solrinor.utils.SpUtil;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class QrBindActivity extends BaseActivity implements ITHKRequestListener {
	private String TAG = QrBindActivity.class.getSimpleName();
	private Context mContext;
	private ITHKBindManager ithkBindManager;
	private String netName = "", netPassWord = "";
	/**
	 * Set at construction. With min 0 and max 32767, nextInt(32767) gives 0..32766, and the modulo
	 * by 32768 leaves that unchanged. The number goes into the QR as "c" and is polled by
	 * checkBind.
	 */
	private int provingNumber = getRandom(0, 32767);
	private MediaPlayer mediaPlayer01;//提示语音播放
	private ImageView qr_img;
	private String uid;
	private String nickName;
	private String timeZone;
	@BindView(R.id.tip1_tv) TextView tip1_tv;
	@BindView(R.id.tip2_tv) TextView tip2_tv;
	@BindView(R.id.tip_cb) CheckBox tip_cb;
	@BindView(R.id.next_btn) Button next_btn;
	@BindView(R.id.check_tv) TextView check_tv;
	private Button ok_btn;
	private String timeZoneId;
	private CustomDialog bindedDialog;
	private MySmartLinkUDPSend mySmartLink;
	private String smartCode;
	@BindView(R.id.qr_tip_img) ImageView qr_tip_img;
	private String type;
	private View goToSmart_ll;
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_qr_bind;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		uid = BaseApplication.getInstance().getUserId_2();
		netName = extras.getString("name");
		netPassWord = extras.getString("pass");
		type = extras.getString("type");
		timeZone = extras.getString("timeZone");
		// timeZoneId reads the same "timeZone" extra as timeZone.
		timeZoneId = extras.getString("timeZone");
		nickName = getString(R.string.camere_default_name);
		mContext = this;
		// getUserinfo later puts this code into the broadcast payload, and smartLinkBindStatus
		// polls with it, so both sides use the same six characters.
		smartCode = getCharAndNumr(6);
	}

	private int getRandom(int min, int max) {
		SecureRandom random = new SecureRandom();
		// Returns random.nextInt(max) reduced modulo the range size, then shifted by min. It is
		// only called here with 0 and 32767.
		return random.nextInt(max) % (max - min + 1) + min;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
		ithkBindManager = new ITHKBindManager(mContext);
		ithkBindManager.setIthkRequestListener(this);

		BaseAppManager.getInstance().addActivity(this);
		// When any of the four channel constants equals "NetSee-Pub", a tip image is loaded and
		// the title has no step prefix.
		if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
			RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(mContext).load(R.mipmap.scan_set5).apply(options).into(qr_tip_img);
			setTitleString(getString(R.string.terminal_add_qr));
		} else {
			setTitleString(getString(R.string.setp_2) + " " + getString(R.string.terminal_add_qr));
		}
		handler.sendEmptyMessageDelayed(9, 500);
		qr_img = (ImageView) findViewById(R.id.qr_img);
		goToSmart_ll = findViewById(R.id.goToSmart_ll);
		// This link stays hidden until the message-10 countdown ends. A tap forwards the same
		// network extras to BindDeviceNewActivity and finishes this screen.
		goToSmart_ll.setOnClickListener((view)->{
			final Intent intent = new Intent();
			intent.setClass(mContext, BindDeviceNewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			bundle.putString("timeZone", timeZone);
			bundle.putString("name", netName);
			bundle.putString("pass", netPassWord);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		});
		// The hand-built string is only a fallback. When the JSONObject puts succeed, its properly
		// escaped output replaces it.
		String qrName = "{\"p\":\"" + netPassWord + "\",\"s\":\"" + netName + "\",\"c\":\"" + provingNumber + "\"}";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("p", netPassWord);
			jsonObject.put("s", netName);
			jsonObject.put("c", "" + provingNumber);
			qrName = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bitmap mBitmap = null;
		try {
			// The QR side is 260 dp converted to pixels for the current display. On
			// WriterException, mBitmap stays null and the image view gets null.
			mBitmap = EncodingHandler.createQRCode(qrName, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics()));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		qr_img.setImageBitmap(mBitmap);
		// Schedules a BIND_WAIT poll after one second. checkBind at the end of this method also
		// polls right away.
		handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 1000);

		initBindedDialog();

		// On those channels, the user must tick tip_cb to enable next_btn. Elsewhere those
		// controls are hidden and a countdown starts instead.
		if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) | "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
			tip1_tv.setText(getString(R.string.scan_qr));
			tip2_tv.setText(getString(R.string.distance_qr));

			check_tv.setOnClickListener(v -> readyGo(TipActivity.class));

			tip_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if (isChecked) {
						ViewDataUtils.setButtonClickableStyle(mContext, next_btn, true);
					} else {
						ViewDataUtils.setButtonClickableStyle(mContext, next_btn, false);
					}
				}
			});

			// Passes both codes, uid, nickname and time zone on. It saves the Wi-Fi name and
			// password, stops the broadcast and calls the manager's exit.
			next_btn.setOnClickListener(v -> {
				Bundle bundle = new Bundle();
				bundle.putString("type", "q2");
				bundle.putString("uid", uid);
				bundle.putString("provingNumber", "" + provingNumber);
				bundle.putString("nickName", nickName);
				bundle.putString("timeZoneId", timeZoneId);
				bundle.putString("smartCode", smartCode);
				if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
					readyGo(BeingConfigActivity.class, bundle);
				} else {
					readyGo(BindSucceedActivity.class, bundle);
				}
				SpUtil.putShareData("wifiName", netName);
				SpUtil.putShareData("wifiPass", netPassWord);
				finish();
				stopSmartLink();
				BaseAppManager.getInstance().exit();
			});
		} else {
			tip1_tv.setVisibility(View.GONE);
			check_tv.setVisibility(View.GONE);
			tip_cb.setVisibility(View.GONE);
			next_btn.setVisibility(View.GONE);

			// Message 10 counts timeout down by one each second. After 120 decrements, the next
			// tick shows goToSmart_ll, about 121 seconds after setup.
			handler.sendEmptyMessageDelayed(10, 1000);
		}

		next_btn.setClickable(false);
		initSmartBind();
		checkBind();
	}

	private void initSmartBind(){
		// The broadcast starts after 15 s through message 5, and the first smart-link status poll
		// runs after 5 s.
		handler.sendEmptyMessageDelayed(5, 15 * 1000);
		mySmartLink = new MySmartLinkUDPSend(getUserinfo());
		handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 5 * 1000);
	}

	private void smartLinkBindStatus() {
		ithkBindManager.smartLinkOrEthBindStatus("" + smartCode, nickName, timeZoneId, "camera");
	}

	/**
	 * The payload is the name, char 1, the password, char 1, smartCode and then char 49. For
	 * example, "home", "pw" and "a1b2c3" give home, char 1, pw, char 1, a1b2c3, char 49. Only the
	 * name is logged.
	 */
	private String getUserinfo() {
		String userinfo = "";
		userinfo += netName;
		userinfo += (char) 1;
		userinfo += netPassWord;
		userinfo += (char) 1;
		userinfo += smartCode;
		userinfo += (char) 49;
		TLog.i("声波信息—>" + netName);
		return userinfo;
	}

	/**
	 * Each position is a coin flip between a lowercase letter (97 plus 0..25) and a digit 0..9, so
	 * getCharAndNumr(6) could return "k3v9q0".
	 */
	private String getCharAndNumr(int length) {
		String val = "";
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < length; i++) {
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; //输出字母还是数字
			if ("char".equalsIgnoreCase(charOrNum)) //字符串
			{
				int choice = 97; //小写字母
				val += (char) (choice + random.nextInt(26));
			} else if ("num".equalsIgnoreCase(charOrNum)) //数字
			{
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	private void checkBind() {
		ithkBindManager.checkBind("" + provingNumber, nickName, timeZoneId);
	}

	@Override
	public void requestFail(int code, String failMsg, int requestCode) {
		if (requestCode == RequestType.CHECK_BIND_QR.code) {
			handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 2000 + 1000);
		} else if (requestCode == RequestType.CHECK_SMART_BIND.code) {
			handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 2000 + 1000);
		}
	}

	@Override
	public void requestSuccess(String status, String data, int requestCode, Object paramObj) {// requestCode是请求类型
		// Status is trimmed and compared ignoring case. OK posts BIND_OK, WAIT re-polls after 3 s,
		// BINDED parses data for initUser, REPEAT and OUTMAX post their own messages, and anything
		// else posts BIND_FAIL.
		if (requestCode == RequestType.CHECK_BIND_QR.code) {
			if (status.trim().equalsIgnoreCase("OK")) {
				handler.sendEmptyMessage(R.id.BIND_OK);
			} else if (status.trim().equalsIgnoreCase("WAIT")) {
				handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 2000 + 1000);
			} else if (status.trim().equalsIgnoreCase("BINDED")) {
				SolrinorJsonBean solrinorJsonBean = JSON.parseObject(data, SolrinorJsonBean.class);
				initUser = solrinorJsonBean.getInfo().getInitUser();
				handler.sendEmptyMessage(R.id.BIND_BINDED);
				Log.i(TAG, "管理者手机号码" + solrinorJsonBean.getInfo().getInitUser());
			} else if (status.trim().equalsIgnoreCase("REPEAT")) {
				handler.sendEmptyMessage(R.id.BIND_REPEAT);
			} else if (status.trim().equalsIgnoreCase("OUTMAX")) {
				handler.sendEmptyMessage(R.id.BIND_OUTMAX);
			} else {
				handler.sendEmptyMessage(R.id.BIND_FAIL);
			}
		} else if (requestCode == RequestType.CHECK_SMART_BIND.code) {
			if (status.trim().equalsIgnoreCase("OK")) {
				handler.sendEmptyMessage(R.id.BIND_OK);
			} else if (status.trim().equalsIgnoreCase("WAIT")) {
				handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 2000 + 1000);
			} else if (status.trim().equalsIgnoreCase("BINDED")) {
				SolrinorJsonBean solrinorJsonBean = JSON.parseObject(data, SolrinorJsonBean.class);
				initUser = solrinorJsonBean.getInfo().getInitUser();
				handler.sendEmptyMessage(R.id.BIND_BINDED);
				Log.i(TAG, "管理者手机号码" + solrinorJsonBean.getInfo().getInitUser());
			} else if (status.trim().equalsIgnoreCase("REPEAT")) {
				handler.sendEmptyMessage(R.id.BIND_REPEAT);
			} else if (status.trim().equalsIgnoreCase("OUTMAX")) {
				handler.sendEmptyMessage(R.id.BIND_OUTMAX);
			} else {
				handler.sendEmptyMessage(R.id.BIND_FAIL);
			}

		}
	}

	/**
	 * Countdown ticks left for message 10.
	 */
	private int timeout = 120;
	private boolean isExit = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onDestroy sets isExit, so any message still queued afterwards, including 5 and 9
			// which it does not remove, is dropped here.
			if (isExit) return;
			switch (msg.what) {
				case R.id.BIND_OK:
				case R.id.BIND_REPEAT:
					// On the listed channels, success is left to next_btn and nothing happens
					// here. Otherwise BindSucceedActivity opens with request code 0, the Wi-Fi
					// details are saved, and the manager's exit is called.
					if (("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) | "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH))
							|| "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("type", "q2");
					intent.setClass(mContext, BindSucceedActivity.class);
					intent.putExtra("uid", uid).putExtra("provingNumber", "" + provingNumber).putExtra("timeZoneId", timeZoneId).putExtra("smartCode", smartCode);

					// The Intent only gathers the extras. Just its bundle is handed to
					// readyGoForResult.
					readyGoForResult(BindSucceedActivity.class, 0, intent.getExtras());

					SpUtil.putShareData("wifiName", netName);
					SpUtil.putShareData("wifiPass", netPassWord);
					BaseAppManager.getInstance().exit();
					break;
				case R.id.BIND_OUTMAX:
					Toast.makeText(mContext, R.string.user_list_add_limit, Toast.LENGTH_LONG).show();
					break;
				case R.id.BIND_FAIL:
					Toast.makeText(mContext, R.string.network_config_fail, Toast.LENGTH_LONG).show();
					break;
				case R.id.BIND_WAIT:
					checkBind();
					break;
				case R.id.BINDSMARTLINK_WAIT:
					// Each BINDSMARTLINK_WAIT starts a new thread for the status request.
					new Thread(new Runnable() {
						@Override
						public void run() {
							smartLinkBindStatus();
						}
					}).start();
					break;
				// Starts the broadcast, provided initSmartBind has created the sender.
				case 5:
					if (mySmartLink != null) {
						mySmartLink.startSmartLink();
					}
					break;
				case R.id.BIND_BINDED:
					// The already-bound dialog is shown only off the listed channels.
					if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
						return;
					} else {
						showBindedDialog();
					}
					break;
				case 9: {
					if (ConfigInfo.isPlayTipVoice) {
						mediaPlayer01 = MediaPlayer.create(mContext, R.raw.audio_qr_bind);
						mediaPlayer01.start();
					}
					break;
				}
				case 10: {
					if (timeout > 0) {
						timeout--;
						handler.sendEmptyMessageDelayed(10, 1000);
					} else {
						goToSmart_ll.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	};
	private TextView tip_tv;
	/**
	 * Filled from the BINDED response's info and inserted into the dialog text by
	 * showBindedDialog.
	 */
	private String initUser = "";
	/**
	 * Built once during setup. The dialog cannot be cancelled, sits at the bottom at full width,
	 * and its OK button dismisses it and calls the manager's exit.
	 */
	private void initBindedDialog() {
		bindedDialog = new CustomDialog(mContext, R.style.MyDialog, R.layout.dialog_binded_layout);
		bindedDialog.setCancelable(false);
		Window window = bindedDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.up_down_animation);
		initBindedDialogView(window);
	}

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

	private void showBindedDialog() {
		if (bindedDialog != null) {
			// Shows the dialog only if it is not already showing and the activity is not
			// finishing. The text is updated afterwards in either case.
			if (!bindedDialog.isShowing() && !isFinishing()) {
				try {
					bindedDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (tip_tv != null) {
			String tips = getString(R.string.bind_binded_camera,initUser);
			tip_tv.setText(tips);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExit = true;
		stopSmartLink();
		if (mediaPlayer01 != null && mediaPlayer01.isPlaying()) {
			mediaPlayer01.stop();
		}
		if (mediaPlayer01 != null) {
			mediaPlayer01.release();
			mediaPlayer01 = null;
		}
		// Only these three repeating what values are removed. Others still queued are ignored
		// through isExit.
		handler.removeMessages(10);
		handler.removeMessages(R.id.BIND_WAIT);
		handler.removeMessages(R.id.BINDSMARTLINK_WAIT);
	}

	private void stopSmartLink() {
		if (mySmartLink != null) {
			mySmartLink.stopSmartLink();
		}
	}
}
