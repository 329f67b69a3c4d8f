/*
 * Runs the account login screen: the user enters a name and password, accepts the linked service
 * agreement and privacy policy, and the account manager sends the login and reports back through
 * requestSuccess or requestFail. Accounts that were used before are read from shared preferences
 * by getUserInfo, shown in a drop-down list, and written back by checkUser and saveUserInfo after
 * a successful login or a deletion. The first load, during initViewsAndEvents, also fills the
 * fields from the most recent account and may post a delayed automatic login through the handler.
 * On success the device list and user data go into the UserInfoBean singleton and the screen moves
 * to the home activity.
 */
package com.camera.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.HomeActivity;
import com.camera.activity.MainActivity;
import com.camera.activity.R;
import com.camera.activity.WebViewActivity;
import com.camera.adapter.OptionsAdapter;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.UserAccountInfoBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.camera.widgets.ClearEditText;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements
        ITHKRequestListener {
    private final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.pp_tv)
    TextView pp_tv;
    @BindView(R.id.privacy_ck)
    CheckBox privacy_ck;

    /**
     * Read from the "privacy_policy_login" preference in setText, defaulting to true, and decides
     * whether the privacy page opens on start.
     */
    boolean isShowPPL = true;
    @BindView(R.id.edUserName)
    ClearEditText edUserName;
    @BindView(R.id.edPassword)
    ClearEditText edPassword;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.img_visible)
    ImageView img_visible;
    @BindView(R.id.tvForgotPsd)
    TextView tvForgotPsd;
    @BindView(R.id.btnLogin)
    Button btnLogin;// 登陆按钮
    /**
     * Sends the login request; its results come back to this activity because it is registered as
     * the request listener.
     */
    private ITHKAccountManager ithkAccountManager;

    /**
     * False while the password is masked; the eye icon flips it on each tap.
     */
    private boolean isVisblePass = false;
    /**
     * Runs UI work posted to this activity. Message 1 is posted by getUserInfo for an automatic
     * login. Messages 4 and 5 carry a list index in their data bundle and are sent through the
     * adapter that receives this handler. Message -5 closes the app.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1: // 登陆
                    CustomProgress.openprogress(mContext, "");
                    String name = edUserName.getText().toString();
                    String pwd = edPassword.getText().toString();
                    ithkAccountManager.login(name, pwd);
                    break;
                case 4: // 选择以前登陆过得用户
                    int selIndex = data.getInt("selIndex");
                    // usernames and the adapter list are read by the same index, so they must hold
                    // the same names in the same order.
                    edUserName.setText(usernames.get(selIndex));
                    // Setting the name already fires CustomTextWatcher, which fills the password.
                    // This loop sets it again from the trimmed name.
                    String s = edUserName.getText().toString().trim();
                    for (UserAccountInfoBean ui : userInfos) {
                        if (ui.getName().equals(s)) {
                            String thisPass = ui.getPwd();
                            Boolean isRem = ui.isRemember();
                            edPassword.setText(thisPass);
                            break;
                        }
                    }
                    dismiss();
                    break;
                case 5: //  删除用户
                    int delIndex = data.getInt("delIndex");
                    String name1 = usernames.get(delIndex);
                    // The row is removed from the adapter by index, but the saved list is changed
                    // by name in checkUser below.
                    optionsAdapter.getList().remove(delIndex);
                    optionsAdapter.notifyDataSetChanged();
                    // isDelete is set only around these two calls. It makes checkUser remove the
                    // entry by the given name without adding one, and makes saveUserInfo write the
                    // list without calling checkUser again.
                    isDelete = true;
                    checkUser(name1, -1);
                    saveUserInfo(0);
                    isDelete = false;
                    // Reloads usernames from the saved data. The returned list is not used because
                    // checkUser has already updated the userInfos field.
                    getUserInfo();
                    break;
                case -5: // 退出应用
                    finish();
                    BaseApplication.getInstance().exitApp();
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };
    private PopupWindow selectPopupWindow = null;
    /**
     * Saved accounts, newest first. They are loaded by initDatas, changed by checkUser, and
     * written by saveUserInfo.
     */
    private List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();
    /**
     * Names shown in the drop-down. getUserInfo rebuilds this list whenever saved data exists.
     */
    private ArrayList<String> usernames = new ArrayList<>();
    private OptionsAdapter optionsAdapter;
    private View loginwindow;
    /**
     * True only during a deletion in handler case 5; it changes how checkUser and saveUserInfo
     * behave.
     */
    private boolean isDelete = false;
    private ListView listView;
    /**
     * Encodes and decodes names and passwords in the newer storage format, using its own key
     * field.
     */
    private Dec_Enc des_dnc = new Dec_Enc();
    /**
     * Set by getUserInfo when the stored text starts with the format prefix; it selects "#" as the
     * field separator and turns on decoding.
     */
    private boolean isNew = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {

        ithkAccountManager = new ITHKAccountManager(mContext);
        // Without this registration, login results would not reach requestSuccess or requestFail.
        ithkAccountManager.setIthkRequestListener(this);
        setTitleString(this.getString(R.string.login));
        // Starts unchecked. getUserInfo checks it again when it fills in a saved account.
        privacy_ck.setChecked(false);
        ConfigInfo.isPublicAccount = false;
        tvForgotPsd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // The button stays disabled until the name, the password and the privacy checkbox all
        // qualify, as checked by the listeners below.
        btnLogin.setClickable(false);
        img_more.setOnClickListener(this);
        img_visible.setOnClickListener(this);
        Typeface typeface = Typeface.DEFAULT;
        edPassword.setTypeface(typeface);
        edUserName.addTextChangedListener(new CustomTextWatcher(edUserName));
        edPassword.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框的内容发生改变之前的回调方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            /**
             * 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            /**
             * 编辑框的内容改变以后,用户没有继续输入时 的回调方法
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Lengths are taken after trimming, so input made only of spaces keeps the button
                // disabled.
                int userID = edUserName.getText().toString().trim().length();
                int psd = edPassword.getText().toString().trim().length();
                boolean pr = privacy_ck.isChecked();
                if (userID > 0 && psd > 0 && pr) {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnLogin, true);
                } else {
                    ViewDataUtils
                            .setButtonClickableStyle(mContext, btnLogin, false);
                }
            }
        });
        // Must come after the watchers are added. The first getUserInfo call inside it fills the
        // fields, and those watchers then enable the button.
        initPopuWindow();
        edUserName.setHint(R.string.login_name_hint);
        edPassword.setHint(R.string.login_pass_hint);
        privacy_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int userID = edUserName.getText().toString().trim().length();
                int psd = edPassword.getText().toString().trim().length();
                // Same rule as the text watchers, but uses the new checked state passed to this
                // listener.
                if (userID > 0 && psd > 0 && isChecked) {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnLogin, true);
                } else {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnLogin, false);
                }

            }
        });
        setText();
    }

    private void setText() {
        // When the preference is unset, the privacy page opens on every start. It opens for a
        // result with request code 0, and onActivityResult reacts to its RESULT_OK.
        isShowPPL = SpUtil.getBooleanShareData("privacy_policy_login", true);
        if (isShowPPL) {
            String pcode = ConfigInfo.pcode;
            String url = getString(R.string.privacy_policy_url) + pcode;
            Bundle bundle = new Bundle();
            bundle.putString("title", "privacy policy");
            bundle.putString("url", url);
            bundle.putInt("type", 1);
            readyGoForResult(WebViewActivity.class, 0, bundle);
        }

        findViewById(R.id.privacy_ll).setVisibility(View.VISIBLE);
        String privacyText = getString(R.string.privacy_policy);
        // The string must contain two titles in 《》 brackets. Each span covers a title with both
        // brackets; for "agree《A》and《B》" the spans are 5 to 8 and 11 to 14.
        int firstLeft = privacyText.indexOf("《");
        // Adding one makes the end index exclusive, so the closing bracket falls inside the span.
        int firstRight = privacyText.indexOf("》") + 1;
        int secondLeft = privacyText.indexOf("《", firstRight);
        int secondRight = privacyText.indexOf("》", secondLeft) + 1;
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(privacyText);

        // 设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String pcode = ConfigInfo.pcode;
                String url = getString(R.string.service_agreement_url) + pcode;
                Bundle bundle = new Bundle();
                bundle.putString("title", "Service Agreement");
                bundle.putString("url", url);
                readyGo(WebViewActivity.class, bundle);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String pcode = ConfigInfo.pcode;
                String url = getString(R.string.privacy_policy_url) + pcode;
                Bundle bundle = new Bundle();
                bundle.putString("title", "Privacy Policy");
                bundle.putString("url", url);
                readyGo(WebViewActivity.class, bundle);
            }
        };


        // The first bracketed title opens the service agreement and the second opens the privacy
        // policy.
        style.setSpan(clickableSpan, firstLeft, firstRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, secondLeft, secondRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        pp_tv.setText(style);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // 设置高亮样式
        style.setSpan(foregroundColorSpan, firstLeft, firstRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan1, secondLeft, secondRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 配置给TextView
        pp_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again so the shown text also carries the color spans added after the first setText.
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        pp_tv.setText(style);


    }

    @Override
    protected void onResume() {

        super.onResume();
        // Re-registers this activity with the app manager each time it resumes.
        BaseAppManager.getInstance().removeActivity(this);
        BaseAppManager.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imgbtnBack) {
            onBackPressed();
        }
        if (v == tvForgotPsd) {
            // Clears the app manager's activity list before opening the forgotten-password screen.
            BaseAppManager.getInstance().clear();
            readyGo(ForgetPassActivity.class);
        }
        if (v == btnLogin) {

            CustomProgress.openprogress(mContext, "");
            // The raw, untrimmed field text is sent; trimming is used only to decide whether the
            // button is enabled.
            String name = edUserName.getText().toString();
            String pwd = edPassword.getText().toString();
            ithkAccountManager.login(name, pwd);
        }
        if (v == img_more) {
            selectPopupWindow.setOutsideTouchable(false);
            // Toggles the account list: shows it with the up-arrow icon when hidden, otherwise
            // hides it and restores the icon in dismiss.
            if (selectPopupWindow != null && !selectPopupWindow.isShowing()) {
                img_more.setImageResource(R.mipmap.login_more_up);
                popupWindwShowing();
            } else {
                dismiss();
            }
            selectPopupWindow.setOutsideTouchable(true);
        }
        if (v == img_visible) {
            if (isVisblePass) {
                // Masks the password again. The other branch shows it as plain text through
                // HideReturnsTransformationMethod.
                edPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                img_visible.setImageResource(R.mipmap.icon_invisible);
            } else {
                edPassword
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                img_visible.setImageResource(R.mipmap.icon_sight);
            }
            isVisblePass = !isVisblePass;
        }
    }

    /**
     * Watches the name field. It updates the login button and fills the password when the typed
     * name matches a saved account.
     */
    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText text) {
            EditId = text;
        }

        /**
         * 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
         */
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * 编辑框的内容发生改变之前的回调方法
         */
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * 编辑框的内容改变以后,用户没有继续输入时 的回调方法
         */
        public void afterTextChanged(Editable s) {
            int userID = edUserName.getText().toString().trim().length();
            int psd = edPassword.getText().toString().trim().length();
            boolean pr = privacy_ck.isChecked();
            if (userID > 0 && psd > 0 && pr) {
                ViewDataUtils.setButtonClickableStyle(mContext, btnLogin, true);
            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btnLogin,
                        false);
            }
            // 用户名与已保存的账号一致时自动填入密码
            String currentContent = edUserName.getText().toString();
            // Each mismatch clears the password and a match breaks the loop. The result is the
            // matching saved password, or an empty field. When no accounts are saved, the password
            // is left as it is.
            for (UserAccountInfoBean item : userInfos) {
                String name = item.getName();
                String pwd = item.getPwd();
                if (name.equals(currentContent)) {
                    // Changing the password text also fires the password watcher, which checks the
                    // button state again.
                    edPassword.setText(pwd);
                    break;
                } else {
                    edPassword.setText("");
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch that reaches the activity closes the account list.
        dismiss();
        return super.onTouchEvent(event);
    }

    private void popupWindwShowing() {

        // Reloads the saved accounts before showing. The popup already exists at this point, so
        // the fields are not filled again.
        initDatas();
        View line = findViewById(R.id.v_line);
        selectPopupWindow.showAsDropDown(line, 0, 0);
    }

    private void dismiss() {
        // The icon is reset even when the popup was not showing.
        img_more.setImageResource(R.mipmap.login_more);
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();
        }
    }

    private void initPopuWindow() {
        // Runs before selectPopupWindow is assigned. That lets getUserInfo fill the fields and
        // maybe start the automatic login once. It must also fill usernames before the adapter
        // takes them.
        initDatas();
        loginwindow = getLayoutInflater().inflate(R.layout.login_user_name_options,
                null);
        listView = (ListView) loginwindow.findViewById(R.id.list);
        // The adapter gets the handler so it can post selection (4) and deletion (5) messages.
        optionsAdapter = new OptionsAdapter(this, handler);
        listView.setAdapter(optionsAdapter);
        // 将数据添加到适配器的集合中
        optionsAdapter.addListBottom(usernames);
        // 创建一个PopuWidow对象
        selectPopupWindow = new PopupWindow(loginwindow, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        selectPopupWindow.setOutsideTouchable(true);
    }

    private void initDatas() {
        userInfos = getUserInfo();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity with isStartUp set, then closes this screen.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStartUp", true);
        readyGo(MainActivity.class, bundle);
        finish();
    }

    /**
     * byte[]转换为十六进制
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null, not an empty string, for a null or empty array.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The mask turns a signed byte into 0 to 255. For example, (byte) 0xFF becomes 255,
            // which gives "ff", and 0x0A gives "a", which is padded to "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    private void initDatas(String deivceListInfo) {
        // Parses the "result" JSON array from the login reply. The sorted list replaces the
        // singleton's device list.
        List<DeviceInfoBean> deiceBeanList = JSON.parseArray(deivceListInfo, DeviceInfoBean.class);
        Collections.sort(deiceBeanList, new Comparator<DeviceInfoBean>() {
            @Override
            public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {
                Integer status1 = o1.getStatus();// 状态
                Integer status2 = o2.getStatus();
                // Comparing in reverse order sorts by descending status; statuses 0, 2, 1 become
                // 2, 1, 0.
                return status2.compareTo(status1);
            }
        });

        UserInfoBean.getInstance().setDeviceInfoBeanList(deiceBeanList);
    }

    @Override
    public void requestSuccess(String state, String result, int requestType,
                               Object object) {
        try {
            // Only login replies are handled; other request types are ignored.
            if (requestType == RequestType.LOGIN.code) {
                CustomProgress.closeprogress();
                if (state.equals("OK")) { // 密码和账号正确
                    SolrinorJsonBean ijb = JSON.parseObject(
                            result, SolrinorJsonBean.class);
                    // The same reply is read twice: fastjson fills the bean, and org.json pulls
                    // the "result" device array. A missing "result" key throws, which leads to the
                    // network-error toast.
                    JSONObject JObj = new JSONObject(result);
                    String res = JObj.getString("result");
                    String user = edUserName.getText().toString();
                    // Only the MD5 hash of the typed password goes into the singleton. The saved
                    // account list keeps the plain field text through saveUserInfo.
                    String pwd = MD5Util.md5(edPassword.getText().toString());
                    initDatas(res);

                    if (ijb != null) {
                        // 保存用户信息
                        UserInfoBean.getInstance().setUserJsonBean(
                                ijb.getUserBean());
                        UserInfoBean.getInstance().setShowIndex(ijb.getShowIndex());
                        UserInfoBean.getInstance().setShowMore(ijb.getShowMore());
                        UserInfoBean.getInstance()
                                .setShowGateway(ijb.getShowGateway());
                        // With no user bean, the flags above are already stored, but nothing is
                        // saved and the screen stays open.
                        if (ijb.getUserBean() == null)
                            return;
                        String rem_token = ijb.getUserBean().getToken();
                        UserInfoBean.getInstance().setRelWeixin(
                                ijb.getUserBean().getRelWeixin());
                        UserInfoBean.getInstance().setMode(
                                ijb.getUserBean().getMode());
                        UserInfoBean.getInstance().setMail(
                                ijb.getUserBean().getMail());
                        UserInfoBean.getInstance().setShowSecureEmail(
                                ijb.getUserBean().getShowSecureEmail());
                        UserInfoBean.getInstance().setShowDisableUser(
                                ijb.getUserBean().getShowDisableUser());
                        SpUtil.putShareData("USER_id", user);
                        UserInfoBean.getInstance().setUserPass(pwd);
                        SpUtil.putShareData("token", rem_token);
                        // Moves the current name and password to the front of the saved list and
                        // writes it out.
                        saveUserInfo(0);
                        readyGo(HomeActivity.class);
                        // Done after the home screen starts, so the app manager's exit does not
                        // leave the app without a screen; then the login flag is set and this
                        // screen finishes.
                        BaseAppManager.getInstance().exit();
                        ConfigInfo.isLogin = true;
                        finish();
                    }
                } else if (state.equals("NOUSR")) { // 账号不存在
                    ToastAlone.showBigToast((Activity) mContext, R.string.login_no_user);
                } else if (state.equals("ERRORPSD")) { // 密码错误
                    ToastAlone.showBigToast((Activity) mContext, R.string.login_psd_error);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CustomProgress.closeprogress();
            // Any exception while handling the reply, including JSON parsing, ends here: the
            // progress closes and a network-error toast is shown.
            ToastAlone.showBigToast((Activity) mContext, R.string.net_error);
        }
    }

    @Override
    public void requestFail(int statue, String result, int requestType) {
        CustomProgress.closeprogress();
        // Shows the server text; a null result appears as "null" because of the string
        // concatenation.
        ToastAlone.showBigToast((Activity) mContext, "" + result);
    }

    /**
     * Updates userInfos for one name and returns whether it was already saved. In a deletion it
     * removes indexname; otherwise it uses the trimmed name field. State 0 adds the current name
     * and password at the front. State 1 re-adds an existing name with an empty password.
     */
    private boolean checkUser(String indexname, int state) {
        boolean isExistUser = false;
        String username = edUserName.getText().toString().trim();
        String psdValue = edPassword.getText().toString().trim();
        if (indexname != null && isDelete) { // 删除
            // The check is a substring match, so deleting "bob" also clears the fields when they
            // hold "bobby".
            if (username.contains(indexname)) {
                edUserName.setText("");
                edPassword.setText("");
            }
            username = indexname;
        } else {
            username = edUserName.getText().toString().trim();
        }
        int index = -1;
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getName().equals(username)) {

                index = i;
                break;
            }
        }
        // Only the first entry with this name is removed, which is enough because getUserInfo
        // keeps one entry per name.
        if (index >= 0) {

            userInfos.remove(index);
            isExistUser = true;
        }
        if (!isDelete && state == 0) { // 保存

            UserAccountInfoBean uib = new UserAccountInfoBean();
            uib.setName(username);
            uib.setPwd(psdValue);
            uib.setRemember(true);
            // Inserting at index 0 puts the latest login first, where getUserInfo later reads it
            // for auto-fill.
            userInfos.add(0, uib);
        } else if (state == 1) {

            if (isExistUser) {
                UserAccountInfoBean uib = new UserAccountInfoBean();
                uib.setName(username);
                uib.setPwd("");
                uib.setRemember(true);
                userInfos.add(0, uib);
            }
        }
        return isExistUser;
    }

    private void saveUserInfo(int state) {
        boolean exisUser = false;
        if (isDelete) {
            exisUser = true;
        } else {
            exisUser = checkUser(null, state);
        }
        // State 0 always writes; state 1 writes only when the name was already saved.
        if (exisUser || state != 1) {
            String psdinfo = "";
            for (UserAccountInfoBean item : userInfos) {
                String name = item.getName();
                String pwd;
                try {
                    name = des_dnc.Encode(item.getName(), des_dnc.key);
                    pwd = des_dnc.Encode(item.getPwd(), des_dnc.key);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If encoding fails, the password is stored empty, and the name stays raw if
                    // its own encoding failed.
                    pwd = "";
                }
                // Each entry is stored as name#password#flag, with "true" or "false" as the
                // remember flag.
                String upInfo = name + "#" + pwd;
                if (item.isRemember()) {
                    upInfo = upInfo + "#" + "true";
                } else {
                    upInfo = upInfo + "#" + "false";
                }
                // psdinfo starts as the literal "", so this identity check is true only until the
                // first entry is appended. Later entries are joined with commas.
                if (psdinfo == "") {
                    psdinfo = upInfo;
                } else {
                    psdinfo = psdinfo + "," + upInfo;
                }

            }
            // The prefix marks the newer format, which getUserInfo detects to choose the "#"
            // separator and decoding.
            SpUtil.putShareData("userName_userpass", "solrinor:" + psdinfo);

            // 清空旧版本保存的账号信息
            SharedPreferences sharedPreferences = getSharedPreferences("userName_userpass", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            psdinfo = "";
            // Empties the separate older preferences file, so accounts saved there are read only
            // until the first save.
            editor.putString("userName_userpass", psdinfo);
            editor.commit(); // using commit to commit
        }
    }

    /**
     * Merges accounts from the newer preference and the older preferences file into a list with
     * one entry per name. It also rebuilds usernames. On its first call, while the popup is not
     * yet built, it fills the fields and may post an automatic login.
     */
    private List<UserAccountInfoBean> getUserInfo() {
        // 读取本机保存的账号信息
        String userInfoParam = SpUtil.getShareData("userName_userpass");
        if (userInfoParam.startsWith("solrinor:")) {
            isNew = true;
            userInfoParam = userInfoParam.replace("solrinor:", "");
        }
        String userInfoNow = "";
        String userInfoGroup = "";
        SharedPreferences sharedPreferences = getSharedPreferences("userName_userpass",
                MODE_PRIVATE);

        userInfoNow = sharedPreferences.getString("userName_userpass", "");
        userInfoNow = userInfoNow.trim();
        if (!"".equals(userInfoNow)) {
            try {
                // If decryption fails, the raw stored text is kept and parsed as it is.
                userInfoNow = AESEncryptor.decrypt("YOUR_AES_KEY", userInfoNow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userInfoParam != null && userInfoNow != null
                && !(userInfoNow.equals(""))) {
            if (!(userInfoParam.equals(""))) {
                // Newer entries come first, and only the first occurrence of a name is kept. So
                // for a name saved in both places, the newer entry is used.
                userInfoGroup = userInfoParam + "," + userInfoNow;
            } else {
                userInfoGroup = userInfoNow;
            }
        } else {
            userInfoGroup = userInfoParam;
        }
        final List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();
        if (!(userInfoGroup == "") && userInfoGroup != null) {
            usernames = new ArrayList<String>();
            String splitData = "/";
            // Older entries use "/" between fields and the newer format uses "#". The choice is
            // made once for the whole merged text.
            if (isNew) {
                splitData = "#";
            }
            if (userInfoGroup.contains(",")) {
                String[] ausernameAndPass = userInfoGroup.split(",");
                for (int i = 0; i < ausernameAndPass.length; i++) {
                    UserAccountInfoBean uib = null;
                    String[] s = ausernameAndPass[i].split(splitData);
                    // Entries with fewer than three fields are skipped.
                    if (s.length < 3) {
                        continue;
                    }
                    if (s.length > 3) {
                        // Extra fields are joined back into the password, so "a#b#c#true" gives
                        // the name "a", the password "b#c" and the flag true.
                        s = new String[]{s[0], TextUtils.join(splitData, Arrays.copyOfRange(s, 1, s.length - 1)), s[s.length - 1]};
                    }
                    uib = new UserAccountInfoBean();
                    if (isNew) {
                        try {
                            uib.name = des_dnc.Decode(s[0], des_dnc.key);
                            uib.pwd = des_dnc.Decode(s[1], des_dnc.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An entry that fails to decode is dropped, and the rest are still
                            // read.
                            continue;
                        }
                    } else {
                        uib.name = s[0];
                        uib.pwd = s[1];
                    }
                    // parseBoolean is true only for "true" in any case; any other text gives
                    // false.
                    uib.isRemember = Boolean.parseBoolean(s[2]);
                    if (!usernames.contains(uib.name)) {
                        usernames.add(uib.name);
                        userInfos.add(uib);
                    }
                }
            } else if (userInfoGroup.contains(splitData)) {
                UserAccountInfoBean uib = new UserAccountInfoBean();
                String[] s = userInfoGroup.split(splitData);
                if (s.length < 3) {
                    return userInfos;
                }
                if (s.length > 3) {
                    s = new String[]{s[0], TextUtils.join(splitData, Arrays.copyOfRange(s, 1, s.length - 1)), s[s.length - 1]};
                }
                if (isNew) {
                    try {
                        uib.name = des_dnc.Decode(s[0], des_dnc.key);
                        uib.pwd = des_dnc.Decode(s[1], des_dnc.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return userInfos;
                    }
                } else {
                    uib.name = s[0];
                    uib.pwd = s[1];
                }
                uib.isRemember = Boolean.parseBoolean(s[2]);
                if (!usernames.contains(uib.name)) {
                    usernames.add(uib.name);
                    userInfos.add(uib);
                }
            }
            // selectPopupWindow is null only during the first call from initPopuWindow, so the
            // fields are filled and an automatic login is started only on that first call.
            if (userInfos.size() != 0 && selectPopupWindow == null) {
                privacy_ck.setChecked(true);
                edUserName.setText(userInfos.get(0).getName());
                // Set directly because the userInfos field is still empty on the first call, so
                // the name watcher finds no password to fill.
                edPassword.setText(userInfos.get(0).getPwd());
                if (userInfos.get(0).isRemember()) {
                    // The 200 ms delay lets the fields and the button state settle before message
                    // 1 sends the login.
                    handler.sendEmptyMessageDelayed(1, 200);
                }
                // Puts the cursor at the end of the filled password.
                edPassword.setSelection(userInfos.get(0).getPwd().length());
            }
        }
        return userInfos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to any request code. RESULT_OK from the privacy page started in setText leaves
        // the login screen through onBackPressed.
        if (resultCode == ((Activity) mContext).RESULT_OK) {// 返回键
            onBackPressed();
        }
    }

    /**
     * 是否只包含数字
     */
    private static boolean isNumeric(String str) {
        // matches() requires the whole string to be digits, so "123" is true, "12a" is false, and
        // an empty string is true.
        String regEx = "[0-9]*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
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
        // Returns no view, so no loading target is given to the base class.
        return null;
    }
}
