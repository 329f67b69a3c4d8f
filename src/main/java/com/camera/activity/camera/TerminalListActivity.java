/*
 * Shows the terminals attached to one gateway device in a grid and sends the user on to add or
 * edit them. The device arrives in the extras, and its sid keys every request to the terminal
 * manager. Replies come back on this activity through requestSuccess or requestFail, which fill
 * the adapter or show an empty message. The first load, pull-to-refresh and an "add" result all
 * run the same fetch. Edits and deletions from the settings screen are applied to the held list
 * without refetching. On Android 6.0 and later the add screen is gated behind the camera
 * permission.
 */
package com.camera.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.activity.gateway.AddTerminalToQrActivity;
import com.camera.activity.gateway.TerminalSetActivity;
import com.camera.adapter.GateWayDeviceListAdapter;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.widgets.MyGridView;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.TerminalInfoBean;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.business.ITHKTerminalManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description:终端列表界面
 */
public class TerminalListActivity extends BaseActivity implements ITHKRequestListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.gateway_device_listview_grid)
    MyGridView myGridView;
    @BindView(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.imgbtnRight)
    ImageButton imgbtnRight;
    private String uid;
    private String token;
    private String sid;
    private String mac;
    private String umac;
    /**
     * Read from the "camera" extra and dereferenced in initViewsAndEvents without a null check, so
     * that extra is required; only its sid is used here.
     */
    private DeviceInfoBean deviceInfoBean;
    /**
     * Null until the first successful list reply; each reply replaces it wholesale, while
     * onActivityResult edits it in place. Grid positions index into it, so it must stay in the
     * same order as the adapter's contents.
     */
    private List<TerminalInfoBean> terminalInfoBeanList;
    private GateWayDeviceListAdapter terminalListAdapter;
    /**
     * Sends the terminal requests; because this activity is registered as its listener, replies
     * land in requestSuccess or requestFail.
     */
    private ITHKTerminalManager ithkTerminalManager;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_terminal_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
    }

    @Override
    protected void initViewsAndEvents() {
        ithkTerminalManager = new ITHKTerminalManager(mContext);
        ithkTerminalManager.setIthkRequestListener(this);
        setTitleString(getString(R.string.camera_terminal));
        uid = BaseApplication.getInstance().getUserId_2();
        mac = BaseApplication.getInstance().getMac();
        token = BaseApplication.getInstance().getToken();
        umac = BaseApplication.getInstance().getUMac();
        // The gateway sid goes to the adapter, every list request and both child screens.
        sid = deviceInfoBean.getSid();
        imgbtnRight.setImageResource(R.mipmap.icon_add_black);
        imgbtnRight.setOnClickListener(this);
        terminalListAdapter = new GateWayDeviceListAdapter(mContext);
        myGridView.setAdapter(terminalListAdapter);
        if (terminalListAdapter != null) {
            terminalListAdapter.setSid(sid);
        }
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into terminalInfoBeanList because the adapter was
                // filled from that same list in the same order. The index is passed along so the
                // result can put the edited terminal back in the same slot.
                TerminalInfoBean terminalInfo = (TerminalInfoBean) terminalInfoBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("terminal", terminalInfo);
                bundle.putString("sid", sid);
                bundle.putInt("index", position);
                readyGoForResult(TerminalSetActivity.class, 0, bundle);
            }
        });
        // The first load shows the base loading view; requestSuccess and requestFail both hide it.
        showLoading("");
        getTerminalList();
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 1000 ms before refetching. The refresh header stays up until a reply
                // arrives and either callback calls refreshComplete.
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTerminalList();
                    }
                }, 1000);
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
    }

    /**
     * The reply is not returned here; it arrives asynchronously through the listener callbacks.
     */
    private void getTerminalList() {
        ithkTerminalManager.getTerminalList(sid);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.root_ll);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imgbtnRight) {
            // Below Android 6.0 the camera permission is granted at install time, so the add
            // screen opens directly. From 6.0 on it is checked first, and a later grant reaches
            // onPermissionsGranted, which opens the same screen with the same sid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(mContext, perms)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sid", sid);
                    readyGoForResult(AddTerminalToQrActivity.class, 0, bundle);
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(mContext, getString(R.string.camera_perssion),
                            0, perms);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("sid", sid);
                readyGoForResult(AddTerminalToQrActivity.class, 0, bundle);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = (Activity) mContext;
        // Both child screens use request code 0, so the returned extras, not the code, decide what
        // happened: an "add" flag triggers a full refetch, while a "terminal" entry patches the
        // held list.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The "add" key counts when it is present as any string or as a true boolean.
            if (bundle.getString("add") != null || bundle.getBoolean
                    ("add")) {
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                getTerminalList();
            }
            if (bundle.getSerializable("terminal") != null) {
                int index = bundle.getInt("index");
                TerminalInfoBean info = (TerminalInfoBean) bundle.getSerializable("terminal");
                // The returned copy first replaces the entry at its original index; for a delete,
                // that same slot is then removed. For example, with three terminals and index 1
                // returned with delete set, two remain and the grid is rebuilt; deleting the only
                // terminal leaves an empty list and shows the empty message.
                terminalInfoBeanList.set(index, info);
                if (bundle.getBoolean("delete")) {//删除终端
                    terminalInfoBeanList.remove(index);
                }
                if (terminalInfoBeanList != null && terminalInfoBeanList.size() > 0) {
                    // The adapter is cleared before the list is re-added so rows are not
                    // duplicated.
                    terminalListAdapter.clearList();
                    terminalListAdapter.addListBottom(terminalInfoBeanList);
                } else {
                    showNoSearchInfo(getString(R.string.camera_terminal_empty));
                }
            }
        }

    }

    @Override
    public void requestSuccess(String url, String result, int requestCode, Object o) {
        // Every reply, whatever its request code, first dismisses the refresh header, the loading
        // view and the progress dialog, and hides any error view.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        hideLoading();
        CustomProgress.closeprogress();
        hideError();
        if (requestCode == RequestType.GET_TERMINAL_LIST.code) {
            JSONObject jsonObject = null;
            try {
                // Malformed JSON returns early and leaves the previous list and grid as they were.
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // The terminals sit inside the string held under "gateway", which fastjson parses into
            // SolrinorJsonBean. If that yields null, the list becomes null and the empty message
            // is shown.
            SolrinorJsonBean jsonBean = JSON.parseObject(jsonObject.optString("gateway"), SolrinorJsonBean
                    .class);
            terminalInfoBeanList = jsonBean == null ? null : jsonBean.getTerminal();
            if (terminalInfoBeanList != null && terminalInfoBeanList.size() > 0) {
                terminalListAdapter.clearList();
                terminalListAdapter.addListBottom(terminalInfoBeanList);
            } else {
                showNoSearchInfo(getString(R.string.camera_terminal_empty));
            }
        }
    }

    @Override
    public void requestFail(int error, String msg, int requestCode) {
        // A failure only dismisses the indicators; the grid keeps whatever it last showed, and no
        // error is displayed here.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        hideLoading();
        CustomProgress.closeprogress();
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays come back when the request is interrupted, so there is nothing to check.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Only the first permission is examined. If a rationale would still be shown, or the
        // permission was granted, EasyPermissions dispatches to onPermissionsGranted or
        // onPermissionsDenied. Otherwise the permission was denied with no rationale left to show,
        // so a dialog offers to open this app's system settings page.
        boolean authority = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                permissions[0]);
        if (authority || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } else {
            // The tip stays empty for any permission other than CAMERA, so the dialog then has no
            // message.
            String tip = "";
            if (Manifest.permission.CAMERA.equals(permissions[0])) {
                tip = getString(R.string.camera_perssion_tip);
            }
            new AlertDialog.Builder(mContext).setMessage(tip).setPositiveButton
                    (getString(R.string.to_authorize), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds the app details settings intent for this package so the user
                            // can grant the permission by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getApplicationContext()
                                    .getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }).show();
        }
    }


    /**
     * Reached after a grant forwarded from onRequestPermissionsResult; opens the add screen just
     * as the direct path in onClick does.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        readyGoForResult(AddTerminalToQrActivity.class, 0, bundle);
    }

    /**
     * A denial that still allows a rationale does nothing here; tapping the add button again
     * starts a new request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
