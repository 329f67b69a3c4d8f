/*
 * Shows one camera's details from the DeviceInfoBean passed in the starting intent, and lets the
 * user rename it, change its remark, copy its IP, MAC or Wi-Fi name, start an update or format its
 * SD card. initViewsAndEvents fills the views once from the bean. onClick opens dialogs that send
 * requests through ITHKDeviceSetManager, and the replies arrive in requestSuccess or requestFail
 * because the activity registers itself as the manager's listener. Accepted renames and remark
 * changes are written back into the bean, which onBackPressed returns to the caller as the
 * activity result. While the device reports that formatting is still running, SD format progress
 * is polled by re-posting a delayed handler message.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相机信息界面
 */
public class CameraInfoActivity extends BaseActivity implements
		ITHKRequestListener {

	private final String TAG = CameraInfoActivity.class.getSimpleName();
	private ITHKDeviceSetManager ithkDeviceSetManager;
	@BindView(R.id.rlName)
	View rlName;
	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.imgNmaeRight)
	ImageView imgNmaeRight;
	@BindView(R.id.imgRemarkRight)
	ImageView imgRemarkRight;
	@BindView(R.id.rlRemark)
	View rlRemark;
	@BindView(R.id.rlIP)
	View rlIP;
	@BindView(R.id.rlMac)
	View rlMac;
	@BindView(R.id.tv_remark)
	TextView tv_remark;
	@BindView(R.id.tv_ip)
	TextView tv_ip;
	@BindView(R.id.tv_mac)
	TextView tv_mac;
	@BindView(R.id.rlWifi)
	View rlWifi;
	@BindView(R.id.tv_wifi)
	TextView tv_wifi;

	@BindView(R.id.tv_version)
	TextView tv_version;
	@BindView(R.id.imgVersionRight)
	ImageView imgVersionRight;
	@BindView(R.id.rlVersion)
	View rlVersion;
	@BindView(R.id.tv_sdStatus)
	TextView tv_sdStatus;
	@BindView(R.id.tv_type)
	TextView tv_type;
	@BindView(R.id.tv_Sid)
	TextView tv_Sid;

	@BindView(R.id.progress)
	ProgressBar progress;
	/**
	 * Card size and free space in bytes, parsed from the bean's strings; each stays 0 when its
	 * string is null.
	 */
	private float sdTotalFloat = 0; // 存储器总计
	private float sdAvailabelFloat = 0;// 可用空间
	private String ip;
	private String uid;
	private String type;
	private String wifi_name;
	private String mac;
	private String token;
	private String sid;
	private String name;
	private String remark;
	private String version;

	@BindView(R.id.rlFormatSD)
	View rlFormatSD;
	@BindView(R.id.tv_FormatSD)
	TextView tv_FormatSD;
	private String sdcardStatus; // sdcard状态 0: 不存在 ； 1 ：存在
	private String sdcardTotal; // sdcard存储总量 单位b
	private String sdcardAvailable; // sdcard可用空间 单位b

	/**
	 * Text from the latest name or remark dialog; requestSuccess copies it into the bean on an OK
	 * reply, so it must still hold the submitted value when that reply arrives.
	 */
	private String ed_text;
	private String camreaMac;
	private DeviceInfoBean deviceInfoBean;
	/**
	 * 1024^3 = 1,073,741,824, which still fits in an int (max 2,147,483,647).
	 */
	private final int GB = 1024 * 1024 * 1024;// 定义GB的计算常量
	private final int MB = 1024 * 1024;// 定义MB的计算常量
	private final int KB = 1024;// 定义KB的计算常量

	@Override
	protected boolean needsBindEventBus() {
		return false;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_camera_info;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// The "camera" extra must carry the bean, because initViewsAndEvents reads it without a
		// null check.
		deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");

	}

	@Override
	protected void initViewsAndEvents() {

		// Registering this activity as listener routes every request result to requestSuccess or
		// requestFail.
		ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
		ithkDeviceSetManager.setIthkRequestListener(this);
		setTitleString(R.string.camera_info);

		// uid is shown later in the SD-format password prompt.
		uid = BaseApplication.getInstance().getUserId_2();
		mac = BaseApplication.getInstance().getMac();
		token = BaseApplication.getInstance().getToken();
		sid = deviceInfoBean.getSid();
		name = deviceInfoBean.getName();
		remark = deviceInfoBean.getRemark();
		version = deviceInfoBean.getVersion();
		ip = deviceInfoBean.getInnerIP();
		camreaMac = deviceInfoBean.getMacAddress();
		wifi_name = deviceInfoBean.getWifiName();
		sdcardStatus = deviceInfoBean.getSdcardStatus();
		sdcardTotal = deviceInfoBean.getSdcardTotal();
		sdcardAvailable = deviceInfoBean.getSdcardAvailable();

		type = deviceInfoBean.getType();
		tv_type.setText(type);

		tv_Sid.setText(sid);
		tv_name.setText(name);
		tv_remark.setText(remark);
		tv_ip.setText(ip);
		tv_mac.setText(camreaMac);
		tv_wifi.setText(wifi_name);
		// 是否显示实时更新？
		if (deviceInfoBean.getShowRealTimeUpdte().equals("1")) {
			// The version row becomes clickable only when the bean enables real-time update and
			// reports a non-empty latest version; otherwise it shows the plain version with the
			// arrow hidden.
			String latestVersion = deviceInfoBean.getLatestVersion();
			if (!latestVersion.isEmpty()) {
				String updateVersionMsg = getString(R.string.update_tip,
						version, latestVersion);
				tv_version.setText(updateVersionMsg);
				imgVersionRight.setVisibility(View.VISIBLE);
				rlVersion.setOnClickListener(this);
			} else {
				tv_version.setText(version);
				imgVersionRight.setVisibility(View.INVISIBLE);
			}
		} else {
			tv_version.setText(version);
			imgVersionRight.setVisibility(View.INVISIBLE);
		}

		// Status "1" means a card is present and "0" means none; null or any other value shows the
		// unknown text.
		if (sdcardStatus != null && sdcardStatus.equals("1")) {
			// 内存卡已经存在的时候
			if (sdcardTotal != null) {
				sdTotalFloat = Float.parseFloat(sdcardTotal);
			}
			if (sdcardAvailable != null) {
				sdAvailabelFloat = Float.parseFloat(sdcardAvailable);
			}
			Log.i(TAG, "sdTotalFloat->" + sdTotalFloat);
			String sdCard_Availabel = ByteConversionGB(sdAvailabelFloat);
			String sdcard_Total = ByteConversionGB(sdTotalFloat);
			// Used fraction, e.g. 32 GB total with 8 GB free gives (32-8)/32 = 0.75, shown as
			// progress 75; the int cast truncates, so 0.759 also becomes 75.
			float progress_float = (sdTotalFloat - sdAvailabelFloat)
					/ sdTotalFloat;
			int progress_value = (int) (progress_float * 100);

			progress.setVisibility(View.VISIBLE);
			progress.setProgress(progress_value);

			tv_sdStatus.setText(getString(R.string.dev_info_sd_status_size,
					sdCard_Availabel, sdcard_Total));
			// ----是否显示格式化内存卡----
			if (deviceInfoBean.getShowSetSDCardFormat().equals("1")) {
				rlFormatSD.setVisibility(View.VISIBLE);
				// Asks the device for its current format state, so tv_FormatSD can show a format
				// that is already running.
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

		// ----格式化内存卡----
		rlFormatSD.setVisibility(View.GONE);

		// ----是否显示WiFi名称----
		if (UserInfoBean.getInstance().getUserJsonBean().getShowWIFIName()
				.equals("1")) {// 如果返回值为0，则不显示此项
			// The Wi-Fi row follows the account's ShowWIFIName flag: "1" shows it, "0" hides it,
			// and "-1" or any other value leaves the layout's default visibility.
			rlWifi.setVisibility(View.VISIBLE);
		} else if (UserInfoBean.getInstance().getUserJsonBean().getShowWIFIName()
				.equals("0")) {
			rlWifi.setVisibility(View.GONE);
		} else if(UserInfoBean.getInstance().getUserJsonBean().getShowWIFIName()
				.equals("-1")){

		}

		// rlVersion is not in this list; it gets its listener only in the update branch above, and
		// all these clicks go to onClick.
		rlName.setOnClickListener(this);
		rlRemark.setOnClickListener(this);
		rlFormatSD.setOnClickListener(this);
		rlIP.setOnClickListener(this);
		rlMac.setOnClickListener(this);
		rlWifi.setOnClickListener(this);

		// 状态位为0时，禁用修改名字和标签功能
		if (deviceInfoBean.getInit() == 0) {
			// Init 0 locks name and remark editing and hides their arrows; other values keep both
			// rows enabled.
			rlName.setEnabled(false);
			rlRemark.setEnabled(false);
			imgNmaeRight.setVisibility(View.INVISIBLE);
			imgRemarkRight.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * Message what 0 re-queries the SD format state. requestSuccess posts it 10 seconds after each
	 * FORMATING reply, which forms a polling loop that ends when another status comes back or the
	 * message is removed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				checkSDCardFormat();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each branch matches the clicked view by identity; the checks are separate ifs, but only
		// one of them can match.
		if (v == rlName) {

			MyDialog.dialog2BtnEdit(mContext, getString(R.string.camera_name),
					getString(R.string.edit_devinfo_input_new_name),
					deviceInfoBean.getName(), getString(R.string.cancel),
					getString(R.string.ok), new MyDialog.Dialog2EditListener() {
						@Override
						public void rightOnclick(EditText editText,
								Dialog dialog) {
							ed_text = editText.getText().toString().trim();

							// Empty input or an unchanged name sends nothing; otherwise a wait
							// dialog stays open until requestSuccess or requestFail closes it.
							if (!ed_text.equals("") && !ed_text.equals(name)) {
								CustomProgress.openprogress(mContext,
										getString(R.string.normal_wait));
								ithkDeviceSetManager
										.setDevName(sid, ed_text);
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
		if (v == rlRemark) {
			// Same flow as the name dialog, but compared with the current remark and sent with
			// setDevMark.
			MyDialog.dialog2BtnEdit(mContext,
					getString(R.string.camera_remark), "", remark,
					getString(R.string.cancel), getString(R.string.ok),
					new MyDialog.Dialog2EditListener() {
						@Override
						public void rightOnclick(EditText editText,
								Dialog dialog) {
							ed_text = editText.getText().toString().trim();

							if (!ed_text.equals("") && !ed_text.equals(remark)) {
								CustomProgress.openprogress(mContext,
										getString(R.string.normal_wait));
								ithkDeviceSetManager.setDevMark(sid, ed_text);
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
		// The back button takes the same path as the system back key, so the bean is returned
		// either way.
		if (v == imgbtnBack) {
			onBackPressed();
		}
		if (v == rlIP) {
			// The IP, MAC and Wi-Fi rows each show their value in a dialog whose right button
			// copies it to the clipboard.
			MyDialog.dialog2Btn(mContext, ip, getString(R.string.cancel),
					getString(R.string.copy), new MyDialog.Dialog2Listener() {
						@Override
						public void rightOnclick() {
							ClipboardManager clip = (ClipboardManager) CameraInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
							clip.setText(ip);
						}

						@Override
						public void leftOnclick() {
						}

						@Override
						public void dismiss() {
						}
					});
		}
		if (v == rlMac) {
			MyDialog.dialog2Btn(mContext, camreaMac,
					getString(R.string.cancel), getString(R.string.copy),
					new MyDialog.Dialog2Listener() {
						@Override
						public void rightOnclick() {
							ClipboardManager clip = (ClipboardManager) CameraInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
							clip.setText(camreaMac);
						}

						@Override
						public void leftOnclick() {
						}

						@Override
						public void dismiss() {
						}
					});
		}

		if (v == rlWifi) {
			MyDialog.dialog2Btn(mContext, wifi_name,
					getString(R.string.cancel), getString(R.string.copy),
					new MyDialog.Dialog2Listener() {
						@Override
						public void rightOnclick() {
							ClipboardManager clip = (ClipboardManager) CameraInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
							clip.setText(wifi_name);
						}

						@Override
						public void leftOnclick() {
						}

						@Override
						public void dismiss() {
						}
					});
		}

		if (v == rlFormatSD) {
			// The password dialog opens only while tv_FormatSD is empty, that is, before any
			// format status has been shown on this screen.
			if (TextUtils.isEmpty(tv_FormatSD.getText().toString())) {
				MyDialog.dialog2BtnEdit(mContext,
						getString(R.string.dev_info_input_login_pass, uid),
						getString(R.string.login_pass_hint), "",
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
						getString(R.string.cancel),
						getString(R.string.ok), new MyDialog.Dialog2EditListener() {
							@Override
							public void rightOnclick(EditText editText,
									final Dialog mDialog) {
								// 进行密码验证、成功之后进行内存卡格式化，失败后显示失败
								final String userPsd = SpUtil.getShareData(
										"user_pass");
								final String MD5pass = MD5Util
										.md5(editText.getText().toString()
												.trim());

								if (userPsd.equals(MD5pass)) {
									MyDialog.dialog2Btn(mContext,
											getString(R.string.camera_format_tip),
											getString(R.string.cancel),
											getString(R.string.camera_format_sd_start),
											new com.camera.utils.MyDialog.Dialog2Listener() {

												@Override
												public void rightOnclick() {
													// Closes the password dialog passed into the outer
													// callback, then asks the device to format; the
													// reply comes back as SET_SDCARD_FORMAT.
													mDialog.dismiss();
													ithkDeviceSetManager
															.setSDCardFormat(
																	sid,
																	MD5pass);
												}

												@Override
												public void leftOnclick() {
												}

												@Override
												public void dismiss() {
												}
											});
								} else {
									ToastAlone.showBigToast(
											(Activity) mContext,
											R.string.login_psd_error);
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
		}

		if (v == rlVersion) {
			// Sends the update command; the reply closes the wait dialog, and an OK reply shows a
			// start toast.
			CustomProgress.openprogress(mContext);
			ithkDeviceSetManager.updateDev(sid);
		}
	}

	/** 验证SD卡的格式化情况 **/
	private void checkSDCardFormat() {
		// The reply is handled in requestSuccess under CHECK_SDCARD_FORMAT.
		ithkDeviceSetManager.checkSDCardFormat(sid);
	}

	/**
	 * Converts a byte count to GB rounded to two decimals: 2684354560 / 1073741824 = 2.5, times
	 * 100 = 250, rounded to 250, then 250 / 100.0 gives "2.5GB". Trailing zeros are not padded, so
	 * 16 GB reads "16.0GB".
	 */
	private String ByteConversionGB(float KSize) {
		float result1;
		int result4;
		result1 = KSize;
		result4 = Math.round((float) (result1 / GB * 100));
		return result4 / 100.0 + "GB";
	}

	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("camera", deviceInfoBean);
		// Cancels any pending format poll before leaving, then returns the bean, with any new name
		// or remark, under the same "camera" key it arrived with.
		handler.removeMessages(0);
		setResult(RESULT_OK, getIntent().putExtras(bundle));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops every pending message, so no poll reaches the activity after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void requestSuccess(String result, String json, int requestCode,
			Object tag) {
		// The wait dialog is closed first for every reply.
		CustomProgress.closeprogress();
		if (requestCode == RequestType.DEV_NAME.code) {
			if (result.equals("OK")) {
				deviceInfoBean.setName(ed_text);
				name = ed_text;
				tv_name.setText(deviceInfoBean.getName());
			}
		} else if (requestCode == RequestType.DEV_REMARK.code) {
			if (result.equals("OK")) {
				deviceInfoBean.setRemark(ed_text);
				remark = ed_text;
				tv_remark.setText(deviceInfoBean.getRemark());
			}
		} else if (requestCode == RequestType.SET_SDCARD_FORMAT.code) {
			if (result.equals("OK")) {
				// Removes any queued poll before checking at once, so only one polling chain runs.
				handler.removeMessages(0);
				checkSDCardFormat();
			}
		} else if (requestCode == RequestType.CHECK_SDCARD_FORMAT.code) {
			// SUCCESS, TIMEOUT and FAIL are end states that schedule nothing more; only FORMATING
			// keeps polling.
			if (result.equals("SUCCESS")) {
				tv_FormatSD.setText(getString(R.string.sd_format_success));
			} else if (result.equals("FORMATING")) {
				try {
					// The reply's "info" field holds a JSON string whose "fomatPercent" is
					// displayed. A parse failure only prints the stack trace and leaves the old
					// text, and the next check is still scheduled.
					JSONObject subJsonObject = new JSONObject(json);
					String formatInfo = subJsonObject.optString("info");
					JSONObject jsoFormating = new JSONObject(formatInfo);
					String fomatPercent = jsoFormating
							.optString("fomatPercent");
					tv_FormatSD.setText(getString(
							R.string.camera_format_sd_status, fomatPercent));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 10秒去更新进度
				handler.sendEmptyMessageDelayed(0, 10 * 1000);
			} else if (result.equals("TIMEOUT")) {
				tv_FormatSD.setText(getString(R.string.sd_format_timeout));
			} else if (result.equals("FAIL")) {
				tv_FormatSD.setText(getString(R.string.sd_format_fail));
			}
		} else if (requestCode == RequestType.UPDATE_DEV.code) {
			if (result.equals("OK")) {
				Toast.makeText(mContext, getString(R.string.start_update),
						Toast.LENGTH_SHORT).show();
			}
		}

		// These general statuses are checked after the per-request branch for every request code,
		// so any request can end in one of these toasts; NODEV and ERRORPSD also ignore case and
		// surrounding spaces.
		if (result.equals("OFFLINE")) {
			ToastAlone.showBigToast((Activity) mContext,
					mContext.getString(R.string.camera_offline));
		} else if (result.equals("ERROR")) {
			ToastAlone.showBigToast((Activity) mContext,
					mContext.getString(R.string.request_error));
		} else if (result.trim().equalsIgnoreCase("NODEV")) {
			ToastAlone.showBigToast((Activity) mContext,
					mContext.getString(R.string.camera_nodev));
		} else if (result.trim().equalsIgnoreCase("ERRORPSD")) {
			ToastAlone.showBigToast((Activity) mContext,
					mContext.getString(R.string.login_psd_error));
		}
	}

	@Override
	public void requestFail(int errorType, String msg, int requestCode) {
		CustomProgress.closeprogress();
		// Concatenating with "" turns msg into a String for the toast even when msg is null.
		ToastAlone.showBigToast((Activity) mContext, "" + msg);
	}

	@Override
	protected void hasEventComming(EventCenter eventCenter) {

	}
}
