/*
 * Shows a countdown while a newly configured camera or gateway is registered with the server, and
 * polls two bind-status queries until one answers. initViewsAndEvents sets the countdown length
 * and images, starts the one-second tick on the handler, and runs both queries on a worker thread.
 * Their answers arrive in requestSuccess and requestFail, which only post handler messages. WAIT
 * and failures schedule a re-poll, OK shortens the countdown, and BINDED opens a dialog. Success
 * plays a sound, posts an EventBus event and closes the screen. count and isBindOK are the state
 * shared by the callbacks and the tick.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.camera.activity.R;
import com.camera.activity.bind.FaiedActivity;
import com.camera.activity.bind.ReadyCameraActivity;
import com.camera.activity.bind.Tip2Activity;
import com.camera.activity.bind.TipActivity;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.solrinor.utils.ConfigInfo;
import com.camera.widgets.CustomDialog;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKBindManager;
import com.solrinor.business.ITHKRequestListener;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class BindSucceedActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = BindSucceedActivity.class.getSimpleName();

    @BindView(R.id.countdownTxt) TextView countDownTxt;
    @BindView(R.id.deviceImg) ImageView deviceImg;
    @BindView(R.id.deviceImg2) ImageView deviceImg2;
    private String type = "";
    private String uid;
    private String nickName;
    private String timeZoneId;
    private String smartCode;
    private String provingNumber;
    private Button ok_btn;
    private CustomDialog bindedDialog;
    private TextView tip_tv;
    @BindView(R.id.check_tv) TextView check_tv;
    @BindView(R.id.connect_failed_tv) TextView connect_failed_tv;
    MediaPlayer mediaPlayer;

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
        uid = extras.getString("uid");
        provingNumber = extras.getString("provingNumber");
        timeZoneId = extras.getString("timeZoneId");
        // nickName is not read from the extras, so every bind request sends the localized default
        // camera name.
        nickName = getString(R.string.camere_default_name);
        smartCode = extras.getString("smartCode");
    }

    /**
     * Returns a random string of the given length in which each character is, with even odds, a
     * lowercase letter or a digit; a length of 0 gives an empty result.
     */
    private String getCharAndNumr(int length)
    {
        String val = "";
        Random random = new Random();
        for(int i = 0; i < length; i++)
        {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if("char".equalsIgnoreCase(charOrNum))
            {
                // Adding 97 maps 0..25 onto the ASCII codes of 'a'..'z'.
                val += (char)(random.nextInt(26) + 97);
            }
            else if("num".equalsIgnoreCase(charOrNum))
            {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    @Override
    protected boolean needsBindEventBus() {
        return true;
    }

    /**
     * Created in initViewsAndEvents; its results come back to requestSuccess and requestFail
     * through the listener registered there.
     */
    private ITHKBindManager ithkBindManager;

    @Override
    protected void initViewsAndEvents() {
        ithkBindManager = new ITHKBindManager(mContext);
        ithkBindManager.setIthkRequestListener(this);
        // Registers this activity with BaseAppManager, whose exit method is what the already-bound
        // dialog's OK button calls.
        BaseAppManager.getInstance().addActivity(this);
        // When any of the four channel constants equals "NetSee-Pub", the screen runs a 120-second
        // connecting countdown with a back button and an animated image. Otherwise it shows the
        // success title, hides the back button and keeps the default 10-second count.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) ||
                "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) ||
                "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) ||
                "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            count = 120;
            setTitleString(R.string.connecting);
            imgbtnBack.setVisibility(View.VISIBLE);
            deviceImg2.setVisibility(View.VISIBLE);
        } else {
            setTitleString(R.string.bind_device_succeed);
            imgbtnBack.setVisibility(View.GONE);
        }
        // shorter countdown for the solrinor_Network build
        if(ConfigInfo.getInfoName(mContext).equals("solrinor_Network")) {
            // This runs after the channel check, so it also overrides 120. With count 2 the ticks
            // show 2, 1 and 0, and the fourth tick, about three seconds in, takes the end branch.
            count = 2;
        }

        deviceImg.setImageResource(R.mipmap.bind_device);
        // Later calls replace this image: the gateway icon when type starts with "g", and the
        // channel image, which wins over both when its condition holds.
        deviceImg.setImageResource(R.mipmap.c_camera);
        if (type.startsWith("g")) {
            deviceImg.setImageResource(R.mipmap.icon_gateway);
        }
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            deviceImg.setImageResource(R.mipmap.c_aibien);
        }

        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            // RESOURCE caches the final transformed image on disk rather than the source data.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy. RESOURCE);
            Glide.with(mContext).load(R.mipmap.loading_set5).apply(options).into(deviceImg2);
        }

        // Starts the countdown at once; each tick schedules the next one a second later, so the
        // first number appears immediately.
        handler.sendEmptyMessageDelayed(20, 0);

        // The check link opens a tip screen for a result, passing type 1; a FEMII or FHH match
        // picks Tip2Activity. The result returns to onActivityResult.
        check_tv.setOnClickListener( view -> {
            Bundle bundle4 = new Bundle();
            bundle4.putInt("type", 1);
            if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                readyGoForResult(Tip2Activity.class,0,bundle4);
            } else {
                readyGoForResult(TipActivity.class,0,bundle4);
            }

        });

        // The connection-failed link becomes visible partway through the long countdown and opens
        // FaiedActivity for a result with an empty bundle.
        connect_failed_tv.setOnClickListener( view -> {
            Bundle bundle = new Bundle();
            readyGoForResult(FaiedActivity.class,0, bundle);
        });
        // The dialog is built before the queries start, so a BINDED answer finds it ready to show.
        initBindedDialog();
        // Both queries are called off the main thread, one after the other. Each later re-poll
        // gets a fresh thread from the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkBind();
                smartLinkBindStatus();
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from a tip or failure screen closes this one. Result code 2 opens
        // ReadyCameraActivity with type 1 and then closes this one.
        if (resultCode == Activity.RESULT_OK) {
                finish();
        } else if (resultCode == 2) {
            Bundle bundle4 = new Bundle();
            bundle4.putInt("type", 1);
            readyGo(ReadyCameraActivity.class,bundle4);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_succeed;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued re-poll and tick messages so none of them runs against the destroyed
        // screen, and resets count to 0.
        handler.removeMessages(R.id.BIND_WAIT);
        handler.removeMessages(R.id.BINDSMARTLINK_WAIT);
        count = 0;
        handler.removeMessages(20);
    }

    /**
     * Seconds left in the countdown. It starts at 10 unless initViewsAndEvents or an OK answer
     * changes it, and the tick takes its end branch once it falls below zero.
     */
    private int count = 10;

    /**
     * Set only by an OK answer from either query. On the long countdown it decides, when time runs
     * out, between success and showing the check link.
     */
    private boolean isBindOK = false;

    /**
     * Created with the activity on the main thread, so every message, including those posted from
     * the query callbacks, is handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                // OUTMAX and FAIL only show a toast. They neither stop the countdown nor re-poll,
                // so the countdown still reaches its end branch.
                case R.id.BIND_OUTMAX:
                    Toast.makeText(mContext, R.string.user_list_add_limit, Toast.LENGTH_LONG).show();
                    break;
                case R.id.BIND_FAIL:
                    Toast.makeText(mContext, R.string.network_config_fail, Toast.LENGTH_LONG).show();
                    break;
                case R.id.BIND_REPEAT:
                // REPEAT is handled like OK: it marks a device as added, plays the success sound
                // if tip voices are on, and finishes 100 ms later through checkNat_finish.
                case R.id.BIND_OK:
                    ConfigInfo.isAddDevice = true;
                    if(ConfigInfo.isPlayTipVoice){
                        mediaPlayer = MediaPlayer.create(mContext, R.raw.audio_bind_suc);
                        // The player releases itself when the clip ends, so no field needs to free
                        // it later.
                        mediaPlayer.setOnCompletionListener(mp -> mp.release());
                        mediaPlayer.start();
                    }
                    handler.sendEmptyMessageDelayed(R.id.checkNat_finish, 100);
                    break;
                case R.id.checkNat_finish:
                    // Posts an EventCenter with code 1 on the default EventBus before closing, so
                    // subscribers learn that binding ended.
                    EventBus.getDefault().post(new EventCenter<>(1));
                    finish();
                    break;
                // countdown tick
                case 20:
                    // The post-decrement shows the current value before lowering it. With count 10
                    // the ticks show 10 down to 0 over eleven seconds, and the twelfth tick takes
                    // the else branch.
                    if(count>=0){

                        countDownTxt.setText(getString(R.string.bind_device_count_down,""+count--));
                        handler.sendEmptyMessageDelayed(20, 1000);

                        // count has already been decremented at this point. On the 120 countdown
                        // the link therefore appears right after 91 is shown, 29 seconds after the
                        // start.
                        if (("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) && count == 90) {
                            connect_failed_tv.setVisibility(View.VISIBLE);
                        }
                    }

                    else
                    {
                        // When time runs out, the long countdown succeeds only if isBindOK is set;
                        // otherwise it shows the check link and the static loading image. The
                        // default countdown sends BIND_OK whatever the queries answered.
                        if("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)|| "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                            if(isBindOK) {
                                handler.sendEmptyMessage(R.id.BIND_OK);
                            } else {
                                deviceImg2.setImageResource(R.mipmap.loading_set5);
                                check_tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            handler.sendEmptyMessage(R.id.BIND_OK);

                        }
                    }

                    break;
                case R.id.BIND_WAIT:
                    // A poll that was queued before the activity began finishing is dropped here,
                    // which ends that polling loop.
                    if (isFinishing()) break;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            checkBind();
                        }
                    }).start();

                    break;
                case R.id.BINDSMARTLINK_WAIT:
                    if (isFinishing()) break;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            smartLinkBindStatus();
                        }
                    }).start();
                    break;
                case R.id.BIND_BINDED:

                    showBindedDialog();
                    break;
                default:
                    break;
            }
        }
    };

    //管理员手机号
    private String initUser = "";

    /**
     * 摄像机或网关已绑定界面展示
     */
    private void initBindedDialog() {
        // Built once and kept for reuse. It is non-cancelable, so the user can leave it only
        // through its OK button. It opens from the bottom at full width with the up-down
        // animation.
        bindedDialog = new CustomDialog(mContext, R.style.MyDialog, R.layout.dialog_binded_layout);
        bindedDialog.setCancelable(false);
        Window dialogWindow = bindedDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        initBindedDialogView(dialogWindow);
    }

    private void initBindedDialogView(Window window) {
        // The title and button are looked up in the dialog window, so the dialog layout must
        // contain dialog_title_tv and ok_btn.
        tip_tv = (TextView) window.findViewById(R.id.dialog_title_tv);
        ok_btn = (Button)window.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindedDialog.dismiss();
                BaseAppManager.getInstance().exit();
            }
        });
    }

    /**
     * 摄像机或网关已绑定展示界面
     */
    private void showBindedDialog() {
        // Shows the dialog only when it is not already up and the activity is not finishing. An
        // exception from show is caught and printed instead of crashing the screen.
        if (bindedDialog != null) {
            if (!bindedDialog.isShowing() && !isFinishing()) {
                try
                {
                    bindedDialog.show();
                } catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // The text is refreshed even if the dialog was already showing, using the initUser stored
        // from the latest BINDED answer.
        if (tip_tv != null) {
            String text = getString(R.string.bind_binded_camera, initUser);
            tip_tv.setText(text);
        }
    }

    private void checkBind(){
            // Concatenating with an empty string sends a null provingNumber as the text "null"
            // rather than as null.
            ithkBindManager.checkBind(""+provingNumber,nickName,timeZoneId);
    }
    /**
     * smartlink绑定查询
     */
    private void smartLinkBindStatus()
    {
       // Asks for the smart-link or Ethernet bind status of smartCode with the device kind
       // "camera"; a null smartCode is sent as "null".
       ithkBindManager.smartLinkOrEthBindStatus(""+smartCode,nickName,timeZoneId,"camera");
    }

    @Override
    public void requestSuccess(String status, String result, int requestCode, Object obj) {
        // Statuses are compared ignoring case. This branch re-polls the smart-link query after
        // 3500 ms, and the QR branch re-polls the bind check after 3000 ms.
        if (requestCode == RequestType.CHECK_SMART_BIND.code) {
            if (status.trim().equalsIgnoreCase("OK")) {
                isBindOK = true;
                // An OK answer replaces the remaining time with five seconds. The queued tick is
                // removed and a new one is posted, so the screen shows 5 down to 0 and then
                // succeeds because isBindOK is set.
                count = 5;
                handler.removeMessages(20);
                handler.sendEmptyMessageDelayed(20, 1000);
            } else if (status.trim().equalsIgnoreCase("WAIT")) {
                // WAIT asks the same query again 3.5 seconds later through the handler, which
                // starts a new thread for it.
                handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 3500);
            } else if (status.trim().equalsIgnoreCase("BINDED")) {
                // The result JSON is read as an object whose info holds initUser. That value is
                // stored before BIND_BINDED is posted so the dialog text can show it.
                SolrinorJsonBean object = JSON.parseObject(result, SolrinorJsonBean.class);
                initUser = object.getInfo().getInitUser();
                handler.sendEmptyMessage(R.id.BIND_BINDED);
                Log.i(TAG, "管理者手机号码"+object.getInfo().getInitUser());

            } else if (status.trim().equalsIgnoreCase("REPEAT")) {
                handler.sendEmptyMessage(R.id.BIND_REPEAT);
            } else if (status.trim().equalsIgnoreCase("OUTMAX")) {
                handler.sendEmptyMessage(R.id.BIND_OUTMAX);
            }else {
                handler.sendEmptyMessage(R.id.BIND_FAIL);
            }
        } else if (requestCode == RequestType.CHECK_BIND_QR.code) {
            if (status.trim().equalsIgnoreCase("OK")) {
                count = 5;
                isBindOK = true;
                handler.removeMessages(20);
                handler.sendEmptyMessageDelayed(20, 1000);
            } else if (status.trim().equalsIgnoreCase("WAIT")) {
                handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 3000);
            } else if (status.trim().equalsIgnoreCase("BINDED")) {
                SolrinorJsonBean object = JSON.parseObject(result, SolrinorJsonBean.class);
                initUser = object.getInfo().getInitUser();
                handler.sendEmptyMessage(R.id.BIND_BINDED);
                Log.i(TAG, "管理者手机号码"+object.getInfo().getInitUser());
            } else if(status.equalsIgnoreCase("REPEAT")) {
                handler.sendEmptyMessage(R.id.BIND_REPEAT);
            } else if(status.equalsIgnoreCase("OUTMAX")) {
                handler.sendEmptyMessage(R.id.BIND_OUTMAX);
            } else {
                handler.sendEmptyMessage(R.id.BIND_FAIL);
            }
        }
    }

    @Override
    public void requestFail(int err, String errMsg, int requestCode) {
        if (requestCode == RequestType.CHECK_SMART_BIND.code) {
            handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 3500);
        } else if (requestCode == RequestType.CHECK_BIND_QR.code) {
            handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 3000);
        }
    }
}
