package com.camera;

import android.app.Application;
import android.os.Process;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.camera.lib.base.BaseAppManager;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.Globals;

/**
 * The app's Application: sets up Globals, the server addresses and the user singleton before any
 * screen runs, and hands out the signed-in user's id, token and phone ids.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Globals.getInstance().setApplication(this);
        // Must run before HttpConstants loads: its paths are built from YW_prefix at class load.
        ConfigInfo.YW_prefix = System.getProperty("cloud.url", getString(R.string.cloud_url));
        ConfigInfo.TP_prefix = System.getProperty("picture.url", getString(R.string.picture_url));
        UserInfoBean.getInstance();
        PushServiceFactory.init(this);
    }

    public String getUserId_2() {
        return UserInfoBean.getInstance().getUserID();
    }

    public String getToken() {
        return UserInfoBean.getInstance().getToken();
    }

    public String getMac() {
        return UserInfoBean.getInstance().getMacAddress();
    }

    public String getUMac() {
        return UserInfoBean.getInstance().getUMac();
    }

    /**
     * Finishes every managed activity and ends the process.
     */
    public void exitApp() {
        BaseAppManager.getInstance().exit();
        Process.killProcess(Process.myPid());
    }
}
