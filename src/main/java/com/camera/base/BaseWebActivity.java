/*
 * Web page screen whose address, news number and share flag come from the launch extras, each set
 * to an empty string when absent. The address reaches the parent web view activity through
 * getLoadUrl. The right title button shows a share icon only when the flag is "1". A back-button
 * click calls backByUrl instead of finishing directly.
 */
package com.camera.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.camera.base.html.AbsWebViewActivity;
import com.solrinor.utils.TLog;
import com.netsee.cam.R;

/**
 * @desc: 通过Webview 加载的页面传递过来的Url
 */

public class BaseWebActivity extends AbsWebViewActivity {

    private String url;
    private String newsNo;
    private String isShowShare;
    @BindView(R.id.imgbtnRight)
    ImageButton imgbtnRight;

    @Override
    protected String getLoadUrl() {
        return url;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        isShowShare = extras.getString("showShare");
        newsNo = extras.getString("newsNo");
        url = extras.getString("url");
        if (isShowShare == null) {
            isShowShare = "";
        }
        if (newsNo == null) {
            newsNo = "";
        }
        if (url == null) {
            url = "";
        }

        if (isShowShare == null) {
            isShowShare = "";
        }
        if (newsNo == null) {
            newsNo = "";
        }
        if (url == null) {
            url = "";
        }
    }

    @Override
    protected void initViewsAndEvents() {
        TLog.i("url"+"--"+url+"   isShowShare"+"---"+isShowShare);
        // Any value other than exactly "1", including the empty default, hides the button.
        if ("1".equals(isShowShare)) {
            imgbtnRight.setImageResource(R.mipmap.share);
            imgbtnRight.setVisibility(View.VISIBLE);
            // Clicks on the share button are routed to this class's onClick.
            imgbtnRight.setOnClickListener(this);
        } else {
            imgbtnRight.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtnBack:
                backByUrl();
                break;

            default:
                break;
        }
    }
}
