package com.solrinor.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.camera.AppRun;
import com.solrinor.camera.ControlActivity;
import com.solrinor.camera.ControlActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;
import standin.device.DeviceServer;

/** The SDK call that opens live view for a camera by its sid. */
@RunWith(RobolectricTestRunner.class)
public class ITHKVideoManagerTest {

    @After
    public void leave() {
        new ControlActivityTest().leave();
    }

    @Test
    public void playRealTimeVideoOfDeviceShowsThatCamera() {
        Standins.reset();
        Activity home = AppRun.login("family", "family123");
        new ITHKVideoManager(home).playRealTimeVideoOfDevice("I2A0000004", "Kitchen");
        ControlActivity c = ControlActivityTest.opened(AppRun.next());
        ControlActivityTest.playing(c);
        assertEquals("Kitchen", ((TextView) AppRun.view(c, "title_center_txt")).getText().toString());
        assertEquals("5", DeviceServer.device("I2A0000004").linkType);
    }
}
