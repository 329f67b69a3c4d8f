/*
 * Collects the Wi-Fi name and password a camera should join, then passes them in a Bundle to the
 * next setup screen. On start it checks that location is on, and otherwise offers the location
 * settings. It then checks the location permissions and fills the name from the current
 * connection. The name is left blank when that network shows up at 5 GHz in the scan or is
 * unknown, and a saved password is restored when the name matches the stored one. A shared text
 * watcher and the public-Wi-Fi checkbox keep the Next button's style in step with the fields.
 * Results from the Wi-Fi picker (request 0) and location settings (request 1) come back through
 * onActivityResult, and comparisons of channel constants with "NetSee-Pub" choose the title, the 5
 * GHz hint, the password rule and the next screen.
 */
package com.camera.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.bind.CheckWifiActivity;
import com.camera.activity.bind.QrBindActivity;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.solrinor.utils.ConfigInfo;
import com.camera.utils.MyDialog;
import com.camera.utils.NetChannelUtils;
import com.camera.utils.ViewDataUtils;
import com.camera.widgets.ClearEditText;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * EasyPermissions callbacks let the permission request made in initViewsAndEvents or
 * onActivityResult end in onPermissionsGranted, which reads the connected network name.
 */
public class InputWifiInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * When checked, the network is treated as open: the password field is hidden and cleared, and
     * only a name is needed to enable Next.
     */
    @BindView(R.id.ckPublicWIFI)
    CheckBox ckPublicWIFI;
    @BindView(R.id.not_support_lable_tv)
    TextView not_support_lable_tv;

    @BindView(R.id.check_wifi_tv)
    TextView check_wifi_tv;

    @BindView(R.id.camera_router_img)
    ImageView camera_router_img;

    @BindView(R.id.check_wifi_label_tv)
    TextView check_wifi_label_tv;

    /**
     * Made visible only by onClick, when a non-public password is shorter than 8 characters for
     * the four listed channels. The watcher hides it once the password reaches 8.
     */
    @BindView(R.id.pass_tip)
    TextView pass_tip;

    @BindView(R.id.selectWIFI_button)
    Button selectWIFI_button;
    /**
     * Taken from the launching extras and forwarded unchanged under "type" in the Bundle built on
     * Next.
     */
    private String type;
    private final String TAG = InputWifiInfoActivity.class.getSimpleName();

    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.edtNetName)
    ClearEditText edtNetName;
    @BindView(R.id.edtNetPass)
    ClearEditText edtNetPass;


    private WifiManager mWifiManager;


    /**
     * Filled by scan() and read again in getScanResult; mScanResult holds the entry last examined
     * during the 5 GHz check.
     */
    private List<ScanResult> listResult;
    private ScanResult mScanResult;
    private MediaPlayer mediaPlayer;

    /**
     * Both location permissions are checked and requested together, and the connected network is
     * read only when all of them are held.
     */
    final String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_input_wifi_info;
    }

    @Override
    protected void initViewsAndEvents() {


        BaseAppManager.getInstance().addActivity(this);

        // The prompt audio plays only when the config flag is on, and mediaPlayer stays null
        // otherwise, so onPause and onDestroy null-check it.
        if (ConfigInfo.isPlayTipVoice) {
            mediaPlayer = MediaPlayer.create(mContext, R.raw.audio_input_wifi_psd);
            mediaPlayer.start();
        }

        // When any of these four channel constants equals "NetSee-Pub", the title leaves out the
        // step prefix.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            setTitleString(getString(R.string.add_device_wifi));
        } else {
            setTitleString(getString(R.string.setp_1) + " " + getString(R.string.add_device_wifi));
        }


        // One watcher class serves both fields and rechecks both lengths on every change, so it
        // does not matter which field fired.
        edtNetName.addTextChangedListener(new CustomTextWatcher(edtNetName));
        edtNetPass.addTextChangedListener(new CustomTextWatcher(edtNetPass));

        // Next starts unclickable; from here on its state is set through ViewDataUtils by the
        // watcher and the checkbox.
        btnNext.setClickable(false);
        selectWIFI_button.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNext.setClickable(false);


        ckPublicWIFI.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Lengths are measured before the password is cleared. The setText("") calls below
                // also fire the watcher, which recomputes with the new checkbox state. Example:
                // name "Home" with password "abc". Checking the box enables Next, since the name
                // length is 4. Unchecking clears the password and leaves Next disabled until one
                // is typed.
                int nameLength = edtNetName.getText().toString().trim().length();
                int pwdLength = edtNetPass.getText().toString().trim().length();
                if (isChecked) {

                    edtNetPass.setVisibility(View.GONE);
                    edtNetPass.setText("");
                    pass_tip.setVisibility(View.GONE);
                    if (nameLength > 0) {
                        ViewDataUtils.setButtonClickableStyle(mContext, btnNext, true);
                    } else {
                        ViewDataUtils.setButtonClickableStyle(mContext, btnNext, false);
                    }
                } else {
                    if (nameLength > 0 && pwdLength > 0) {
                        ViewDataUtils.setButtonClickableStyle(mContext, btnNext, true);
                    } else {
                        ViewDataUtils.setButtonClickableStyle(mContext, btnNext, false);
                    }

                    edtNetPass.setVisibility(View.VISIBLE);
                    edtNetPass.setText("");
                }
            }
        });

        // The 5 GHz hint adds the UVRM2M channel to the four used elsewhere.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            initNotSupport5GWIFIView();
        }


        // Location must be on before the connected name is read. If it is off, the dialog leads to
        // settings, and the return (request 1) repeats the permission step in onActivityResult.
        if (!isLocationEnabled(mContext)) {
            toOpenGPS(this);
        } else {
            if (EasyPermissions.hasPermissions(this, perms)) {
                getWifiInfo();

            } else {
                // On grant, EasyPermissions calls back into onPermissionsGranted through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(mContext, getString(R.string.current_wifi_name_perssion), 0, perms);
            }
        }

    }


    /**
     * Shows the hint views and builds one label whose trailing click-change text is a blue link to
     * the system Wi-Fi picker.
     */
    private void initNotSupport5GWIFIView() {
        not_support_lable_tv.setVisibility(View.VISIBLE);
        check_wifi_tv.setVisibility(View.VISIBLE);
        camera_router_img.setVisibility(View.VISIBLE);

        check_wifi_label_tv.setVisibility(View.VISIBLE);

        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            camera_router_img.setImageResource(R.mipmap.close_to_the_router_set4);
        }


        String not_support_label_str = getString(R.string.not_support_5G_wfii);
        String click_change_str = getString(R.string.click_change);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(not_support_label_str + click_change_str);
        // The spans cover exactly the appended second string. For example, with a 20-character
        // label and a 6-character link text, both spans cover [20, 26).
        int colorStartIndex = not_support_label_str.length();
        int colorEndIndex = not_support_label_str.length() + click_change_str.length();

        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                Intent intent = new Intent();
                intent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(intent);


            }


        }, colorStartIndex, colorEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), colorStartIndex, colorEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        not_support_lable_tv.setMovementMethod(LinkMovementMethod.getInstance());
        not_support_lable_tv.setText(ssb);


        check_wifi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo(CheckWifiActivity.class);
            }
        });


    }

    /**
     * On KitKat and later, LOCATION_MODE is read and any value other than off counts as enabled; a
     * missing setting gives false. Older versions count location as on when the allowed-providers
     * string is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    /**
     * 手动开启位置服务
     *
     * @param activity
     */
    public static void toOpenGPS(final Activity activity) {
        // Cancel just closes the dialog. The positive button opens location settings for result
        // code 1, which onActivityResult handles on return.
        new AlertDialog.Builder(activity).
                setTitle(R.string.tip).
                setMessage(R.string.postion_tip).
                setNegativeButton(R.string.cancel, null).
                setPositiveButton(R.string.on, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Code 1 tells this return apart from the Wi-Fi picker's code 0.
                        activity.startActivityForResult(intent, 1); // 设置完成后返回到原来的界面
                        dialog.dismiss();
                    }

                }).show();
    }


    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    private void getWifiInfo() {
        // The name is filled only when getNetChannel reports 2 or more; otherwise the field is
        // cleared. The stored password is restored only when the name equals the stored
        // "wifiName".
        if (NetChannelUtils.getNetChannel(mContext) >= 2) {
            String cssid = getInfo();
            edtNetName.setText(cssid);
            if (cssid.equals(SpUtil.getShareData("wifiName"))) {
                edtNetPass.setText(SpUtil.getShareData("wifiPass"));
            } else {
                edtNetPass.setText("");
            }
        } else edtNetName.setText("");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result arrays mean the request was interrupted, so nothing is done.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        //已经被拒绝
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String message = "";
            // Because perms lists coarse location first, this activity's own request gets the
            // permission tip as its message.
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[0]))
                message = getString(R.string.current_wifi_name_perssion_tip);
            new android.app.AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(this.getString(R.string.to_authorize),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package",
                                            getApplicationContext().getPackageName(),
                                            null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {


                        }
                    }).show();
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }


    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting is the point where the connected network name is finally read.
        getWifiInfo();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    public void onClick(View ConvertView) {
        super.onClick(ConvertView);
        // The picker is opened with request code 0, and its "WifiName" result fills the fields in
        // onActivityResult.
        if (ConvertView == selectWIFI_button) {
            readyGoForResult(WifiManagersActivity.class, 0);
        }

        if (ConvertView == btnNext) {
            // 判断wifi密码是否过短，说明信息不完善，不能去下一步

            String wifiName = edtNetName.getText().toString().trim();
            String wifiPwd = edtNetPass.getText().toString().trim();
            String message = getString(R.string.wifi_confirm, wifiName, wifiPwd);

            final Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("name", wifiName);
            bundle.putString("pass", wifiPwd);
            if (type.equals("y1")) {
            }

            // For these channels, a non-public network needs a trimmed password of at least 8
            // characters; "1234567" (7) shows pass_tip and stops here. Otherwise a confirmation
            // dialog shows the name and password, and only its right button continues to
            // TimeZoneActivity.
            if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                if (!ckPublicWIFI.isChecked() && edtNetPass.getText().toString().trim().length() < 8) {
                    pass_tip.setVisibility(View.VISIBLE);
                    return;
                }
                MyDialog.dialog2Btn(mContext, getString(R.string.tips), message, getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2Listener() {
                    @Override
                    public void leftOnclick() {
                        dismiss();
                    }

                    @Override
                    public void rightOnclick() {
                        readyGoForResult(TimeZoneActivity.class, 0, bundle);
                        dismiss();
                    }

                    @Override
                    public void dismiss() {

                    }
                });
            } else {
                getResources().getConfiguration().locale.getCountry();
                // Other channels skip the confirmation. UVRM2M goes straight to QrBindActivity
                // with a fixed "GMT+08:00" timeZone, and the rest go to TimeZoneActivity.
                if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M)) {
                    bundle.putString("timeZone", "GMT+08:00");
                    readyGoForResult(QrBindActivity.class, 0, bundle);
                } else {
                    readyGoForResult(TimeZoneActivity.class, 0, bundle);
                }
            }

        }
    }


    // get wifi name
    private String getInfo() {


        // Caches the WifiManager that scan, checkNetCardState and getScanResult use, so this must
        // run before them. Android wraps the SSID in double quotes, which are stripped ("\"Home\""
        // becomes "Home"). The result is "" when the name matches a 5 GHz scan entry or is the
        // "<unknown ssid>" placeholder.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        //得到当前连接的wifi热点信息保存到WifiInfo中
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        String ssid = "";
        // 得到连接的热点名称
        if (wifiInfo.getSSID() != null) {
            ssid = wifiInfo.getSSID().toString().replaceAll("\"", "");
            if (getScanResult(ssid) || ssid.equals("<unknown ssid>"))
                return "";
        }
        return ssid;
    }

    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText EditText) {
            EditId = EditText;
        }

        /**
         * With the checkbox on, only a name is needed to enable Next; otherwise both fields must
         * be non-blank. This method can hide pass_tip but never shows it.
         */
        public void afterTextChanged(Editable s) {
            int nameLength = edtNetName.getText().toString().trim().length();
            int pwdLength = edtNetPass.getText().toString().trim().length();
            if (ckPublicWIFI.isChecked()) {
                if (nameLength > 0) {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnNext, true);
                } else {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnNext, false);
                }
            } else {
                if (nameLength > 0 && pwdLength > 0) {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnNext, true);
                } else {
                    ViewDataUtils.setButtonClickableStyle(mContext, btnNext, false);
                }

                if (("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) && pwdLength >= 8) {
                    pass_tip.setVisibility(View.GONE);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * startScan completes asynchronously, so getScanResults may return entries from an earlier
     * scan. The 1/0 return is not used by its caller.
     */
    private int scan() {
        mWifiManager.startScan();
        listResult = mWifiManager.getScanResults();
        if (listResult != null) {
            Log.i(TAG, "当前区域存在无线网络，请查看扫描结果");
            return 1;
        } else {
            Log.i(TAG, "当前区域没有无线网络");
            return 0;
        }
    }

    private int checkNetCardState() {
        // Codes 0–3 are WifiManager's DISABLING, DISABLED, ENABLING and ENABLED states, returned
        // unchanged; any other state gives -1.
        if (mWifiManager.getWifiState() == 0) {
            Log.i(TAG, "网卡正在关闭");
            return 0;
        } else if (mWifiManager.getWifiState() == 1) {
            Log.i(TAG, "网卡已经关闭");
            return 1;
        } else if (mWifiManager.getWifiState() == 2) {
            Log.i(TAG, "网卡正在打开");
            return 2;
        } else if (mWifiManager.getWifiState() == 3) {
            Log.i(TAG, "网卡已经打开");
            return 3;
        } else {
            Log.i(TAG, "---_---晕......没有获取到状态---_---");
            return -1;
        }
    }

    // 当前热点是否为5G热点
    private boolean getScanResult(String ssid) {
        // Returns false at once when the adapter is disabled (state 1). Otherwise it returns true
        // only for an exact SSID match at 5000 MHz or above among the entries kept by sortBySSID,
        // so weak networks never match. Example: "Home" at 5180 MHz, level -60, gives true; at
        // level -85 it gives false.
        scan();
        int netCardState = checkNetCardState();
        listResult = mWifiManager.getScanResults();

        if (netCardState == 1) {
            Map items = new HashMap();
            items.put("SSID", getString(R.string.add_device_wifi_manager_no_wifi));
            return false;
        }
        List<ScanResult> scanResults = sortBySSID(listResult);
        if (scanResults != null) {
            for (int i = 0; i < scanResults.size(); i++) {
                mScanResult = scanResults.get(i);
                String SSID = mScanResult.SSID;
                if (mScanResult.frequency >= 5000) {
                    if (ssid.equals(SSID)) {
                        return true;
                    }
                } else
                    continue;
            }

            return false;

        } else {
            return false;
        }
    }


    /**
     * Keeps entries whose absolute level is under 80 and whose trimmed SSID is non-empty: level
     * -70 is kept and -85 is dropped. 5 GHz entries and 2.4 GHz WEP entries go to the back list.
     * Other 2.4 GHz entries with non-empty capabilities go to the front list, and those with empty
     * capabilities are dropped. Scan order is preserved within each list.
     */
    private List<ScanResult> sortBySSID(List<ScanResult> scanResults) {
        // 信号较强的2.4G非WEP热点排在前面，5G和WEP热点排在后面
        List<ScanResult> resultEncryption = new ArrayList<ScanResult>();
        List<ScanResult> resultNoEncryption = new ArrayList<ScanResult>();

        for (int size = scanResults.size(), i = 0; i < size; i++) {
            int frequency = scanResults.get(i).frequency;
            String capabilities = scanResults.get(i).capabilities; // 描述身份验证、密钥管理和加密方案。
            int wifiLevel = Math.abs(scanResults.get(i).level);
            String value = scanResults.get(i).SSID.trim();
            if (wifiLevel < 80 && value.length() > 0) {

                if (frequency >= 5000) {
                    resultEncryption.add(scanResults.get(i));// 5G
                } else {
                    if (TextUtils.isEmpty(capabilities)) {
                        continue;
                    }

                    if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                        resultNoEncryption.add(scanResults.get(i));
                    } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                        resultEncryption.add(scanResults.get(i));
                    } else {
                        resultNoEncryption.add(scanResults.get(i));
                    }
                }

            }
        }
        // The front list is returned with the back list appended.
        resultNoEncryption.addAll(resultEncryption);
        return resultNoEncryption;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 0 with RESULT_OK, the "WifiName" extra is read and, as in getWifiInfo, the
        // saved password is restored only for the saved name.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String name = data.getExtras().getString("WifiName").toString();
                edtNetName.setText(name);
                if (name.equals(SpUtil.getShareData("wifiName"))) {
                    edtNetPass.setText(SpUtil.getShareData("wifiPass"));
                } else {
                    edtNetPass.setText("");
                }
            }
        } else if (requestCode == 1) {

            // For the return from location settings, only RESULT_CANCELED is handled. It repeats
            // the permission check, with a different rationale string, before reading the network.
            if (resultCode == RESULT_CANCELED) {
                if (EasyPermissions.hasPermissions(this, perms)) {
                    getWifiInfo();

                } else {
                    EasyPermissions.requestPermissions(mContext, getString(R.string.all_wifi_name_perssion), 0, perms);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the prompt when the screen loses focus; onDestroy also releases the player and
        // clears the reference.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }
}
