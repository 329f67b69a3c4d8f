package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Alibaba push SDK's service: it holds this install's push device id, made once
 * and kept in the app's preferences. The id is empty until PushServiceFactory.init has run.
 */
public class CloudPushService {

    private String deviceId = "";

    public void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
