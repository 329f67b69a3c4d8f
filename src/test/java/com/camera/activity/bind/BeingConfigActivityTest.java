package com.camera.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.activity.camera.AddRun;
import com.solrinor.bean.RequestType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Air;
import standin.Standins;

/**
 * Waiting for the bind, and its compatibility help. Only the channel builds' QR screen opens
 * it, so it is opened with the extras that QR screen's Next gives: the QR code's number 1234 and
 * the SmartLink code.
 */
@RunWith(RobolectricTestRunner.class)
public class BeingConfigActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static Activity home;

    private static Activity beingConfig() {
        home = AppRun.home();
        Intent i = new Intent(home, BeingConfigActivity.class).putExtra("type", "q2")
                .putExtra("uid", BaseApplication.getInstance().getUserId_2()).putExtra("provingNumber", "1234")
                .putExtra("nickName", home.getString(R.string.camere_default_name))
                .putExtra("timeZoneId", "GMT+01:00").putExtra("smartCode", "k3m9a2");
        return AppRun.open(i);
    }

    @Test
    public void theBoundCameraClosesTheFlowAndTheListShowsIt() {
        Activity being = beingConfig();
        AppRun.wifi("home_wifi@2412=secret123");
        Air.send("home_wifi", "secret123", "1234"); // the QR code that the camera reads
        String connected = "1." + being.getString(R.string.success_connect_router);
        AppRun.until(() -> ((TextView) AppRun.view(being, "bind_status_tv")).getText().toString().startsWith(connected));
        AppRun.later(20);
        assertTrue(being.isFinishing());
        AppRun.until(() -> AddRun.shows(home.getWindow().getDecorView(), being.getString(R.string.camere_default_name)));
    }

    @Test
    public void withoutTheCameraHelpAfterAMinuteAndTheEndAfterTwo() {
        Activity being = beingConfig();
        AppRun.later(59);
        assertEquals(View.GONE, AppRun.view(being, "wifi_comp_btn").getVisibility());
        AppRun.later(3);
        assertEquals(View.VISIBLE, AppRun.view(being, "wifi_comp_btn").getVisibility());
        assertEquals(View.VISIBLE, AppRun.view(being, "wifi_pass_correct_btn").getVisibility());
        assertFalse(being.isFinishing());
        AppRun.later(62);
        assertTrue(being.isFinishing());
        assertNull(shadowOf(being).getNextStartedActivity());
    }

    @Test
    public void compatibilityHelpMailsAndBindsAgain() {
        Activity being = beingConfig();
        AppRun.later(62);
        AppRun.click(being, "wifi_comp_btn");
        Activity ec = AppRun.next();
        assertEquals(WifiECActivity.class, ec.getClass());
        AppRun.click(ec, "send_mail_btn");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(ec).getNextStartedActivity().getAction());
        AppRun.click(ec, "reset_and_bind_again_btn");
        Intent again = shadowOf(ec).getNextStartedActivity();
        assertEquals(ReadyCameraActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("type", 0));
        assertTrue(being.isFinishing());
        assertTrue(ec.isFinishing());
    }

    @Test
    public void outmaxAndFailRepliesAreShown() {
        BeingConfigActivity being = (BeingConfigActivity) beingConfig();
        being.requestSuccess("OUTMAX", "{}", RequestType.CHECK_BIND_QR.code, null);
        AppRun.settle(0);
        assertEquals(being.getString(R.string.user_list_add_limit), ShadowToast.getTextOfLatestToast());
        being.requestSuccess("ERROR", "{}", RequestType.CHECK_SMART_BIND.code, null);
        AppRun.settle(0);
        assertEquals(being.getString(R.string.network_config_fail), ShadowToast.getTextOfLatestToast());
    }
}
