/*
 * Shows the app version and a set of contact rows, chooses which rows are visible from build
 * channel constants, and handles taps on some of them. initViewsAndEvents reads the version, makes
 * this activity the click handler for the web, call, Weibo and email rows, stores the locale
 * language and sets row visibility. onClick then opens a web page, a dial dialog or a mail chooser
 * depending on which row was tapped.
 */
package com.camera.activity.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.WebViewActivity;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;
import com.camera.utils.MyDialog;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.versionTv)
    TextView versionTv;
    @BindView(R.id.server_LL)
    View server_LL;
    @BindView(R.id.rlWeb)
    View rlWeb;
    @BindView(R.id.rlWechat)
    View rlWechat;
    @BindView(R.id.rlWeibo)
    View rlWeibo;
    @BindView(R.id.rlCall)
    View rlCall;
    @BindView(R.id.rl_email)
    View rl_email;
    @BindView(R.id.tv_copyright)
    TextView tv_copyright;
    @BindView(R.id.image_1)
    ImageView image_1;
    @BindView(R.id.tv_backup_1)
    TextView tv_backup_1;
    @BindView(R.id.tv_backup_2)
    TextView tv_backup_2;
    @BindView(R.id.tv_backup_value_1)
    TextView tv_backup_value_1;
    @BindView(R.id.tv_backup_value_2)
    TextView tv_backup_value_2;
    @BindView(R.id.rl_backup_1)
    View rl_backup_1;
    @BindView(R.id.img_backup_1)
    ImageView img_backup_1;
    @BindView(R.id.rl_backup_2)
    View rl_backup_2;
    @BindView(R.id.img_backup_2)
    ImageView img_backup_2;
    String language = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter event) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(R.string.mine_about);
        // Used as the fallback, shown as V???, when the package lookup throws
        // NameNotFoundException, which is caught and ignored.
        String versionName = "???";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Adds a V prefix, so versionName 2.1.0 displays as V2.1.0.
        versionTv.setText("V" + versionName);
        // Only these four rows get this activity as listener; the Wechat and backup rows get no
        // click handling here.
        rlWeb.setOnClickListener(this);
        rlCall.setOnClickListener(this);
        rlWeibo.setOnClickListener(this);
        rl_email.setOnClickListener(this);

        Locale locale = getResources().getConfiguration().locale;
        // language is read later by VideoGuideClickListener, so it is only valid after this
        // method has run.
        language = locale.getLanguage();

        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_EASYMATE)) {
            server_LL.setVisibility(View.VISIBLE);
            tv_copyright.setVisibility(View.GONE);
            rlWeb.setVisibility(View.VISIBLE);
            rlWechat.setVisibility(View.GONE);
            rlWeibo.setVisibility(View.GONE);
            rlCall.setVisibility(View.VISIBLE);
            rl_backup_1.setVisibility(View.GONE);
            rl_backup_2.setVisibility(View.GONE);
        } else if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M)) {
            server_LL.setVisibility(View.GONE);
            tv_copyright.setVisibility(View.VISIBLE);
            rl_backup_1.setVisibility(View.GONE);
            rl_backup_2.setVisibility(View.GONE);
        } else {
            server_LL.setVisibility(View.GONE);
            tv_copyright.setVisibility(View.GONE);
            rl_backup_1.setVisibility(View.GONE);
            rl_backup_2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (rlWeb == v) {
            Bundle b = new Bundle();
            b.putString("title", getString(R.string.web));
            b.putString("url", "http://" + getString(R.string.web_value));
            readyGo(WebViewActivity.class, b);
        }
        if(v == rlWeibo){
            Bundle b = new Bundle();
            b.putString("title", getString(R.string.weibo));
            b.putString("url", getString(R.string.weibo_url));
            readyGo(WebViewActivity.class, b);
        }
        if (rlCall == v) {
            String msg = getString(R.string.call) + "：" + getString(R.string.call_value);
            // The dialog shows the number, and only the right button acts; the left and dismiss
            // callbacks do nothing.
            MyDialog.dialog2BtnNoClose(mContext, msg, getString(R.string.cancel), getString(R.string.to_call), new MyDialog.Dialog2Listener() {
                @Override
                public void leftOnclick() {

                }

                @Override
                public void rightOnclick() {
                    String pkg = getString(R.string.call_value);
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in from the tel: URI and
                    // does not place the call itself.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + pkg));
                    startActivity(intent);
                }

                @Override
                public void dismiss() {

                }
            });
        }

        if (v == rl_email) {
            Uri uri = Uri.parse("mailto:" + getString(R.string.mail_value));
            String body = "";

            // ACTION_SENDTO with a mailto: URI limits handlers to mail apps. The same address is
            // also put in CC, and the subject and body are empty.
            Intent send = new Intent(Intent.ACTION_SENDTO, uri);
            String[] carbonCopy = new String[]{getString(R.string.mail_value)};

            send.putExtra(Intent.EXTRA_CC, carbonCopy);
            send.putExtra(Intent.EXTRA_SUBJECT, "");
            send.putExtra(Intent.EXTRA_TEXT, body);
            // Wrapping the intent in a chooser shows the mail title and lets the user pick the app
            // each time.
            startActivity(Intent.createChooser(send, getString(R.string.mail)));
        }
    }
}
