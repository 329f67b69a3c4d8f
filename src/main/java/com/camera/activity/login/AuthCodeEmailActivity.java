/*
 * Handles email or phone verification codes for flows chosen by the int extra type: 0 sets the
 * account's safety email, while 1 and 2 verify a password reset by mail or by phone. The send
 * button requests a code through ITHKAccountManager, and an OK reply starts a 60-second TimeCount
 * that disables the button and shows the seconds left. The next button either saves the email with
 * the code or calls initPass. Replies come back through requestSuccess, keyed by request type, and
 * a successful reset opens ResetPassActivity, whose RESULT_OK is passed back before this screen
 * finishes.
 */
package com.camera.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.SpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthCodeEmailActivity extends BaseActivity implements
        ITHKRequestListener {
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.ll_set_mail)
    View ll_set_mail;
    @BindView(R.id.tv_mail)
    TextView tv_mail;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edt_mail_input_email)
    EditText edt_mail_input_email;

    @BindView(R.id.btn_send_code)
    Button btn_send_code;
    private ITHKAccountManager ithkAccountManager;
    private final String TAG = AuthCodeEmailActivity.class.getSimpleName();
    /**
     * mMail fills the address field in reset flows; mUid and code are passed unchanged to
     * initPass.
     */
    private String mMail, mUid, code;
    /**
     * Starts at -1 and is replaced from the extras. When the views are set up, any value other
     * than 0 is treated as a reset flow.
     */
    private int type = -1;

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        mMail = extras.getString("mail");
        mUid = extras.getString("uid");
        code = extras.getString("code");
    }

    @Override
    protected void initViewsAndEvents() {
        ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);
        String mail = UserInfoBean.getInstance().getMail();
        tv_mail.setVisibility(View.GONE);
        // Built here but only started after a send-code request returns OK; 60000 ms in 1000 ms
        // steps gives one tick per second.
        time = new TimeCount(60000, 1000);
        if (type == 0) {
            setTitleString(R.string.set_safety_email);
            btnNext.setText(R.string.save);
            // If the account already has an email, the input block is hidden and the saved address
            // is shown in tv_mail instead.
            if (!TextUtils.isEmpty(mail)) {
                setTitleString(R.string.safety_email);
                ll_set_mail.setVisibility(View.GONE);
                tv_mail.setText(mail);
                tv_mail.setVisibility(View.VISIBLE);
            }
        } else {
            setTitleString(R.string.forget_pass);
            btnNext.setText(R.string.next);
            // In reset flows the address comes from the extras, is greyed out and cannot take
            // focus, so the user only types the code.
            edt_mail_input_email.setText(mMail);
            edt_mail_input_email.setTextColor(getResources().getColor(
                    R.color.gray));
            edt_mail_input_email.setFocusable(false);
            edt_mail_input_email.setFocusableInTouchMode(false);
            btn_send_code.setFocusable(true);

        }
        btn_send_code.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        edt_mail_input_email.addTextChangedListener(new CustomTextWatcher(
                edt_mail_input_email));
        edt_code.addTextChangedListener(new CustomTextWatcher(edt_code));
    }

    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText e) {
            EditId = e;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both watchers run this same check, so the next button is styled clickable only while
            // both the address and the code have non-blank text.
            int number_input = AuthCodeEmailActivity.this.edt_mail_input_email
                    .getText().toString().trim().length();
            int code_input = AuthCodeEmailActivity.this.edt_code.getText()
                    .toString().trim().length();
            if (number_input > 0 && code_input > 0) {
                ViewDataUtils.setButtonClickableStyle(mContext, btnNext, true);

            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btnNext, false);
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auth_code_email;
    }

    private TimeCount time;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls from touching the button after the
        // screen is gone.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void requestFail(int errorcode, String retunMessage, int id) {
        // Only the progress dialog is closed here; no message is shown.
        CustomProgress.closeprogress();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_send_code) {
            String email = edt_mail_input_email.getText().toString();
            // Only the set-email flow checks the address format; reset flows use the prefilled
            // address as given.
            if (type == 0) {
                if (!isEmail(email)) {
                    Toast.makeText(mContext, R.string.email_format_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String userId_2 = BaseApplication.getInstance().getUserId_2();

            String code = type == 0 ? "2" : "3";// 修改邮箱验证码和初始化密码的邮箱验证码是分开的
            CustomProgress.openprogress(mContext,
                    getString(R.string.normal_wait));
            // Type 0 requests a mail code for the typed address, and type 1 a mail code for
            // userId_2. Type 2 requests a phone code for userId_2, passing the field's text as its
            // second argument.
            switch (type) {
                case 0:
                    ithkAccountManager.getEmailCode(email, code);
                    break;
                case 1:
                    ithkAccountManager.getEmailCode(userId_2, code);
                    break;
                case 2:
                    ithkAccountManager.getPhoneCode(userId_2, email, code);
                    break;
            }
        }
        if (v == btnNext) {
            String mail = edt_mail_input_email.getText().toString().trim();
            String code = edt_code.getText().toString().trim();
            if (type == 0) {
                if (!isEmail(mail)) {
                    Toast.makeText(mContext, R.string.email_format_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The progress dialog opened here is closed in requestSuccess or requestFail.
            CustomProgress.openprogress(mContext, "");
            if (type == 0) {
                // Saves the trimmed address with the typed code; the reply arrives as SET_MAIL.
                ithkAccountManager.setMail(mail, code);
            } else {
                String mac = BaseApplication.getInstance().getMac();
                String key = SpUtil.getShareData("key_time");
                String data = mUid + mac + key;
                String enCode = SHA1Util.hex_hmac_sha1("HMAC_KEY_PLACEHOLDER",
                        data);
                // This local string hides the int field, hence this.type in the switch: 1 becomes
                // "mail", 2 becomes "phone", and any other value stays empty.
                String type = "";
                switch (this.type) {
                    case 1:
                        type = "mail";
                        break;
                    case 2:
                        type = "phone";
                        break;
                }
                // Passes the typed code in the sixth slot and leaves the question id and answer
                // slots null, the reverse of AuthCodeActivity's initPass call.
                ithkAccountManager.initPass(mUid, 2, null, this.code, type,
                        code, null, null);
            }

        }
    }

    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    @Override
    public void requestSuccess(String retunMsg, String result, int id,
                               Object object) {
        CustomProgress.closeprogress();
        // Mail and phone code requests share these replies. Only OK starts the countdown, so after
        // a refused request the button stays usable for another try.
        if (id == RequestType.SEND_MAIL_CODE.code || id ==RequestType.SEND_PHONE_CODE.code) {
            if (retunMsg.equals("OK")) {
                ToastAlone.showBigToast((Activity) mContext,Gravity.CENTER,getString(R.string.code_tips),Toast.LENGTH_LONG);
                time.start();
            } else if (retunMsg.equals("FREQUENTLY")) {
                Toast.makeText(mContext, R.string.sending_too_often,
                        Toast.LENGTH_SHORT).show();
            } else if (retunMsg.equals("ACCOUNTLIMITED")) {
                Toast.makeText(mContext, R.string.account_limited,
                        Toast.LENGTH_SHORT).show();
            } else if (retunMsg.equals("ERRORMAIL")) {

                Toast.makeText(mContext, R.string.error_email,
                        Toast.LENGTH_SHORT).show();
            } else if (retunMsg.equals("MAILBOXFULL")) {

                // A full mailbox shows the same message as an invalid address.
                Toast.makeText(mContext, R.string.error_email,
                        Toast.LENGTH_SHORT).show();
            } else if (retunMsg.equals("SPAM")) {

                // A spam rejection reuses the account-limited message.
                Toast.makeText(mContext, R.string.account_limited,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT)
                        .show();

            }
        } else if (id == RequestType.SET_MAIL.code) {
            if (retunMsg.equals("OK")) {
                Toast.makeText(mContext, R.string.set_succeed, Toast.LENGTH_SHORT)
                        .show();
                // The address saved locally is read back from the field, untrimmed. The screen
                // then closes, and the caller finds the new mail in UserInfoBean.
                String mail = edt_mail_input_email.getText().toString();
                UserInfoBean.getInstance().setMail(mail);
                finish();
            } else {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (id == RequestType.INIT_PSD.code) {
            if (retunMsg.equals("OK")) {
                // As in the question flow, the uid and code from the reply's user bean are sent on
                // to ResetPassActivity with resetPass true.
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(result,SolrinorJsonBean.class);
                String uid =solrinorJsonBean.getUserBean().getUid();
                String code  = solrinorJsonBean.getUserBean().getCode();
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                bundle.putString("code", code);
                bundle.putBoolean("resetPass", true);
                readyGoForResult(ResetPassActivity.class, 0, bundle);
            } else if (retunMsg.equals("NOUSER")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.forgot_pass_name_none));
            } else if (retunMsg.equals("ERRORVCODE")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.mail_code_error));
            } else {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the reset screen is passed up and this screen finishes, whatever the
        // request code.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            AuthCodeEmailActivity.this.finish();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label and re-enables sending once the 60 seconds are over.
            btn_send_code.setText(R.string.mail_send_code);
            btn_send_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling the button on every tick keeps it off for the whole countdown. With 59000
            // ms left, the label reads "59 s" because the integer division drops the remainder.
            btn_send_code.setEnabled(false);
            btn_send_code.setText(millisUntilFinished / 1000 + " s");
        }
    }
}
