/*
 * Acts as the start screen. After a two-second delay it checks saved accounts and either goes
 * straight to login or reveals the login and register buttons. getUserInfo merges the account list
 * from SpUtil with the AES-encrypted copy in local preferences and parses it into
 * UserAccountInfoBean entries. It then reports whether the first kept account has its remember
 * flag set. When the isStartUp extra is true the buttons show at once and no check runs.
 */
package com.camera.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.camera.activity.login.LoginActivity;
import com.camera.activity.login.RegisterActivity;
import com.camera.base.BaseActivity;
import com.solrinor.bean.UserAccountInfoBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.ConfigInfo;
import com.camera.utils.NotificationUtils;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Application首页：显示流程，并没有实质性的内容
 */
public class MainActivity extends BaseActivity {
    private final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.rl_root)
    View rl_root;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.ll_video_demo)
    View ll_video_demo;

    /**
     * Filled from the isStartUp extra in getBundleExtras. True skips the delayed account check.
     */
    private boolean isStartUp = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the delayed startup check posted by initViewsAndEvents. A remembered
            // first account goes to LoginActivity and closes this screen; otherwise the buttons
            // appear.
            if (msg.what == 0) {
                boolean getUserInfo = getUserInfo();
                if (getUserInfo) {
                    readyGo(LoginActivity.class);
                    finish();
                } else {
                    btnLogin.setVisibility(View.VISIBLE);
                    btnRegister.setVisibility(View.VISIBLE);
                    ll_video_demo.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 读取已保存的账号，第一个账号记住了密码时返回 true
     */
    private boolean getUserInfo() {
        // A cloud string starting with "solrinor:" marks the newer format: fields are split on '#',
        // and the name and password are Dec_Enc-encoded. Otherwise fields are split on '/' and are
        // plain, for example "bob/pw/true". Entries are comma-separated.
        String usernameANDpassword_fromCloud = SpUtil.getShareData("userName_userpass");
        // The prefix is removed before merging, so the local entries appended below are split with
        // the same separator chosen for the cloud data.
        if (usernameANDpassword_fromCloud.startsWith("solrinor:")) {
            isNew = true;
            usernameANDpassword_fromCloud = usernameANDpassword_fromCloud.replace("solrinor:", "");

        }
        SharedPreferences sp = this.getSharedPreferences("userName_userpass",
                Context.MODE_PRIVATE);
        String aesPWD = sp.getString("userName_userpass", "").trim();// 获取本地保存的用户名密码（AES 加密）
        String usernameANDpassword_fromLocal = aesPWD;
        // An empty stored value skips decryption and adds nothing to the merged string.
        if (!"".equals(aesPWD)) {
            try {
                usernameANDpassword_fromLocal = AESEncryptor.decrypt(
                        "AES_KEY_PLACEHOLDER", aesPWD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (usernameANDpassword_fromLocal == null
                || usernameANDpassword_fromLocal.equals("")) {

        } else {
            // Cloud entries come first and local ones follow after a comma; for example, cloud
            // "a/1/true" and local "b/2/false" give "a/1/true,b/2/false".
            if (usernameANDpassword_fromCloud.equals("")) {
                usernameANDpassword_fromCloud = usernameANDpassword_fromLocal;
            } else {
                usernameANDpassword_fromCloud = usernameANDpassword_fromCloud
                        + ","
                        + usernameANDpassword_fromLocal;
            }

        }

        List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();

        if (!(usernameANDpassword_fromCloud == "")
                && usernameANDpassword_fromCloud != null) {
            // Rebuilt on each parse and holding the names already kept, so a repeated name keeps
            // only its first entry.
            usernames = new ArrayList<String>();
            String fg;
            if (isNew) {
                fg = "#";
            } else {
                fg = "/";
            }
            // With a comma the string is treated as a list of entries; without one it is parsed as
            // a single entry.
            if (usernameANDpassword_fromCloud.contains(",")) {
                String[] userInfostr = usernameANDpassword_fromCloud.split(",");
                for (int j = 0; j < userInfostr.length; j++) {
                    // Neither '#' nor '/' is special in a regex, so split uses them literally.
                    // split also drops trailing empty fields, so "bob/pw/" yields two fields and
                    // is skipped below.
                    String[] IndivUserInfo = userInfostr[j].split(fg);
                    // Each entry must have exactly three fields: name, password and remember flag.
                    // Any other count skips that entry.
                    if (IndivUserInfo.length < 3) {
                        continue;
                    }
                    if (IndivUserInfo.length > 3) {
                        continue;
                    }
                    UserAccountInfoBean accountInfoBean = new UserAccountInfoBean();
                    if (isNew) {
                        try {
                            // If decoding throws, the entry is skipped.
                            accountInfoBean.name = des_dnc.Decode(IndivUserInfo[0], des_dnc.key);
                            accountInfoBean.pwd = des_dnc.Decode(IndivUserInfo[1], des_dnc.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        accountInfoBean.name = IndivUserInfo[0];
                        accountInfoBean.pwd = IndivUserInfo[1];
                    }
                    // Boolean.parseBoolean is true only for "true" in any letter case, so any
                    // other flag text counts as not remembered.
                    accountInfoBean.isRemember = Boolean
                            .parseBoolean(IndivUserInfo[2]);
                    if (!usernames.contains(accountInfoBean.name)) {
                        usernames.add(accountInfoBean.name);
                        userInfos.add(accountInfoBean);
                    }
                }
            } else {
                // A single entry without the separator adds nothing, and the method then returns
                // false.
                if (usernameANDpassword_fromCloud.contains(fg)) {
                    UserAccountInfoBean accountInfoBean = new UserAccountInfoBean();
                    String[] IndivUserInfo = usernameANDpassword_fromCloud
                            .split(fg);
                    // Unlike the list branch, a wrong field count or a failed decode here ends the
                    // method with false.
                    if (IndivUserInfo.length < 3) {
                        return false;
                    }
                    if (IndivUserInfo.length > 3) {
                        return false;
                    }
                    if (isNew) {
                        try {
                            accountInfoBean.name = des_dnc.Decode(IndivUserInfo[0], des_dnc.key);
                            accountInfoBean.pwd = des_dnc.Decode(IndivUserInfo[1], des_dnc.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    } else {
                        accountInfoBean.name = IndivUserInfo[0];
                        accountInfoBean.pwd = IndivUserInfo[1];
                    }
                    accountInfoBean.isRemember = Boolean
                            .parseBoolean(IndivUserInfo[2]);
                    if (!usernames.contains(accountInfoBean.name)) {
                        usernames.add(accountInfoBean.name);
                        userInfos.add(accountInfoBean);
                    }
                }
            }
            // Only the first kept account matters. With "amy/x/false,bob/pw/true" the result is
            // false even though bob is remembered.
            if (userInfos.size() != 0) {
                if (userInfos.get(0).isRemember()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getBoolean returns false when the key is absent, so the delayed check is the
        // default.
        isStartUp = extras.getBoolean("isStartUp");
    }

    @Override
    protected void initViewsAndEvents() {
        // Clears the key in UserInfoBean each time this screen is set up.
        UserInfoBean.getInstance().setKey("");
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ll_video_demo.setOnClickListener(this);
        if (isStartUp) {
            btnLogin.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.VISIBLE);
            ll_video_demo.setVisibility(View.GONE);
        } else {
            // The 2000 ms delay keeps this screen visible before the account check in handler
            // runs.
            handler.sendEmptyMessageDelayed(0, 2000);
        }
        btnLogin.setBackgroundResource(R.drawable.selector_home_button_netsee);
        btnRegister.setBackgroundResource(R.drawable.selector_home_button_netsee);
        btnLogin.setTextColor(getResources().getColor(R.color.color_FD7922));
        btnRegister.setTextColor(getResources().getColor(R.color.color_FD7922));
        ll_video_demo.setVisibility(View.GONE);
        ConfigInfo.isPlayTipVoice = true;
        getResources().getConfiguration().locale.getLanguage();
        UserInfoBean.getInstance().getShowIndex();
    }

    private void teseNotice() {
        // Android 8.0 及以上且没有保存的账号时，发送一条通知后立即取消
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(SpUtil.getShareData("userName_userpass"))) {
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                int id = NotificationUtils.sendNotic(notificationManager,getString(R.string.application_name), "", mContext);
                NotificationUtils.cancelNotification(notificationManager, id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnLogin) {
            readyGo(LoginActivity.class);
            finish();
        }
        if (v == btnRegister) {//注册
            // Register calls BaseAppManager's clear before opening RegisterActivity and, unlike
            // login, does not finish this activity.
            BaseAppManager.getInstance().clear();
            readyGo(RegisterActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAppManager.getInstance().removeActivity(this);
        BaseAppManager.getInstance().addActivity(this);
    }
    /**
     * Decodes name and password in the '#'-separated format, using its own key field.
     */
    private Dec_Enc des_dnc = new Dec_Enc();
    private ArrayList<String> usernames = new ArrayList<>();
    /**
     * Set when the cloud string carries the prefix. It makes getUserInfo split on '#' instead of
     * '/' and decode name and password.
     */
    private boolean isNew = false;
}
