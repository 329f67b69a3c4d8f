/*
 * Runs the screen where a user enters a new password twice, either to finish registering or to
 * reset a password with a verification code. getBundleExtras reads uid, code and the resetPass
 * flag, and initViewsAndEvents then uses them. A click checks that the two entries match, opens a
 * progress dialog and calls register or initPass. The request callbacks close the dialog, show a
 * toast and, on success, post a delayed message that returns RESULT_OK and finishes.
 */
package com.camera.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;

public class ResetPassActivity extends BaseActivity implements ITHKRequestListener {

    private final String TAG = BaseActivity.class.getSimpleName();
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.edPassword_02)
    EditText edPassword_02;
    @BindView(R.id.btnRegister)
    Button btnRegister;

    private String uid;
    private String code;
    private ITHKAccountManager ithkAccountManager;
    @BindView(R.id.tv_register_tip)
    TextView tv_register_tip;
    /**
     * Chooses between the reset flow and the registration flow for both the tip text and the
     * request sent on submit, and stays false unless the resetPass extra is true.
     */
    private boolean isResetPass = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        uid = extras.getString("uid");
        code = extras.getString("code");
        if (extras.getBoolean("resetPass")) isResetPass = true;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter ev) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reset_pass;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);
        setTitleString(R.string.register_set_pass);

        if (isResetPass) {
            // In reset mode the tip shows the application's stored user ID from getUserId_2, and
            // in registration mode it shows the uid from the extras.
            tv_register_tip.setText(getString(R.string.reset_pass_tip, BaseApplication.getInstance().getUserId_2()));

        } else {
            tv_register_tip.setText(getString(R.string.reset_pass_tip, uid));
        }

        btnRegister.setOnClickListener(this);
        // Starts unclickable. CustomTextWatcher's afterTextChanged later passes true or false to
        // ViewDataUtils.setButtonClickableStyle.
        btnRegister.setClickable(false);
        edPassword.addTextChangedListener(new CustomTextWatcher(edPassword));
        edPassword_02.addTextChangedListener(new CustomTextWatcher(edPassword_02));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnRegister) {
            // Both entries are trimmed before comparing, so "abc123 " and "abc123" match. A
            // mismatch shows a toast and returns before the progress dialog opens.
            if (!edPassword.getText().toString().trim().equals(edPassword_02.getText().toString().trim())) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.edit_account_pass_not_same));
                return;
            }

            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
            if (isResetPass) {
                resetPass();
            } else {
                register();
            }

        }
    }

    /**
     * Only message 0 is handled: it reports RESULT_OK to the caller and closes this screen. The
     * success paths post it 2000 ms after the reply, so the success toast stays on screen that
     * long before the screen finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setResult(RESULT_OK, null);
                finish();
            }
        }
    };

    private void register() {
        String pass = edPassword_02.getText().toString().trim();
        ithkAccountManager.register(uid, pass, "", "");
    }

    private void resetPass() {
        String pass = edPassword_02.getText().toString().trim();
        // Passes the uid and code from the extras along with the new password, and the remaining
        // four arguments are null.
        ithkAccountManager.initPass(uid, 3, pass, code, null, null, null, null);
    }

    @Override
    public void requestSuccess(final String status, String token, int requestType, Object obj) {
        CustomProgress.closeprogress();
        // For register replies, OK schedules the finish and toasts success, REPEAT reports the
        // name as taken and ERROR reports a network error. Any other status shows nothing and
        // leaves the screen open.
        if (requestType == RequestType.REGISTER.code) {
            if (status.equals("OK")) {
                handler.sendEmptyMessageDelayed(0, 2000);
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.register_register_succeed));
            } else if (status.equals("REPEAT")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.register_name_already_use));
            } else if (status.equals("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        } else if (requestType == RequestType.INIT_PSD.code) {
            // For password reset replies, every status other than OK or NOUSER falls through to
            // the network-error toast.
            if (status.equals("OK")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.set_succeed));
                handler.sendEmptyMessageDelayed(0, 2000);
            } else if (status.equals("NOUSER")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.forgot_pass_name_none));
            } else {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        }
    }

    @Override
    public void requestFail(int failCode, String exception, int requestType) {
        CustomProgress.closeprogress();
        // Concatenating with an empty string turns a null exception text into the word null rather
        // than passing null to the toast.
        ToastAlone.showBigToast((Activity) mContext, "" + exception);
    }

    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText e) {
            EditId = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are measured whichever one changed. The limit of more than 5 trimmed
            // characters means "abc12" keeps the button off, while "abc123" in both fields turns
            // it on.
            int edPassswordLen = edPassword.getText().toString().trim().length();
            int edPassword02Len = edPassword_02.getText().toString().trim().length();
            if (edPassswordLen > 5 && edPassword02Len > 5) {
                ViewDataUtils.setButtonClickableStyle(mContext, btnRegister, true);
            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btnRegister, false);
            }

        }
    }
}
