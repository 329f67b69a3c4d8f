/*
 * Shows a screen titled wifi_ec_title with three actions. It can email the mail_value address
 * through a chooser, reopen ReadyCameraActivity at its reset step and then call BaseAppManager's
 * exit(), or only call exit(). The screen registers itself with BaseAppManager while setting up
 * its views.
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

public class WifiECActivity extends BaseActivity {
    @BindView(R.id.send_mail_btn)
    Button send_mail_btn;
    @BindView(R.id.back_camera_list_btn)
    Button back_camera_list_btn;
    @BindView(R.id.reset_and_bind_again_btn)
    Button reset_and_bind_again_btn;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wifi_ecactivity;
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
        setTitleString(getString(R.string.wifi_ec_title));
        BaseAppManager.getInstance().addActivity(this);

        send_mail_btn.setOnClickListener(view -> {
            // Same mail intent as ViewHelpActivity: ACTION_SENDTO with a mailto: URI and an empty
            // subject and body, offered through a chooser.
            Uri uri = Uri.parse("mailto:"+getString(R.string.mail_value));
            String[] email = {getString(R.string.mail_value)};
            Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
            intent.putExtra(Intent.EXTRA_SUBJECT,"");
            intent.putExtra(Intent.EXTRA_TEXT,"");
            startActivity(Intent.createChooser(intent,getString(R.string.mail)));
        });
        reset_and_bind_again_btn.setOnClickListener(view -> {
            // Type 1 opens ReadyCameraActivity at step 4, the same hand-off that TipActivity's
            // reset button uses. exit() is called after the start request.
            Bundle bundle=new Bundle();
            bundle.putInt("type",1);
            readyGo(ReadyCameraActivity.class,bundle);
            BaseAppManager.getInstance().exit();
        });
        back_camera_list_btn.setOnClickListener(view -> {
            BaseAppManager.getInstance().exit();
        });
    }

}
