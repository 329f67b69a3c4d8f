/*
 * Implements every BaseFragment hook with no behavior: both layout methods return 0, no event-bus
 * binding is requested, no loading view is given, and the visibility and event callbacks are
 * empty.
 */
package com.camera.activity;

import android.view.View;

import com.camera.base.BaseFragment;
import com.camera.lib.eventbus.EventCenter;

public class Test extends BaseFragment {
    @Override
    protected int getContentViewLayoutID() {
        // 0 is not a valid resource id, so no layout is named here.
        return 0;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {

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

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getLayout() {
        return 0;
    }
}
