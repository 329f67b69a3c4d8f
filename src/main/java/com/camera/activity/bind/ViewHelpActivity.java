/*
 * Shows a network-configuration failure help screen with two actions. One composes an email to the
 * mail_value address through a chooser; the other calls BaseAppManager's exit(). The screen
 * registers itself with BaseAppManager while setting up its views.
 */
package com.camera.activity.bind;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;

/**
 * view帮助
 */
public class ViewHelpActivity extends BaseActivity {
    @BindView(R.id.sending_email_btn)
    Button sending_email_btn;
    @BindView(R.id.back_camera_list_btn)
    Button back_camera_list_btn;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_view_help;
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
        setTitleString(getString(R.string.network_config_fail));
        BaseAppManager.getInstance().addActivity(this);

        sending_email_btn.setOnClickListener(view -> {
            // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mailto links.
            // Subject and body start empty.
            Uri uri = Uri.parse("mailto:"+getString(R.string.mail_value));
            String[] email = {getString(R.string.mail_value)};
            Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
            intent.putExtra(Intent.EXTRA_SUBJECT,"");
            intent.putExtra(Intent.EXTRA_TEXT,"");
            // createChooser makes the user pick the mail app each time, under the mail string as
            // title.
            startActivity(Intent.createChooser(intent,getString(R.string.mail)));
        });
        back_camera_list_btn.setOnClickListener(view -> {
            BaseAppManager.getInstance().exit();
        });
    }

}
