/*
 * Shows a grid of device types for adding a camera and starts the next setup step for the chosen
 * type. initDeviceData builds one map per type with an image, an internal type name and an empty
 * alias, and gives the list to the adapter. A grid tap passes that type to InputWifiInfoActivity
 * for a result. initDialogView builds a bottom dialog whose two rows send "z1" to
 * InputWifiInfoActivity or "z1_eth" to TimeZoneActivity. When ConfigInfo enables it, a voice
 * prompt plays on entry; it is stopped on pause and released on destroy.
 */
package com.camera.activity.camera;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.adapter.SelectDeviceAdapter;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;
import com.camera.widgets.CustomDialog;
import com.camera.widgets.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择设备类型
 */
public class SelectDeviceActivity extends BaseActivity {

    @BindView(R.id.device_listview_grid)
    MyGridView myGridView;

    private CustomDialog z_type_dialog;
    private List<Map<String, Object>> listMap = new ArrayList<>();
    private SelectDeviceAdapter selectDeviceAdapter;
    private MediaPlayer mediaPlayer;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_device;
    }

    @Override
    protected void initViewsAndEvents() {

        if (ConfigInfo.isPlayTipVoice) {
            // The player exists only when the flag is set, which is why onPause and onDestroy
            // check it for null.
            mediaPlayer = MediaPlayer.create(mContext, R.raw.audio_sel_device);
            mediaPlayer.start();
        }

        // Registers this activity with the app-wide activity manager.
        BaseAppManager.getInstance().addActivity(this);

        if (isApplyKitKatTranslucency()) {
            setSystemBarTintDrawable(getResources().getDrawable(R.drawable.sr_primary));
        }
        setTitleString(R.string.camera_add_device_title);

        initDeviceData();

        initDialogView();

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as an index into listMap, the same list given to the
                // adapter, so positions and maps line up.
                Map<String, Object> map = listMap.get(position);
                String type = map.get("type").toString();
                Bundle bundle = new Bundle();
                bundle.putString("type", type); //设备类型
                readyGoForResult(InputWifiInfoActivity.class, 0, bundle);
            }
        });
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    private void initDialogView() {
        // Cancelable, anchored to the bottom, full screen width and wrap-content height.
        z_type_dialog = new CustomDialog(mContext, R.style.MyDialog, R.layout.dialog_z_bind_type);
        Window dialogWindow = z_type_dialog.getWindow();
        z_type_dialog.setCancelable(true);
        dialogWindow.setGravity(Gravity.BOTTOM);
        /*
         * 对话框宽度铺满屏幕，高度自适应
         */
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);

        View ll_wifi = dialogWindow.findViewById(R.id.ll_wifi);
        View ll_eth = dialogWindow.findViewById(R.id.ll_eth);
        ll_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                z_type_dialog.dismiss();

                //z1 无线
                Bundle bundle = new Bundle();
                bundle.putString("type", "z1");
                readyGoForResult(InputWifiInfoActivity.class, 0, bundle);
            }
        });

        ll_eth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                z_type_dialog.dismiss();
                //z1_eth 以太网
                Bundle bundle = new Bundle();
                bundle.putString("type", "z1_eth");
                bundle.putString("name", "netName");
                // Both dialog choices start their next screen with request code 0, like a grid
                // tap.
                readyGoForResult(TimeZoneActivity.class, 0, bundle);
            }
        });
    }

    private void initDeviceData() {
        String[] typesName = new String[]{"i1", "i2", "q1", "q2", "q2", "z1", "y1"};
        String[] typesAlias = new String[]{"I1", "I2", "Q1", "Q2", "Q3", "Z2", "Y1"};

        String[] typeNameNow;
        String[] typeAliasNow;
        int typePicNow[];

        // These three parallel arrays must stay the same length: the loop runs over
        // typePicNow.length, so a shorter name or alias array throws
        // ArrayIndexOutOfBoundsException. The five entries give five grid cells; for example,
        // position 3 maps to type "z1".
        typeNameNow = new String[]{"i1", "i2", "q1", "z1", "y1"};
        typeAliasNow = new String[]{"", "", "", "", ""};
        typePicNow = new int[]{R.mipmap.c_i1_off, R.mipmap.c_i2_off, R.mipmap.c_q1_off, R.mipmap.c_z1_off,
                R.mipmap.c_y1_off};

        for (int i = 0; i < typePicNow.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", typePicNow[i]);
            map.put("type", typeNameNow[i]); //内部名称
            map.put("name", typeAliasNow[i]); //别名
            listMap.add(map);
        }

        selectDeviceAdapter = new SelectDeviceAdapter(mContext);
        selectDeviceAdapter.addListBottom(listMap);
        myGridView.setAdapter(selectDeviceAdapter);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; the player itself is kept until
        // onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and set to null, so no later check touches a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
