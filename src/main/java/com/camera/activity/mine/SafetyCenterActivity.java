/*
 * Shows the account security screen with rows for changing the password, a security question, a
 * secure email and disabling the account, each shown or hidden from UserInfoBean flags and build
 * channel constants. Clicking a row opens the matching screen, except disabling, which runs two
 * dialogs, checks the typed password against the stored hash and calls
 * ITHKAccountManager.disableUser. The manager reports back through requestSuccess or requestFail,
 * because this activity is registered as its listener. On success the saved account list in SpUtil
 * is rewritten without the current user, and the activity finishes with a flag in its result
 * intent.
 */
package com.camera.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.activity.login.AuthCodeEmailActivity;
import com.camera.base.BaseActivity;
import com.solrinor.bean.UserAccountInfoBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.MD5Util;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全中心界面
 */

public class SafetyCenterActivity extends BaseActivity implements ITHKRequestListener {

    /**
     * Bound by SafetyCenterActivity_ViewBinding; onClick compares the four row views by reference
     * to pick an action.
     */
    @BindView(R.id.rlChangePass)
    View rlChangePass;
    @BindView(R.id.rlDisableAccounts)
    View rlDisableAccounts;
    @BindView(R.id.rlEmail)
    View rlEmail;
    @BindView(R.id.rlQuestion)
    View rlQuestion;
    @BindView(R.id.tv_mail)
    TextView tv_mail;
    /**
     * Created in initViewsAndEvents with this activity as listener, so disableUser results arrive
     * in requestSuccess or requestFail.
     */
    private ITHKAccountManager ithkAccountManager;
    /**
     * Names already added by getUserInfo; this code only adds to it and never clears it, so a name
     * seen in an earlier call is skipped in later calls.
     */
    private List<String> usernames = new ArrayList<>();
    /**
     * Filled only in requestSuccess from getUserInfo, then trimmed by checkUser and written back
     * by saveUserInfo.
     */
    private List<UserAccountInfoBean> userInfos = new ArrayList<>();
    /**
     * Set by getUserInfo from the stored prefix; it chooses '#' or '/' as the field separator and
     * whether name and password are decoded.
     */
    private boolean isNew = false;
    /**
     * One codec with its own key serves both getUserInfo and saveUserInfo, so stored entries are
     * decoded with the key they were encoded with.
     */
    private Dec_Enc des_dnc = new Dec_Enc();
    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void initViewsAndEvents() {
        // The manager is built before any click listener is set, so disableUser always has an
        // instance to call.
        ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);

        setTitleString(R.string.mine_safety);
        rlChangePass.setOnClickListener(SafetyCenterActivity.this);
        rlQuestion.setOnClickListener(SafetyCenterActivity.this);
        rlEmail.setOnClickListener(SafetyCenterActivity.this);
        rlDisableAccounts.setOnClickListener(SafetyCenterActivity.this);

        // The mail label is set only when the value is non-empty; otherwise the layout's text
        // stays.
        String mail = UserInfoBean.getInstance().getMail();
        if (!TextUtils.isEmpty(mail)) tv_mail.setText(mail);


        // Only the value "1" shows the secure-email row; any exception while reading or comparing
        // the flag hides it, the same as any other value.
        try {
            if (UserInfoBean.getInstance().getShowSecureEmail().equals("1")) rlEmail.setVisibility(View.VISIBLE);
            else rlEmail.setVisibility(View.GONE);
        } catch (Exception e) {
            rlEmail.setVisibility(View.GONE);
        }

