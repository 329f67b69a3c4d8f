/*
 * Lets the current user change the account password and then rewrites the locally saved account
 * list. Three text watchers restyle the submit button as the fields fill. A click checks the new
 * password and hands it, with the old one, to the account manager. The manager answers through
 * requestSuccess or requestFail, because this activity registers itself as its listener. On an OK
 * result, getUserInfo merges and parses the saved accounts into userInfos, then saveUserInfo moves
 * the current user to the front with an empty password and writes the whole list back in the
 * marked, encoded form.
 */
package com.camera.activity.mine;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.bean.UserAccountInfoBean;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* 描述:修改密码
*/
public class ChangePassActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = com.camera.activity.mine.ChangePassActivity.class.getSimpleName();
    //-------------bind view-------------
    @BindView(R.id.btn_initPassword)
    Button btn_initPassword;//修改密码按钮
    @BindView(R.id.edPassword_old)
    EditText edPassword_old;//输入密码
    @BindView(R.id.edPassword_new_01)
    EditText edPassword_new_01;//输入密码
    @BindView(R.id.edPassword_new_02)
    EditText edPassword_new_02;//输入密码

    //-------------other-------------
    private ITHKAccountManager ithkAccountManager;

    /**
     * Names that getUserInfo has already accepted. It is never cleared, so a name seen in an
     * earlier parse is also skipped in a later one.
     */
    private ArrayList<String> usernames = new ArrayList<String>();
    /**
     * Parsed account list that checkUser edits in place and saveUserInfo writes out. It is filled
     * only after a successful change.
     */
    private List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();
    /**
     * Key read and written through SpUtil. getUserInfo also uses the same literal as both the file
     * name and the key of a second preferences store.
     */
    private static final String PREF_USERINFO = "userName_userpass";
    /**
     * Set by getUserInfo when the SpUtil text starts with the solrinor: mark. That choice selects
     * # as the field separator and turns on decoding; otherwise / is used and fields are read as
     * plain text.
     */
    private boolean isNew = false;
    private String mac;
    private String uid;
    private String umac;
    private String token;
    /**
     * One instance both encodes on save and decodes on load, always with its own key field, so the
     * two directions match.
     */
    private Dec_Enc des_dnc = new Dec_Enc();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_pass;
    }


    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        // The manager reports results back through requestSuccess and requestFail on this
        // activity.
        this.ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);

        setTitleString(R.string.change_pass);
        btn_initPassword.setOnClickListener(this);
        // The button starts not clickable; the watchers restyle it as the fields are filled.
        btn_initPassword.setClickable(false);
        // Sets the default font on the password fields, so they do not take another face from
        // their input type.
        edPassword_old.setTypeface(Typeface.DEFAULT);
        edPassword_new_01.setTypeface(Typeface.DEFAULT);
        edPassword_new_02.setTypeface(Typeface.DEFAULT);
        edPassword_old.addTextChangedListener(new CustomTextWatcher(edPassword_old));
        edPassword_new_01.addTextChangedListener(new CustomTextWatcher(edPassword_new_01));
        edPassword_new_02.addTextChangedListener(new CustomTextWatcher(edPassword_new_02));

        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = UserInfoBean.getInstance().getToken();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        //修改密码
        if (view == btn_initPassword) {
            String newpassword = edPassword_new_01.getText().toString().trim();
            String oldpassword = edPassword_old.getText().toString().trim();
            String newpassword2 = edPassword_new_02.getText().toString().trim();
            // Only the new password is length-checked, after trimming. For example, "abc12" (5
            // characters) is refused, while "abc123" (6) goes on to the match check.
            if (newpassword.length() < 6) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.register_pass_format));
            } else if (!newpassword.equals(newpassword2)) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.edit_account_pass_not_same));
            } else {
                // The progress dialog stays open until one of the callbacks closes it. changePass
                // takes the new password first and the old one second.
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                ithkAccountManager.changePass(newpassword, oldpassword);
            }
        }
    }

    //修改密码
    @Override
    public void requestSuccess(String result, String json, int requestCode, Object obj) {
        // The dialog is closed for every callback, whatever the request code.
        CustomProgress.closeprogress();
        //修改密码
        if (requestCode == RequestType.CHANGE_PASSWORD.code) {
            // A result other than these three strings only closes the dialog and shows no message.
            if (result.equals("OK")) {
                // The list must be loaded before saving, because checkUser and the write loop both
                // work on userInfos.
                userInfos = getUserInfo();
                saveUserInfo();
                ToastAlone.showBigToast((Activity) mContext, R.string.set_succeed);
                setResult(Activity.RESULT_OK, null);
                finish();
            } else if (result.equals("ERROROLD")) {
                ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
            } else if (result.equals("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, R.string.request_error);
            }
        }
    }

    //修改密码
    @Override
    public void requestFail(int errorCode, String error, int requestCode) {
        CustomProgress.closeprogress();
        // String concatenation turns a null error into the text "null" instead of throwing.
        ToastAlone.showBigToast((Activity) mContext, "" + error);
    }

    /**
     * 检查该用户是否已经存在当前列表中
     */
    private void checkUser() {
        String _username = UserInfoBean.getInstance().getUserID().trim();
        String _password = "";
        int position = -1;
        // Only the first entry with the current user ID is removed, since the loop breaks. For
        // example, [b, a, c] with current user a becomes [a, b, c], and a's stored password is
        // dropped.
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getName().equals(_username)) {
                _password = userInfos.get(i).getPwd();
                position = i;
                break;
            }
        }
        if (position >= 0) {
            Log.i(TAG, "移除" + position);
            userInfos.remove(position);
        }
        // The re-added entry always has an empty password and remember set to false, whatever was
        // stored before.
        UserAccountInfoBean info = new UserAccountInfoBean();
        info.setName(_username);
        info.setPwd("");
        info.setRemember(false);
        userInfos.add(0, info);
    }


    /**
     * 保存设置
     */
    private void saveUserInfo() {
        // checkUser runs first, so the current user is written at the head of the list.
        checkUser();
        String save = "";
        // Each entry is written as the encoded name#pwd#remember and the entries are joined by
        // commas behind the "solrinor:" mark, as LockSetupActivity and MineFrag save them.
        for (UserAccountInfoBean user : userInfos) {
            String psw = "";
            psw = des_dnc.Encode(user.getName(), des_dnc.key) + "#" + des_dnc.Encode(user.getPwd(), des_dnc.key);
            if (user.isRemember()) {
                psw += "#true";
            } else {
                psw += "#false";
            }
            if (save == "") {
                save = psw;
            } else {
                save += "," + psw;
            }
        }
        // The mark is always written, so the next getUserInfo takes the decoding path, even for a
        // list first read in the slash format. checkUser always adds one entry, so save is never
        // empty here.
        SpUtil.putShareData(PREF_USERINFO, "solrinor:" + save);
    }

    /**
     * 获取用户信息
     */
    private List<UserAccountInfoBean> getUserInfo() {
        String userinfos = SpUtil.getShareData(PREF_USERINFO);
        isNew = userinfos.startsWith("solrinor:");
        // replace removes the mark wherever it appears, not only at the start.
        userinfos = userinfos.replace("solrinor:", "");
        // A second store is read from a preferences file that shares this name. Its value is
        // AES-decrypted when present; if decryption throws, the still-encrypted text is kept and
        // merged as is.
        String s = getSharedPreferences("userName_userpass", 0)
                .getString("userName_userpass", "").trim();

        if (!"".equals(s)) {
            try {
                s = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Entries from the second store go after the SpUtil ones, so when a name is in both, the
        // SpUtil copy is the one kept.
        if (userinfos != null && s != null && !s.equals("")) {
            if (!userinfos.equals("")) {
                userinfos += "," + s;
            } else {
                userinfos = s;
            }
        }
        List<UserAccountInfoBean> userLists = new ArrayList<>();
        if (userinfos != "" && userinfos != null) {
            // 切割字符串，生成用户对象
            String splitStr = (isNew) ? "#" : "/";
            // Text without a comma is treated as one single entry.
            if (userinfos.contains(",")) {
                String[] users = userinfos.split(",");
                for (int i = 0; i < users.length; i++) {
                    String[] user = users[i].split(splitStr);
                    // An entry with fewer than three fields is skipped. With more, the middle
                    // fields are joined back into the password.
                    if (user.length < 3) {
                        continue;
                    } else if (user.length > 3) {
                        // For example, a#x#y#true splits into four fields and becomes a, x#y and
                        // true.
                        user = new String[]{user[0], TextUtils.join(splitStr, Arrays.copyOfRange(user, 1, user.length - 1)), user[user.length - 1]};
                    }
                    UserAccountInfoBean uptr = new UserAccountInfoBean();
                    if (isNew) {//解密
                        try {
                            uptr.setName(des_dnc.Decode(user[0], des_dnc.key));
                            uptr.setPwd(des_dnc.Decode(user[1], des_dnc.key));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A decoding failure skips only this entry; the rest of the list is
                            // still read.
                            continue;
                        }
                    } else {
                        uptr.setName(user[0]);
                        uptr.setPwd(user[1]);
                    }
                    // parseBoolean gives true only for "true" in any letter case; every other
                    // value counts as false.
                    uptr.setRemember(Boolean.parseBoolean(user[2]));
                    // The first entry with a given name wins, and later duplicates are dropped.
                    if (!usernames.contains(uptr.getName())) {
                        usernames.add(uptr.getName());
                        userLists.add(uptr);
                    }
                }
            } else {
                // Text that contains neither a comma nor the separator yields an empty list.
                if (userinfos.contains(splitStr)) {
                    UserAccountInfoBean uptr = new UserAccountInfoBean();
                    String[] users = userinfos.split(splitStr);
                    // In the single-entry path, too few fields or a decoding failure returns the
                    // empty list.
                    if (users.length < 3) {
                        return userLists;
                    } else if (users.length > 3) {
                        users = new String[]{users[0], TextUtils.join(splitStr, Arrays.copyOfRange(users, 1, users.length - 1)), users[users.length - 1]};
                    }
                    if (isNew) {//解密
                        try {
                            uptr.setName(des_dnc.Decode(users[0], des_dnc.key));
                            uptr.setPwd(des_dnc.Decode(users[1], des_dnc.key));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return userLists;
                        }
                    } else {
                        uptr.setName(users[0]);
                        uptr.setPwd(users[1]);
                    }
                    uptr.setRemember(Boolean.parseBoolean(users[2]));
                    if (!usernames.contains(uptr.getName())) {
                        usernames.add(uptr.getName());
                        userLists.add(uptr);
                    }
                }
            }
        }
        return userLists;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 输入框监听
     */
    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText editText) {
            EditId = editText;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Each watcher ignores which field changed and rechecks all three trimmed lengths. The
         * button is enabled only while none of them is blank, and a field holding only spaces
         * counts as blank.
         */
        public void afterTextChanged(Editable s) {
            int length_old = edPassword_old.getText().toString().trim().length();
            int length_new_01 = edPassword_new_01.getText().toString().trim().length();
            int length_new_02 = edPassword_new_02.getText().toString().trim().length();
            if (length_old > 0 && length_new_01 > 0 && length_new_02 > 0) {
                ViewDataUtils.setButtonClickableStyle(mContext, btn_initPassword, true);//按钮可点击
            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btn_initPassword, false);//按钮不可点击
            }

        }
    }
}
