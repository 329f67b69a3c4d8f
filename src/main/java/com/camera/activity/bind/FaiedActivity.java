/*
 * Failure screen for device configuration, offering a retry or further troubleshooting. Retry
 * reopens Wi-Fi entry and calls exit on the BaseAppManager stack. Troubleshooting opens a tip
 * screen for a result. When that screen returns RESULT_OK or 2, the code is passed on to this
 * screen's caller and this screen closes.
 */
package com.camera.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.camera.InputWifiInfoActivity;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.solrinor.utils.ConfigInfo;

/**
 * 失败界面
 */

public class FaiedActivity extends BaseActivity {
    @BindView(R.id.again_btn)
    Button again_btn;
    @BindView(R.id.check_more_btn)
    Button check_more_btn;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_faied;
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
        setTitleString(getString(R.string.connect_failed));
        again_btn.setOnClickListener((View view) -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "i2");
            // Request code 0 is used for both launches; onActivityResult checks only the result
            // code.
            readyGoForResult(InputWifiInfoActivity.class, 0, bundle);
            BaseAppManager.getInstance().exit();
        });

        check_more_btn.setOnClickListener((View view) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {//fhh，femii渠道，跳转到排查界面用tip2
                readyGoForResult(Tip2Activity.class, 0, bundle);
            } else {
                readyGoForResult(TipActivity.class, 0, bundle);
            }
        });

        // Both buttons get the pressed-state selector background in code, after their listeners
        // are set.
        check_more_btn.setBackgroundResource(R.drawable.selector_pressed_btn);
        again_btn.setBackgroundResource(R.drawable.selector_pressed_btn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }
}
