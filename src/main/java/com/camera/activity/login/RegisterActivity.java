/*
 * Runs a sign-up screen that offers up to three ways to register: a plain user name, an email
 * address with a verification code, or a phone number with a verification code. On start it picks
 * which modes to offer from the locale and a build channel. It wires watchers that make the
 * register button clickable only when the name, code, both passwords and the privacy checkbox are
 * all filled, and it checks the name when the field loses focus. Name checks, code requests and
 * registration go through the account manager, whose replies come back in requestSuccess or
 * requestFail. A countdown locks the send-code button after each successful send, and a city
 * picker supplies the dialling code used for phone numbers.
 */
package com.camera.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.WebViewActivity;
import com.camera.base.BaseActivity;
import com.camera.bean.CityModel;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Registers itself as the account manager's listener, so every server reply for this screen lands
 * in requestSuccess or requestFail on this instance.
 */
public class RegisterActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.edUserName)
    EditText edUserName;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edPassword_01)
    EditText edt_pass_01;
    @BindView(R.id.edPassword_02)
    EditText edt_pass_02;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.tv_name_tip)
    TextView tv_name_tip;
    @BindView(R.id.tv_register_mode)
    TextView tv_register_mode;
    @BindView(R.id.tv_register_tip)
    TextView tv_register_tip;
    @BindView(R.id.btn_send_code)
    Button btn_send_code;
    @BindView(R.id.img_visible_01)
    ImageView img_visible_01;
    @BindView(R.id.img_visible_02)
    ImageView img_visible_02;
    @BindView(R.id.code_ll)
    View code_ll;
    @BindView(R.id.ll_code)
    View ll_code;
    @BindView(R.id.code_tv)
    TextView code_tv;
    @BindView(R.id.cityName_tv)
    TextView cityName_tv;
    @BindView(R.id.privacy_ck)
    CheckBox privacy_ck;
    @BindView(R.id.pp_tv)
    TextView pp_tv;

    private int registerMode = 0;//0:使用用户名注册，1:使用邮箱注册, 2:使用手机注册
    private int requestStatus = -1; //0:检查用户名是否已注册; 1:注册; 2:请求验证码
    /**
     * Captured from the name field when it loses focus and when send-code is tapped; the register
     * tap sends this value, which is the text as of the last of those events.
     */
    private String uid;
    private String pass;
    private String code;
    private boolean hasSecurityKey = false;
    /**
     * Created once in initViewsAndEvents and reused: started after each successful code request,
     * cancelled on a mode switch and in onDestroy.
     */
    private TimeCount time;
    private CityModel cityModel;

    private ITHKAccountManager ithkAccountManager;
    /**
     * Finishes the activity when a message with what 0 arrives; requestSuccess posts one two
     * seconds after a successful registration.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                finish();
            }
        }
    };
    /**
     * Chooses whether CityModel's Chinese or English country name is shown; any locale whose
     * language code is zh counts, traditional or simplified.
     */
    boolean isChinese = true;
    /**
     * Set of modes offered to the user; this default is overwritten in initViewsAndEvents before
     * registerMode(mode) applies it.
     */
    private Mode mode = Mode.EMAIL;
    /**
     * Only NORMAL_EMAIL and EMAIL_PHONE make the mode toggle visible, letting the user switch
     * between the two modes they name.
     */
    public enum Mode {
        NORMAL, EMAIL, PHONE, NORMAL_EMAIL, EMAIL_PHONE
    }

    private boolean isExisting = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so the countdown no longer writes to the button of a
        // destroyed screen.
        if (null != time) {
            time.cancel();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);
        privacy_ck.setChecked(false);
        if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
            isChinese = true;
        } else {
            isChinese = false;
        }

        setTitleString(getString(R.string.register));
        // Defaults to dialling code 86 until the city picker returns a different model in
        // onActivityResult.
        cityModel = new CityModel();
        if (isChinese) {
            cityModel.setCountryNameCn("中国大陆");
            cityName_tv.setText(cityModel.getCountryNameCn());
        } else {
            cityModel.setCountryNameEn("China");
            cityName_tv.setText(cityModel.getCountryNameEn());
        }
        cityModel.setInternationalCode("86");
        code_tv.setText("+" + cityModel.getInternationalCode());
        // 60000 ms in 1000 ms steps gives a countdown of about 60 seconds, with the label updated
        // once a second.
        time = new TimeCount(60000, 1000);
        btnRegister.setOnClickListener(this);
        // Starts unclickable; the text watchers and the checkbox listener below re-evaluate it on
        // every change.
        btnRegister.setClickable(false);
        code_ll.setOnClickListener(this);
        edUserName.addTextChangedListener(new CustomTextWatcher(edUserName));
        edt_code.addTextChangedListener(new CustomTextWatcher(edt_code));

        edt_pass_01.setTypeface(Typeface.DEFAULT);
        edt_pass_02.setTypeface(Typeface.DEFAULT);
        edt_pass_01.addTextChangedListener(new CustomTextWatcher(edt_pass_01));
        edt_pass_02.addTextChangedListener(new CustomTextWatcher(edt_pass_02));

        // Runs its checks only on focus loss. An empty field shows the name or email hint
        // depending on mode. In email mode the text must pass isEmail, and in every other mode,
        // phone included, it must be at least 4 characters long. Only then does checkName ask the
        // server whether the name is taken.
        edUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!edUserName.hasFocus()) {
                    uid = edUserName.getText().toString();
                    if (uid.equals("")) {
                        if (registerMode == 0) {
                            setNameStatusString(getString(R.string.rigister_name_empty));
                        } else {
                            setNameStatusString(getString(R.string.rigister_email_empty));
                        }
                    } else {
                        if (registerMode == 1) {
                            if (!isEmail(uid)) {
                                setNameStatusString(getString(R.string.email_format_error));
                            } else if (!uid.equals("")) {
                                requestStatus = 0;
                                checkName();
                            }
                        }else{
                            if (uid.length() < 4) {
                                setNameStatusString(getString(R.string.rigister_name_length_tip));
                            } else if (!uid.equals("")) {
                                requestStatus = 0;
                                checkName();
                            }
                        }
                    }
                }
            }
        });

        edUserName.setHint(R.string.login_name_hint);
        tv_register_mode.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        img_visible_01.setOnClickListener(this);
        img_visible_02.setOnClickListener(this);
        // EMAIL_PHONE is the default. Traditional-Chinese tags for CN, HK, TW and MO, as well as
        // plain zh-HK and zh-TW, fall back to email only; for example, zh-Hant-TW gives EMAIL. The
        // channel check below overrides both with NORMAL.
        mode = Mode.EMAIL_PHONE;
        String language = getResources().getConfiguration().locale.toLanguageTag();
        if (language != null && (language.trim().equalsIgnoreCase("zh-Hant-CN") || language.trim().equalsIgnoreCase("zh-Hant-HK")
                || language.trim().equalsIgnoreCase("zh-Hant-TW") || language.trim().equalsIgnoreCase("zh-Hant-MO")
                || language.trim().equalsIgnoreCase("zh-HK") || language.trim().equalsIgnoreCase("zh-TW"))) {
            mode = Mode.EMAIL;
        }
        // A matching build channel forces plain user-name registration whatever the locale.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M)) {
            mode = Mode.NORMAL;
        }
        registerMode(mode);
        // Strips commas and CJK ideographs from the name as they are typed.
        setEdNoChinaese(edUserName);
        setText();
        // Uses the same enabling rule as CustomTextWatcher, but reads the new checked state b,
        // because the watchers only run on text edits. In mode 0 there is no code field, so
        // codeLength is forced to 1 to pass. For example, with name "abcd", both passwords filled,
        // mode 0 and the box checked, the button is enabled; with name "abc" it stays off.
        privacy_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int uidLength = edUserName.getText().toString().trim().length();
                int codeLength = edt_code.getText().toString().trim().length();
                int pwd01Length = edt_pass_01.getText().toString().trim().length();
                int pwd02Length = edt_pass_02.getText().toString().trim().length();
                if(registerMode == 0){
                    codeLength = 1;
                }

                if (uidLength > 3 && codeLength > 0 && pwd01Length > 0 && pwd02Length > 0 && b) {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnRegister, true);
                } else {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnRegister, false);
                }
            }
        });
    }

    /**
     * Builds the consent text in pp_tv with two clickable blue ranges. The first pair of 《 》 opens
     * the service agreement and the second opens the privacy policy, each URL being a string
     * resource followed by ConfigInfo.pcode. Before that, it also launches the privacy policy page
     * at once and makes the privacy row visible.
     */
    private void setText() {
        String pcode = ConfigInfo.pcode;
        final String policy_url = getString(R.string.privacy_policy_url) + pcode;
        Bundle bundle = new Bundle();
        bundle.putString("title", "privacy policy");
        bundle.putString("url", policy_url);
        bundle.putInt("type", 2);
        readyGo(WebViewActivity.class, bundle);
        findViewById(R.id.privacy_ll).setVisibility(View.VISIBLE);
        String mode = getString(R.string.privacy_policy);
        // The string must hold two 《 》 pairs, or indexOf gives -1 and setSpan throws. Ends add 1
        // because span ends are exclusive, and the second search starts after the first closing
        // mark. For "Agree 《A》 and 《B》" this gives service 6 to 9 and policy 14 to 17.
        int serviceStart = mode.indexOf("《");
        int serviceEnd = mode.indexOf("》") + 1;
        int policyStart = mode.indexOf("《", serviceEnd);
        int policyEnd = mode.indexOf("》", policyStart) + 1;
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(mode);
        ClickableSpan c_privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String pcode = ConfigInfo.pcode;
                final String service_url = getString(R.string.service_agreement_url) + pcode;
                Bundle bundle = new Bundle();
                bundle.putString("title", "Service Agreement");
                bundle.putString("url", service_url);
                readyGo(WebViewActivity.class, bundle);
            }
        };
        ClickableSpan c_policy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String pcode = ConfigInfo.pcode;
                final String policy_url = getString(R.string.privacy_policy_url) + pcode;
                Bundle bundle = new Bundle();
                bundle.putString("title", "Privacy Policy");
                bundle.putString("url", policy_url);
                readyGo(WebViewActivity.class, bundle);
            }
        };

        style.setSpan(c_privacy, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(c_policy, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pp_tv.setText(style);
        // The colours are added to the same builder after the first setText; the second setText
        // below passes the builder again with these spans included.
        ForegroundColorSpan foregroundColorSpan_privacy = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        ForegroundColorSpan foregroundColorSpan_policy = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        style.setSpan(foregroundColorSpan_privacy, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan_policy, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan only receives taps when the TextView uses a link movement method.
        pp_tv.setMovementMethod(LinkMovementMethod.getInstance());
        pp_tv.setText(style);
    }

    private void setNameStatusString(String str) {
        tv_name_tip.setVisibility(View.VISIBLE);
        tv_name_tip.setText(str);
    }

    private void cleanStatisStrig() {
        tv_name_tip.setVisibility(View.GONE);
        tv_name_tip.setText("");
    }

    /**
     * On each change, removes every comma (with a toast) or else the first ideograph in U+4E00 to
     * U+9FA5, then moves the cursor to the end. Because setText fires this watcher again, several
     * ideographs pasted at once are removed one per pass until none remain.
     */
    private void setEdNoChinaese(final EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (str.contains(",")) {

                    editText.setText(str.replace(",", ""));
                    editText.setSelection(editText.getText().toString().length());
                    Toast.makeText(mContext, R.string.rigister_char_not_valid, Toast.LENGTH_SHORT).show();
                    return;
                }
                char[] chars = str.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    String is = new String(String.valueOf(chars[i]));
                    Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher matcher = pattern.matcher(is);
                    if (matcher.matches()) {
                        editText.setText(str.substring(0, i) + str.substring(i + 1));
                        editText.setSelection(editText.getText().toString().length());
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }


    /**
     * Deletes every character that is not an ASCII letter or digit; for example, "a-b 1!" becomes
     * "ab1".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Dispatches by view identity; each block handles one control that was given this activity as
     * its click listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnRegister) {
            // Both passwords are trimmed before comparing, so "abc " matches "abc"; only equality
            // is checked here, with no length or format rule.
            pass = edt_pass_01.getText().toString().trim();
            String pass02 = edt_pass_02.getText().toString().trim();
            if (!pass.equals(pass02)) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.edit_account_pass_not_same));
                return;
            }
            // In mode 0 the code row is hidden and normalMode cleared the field, so an empty code
            // is sent.
            code = edt_code.getText().toString();
            requestStatus = 1;
            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
            // registerMode travels as its decimal string, "0", "1" or "2".
            register(uid, pass, registerMode + "", code);
        }
        // Re-reads uid from the field and checks its format for the current mode before any
        // request is made; a failed check shows both a toast and the inline tip.
        if (v == btn_send_code) {
            uid = edUserName.getText().toString();
            if (registerMode == 1) {
                if (!isEmail(uid)) {
                    Toast.makeText(mContext, R.string.email_format_error, Toast.LENGTH_SHORT).show();
                    setNameStatusString(getString(R.string.email_format_error));
                    return;
                } else {
                    cleanStatisStrig();
                }
            } else if (registerMode == 2) {
                // Checks the number with libphonenumber against the dialling code chosen in the
                // city picker.
                if (!isPhoneNumberValid(uid, cityModel.getInternationalCode())) {
                    Toast.makeText(mContext, R.string.phone_format_error, Toast.LENGTH_SHORT).show();
                    setNameStatusString(getString(R.string.phone_format_error));
                    return;
                } else {
                    cleanStatisStrig();
                }
            }
            requestStatus = 2;
            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
            if (registerMode == 1) {
                getEmailCode();
            } else if (registerMode == 2) {
                getPhoneCode();
            }
        }

        // Stops any running countdown first, so the send-code button is usable in the new mode.
        // From email mode it goes to normal or phone depending on the offered set; from normal or
        // phone it always returns to email.
        if (v == tv_register_mode) {
            cancelTimer();
            if (registerMode == 1) {
                if (mode == Mode.NORMAL_EMAIL) {
                    normalMode();
                }else if(mode == Mode.EMAIL_PHONE){
                    phoneMode();
                }
            } else {
                emailMode();
            }
        }

        if (v == img_visible_01) {
            // Treats any state other than HideReturns, including the initial masked one, as
            // hidden, so the first tap reveals the text.
            if (edt_pass_01.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                edt_pass_01.setTransformationMethod(PasswordTransformationMethod.getInstance());
                img_visible_01.setImageResource(R.mipmap.icon_invisible);
            } else {
                edt_pass_01.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                img_visible_01.setImageResource(R.mipmap.icon_sight);
            }
        }

        if (v == img_visible_02) {
            if (edt_pass_02.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                edt_pass_02.setTransformationMethod(PasswordTransformationMethod.getInstance());
                img_visible_02.setImageResource(R.mipmap.icon_invisible);
            } else {
                edt_pass_02.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                img_visible_02.setImageResource(R.mipmap.icon_sight);
            }
        }

        // Opens the country picker with request code 0; its answer is read in onActivityResult.
        if (v == code_ll) {
            readyGoForResult(CityListActivity.class, 0);
        }

    }


    /**
     * The server's reply is handled in the send-code branch of requestSuccess.
     */
    private void getEmailCode() {
        ithkAccountManager.getEmailCode(uid, "1");
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the label and enabled state are restored
     * here by hand.
     */
    private void cancelTimer() {
        if (time != null) {
            time.cancel();
        }
        btn_send_code.setText(R.string.mail_send_code);
        btn_send_code.setEnabled(true);
    }

    /**
     * Prefixes "00" and the dialling code to the bare number; for example, code 86 and "123456789"
     * give "0086123456789". The bare number is passed as well.
     */
    private void getPhoneCode() {
        String prefix = "00";
        String phone = prefix + cityModel.getInternationalCode() + uid;
        ithkAccountManager.getPhoneCode(uid, phone, "1");
    }

    private void register(String name, String psw, String mode, String sms_authorization) {
        ithkAccountManager.register(name, psw, mode, sms_authorization);
    }

    private boolean isEmail(String str) {
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        return pattern.matcher(str).matches();
    }

    /**
     * Attached to all four inputs. It recomputes the button state from every field and the
     * checkbox, not just the field it watches.
     */
    private class CustomTextWatcher implements TextWatcher {
        EditText EditId;

        public CustomTextWatcher(EditText e) {
            EditId = null;
            EditId = e;
        }

        public void afterTextChanged(Editable s) {

            int uidLength = edUserName.getText().toString().trim().length();
            int codeLength = edt_code.getText().toString().trim().length();
            int pwd01Length = edt_pass_01.getText().toString().trim().length();
            int pwd02Length = edt_pass_02.getText().toString().trim().length();
            boolean isChecked = privacy_ck.isChecked();
            if(registerMode == 0){
                codeLength = 1;
            }
            // Clearing the name also hides any stale name error.
            if (uidLength == 0) {
                cleanStatisStrig();
            }
            // More than 3 characters means at least 4, the same minimum the focus check enforces.
            if (uidLength > 3 && codeLength > 0 && pwd01Length > 0 && pwd02Length > 0 && isChecked) {
                ViewDataUtils.setButtonClickableStyle(mContext, btnRegister, true);
            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btnRegister, false);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * Prefixes "+" and the dialling code so the text is parsed as an international number, with
     * the second argument also passed as libphonenumber's default region. Any parse error logs and
     * returns false.
     */
    public static boolean isPhoneNumberValid(String phoneNumber, String countryCode) {
        System.out.println("isPhoneNumberValid: " + phoneNumber + "/" + countryCode);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            PhoneNumber numberProto = phoneUtil.parse("+" + countryCode + phoneNumber, countryCode);
            return phoneUtil.isValidNumber(numberProto);
        } catch (NumberParseException e) {
            System.err.println("isPhoneNumberValid NumberParseException was thrown: " + e.toString());
        }
        return false;
    }

    /**
     * NORMAL_EMAIL starts in normal mode and EMAIL_PHONE starts in email mode. INVISIBLE hides the
     * toggle while keeping its space in the layout.
     */
    private void registerMode(Mode mode) {
        if (mode == Mode.NORMAL || mode == Mode.NORMAL_EMAIL) {
            normalMode();
        } else if (mode == Mode.EMAIL || mode == Mode.EMAIL_PHONE) {
            emailMode();
        }

        if (mode == Mode.NORMAL_EMAIL || mode == Mode.EMAIL_PHONE) {
            tv_register_mode.setVisibility(View.VISIBLE);
        } else {
            tv_register_mode.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Clears all inputs, sets mode 1 and shows the code row without the country picker. The toggle
     * label offers phone when phone is in the set, otherwise normal.
     */
    private void emailMode() {
        clearText();
        registerMode = 1;
        ll_code.setVisibility(View.VISIBLE);
        code_ll.setVisibility(View.GONE);
        if (mode == Mode.EMAIL_PHONE) {
            tv_register_mode.setText(R.string.rigister_phone_mode);
        } else {
            tv_register_mode.setText(R.string.rigister_normal_mode);
        }
        edUserName.setHint(getString(R.string.rigister_email_empty));
        setTitleString(getString(R.string.rigister_email));
    }

    /**
     * Mode 2 is the only mode that shows the country picker, because phone numbers need a dialling
     * code.
     */
    private void phoneMode() {
        clearText();
        registerMode = 2;
        code_ll.setVisibility(View.VISIBLE);
        ll_code.setVisibility(View.VISIBLE);
        tv_register_mode.setText(R.string.rigister_email_mode);
        tv_register_tip.setVisibility(View.GONE);
        edUserName.setHint(getString(R.string.rigister_input_phone));
        setTitleString(getString(R.string.rigister_phone));
    }

    /**
     * Mode 0 hides both the code row and the country picker, so only the name and passwords are
     * entered.
     */
    private void normalMode() {
        clearText();
        registerMode = 0;
        ll_code.setVisibility(View.GONE);
        code_ll.setVisibility(View.GONE);
        tv_register_tip.setVisibility(View.GONE);
        tv_register_mode.setText(R.string.rigister_email_mode);
        edUserName.setHint(getString(R.string.rigister_name_empty));
        setTitleString(getString(R.string.register));
    }

    /**
     * Each setText("") fires the attached watchers, so the register button is re-evaluated and
     * turns unclickable.
     */
    private void clearText() {
        edUserName.setText("");
        edt_code.setText("");
        edt_pass_01.setText("");
        edt_pass_02.setText("");
        tv_name_tip.setVisibility(View.GONE);
    }

    /**
     * Reads the field directly; when called from the focus listener this is the same text just
     * stored in uid.
     */
    private void checkName() {
        String s1 = edUserName.getText().toString();
        ithkAccountManager.checkName(s1);
    }

    /**
     * Masks each byte with 0xFF to get 0 to 255 and writes it as two lowercase hex digits,
     * zero-padded; {0x0A, 0xFF} gives "0aff". Null or empty input returns null, not an empty
     * string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the whole cityModel is replaced by the Serializable
        // stored under "cityModel", which changes both the shown country and the code used for
        // phone checks.
        if (resultCode == RESULT_OK) {
            cityModel = (CityModel) data.getExtras().getSerializable("cityModel");
            code_tv.setText("+" + cityModel.getInternationalCode());
            if (isChinese) {
                cityName_tv.setText(cityModel.getCountryNameCn());
            } else {
                cityName_tv.setText(cityModel.getCountryNameEn());
            }
        }
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    /**
     * Branches first on the request type, then on the server's result word; each of the three
     * handled types closes the progress dialog first. In the name and register branches, words not
     * listed are ignored, while the code branch shows a network-error toast for any unlisted word.
     */
    @Override
    public void requestSuccess(String result, String content, int request, Object o) {
        if (request == RequestType.CHECK_NAME.code) {
            CustomProgress.closeprogress();
            if (result.equals("OK")) {
                tv_name_tip.setVisibility(View.GONE);
                // A free name only hides the tip; a taken name shows the tip and leaves the button
                // state unchanged.
                isExisting = false;

            } else if (result.equals("REPEAT")) {
                setNameStatusString(getString(R.string.register_name_already_use));
            } else if (result.equals("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        } else if (request == RequestType.REGISTER.code) {
            CustomProgress.closeprogress();
            if (result.equals("OK")) {
                handler.sendEmptyMessageDelayed(0, 2000);
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.register_register_succeed));
                finish();
            } else if (result.equals("REPEAT")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.register_name_already_use));
                setNameStatusString(getString(R.string.register_name_already_use));
            } else if (result.equals("ERRORVCODE")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.mail_code_error));
            } else if (result.equals("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        } else if (request == RequestType.SEND_MAIL_CODE.code || request == RequestType.SEND_PHONE_CODE.code) {
            CustomProgress.closeprogress();
            if (result.equals("OK")) {
                // The countdown starts only after a successful send, so a failed request leaves
                // the button enabled for an immediate retry.
                time.start();
                Toast.makeText(mContext, getString(R.string.code_tips), Toast.LENGTH_LONG).show();
            } else if (result.equals("ERRORPHONE")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.phone_format_error));
            } else if (result.equals("FREQUENTLY")) {
                Toast.makeText(mContext, R.string.sending_too_often, Toast.LENGTH_SHORT).show();
            } else if (result.equals("ACCOUNTLIMITED")) {
                Toast.makeText(mContext, R.string.account_limited, Toast.LENGTH_SHORT).show();
            } else if (result.equals("ERRORMAIL")) {
                Toast.makeText(mContext, R.string.error_email, Toast.LENGTH_SHORT).show();
            } else if (result.equals("MAILBOXFULL")) {
                // MAILBOXFULL shows the same message as ERRORMAIL, and SPAM below the same as
                // ACCOUNTLIMITED.
                Toast.makeText(mContext, R.string.error_email, Toast.LENGTH_SHORT).show();
            } else if (result.equals("SPAM")) {
                Toast.makeText(mContext, R.string.account_limited, Toast.LENGTH_SHORT).show();
            } else if (result.equals("REPEAT")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.register_name_already_use));
                setNameStatusString(getString(R.string.register_name_already_use));
            } else {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void requestFail(int i, String s, int i1) {
        // Shows the message text as given; concatenating with "" still yields a string if s is
        // null.
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, "" + s);
    }

    /**
     * Each tick disables the button and shows whole seconds left by integer division, so 42700 ms
     * reads "42 s"; onFinish restores the send label and enables it again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btn_send_code.setText(R.string.mail_send_code);
            btn_send_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_send_code.setEnabled(false);
            btn_send_code.setText(millisUntilFinished / 1000 + " s");
        }
    }
}
