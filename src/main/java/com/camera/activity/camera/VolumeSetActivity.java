/*
 * Shows and changes a camera device's speaker and microphone volume levels. getBundleExtras takes
 * the device bean from the extras and session values from BaseApplication. initViewsAndEvents then
 * shows each row only when the bean's matching show flag is "1", maps the stored level strings
 * "1", "2" and "3" to low, medium and high, and opens a three-level dialog when a row is tapped. A
 * chosen level goes through ITHKDeviceSetManager behind a progress indicator: an "OK" status
 * writes it into the bean and refreshes the label, while other statuses show a toast. Pressing
 * back returns the bean to the caller under "camera" with RESULT_OK.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.HashMap;
import java.util.Map;

public class VolumeSetActivity extends BaseActivity {

    /**
     * These are filled by VolumeSetActivity_ViewBinding from the layout and are null before
     * binding and after unbind.
     */
    @BindView(R.id.soundTip_tv)
    TextView soundTip_tv;
    @BindView(R.id.rlSound)
    View rlSound;
    @BindView(R.id.tv_sound_value)
    TextView tv_sound_value;
    @BindView(R.id.mic_tip_tv)
    TextView mic_tip_tv;
    @BindView(R.id.rlMic)
    View rlMic;
    @BindView(R.id.tv_mic_value)
    TextView tv_mic_value;

    /**
     * sid comes from the device bean and the other identifiers come from the BaseApplication
     * singleton, all read in getBundleExtras.
     */
    String sid;
    String mac;
    String uid;
    String umac;
    String token;
    private int index;

    private String TAG = VolumeSetActivity.class.getSimpleName();

    Context mContext;
    /**
     * This is shared mutable state: both click handlers write confirmed levels into it, and
     * onBackPressed hands it back to the caller, so it carries changes out of this screen.
     */
    DeviceInfoBean deviceInfoBean;//当前设备
    ITHKDeviceSetManager ithkDeviceSetManager;


    /**
     * Expects a Serializable DeviceInfoBean under "camera" and an int under "index", and must run
     * before initViewsAndEvents, which relies on mContext and deviceInfoBean set here.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        mContext=this;
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        sid = deviceInfoBean.getSid();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
        index = extras.getInt("index");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_volume_set;
    }

    /**
     * Creates the settings manager, then sets up the speaker row and the mic row independently,
     * each with its own visibility check, its initial label and its click handler.
     */
    @Override
    protected void initViewsAndEvents() {
        ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
        setTitleString(getString(R.string.set_volume));

        //////////显示喇叭音量设置
        if (deviceInfoBean != null && deviceInfoBean.getShowSetVolume().equals("1")) {
            soundTip_tv.setVisibility(View.VISIBLE);
            rlSound.setVisibility(View.VISIBLE);
            // "1" shows low, "2" shows medium and "3" shows high. A null level shows medium, which
            // matches the "2" the dialog preselects. Any other string leaves the label as it is in
            // the layout.
            if (deviceInfoBean.getVolume() != null){
                if (deviceInfoBean.getVolume().equals("1")) {
                    tv_sound_value.setText(getString(R.string.low));
                } else if (deviceInfoBean.getVolume().equals("2")) {
                    tv_sound_value.setText(getString(R.string.medium));
                } else if (deviceInfoBean.getVolume().equals("3")) {
                    tv_sound_value.setText(getString(R.string.high));
                }
            }else {
                tv_sound_value.setText(getString(R.string.medium));
            }
        } else {
            soundTip_tv.setVisibility(View.GONE);
            rlSound.setVisibility(View.GONE);
        }

        //////////显示麦克风音量设置
        if (deviceInfoBean != null && deviceInfoBean.getShowMicVolume().equals("1")) {
            mic_tip_tv.setVisibility(View.VISIBLE);
            rlMic.setVisibility(View.VISIBLE);
            // Uses the same level-to-label mapping as the speaker row, applied to the mic level.
            if (deviceInfoBean.getMicVolume() != null){
                if (deviceInfoBean.getMicVolume().equals("1")) {
                    tv_mic_value.setText(getString(R.string.low));
                } else if (deviceInfoBean.getMicVolume().equals("2")) {
                    tv_mic_value.setText(getString(R.string.medium));
                } else if (deviceInfoBean.getMicVolume().equals("3")) {
                    tv_mic_value.setText(getString(R.string.high));
                }
            }else {
                tv_mic_value.setText(getString(R.string.medium));
            }

        } else {
            mic_tip_tv.setVisibility(View.GONE);
            rlMic.setVisibility(View.GONE);
        }

        // The dialog is preselected with the current speaker level, or with "2" when none is
        // stored.
        rlSound.setOnClickListener(v -> {
            MyDialog.dialogAlarmGrade(mContext, getString(R.string.speaker_volume), getString(R.string.low), getString(R.string.medium), getString(R.string.high), deviceInfoBean.getVolume() == null ? "2" : deviceInfoBean.getVolume(), getString(R.string.ok), new MyDialog.DialogFlipstatListener() {
                // Nothing happens on dismiss, so cancelling leaves the bean and the label
                // unchanged.
                @Override
                public void dismiss() {

                }

                @Override
                public void rightOnclick(int level) {
                    // The progress indicator opened here is closed in both requestSuccess and
                    // requestFail, so each result path ends it.
                    CustomProgress.openprogress(mContext,getString(R.string.normal_wait));
                    ithkDeviceSetManager.setSpeakerVolume(sid, level);
                    ithkDeviceSetManager.setIthkRequestListener(new ITHKRequestListener() {
                        @Override
                        public void requestSuccess(String status, String msg, int MSG_ID, Object obj) {
                            CustomProgress.closeprogress();
                            // Only "OK" changes the bean. Every other status keeps the previous
                            // level, so the label and the returned bean stay in step.
                            if (status.equals("OK")) {
                                deviceInfoBean.setVolume("" + level);
                                if (deviceInfoBean.getVolume().equals("1")) {
                                    tv_sound_value.setText(R.string.low);
                                } else if (deviceInfoBean.getVolume().equals("2")) {
                                    tv_sound_value.setText(R.string.medium);
                                } else if (deviceInfoBean.getVolume().equals("3")) {
                                    tv_sound_value.setText(R.string.high);
                                }
                            } else if (status.equals("OFFLINE")) {
                                ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.camera_offline));
                            } else if (status.equals("ERROR")) {
                                ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.request_error));
                            } else if (status.trim().equalsIgnoreCase("NODEV")) {
                                ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.camera_nodev));
                            }
                        }

                        @Override
                        public void requestFail(int status, String json, int requestCode) {
                            CustomProgress.closeprogress();
                            ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.request_error));
                        }
                    });
                }
            });
        });

        // Mirrors the speaker flow, but the dialog preselects the stored mic level, defaulting to
        // "2" when none is stored.
        rlMic.setOnClickListener(v -> {
            MyDialog.dialogAlarmGrade(mContext, getString(R.string.mic_volume), getString(R.string.low), getString(R.string.medium), getString(R.string.high), deviceInfoBean.getMicVolume() == null ? "2" : deviceInfoBean.getMicVolume(), getString(R.string.ok), new MyDialog.DialogFlipstatListener() {
                @Override
                public void dismiss() {

                }

                @Override
                public void rightOnclick(int level) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", uid);
                    params.put("mac", mac);
                    params.put("sid", sid);
                    params.put("status", level+ "");
                    params.put("umac", umac);
                    params.put("token",token);

                    CustomProgress.openprogress(mContext,getString(R.string.normal_wait));
                    ithkDeviceSetManager.setSpeakerVolume(sid, level);
                    ithkDeviceSetManager.setIthkRequestListener(new ITHKRequestListener() {
                        @Override
                        public void requestSuccess(String status, String msg, int MSG_ID, Object obj) {
                            CustomProgress.closeprogress();
                            // On "OK" the mic level is stored as a string; for example, 1 becomes
                            // "1", which then shows the low label.
                            if (status.equals("OK")) {
                                deviceInfoBean.setMicVolume("" + level);
                                if (deviceInfoBean.getMicVolume().equals("1")) {
                                    tv_mic_value.setText(R.string.low);
                                } else if (deviceInfoBean.getMicVolume().equals("2")) {
                                    tv_mic_value.setText(R.string.medium);
                                } else if (deviceInfoBean.getMicVolume().equals("3")) {
                                    tv_mic_value.setText(R.string.high);
                                }
                            } else if (status.equals("OFFLINE")) {
                                ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.camera_offline));
                            } else if (status.equals("ERROR")) {
                                ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.request_error));
                            } else if (status.trim().equalsIgnoreCase("NODEV")) {
                                ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.camera_nodev));
                            }
                        }

                        @Override
                        public void requestFail(int status, String json, int requestCode) {
                            CustomProgress.closeprogress();
                            ToastAlone.showBigToast(((Activity) mContext), mContext.getString(R.string.request_error));
                        }
                    });

                }
            });
        });


    }

    /**
     * Puts the possibly updated bean into the launching intent's extras under "camera" and returns
     * RESULT_OK whether or not anything changed, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera", deviceInfoBean);
        setResult(RESULT_OK,getIntent().putExtras(bundle));
        finish();
    }

}
