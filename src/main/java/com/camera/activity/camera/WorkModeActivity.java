/*
 * Shows a camera's two work modes, highlights the one matching its offline-mode status and lets
 * the user open the screen for the other. getBundleExtras loads the DeviceInfoBean passed under
 * "camera". initView uses its status, definition and type to choose backgrounds, tip text, the
 * clickable mode and the camera images. When the child screen returns RESULT_OK, onActivityResult
 * forwards the updated bean to the caller and closes this screen.
 */
package com.camera.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.bean.DeviceInfoBean;

public class WorkModeActivity extends BaseActivity {
    private final String TAG = WorkModeActivity.class.getSimpleName();
    private DeviceInfoBean deviceInfoBean;
    private String sid;
    private String mac;
    private String uid;
    private String umac;
    private String token;
    private String type;
    private String definition;
    private String status;
    private View netWorkingMode;
    private View netBreakMode;
    private ImageView netWorkingImg;
    private ImageView netBreakImg;
    private String offlineModelStatus;
    private boolean isCloseOffline = false;
    private TextView tip01;
    private TextView tip02;
    private TextView tip03;
    private TextView tip04;
    private TextView tip05;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The "camera" extra must be present and carry non-null status, definition and type, since
        // initView calls equals and contains on them.
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        sid = deviceInfoBean.getSid();
        type = deviceInfoBean.getType();
        definition = deviceInfoBean.getDefinition();
        status = deviceInfoBean.getOfflineModelStatus();
        // These session values come from the application singleton rather than from the extras.
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_work_mode;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    private void initView(){
        tip01 = (TextView) findViewById(R.id.tip01);
        tip02 = (TextView) findViewById(R.id.tip02);
        tip03 = (TextView) findViewById(R.id.tip03);
        tip04 = (TextView) findViewById(R.id.tip04);
        tip05 = (TextView) findViewById(R.id.tip05);

        netWorkingMode = findViewById(R.id.networingMode);
        netBreakMode = findViewById(R.id.netbreakMode);
        netWorkingImg = (ImageView) findViewById(R.id.networkingImg);
        netBreakImg = (ImageView) findViewById(R.id.netbreakImg);


        netWorkingImg.setVisibility(View.VISIBLE);
        netBreakImg.setVisibility(View.VISIBLE);

        tip01.setTextSize(18);
        tip02.setTextSize(18);
        tip03.setTextSize(18);
        tip04.setTextSize(18);
        tip05.setTextSize(18);

        setTitleString(R.string.work_mode_title);

        // Status "1" highlights the break mode and makes only the networking mode clickable,
        // opening SoundWaveActivity. "0" and any other value highlight networking and make only
        // the break mode clickable, opening DeviceOfflineStorageActivity.
        if (status.equals("1")){
            netBreakMode.setBackgroundResource(R.drawable.selector_work_mode_on);
            int stringID = 0;
            // Definitions "1", "2" and "3" map to the smooth, SD and HD labels. Any other value
            // leaves stringID at 0, so tip05 shows only the camera-open text. For example,
            // definition "3" shows camera_open followed by the HD label.
            if (definition.equals("1")){
                stringID = R.string.smooth_mode;
            }else if (definition.equals("2")){
                stringID = R.string.sd_mode;
            }else if (definition.equals("3")){
                stringID = R.string.hd_mode;
            }
            tip05.setVisibility(View.VISIBLE);
            tip05.setText(getString(R.string.camera_open) + (stringID != 0 ? getString(stringID) : ""));
            netWorkingMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camera",deviceInfoBean);
                    readyGoForResult(SoundWaveActivity.class,RESULT,bundle);
                }
            });
        }else if (status.equals("0")){
            netWorkingMode.setBackgroundResource(R.drawable.selector_work_mode_on);
            netBreakMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camera",deviceInfoBean);
                    readyGoForResult(DeviceOfflineStorageActivity.class,RESULT,bundle);
                }
            });
        }else {
            netWorkingMode.setBackgroundResource(R.drawable.selector_work_mode_on);
            netBreakMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camera",deviceInfoBean);
                    readyGoForResult(DeviceOfflineStorageActivity.class,RESULT,bundle);
                }
            });
        }
        // Matched with contains in the order i1, i2, q1, q2, so the first match wins, and an
        // unmatched type falls back to the i1 images. For example, "q2" picks the q2 images.
        if (type.contains("i1")){
            netWorkingImg.setImageResource(R.mipmap.c_i1_on);
            netBreakImg.setImageResource(R.mipmap.c_i1_blue);
        }else if (type.contains("i2")){
            netWorkingImg.setImageResource(R.mipmap.c_i2_on);
            netBreakImg.setImageResource(R.mipmap.c_i2_blue);
        }else if (type.contains("q1")){
            netWorkingImg.setImageResource(R.mipmap.c_q1_on);
            netBreakImg.setImageResource(R.mipmap.c_q1_blue);
        }else if (type.contains("q2")){
            netWorkingImg.setImageResource(R.mipmap.c_q2_on);
            netBreakImg.setImageResource(R.mipmap.c_q2_blue);
        }else {
            netWorkingImg.setImageResource(R.mipmap.c_i1_on);
            netBreakImg.setImageResource(R.mipmap.c_i1_blue);
        }
    }

    @Override
    public void onClick(View v) {
        // imgbtnBack is inherited; the mode views have their own listeners, so other clicks are
        // ignored here.
        if (v == imgbtnBack){
            onBackPressed();
        }
    }

    /**
     * Request code shared by both child screens; onActivityResult does not check it, so RESULT_OK
     * from either child is handled the same way.
     */
    int RESULT = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child must return an intent whose extras hold the updated bean under "camera". The
        // "offOrNet" flag is "1" whichever mode was changed, and any other result code leaves this
        // screen open.
        if (resultCode == RESULT_OK){
            deviceInfoBean = (DeviceInfoBean) data.getExtras().getSerializable("camera");
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera",deviceInfoBean);
            bundle.putString("offOrNet","1");
            setResult(RESULT_OK, getIntent().putExtras(bundle));
            finish();
        }
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }
}
