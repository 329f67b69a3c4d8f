/*
 * Lets the user pick a camera's day/night mode from three radio buttons and sends each change to
 * the device through ITHKDeviceSetManager. The device bean arrives in the extras and sets the
 * initial selection. It is updated only when the device answers OK, and it is handed back to the
 * caller on back press. When the request fails or the device rejects it, the selection is restored
 * from the bean with restoringDayNight raised, so the listener does not send a new request.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

public class DayNightActivity extends BaseActivity {

    @BindView(R.id.dayNightRadioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.auto_rb)
    RadioButton auto_rb;

    @BindView(R.id.off_rb)
    RadioButton off_rb;

    @BindView(R.id.on_rb)
    RadioButton on_rb;

    private DeviceInfoBean deviceInfoBean;

    private String sid;
    private String mac;
    private String uid;
    private String token;
    private String umac;
    private String TAG=DayNightActivity.class.getSimpleName();
    private ITHKDeviceSetManager ithkDeviceSetManager;
    /**
     * True only while restoreDayNight changes the selection, so the listener ignores those
     * programmatic changes.
     */
    private boolean restoringDayNight;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_day_night;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        sid = deviceInfoBean.getSid();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        ithkDeviceSetManager=new ITHKDeviceSetManager(mContext);

        setTitleString(getString(R.string.set_day_night));


        // The bean's value picks the button before the listener is attached, so this initial check
        // sends no request. Values other than "0", "1" and "2" leave no button checked.
        if (deviceInfoBean.getDayNight().equals("0"))
            auto_rb.setChecked(true);
        else if (deviceInfoBean.getDayNight().equals("1"))
            off_rb.setChecked(true);
        else if (deviceInfoBean.getDayNight().equals("2"))
            on_rb.setChecked(true);

        off_rb.setText(getString(R.string.off) + getString(R.string.day_must));
        on_rb.setText(getString(R.string.on) + getString(R.string.night_must));


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (restoringDayNight)
                    return;
                // An id that matches none of the buttons, such as -1 from clearing the group,
                // leaves status empty.
                String status = "";
                if (checkedId == auto_rb.getId())
                    status = "0";
                else if (checkedId == off_rb.getId())
                    status = "1";
                else if (checkedId == on_rb.getId())
                    status = "2";

                CustomProgress.openprogress(mContext,getString(R.string.normal_wait));
                ithkDeviceSetManager.setDayNight(sid,status);
                // Each change sets a new listener on the shared manager, replacing the one from
                // the previous change.
                ithkDeviceSetManager.setIthkRequestListener(new ITHKRequestListener() {
                    @Override
                    public void requestSuccess(String result, String data, int requestType, Object obj) {
                        CustomProgress.closeprogress();
                        // On "OK" the bean takes the value of the button checked at reply time. On
                        // any other result the radio selection returns to the bean's value.
                        if (result.equals("OK")){
                            int id=   radioGroup.getCheckedRadioButtonId();
                            if(id==auto_rb.getId()){
                                deviceInfoBean.setDayNight("0");
                            } else if(id==off_rb.getId()){
                                deviceInfoBean.setDayNight("1");
                            } else if(id==on_rb.getId()){
                                deviceInfoBean.setDayNight("2");
                            }
                        }
                        else if (result.equals("OFFLINE")) {
                            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_offline));
                        }else if (result.equals("ERROR")){
                            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
                        }else if (result.trim().equalsIgnoreCase("NODEV")){
                            // NODEV is matched after trimming and ignoring case, unlike the exact
                            // matches above. Any other non-OK result shows no toast.
                            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_nodev));
                        }
                        if (!result.equals("OK"))
                            restoreDayNight();

                    }

                    @Override
                    public void requestFail(int errCode, String errMsg, int requestType) {
                        CustomProgress.closeprogress();
                        ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
                        restoreDayNight();

                    }
                });


            }
        });
    }

    /**
     * Example: the bean holds "1" and the user taps on_rb. If the reply is OFFLINE, clearCheck and
     * then off_rb.setChecked each fire the listener, the flag makes both calls return early, and
     * off_rb ends up checked again without a second request.
     */
    private void restoreDayNight() {
        restoringDayNight = true;
        radioGroup.clearCheck();
        if (deviceInfoBean.getDayNight().equals("0"))
            auto_rb.setChecked(true);
        else if (deviceInfoBean.getDayNight().equals("1"))
            off_rb.setChecked(true);
        else if (deviceInfoBean.getDayNight().equals("2"))
            on_rb.setChecked(true);
        // Lowered only after the listener callbacks above have run, since RadioGroup calls them
        // synchronously.
        restoringDayNight = false;
    }

    @Override
    public void onBackPressed() {
        // The bean goes back under the same "camera" key it arrived with, and the result is
        // RESULT_OK even if nothing changed. finish is called directly in place of the default
        // back handling.
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera", deviceInfoBean);
        setResult(RESULT_OK,getIntent().putExtras(bundle));
        finish();
    }
}
