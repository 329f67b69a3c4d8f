/*
 * Drives a per-camera gesture lock screen. When the device bean's lock value is "-1", it walks the
 * user through an intro page, drawing a pattern twice and uploading it. Otherwise it first asks
 * for the stored pattern, then shows a settings page with an on/off switch and a change-pattern
 * row. All pages live in one ViewFlipper, and the viewStatus field records which page the
 * callbacks act on. Remote calls go through ITHKDeviceSetManager and come back in requestSuccess
 * and requestFail, which update the device bean handed back as the result. Failed pattern checks
 * count down in a map keyed by sid; at zero an account-password form replaces the pattern.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.activity.login.LoginActivity;
import com.camera.base.BaseActivity;
import com.solrinor.bean.UserAccountInfoBean;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;
import com.solrinor.widgets.LockPatternView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockSetupActivity extends BaseActivity implements ITHKRequestListener, LockPatternView.OnPatternListener {
    private final String TAG = "LockSetupActivity";
    /**
     * Used as the SharedPreferences file name, as the key inside that file and as the SpUtil key
     * for the saved account list.
     */
    private static final String PREF_USERINFO = "userName_userpass";
    /**
     * Device passed in under the "camera" extra; it is updated after successful lock requests and
     * returned as the activity result.
     */
    private DeviceInfoBean deviceInfoBean;
    /**
     * sid keys every device request and the per-device error count.
     */
    private String sid, mac, uid, umac, token;
    private ITHKDeviceSetManager ithkDeviceSetManager;
    /**
     * True only when the second drawing matched choosePattern; the STEP_4 branch of updateView
     * enables the confirm button from it.
     */
    private boolean confirm = false;
    private Context context = null;
    /**
     * Page currently in use: 1 intro (customView1), 2 pattern drawing (customView2), 3 lock
     * settings (customView3), 4 pattern check (customView4); onBackPressed, onPatternDetected and
     * the handler branch on it.
     */
    private int viewStatus = 1;
    // 1/2/3/4代表4个设置手机解锁界面
    private ViewFlipper flipper;
    private View customView1, customView2, customView3, customView4;
    private Button leftButton;
    private Button rightButton;
    private View btnBack;
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private static final int STEP_4 = 4;
    private LockPatternView lockPatternView;
    private TextView tvLockTip;
    private TextView tvTitle;
    /**
     * First valid drawing during setup, copied so it can be compared with the second; null means
     * none is recorded yet.
     */
    private List<LockPatternView.Cell> choosePattern;
    private Button btnCPSW;
    /**
     * Mirrors the switch state; ButtonRestoration flips it back.
     */
    private boolean isLockTurnOn = true;
    private View llChangeLock;
    private CheckBox tvLockSwitch;
    /**
     * Lock state text: "-1" means no pattern is set and selects the setup flow, "0" means the lock
     * is off, and initCustomView_03 treats any other value as on.
     */
    private String lock;
    /**
     * Starts as the stored hash, then holds the raw pattern string between the upload and its
     * success reply, where it is replaced by its HMAC-SHA1 hash.
     */
    private String psd;
    /**
     * Stored hash that a drawing on page 4 is checked against.
     */
    private String lockPsd;
    /**
     * Pattern attempts left for this device, loaded from the shared map and defaulting to 5; at 0
     * back navigation is refused and the password form appears.
     */
    private int lockErrorCount = 0;
    private int position = -1;
    private boolean isSetupSuccess = false;
    private EditText edtUserName, edtUserPass;
    private RelativeLayout rlLoginParent;
    /**
     * Account-password attempts left on the form; the third wrong entry logs the user out.
     */
    private int loginErrorCount = 3;
    private Button btn_login;
    private String lockPsdSuccess;

    /**
     * Reads the device from the "camera" extra and copies its lock state and stored hash; psd
     * starts equal to lockPsd. The extra must be present, since getSid is called on it at once.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        sid = deviceInfoBean.getSid();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
        lock = deviceInfoBean.getLock();
        lockPsd = deviceInfoBean.getLockPsd();
        psd = lockPsd;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_setup;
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
     * Inflates all four pages up front, pushes each title below the status bar on API 19 and
     * later, loads the remaining attempt count, and fills the flipper with either the setup pages
     * or only the check page.
     */
    @Override
    protected void initViewsAndEvents() {
        // The manager reports back to this activity through requestSuccess and requestFail.
        ithkDeviceSetManager = new ITHKDeviceSetManager(this);
        ithkDeviceSetManager.setIthkRequestListener(this);
        this.context = this;
        customView1 = this.getLayoutInflater().inflate(R.layout.activity_lock_setup_01, null, false);
        customView2 = this.getLayoutInflater().inflate(R.layout.activity_lock_setup_02, null, false);
        customView3 = this.getLayoutInflater().inflate(R.layout.activity_lock_setup_03, null, false);
        customView4 = this.getLayoutInflater().inflate(R.layout.activity_lock, null, false);
        flipper = new ViewFlipper(this.context);

        View titleView1 = customView1.findViewById(R.id.title);
        View titleView2 = customView2.findViewById(R.id.title);
        View titleView3 = customView3.findViewById(R.id.title);
        View titleView4 = customView4.findViewById(R.id.title);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(titleView1.getLayoutParams());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(titleView2.getLayoutParams());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(titleView3.getLayoutParams());
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(titleView4.getLayoutParams());
        // Below API 19 the titles get no top margin; from 19 on, each is offset by the height
        // getStatusBarHeight returns.
        if (Build.VERSION.SDK_INT < 19) {
            params1.setMargins(0, 0, 0, 0);
            params2.setMargins(0, 0, 0, 0);
            params3.setMargins(0, 0, 0, 0);
            params4.setMargins(0, 0, 0, 0);
        } else {
            int statusBarHeight = getStatusBarHeight();
            params1.setMargins(0, statusBarHeight, 0, 0);
            params2.setMargins(0, statusBarHeight, 0, 0);
            params3.setMargins(0, statusBarHeight, 0, 0);
            params4.setMargins(0, statusBarHeight, 0, 0);
        }
        titleView1.setLayoutParams(params1);
        titleView2.setLayoutParams(params2);
        titleView3.setLayoutParams(params3);
        titleView4.setLayoutParams(params4);
        // A missing entry for sid yields null, so the int cast throws and the catch starts the
        // count at 5.
        try {
            lockErrorCount = (int) UserInfoBean.getInstance().getLockErrorCountMap().get(sid);
        } catch (Exception e) {
            lockErrorCount = 5;
        }
        // "-1" loads the intro, drawing and settings pages in that order, so showNext moves from
        // intro to drawing; any other value, null included, shows only the check page until the
        // pattern matches.
        if (lock != null && lock.equals("-1")) {
            flipper.addView(customView1);
            flipper.addView(customView2);
            flipper.addView(customView3);
            initCustomView_01();
        } else {
            flipper.addView(customView4);
            initCustomView_04();
        }
        this.setContentView(flipper);
    }

    /**
     * Shared handler for every view wired with this. Each branch compares against the view
     * currently held in a field, which the initCustomView methods rebind to the active page.
     */
    @Override
    public void onClick(View v) {
        // Restarts the drawing from STEP_1, discarding the first pattern.
        if (v == leftButton) {
            step = STEP_1;
            updateView();
        }
        if (v == rightButton) {
            if (step == STEP_2) {
                step = STEP_3;
                updateView();
                tvLockTip.setTextColor(Color.BLACK);
                tvLockTip.setText(R.string.lock_scale_design_again);
            } else if (step == STEP_4) {
                psd = LockPatternView.patternToString(choosePattern);
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                ithkDeviceSetManager.setLockPsd(sid, psd);
            }
        }
        if (v == btnCPSW) {
            // Disabled so a second tap cannot advance the flipper twice; initCustomView_01 enables
            // it again.
            btnCPSW.setEnabled(false);
            flipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_up_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_no_out));
            flipper.showNext();
            initCustomView_02();
        }
        if (v == btnBack) {
            onBackPressed();
        }
        // From the settings page the next child is the drawing page, since the flipper then holds
        // customView3 followed by customView2.
        if (v == llChangeLock) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_up_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_no_out));
            initCustomView_02();
            flipper.showNext();
        }
    }

    /**
     * With no pattern attempts left, back is refused so the password form cannot be skipped. Pages
     * 1 and 3 return the device bean as RESULT_OK and finish, page 2 slides back to the previous
     * page, and page 4 finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        if (lockErrorCount <= 0) {
            Toast.makeText(context, R.string.lock_exception, Toast.LENGTH_SHORT).show();
            return;
        }
        if (viewStatus == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            this.setResult(RESULT_OK, this.getIntent().putExtras(bundle));
            finish();
        } else if (viewStatus == 2) {
            // lock is "-1" while a first pattern is being set, so the previous child is the intro
            // page; otherwise it is the settings page.
            if (lock.equals("-1")) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_no_out));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_down_out));
                flipper.showPrevious();
                initCustomView_01();
            } else {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_no_out));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_down_out));
                flipper.showPrevious();
                initCustomView_03();
            }
        } else if (viewStatus == 3) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera", deviceInfoBean);
            this.setResult(RESULT_OK, this.getIntent().putExtras(bundle));
            finish();
        } else if (viewStatus == 4) {
            finish();
        }
    }

    /**
     * Rewrites the saved account list with the current user first and no stored password, then
     * opens LoginActivity and closes this screen.
     */
    private void logOut() {
        userInfos = getUserInfo();
        saveUserInfo();
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Rebinds the shared fields to the intro page; resetting lock to "-1" makes back from the
     * drawing page return here.
     */
    private void initCustomView_01() {
        lock = "-1";
        viewStatus = 1;
        btnBack = customView1.findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(this);
        btnCPSW = (Button) customView1.findViewById(R.id.btnCPSW);
        btnCPSW.setEnabled(true);
        btnCPSW.setOnClickListener(this);
        tvTitle = (TextView) customView1.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.camera_lock);
    }

    /**
     * Rebinds the shared fields to the drawing page and resets it to STEP_1, which clears any
     * earlier drawing.
     */
    private void initCustomView_02() {
        tvTitle = (TextView) customView2.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.lock_password_settings_gestures);
        viewStatus = 2;
        isSetupSuccess = false;
        btnBack = customView2.findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(this);
        tvLockTip = (TextView) customView2.findViewById(R.id.tvLockTip);
        lockPatternView = (LockPatternView) customView2.findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        leftButton = (Button) customView2.findViewById(R.id.left_btn);
        rightButton = (Button) customView2.findViewById(R.id.right_btn);
        step = STEP_1;
        updateView();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Rebinds the shared fields to the settings page and sets the switch from lock.
     */
    private void initCustomView_03() {
        tvTitle = (TextView) customView3.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.camera_lock);
        viewStatus = 3;
        btnBack = customView3.findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(this);
        llChangeLock = customView3.findViewById(R.id.rlResetLock);
        llChangeLock.setOnClickListener(this);
        tvLockSwitch = (CheckBox) customView3.findViewById(R.id.cb_lock);
        tvLockSwitch.setOnClickListener(this);
        // "0" shows the switch off and hides the change row; every other value shows it on.
        if (lock.equals("0")) {
            isLockTurnOn = false;
            llChangeLock.setVisibility(View.GONE);
            tvLockSwitch.setChecked(false);
        } else {
            isLockTurnOn = true;
            llChangeLock.setVisibility(View.VISIBLE);
            tvLockSwitch.setChecked(true);
        }
        // The listener is attached after setChecked, so setting the initial state sends no
        // request; each user toggle sends "on" or "off" and shows a progress dialog until the
        // reply.
        tvLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String state = "";
                if (isChecked) {
                    state = "on";
                    CustomProgress.openprogress(LockSetupActivity.this.mContext
                            , getString(R.string.on) + getString(R.string.camera_lock) + "…");
                } else {
                    state = "off";
                    CustomProgress.openprogress(LockSetupActivity.this.mContext
                            , getString(R.string.off) + getString(R.string.camera_lock) + "…");
                }
                ithkDeviceSetManager.setLock(sid, state);
            }
        });
    }

    /**
     * Sets up the check page; its back button finishes directly, without going through
     * onBackPressed.
     */
    private void initCustomView_04() {
        tvTitle = (TextView) customView4.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.camera_lock);
        viewStatus = 4;
        btnBack = customView4.findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvLockTip = (TextView) customView4.findViewById(R.id.tvLockTip);
        lockPatternView = (LockPatternView) customView4.findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        initLoginView();
    }

    /**
     * Sizes the password form and its fields as fractions of the screen, then wires the password
     * field and login button.
     */
    private void initLoginView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // On a 1080 by 1920 screen the form is 940 by 391 pixels, 78 pixels from the left and 586
        // from the top, since the casts truncate.
        RelativeLayout.LayoutParams lpdiv = new RelativeLayout.LayoutParams((int) (screenWidth * 0.8708), (int) (screenHeight * 0.2037));
        lpdiv.setMargins((int) (screenWidth * 0.073), (int) (screenHeight * 0.3055), 0, 0);
        rlLoginParent = (RelativeLayout) customView4.findViewById(R.id.login_div);
        rlLoginParent.setLayoutParams(lpdiv);
        //set lp
        int width = (int) (screenWidth * 0.625);
        // On the same screen each field is 675 by 193 pixels, indented 114 pixels, and the
        // password field sits 134 pixels lower.
        int height = (int) (screenHeight * 0.1007);
        int marginLeft = (int) (screenWidth * 0.106);
        RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(width, height);
        lpParams.leftMargin = marginLeft;
        edtUserName = (EditText) customView4.findViewById(R.id.userLogin_name_edit);
        edtUserName.setLayoutParams(lpParams);
        edtUserName.setGravity(Gravity.CENTER_VERTICAL);
        lpParams = new RelativeLayout.LayoutParams(width, height);
        lpParams.leftMargin = marginLeft;
        lpParams.topMargin = (int) (screenHeight * 0.07);
        edtUserPass = (EditText) customView4.findViewById(R.id.userLogin_password_edit);
        edtUserPass.setGravity(Gravity.CENTER_VERTICAL);
        edtUserPass.setLayoutParams(lpParams);
        edtUserName.setCompoundDrawables(null, null, null, null);
        edtUserPass.setCompoundDrawables(null, null, null, null);
        // On a 675-pixel field the clearing zone starts at x of 506.25; returning false lets the
        // field still handle the touch as usual.
        edtUserPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int eventX = (int) motionEvent.getX();
                int eventY = (int) motionEvent.getY();
                // a touch on the right quarter of the field clears the password
                if (eventX >= (edtUserPass.getWidth() - edtUserPass.getWidth() * 0.25))
                    edtUserPass.setText("");
                return false;
            }
        });
        // The user name is fixed to the signed-in account and cannot be edited.
        edtUserName.setText(UserInfoBean.getInstance().getUserID());
        edtUserName.setEnabled(false);
        btn_login = (Button) customView4.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored and costs no attempt.
                String pEditable = edtUserPass.getText().toString();
                if (pEditable.equals("")) return;
                // The MD5 hash of the input is compared with the stored account password; a match
                // clears the device lock on a background thread, and the reply comes back through
                // requestSuccess.
                pEditable = MD5Util.md5(pEditable);
                if (pEditable.equals(UserInfoBean.getInstance().getUserPass())) {
                    new Thread(clearDevLockSendable).start();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_x);
                    // Starting from 3, wrong entries show 2 and then 1 attempt left; the third
                    // logs out.
                    loginErrorCount--;
                    if (loginErrorCount <= 0) {
                        logOut();
                    } else {
                        tvLockTip.setText(String.format(getResources().getString(R.string.lock_try_again_count), loginErrorCount));
                        tvLockTip.startAnimation(shake);
                    }
                }
            }
        });
    }

    /**
     * Sends the clear-lock request; its outcome arrives as CLEAN_LOCK in requestSuccess or
     * requestFail.
     */
    Runnable clearDevLockSendable = new Runnable() {
        @Override
        public void run() {
            ithkDeviceSetManager.clearLock(sid);
        }
    };

    /**
     * 获取StatusBar高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns its pixel size,
        // or 0 when the resource id is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Drawing step on page 2, rendered by updateView.
     */
    private int step;

    /**
     * Applies the current step to the buttons, tip and pattern view. STEP_1 forgets choosePattern
     * and confirm, so every fresh start records a new first drawing.
     */
    private void updateView() {
        switch (step) {
            case STEP_1:
                leftButton.setVisibility(View.INVISIBLE);
                rightButton.setVisibility(View.INVISIBLE);
                tvLockTip.setTextColor(Color.BLACK);
                tvLockTip.setText(R.string.lock_scale_design);
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:// 重新
                leftButton.setText(R.string.lock_try_again);
                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
                rightButton.setTextColor(Color.WHITE);
                lockPatternView.disableInput();
                break;
            case STEP_3:// 确认密码   保存密码
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.shape_btn_noclick_bg);
                leftButton.setText(R.string.lock_try_again);
                leftButton.setEnabled(true);
                rightButton.setEnabled(false);
                rightButton.setText(R.string.ok);
                rightButton.setTextColor(Color.WHITE);
                tvLockTip.setTextColor(Color.BLACK);
                tvLockTip.setText(R.string.lock_scale_design_again);
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            // Both branches keep choosePattern; after a mismatch input stays enabled, and the next
            // drawing is compared against the same first pattern again.
            case STEP_4:
                leftButton.setText(R.string.lock_try_again);
                if (confirm) {
                    rightButton.setBackgroundResource(R.drawable.selector_pressed_btn);
                    rightButton.setText(R.string.ok);
                    rightButton.setEnabled(true);
                    rightButton.setTextColor(Color.WHITE);
                    lockPatternView.disableInput();
                } else {
                    tvLockTip.setTextColor(Color.RED);
                    tvLockTip.setText(R.string.lock_scale_not_same);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_x);
                    tvLockTip.startAnimation(shake);
                    rightButton.setText("");
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lockPatternView.enableInput();
                    rightButton.setText(R.string.ok);
                    rightButton.setEnabled(false);
                    rightButton.setTextColor(Color.WHITE);
                }
                leftButton.setText(R.string.lock_try_again);
                leftButton.setEnabled(true);
                break;
        }
    }

    /**
     * Inverts isLockTurnOn; the handler calls it when a switch request reports failure.
     */
    private void ButtonRestoration() {
        isLockTurnOn = isLockTurnOn ? false : true;
    }

    /**
     * Only the drawing page reacts: the tip is reset, and during confirmation the restart button
     * is disabled while a drawing is in progress.
     */
    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        if (viewStatus == 2) {
            switch (step) {
                case 1:
                    tvLockTip.setTextColor(Color.BLACK);
                    tvLockTip.setText(R.string.lock_scale_design);
                    break;
                case 3:
                case 4:
                    tvLockTip.setTextColor(Color.BLACK);
                    tvLockTip.setText(R.string.lock_scale_design_again);
                    leftButton.setEnabled(false);
                    break;
            }
        }
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    /**
     * On page 4 checks the drawing against the stored hash; on other pages drives the two-drawing
     * setup.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        if (viewStatus == 4) {
            // The drawing is encoded with patternToString and hashed with HMAC-SHA1 under the same
            // key used when a new pattern is saved, so equal drawings give equal strings.
            String patternStr = SHA1Util.hex_hmac_sha1("LOCK_SECRET_KEY_PLACEHOLDER", LockPatternView.patternToString(pattern));
            if (patternStr.equals(lockPsd)) {
                // On a match the settings and drawing pages are added before the check page is
                // removed, so index 0 holds the settings page once the check page is gone; the
                // count for sid returns to 5.
                initCustomView_03();
                UserInfoBean.getInstance().getLockErrorCountMap().put(sid, 5);
                flipper.addView(customView3);
                flipper.addView(customView2);
                flipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_no_out));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_down_out));
                flipper.removeView(customView4);
            } else {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Each miss lowers the count and stores it under sid, for example 5 to 4 with "4"
                // shown; at 0 the pattern is hidden, the password form is shown and the back
                // button is hidden.
                lockErrorCount = lockErrorCount - 1;
                tvLockTip.setTextColor(Color.RED);
                tvLockTip.setText(String.format(getResources().getString(R.string.lock_try_again_count), lockErrorCount));
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_x);
                tvLockTip.startAnimation(shake);
                UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
                if (lockErrorCount <= 0) {
                    lockPatternView.setVisibility(View.GONE);
                    rlLoginParent.setVisibility(View.VISIBLE);
                    btn_login.setVisibility(View.VISIBLE);
                    tvLockTip.setText(R.string.lock_error_limit);
                    tvLockTip.startAnimation(shake);
                    btnBack.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Drawings of fewer than 4 cells are rejected without changing choosePattern or step.
            if (pattern.size() < 4) {
                tvLockTip.setTextColor(Color.BLACK);
                tvLockTip.setText(R.string.lockpattern_recording_incorrect_too_short);
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_x);
                tvLockTip.startAnimation(shake);
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                leftButton.setText(R.string.lock_try_again);
                leftButton.setEnabled(true);
                return;
            }
            // The first valid drawing is copied into a new list, and the page moves to STEP_3 for
            // the repeat.
            if (choosePattern == null) {
                choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                step = STEP_3;
                updateView();
                return;
            }
            // 确认密码阶段  判断两次手势密码是否一样
            Log.d(TAG, "choosePattern = " + Arrays.toString(choosePattern.toArray()));
            Log.d(TAG, "pattern = " + Arrays.toString(pattern.toArray()));
            // List.equals compares cell by cell in order, so the same cells drawn in another order
            // do not match.
            if (choosePattern.equals(pattern)) {
                Log.d(TAG, "pattern = " + Arrays.toString(pattern.toArray()));
                confirm = true;
            } else {
                confirm = false;
            }
            step = STEP_4;
            updateView();
        }
    }

    /**
     * Empty; needsBindEventBus returns false.
     */
    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    /**
     * Resource ids serve as message codes for clear-lock replies, beside the literal codes 0, 1, 2
     * and -1 the handler also accepts.
     */
    final static int CLEAR_LOCK_OK = R.id.CLEAR_LOCK_OK;
    final static int CLEAR_LOCK_ERROR = R.id.CLEAR_LOCK_ERROR;

    /**
     * Created with no looper argument, so it takes the looper of the thread that builds the
     * activity and runs each message there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On page 2, code 0 hashes psd, rebuilds the flipper as settings then drawing page
                // and leaves through onBackPressed; on page 3, it shows or hides the change row
                // from isLockTurnOn.
                case 0:
                    if (viewStatus == 2) {
                        psd = SHA1Util.hex_hmac_sha1("LOCK_SECRET_KEY_PLACEHOLDER", psd);
                        isSetupSuccess = true;
                        lock = "1";
                        lockPsdSuccess = psd;
                        flipper.removeAllViews();
                        flipper.addView(customView3);
                        flipper.addView(customView2);
                        initCustomView_03();
                        onBackPressed();
                    } else if (viewStatus == 3) {
                        if (isLockTurnOn == true) {
                            llChangeLock.setVisibility(View.VISIBLE);
                            lock = "1";
                        } else {
                            llChangeLock.setVisibility(View.GONE);
                            lock = "0";
                        }
                    }
                    break;
                // Codes 1 and -1 flip isLockTurnOn back on page 3 and clear isSetupSuccess on page
                // 2; requestFail sends -1 for a failed clear-lock request.
                case 1:
                    if (viewStatus == 3) {
                        ButtonRestoration();
                    }
                    if (viewStatus == 2) {
                        isSetupSuccess = false;
                    }
                    break;
                case 2:
                    handler.sendEmptyMessageDelayed(9, 1500);
                    break;
                case -1:
                    if (viewStatus == 3) {
                        ButtonRestoration();
                    }
                    if (viewStatus == 2) {
                        isSetupSuccess = false;
                    }
                    break;
                // After a clear, the device counts as having no pattern: 5 attempts, lock "-1" and
                // an empty hash. On the check page the flipper is rebuilt with the intro, drawing
                // and settings pages so a new pattern can be set.
                case CLEAR_LOCK_OK:
                    {
                        lockErrorCount = 5;
                        UserInfoBean.getInstance().getLockErrorCountMap().put(sid, lockErrorCount);
                        deviceInfoBean.setLock("-1");
                        deviceInfoBean.setLockPsd("");
                        if (loginErrorCount > 0) {
                            if (viewStatus == 4) {
                                flipper.removeAllViews();
                                flipper.addView(customView1);
                                flipper.addView(customView2);
                                flipper.addView(customView3);
                                initCustomView_01();
                            }
                            Toast.makeText(context, R.string.lock_cleared, Toast.LENGTH_SHORT).show();
                        } else {
                            logOut();
                        }
                        isLockTurnOn = false;
                    }
                    break;
                case CLEAR_LOCK_ERROR:
                    Toast.makeText(context, R.string.lock_clear_failed, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    /**
     * Names already added by getUserInfo; it is not reset between calls, so a name seen on an
     * earlier read is skipped on later ones.
     */
    private ArrayList<String> usernames = new ArrayList<String>();
    private List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();
    /**
     * True when the SpUtil value starts with the marker prefix, which selects the '#' separator
     * and decoding with des_dnc.
     */
    private boolean isNew = false;

    /**
     * Merges two saved account lists: the SpUtil value and an AES-encrypted string in the private
     * preferences file. Entries from SpUtil come first, and the first entry for a name wins.
     */
    private List<UserAccountInfoBean> getUserInfo() {
        SharedPreferences shared = this.getSharedPreferences(PREF_USERINFO,
                Context.MODE_PRIVATE);
        // The marker prefix is stripped after isNew records it.
        String cameraListSP = SpUtil.getShareData(PREF_USERINFO);
        isNew = cameraListSP.startsWith("solrinor:");
        cameraListSP = cameraListSP.replace("solrinor:", "");
        String cameraListWE = shared.getString("userName_userpass", "").trim();
        String tempAccounts = "";
        if (!"".equals(cameraListWE)) {
            // A value that fails to decrypt is treated as empty, leaving only the SpUtil entries.
            try {
                cameraListWE = AESEncryptor.decrypt("LOCK_SECRET_KEY_PLACEHOLDER",
                        cameraListWE);
            } catch (Exception e) {
                e.printStackTrace();
                cameraListWE = "";
            }
        }
        // With both present the lists are joined by a comma with the SpUtil part first; for
        // example "a#b#true" and "c/d/false" become "a#b#true,c/d/false".
        if (cameraListSP != null && cameraListWE != null
                && !cameraListWE.equals("")) {
            if (!cameraListSP.equals("")) {
                tempAccounts = cameraListSP + "," + cameraListWE;
            } else {
                tempAccounts = cameraListWE;
            }
        } else {
            tempAccounts = cameraListSP;
        }
        List<UserAccountInfoBean> list = new ArrayList<UserAccountInfoBean>();
        if (tempAccounts != null && tempAccounts != "") {
            String division;
            if (isNew) {
                division = "#";
            } else {
                division = "/";
            }
            if (tempAccounts.contains(",")) {
                String[] UserInfoList = tempAccounts.split(",");
                // newCount is the number of leading entries from the SpUtil part. In that example
                // it is 1, so entry 0 splits on '#' and is decoded, while entry 1 splits on '/'
                // and is kept as is.
                int newCount = isNew && !"".equals(cameraListSP) ? cameraListSP.split(",").length : 0;
                for (int i = 0; i < UserInfoList.length; i++) {
                    boolean entryNew = i < newCount;
                    String[] UserInfo = UserInfoList[i].split(entryNew ? "#" : "/");
                    // Only entries with exactly three fields (name, password and remember flag)
                    // are used; any other field count is skipped.
                    if (UserInfo.length < 3) {
                        continue;
                    }
                    if (UserInfo.length > 3) {
                        continue;
                    }
                    UserAccountInfoBean bean = new UserAccountInfoBean();
                    if (entryNew) {
                        try {
                            bean.name = des_dnc.Decode(UserInfo[0],
                                    des_dnc.key);
                            bean.pwd = des_dnc.Decode(UserInfo[1],
                                    des_dnc.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An entry that fails to decode is skipped.
                            continue;
                        }
                    } else {
                        bean.name = UserInfo[0];
                        bean.pwd = UserInfo[1];
                    }
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so any
                    // other text reads as false.
                    bean.isRemember = Boolean.parseBoolean(UserInfo[2]);
                    if (!usernames.contains(bean.name)) {
                        usernames.add(bean.name);
                        list.add(bean);
                    }
                }
            } else if (tempAccounts.contains(division)) {
                UserAccountInfoBean bean = new UserAccountInfoBean();
                String[] strArrayUser = tempAccounts.split(division);
                if (strArrayUser.length < 3) {
                    return list;
                }
                if (strArrayUser.length > 3) {
                    return list;
                }
                if (isNew) {
                    try {
                        bean.name = des_dnc.Decode(strArrayUser[0],
                                des_dnc.key);
                        bean.pwd = des_dnc.Decode(strArrayUser[1],
                                des_dnc.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return list;
                    }
                } else {
                    bean.name = strArrayUser[0];
                    bean.pwd = strArrayUser[1];
                }
                bean.isRemember = Boolean.parseBoolean(strArrayUser[2]);
                if (!usernames.contains(bean.name)) {
                    usernames.add(bean.name);
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Encoder for names and passwords in the '#' format, used with its own key.
     */
    private Dec_Enc des_dnc = new Dec_Enc();

    /**
     * Puts the current user first via checkUser, then writes each account as encoded name, '#',
     * encoded password, '#', flag, joins them with commas and adds the marker prefix; two accounts
     * give the prefix plus "n1#p1#false,n2#p2#true". The preferences file is not rewritten here.
     */
    private void saveUserInfo() {
        checkUser();
        String info = "";
        for (int i = 0; i < userInfos.size(); i++) {
            String name = userInfos.get(i).getName();
            String pwd = userInfos.get(i).getPwd();
            String entry = des_dnc.Encode(userInfos.get(i).getName(), des_dnc.key)
                    + "#"
                    + des_dnc.Encode(userInfos.get(i).getPwd(), des_dnc.key);
            if (userInfos.get(i).isRemember()) {
                entry += "#true";
            } else {
                entry += "#false";
            }
            if (info == "") {
                info = entry;
            } else {
                info += "," + entry;
            }
        }
        SpUtil.putShareData(PREF_USERINFO, "solrinor:" + info);
    }

    /**
     * Removes the first entry whose name equals the trimmed user id, then inserts a fresh entry at
     * index 0 with an empty password and remember off, so the current user ends up first even when
     * they were absent.
     */
    private void checkUser() {
        String username = UserInfoBean.getInstance().getUserID();
        username = username.trim();
        int location = -1;
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getName().equals(username)) {
                String password = userInfos.get(i).getPwd();
                location = i;
                break;
            }
        }
        if (location >= 0) {
            Log.i(TAG, "移除" + location);
            userInfos.remove(location);
        }
        UserAccountInfoBean bean = new UserAccountInfoBean();
        bean.setName(username);
        bean.setPwd("");
        bean.setRemember(false);
        userInfos.add(0, bean);
    }

    /**
     * Closes the progress dialog, then handles the reply by request type; any reply of exactly
     * "ERROR" also shows a toast.
     */
    @Override
    public void requestSuccess(String decodeContent, String orginalContent, int requestType, Object object) {
        CustomProgress.closeprogress();
        if (requestType == RequestType.SET_LOCK_PSD.code) {
            // The saved hash is the HMAC-SHA1 of the pattern string, matching the check in
            // onPatternDetected. The flipper is rebuilt with settings then drawing page, and
            // initCustomView_03 sets page 3, so onBackPressed returns the updated device and
            // finishes.
            if (decodeContent.equals("OK")) {
                psd = SHA1Util.hex_hmac_sha1("LOCK_SECRET_KEY_PLACEHOLDER", psd);
                isSetupSuccess = true;
                lock = "1";
                lockPsdSuccess = psd;
                flipper.removeAllViews();
                flipper.addView(customView3);
                flipper.addView(customView2);
                initCustomView_03();
                deviceInfoBean.setLockPsd(psd);
                deviceInfoBean.setLock(lock);
                onBackPressed();
            }
        } else if (requestType == RequestType.SET_LOCK.code) {
            // On success lock follows the switch. Otherwise the listener is removed before
            // initCustomView_03 resets the switch from the unchanged lock, so the reset sends no
            // new request, and initCustomView_03 attaches the listener again.
            if (decodeContent.equals("OK")) {
                if (tvLockSwitch.isChecked()) {
                    llChangeLock.setVisibility(View.VISIBLE);
                    lock = "1";
                } else {
                    llChangeLock.setVisibility(View.GONE);
                    lock = "0";
                }
                deviceInfoBean.setLock(lock);
            } else {
                tvLockSwitch.setOnCheckedChangeListener(null);
                initCustomView_03();
            }
        } else if (requestType == RequestType.CLEAN_LOCK.code) {
            // This reply is trimmed and compared without case, then routed through the handler so
            // its page changes run on the handler's thread.
            if (decodeContent.trim().equalsIgnoreCase("OK")) {
                handler.sendEmptyMessage(CLEAR_LOCK_OK);
            } else {
                handler.sendEmptyMessage(CLEAR_LOCK_ERROR);
            }
        }
        if (decodeContent.equals("ERROR")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
        }
    }

    /**
     * A failed clear-lock request goes to the handler as -1. Other failures close the progress
     * dialog, and a failed switch request restores the switch from lock the same way an error
     * reply does.
     */
    @Override
    public void requestFail(int errorCode, String errorMessage, int requestType) {
        if (requestType == RequestType.CLEAN_LOCK.code) {
            handler.sendEmptyMessage(-1);
        } else {
            CustomProgress.closeprogress();
            if (requestType == RequestType.SET_LOCK.code) {
                tvLockSwitch.setOnCheckedChangeListener(null);
                initCustomView_03();
            }
        }
    }
}
