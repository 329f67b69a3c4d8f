package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Alibaba push SDK's entry point: init starts the one push service of the app
 * (the application calls it at start), getCloudPushService returns it.
 */
public class PushServiceFactory {

    private static final CloudPushService service = new CloudPushService();

    public static void init(Context applicationContext) {
        service.init(applicationContext);
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
