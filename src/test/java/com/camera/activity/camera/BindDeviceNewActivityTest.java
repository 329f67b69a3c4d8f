package com.camera.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Standins;
import standin.device.PairingCamera;

/** Binding from the start, a gateway's too, and a wired camera opened by Intent: sound wave, SmartLink, LAN, and what the cloud answers. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceNewActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    @Test
    public void soundWaveBindsTheCameraAndTheCameraListShowsIt() {
        Activity bind = AddRun.soundWave("demo", "demo123");
        AppRun.later(8); // the play button shows after the screen's intro
        AppRun.click(bind, "imagV_play");
        Intent succeed = AddRun.started();
        assertEquals(BindSucceedActivity.class.getName(), succeed.getComponent().getClassName());
        assertNotNull(succeed.getStringExtra("provingNumber"));
        assertNotNull(succeed.getStringExtra("smartCode"));
        assertTrue(bind.isFinishing());
        Activity done = AppRun.open(succeed);
        TextView countdown = (TextView) AppRun.view(done, "countdownTxt");
        AppRun.until(() -> countdown.getText().toString().equals(done.getString(R.string.bind_device_count_down, "5"))); // the poll answered OK
        AppRun.later(1);
        assertEquals("one second, one tick", done.getString(R.string.bind_device_count_down, "4"), countdown.getText().toString());
        AppRun.until(done::isFinishing);
        String name = bind.getString(R.string.camere_default_name);
        AppRun.until(() -> AddRun.shows(AddRun.home.getWindow().getDecorView(), name));
    }

    @Test
    public void aWrongWifiPasswordBindsNothing() {
        Activity bind = AddRun.soundWave("guest", "guest123");
        AppRun.wifi("home_wifi@2412=other123"); // the router's password is not the one typed
        AppRun.later(8); // the play button shows after the screen's intro
        AppRun.click(bind, "imagV_play");
        AppRun.settle(6000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void aCameraOfAnotherAccountIsRefusedWithItsOwner() {
        PairingCamera.reset("I2A0000001");
        Activity bind = AddRun.soundWave("guest", "guest123");
        AppRun.later(8); // the play button shows after the screen's intro
        AppRun.click(bind, "imagV_play");
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv);
        assertEquals(bind.getString(R.string.bind_binded_camera, "demo"), tip.getText().toString());
    }

    /** Gateway > add (shown while guest has no gateway, once getGatewayList.do answers): the Wi-Fi screen. */
    private static Activity gatewayWifiScreen() {
        return AddRun.add("guest", "guest123", "rb_03", "home_add_device_btn");
    }

    @Test
    public void gatewayBindsBySmartLink() {
        Activity input = gatewayWifiScreen();
        assertEquals("g1", input.getIntent().getStringExtra("type"));
        Activity bind = AddRun.wifiAndZone(input);
        assertEquals(View.VISIBLE, AppRun.view(bind, "progress").getVisibility());
        Intent succeed = AddRun.started();
        assertEquals(BindSucceedActivity.class.getName(), succeed.getComponent().getClassName());
        assertEquals("g1", succeed.getStringExtra("type"));
    }

    @Test
    public void smartLinkWithAWrongPasswordGivesUpAfterAMinute() {
        Activity input = gatewayWifiScreen();
        AppRun.wifi("home_wifi@2412=other123");
        Activity bind = AddRun.wifiAndZone(input);
        AppRun.settle(6000); // time for the gateway to join and for polls to be answered
        AppRun.later(45);
        assertNotEquals(View.VISIBLE, AppRun.view(bind, "smartlink_retry_btn").getVisibility());
        AppRun.later(12);
        assertEquals(View.VISIBLE, AppRun.view(bind, "smartlink_retry_btn").getVisibility());
        assertEquals(View.VISIBLE, AppRun.view(bind, "smartlink_fail_tv").getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wiredCameraIsFoundOnTheLanAndBound() {
        AppRun.home();
        Intent eth = new Intent(RuntimeEnvironment.getApplication(), BindDeviceNewActivity.class);
        eth.putExtra("type", "z1_eth").putExtra("name", "netName").putExtra("timeZone", "GMT+01:00");
        Activity bind = AppRun.open(eth);
        AdapterView<?> list = (AdapterView<?>) AppRun.view(bind, "list_eth");
        AppRun.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent succeed = AddRun.started();
        assertEquals(BindSucceedActivity.class.getName(), succeed.getComponent().getClassName());
    }
}
