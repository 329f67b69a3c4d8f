/*
 * Runs the user account page: it shows the logged-in user id and the cb_wechat checkbox, and its
 * rows open the safety, album, about and help screens. On API 23 and up the album needs storage
 * permission, asked through EasyPermissions, with a dialog pointing to app settings once the user
 * has refused for good. Logging out merges the current user into the account list kept in shared
 * preferences, rewrites it in the encoded "solrinor:" format, sends the device token through
 * commitApn on a background thread and returns to login. Both business managers report back
 * through requestSuccess and requestFail, which settle or revert the cb_wechat state.
 */
package com.camera.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.login.LoginActivity;
import com.camera.activity.mine.AboutActivity;
import com.camera.activity.mine.AlbumActivity;
import com.camera.activity.mine.HelpActivity;
import com.camera.activity.mine.SafetyCenterActivity;
import com.camera.base.BaseFragment;
import com.solrinor.bean.UserAccountInfoBean;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.DebugUtil;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKBusinessManager;
import com.solrinor.business.ITHKDeviceManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the listener interfaces itself, so this one instance receives clicks, manager results
 * and permission callbacks.
 */
public class MineFrag extends BaseFragment implements View.OnClickListener,ITHKRequestListener,
        EasyPermissions.PermissionCallbacks{
    private final String TAG = MineFrag.class.getSimpleName();
    @BindView(R.id.btn_exit)
    Button btn_exit;
    @BindView(R.id.cb_wechat)
    CheckBox cb_wechat;
    @BindView(R.id.rlSafety)
    View rlSafety;
    @BindView(R.id.rlAlbum)
    View rlAlbum;
    @BindView(R.id.rlAbout)
    View rlAbout;
    @BindView(R.id.tv_userId)
    TextView tv_userId;
    @BindView(R.id.rlLink)
    View rlLink;
    @BindView(R.id.v_line_album)
    View v_line_album;
    /**
     * A value of "1" checks cb_wechat; requestSuccess sets "1" after a successful "add" and "0"
     * after a "del", and type keeps which of the two was last sent.
     */
    private String relationWXStatus;
    private String type;
    /**
     * Read from the UserInfoBean singleton once, when the fragment object is created, so later
     * changes to the singleton are not seen in these fields.
     */
    private String uid = UserInfoBean.getInstance().getUserID();
    private String mac = UserInfoBean.getInstance().getMacAddress();
    private String token = UserInfoBean.getInstance().getToken();
    private String unionid;
    private ITHKBusinessManager ithkBusinessManager;
    private ITHKDeviceManager ithkDeviceManager;
    @BindView(R.id.rlHelp)
    View rlHelp;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Bound to the looper of the thread that constructs the fragment. Message 5 asks for the
     * opposite of the current status: "0" sends an "add", any other value a "del", and type
     * records the choice for requestSuccess.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                if (relationWXStatus.equals("0")) {
                    type = "add";
                } else {
                    type = "del";
                }
                ithkBusinessManager.wxRelUser(unionid, type);
            }
        }
    };
    /***
     * 注销推送权限
     */
    Runnable commitApnSendable = new Runnable() {

        @Override
        public void run() {
            // Started on a new thread at logout; the host activity is finished without waiting for
            // this call.
            String device_token = UserInfoBean.getInstance().getCid();
            Log.i(TAG, "UMENG:device_token-->" + device_token);
            ithkDeviceManager.commitApn(null, device_token, "al", "out");
        }
    };
    /**
     * usernames lives as long as the fragment and filters duplicates across getUserInfo calls:
     * only the first entry seen for a name is kept.
     */
    private ArrayList<String> usernames = new ArrayList<String>();
    private List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();
    /**
     * Shared-preferences key under which the whole account list string is stored.
     */
    private final String PREF_USERINFO = "userName_userpass";
    /**
     * Set by getUserInfo when the stored string carries the "solrinor:" prefix, and it stays true
     * for the rest of this fragment's life.
     */
    private boolean isNew = false;
    private Dec_Enc des_dnc = new Dec_Enc();

    public MineFrag() {
    }

    @Override
    protected void initViewsAndEvents() {
        // Both managers report to this fragment, so their results arrive in requestSuccess and
        // requestFail.
        ithkBusinessManager = new ITHKBusinessManager(mContext);
        ithkDeviceManager = new ITHKDeviceManager(mContext);
        ithkBusinessManager.setIthkRequestListener(this);
        ithkDeviceManager.setIthkRequestListener(this);

        DebugUtil.setTextViewColor(mContext,tv_title);
        this.relationWXStatus = UserInfoBean.getInstance().getRelWeixin();
        // Shows the same getUserId_2 value that checkUser later saves at logout.
        tv_userId.setText(BaseApplication.getInstance().getUserId_2());
        rlSafety.setOnClickListener(this);
        rlAlbum.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        cb_wechat.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        // Only "1" checks the box; any other stored value leaves it unchecked.
        if (this.relationWXStatus.equals("1")) {
            cb_wechat.setChecked(true);
        } else {
            cb_wechat.setChecked(false);
        }
        // The help row shows only when at least one of the four channel constants equals
        // "NetSee-Pub"; rlLink is hidden in every case.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)){
            rlHelp.setVisibility(View.VISIBLE);
        }else {
            rlHelp.setVisibility(View.GONE);
        }
        rlLink.setVisibility(View.GONE);
    }

    /**
     * Names the same frag_mine layout as getLayout.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.frag_mine;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Asks for event-bus binding, though hasEventComming ignores every event it receives.
     */
    @Override
    protected boolean needsBindEventBus() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_mine;
    }

    @Override
    public void onClick(View v) {
        // v is compared by identity with the bound views; the checks are separate ifs, but since v
        // can equal only one field at most one branch runs.
        if (v == rlSafety) {
            Intent intent = new Intent();
            intent.setClass(mContext, SafetyCenterActivity.class);
            // Started for a result so that onActivityResult can react to the flags
            // SafetyCenterActivity returns.
            startActivityForResult(intent, 0);
        }
        if (v == rlAlbum) {
            // Below API 23 permissions are granted at install, so the album opens directly.
            // Otherwise a missing grant starts a request with code 0, and a later grant reaches
            // onPermissionsGranted, which opens the album.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(mContext, perms)) {
                    readyGo(AlbumActivity.class);
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.album_perssion), 0, perms);
                }
            } else {
                readyGo(AlbumActivity.class);
            }
        }
        if (v == rlAbout) {
            readyGo(AboutActivity.class);
        }
        if (v == btn_exit) {
            MyDialog.dialog2Btn(mContext, getString(R.string.mine_exit_accout), getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2Listener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void rightOnclick() {

                    // Order matters: getUserInfo loads the saved list into the userInfos field,
                    // and saveUserInfo, through checkUser, moves the current user to the front of
                    // that list before writing it back. LoginActivity is started before the host
                    // activity is finished.
                    userInfos = getUserInfo();
                    saveUserInfo();
                    new Thread(commitApnSendable).start();
                    readyGo(LoginActivity.class);
                    ((Activity) mContext).finish();
                }

                @Override
                public void leftOnclick() {

                }
            });
        }
        if (v == rlHelp) {
            readyGo(HelpActivity.class);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays arrive when the request was interrupted, and nothing is done then.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Only the first permission is checked. A denial with no rationale to show means the
        // system will not ask again, so a dialog offers the app's settings page; any other outcome
        // goes to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permissions[0])
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The message stays empty for any permission other than storage.
            String msg = "";
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                msg = getString(R.string.album_perssion_tip);
            }
            new AlertDialog.Builder(mContext).setMessage(msg).setPositiveButton(getString(R.string.to_authorize), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI makes the settings screen open on this app's own
                            // details page.
                            intent.setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }).show();
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Any grant opens the album, since storage is the only permission this fragment requests;
        // requestCode is not checked.
        readyGo(AlbumActivity.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
    /**
     * Moves the current user to the head of userInfos, keeping any saved password and clearing the
     * remember flag. Example: names [a, b, c] with current user b give [b, a, c], b keeping its
     * password; if the user is absent, an entry with a null password is put first. Only the first
     * match is removed.
     */
    private void checkUser() {
        String userId_2 = BaseApplication.getInstance().getUserId_2();
        Log.i(TAG, "用户名--->" + userId_2);
        // userName已存在,移除item插入在首位
        int pos = -1;
        String pass = null;
        for (int i = 0; i < userInfos.size(); i++) {
            UserAccountInfoBean infoBean = userInfos.get(i);
            if (infoBean.getName().equals(userId_2)) {
                pos = i;
                pass = userInfos.get(i).getPwd();
                break;
            }
        }
        if (pos >= 0) {
            Log.i(TAG, "移除" + pos);
            userInfos.remove(pos);
        }
        UserAccountInfoBean account = new UserAccountInfoBean();
        account.setName(userId_2);
        account.setPwd(pass);
        Log.i(TAG, "----pass---" + (pass == null ? "null" : "***"));
        account.setRemember(false);
        userInfos.add(0, account);
    }

    /**
     * Parses the saved account list. An "solrinor:" prefix marks the newer format, which uses '#'
     * separators and encoded name and password. Without the prefix, fields are split on '/' and
     * used as they are. Entries are comma-separated, each exactly name, password and remember
     * flag, e.g. "solrinor:n1#p1#true,n2#p2#false" gives two accounts.
     */
    private List<UserAccountInfoBean> getUserInfo() {
        String userNamepass = SpUtil.getShareData(PREF_USERINFO);
        if (userNamepass.startsWith("solrinor:")) {
            isNew = true;
            userNamepass = userNamepass.replace("solrinor:", "");
        }
        List<UserAccountInfoBean> userInfos = new ArrayList<UserAccountInfoBean>();
        // An empty string yields an empty list, since it holds neither a comma nor a separator.
        if (userNamepass != "" && userNamepass != null) {
            // Old entries use '/' between fields and new ones '#'; split takes a regex, and both
            // are plain characters in it.
            String smPass = "/";
            if (isNew) {
                smPass = "#";
            }
            // With no comma the whole string is read as one entry; with neither a comma nor the
            // separator it is ignored.
            if (userNamepass.contains(",")) {
                for (String one : userNamepass.split(",")) {
                    // An entry with other than three fields is skipped. split drops trailing
                    // empty fields, so "n1/p1/" gives two fields and is skipped too.
                    String[] userpass = one.split(smPass);
                    if (userpass.length < 3) {
                        continue;
                    } else if (userpass.length > 3) {
                        continue;
                    }
                    UserAccountInfoBean bean = new UserAccountInfoBean();
                    if (isNew) {
                        // A decoding failure is printed and the entry skipped.
                        try {
                            bean.name = des_dnc.Decode(userpass[0],
                                    des_dnc.key);
                            bean.pwd = des_dnc.Decode(userpass[1],
                                    des_dnc.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        bean.name = userpass[0];
                        bean.pwd = userpass[1];
                    }
                    // parseBoolean gives true only for "true", in any letter case; any other text
                    // means false.
                    bean.isRemember = Boolean.parseBoolean(userpass[2]);
                    // A name already seen, in this call or an earlier one, is dropped along with
                    // its entry.
                    if (!usernames.contains(bean.name)) {
                        usernames.add(bean.name);
                        userInfos.add(bean);
                    }
                }

            } else if (userNamepass.contains(smPass)) {
                // Same checks as the loop, but a bad field count or a decoding failure ends the
                // parse with an empty list.
                UserAccountInfoBean bean = new UserAccountInfoBean();
                String[] userpass = userNamepass.split(smPass);
                if (userpass.length < 3) {
                    return userInfos;
                } else if (userpass.length > 3) {
                    return userInfos;
                }
                if (isNew) {
                    try {
                        bean.name = des_dnc.Decode(userpass[0],
                                des_dnc.key);
                        bean.pwd = des_dnc.Decode(userpass[1],
                                des_dnc.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return userInfos;
                    }
                } else {
                    bean.name = userpass[0];
                    bean.pwd = userpass[1];
                }
                bean.isRemember = Boolean.parseBoolean(userpass[2]);
                if (!usernames.contains(bean.name)) {
                    usernames.add(bean.name);
                    userInfos.add(bean);
                }

            }
        }
        return userInfos;
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // checkUser reorders userInfos first, so the current user is written as the first entry.
        checkUser();
        String userNamepass = "";
        //将list集合里面的User对象
        for (UserAccountInfoBean userInfo : userInfos) {
            String name = userInfo.getName();
            String pass = userInfo.getPwd();
            try {
                name = des_dnc.Encode(name, des_dnc.key);
                // A null password is written as an encoded empty string; an entry whose encoding
                // throws is left out of the saved list.
                pass = des_dnc.Encode(pass == null ? "" : pass, des_dnc.key);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // Each entry becomes encodedName#encodedPass#true or #false, the three fields that
            // getUserInfo's new-format branch expects.
            String one = name + "#"
                    + pass;
            if (userInfo.isRemember()) {
                one += "#true";
            } else {
                one += "#false";
            }
            // The first entry is stored as it is and each later one is appended after a comma,
            // e.g. entries A and B give "A,B".
            if (userNamepass == "") {
                userNamepass = one;
            } else {
                userNamepass = userNamepass + "," + one;
            }
        }
        // The prefix marks the string as the new format for getUserInfo; if every entry fails to
        // encode, only the prefix is stored.
        SpUtil.putShareData(PREF_USERINFO, "solrinor:" + userNamepass);
    }

    @Override
    public void requestSuccess(String result, String json, int requestCode, Object obj) {
        // The progress dialog is closed for every request, whichever manager sent it.
        CustomProgress.closeprogress();
        if (requestCode == RequestType.WX_REL_USER.code) {
            // Only WX_REL_USER results are handled. "OK", trimmed and in any case, commits the
            // status chosen in the handler: "add" stores "1", anything else "0", both here and in
            // the UserInfoBean singleton. Any other reply toggles cb_wechat back and shows a
            // message.
            if (result.trim().equalsIgnoreCase("OK")) {
                if (type.equals("add")) {
                    relationWXStatus = "1";
                } else {
                    relationWXStatus = "0";
                }
                UserInfoBean.getInstance().setRelWeixin(relationWXStatus);
            } else if (result.trim().equalsIgnoreCase("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, R.string.request_error);
                cb_wechat.setChecked(!cb_wechat.isChecked());
            } else if (result.trim().equalsIgnoreCase("NOUSR")) {
                cb_wechat.setChecked(!cb_wechat.isChecked());
                ToastAlone.showBigToast((Activity) mContext, R.string.login_no_user);
            } else {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                cb_wechat.setChecked(!cb_wechat.isChecked());
            }
        }
    }

    @Override
    public void requestFail(int code, String info, int requestCode) {
        CustomProgress.closeprogress();
        // Toasts the failure text for any request; only a failed WX_REL_USER also toggles
        // cb_wechat back.
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
        if (requestCode == RequestType.WX_REL_USER.code) {
            cb_wechat.setChecked(!cb_wechat.isChecked());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The local variable shadows the field and is used only for the RESULT_OK constant; the
        // intents below use this.mContext.
        Activity mContext = (Activity) this.mContext;
        // results come from SafetyCenterActivity
        if (resultCode == mContext.RESULT_OK) {

            Bundle bundle_o = data.getExtras();
            // getBoolean returns false for a missing key, so a result with neither flag changes
            // nothing. The exit flag leads to LoginActivity and the disable flag to MainActivity,
            // each after the host activity is finished.
            boolean isExitLogin = bundle_o.getBoolean("isExitLogin");
            boolean isDisableAccacount = bundle_o.getBoolean("isDisableAccacount");
            if (isExitLogin) {
                getActivity().finish();
                startActivity(new Intent(this.mContext, LoginActivity.class));
            } else if (isDisableAccacount) {
                getActivity().finish();
                startActivity(new Intent(this.mContext, MainActivity.class));
            }
        }

    }
}
