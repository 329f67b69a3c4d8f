/*
 * Lets the user switch a camera's lamp and alarm lamp on or off and choose the lamp's daily hour
 * range, sending each change to the device through the device-set manager. The DeviceInfoBean from
 * the extras holds the last confirmed state. The switches and time text are filled from it, and a
 * toggle or a dialog choice sends a request. Only an "OK" reply copies the new value into the
 * bean; any other reply or a failure puts a switch back to the bean's value. On back, the bean is
 * returned under "camera" as the activity result, so the caller receives the confirmed settings.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

public class LampActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = LampActivity.class.getSimpleName();

    @BindView(R.id.cb_lamp)
    CheckBox cb_lamp;
    @BindView(R.id.cb_alarm_lamp)
    CheckBox cb_alarm_lamp;
    @BindView(R.id.rlLampTime)
    View rlLampTime;
    @BindView(R.id.tv_LampTime)
    TextView tv_LampTime;

    private ITHKDeviceSetManager ithkDeviceSetManager;
    private DeviceInfoBean deviceInfoBean;
    /**
     * sid identifies the device in every lamp request sent from this screen.
     */
    private String sid,mac, uid, token,type,umac;
    /**
     * Hours picked in the time dialog, held until the set-lamp-time reply arrives so they reach
     * the bean only on success.
     */
    private int newLampStartTime,newLampEndTime;
    /** Set while a switch is put back to the stored state, so no request is sent for it. */
    private boolean restoringSwitch;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lamp;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // The caller must put a DeviceInfoBean under "camera"; if it is absent, getSid below
        // throws NullPointerException.
        deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("camera");
        type = bundle.getString("type");
        sid = deviceInfoBean.getSid();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
    }

    @Override
    protected void initViewsAndEvents() {
        // The listener is registered before any request is sent, so every reply reaches
        // requestSuccess or requestFail.
        ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
        ithkDeviceSetManager.setIthkRequestListener(this);

        setTitleString(R.string.camera_lamp);
        rlLampTime.setOnClickListener(this);

        // A status of "0" unchecks the switch and hides the time row; any other value checks it.
        // The listeners are attached only after this, so setting the starting state sends no
        // request.
        if (deviceInfoBean.getLampStatus().equals("0")) {
            cb_lamp.setChecked(false);
            rlLampTime.setVisibility(View.GONE);
        } else {
            cb_lamp.setChecked(true);
            rlLampTime.setVisibility(View.VISIBLE);
        }

        if (deviceInfoBean.getAlarmLampStatus().equals("0")) {
            cb_alarm_lamp.setChecked(false);
        } else {
            cb_alarm_lamp.setChecked(true);
        }

        cb_lamp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Returns early for changes made by restoreSwitch, so putting a switch back does
                // not start a new request.
                if (restoringSwitch) return;
                String mode = "on";
                if (isChecked) {
                    // The progress dialog stays open until requestSuccess or requestFail closes
                    // it.
                    CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.camera_lamp) + "…");
                    mode = "on";
                } else {
                    CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.camera_lamp) + "…");
                    mode = "off";
                }

                // Neither the bean nor the time row changes here; requestSuccess updates them once
                // the device replies OK.
                ithkDeviceSetManager.setLamp(sid, mode);
            }
        });

        cb_alarm_lamp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (restoringSwitch) return;
                String mode = "on";
                if (isChecked) {
                    CustomProgress.openprogress(mContext);
                    mode = "on";
                } else {
                    CustomProgress.openprogress(mContext);
                    mode = "off";
                }

                ithkDeviceSetManager.setLampAlarm(sid, mode);
            }
        });

        initLampTime();

    }


    /**
     * Hours are stored as strings in the bean and parsed here; a non-numeric value throws
     * NumberFormatException. Single digits are zero-padded, so start 7 and end 19 show
     * "07:00~19:00", while equal hours such as 8 and 8 show the all-day text.
     */
    private void initLampTime() {
        int startTime = Integer.parseInt(deviceInfoBean.getLampStartTime());
        int endTime = Integer.parseInt(deviceInfoBean.getLampEndTime());
        String startStr = startTime < 10 ? "0" + startTime + "" : startTime + "";
        String endStr = endTime < 10 ? "0" + endTime + "" : endTime + "";

        if (endStr.equals(startStr)) {
            tv_LampTime.setText(R.string.alarm_all_day);
        } else {
            tv_LampTime.setText(startStr + ":00" + "~" + endStr + ":00");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rlLampTime) {
            // Reads the hours from the bean again, so the dialog opens at the last range the
            // device confirmed.
            int startTime = Integer.parseInt(deviceInfoBean.getLampStartTime());
            int endTime = Integer.parseInt(deviceInfoBean.getLampEndTime());
            MyDialog.dialogAlarmTime(mContext, startTime, endTime, null, new MyDialog.DialogAlarmTimeListener() {
                @Override
                public void rightOnclick(int startTime, int endTime) {
                    // Keeps the picked hours for requestSuccess, which stores them only if the
                    // reply is OK.
                    newLampStartTime = startTime;
                    newLampEndTime = endTime;
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    ithkDeviceSetManager.setLampTime(sid,startTime,endTime);
                }

                @Override
                public void dismiss() {

                }
            });
        }

        // Goes through onBackPressed so the bean is set as the result before finishing.
        if (v == imgbtnBack){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the bean, even when nothing was changed.
        Bundle data = new Bundle();
        data.putSerializable("camera", deviceInfoBean);
        setResult(Activity.RESULT_OK, getIntent().putExtras(data));
        finish();
    }

    @Override
    public void requestSuccess(String respCode, String respMsg, int requestCode, Object data) {
        // Closed for every reply, whatever its code.
        CustomProgress.closeprogress();
        if (requestCode == RequestType.SET_LAMP.code) {
            if (respCode.equals("OK")) {
                // The switch already shows the requested state, so on OK its checked value is
                // copied into the bean as "0" or "1".
                if (!cb_lamp.isChecked()) {
                    rlLampTime.setVisibility(View.GONE);
                    deviceInfoBean.setLampStatus("0");
                } else {
                    rlLampTime.setVisibility(View.VISIBLE);
                    deviceInfoBean.setLampStatus("1");
                }
            } else {
                restoreSwitch(requestCode);
            }
        } else if (requestCode == RequestType.SET_LAMP_ALARM.code) {
            if (respCode.equals("OK")) {
                if (!cb_alarm_lamp.isChecked()) {
                    deviceInfoBean.setAlarmLampStatus("0");
                } else {
                    deviceInfoBean.setAlarmLampStatus("1");
                }
            } else {
                restoreSwitch(requestCode);
            }
        }else if(requestCode == RequestType.SET_LAMP_TIME.code){
            if (respCode.equals("OK")) {
                // Stored as strings, in the form initLampTime and onClick parse.
                deviceInfoBean.setLampStartTime(newLampStartTime +"");
                deviceInfoBean.setLampEndTime(newLampEndTime + "");

                if(newLampStartTime == newLampEndTime){
                    tv_LampTime.setText(getString(R.string.alarm_all_day));
                }else{
                    // Same format as initLampTime; for example, 5 and 22 give "05:00~22:00".
                    tv_LampTime.setText((newLampStartTime < 10 ? "0" : "") + newLampStartTime + ":00~" + (newLampEndTime < 10 ? "0" : "") + newLampEndTime + ":00");
                }
            }

        }
        // These toasts apply to replies of any request type and run after the per-request handling
        // above.
        if (respCode.equals("OFFLINE")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_offline));
        } else if (respCode.equals("ERROR")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
        } else if (respCode.trim().equalsIgnoreCase("NODEV")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_nodev));
        }
    }

    @Override
    public void requestFail(int errorCode, String errorMsg, int requestCode) {
        CustomProgress.closeprogress();
        // restoreSwitch acts only on the two switch request codes, so a failed time change leaves
        // the shown range untouched.
        restoreSwitch(requestCode);
        ToastAlone.showBigToast((Activity) mContext, errorMsg + "");
    }

    /**
     * Puts the matching switch back to the bean's stored status. The flag makes both listeners
     * return early while setChecked runs. Other request codes leave both switches alone.
     */
    private void restoreSwitch(int requestCode) {
        restoringSwitch = true;
        if (requestCode == RequestType.SET_LAMP.code) {
            cb_lamp.setChecked(!deviceInfoBean.getLampStatus().equals("0"));
        } else if (requestCode == RequestType.SET_LAMP_ALARM.code) {
            cb_alarm_lamp.setChecked(!deviceInfoBean.getAlarmLampStatus().equals("0"));
        }
        restoringSwitch = false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

}
