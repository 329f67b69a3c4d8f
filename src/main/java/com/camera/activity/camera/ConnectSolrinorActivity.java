/*
 * Entry screen for connecting a camera, with two buttons: one closes the screen and the other
 * picks the next setup screen from channel constants in ConfigInfo. A static helper and a private
 * method test location services and the coarse location permission. They return booleans rather
 * than acting, so the caller decides whether to go on.
 */
package com.camera.activity.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.bind.ReadyCameraActivity;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;

public class ConnectSolrinorActivity extends BaseActivity {

    @BindView(R.id.connectBtn)
    Button connectBtn;

    @BindView(R.id.backBtn)
    View backBtn;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_connect_solrinor;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void initViewsAndEvents() {
        BaseAppManager.getInstance().addActivity(this);
        connectBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. Only when both are off
     * does it show a short toast and return false.
     */
    public static boolean isLocServiceEnable(Context context){
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        Toast.makeText(context,R.string.location_perssion,Toast.LENGTH_SHORT).show();
        return false;
    }

    private boolean checkPermission() {
        // On API 23 and above the runtime permission decides: if it is missing, a request with
        // code 200 is started and false is returned at once, and the user's answer arrives later
        // through onRequestPermissionsResult. Below 23 the permission is granted at install, so
        // only the location service state is checked.
        if(Build.VERSION.SDK_INT >= 23) {
            String permissions[] = { Manifest.permission.ACCESS_COARSE_LOCATION };
            if (ContextCompat.checkSelfPermission(this, permissions[0]) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 200);
                return false;
            } else {
                return true;
            }
        } else {
           return isLocServiceEnable(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == backBtn) {
            finish();
        }
        if(v == connectBtn) {
          goToNext();
        }
    }

    private void goToNext() {
        // The branches are tested in order, and the first channel constant equal to "NetSee-Pub"
        // wins; two of the branches lead to ReadyCameraActivity. When none matches, setup goes to
        // Wi-Fi entry with device type i2.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_EASYMATE)) {
            readyGoForResult(SelectDeviceActivity.class, 0);
        } else if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)) {
            readyGoForResult(ReadyCameraActivity.class, 0);
        } else if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)) {
            readyGoForResult(ReadyCameraActivity.class, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("type", "i2");
            readyGoForResult(InputWifiInfoActivity.class, 0, bundle);
        }
    }
}
