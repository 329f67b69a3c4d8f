/*
 * Shows the main screen: six radio-button tabs over a non-swiping pager. Its pages are picked in a
 * fixed order from UserInfoBean flags read when the activity is created. initViewsAndEvents builds
 * the page list, shows one tab per page (tab rb_0N shows page N-1) and sets the tab icons,
 * including a red-dot variant for the More tab. Tab clicks reach the pager through
 * onCheckedChanged, and page changes reach the tabs through onPageSelected, sharing currentIndex.
 * EventBus event 3 swaps the More red dot, and two back presses within two seconds exit.
 */
package com.camera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.adapter.VPFragmentAdapter;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseLazyFragment;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.camera.widgets.XViewPager;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.rgTabbar)
    RadioGroup rgTabbar;

    @BindView(R.id.xvpContainer)
    XViewPager mViewPager;

    @BindView(R.id.rb_01)
    RadioButton rb_01;

    @BindView(R.id.rb_02)
    RadioButton rb_02;

    @BindView(R.id.rb_03)
    RadioButton rb_03;

    @BindView(R.id.rb_04)
    RadioButton rb_04;

    @BindView(R.id.rb_05)
    RadioButton rb_05;

    @BindView(R.id.rb_06)
    RadioButton rb_06;


    private VPFragmentAdapter vpFragmentAdapter;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long DOUBLE_CLICK_TIME = 0;
    /**
     * Index of the tab and page in view, 0 to 5. It is written by onCheckedChanged and
     * onPageSelected.
     */
    private int currentIndex = 0;
    //首页
    private String showIndex = UserInfoBean.getInstance().getShowIndex();
    //网关设备
    private String showGateway = UserInfoBean.getInstance().getShowGateway();
    //更多
    private String showMore = UserInfoBean.getInstance().getShowMore();
    //分享红点
    private String showShareExp = UserInfoBean.getInstance().getUserJsonBean().getShowShareExp();
    /**
     * Read once when the activity is created, from SpUtil under the key userID + "_showShareExp".
     * False selects the red-dot More icon and true the plain one.
     */
    private boolean booleanShareData=SpUtil.getBooleanShareData(UserInfoBean.getInstance().getUserID()+"_showShareExp");
    /** The tab of the More page (the last page), set when the server shows it. */
    private RadioButton moreTab;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString("标题");
        // Pages are appended in display order: optional Home, Camera, optional GateWay, Message,
        // Mine, optional More. The list therefore holds 3 to 6 pages and never exceeds the six
        // tabs.
        List<BaseLazyFragment> list = new ArrayList<>();
        // When showIndex is "0", the Home page is dropped, so each later page moves one position
        // left and the icons shift to match. A null or empty showIndex keeps Home.
        if (!TextUtils.isEmpty(showIndex)&&showIndex.equals("0")){
            rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
            rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_customer_remind), null, null);
            rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
            rb_05.setVisibility(View.GONE);
        }else{
            //首页
            list.add(new HomeFrag());
            rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_home), null, null);
            rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
            rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_customer_remind), null, null);
            rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
            //我的
            rb_05.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
            rb_05.setVisibility(View.VISIBLE);
        }
        //IPC设备,一级分类
        list.add(new CameraFrag());
        // When showGateway is "0", only the icons change here; the GateWay page is added only in
        // the else branch. Visibility set in these branches, and the More icon, are replaced after
        // the list is complete.
        if (!TextUtils.isEmpty(showGateway)&&showGateway.equals("0")){
            //IPC设备
            if (!TextUtils.isEmpty(showIndex)&&showIndex.equals("0")){
                rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
                //消息
                rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
                //我的
                rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
                //更多
                if (showMore!=null&&showMore.equals("1")){
                    if (showShareExp!=null&&showShareExp.equals("1")){
                        if (booleanShareData){
                            rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more), null, null);
                        }else{
                            rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more_red), null, null);
                        }
                    }else{
                        rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more), null, null);
                    }
                }else{
                    rb_04.setVisibility(View.GONE);
                }

                rb_05.setVisibility(View.GONE);
            }else{
                //首页
                rb_01.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_home), null, null);
                //IPC设备
                rb_02.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_cashback_business), null, null);
                //消息
                rb_03.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_message), null, null);
                //我的
                rb_04.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_mine), null, null);
                //更多
                if (showMore!=null&&showMore.equals("1")){
                    if (showShareExp!=null&&showShareExp.equals("1")){
                        if (booleanShareData){
                            rb_05.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more), null, null);
                        }else{
                            rb_05.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more_red), null, null);
                        }
                    }else{
                        rb_05.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more), null, null);
                    }
                }else{
                    rb_05.setVisibility(View.GONE);
                }

            }
        }else{
            list.add(new GateWayFrag());
        }

        list.add(new MessageFrag());
        list.add(new MineFrag());
        //更多
        if (showMore!=null&&showMore.equals("1")){
            // More is always appended last, which is what lets its tab be found as the last
            // visible one.
            list.add(new WebMoreActivity());
        }

        // Tab rb_0N shows page N-1: the tabs past the last page hide, and More is the last page.
        RadioButton[] tabs = {rb_01, rb_02, rb_03, rb_04, rb_05, rb_06};
        // Example: showIndex "0", showGateway not "0" and showMore "1" give Camera, GateWay,
        // Message, Mine and More. That is five pages, so rb_01 to rb_05 show, rb_06 hides, and
        // rb_05 becomes moreTab.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setVisibility(i < list.size() ? View.VISIBLE : View.GONE);
        }
        if (showMore != null && showMore.equals("1")) {
            // moreTab stays null unless showMore is "1".
            moreTab = tabs[list.size() - 1];
            // The red icon needs both showShareExp equal to "1" and a false stored flag. Any other
            // combination, including a null showShareExp, gives the plain icon.
            moreTab.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(showShareExp != null && showShareExp.equals("1") && !booleanShareData ? R.drawable.selector_tab_more_red : R.drawable.selector_tab_more), null, null);
        }
        //默认选择第一个标签
        rgTabbar.check(R.id.rb_01);
        rgTabbar.setOnCheckedChangeListener(this);
        mViewPager.setEnableScroll(false);//去掉滑动效果
        // A limit equal to the page count keeps every page retained by the pager, instead of
        // destroying pages away from the current one.
        mViewPager.setOffscreenPageLimit(list.size());
        // The adapter is created only once the page list is final, because it is handed that list.
        vpFragmentAdapter = new VPFragmentAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(vpFragmentAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean needsBindEventBus() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Needs initViewsAndEvents to have run first; otherwise vpFragmentAdapter is still null.
        vpFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus
     *
     * @param eventCenter
     */
    @Override
    protected void hasEventComming(EventCenter eventCenter) {
        // Only code 3 is handled; any other event code is ignored.
        switch (eventCenter.getEventCode()) {
            // Event 3 re-reads the share flag and swaps the red dot on the More tab.
            case 3:
                // This local hides the field of the same name, so the field keeps the value read
                // at creation. moreTab must already be set, which happens only when the More page
                // exists.
                boolean booleanShareData=SpUtil.getBooleanShareData(UserInfoBean.getInstance().getUserID()+"_showShareExp");

                if (booleanShareData){
                    moreTab.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more), null, null);
                }else{
                    moreTab.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.selector_tab_more_red), null, null);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvRight:
                // A click on the view with ID tvRight opens the progress indicator with an empty
                // message.
                CustomProgress.openprogress(mContext, "");
                break;
        }
    }

    private void selectPager(int item) {
        // The range check uses item, but the page moved to is currentIndex. Every caller assigns
        // currentIndex the same value just before, so both are equal. Passing false jumps without
        // the scroll animation.
        if (item >= 0 && item <= mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * 底部点击选择切换ViewPager
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab rb_0N maps to index N-1; for example, rb_04 gives currentIndex 3 and page 3. This
        // matches the tab-to-page rule used for visibility.
        switch (checkedId) {
            case R.id.rb_01:
                currentIndex = 0;
                selectPager(0);
                break;
            case R.id.rb_02:
                currentIndex = 1;
                selectPager(1);
                break;
            case R.id.rb_03:

                currentIndex = 2;
                selectPager(2);
                break;
            case R.id.rb_04:

                currentIndex = 3;
                selectPager(3);
                break;
            case R.id.rb_05:
                currentIndex = 4;
                selectPager(4);
                break;
            case R.id.rb_06:
                currentIndex = 5;
                selectPager(5);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 滑动ViewPager选择自动切换BottomBar
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab row in step with the pager. Checking the tab calls onCheckedChanged again,
        // which requests the page already shown.
        currentIndex = position;
        refreshBottomBarViews();
    }

    private void refreshBottomBarViews() {

        // The inverse of onCheckedChanged: index N-1 checks rb_0N. Values outside 0 to 5 leave the
        // tabs unchanged.
        switch (currentIndex) {
            case 0:
                rgTabbar.check(R.id.rb_01);
                break;
            case 1:
                rgTabbar.check(R.id.rb_02);
                break;
            case 2:
                rgTabbar.check(R.id.rb_03);
                break;
            case 3:
                rgTabbar.check(R.id.rb_04);
                break;
            case 4:
                rgTabbar.check(R.id.rb_05);
                break;
            case 5:
                rgTabbar.check(R.id.rb_06);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast and stores t. A press at t+1500 ms falls
        // within 2000 ms and exits, while one at t+2500 ms shows the toast again and restarts the
        // window.
        if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
            ToastAlone.showToast(this, getString(R.string.double_click_exit), Toast.LENGTH_SHORT);
            DOUBLE_CLICK_TIME = System.currentTimeMillis();
        } else {
            finish();
            BaseApplication.getInstance().exitApp();
        }
    }
}
