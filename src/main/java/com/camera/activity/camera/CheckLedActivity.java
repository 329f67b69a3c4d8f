/*
 * Shows the second step of adding a camera: an image and tip text chosen by device type, an
 * optional voice prompt, and a button that continues setup. The type, name and pass extras drive
 * both the display and where the OK button leads. Types y1 and c1 take a separate path throughout,
 * with a still picture, no help link and credentials passed on. The MediaPlayer created at start
 * is stopped on pause and released on destroy.
 */
package com.camera.activity.camera;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.WebViewActivity;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;

public class CheckLedActivity extends BaseActivity {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tip03)
    TextView tipTv_03;
    @BindView(R.id.tip01)
    TextView tipTv_01;
    @BindView(R.id.okBtn)
    Button okBtn;
    private String type = null;
    private String name = null;
    private String pass = null;
    /**
     * Stays null when ConfigInfo.isPlayTipVoice is off, which is why onPause and onDestroy test it
     * before use.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_check_led;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // All three are read with getString, so a missing key leaves the field null. type is
        // dereferenced in every later branch, so callers must always supply it.
        type = extras.getString("type");
        name = extras.getString("name");
        pass = extras.getString("pass");
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void initViewsAndEvents() {
        BaseAppManager.getInstance().addActivity(this);
        if (ConfigInfo.isPlayTipVoice) {
            if (type.equals("y1")||type.equals("c1")) {

                    mediaPlayer = MediaPlayer.create(mContext, R.raw.audio_check_led_cy);
                    mediaPlayer.start();

            } else {
                mediaPlayer = MediaPlayer.create(mContext, R.raw.audio_check_led);
                mediaPlayer.start();
            }
        }
        setTitleString(getString(R.string.setp_2)+" "+getString(R.string.add_device_led_check_title));
        okBtn.setOnClickListener(this);
        tipTv_03.setOnClickListener(this);

        Spanned text2 = Html.fromHtml("<u>" + getString(R.string.add_device_led_off) + "</u>");
        tipTv_03.setText(text2);
        tipTv_01.setText(Html.fromHtml(getString(R.string.add_device_led_tip)));
        // Example: type "q1" shows led_q1 with the default tip and leaves the help link visible.
        // Type "c1" swaps in the c1 picture and tip, renames the button to next and hides the link
        // with INVISIBLE, which keeps its layout space.
        if (type.equals("i1")) {
            img.setImageResource(R.drawable.led_i1);
        } else if (type.equals("i2")) {
            img.setImageResource(R.drawable.led_i2);
        } else if (type.equals("q1")) {
            img.setImageResource(R.drawable.led_q1);
        } else if (type.equals("q2")) {
            img.setImageResource(R.drawable.led_q2);
        } else if (type.equals("y1")) {
            img.setImageResource(R.mipmap.y1_preview_check);
            tipTv_01.setText(Html.fromHtml(getString(R.string.add_device_y1_tip)));
            okBtn.setText(getString(R.string.next));
            tipTv_03.setVisibility(View.INVISIBLE);
        } else if(type.equals("c1")){
            img.setImageResource(R.mipmap.c1_preview_check);
            tipTv_01.setText(Html.fromHtml(getString(R.string.add_device_c1_tip)));
            okBtn.setText(getString(R.string.next));
            tipTv_03.setVisibility(View.INVISIBLE);
        }

        // The cast assumes the image now holds an AnimationDrawable, which the led_ resources must
        // be. y1 and c1 use still mipmaps and are excluded so the cast is never tried on them.
        if(!type.equals("y1")&&!type.equals("c1")){
            AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == okBtn) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            // Only y1 and c1 forward name and pass; every other type goes straight to Wi-Fi entry
            // with just the type.
            if (!type.equals("y1")&&!type.equals("c1")){
                readyGoForResult(InputWifiInfoActivity.class, 0, bundle);
            } else {
                bundle.putString("name",name);
                bundle.putString("pass",pass);

                String country = getResources().getConfiguration().locale.getCountry();

                // Example: a locale country of "US" sends y1 or c1 setup to TimeZoneActivity
                // first. "CN", "TW" or "HK", in any letter case, skip straight to binding.
                if (!(country.equalsIgnoreCase("CN")||country.equalsIgnoreCase("TW")||country.equalsIgnoreCase("HK"))) {
                    readyGoForResult(TimeZoneActivity.class, 0, bundle);
                }else {
                    readyGoForResult(BindDeviceNewActivity.class, 0, bundle);
                }
            }
        }
        if (v == tipTv_03) {
            Bundle bundle = new Bundle();
            // getText() here returns the underlined Spanned set above, and toString() drops the
            // markup, so the web page title is plain text.
            bundle.putString("title", tipTv_03.getText().toString());
            bundle.putString("url", getString(R.string.led_web));
            readyGo(WebViewActivity.class, bundle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here ends the prompt when the screen leaves the foreground; nothing restarts it
        // on resume.
        if (mediaPlayer != null)
            mediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
