/*
 * Shows the camera-preparation screen that comes before Wi-Fi entry and decides where Next leads.
 * When any of CHANNEL_AIBIEN, CHANNEL_CHEKOH, CHANNEL_FEMII or CHANNEL_FHH equals "NetSee-Pub",
 * the screen runs as a small wizard. The current step is kept in current_set and moved forward by
 * onClick, and a tick box gates Next on each step. Otherwise Next goes straight to
 * InputWifiInfoActivity. TipActivity and WifiECActivity reopen this screen with type 1 so that it
 * starts at the reset step.
 */
package com.camera.activity.bind;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.camera.InputWifiInfoActivity;
import com.camera.base.BaseActivity;
import com.solrinor.utils.ConfigInfo;
import com.camera.utils.ViewDataUtils;

public class ReadyCameraActivity extends BaseActivity {
    @BindView(R.id.next_btn)
    Button next_btn;

    @BindView(R.id.camera_power_img)
    ImageView camera_power_img;
    @BindView(R.id.tip_b_tv)
    TextView tip_b_tv;
    @BindView(R.id.tip_tv)
    TextView tip_tv;
    @BindView(R.id.tip_cb)
    CheckBox tip_cb;
    @BindView(R.id.check_tv)
    TextView check_tv;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    /**
     * Read from the "type" extra. A value of 1 starts the wizard at step 4; any other value starts
     * it at step 1.
     */
    private int type = 0;//判断是否重绑逻辑
    /**
     * Wizard step, shown by image: 1 power_on_set1, 2 amera_starts_moving_set2, 3 voice_set3, 4
     * reset. onClick moves 1→2→3 and 4→3, and at step 3 it opens InputWifiInfoActivity; tapping
     * check_tv jumps to 4.
     */
    private int current_set = 1;//当前是哪一步

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ready_camera;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        if("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)){
            // Step 3 makes check_tv visible. Tapping it shows step 4, the same screen a type 1
            // start gets, and unticks the box so Next needs a fresh tick. It also hides check_tv
            // until step 3 shows it again.
            check_tv.setOnClickListener(view -> {
                current_set = 4;
                setTitleString(getString(R.string.reset_camera));
                tip_tv.setText(getString(R.string.heard_voice_tip));
                tip_b_tv.setText("");
                tip_cb.setText(getString(R.string.camera_around));
                camera_power_img.setImageResource(R.mipmap.reset);
                tip_cb.setChecked(false);
                check_tv.setVisibility(View.INVISIBLE);
            });
            if (type == 1) {
                current_set = 4;
                setTitleString(getString(R.string.reset_camera));
                tip_tv.setText(getString(R.string.heard_voice_tip));
                tip_b_tv.setText("");
                tip_cb.setText(getString(R.string.camera_around));
                camera_power_img.setImageResource(R.mipmap.reset);
            } else {
                current_set = 1;
                setTitleString(getString(R.string.camera_power_on));
                // On step 1, a match on CHANNEL_FEMII or CHANNEL_FHH puts the hint in tip_tv,
                // while AIBIEN and CHEKOH put it in tip_b_tv. Each branch blanks the other view.
                if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                    tip_b_tv.setText("");
                    tip_tv.setText(getString(R.string.power_light_tip));
                    tip_cb.setText(getString(R.string.check_light));
                } else {
                    tip_b_tv.setText(getString(R.string.connect_power));
                    tip_tv.setText("");
                    tip_cb.setText(getString(R.string.connected_power));
                }

                camera_power_img.setImageResource(R.mipmap.power_on_set1);
            }
            next_btn.setText(getString(R.string.next));
            // Ticking or unticking passes true or false to ViewDataUtils.setButtonClickableStyle
            // for Next. Each step change calls setChecked(false), which fires this listener when
            // the box was ticked, so Next is reset for the new step.
            tip_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    if (isCheck) {
                        ViewDataUtils.setButtonClickableStyle(mContext, next_btn, true);
                    } else {
                        ViewDataUtils.setButtonClickableStyle(mContext, next_btn, false);
                    }
                }
            });
        } else {
            setTitleString(R.string.ready_camera);
        }
        next_btn.setOnClickListener(this);

        // setOnClickListener makes the button clickable, so this must come after it or it would be
        // undone. In the four channels above the tick box makes it clickable; elsewhere Next leaves at once.
        next_btn.setClickable(!("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)));
        // Each layout pass posts a fullScroll to the bottom, and posting lets the pass finish
        // first. The listener stays registered, so each step's text change scrolls the view down
        // again.
        scroll_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scroll_view.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll_view.fullScroll(View.FOCUS_DOWN);
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs first for every view; only next_btn is handled below.
        super.onClick(view);
        if (view == next_btn) {
            // Every route carries "type" = "i2", and both target screens are opened with request
            // code 0.
            Bundle bundle = new Bundle();
            bundle.putString("type", "i2");
            // CHANNEL_UVRM2M is tested first, so it wins if a wizard channel also matches. It adds
            // fixed name, pass and timeZone extras for QrBindActivity.
            if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M)) {
                bundle.putString("name", "s");
                bundle.putString("pass", "p");
                bundle.putString("timeZone", "GMT+08:00");
                readyGoForResult(QrBindActivity.class, 0, bundle);
            }else if("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                // One step per tap. For example, with type 0 and the box ticked before each tap,
                // three taps go 1→2→3→InputWifiInfoActivity.
                if (current_set == 1) {
                    setTitleString(getString(R.string.camera_boosting));
                    tip_b_tv.setText("");
                    tip_tv.setText(getString(R.string.camera_boosting_tip));
                    tip_cb.setText(getString(R.string.camera_around));
                    tip_cb.setChecked(false);
                    current_set = 2;
                    camera_power_img.setImageResource(R.mipmap.amera_starts_moving_set2);
                } else if (current_set == 2) {
                    // CHANNEL_FEMII or CHANNEL_FHH gets the literal title "Ready to Pair"; the
                    // other two get the voice_sound string.
                    if("NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                        setTitleString("Ready to Pair");
                    } else {
                        setTitleString(getString(R.string.voice_sound));
                    }

                    tip_b_tv.setText("");
                    tip_tv.setText(getString(R.string.voice_sound_tip));
                    tip_cb.setText(getString(R.string.heard_voice));
                    tip_cb.setChecked(false);
                    current_set = 3;
                    camera_power_img.setImageResource(R.mipmap.voice_set3);
                    check_tv.setVisibility(View.VISIBLE);
                } else if (current_set == 3) {
                    // Only step 3 leaves the screen. current_set stays 3, so returning here and
                    // tapping Next opens InputWifiInfoActivity again.
                    readyGoForResult(InputWifiInfoActivity.class, 0, bundle);
                } else if (current_set == 4) {
                    setTitleString(getString(R.string.voice_sound));
                    tip_b_tv.setText("");
                    tip_tv.setText(getString(R.string.voice_sound_tip));
                    tip_cb.setText(getString(R.string.heard_voice));
                    tip_cb.setChecked(false);
                    camera_power_img.setImageResource(R.mipmap.voice_set3);
                    current_set = 3;
                    check_tv.setVisibility(View.VISIBLE);
                }
            } else {
                // Channels outside both lists skip the wizard and leave on the first tap.
                readyGoForResult(InputWifiInfoActivity.class, 0, bundle);
            }
        }
    }
}