        // The question row is visible only when the EASYMATE constant equals the channel value and
        // neither AIBIEN nor CHEKOH does; every other case hides it.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH))
            rlQuestion.setVisibility(View.GONE);
        else if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_EASYMATE))
            rlQuestion.setVisibility(View.VISIBLE);
        else
            rlQuestion.setVisibility(View.GONE);


        // Only the value "1" shows the disable-account row.
        if (UserInfoBean.getInstance().getShowDisableUser().equals("1"))
            rlDisableAccounts.setVisibility(View.VISIBLE);
        else
            rlDisableAccounts.setVisibility(View.GONE);
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_safety_center;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Separate ifs each compare v by identity with one bound row. ChangePassActivity is
        // started for a result so onActivityResult can close this screen when it returns.
        if (v == rlChangePass) {
            Intent intent = new Intent();
            intent.setClass(mContext, ChangePassActivity.class);
            startActivityForResult(intent, 0);
        }

        if (v == rlQuestion) {
            readyGo(PsdQuestionActivity.class);
        }


        if (v == rlEmail) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            readyGo(AuthCodeEmailActivity.class, bundle);
        }

        if (v == rlDisableAccounts) {
            // uid fills the placeholder in the password prompt text.
            String uid = BaseApplication.getInstance().getUserId_2();
            String umac = BaseApplication.getInstance().getUMac();
            String utoken = BaseApplication.getInstance().getToken();
            MyDialog.dialog2Btn(mContext, getString(R.string.disable_account_tip),
                    getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2Listener() {
                        @Override
                        public void rightOnclick() {
                            // Opened only after the user confirms the warning; the input type
                            // masks the typed characters as a password.
                            MyDialog.dialog2BtnEdit(mContext, getString(R.string
                                    .dev_info_input_login_pass, uid), getString(R.string
                                    .login_pass_hint), "", InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT,
                                    getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {
                                        @Override
                                        public void rightOnclick(EditText et, Dialog mDialog) {
                                            // The typed text is trimmed and hashed with MD5Util
                                            // before comparison, so user_pass must hold the same
                                            // hash; on a match the hash, not the plain text, is
                                            // sent to disableUser.
                                            String pass = SpUtil.getShareData("user_pass");
                                            String newPsd = et.getText().toString().trim();
                                            newPsd = MD5Util.md5(newPsd);
                                            if (pass.equals(newPsd)) {
                                                // The progress indicator opened here is closed by
                                                // requestSuccess or requestFail.
                                                mDialog.dismiss();
                                                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                                                ithkAccountManager.disableUser(newPsd);
                                            } else {
                                                // On mismatch no request is sent; only a toast is
                                                // shown.
                                                ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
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

                        @Override
                        public void leftOnclick() {

                        }

                        @Override
                        public void dismiss() {
                        }
                    });


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. When the password screen returns it, isExitLogin=true is added
        // to this activity's own launch intent, which is passed back as the result data before
        // closing.
        if (resultCode == -1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExitLogin", true);
            ((Activity) mContext).setResult(RESULT_OK, (((Activity) mContext).getIntent().putExtras(bundle)));
            finish();
        }
    }


    /**
     * Removes the first entry whose name equals the current user id, so saveUserInfo writes the
     * list without it. For entries [a, b, c] and user id b, the list becomes [a, c]; if nothing
     * matches, the list is unchanged.
     */
    private void checkUser() {
        String userID = BaseApplication.getInstance().getUserId_2();
        int IDpostion = -1;
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getName().equals(userID)) {
                IDpostion = i;
                String localPsd = userInfos.get(i).getPwd();
                break;
            }
        }

        if (IDpostion >= 0)
            userInfos.remove(IDpostion);

    }

    /**
     * Parses the userName_userpass preference into entries separated by commas. Each entry must
     * have exactly three fields (name, password, remember flag), split by '#' and decoded when the
     * prefix is present, or split by '/' as plain text otherwise. Entries with any other field
     * count, entries that fail to decode, and names already in usernames are skipped.
     */
    private List<UserAccountInfoBean> getUserInfo() {
        String user = SpUtil.getShareData("userName_userpass");
        // The prefix marks the format saveUserInfo writes, and it is stripped before splitting.
        isNew = user.startsWith("solrinor:");
        user = user.replace("solrinor:", "");
        List<UserAccountInfoBean> userList = new ArrayList<>();
        if (user == "" || user == null)
            return userList;
        String spilt = null;
        if (isNew) {
            spilt = "#";
        } else {
            spilt = "/";
        }
        // With no comma the whole string is one entry, but only if it contains the separator;
        // otherwise the list comes back empty.
        if (user.contains(",")) {
            String[] array = user.split(",");
            for (int i = 0; i < array.length; i++) {

                // Old-format example: "x/y/true" splits into three fields and becomes name x,
                // password y, remember true, while "x/y" gives two fields and is skipped.
                String[] sss = array[i].split(spilt);
                if (sss.length < 3)
                    continue;
                if (sss.length > 3)
                    continue;
                UserAccountInfoBean infobean = new UserAccountInfoBean();
                if (isNew) {
                    try {
                        infobean.name = des_dnc.Decode(sss[0], des_dnc.key);
                        infobean.pwd = des_dnc.Decode(sss[1], des_dnc.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }


                } else {
                    infobean.name = sss[0];
                    infobean.pwd = sss[1];
                }

                // parseBoolean yields true only for "true" in any letter case; every other value
                // gives false.
                infobean.isRemember = Boolean.parseBoolean(sss[2]);
                if (!usernames.contains(infobean.name)) {
                    usernames.add(infobean.name);
                    userList.add(infobean);
                }

            }

        } else if (user.contains(spilt)) {
            UserAccountInfoBean infobean = new UserAccountInfoBean();
            String sss[] = user.split(spilt);

            // Same field-count and decode rules as above, but a failure returns the empty list at
            // once.
            if (sss.length < 3)
                return userList;
            if (sss.length > 3)
                return userList;

            if (isNew) {
                try {
                    infobean.name = des_dnc.Decode(sss[0], des_dnc.key);
                    infobean.pwd = des_dnc.Decode(sss[1], des_dnc.key);
                } catch (Exception e) {
                    e.printStackTrace();
                    return userList;
                }
            } else {
                infobean.name = sss[0];
                infobean.pwd = sss[1];
            }
            infobean.isRemember = Boolean.parseBoolean(sss[2]);
            if (!usernames.contains(infobean.name)) {
                usernames.add(infobean.name);
                userList.add(infobean);
            }

        }

        return userList;
    }


    /**
     * Writes the prefixed format: each entry as encoded name, encoded password and true or false
     * joined by '#', with entries joined by ','. checkUser runs first, so the current user is left
     * out. An empty list stores only the prefix, which getUserInfo reads back as no entries.
     */
    private void saveUserInfo() {
        checkUser();
        String usernameAndPwd = "";
        for (UserAccountInfoBean infobean : userInfos) {
            String name = infobean.getName();
            String pwd = infobean.getPwd();
            String tempAccount = des_dnc.Encode(infobean.getName(), des_dnc.key);
            tempAccount += "#" + des_dnc.Encode(infobean.getPwd(), des_dnc.key);

            if (infobean.isRemember()) {
                tempAccount += "#true";
            } else {
                tempAccount += "#false";
            }

            // Only the first entry is written without a leading comma.
            if (usernameAndPwd == "") {
                usernameAndPwd = tempAccount;
            } else {
                usernameAndPwd += "," + tempAccount;
            }
        }
        usernameAndPwd = "solrinor:" + usernameAndPwd;
        SpUtil.putShareData("userName_userpass", usernameAndPwd);
    }


    @Override
    public void requestSuccess(String cmd, String data, int type, Object mComeData) {
        CustomProgress.closeprogress();
        // Only the disable-user request type is acted on; any other type just closes the progress
        // indicator.
        if (type == RequestType.DISABLE_USER.code) {
            // OK reloads and re-saves the account list without this user, then finishes with
            // isDisableAccacount=true in the result. NOUSER and ERRORPSD show their own messages,
            // and any other command shows a network error.
            if (cmd.equals("OK")) {
                // userInfos is empty until this point, so the list is read from preferences before
                // saving.
                userInfos = getUserInfo();
                saveUserInfo();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isDisableAccacount", true);
                ((Activity) mContext).setResult(RESULT_OK, (((Activity) mContext).getIntent().putExtras(bundle)));
                finish();
            } else if (cmd.equals("NOUSER")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.login_no_user));
            } else if (cmd.equals("ERRORPSD")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.login_psd_error));
            } else {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.net_error));
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    public void requestFail(int type, String error, int arg0) {
        // Every failure, whatever its type, closes the progress indicator and shows one generic
        // request error.
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
    }
}
