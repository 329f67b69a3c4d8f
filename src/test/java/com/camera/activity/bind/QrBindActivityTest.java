package com.camera.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.camera.AddRun;
import com.camera.activity.camera.BindDeviceNewActivity;
import com.camera.activity.camera.BindSucceedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Standins;
import standin.device.PairingCamera;

/**
 * The QR code that the camera reads, its SmartLink after 15 s and its 120 s time-out. This
 * build does not route to the screen (the channel builds' time zone screen does); it is opened with
 * the extras the time zone screen gives, taken from the Intent that it starts here.
 */
@RunWith(RobolectricTestRunner.class)
public class QrBindActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static Activity qrScreen(String user, String password) {
        Activity connect = AddRun.add(user, password, "rb_02", "imgBtnLeft");
        AppRun.click(connect, "connectBtn");
        Intent zone = AddRun.zone(AppRun.next());
        return AppRun.open(zone.setClassName(connect, QrBindActivity.class.getName()));
    }

    @Test
    public void theCameraReadsTheQrCodeAndIsBound() {
        Activity qr = qrScreen("demo", "demo123");
        assertTrue(PairingCamera.look((ImageView) AppRun.view(qr, "qr_img")));
        Intent succeed = AddRun.started();
        assertEquals(BindSucceedActivity.class.getName(), succeed.getComponent().getClassName());
        assertEquals("q2", succeed.getStringExtra("type"));
        assertNotNull(succeed.getStringExtra("smartCode"));
        assertTrue(qr.isFinishing());
        Activity done = AppRun.open(succeed);
        AppRun.until(done::isFinishing);
    }

    @Test
    public void smartLinkAfterFifteenSecondsNamesTheOwner() {
        PairingCamera.reset("I2A0000001");
        Activity qr = qrScreen("guest", "guest123");
        AppRun.later(16);
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv);
        assertEquals(qr.getString(R.string.bind_binded_camera, "demo"), tip.getText().toString());
    }

    @Test
    public void afterTwoMinutesTheSmartLinkWayIsOffered() {
        Activity qr = qrScreen("demo", "demo123");
        AppRun.wifi("home_wifi@2412=other123"); // the camera cannot join with the password typed
        AppRun.later(119);
        assertNotEquals(View.VISIBLE, AppRun.view(qr, "goToSmart_ll").getVisibility());
        AppRun.later(3);
        assertEquals(View.VISIBLE, AppRun.view(qr, "goToSmart_ll").getVisibility());
        AppRun.click(qr, "goToSmart_ll");
        Activity bind = AppRun.next();
        assertEquals(BindDeviceNewActivity.class, bind.getClass());
        assertEquals("home_wifi", bind.getIntent().getStringExtra("name"));
    }
}
