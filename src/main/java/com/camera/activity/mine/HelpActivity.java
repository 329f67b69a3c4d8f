/*
 * Shows the help and feedback screen, whose rows open an issues page, a how-to video, the web
 * site, a copyable mail address and the phone dialer. initViewsAndEvents decides which rows are
 * visible from the system language and the build's channel constants. It then routes each row's
 * click to onClick, which compares the clicked view and starts the matching screen, dialog or
 * intent.
 */
package com.camera.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.WebViewActivity;
import com.camera.base.BaseActivity;
import com.solrinor.utils.ConfigInfo;
import com.camera.utils.MyDialog;

/**
* 描述:帮助与反馈
*/
public class HelpActivity extends BaseActivity {
    @BindView(R.id.rlIssues)
    View rlIssues;
    @BindView(R.id.rlVideo)
    View rlVideo;
    @BindView(R.id.rlWeb)
    View rlWeb;
    @BindView(R.id.rlMail)
    View rlMail;
    @BindView(R.id.mail_value_tv)
    TextView mail_value_tv;
    @BindView(R.id.rlCall)
    View rlCall;

    @BindView(R.id.rlServer)
    View rlServer;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_hlep;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(getString(R.string.mine_help));
        //中文环境下隐藏拨号
        if(getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
            rlCall.setVisibility(View.GONE);
        }else {
            rlCall.setVisibility(View.VISIBLE);
        }
        rlIssues.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        rlWeb.setOnClickListener(this);
        rlMail.setOnClickListener(this);
        rlCall.setOnClickListener(this);
        rlServer.setOnClickListener(this);
        // This check runs after the language check, so it overrides it. When any of the four
        // channel constants equals the same channel name, the server and call rows are hidden in
        // every language.
        if("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)){
            rlServer.setVisibility(View.GONE);
            rlCall.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // These are separate ifs rather than else-if chains. Each one compares identity with a
        // single bound row, so at most one branch runs per click.
        if (view == rlIssues) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("title", "Issues");
            bundle1.putString("url", getString(R.string.mine_help_issues_url));
            readyGo(WebViewActivity.class, bundle1);
        }
        if (view == rlVideo) {
            // This is the same channel test as in initViewsAndEvents. Matching builds open a fixed
            // video page in WebViewActivity, while all others open VideoActivity.
            if("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                    || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)){
                //视频网址
                String url = "";
                // When several constants match, the first one in this order picks the address.
                if("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)){
                    url = "https://www.youtube.com/watch?v=Uc8FE1nLgWo";
                }else if("NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)){
                    url = "https://www.youtube.com/watch?v=rQOks5IkyFo";
                }else if("NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)){
                    url = "https://youtu.be/PdroROlLxf0";
                }
                // No title is passed here, unlike the other WebViewActivity launches.
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", url);
                readyGo(WebViewActivity.class, bundle1);
            }else {
                readyGo(VideoActivity.class);
            }
        }
        if (view == rlWeb) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("title", "Web");
            bundle1.putString("url", "http://" + getString(R.string.web_value));
            readyGo(WebViewActivity.class, bundle1);
        }
        if (view == rlMail) {
            final String mail = getString(R.string.mine_help_mail);
            // The dialog shows the address. Only the right button copies it; the left button and
            // dismiss do nothing.
            MyDialog.dialog2Btn(mContext, mail, getString(R.string.cancel), getString(R.string.copy), new MyDialog.Dialog2Listener() {
                @Override
                public void leftOnclick() {

                }

                @Override
                public void rightOnclick() {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器：
                    clip.setText(mail); // 复制
                }

                @Override
                public void dismiss() {

                }
            });
        }
        if (view == rlCall) {
            String str = getString(R.string.after_sales_telephone_value);
            Intent intent = new Intent();
            // ACTION_DIAL only fills the number into the dialer and does not place the call, so no
            // call permission is needed.
            intent.setAction("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + str));
            startActivity(intent);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
