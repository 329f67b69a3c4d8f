package com.camera.activity.camera;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.camera.widgets.ClearEditText;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NVRPassWordActivity extends BaseActivity implements ITHKRequestListener {

    @BindView(R.id.cet_pass)
    ClearEditText cet_pass;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    private String sid, uid, token;
    private DeviceInfoBean deviceInfoBean;
    private ITHKDeviceSetManager ithkDeviceSetManager;
    private String loginPass;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_nvrpass_word;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        // The current login password from the caller, sent with each change request.
        loginPass = extras.getString("pass");
        sid = deviceInfoBean.getSid();
        uid = BaseApplication.getInstance().getUserId_2();
        token = BaseApplication.getInstance().getToken();

    }

    @Override
    protected void initViewsAndEvents() {
        ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
        ithkDeviceSetManager.setIthkRequestListener(this);
        setTitleString(getString(R.string.camera_nvr_pass));
        /**设置输入框中不能输入中文和逗号*/
        setEdNoChinaese(cet_pass);
        // The field now has two watchers: the character filter added just above, then this length
        // check.
        cet_pass.addTextChangedListener(new CustomTextWatcher(cet_pass));
        btn_ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_ok) {
            // Sends the field's full text as the new password; the outcome arrives in
            // requestSuccess or requestFail.
            String strpass = cet_pass.getText().toString();
            ithkDeviceSetManager.setRtspInfo(sid, loginPass, strpass);
        }
    }

    /**
     * Sets the OK button style from the trimmed length. For example, "abc123" (6 characters) makes
     * it clickable, while " abcde " (5 after trimming) does not.
     */
    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText e) {
            EditId = e;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 密码长度大于5位时按钮才可点击
            if (cet_pass.getText().toString().trim().length() > 5) {
                ViewDataUtils.setButtonClickableStyle(mContext, btn_ok, true);
            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btn_ok, false);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * 设置输入框中不能输入中文和逗号
     */
    private void setEdNoChinaese(final EditText editText) {
        // Calling setText inside onTextChanged fires the field's watchers again; that pass sees
        // the cleaned text, so editing settles once nothing is left to remove.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();

                // All commas are removed in one step and a toast is shown. For example, "a,b"
                // becomes "ab". The method returns, and the character check then runs on the
                // callback that setText triggers.
                if (editable.contains(",")) {
                    editText.setText(editable.replace(",", ""));
                    editText.setSelection(editText.getText().toString().length());
                    Toast.makeText(mContext, R.string.rigister_char_not_valid, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Removes only the first matching character per pass and then breaks; setText
                // triggers this watcher again, which removes any later matches one by one.
                char[] charArray = editable.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    String convertString = new String(String.valueOf(charArray[i]));
                    String regex = "[\u4E00-\u9FA5]";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(convertString);
                    if (m.matches()) {
                        editText.setText(editable.substring(0, i) + editable.substring(i + 1));
                        // setText resets the cursor, so it is moved back to the end of the text.
                        editText.setSelection(editText.getText().toString().length());

                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void requestSuccess(String respCode, String respMsg, int requestCode, Object data) {
        CustomProgress.closeprogress();
        // The field text is stored as the new password only after an OK reply; the bean is then
        // returned to the caller and the screen closes.
        if (requestCode == RequestType.SET_RTSP_INFO.code){
            if (respCode.equals("OK")) {
                Toast.makeText(mContext, getString(R.string.set_succeed), Toast.LENGTH_SHORT).show();
                deviceInfoBean.setRtspPassword(cet_pass.getText().toString());
                Bundle data1 = new Bundle();
                data1.putSerializable("camera", deviceInfoBean);
                setResult(Activity.RESULT_OK, getIntent().putExtras(data1));
                finish();
            }
        }
        // These checks run for any request code, after the handling above.
        if (respCode.equals("OFFLINE")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_offline));
        } else if (respCode.equals("ERROR")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
        } else if (respCode.trim().equalsIgnoreCase("NODEV")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_nodev));
        } else if (respCode.trim().equalsIgnoreCase("ERRORPSD")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.login_psd_error));
        }
    }

    @Override
    public void requestFail(int errorCode, String errorMsg, int requestCode) {
        CustomProgress.closeprogress();
        // Any failure shows the manager's error message as a toast.
        ToastAlone.showBigToast((Activity) mContext, errorMsg + "");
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
