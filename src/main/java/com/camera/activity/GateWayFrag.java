/*
 * Shows the user's gateways and the terminals attached to the selected one in a grid under a
 * two-cell header. From here the user can switch gateway, turn its alarm on or off, set the alarm
 * hours, open gateway or terminal settings, or scan a QR code to add a terminal. Every server call
 * goes through ITHKGateWayManager, and each reply comes back to requestSuccess or requestFail
 * tagged with a RequestType code. The views all read shared state: gatewayInfoBeanList,
 * selectIndex and the parallel name list. None of that state is usable until the first
 * GET_GATEWAY_LIST reply fills it. The header and adapter are redrawn from the selected gateway
 * either by selectGateWay after a load or by onClick(int) after a popup choice.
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
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.camera.InputWifiInfoActivity;
import com.camera.activity.gateway.AddTerminalToQrActivity;
import com.camera.activity.gateway.GatewaySetActivity;
import com.camera.activity.gateway.TerminalSetActivity;
import com.camera.adapter.GateWayDeviceListAdapter;
import com.camera.base.BaseFragment;
import com.camera.bean.BaseEntity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.DebugUtil;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.camera.widgets.MyGridView;
import com.camera.widgets.MyPopuwindow;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.TerminalInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKGateWayManager;
import com.solrinor.business.ITHKRequestListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the manager's request listener, the click handler for the title bar and header views,
 * the popup's choice listener, and the EasyPermissions callback for the camera request.
 */
public class GateWayFrag extends BaseFragment implements ITHKRequestListener, View.OnClickListener, MyPopuwindow.OnPopClickListener, EasyPermissions.PermissionCallbacks {

    private final String TAG = GateWayFrag.class.getSimpleName();
    @BindView(R.id.gateway_device_listview_grid)
    MyGridView myGridView;
    @BindView(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.imgBtnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.imgMore)
    ImageView imgMore;
    @BindView(R.id.imgBtnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.add_layout)
    View add_layout;
    @BindView(R.id.home_add_device_btn)
    View home_add_device_btn;
    @BindView(R.id.home_buy_device_tv)
    TextView home_buy_device_tv;
    @BindView(R.id.add_tip_tv)
    TextView add_tip_tv;
    @BindView(R.id.add_tv)
    TextView add_tv;
    @BindView(R.id.pro_refresh)
    ProgressBar pro_refresh;
    /**
     * These header views belong to the inflated grid header, not the fragment layout, so
     * addLvHeader assigns them by hand instead of through BindView.
     */
    CheckBox cbGateWayAlarm;
    TextView tvGateWayAlarmTime;
    View rlGataWayAlarmTime,llGateWay,llAllGateway;
    TextView tv_status,tv_gateway_status;
    private String uid = BaseApplication.getInstance().getUserId_2();
    private String mac = BaseApplication.getInstance().getMac();
    private String token = BaseApplication.getInstance().getToken();
    private String umac = uid + "," + mac;
    /**
     * Created in initViewsAndEvents with this fragment as listener, so every load and alarm call
     * reports back through requestSuccess or requestFail.
     */
    private ITHKGateWayManager ithkGateWayManager;
    private MyPopuwindow myPopuwindow;
    /**
     * Holds the hours picked in the alarm dialog until a SET_GATEWAY_ALARM_TIME success copies
     * them into the selected gateway and the header text.
     */
    private int newAlarmStartTime, newAlarmEndTime;
    /**
     * Stays null until the first successful GET_GATEWAY_LIST reply, then the whole list is
     * replaced on every reload and sorted by status before use.
     */
    private List<DeviceInfoBean> gatewayInfoBeanList;
    /**
     * Index into both gatewayInfoBeanList and list. requestSuccess clamps it after a reload and
     * onActivityResult clamps it after a gateway is deleted.
     */
    private int selectIndex = 0;
    /**
     * Gateway names in the same order as gatewayInfoBeanList. selectGateWay rebuilds it, and it
     * feeds the title popup.
     */
    private List<String> list = new ArrayList<>();
    private GateWayDeviceListAdapter terminalListAdapter;

