/*
 * Activity that lets the user pick one of three recording definitions for a camera and switch it
 * to offline storage mode. The picked level lives in offLineDefinitionValue, which the three row
 * listeners write and both the confirm dialog and the success callback read. Confirming sends a
 * set-offline request through ITHKDeviceSetManager, and this class is that manager's listener. On
 * an "OK" reply the updated DeviceInfoBean goes back to the caller as the result. An optional
 * voice prompt plays when the screen opens; it is stopped on pause and released on destroy.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

/**
 * 无网络存储界面
 *
 */
public class DeviceOfflineStorageActivity extends BaseActivity implements ITHKRequestListener {

    private final String TAG = DeviceOfflineStorageActivity.class.getSimpleName();


    private ITHKDeviceSetManager ithkDeviceSetManager;

    private ImageView lcImg, bqImg, gqImg;

    private Button btnLogin,enableBtn;
    private TextView tipTopTv;


    private String sid, mac, uid, umac, token;

    private MediaPlayer mediaPlayer;

    private DeviceInfoBean deviceInfoBean;

    private String type;



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_offline_storage;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The bean arrives under the "camera" key. Its sid addresses the request. The same object
        // is later changed and returned under that key.
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        sid = deviceInfoBean.getSid();
        type = deviceInfoBean.getType();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
    }

    @Override
    protected void initViewsAndEvents() {
        ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
        ithkDeviceSetManager.setIthkRequestListener(this);
        // The prompt plays only when the global voice flag is set. The player is kept in a field
        // so that onPause and onDestroy can stop it.
        if (ConfigInfo.isPlayTipVoice) {
            mediaPlayer = MediaPlayer.create(mContext, R.raw.audio_offline_mode);
            mediaPlayer.start();
        }
        setTitleString(R.string.work_mode_netbreak);
        initView();
    }



    @Override
    protected boolean needsBindEventBus() {
        // Returning false keeps the activity off the event bus, so hasEventComming is left empty.
        return false;
    }



    /**
     * Definition level to request: 1 for the smooth row, 2 for SD and 3 for HD. For example,
     * tapping hdLl sets 3, and the request then sends "3".
     */
    private int offLineDefinitionValue = 1;

    private void initView() {

        View smoothLL = findViewById(R.id.smoothLL);
        View sdLL = findViewById(R.id.sdLL);
        View hdLl = findViewById(R.id.hdLl);


        lcImg =findViewById(R.id.lcImg);
        bqImg =findViewById(R.id.bqImg);
        gqImg =findViewById(R.id.gqImg);

        enableBtn =findViewById(R.id.enable_btn);

        tipTopTv =findViewById(R.id.tip_top_tv);
        tipTopTv.setText(getString(R.string.dev_info_off_tip));


        // Reset to 1 whenever the views are set up, so a fresh screen starts at the smooth level
        // whatever was picked before.
        offLineDefinitionValue=1;
        smoothLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row listener shows only its own check image. This keeps the visible mark in
                // step with offLineDefinitionValue.
                lcImg.setVisibility(View.VISIBLE);
                bqImg.setVisibility(View.INVISIBLE);
                gqImg.setVisibility(View.INVISIBLE);
                offLineDefinitionValue=1;
            }
        });


        sdLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lcImg.setVisibility(View.INVISIBLE);
                bqImg.setVisibility(View.VISIBLE);
                gqImg.setVisibility(View.INVISIBLE);
                offLineDefinitionValue=2;
            }
        });



        hdLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lcImg.setVisibility(View.INVISIBLE);
                bqImg.setVisibility(View.INVISIBLE);
                gqImg.setVisibility(View.VISIBLE);
                offLineDefinitionValue=3;
            }
        });


        enableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent until the user presses the right-hand "on" button. Cancel and
                // dismiss do nothing.
                MyDialog.dialog2Btn(mContext, getString(R.string.device_offline_storage_tip), getString(R.string.cancel), getString(R.string.on), new MyDialog.Dialog2Listener() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void leftOnclick() {

                    }

                    @Override
                    public void rightOnclick() {
                        // The progress dialog opened here is closed again in both requestSuccess
                        // and requestFail.
                        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));

                        // The level is sent as a string, so 2 becomes "2".
                        ithkDeviceSetManager.setOffLine(sid, offLineDefinitionValue + "");

                    }
                });

            }
        });
    }

    @Override
    public void requestSuccess(String msg, String content, int code, Object requestParam) {
        CustomProgress.closeprogress();
        // Progress is closed before this check, so replies for other request types only dismiss
        // the dialog.
        if (code == RequestType.SET_OFFLINE.code) {
            if (msg.equals("OK")) {

                // Only an "OK" reply marks the bean as offline mode "1", stores the chosen
                // definition, returns it as RESULT_OK and closes the screen. Every other reply
                // leaves the screen open with a toast.
                deviceInfoBean.setOfflineModelStatus("1");
                deviceInfoBean.setDefinition(offLineDefinitionValue + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera", deviceInfoBean);
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();

            } else if (msg.equals("NOSDCARD")) {   // No sdcard .
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.dev_list_video_no_sd_card));
            } else if (msg.equals("OFFLINE")) {    // The device offline.
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.camera_offline));
            } else if (msg.equals("NODEV")) {      // The device not popedom.
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.camera_nodev));
            } else {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK. The empty bundle adds no extras, so the result intent
        // carries only what the launching intent already held.
        Bundle bundle = new Bundle();
        setResult(RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }

    @Override
    public void requestFail(int sockResult, String code, int requestCode) {
        // Every transport failure shows the same network error, whatever sockResult or code holds.
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
    }


    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the case where the voice flag was off and no player was created.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Releasing frees the player's resources. Nulling the field makes any later check skip
            // the freed instance.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
