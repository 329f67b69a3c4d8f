package com.solrinor.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.camera.AppRun;
import com.solrinor.bean.RequestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** A call after login: the reply comes back decrypted with the keys of the session's handshake. */
@RunWith(RobolectricTestRunner.class)
public class ITHKDeviceManagerTest {

    @Test
    public void theCameraListOfTheSessionComesBackDecrypted() {
        Standins.reset();
        Activity home = AppRun.home();
        Object[] reply = new Object[3];
        ITHKDeviceManager manager = new ITHKDeviceManager(home);
        manager.setIthkRequestListener(new ITHKRequestListener() {
            @Override
            public void requestSuccess(String status, String result, int requestCode, Object data) {
                reply[0] = status;
                reply[1] = result;
                reply[2] = requestCode;
            }

            @Override
            public void requestFail(int errorCode, String msg, int requestCode) {
                reply[0] = "fail " + errorCode;
            }
        });
        manager.getCameraList("demo");
        AppRun.until(() -> reply[0] != null);
        assertEquals("OK", reply[0]);
        assertEquals(RequestType.GET_DEV_LIST.code, reply[2]);
        JSONArray devices = JSON.parseObject((String) reply[1]).getJSONArray("result");
        assertEquals(2, devices.size());
        assertEquals("Garage", devices.getJSONObject(1).getString("name"));
    }
}
