/*
 * Drives password recovery: the user types a login name, the reset button sends it through
 * ithkAccountManager.initPass, and requestSuccess parses the JSON reply into solrinorBean. Based
 * on which recovery means the account has (mail, phone number, security questions), the reply
 * either swaps the name panel rl_uid for the choice panel ll_mode or opens the single usable
 * verification screen directly. The row clicks in onClick read the same solrinorBean to fill their
 * Bundle, so they depend on a successful lookup having run first. The back press steps from the
 * choice panel back to name entry, and any child screen returning RESULT_OK closes this one.
 */
package com.camera.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.SecurityQuestion;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.SpUtil;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = ForgetPassActivity.class.getSimpleName();
    @BindView(R.id.btnResetPass)
    Button btnResetPass;
    @BindView(R.id.edUserName)
    EditText edUserName;
    @BindView(R.id.ll_mode)
    View ll_mode;
    @BindView(R.id.rl_uid)
    View rl_uid;
    @BindView(R.id.rlQuestion)
    View rlQuestion;
    @BindView(R.id.rlEmail)
    View rlEmail;
    @BindView(R.id.rlPhone)
    View rlPhone;
    /**
     * Created in initViewsAndEvents with this activity as its listener, so both request callbacks
     * arrive in requestSuccess and requestFail below.
     */
    private ITHKAccountManager ithkAccountManager;
    /**
     * Null until an INIT_PSD request returns "OK"; replaced on every later successful lookup.
     */
    private SolrinorJsonBean solrinorBean;
    private int[] questionIDs = {0, 1};
    private boolean isLoadKey = false;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void initViewsAndEvents() {
        ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);
        setTitleString(getString(R.string.forget_pass));
        BaseAppManager.getInstance().addActivity(this);
        edUserName.addTextChangedListener(new CustomTextWatcher(edUserName));
        btnResetPass.setOnClickListener(this);
        // Must come after setOnClickListener, which marks the view clickable again; the text
        // watcher then updates the button as the name field changes.
        btnResetPass.setClickable(false);
        rlQuestion.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        edUserName.setHint(R.string.login_name_hint);
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // All three recovery rows read solrinorBean, which only a successful lookup sets. They
        // become visible only after that lookup shows ll_mode.
        if (v == btnResetPass)
            initPass();
        if (v == rlQuestion) {
            // Question indices 0 and 1 are sent as id_1 and id_2, the same keys the direct
            // question path in requestSuccess uses.
            String string1 = ((SecurityQuestion) solrinorBean.getUserBean().getQuestion().get(0)).getQuestion();
            String string2 = ((SecurityQuestion) solrinorBean.getUserBean().getQuestion().get(1)).getQuestion();
            String code = solrinorBean.getUserBean().getCode();
            String uid = solrinorBean.getUserBean().getUid();
            Bundle bundle = new Bundle();
            bundle.putString("id_1", string1);
            bundle.putString("id_2", string2);
            bundle.putString("code", code);
            bundle.putString("uid", uid);
            // Request code 0 is shared by every child screen; onActivityResult ignores it and
            // reacts only to the result code.
            readyGoForResult(AuthCodeActivity.class, 0, bundle);
        }
        if (v == rlEmail) {
            String mail = solrinorBean.getUserBean().getMail();
            String code = solrinorBean.getUserBean().getCode();
            String uid = solrinorBean.getUserBean().getUid();
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("uid", uid);
            bundle.putInt("type", 1);
            bundle.putString("mail", mail);
            readyGoForResult(AuthCodeEmailActivity.class, 0, bundle);
        }
        if (v == rlPhone) {
            String mail = solrinorBean.getUserBean().getPhoneNumber();
            String code = solrinorBean.getUserBean().getCode();
            String uid = solrinorBean.getUserBean().getUid();
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("uid", uid);
            // Type 2 marks the phone route, and the phone number travels under the "mail" key,
            // matching the phone branch in requestSuccess.
            bundle.putInt("type", 2);
            bundle.putString("mail", mail);
            readyGoForResult(AuthCodeEmailActivity.class, 0, bundle);
        }
        // Routes the title back button through onBackPressed so it gets the same panel-stepping
        // behaviour.
        if (v == imgbtnBack)
            onBackPressed();
    }

    /**
     * 发送请求
     */
    private void initPass() {
        // Trimmed so surrounding spaces are not sent as part of the name.
        String userName = edUserName.getText().toString().trim();
        // The progress opened here is closed by whichever of requestSuccess or requestFail runs.
        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));

        // The trimmed name is saved under "USER_id" before the request, so it is stored even if
        // the lookup fails.
        SpUtil.putShareData("USER_id", userName);
        ithkAccountManager.initPass(userName, 1, null, null, null, null, null, null);
    }

    /**
     * 把字节数组转换成16进制字符串
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255 before conversion, so byte -1
            // gives "ff" rather than a sign-extended value.
            String sTemp = Integer.toHexString(bArray[i] & 0xFF);
            // Pads single-digit values so every byte yields two characters, for example byte 10
            // gives "a" and becomes "0a".
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }

    @Override
    public void requestSuccess(String resultCode, String resultMsg, int requestCode, Object extral) {
        // Closes the progress for every request code, not only INIT_PSD.
        CustomProgress.closeprogress();
        //用户名验证解析；
        if (requestCode == RequestType.INIT_PSD.code) {
            CustomProgress.closeprogress();
            if (resultCode.equals("OK")) {
                solrinorBean = JSON.parseObject(resultMsg, SolrinorJsonBean.class);
                String uid = solrinorBean.getUserBean().getUid();
                String code = solrinorBean.getUserBean().getCode();
                String mail = solrinorBean.getUserBean().getMail();
                String phoneNumber = solrinorBean.getUserBean().getPhoneNumber();
                // True when at least two of the three means exist. For example, mail set, no phone
                // and two questions shows the choice panel with the email and question rows while
                // the phone row is hidden.
                if (((!TextUtils.isEmpty(mail) && solrinorBean.getUserBean().getQuestion().size() != 0)
                        ||
                        (!TextUtils.isEmpty(phoneNumber) && solrinorBean.getUserBean().getQuestion().size() != 0)
                        || (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(mail))))
                {
                    ll_mode.setVisibility(View.VISIBLE);
                    rl_uid.setVisibility(View.GONE);
                    rlEmail.setVisibility(TextUtils.isEmpty(mail) ? View.GONE : View.VISIBLE);
                    rlPhone.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
                    rlQuestion.setVisibility(solrinorBean.getUserBean().getQuestion().size() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    // Reaching here means at most one means exists; with neither mail nor phone,
                    // only the questions can be used, otherwise a toast reports that no recovery
                    // means exists.
                    if (TextUtils.isEmpty(mail)&&TextUtils.isEmpty(phoneNumber)){
                        if (solrinorBean.getUserBean().getQuestion().size() != 0) {
                            String string1 = ((SecurityQuestion) solrinorBean.getUserBean().getQuestion().get(0)).getQuestion();
                            String string2 = ((SecurityQuestion) solrinorBean.getUserBean().getQuestion().get(1)).getQuestion();
                            Bundle bundle = new Bundle();
                            bundle.putString("id_1", string1);
                            bundle.putString("id_2", string2);
                            bundle.putString("code", code);
                            bundle.putString("uid", uid);
                            readyGoForResult(AuthCodeActivity.class, 0, bundle);
                        }else {
                            ToastAlone.showBigToast((Activity) mContext, getString(R.string.forgot_pass_no_question));
                        }
                    }else {
                        // Exactly one of mail or phone is present, so the choice panel is skipped
                        // and the email screen opens with type 1 for mail or type 2 for phone.
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        bundle.putString("uid", uid);
                        if (!TextUtils.isEmpty(mail)){
                            bundle.putString("mail", mail);
                            bundle.putInt("type",1);
                        }else if(!TextUtils.isEmpty(phoneNumber)){
                            bundle.putInt("type",2);
                            bundle.putString("mail",phoneNumber);
                        }
                        readyGoForResult(AuthCodeEmailActivity.class, 0, bundle);
                    }
                }
            }else if (resultCode.equals("NOUSER")){
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.forgot_pass_name_none));
            } else {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        }
    }

    /**
     * 输入框状态监听
     */
    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText edit) {
            this.EditId = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Uses the trimmed length, so a field holding only spaces counts as empty.
            if (edUserName.getText().toString().trim().length() > 0) {
                ViewDataUtils.setButtonClickableStyle(mContext, btnResetPass, true);
            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btnResetPass, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the name panel the back press leaves the screen; on the choice panel it returns to
        // name entry without finishing, keeping solrinorBean.
        if (rl_uid.getVisibility() ==View.VISIBLE)
            finish();
        else if (ll_mode.getVisibility()==View.VISIBLE){
            rl_uid.setVisibility(View.VISIBLE);
            ll_mode.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFail(int failCode, String resultMsg, int requestCode) {
        // Closes the progress opened by initPass and shows the failure message as a large toast.
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, resultMsg + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any verification screen that finishes with RESULT_OK closes this screen too, whichever
        // route was taken.
        if (resultCode == RESULT_OK)
            finish();
    }
}
