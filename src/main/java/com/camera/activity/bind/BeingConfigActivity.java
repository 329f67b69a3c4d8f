/*
 * Shows progress while a newly configured camera is bound to the account, then ends the flow. A
 * background thread starts two server polls, the QR bind check and the smart-link check. The
 * request callbacks reschedule each poll while its reply is WAIT or its request fails, and turn
 * any other reply into a handler message. The handler owns a one-second countdown in count, an
 * icon animation and the exit steps. An OK reply cuts the countdown to 18 seconds, and the
 * remaining ticks step the status text to completion before the flow exits.
 */
package com.camera.activity.bind;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.activity.R;
import com.camera.activity.camera.InputWifiInfoActivity;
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

/**
 * 等待配置页面
 */

public class BeingConfigActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = BeingConfigActivity.class.getSimpleName();
    @BindView(R.id.statusImg)
    ImageView statusImg;
    @BindView(R.id.bind_status_tv)
    TextView bind_status_tv;
    @BindView(R.id.fail_tv)
    TextView fail_tv;
    @BindView(R.id.wifi_pass_correct_btn)
    Button wifi_pass_correct_btn;
    @BindView(R.id.wifi_comp_btn)
    Button wifi_comp_btn;
    @BindView(R.id.count_tv)
    TextView count_tv;

    private String type = "";
    /**
     * Seconds left on the countdown. It starts at 120, an OK reply resets it to 18, and onDestroy
     * sets it to 0. Message 20 lowers it by one each second while it is above 0.
     */
    private int count = 120;
    private String uid;
    private String timeZoneId;
    private String nickName;
    private String provingNumber;
    private String smartCode;
    /**
     * Set only by an OK reply from either poll. It switches the tick branch from showing failure
     * hints to stepping the status text, and it changes which icons the animation alternates.
     */
    private boolean isBindOK = false;
    /**
     * Volatile so that the write in onDestroy is seen by request callbacks running on other
     * threads, such as the polling threads started below.
     */
    private volatile boolean destroyed = false;
    /**
     * Created only when ConfigInfo.isPlayTipVoice is set; onDestroy releases it and sets it to
     * null.
     */
    MediaPlayer mediaPlayer;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the activity. Its messages drive the countdown, the animation, the poll retries and the exit
     * steps.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // A BINDED reply shows the dialog naming the account that already owns the device,
                // taken from initUser.
                case R.id.BIND_BINDED:
                    showBindedDialog();
                    break;
                // Each retry runs on a new thread so the request call is not made on the handler
                // thread. The reply returns through requestSuccess or requestFail, which schedule
                // the next retry.
                case R.id.BIND_WAIT:
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            checkBind();

                        }
                    }).start();

                    break;
                case R.id.BINDSMARTLINK_WAIT:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            smartLinkBindStatus();
                        }
                    }).start();

                    break;
                // Countdown tick. Example after an OK reply: count is 18, and the ticks bring it
                // to 13 (step 3 text), 8 (step 4) and 5 (step 5). At 0 the else branch ends the
                // flow and does not schedule another tick.
                case 20:
                    if (count > 0) {
                        count--;
                        count_tv.setText(count + " s");
                        // Without an OK reply, the failure hint and both recovery buttons appear
                        // once 60 of the 120 seconds have passed. This runs again on every later
                        // tick, but it only sets visibility.
                        if (!isBindOK && count <= 60) {
                            fail_tv.setVisibility(View.VISIBLE);
                            wifi_comp_btn.setVisibility(View.VISIBLE);
                            wifi_pass_correct_btn.setVisibility(View.VISIBLE);
                        }

                        if (isBindOK && count == 13) {
                            checkStatus(3);
                        } else if (isBindOK && count == 8) {
                            checkStatus(4);
                        } else if (isBindOK && count == 5) {
                            checkStatus(5);
                        }
                        // The tick re-arms itself, so the chain stops only when count reaches 0 or
                        // when onDestroy removes message 20.
                        handler.sendEmptyMessageDelayed(20, 1000);
                    } else {
                        // When any of these channel checks matches, the flow ends in success only
                        // if bound, and otherwise it opens Failed2Activity. For every other
                        // channel the flow ends through BIND_OK whether or not an OK reply
                        // arrived.
                        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                            if (isBindOK) {
                                handler.sendEmptyMessage(R.id.BIND_OK);
                            } else {
                                readyGo(Failed2Activity.class);
                            }
                        } else {
                            handler.sendEmptyMessage(R.id.BIND_OK);
                        }

                    }
                    break;
                // OUTMAX and unrecognised replies only show a toast. No further poll is scheduled
                // for that request kind, and the countdown keeps running.
                case R.id.BIND_OUTMAX:
                    Toast.makeText(mContext, R.string.user_list_add_limit, Toast.LENGTH_LONG).show();
                    break;
                case R.id.BIND_FAIL:
                    Toast.makeText(mContext, R.string.network_config_fail, Toast.LENGTH_LONG).show();
                    break;
                // REPEAT falls through to the same success path as OK: ConfigInfo.isAddDevice is
                // flagged and the finish step follows 100 ms later.
                case R.id.BIND_REPEAT:
                case R.id.BIND_OK:
                    ConfigInfo.isAddDevice = true;
                    handler.sendEmptyMessageDelayed(R.id.checkNat_finish, 100);
                    break;
                // Posts EventCenter(1) on the EventBus, finishes this screen and calls exit on the
                // BaseAppManager stack that this activity joined in initViewsAndEvents.
                case R.id.checkNat_finish: {
                    EventBus.getDefault().post(new EventCenter(1));
                    finish();
                    BaseAppManager.getInstance().exit();
                }
                break;
                // Icon animation, 500 ms per frame. Before binding, frames 1 and 2 alternate the
                // camera and router icons. Once bound, frames 2 and 3 alternate router and server
                // while count is above 12. When bound with count at 12 or below, neither frame
                // schedules another, so later checkStatus calls set the icon.
                case 1:
                    statusImg.setImageResource(R.mipmap.icon_bind_camera);
                    handler.sendEmptyMessageDelayed(2, 500);
                    break;
                case 2:
                    statusImg.setImageResource(R.mipmap.icon_bind_router);
                    if (isBindOK && count > 12) {
                        handler.sendEmptyMessageDelayed(3, 500);
                    } else if (!isBindOK) {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                    break;
                case 3:
                    statusImg.setImageResource(R.mipmap.icon_bind_server);
                    if (isBindOK && count > 12) {
                        handler.sendEmptyMessageDelayed(2, 500);
                    } else if (!isBindOK) {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                    break;
            }
        }

        ;
    };
    private ITHKBindManager ithkBindManager;
    private Button ok_btn;
    private TextView tip_tv;
    /**
     * Built once in initViewsAndEvents, so it already exists when a BINDED reply arrives.
     */
    private CustomDialog bindedDialog;
    /**
     * Account of the existing owner, filled from a BINDED reply and formatted into the dialog
     * text; it stays empty until then.
     */
    private String initUser = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_being_config;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
        uid = extras.getString("uid");
        provingNumber = extras.getString("provingNumber");
        timeZoneId = extras.getString("timeZoneId");
        // The nickname sent with both poll requests is always the default camera name resource,
        // not an extra.
        nickName = getString(R.string.camere_default_name);
        smartCode = extras.getString("smartCode");

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // This activity is the request listener, so both polls report back to requestSuccess and
        // requestFail below.
        ithkBindManager = new ITHKBindManager(mContext);
        ithkBindManager.setIthkRequestListener(this);

        if (ConfigInfo.isPlayTipVoice) {
            mediaPlayer = MediaPlayer.create(mContext, R.raw.audio_bind_suc);
            mediaPlayer.start();
        }

        // 添加到缓冲栈中
        BaseAppManager.getInstance().addActivity(this);
        // Title and back-button visibility depend on three channel checks; the countdown end tests
        // four.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)) {
            setTitleString(R.string.being_config);
            imgbtnBack.setVisibility(View.VISIBLE);
        } else {
            setTitleString(R.string.bind_device_succeed);
            imgbtnBack.setVisibility(View.GONE);
        }
        // Step 1 text and icon are set before the first tick or reply.
        checkStatus(1);

        initBindedDialog();
        // The first tick fires after one second; after that the ticks chain themselves.
        handler.sendEmptyMessageDelayed(20, 1000);


        handler.sendEmptyMessage(1);

        // Starts both polls on one background thread, the QR check first and then the smart-link
        // check. Each poll then retries independently through its own handler message. An OK from
        // either poll resets count to 18 and shows step 2, so a later OK from the other poll
        // restarts that shortened countdown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkBind();
                smartLinkBindStatus();
            }
        }).start();

        // Sends the user back to Wi-Fi entry with type "i2", then calls exit on the BaseAppManager
        // stack that this activity joined above.
        wifi_pass_correct_btn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "i2");
            readyGo(InputWifiInfoActivity.class, bundle);
            BaseAppManager.getInstance().exit();
        });

        // Opens WifiECActivity; no exit or finish is called here.
        wifi_comp_btn.setOnClickListener(view -> {
            readyGo(WifiECActivity.class);
        });
    }

    /**
     * Builds cumulative numbered step text: each step repeats the earlier steps in their success
     * wording and adds the current one. Steps 3 to 5 share the server icon. Any number outside 1
     * to 5 changes nothing.
     */
    private void checkStatus(int number) {
        if (number == 1) {
            bind_status_tv.setText("1." + getString(R.string.connect_router));
            statusImg.setImageResource(R.mipmap.icon_bind_camera);
        } else if (number == 2) {
            bind_status_tv.setText("1." + getString(R.string.success_connect_router) + "\n\n2." + getString(R.string.register_server));
            statusImg.setImageResource(R.mipmap.icon_bind_router);
        } else if (number == 3) {
            bind_status_tv.setText("1." + getString(R.string.success_connect_router) + "\n\n2." + getString(R.string.success_register_server) + "\n\n3." + getString(R.string.binding_account));
            statusImg.setImageResource(R.mipmap.icon_bind_server);
        } else if (number == 4) {
            bind_status_tv.setText("1." + getString(R.string.success_connect_router) + "\n\n2." + getString(R.string.success_register_server) + "\n\n3." + getString(R.string.success_binding_account));
            statusImg.setImageResource(R.mipmap.icon_bind_server);
        } else if (number == 5) {
            bind_status_tv.setText("1." + getString(R.string.success_connect_router) + "\n\n2." + getString(R.string.success_register_server) + "\n\n3." + getString(R.string.success_binding_account) + "\n\n4." + getString(R.string.return_camera_list));
            statusImg.setImageResource(R.mipmap.icon_bind_server);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK closes this screen. Result 2 opens ReadyCameraActivity with type 1 and then
        // closes. Any other result code is ignored.
        if (resultCode == RESULT_OK) {
            finish();
        } else if (resultCode == 2) {
            Bundle b = new Bundle();
            b.putInt("type", 1);
            readyGo(ReadyCameraActivity.class, b);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected boolean needsBindEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Cancels pending poll retries, animation frames and countdown ticks before the activity
        // goes away.
        handler.removeMessages(R.id.BIND_WAIT);
        handler.removeMessages(R.id.BINDSMARTLINK_WAIT);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        count = 0;
        handler.removeMessages(20);
        // Non-null only when it was created for the tip voice.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 初始化已被绑定框
     */
    private void initBindedDialog() {
        bindedDialog = new CustomDialog(mContext, R.style.MyDialog, R.layout.dialog_binded_layout);
        //弹出框不可取消
        bindedDialog.setCancelable(false);
        // Window settings are applied before the dialog is shown: bottom gravity, full width,
        // wrapped height and the up-down animation.
        Window window = bindedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.up_down_animation);
        initBindedDialogView(window);
    }

    /**
     * 初始化已被绑定框控件
     */
    private void initBindedDialogView(Window window) {
        tip_tv = (TextView) window.findViewById(R.id.dialog_title_tv);

        ok_btn = (Button) window.findViewById(R.id.ok_btn);

        // Because the dialog cannot be cancelled, this button is its only way out: it dismisses
        // the dialog and calls exit on the BaseAppManager stack.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindedDialog.dismiss();
                BaseAppManager.getInstance().exit();
            }
        });

    }

    /**
     * 显示已被绑定框
     */
    private void showBindedDialog() {
        // Shows the dialog only when it is not already showing and the activity is not finishing;
        // an exception from show is printed and ignored. The text is set afterwards in either
        // case, from initUser.
        if (bindedDialog != null && !bindedDialog.isShowing() && !isFinishing()) {
            try {
                bindedDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tip_tv != null) {
            String temp = getString(R.string.bind_binded_camera, initUser);
            tip_tv.setText(temp);
        }
    }


    private void checkBind() {
        // The "" + concatenation sends a missing extra as the text "null" instead of a null
        // reference.
        ithkBindManager.checkBind("" + provingNumber, nickName, timeZoneId);
    }

    private void smartLinkBindStatus() {
        // Same concatenation as above for smartCode; "camera" is passed as a fixed argument.
        ithkBindManager.smartLinkOrEthBindStatus("" + smartCode, nickName, timeZoneId, "camera");
    }


    @Override
    public void requestSuccess(String status, String json, int requestCode, Object obj) {
        // Replies that arrive after onDestroy are dropped, so no retry is scheduled and no view is
        // touched.
        if (destroyed) {
            return;
        }
        // Smart-link replies, trimmed and compared ignoring case. OK marks the device bound, cuts
        // count to 18, shows step 2 and restarts the tick chain. WAIT retries in 3.5 s. BINDED,
        // REPEAT and OUTMAX map to handler messages, and any other status counts as a failure.
        if (requestCode == RequestType.CHECK_SMART_BIND.code) {
            if (status.trim().equalsIgnoreCase("OK")) {
                isBindOK = true;
                count = 18;
                checkStatus(2);
                // Pending ticks are removed before re-arming so only one tick chain runs and the
                // countdown still drops by one per second.
                handler.removeMessages(20);
                handler.sendEmptyMessageDelayed(20, 1000);
            } else if (status.trim().equalsIgnoreCase("WAIT")) {
                handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 3500);
            } else if (status.trim().equalsIgnoreCase("BINDED")) {
                // A BINDED reply carries JSON whose info object holds the owning account. It is
                // stored in initUser before the message is sent, so the dialog can format it.
                SolrinorJsonBean configInfo = JSON.parseObject(json, SolrinorJsonBean.class);
                initUser = configInfo.getInfo().getInitUser();
                handler.sendEmptyMessage(R.id.BIND_BINDED);

                Log.i(TAG, "管理者手机号码" + configInfo.getInfo().getInitUser());
            } else if (status.trim().equalsIgnoreCase("REPEAT")) {
                handler.sendEmptyMessage(R.id.BIND_REPEAT);
            } else if (status.trim().equalsIgnoreCase("OUTMAX")) {
                handler.sendEmptyMessage(R.id.BIND_OUTMAX);
            } else {
                handler.sendEmptyMessage(R.id.BIND_FAIL);
            }
        } else if (requestCode == RequestType.CHECK_BIND_QR.code) {
            if (status.trim().equalsIgnoreCase("OK")) {
                count = 18;
                isBindOK = true;
                checkStatus(2);
                handler.removeMessages(20);
                handler.sendEmptyMessageDelayed(20, 1000);
            } else if (status.trim().equalsIgnoreCase("WAIT")) {
                handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 3000);
            } else if (status.trim().equalsIgnoreCase("BINDED")) {
                SolrinorJsonBean configInfo = JSON.parseObject(json, SolrinorJsonBean.class);
                initUser = configInfo.getInfo().getInitUser();
                handler.sendEmptyMessage(R.id.BIND_BINDED);
                Log.i(TAG, "管理者手机号码" + configInfo.getInfo().getInitUser());
            } else if (status.trim().equalsIgnoreCase("REPEAT")) {
                handler.sendEmptyMessage(R.id.BIND_REPEAT);
            } else if (status.trim().equalsIgnoreCase("OUTMAX")) {
                handler.sendEmptyMessage(R.id.BIND_OUTMAX);
            } else {

                handler.sendEmptyMessage(R.id.BIND_FAIL);
            }
        }
    }

    @Override
    public void requestFail(int code, String msg, int requestCode) {
        if (destroyed) {
            return;
        }
        // A failed request retries with the same delay as a WAIT reply, so polling continues until
        // a definite status arrives or onDestroy runs.
        if (requestCode == RequestType.CHECK_SMART_BIND.code) {
            handler.sendEmptyMessageDelayed(R.id.BINDSMARTLINK_WAIT, 3500);
        } else if (requestCode == RequestType.CHECK_BIND_QR.code) {
            handler.sendEmptyMessageDelayed(R.id.BIND_WAIT, 3000);
        }
    }
}
