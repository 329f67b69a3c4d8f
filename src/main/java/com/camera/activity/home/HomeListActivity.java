/*
 * Shows the current user's device list in a list that slides in from the left. initViewsAndEvents
 * binds a HomeListAdapter and then fills it once from the UserInfoBean singleton; there is no
 * paging and no refresh.
 */
package com.camera.activity.home;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.adapter.HomeListAdapter;
import com.camera.base.BaseActivity;
import com.camera.bean.BaseEntity;
import com.camera.lib.eventbus.EventCenter;
import com.camera.utils.AnimUtil;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.UserInfoBean;

import in.srain.cube.views.ptr.loadingview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class HomeListActivity extends BaseActivity {


    private  final String TAG = HomeListActivity.class.getSimpleName();
    @BindView(R.id.loadmoreList)
    LoadMoreListView loadmoreList;
    /**
     * Starts empty and is replaced by the singleton's list in initDatas.
     */
    private List<DeviceInfoBean> deviceInfoBeanList =new ArrayList<DeviceInfoBean>();
    private HomeListAdapter homeListAdapter;

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home_list;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(getString(R.string.device_list));
        homeListAdapter =new HomeListAdapter(mContext);
        loadmoreList.setAdapter(homeListAdapter);
        loadmoreList.setLayoutAnimation(AnimUtil.getFromLeftAnimationController());
        // Load-more stays off because the whole device list is added at once.
        loadmoreList.setHasLoadMore(false);
        initDatas();
    }
    @Override
    public void onClick(View v) {
        // Adds nothing beyond the base class handling.
        super.onClick(v);
    }

    private void initDatas() {
        deviceInfoBeanList =UserInfoBean.getInstance().getDeviceInfoBeanList();
        homeListAdapter.addListBottom(deviceInfoBeanList);
    }

    private List<BaseEntity> getBaseEntities() {

        List<BaseEntity> secondLevelList = new ArrayList<BaseEntity>();

        // Builds 15 entries whose ids are the indices 0 to 14, each labelled with a fixed prefix
        // followed by the same index.
        for (int i = 0; i < 15; i++) {
            secondLevelList.add(new BaseEntity("" + i, "我的" + i));
        }
        return secondLevelList;
    }
}