    @Override
    protected void onFirstUserVisible() {
        // This progress dialog is closed in requestSuccess or requestFail, whichever answers the
        // load.
        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
        loadGateWayList();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void hasEventComming(EventCenter center) {
        // Event code 1 starts a pull-to-refresh from code, which reaches loadGateWayList through
        // onRefreshBegin below.
        if (center.getEventCode() == 1) {
            if (null != ptrClassicFrameLayout) {
                ptrClassicFrameLayout.autoRefresh();
            }
        }
    }

    @Override
    protected boolean needsBindEventBus() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // The manager must exist before onFirstUserVisible calls loadGateWayList.
        this.ithkGateWayManager = new ITHKGateWayManager(mContext);
        this.ithkGateWayManager.setIthkRequestListener(this);
        DebugUtil.setTextViewColor(mContext, tvTitle);
        imgBtnLeft.setVisibility(View.GONE);       //隐藏后左上角的图标
        terminalListAdapter = new GateWayDeviceListAdapter(mContext);
        // Assigns the header view fields, so it has to run before the setOnClickListener calls on
        // rlGataWayAlarmTime and llGateWay below.
        addLvHeader();
        myGridView.setAdapter(terminalListAdapter);
        // 点击事件区域
        this.rlGataWayAlarmTime.setOnClickListener(this);
        this.tvTitle.setOnClickListener(this);
        this.llGateWay.setOnClickListener(this);
        this.imgBtnLeft.setOnClickListener(this);
        this.home_add_device_btn.setOnClickListener(this);
        this.home_buy_device_tv.setOnClickListener(this);
        this.home_buy_device_tv.setVisibility(View.GONE);
        // 前两项是头部，之后是当前网关下的终端
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0 and 1 are the header cells. For example, position 3 maps to terminal
                // index 1 of the selected gateway.
                if (position < 2)
                    return;
                position = position - 2;
                // The terminal index is also sent as "index", so onActivityResult can write the
                // edited terminal back into the same slot.
                TerminalInfoBean terminal = (TerminalInfoBean) gatewayInfoBeanList.get(selectIndex).getTerminal().get(position);
                String sid = gatewayInfoBeanList.get(selectIndex).getSid();
                Bundle bundle = new Bundle();
                bundle.putSerializable("terminal", terminal);
                bundle.putString("sid", sid);
                bundle.putInt("index", position);
                readyGoForResult(TerminalSetActivity.class, 0, bundle);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 1000 ms before loading. refreshComplete in the reply callbacks then ends
                // the pull animation.
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGateWayList();
                    }
                }, 1000);
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        this.add_tip_tv.setText(getString(R.string.add_gateway_tip));
        this.add_tv.setText(getString(R.string.add_gateway));
    }

    private void setAlarmCBCheckEvent() {
        // The box already shows the new state when this fires, so the request only confirms it. If
        // the server does not answer OK, alarmStatusRestore flips the box back.
        cbGateWayAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    CustomProgress.openprogress(mContext, getString(R.string.on) + " " + getString(R.string.camera_alarm) + "…");
                    setAlarmStatus("on");
                } else {
                    CustomProgress.openprogress(mContext, getString(R.string.off) + " " + getString(R.string.camera_alarm) + "…");
                    setAlarmStatus("off");
                }
            }
        });
    }
    private void setAlarmStatus(String alarmStatus) {
        // Always targets the gateway selected when the box was toggled.
        String sid = gatewayInfoBeanList.get(selectIndex).getSid();
        ithkGateWayManager.setAlarmStatus(sid, alarmStatus);
    }

    private void addLvHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.gateway_device_listview_grid_header, null);
        myGridView.addHeaderView(headerView);
        this.cbGateWayAlarm = (CheckBox) headerView.findViewById(R.id.cbGateWayAlarm);
        this.tvGateWayAlarmTime = (TextView) headerView.findViewById(R.id.tvGateWayAlarmTime);
        this.rlGataWayAlarmTime = headerView.findViewById(R.id.rlGataWayAlarmTime);
        this.llGateWay = headerView.findViewById(R.id.llGateWay);
        this.llAllGateway = headerView.findViewById(R.id.llAllGateway);
        this.tv_status = (TextView) headerView.findViewById(R.id.tv_status);
        this.tv_gateway_status = (TextView) headerView.findViewById(R.id.tv_gateway_status);
    }

    /*************************************** 点击事件区域 **********************************************/
    @Override
    public void onClick(View view) {
        // These are independent ifs that compare view identity, so a click matches at most one
        // branch.
        if (view == home_add_device_btn) {
            addGatewayIntent();
        }
        if (view == imgBtnLeft) {   //二维码图标需要照相机权限
            // Runtime permission checks exist only from Android M up. Below that, the camera
            // permission is granted at install, so the scanner opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(getContext(), perms)) { // 已经有权限
                    DeviceInfoBean deviceInfoBean = gatewayInfoBeanList.get(selectIndex);
                    Bundle bundle = new Bundle();
                    bundle.putString("sid", deviceInfoBean.getSid());
                    readyGoForResult(AddTerminalToQrActivity.class, 0, bundle);
                } else {
                    // Request code 0. The answer reaches onRequestPermissionsResult, then
                    // EasyPermissions, and a grant ends in onPermissionsGranted, which opens the
                    // same scanner.
                    EasyPermissions.requestPermissions(GateWayFrag.this, getString(R.string.camera_perssion), 0, perms);
                }
            } else {
                DeviceInfoBean deviceInfoBean = gatewayInfoBeanList.get(selectIndex);
                Bundle bundle = new Bundle();
                bundle.putString("sid", deviceInfoBean.getSid());
                readyGoForResult(AddTerminalToQrActivity.class, 0, bundle);
            }
        }
        if (view == tvTitle) {
            // The popup is built on the first tap that has names to show. Before any gateway is
            // loaded, tapping the title does nothing. Later taps reuse the same popup.
            if (null == myPopuwindow) {
                if (list.size() == 0)
                    return;
                myPopuwindow = new MyPopuwindow();
                myPopuwindow.setOnPopClickListener(this);
                if (null != list) {
                    myPopuwindow.setData(list);
                }
                try {
                    // mContext is cast to Activity so the popup is not shown while the host is
                    // finishing. Any exception from showing it is only printed.
                    if (!((Activity) mContext).isFinishing()) {
                        myPopuwindow.setLocation(tvTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (!((Activity) mContext).isFinishing()) {
                        myPopuwindow.setLocation(tvTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (view == rlGataWayAlarmTime) {
            gateWayAlarmDialog(selectIndex);
        }
        if (view == llGateWay) {    //网关的点击事件
            Bundle bundle = new Bundle();
            DeviceInfoBean deviceInfoBean = gatewayInfoBeanList.get(selectIndex);
            bundle.putSerializable("gateway", deviceInfoBean);
            readyGoForResult(GatewaySetActivity.class, 0, bundle); // 跳转到网关界面
        }
        if (view == home_buy_device_tv) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.add_not_device));
            bundle.putString("url", getString(R.string.dev_list_buy_links));
            readyGo(WebViewActivity.class, bundle); // 处理链接
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = (Activity) mContext;
        // Only RESULT_OK results are handled, and their extras bundle is read without a null
        // check.
        if (Activity.RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            // The "add" flag is accepted either as any string or as a boolean true. Either one
            // reloads the whole gateway list.
            if (null != bundle.getString("add") || bundle.getBoolean("add")) {
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                loadGateWayList();
            }
            // A gateway returned from its settings screen first replaces the selected entry and
            // its name. If "delete" is also set, that entry is then removed.
            if (null != bundle.getSerializable("gateway")) {
                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("gateway");
                String title = deviceInfoBean.getName(); // 获取网的名字
                list.set(selectIndex, title);
                gatewayInfoBeanList.set(selectIndex, deviceInfoBean); // 替换成现在的网关的状态
                tvTitle.setText(title);

                if (bundle.getBoolean("delete")) {
                    gatewayInfoBeanList.remove(selectIndex); // 将某一个网关删除
                    // The index moves back only when the removed gateway was the last one. For
                    // example, with three gateways and index 2, deleting it leaves size 2 and
                    // index 1. Deleting the only gateway leaves index 0, and selectGateWay shows
                    // the empty state.
                    if (selectIndex == gatewayInfoBeanList.size()) {
                        selectIndex = selectIndex - 1 >= 0 ? selectIndex - 1 : 0;
                    }
                    selectGateWay();
                }
            }
            // The edited terminal replaces the one at "index" and is removed if "delete" is set.
            // The grid is then refilled from the selected gateway's terminal list.
            if (null != bundle.getSerializable("terminal")) {
                int position = bundle.getInt("index");
                TerminalInfoBean terminalInfoBean = (TerminalInfoBean) bundle.getSerializable("terminal");
                gatewayInfoBeanList.get(selectIndex).getTerminal().set(position, terminalInfoBean); // 每一个网关下面有多个设备，替换

                if (bundle.getBoolean("delete")) {
                    gatewayInfoBeanList.get(selectIndex).getTerminal().remove(position);
                }
                terminalListAdapter.clearList();
                terminalListAdapter.addListBottom(gatewayInfoBeanList.get(selectIndex).getTerminal());
            }
        }
    }

    /**
     * 添加网关
     */
    private void addGatewayIntent() {
        BaseAppManager.getInstance().clear();
        Bundle bundle = new Bundle();
        // Tells InputWifiInfoActivity which device type is being added.
        bundle.putString("type", "g1");
        readyGo(InputWifiInfoActivity.class, bundle);//跳转到输入Wi-Fi的页面
    }

    /**
     * 网关报警开关time
     */
    private void gateWayAlarmDialog(final int position) {
        // Alarm start and end are stored as strings of whole hours. A value that is not numeric
        // makes parseInt throw here.
        int startTime = Integer.parseInt(gatewayInfoBeanList.get(position).getAlarmStartTime());
        int endTime = Integer.parseInt(gatewayInfoBeanList.get(position).getAlarmEndTime());
        // The dialog opens preset to the gateway's current hours. On confirm, the picked hours are
        // saved in fields for requestSuccess and sent with the gateway's sid.
        MyDialog.dialogAlarmTime(mContext, startTime, endTime, getString(R.string.ok), new MyDialog.DialogAlarmTimeListener() {
            @Override
            public void rightOnclick(int mAlarmStartTime, int mAlarmEndTime) {
                String sid = gatewayInfoBeanList.get(position).getSid();
                newAlarmStartTime = mAlarmStartTime; // 选择后的时间
                newAlarmEndTime = mAlarmEndTime;
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                ithkGateWayManager.setGatewayAlarmTime(sid, mAlarmStartTime + "", mAlarmEndTime + "");
            }

            @Override
            public void dismiss() {
            }
        });
    }

    /**
     * 加载网关列表
     */
    private void loadGateWayList() {
        ithkGateWayManager.loadGateWayList(); // 网络数据请求
    }

    private List<BaseEntity> getBaseEntities() {
        List<BaseEntity> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            list.add(new BaseEntity(i + "", "我的" + i));
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新网关
     */
    private void selectGateWay() {
        // The name list is rebuilt from scratch so it stays index-aligned with the newly loaded
        // gateways.
        list.clear();
        tv_status.setText("");
        if (gatewayInfoBeanList.size() > 0) {
            add_layout.setVisibility(View.GONE);
            imgBtnLeft.setVisibility(View.VISIBLE);

            for (int i = 0; i < gatewayInfoBeanList.size(); i++) {
                list.add(gatewayInfoBeanList.get(i).getName());
            }
            // The header shows how many terminals the selected gateway has, formatted through the
            // string resource.
            tv_status.setText(getString(R.string.gageway_rel_num, gatewayInfoBeanList.get(selectIndex).getTerminal().size()));
            terminalListAdapter.clearList();
            terminalListAdapter.addListBottom(gatewayInfoBeanList.get(selectIndex).getTerminal());
            // Publishes the selected gateway's terminals on the shared UserInfoBean instance,
            // where code outside this fragment can read them.
            UserInfoBean.getInstance().setTerminalInfoBeanList(gatewayInfoBeanList.get(selectIndex).getTerminal());
            imgMore.setVisibility(View.VISIBLE);

            // The listener is detached so the setChecked calls below do not send an alarm request.
            // setAlarmCBCheckEvent attaches it again afterwards.
            cbGateWayAlarm.setOnCheckedChangeListener(null);
            initAlarmTime(selectIndex);
            tvTitle.setText(list.get(selectIndex));
            String gatewat_status;
            // Status 0 gets the offline label. Any other value gets the online label. The font tag
            // colours the label through Html.fromHtml.
            if(gatewayInfoBeanList.get(selectIndex).getStatus() == 0){
                gatewat_status = getString(R.string.gateway_status) + ": <font color=\"#B7B7B7\">"+ getString(R.string.off_line) + "</font>";
            }else{
                gatewat_status = getString(R.string.gateway_status) + ": <font color=\"#FD7922\">"+ getString(R.string.on_line) + "</font>";
            }
            tv_gateway_status.setText(Html.fromHtml(gatewat_status));
            // Alarm status "0" leaves the box unchecked and hides the time row. Any other value
            // checks the box and shows the row.
            if (gatewayInfoBeanList.get(selectIndex).getAlarmStatus().equals("0")) {
                cbGateWayAlarm.setChecked(false);
                rlGataWayAlarmTime.setVisibility(View.GONE);
            } else {
                cbGateWayAlarm.setChecked(true);
                rlGataWayAlarmTime.setVisibility(View.VISIBLE);
            }
            setAlarmCBCheckEvent();
            llAllGateway.setVisibility(View.VISIBLE);
            // The popup exists only after the title has been tapped once. Until then there is no
            // selection to mark.
            if (null != myPopuwindow) {
                myPopuwindow.setSelected(selectIndex);
            }
            if (null != terminalListAdapter) {
                terminalListAdapter.setSid(gatewayInfoBeanList.get(selectIndex).getSid());
            }
        } else {
            // Empty state: the scanner icon, more-icon, gateway header and terminals are cleared
            // or hidden, and the add-gateway prompt is shown.
            imgBtnLeft.setVisibility(View.GONE);
            terminalListAdapter.clearList();
            tvTitle.setText(R.string.gateway);
            imgMore.setVisibility(View.GONE);
            llAllGateway.setVisibility(View.INVISIBLE);
            add_layout.setVisibility(View.VISIBLE);
            // With no gateways, the refresh button is shown. Tapping it swaps the button for a
            // spinner, and the reply swaps them back.
            pro_refresh.setVisibility(View.GONE);
            imgBtnRight.setVisibility(View.VISIBLE);
            imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.refresh));

            // 刷新事件
            imgBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pro_refresh.setVisibility(View.VISIBLE);
                    imgBtnRight.setVisibility(View.GONE);
                    loadGateWayList();
                }
            });
        }
    }

    @Override
    public void requestSuccess(String status, String json, int requestCode, Object obj) {
        // Every reply, whatever its request, closes the progress dialog, restores the refresh
        // button and ends the pull animation before the request code is checked.
        CustomProgress.closeprogress();
        if (null != pro_refresh) {
            pro_refresh.setVisibility(View.GONE);
        }
        if (null != imgBtnRight) {
            imgBtnRight.setVisibility(View.VISIBLE);
        }
        if (null != ptrClassicFrameLayout)
            ptrClassicFrameLayout.refreshComplete();
        if (requestCode == RequestType.GET_GATEWAY_LIST.code) {
            if (status.equals("OK")) {
                // The parsed result replaces gatewayInfoBeanList outright. Earlier local edits are
                // dropped.
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(json, SolrinorJsonBean.class);
                gatewayInfoBeanList = solrinorJsonBean.getResult();
                // Sorts by status, highest first, so statuses [0, 1, 0] become [1, 0, 0].
                // Collections.sort is stable, so gateways with equal status keep the server's
                // order.
                Collections.sort(gatewayInfoBeanList, new Comparator<DeviceInfoBean>() {
                    @Override
                    public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {
                        Integer status1 = o1.getStatus();
                        Integer status2 = o2.getStatus();
                        return status2.compareTo(status1);
                    }
                });
                // selectIndex is kept while it is still in range, so after a reload it picks the
                // gateway at the same position in the new list, not the same sid.
                if (selectIndex >= gatewayInfoBeanList.size()) {
                    selectIndex = Math.max(0, gatewayInfoBeanList.size() - 1);
                }
                selectGateWay();
            }
        } else if (requestCode == RequestType.SET_GATEWAY_ALARM.code) {
            // On OK, the box's current state is written into the model as "1" or "0" and decides
            // whether the time row is shown. Any other status undoes the user's toggle.
            if (status.trim().equalsIgnoreCase("OK")) {
                if (cbGateWayAlarm.isChecked()) {
                    gatewayInfoBeanList.get(selectIndex).setAlarmStatus("1");
                    rlGataWayAlarmTime.setVisibility(View.VISIBLE);
                } else {
                    gatewayInfoBeanList.get(selectIndex).setAlarmStatus("0");
                    rlGataWayAlarmTime.setVisibility(View.GONE);
                }
            } else {
                alarmStatusRestore();
            }
        } else if (requestCode == RequestType.SET_GATEWAY_ALARM_TIME.code) {
            if (status.equals("OK")) {
                gatewayInfoBeanList.get(selectIndex).setAlarmStartTime(newAlarmStartTime + "");
                gatewayInfoBeanList.get(selectIndex).setAlarmEndTime(newAlarmEndTime + "");
                // Equal hours mean the alarm runs all day. Otherwise start 8 and end 20 display as
                // "08:00~20:00".
                if (newAlarmStartTime == newAlarmEndTime) {
                    tvGateWayAlarmTime.setText(R.string.alarm_all_day);
                } else {
                    tvGateWayAlarmTime.setText(String.format("%02d", newAlarmStartTime) + ":00~" + String.format("%02d", newAlarmEndTime) + ":00");
                }
            }
        }
        // These toasts run after the code-specific handling, for any request code. Unlike the
        // other two checks, "ERROR" is compared without trimming.
        if (status.equalsIgnoreCase("ERROR")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
        } else if (status.trim().equalsIgnoreCase("OFFLINE")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_offliine));
        } else if (status.trim().equalsIgnoreCase("NODEV")) {
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_nodev));
        }
    }

    private void alarmStatusRestore() {
        // Detaching the listener first lets the box flip back without sending a second alarm
        // request.
        cbGateWayAlarm.setOnCheckedChangeListener(null);
        if (cbGateWayAlarm.isChecked()) {
            cbGateWayAlarm.setChecked(false);
        } else {
            cbGateWayAlarm.setChecked(true);
        }
        setAlarmCBCheckEvent();
    }

    /**
     * Hours are padded to two digits, so start 7 and end 19 show "07:00~19:00". The padded strings
     * are compared, and equal values show the all-day text.
     */
    private void initAlarmTime(int position) {
        int startTime = Integer.parseInt(gatewayInfoBeanList.get(position).getAlarmStartTime());
        int endTime = Integer.parseInt(gatewayInfoBeanList.get(position).getAlarmEndTime());
        String sTime = startTime < 10 ? "0" + startTime + "" : startTime + "";
        String eTime = endTime < 10 ? "0" + endTime + "" : endTime + "";
        if (eTime.equals(sTime)) {
            tvGateWayAlarmTime.setText(R.string.alarm_all_day);
        } else {
            tvGateWayAlarmTime.setText(sTime + ":00~" + eTime + ":00");
        }
    }

    @Override
    public void requestFail(int errorCode, String msg, int requestCode) {
        CustomProgress.closeprogress();
        if (null != pro_refresh) {
            pro_refresh.setVisibility(View.GONE);
        }
        if (null != imgBtnRight) {
            imgBtnRight.setVisibility(View.VISIBLE);
        }
        if (null != ptrClassicFrameLayout)
            ptrClassicFrameLayout.refreshComplete();
        // Only a failed alarm toggle is undone. The null check covers a failure that arrives
        // before the header has been inflated.
        if (requestCode == RequestType.SET_GATEWAY_ALARM.code && null != cbGateWayAlarm) {
            alarmStatusRestore();
        }
        ToastAlone.showBigToast((Activity) mContext, msg);
    }

    /**
     * Popup choice. This redraws the header and grid for the chosen gateway like selectGateWay,
     * but it does not rebuild the name list or re-mark the popup selection.
     */
    @Override
    public void onClick(int index) {
        this.selectIndex = index;
        tvTitle.setText(list.get(index));
        initAlarmTime(index);
        terminalListAdapter.clearList();
        tv_status.setText(getString(R.string.gageway_rel_num, gatewayInfoBeanList.get(selectIndex).getTerminal().size()));
        String gatewat_status;
        if(gatewayInfoBeanList.get(selectIndex).getStatus() == 0){
            gatewat_status = getString(R.string.gateway_status) + ": <font color=\"#B7B7B7\">"+ getString(R.string.off_line) + "</font>";
        }else{
            gatewat_status = getString(R.string.gateway_status) + ": <font color=\"#FD7922\">"+ getString(R.string.on_line) + "</font>";
        }
        tv_gateway_status.setText(Html.fromHtml(gatewat_status));
        terminalListAdapter.addListBottom(gatewayInfoBeanList.get(index).getTerminal());
        UserInfoBean.getInstance().setTerminalInfoBeanList(gatewayInfoBeanList.get(index).getTerminal());
        cbGateWayAlarm.setOnCheckedChangeListener(null);
        if (gatewayInfoBeanList.get(index).getAlarmStatus().equals("0")) {
            cbGateWayAlarm.setChecked(false);
            rlGataWayAlarmTime.setVisibility(View.GONE);
        } else {
            cbGateWayAlarm.setChecked(true);
            rlGataWayAlarmTime.setVisibility(View.VISIBLE);
        }
        setAlarmCBCheckEvent();
        if (null != terminalListAdapter) {
            terminalListAdapter.setSid(gatewayInfoBeanList.get(selectIndex).getSid());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result arrays can be empty when the request is interrupted, so there is
        // nothing to inspect.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // No rationale to show plus a denial means the user chose not to be asked again. A dialog
        // then offers the app's system settings page. Every other outcome goes to EasyPermissions.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permissions[0]) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String stripMessage = "";
            // Only the camera permission has an explanatory message here.
            if (Manifest.permission.CAMERA.equals(permissions[0]))
                stripMessage = getString(R.string.camera_perssion_tip);
            new AlertDialog.Builder(mContext).setMessage(stripMessage).setPositiveButton(getString(R.string.to_authorize), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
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
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once the camera is granted, this opens the QR scanner for the selected gateway exactly
        // as the left button does.
        DeviceInfoBean deviceInfoBean = gatewayInfoBeanList.get(selectIndex);
        Bundle bundle = new Bundle();
        bundle.putString("sid", deviceInfoBean.getSid());
        readyGoForResult(AddTerminalToQrActivity.class, 0, bundle);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected int getContentViewLayoutID() {
        // Returns the same layout as getLayout.
        return R.layout.fragment_gate_way;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_gate_way;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
