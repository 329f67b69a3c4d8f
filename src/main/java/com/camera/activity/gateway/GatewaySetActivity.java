/*
 * Shows one gateway's details from a DeviceInfoBean passed in the launch extras and lets the user
 * rename it, edit its remark, delete it, or open the alarm-schedule and add-terminal screens. Each
 * edit goes through ITHKGateWayManager, which reports back to requestSuccess or requestFail
 * because this activity is its listener. The name and remark requests share ed_text, which
 * requestSuccess copies into the view and the bean on an OK reply. A progress indicator is opened
 * before each request and closed in both callbacks. Child screens return an updated bean through
 * onActivityResult, and onBackPressed hands the bean and the delete and add flags back to the
 * caller.
 */
package com.camera.activity.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.activity.camera.AlarmSetActivity;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKGateWayManager;
import com.solrinor.business.ITHKRequestListener;

/**
 * 网关设置页面
 */

public class GatewaySetActivity extends BaseActivity implements ITHKRequestListener {

    private final String TAG = GatewaySetActivity.class.getSimpleName();

    /**
     * Filled in by GatewaySetActivity_ViewBinding and set back to null by its unbind, so these
     * views are usable only while bound.
     */
    @BindView(R.id.rlName) View rlName;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.rlRemark) View rlRemark;
    @BindView(R.id.tv_remark) TextView tv_remark;
    @BindView(R.id.tv_ip) TextView tv_ip;
    @BindView(R.id.tv_mac) TextView tv_mac;
    @BindView(R.id.tv_version) TextView tv_version;
    @BindView(R.id.rlAlarm) View rlAlarm;
    @BindView(R.id.tv_alarm) TextView tv_alarm;
    @BindView(R.id.btn_delete) Button btn_delete;
    @BindView(R.id.imgbtnRight) ImageButton imgbtnRight;
    @BindView(R.id.imgNmaeRight) ImageView imgNmaeRight;
    @BindView(R.id.imgRemarkRight) ImageView imgRemarkRight;
    @BindView(R.id.tv_type) TextView tv_type;
    @BindView(R.id.tv_sid) TextView tv_sid;

    private ITHKGateWayManager ithkGateWayManager;

    /**
     * Gateway id taken from the launch bean; every manager request and the add-terminal screen are
     * keyed by it.
     */
    private String sid;
    private String name, remark;
    /**
     * Trimmed text of the latest confirmed name or remark dialog; requestSuccess applies whatever
     * it holds when the reply arrives.
     */
    private String ed_text;
    /**
     * Read from the application when the activity instance is created; uid also fills the title of
     * the delete password prompt.
     */
    private String uid = BaseApplication.getInstance().getUserId_2();
    private String mac = BaseApplication.getInstance().getMac();
    private String token = BaseApplication.getInstance().getToken();

    private DeviceInfoBean gateWayBean;
    /**
     * Both go back to the caller through onBackPressed: isDelete once the server confirms removal,
     * add once any child screen returns RESULT_OK.
     */
    private boolean isDelete = false, add = false;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gateway_set;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The launcher must put a DeviceInfoBean under key gateway; if it is absent the cast gives
        // null and getSid throws.
        gateWayBean = (DeviceInfoBean) extras.getSerializable("gateway");
        sid = gateWayBean.getSid();
    }

    @Override
    protected void initViewsAndEvents() {

        // Registering this activity as listener routes every reply to requestSuccess or
        // requestFail below.
        ithkGateWayManager = new ITHKGateWayManager(mContext);
        ithkGateWayManager.setIthkRequestListener(this);

        setTitleString(R.string.gateway_info);

        tv_name.setText(gateWayBean.getName());
        tv_remark.setText(gateWayBean.getRemark());

        tv_ip.setText(gateWayBean.getInnerIP());
        tv_mac.setText(gateWayBean.getMacAddress());
        tv_version.setText(gateWayBean.getVersion());

        tv_type.setText(gateWayBean.getType());
        tv_sid.setText(gateWayBean.getSid());

        // All clickable views share the single onClick below, which tells them apart by reference.
        rlName.setOnClickListener(this);
        rlRemark.setOnClickListener(this);
        rlAlarm.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        imgbtnRight.setOnClickListener(this);
        // The add button starts hidden; its click opens AddTerminalToQrActivity for this sid.
        imgbtnRight.setVisibility(View.INVISIBLE);
        imgbtnRight.setImageResource(R.mipmap.icon_add_black);

        initAlarmTime();

        // When the bean reports init 0, the name and remark rows ignore taps and their arrow icons
        // are hidden, so neither edit dialog can open.
        if(gateWayBean.getInit()==0){
            rlName.setEnabled(false);
            rlRemark.setEnabled(false);
            imgNmaeRight.setVisibility(View.INVISIBLE);
            imgRemarkRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the alarm label from the bean's status and hour strings. Example: status 1, start 7,
     * end 18 gives 07:00~18:00; equal start and end strings, or both null, give the all-day text;
     * status 0 gives the not-open text; a null or empty status leaves the label unchanged.
     */
    private void initAlarmTime(){
        String alarmStatus = gateWayBean.getAlarmStatus();
        String alarmStartTime = gateWayBean.getAlarmStartTime();
        String alarmEndTime = gateWayBean.getAlarmEndTime();
        // Missing hours default to 0; both parses share one try, so a bad start string also leaves
        // stop at 0.
        int start = 0, stop = 0;
        try {
            if(alarmStartTime!=null&&!alarmStartTime.equals(""))
                start = Integer.parseInt(alarmStartTime);
            if(alarmEndTime!=null&&!alarmEndTime.equals(""))
                stop = Integer.parseInt(alarmEndTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hours below 10 get a leading zero, so 5 becomes 05.
        String startText = (start < 10 ? "0" + start : start) + "";
        String endText = (stop < 10 ? "0" + stop : stop) + "";
        if (alarmStatus!=null&&!alarmStatus.equals("")) {
            if (alarmStatus.equals("0")) {
                tv_alarm.setText(R.string.camera_not_open);
            } else {
                // Compares the raw strings, not the parsed numbers, so 7 and 07 count as different
                // hours.
                if(alarmStartTime == null ? alarmEndTime == null : alarmStartTime.equals(alarmEndTime)) {
                    tv_alarm.setText(R.string.alarm_all_day);
                }
                else {
                    tv_alarm.setText(startText + ":00~" + endText + ":00");
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == rlName) {
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.camera_name), getString(R.string.gateway_input_new_name), gateWayBean.getName(), getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {

                @Override
                public void rightOnclick(EditText editText, Dialog dialog) {
                    ed_text = editText.getText().toString().trim();
                    // An empty or unchanged name sends no request.
                    if (ed_text.equals("") || ed_text.equals(gateWayBean.getName())) {
                        return;
                    }
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    ithkGateWayManager.changeGatewayName(sid, ed_text);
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
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.camera_remark), "", gateWayBean.getRemark(), getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {

                @Override
                public void rightOnclick(EditText editText, Dialog dialog) {
                    ed_text = editText.getText().toString().trim();
                    // The remark dialog has no hint text; an empty or unchanged remark sends no
                    // request.
                    if (ed_text.equals("") || ed_text.equals(gateWayBean.getRemark())) {
                        return;
                    }
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    ithkGateWayManager.devRemark(sid, ed_text);
                }

                @Override
                public void leftOnclick() {

                }

                @Override
                public void dismiss() {

                }

            });
        }
        // Back goes through onBackPressed so the caller still receives the result bundle.
        if (v == imgbtnBack) {
            onBackPressed();
        }
        if (v == btn_delete) {
            // Deletion asks for the account password in a masked field; the text is sent without
            // an empty check and the server reply decides the outcome.
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.dev_info_input_login_pass, uid), getString(R.string.login_pass_hint), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {

                @Override
                public void rightOnclick(EditText editText, Dialog mDialog) {
                    String pass = editText.getText().toString().trim();
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    ithkGateWayManager.deleteGateway(sid, pass);
                }

                @Override
                public void leftOnclick() {

                }

                @Override
                public void dismiss() {

                }

            });
        }

        // Both child screens use request code 0, so onActivityResult cannot tell which one
        // returned.
        if (v == imgbtnRight) {
            Bundle bundle = new Bundle();
            bundle.putString("sid", sid);
            readyGoForResult(AddTerminalToQrActivity.class, 0, bundle);
        }
        if(v==rlAlarm){
            Bundle bundle = new Bundle();
            // AlarmSetActivity gets the whole bean with type g and may return an updated bean
            // under key camera.
            bundle.putSerializable("camera", gateWayBean);
            bundle.putString("type","g");
            readyGoForResult(AlarmSetActivity.class, 0, bundle);
        }
    }

    @Override
    public void requestSuccess(String result, String data, int requestCode, Object bean) {
        CustomProgress.closeprogress();
        // Name and remark are applied only on an exact, case-sensitive OK; other replies fall
        // through to the generic ERROR and NODEV toasts at the end.
        if (requestCode == RequestType.CHANGE_GATEWAY_NAME.code) {
            if (result.equals("OK")) {
                tv_name.setText(ed_text);
                gateWayBean.setName(ed_text);
            }
        }
        if (requestCode == RequestType.DEV_REMARK.code) {
            if (result.equals("OK")) {
                tv_remark.setText(ed_text);
                gateWayBean.setRemark(ed_text);
            }
        }
        if (requestCode == RequestType.DELETE_GATEWAY.code) {
            // NODEV is handled like OK: the delete flag is set and the screen closes.
            if (result.trim().equalsIgnoreCase("OK")||result.trim().equalsIgnoreCase("NODEV")) {
                isDelete = true;
                onBackPressed();
                return;
            }else{
                if (result.trim().equalsIgnoreCase("ERRORPSD")) {
                    ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.login_psd_error));
                } else {
                    ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.request_error));
                }
                // Returning here keeps delete replies out of the generic toasts below.
                return;
            }
        }
        // Reached only for non-delete requests; a reply other than ERROR or NODEV shows nothing.
        if (result.equals("ERROR")) {
            ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.request_error));
        }else if (result.trim().equalsIgnoreCase("NODEV")) {
            ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.gateway_nodev));
        }
    }

    @Override
    public void requestFail(int type, String msg, int requestCode) {
        CustomProgress.closeprogress();
        // The empty-string prefix turns a null msg into the text null.
        ToastAlone.showBigToast((Activity)mContext, ""+msg);
    }

    @Override
    protected boolean needsBindEventBus() {
        // Event-bus delivery is declined, so hasEventComming has nothing to handle.
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK marks add, even when it comes from the alarm screen.
        if(resultCode== Activity.RESULT_OK){
            add=true;
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                // Only a returned camera extra replaces the bean, and only the alarm label is
                // refreshed from it; name, remark and the other labels keep their old text.
                if(bundle.getSerializable("camera")!=null){
                    gateWayBean = (DeviceInfoBean) bundle.getSerializable("camera");
                    initAlarmTime();
                }
            }
        }
    }

    /**
     * Always finishes with RESULT_OK, reusing the launch intent so its original extras travel back
     * along with gateway, delete and add.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gateway", gateWayBean);
        bundle.putBoolean("delete", isDelete);
        bundle.putBoolean("add", add);
        setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }
}
