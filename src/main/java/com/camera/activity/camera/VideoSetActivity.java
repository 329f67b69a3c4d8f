/*
 * Screen for a camera's recording settings: recording on or off, automatic image quality, and
 * recording quality, which uses "1", "2" and "3" for smooth, SD and HD. The DeviceInfoBean from
 * the extras sets the starting state of the controls, and listeners are attached only after that.
 * Each change by the user opens a progress dialog and sends one request with the sid. When the
 * device answers "OK", the bean is updated from the control; for any other answer, or a failed
 * request, restoreSwitch puts the control back from the bean. restoringSwitch keeps that reset
 * from sending a new request. Back returns the bean as the "camera" extra with RESULT_OK.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

/**
 * 摄像头录像界面
 * 
 */
public class VideoSetActivity extends BaseActivity implements ITHKRequestListener {
	
	private final String TAG = VideoSetActivity.class.getSimpleName();
	
	/** SID */
	private String sid;
	/** mac */
	private String mac;
	/** 用户uid */
	private String uid;
	/** 用户umac */
	private String umac;
	/** token */
	private String token;
	
	/**
	 * Holds the last state the device has confirmed; it is changed only after an "OK" reply.
	 */
	private DeviceInfoBean deviceInfoBean;
	
	/** 设备控制 */
	private ITHKDeviceSetManager ithkDeviceSetManager; 
	/** Set while a control is put back to the stored state, so no request is sent for it. */
	private boolean restoringSwitch;
	@BindView(R.id.cb_video) CheckBox cb_video;
	@BindView(R.id.rlDynamic) View rlDynamic;
	@BindView(R.id.cb_Dynamic) CheckBox cb_Dynamic;
	@BindView(R.id.radio_LL)
	View radio_LL;
	@BindView(R.id.qualityRadioGroup)
	RadioGroup radioGroup;
	@BindView(R.id.smooth_Radio)
	RadioButton smRB;
	@BindView(R.id.sd_Radio)
	RadioButton sdRB;
	@BindView(R.id.hd_Radio)
	RadioButton hdRB;
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_video_set;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}
	
	@Override
	protected void getBundleExtras(Bundle extras) {
		// The "camera" extra must be a DeviceInfoBean; its sid is used in every request.
		deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
		sid = deviceInfoBean.getSid();
		mac = BaseApplication.getInstance().getMac();
		uid = BaseApplication.getInstance().getUserId_2();
		umac = BaseApplication.getInstance().getUMac();
		token = BaseApplication.getInstance().getToken();
	}
	
	@Override
	protected boolean needsBindEventBus() {
		return false;
	}
	
	@Override
	protected void hasEventComming(EventCenter eventCenter) {
		
	}


	@Override
	protected void initViewsAndEvents() {
		ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
		ithkDeviceSetManager.setIthkRequestListener(this);
		setTitleString(R.string.camera_video);
		// "1" means recording is on; any other value unchecks the box and hides the quality and
		// dynamic rows.
		if(deviceInfoBean.getStoreStatus().equals("1")){
			cb_video.setChecked(true);
		}else{
			cb_video.setChecked(false);
			radio_LL.setVisibility(View.GONE);
			rlDynamic.setVisibility(View.GONE);
		}
		if(deviceInfoBean.getShowDynamicStore().equals("0")){
			rlDynamic.setVisibility(View.GONE);
		}else{
			rlDynamic.setVisibility(View.VISIBLE);
		}

		// "0" leaves automatic quality off; any other value checks it.
		if(deviceInfoBean.getIsAutoImgQuality().equals("0")){
			cb_Dynamic.setChecked(false);
		}else{
			cb_Dynamic.setChecked(true);
		}

		// The listeners are attached after the starting setChecked calls, so those calls send no
		// request.
		cb_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (restoringSwitch) return;
				String sValue="";
				if (isChecked) {
					CustomProgress.openprogress(mContext, getString(R.string.on) + getString(R.string.camera_video) + "…");
					sValue="on";
				}else{
					CustomProgress.openprogress(mContext, getString(R.string.off) + getString(R.string.camera_video) + "…");
					sValue="off";
				}
				// The device is sent "on" or "off" to match the new checkbox state.
				ithkDeviceSetManager.setLocalStore(sid, sValue);
			}
		});

		cb_Dynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (restoringSwitch) return;
				String sValue="";
				if (isChecked) {
					CustomProgress.openprogress(mContext, getString(R.string.on) + getString(R.string.dev_info_video_dynamic) + "…");
					sValue="on";
				}else{
					CustomProgress.openprogress(mContext, getString(R.string.off) + getString(R.string.dev_info_video_dynamic) + "…");
					sValue="off";
				}
				ithkDeviceSetManager.setStoreDynamic(sid, sValue);
			}
		});

		// Any value other than "1", "2" or "3" leaves all three buttons unchecked.
		if (deviceInfoBean.getDefinition().equals("1")) {
			smRB.setChecked(true);
		} else if (deviceInfoBean.getDefinition().equals("2")) {
			sdRB.setChecked(true);
		} else if (deviceInfoBean.getDefinition().equals("3")) {
			hdRB.setChecked(true);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int checkId) {
				if (restoringSwitch) return;
				String definition = "";
				// The checked button gives the quality code; for example, choosing the SD button
				// sends "2".
				if (checkId == smRB.getId()) {
					definition = "1";
				} else if (checkId == sdRB.getId()) {
					definition = "2";
				} else if (checkId == hdRB.getId()) {
					definition = "3";
				}
				CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
				ithkDeviceSetManager.setLocalStoreQuality(sid, definition);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == imgbtnBack) {
			onBackPressed();
		}
	}

	//back operation
	@Override
	public void onBackPressed() {
		// Returns the bean holding the confirmed settings to the caller.
		Bundle data = new Bundle();
		data.putSerializable("camera", deviceInfoBean);
		VideoSetActivity.this.setResult(Activity.RESULT_OK, VideoSetActivity.this.getIntent().putExtras(data));
		finish();
	}

	@Override
	public void requestSuccess(String result, String deviceInfoListString, int command,Object passthroughObj) {
		CustomProgress.closeprogress();
		if (command == RequestType.SET_LOCAL_STORE.code) { //设置本地录像
			if(result.equals("OK"))
			{
				// Reads the checkbox as it is now; a refused request puts it back below.
				if (!cb_video.isChecked()) {
					// When recording is turned off, the quality and dynamic rows are hidden and
					// "0" is stored. When it is turned on, the quality row is shown, and the
					// dynamic row follows ShowDynamicStore.
					radio_LL.setVisibility(View.GONE);
					rlDynamic.setVisibility(View.GONE);
					deviceInfoBean.setStoreStatus("0");
				} else {
					radio_LL.setVisibility(View.VISIBLE);
					rlDynamic.setVisibility(View.VISIBLE);
					deviceInfoBean.setStoreStatus("1");
					if (deviceInfoBean.getShowDynamicStore().equals("0")) {
						rlDynamic.setVisibility(View.GONE);
					}else {
						rlDynamic.setVisibility(View.VISIBLE);
					}
				}
			} else {
				restoreSwitch(command);
			}
		}else if(command == RequestType.SET_STORE_DYNAMIC.code){

			if(result.equals("OK")){
				if(!cb_Dynamic.isChecked()){
					deviceInfoBean.setIsAutoImgQuality("0");
				}else{
					deviceInfoBean.setIsAutoImgQuality("1");
				}
			} else {
				restoreSwitch(command);
			}

		} else if (command == RequestType.SET_LOCAL_STORE_QUALITY.code) {
			if (result.equals("OK")) {
				// Stores the code of the button that is checked now, the one whose change sent
				// this request.
				int checkRadioID = radioGroup.getCheckedRadioButtonId();
				if (checkRadioID == smRB.getId()) {
					deviceInfoBean.setDefinition("1");
				} else if (checkRadioID == sdRB.getId()) {
					deviceInfoBean.setDefinition("2");
				} else if (checkRadioID == hdRB.getId()) {
					deviceInfoBean.setDefinition("3");
				}
			} else {
				restoreSwitch(command);
			}
		}
		// These toasts come after the command handling and apply to a reply for any command.
		if(result.equals("OFFLINE"))	//摄像机离线
		{
			ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.camera_offline));//Camera offline
		}else if(result.equals("ERROR"))
		{
			ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.request_error));//参数错误
		}else if(result.trim().equalsIgnoreCase("NODEV"))	//无设备
		{
			ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.camera_nodev));//no equipment
		}

	}

	@Override
	public void requestFail(int errorMsg, String result, int command) {
		CustomProgress.closeprogress();
		// Puts the control for the failed command back before the toast is shown.
		restoreSwitch(command);
		ToastAlone.showBigToast((Activity) mContext, result + "");
	}

	/**
	 * setChecked calls the listeners at once, so the flag is set around the reset and they return
	 * without sending anything. For example, if the user unchecks recording and the request fails,
	 * StoreStatus is still "1", so the box is checked again and no request is sent. An unknown
	 * command changes no control.
	 */
	private void restoreSwitch(int command) {
		restoringSwitch = true;
		if (command == RequestType.SET_LOCAL_STORE.code) {
			cb_video.setChecked(deviceInfoBean.getStoreStatus().equals("1"));
		} else if (command == RequestType.SET_STORE_DYNAMIC.code) {
			cb_Dynamic.setChecked(!deviceInfoBean.getIsAutoImgQuality().equals("0"));
		} else if (command == RequestType.SET_LOCAL_STORE_QUALITY.code) {
			if (deviceInfoBean.getDefinition().equals("1")) {
				smRB.setChecked(true);
			} else if (deviceInfoBean.getDefinition().equals("2")) {
				sdRB.setChecked(true);
			} else if (deviceInfoBean.getDefinition().equals("3")) {
				hdRB.setChecked(true);
			}
		}
		restoringSwitch = false;
	}
}
