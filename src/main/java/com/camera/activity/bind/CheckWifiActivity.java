/*
 * Shows Wi-Fi checking help, with the title, the tip text and the demo image chosen by channel
 * checks.
 */
package com.camera.activity.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.utils.ConfigInfo;

/**
 * 检查WiFi页面
 */

public class CheckWifiActivity extends BaseActivity {

    @BindView(R.id.tip1)
    TextView tip1;
    @BindView(R.id.tip2)
    TextView tip2;
    @BindView(R.id.wifi_demo_img)
    ImageView wifi_demo_img;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_check_wifi;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        String temp = getString(R.string.check_wifi_detail);
        // Under these channel checks the help text is split at each blank line. Both tips are
        // filled only when the split gives exactly two parts; otherwise they keep their layout
        // text. The demo image is shown as well.
        if("NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)){
            setTitleString(getString(R.string.mine_help));
            String[] temps = temp.split("\n\n");
            if (temps != null && temps.length == 2) {
                tip1.setText(temps[0]);
                tip2.setText(temps[1]);
            }
            wifi_demo_img.setVisibility(View.VISIBLE);
        } else {
            // Other channels put the whole text in tip1 and leave the image as the layout sets it.
            setTitleString(getString(R.string.check_wifi));
            tip1.setText(temp);
        }

    }
}
