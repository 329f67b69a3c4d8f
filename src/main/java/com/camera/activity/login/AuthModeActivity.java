/*
 * Shows the activity_auth_mode layout and nothing more: it reads no extras, sets up no views or
 * listeners, skips event-bus binding and gives no loading target view, so all behaviour comes from
 * BaseActivity and the layout.
 */
package com.camera.activity.login;

import android.os.Bundle;
import android.view.View;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;

public class AuthModeActivity extends BaseActivity {

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auth_mode;
    }
}
