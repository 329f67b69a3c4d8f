package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.GARAGE;
import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.answer;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.text;
import static com.camera.activity.camera.SettingsRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.camera.AppRun;
import com.solrinor.bean.DeviceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The camera's settings rows and the rules under them: the revert on a refused switch, the format poll. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {
    private static final String[] SWITCHES = {"cb_led", "cb_osd", "cb_sleep_mode", "cb_Upload", "cb_vocie"};

    private static boolean checked(Activity a, String id) {
        return ((CheckBox) AppRun.view(a, id)).isChecked();
    }

    @Test
    public void summaryShowsTheRowsTheFlagsAllowAndBackHandsTheCameraOn() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        assertEquals("Living room", text(s, "tv_name"));
        for (String row : new String[]{"rlLed", "rlOsd", "rlSleepMode", "rlUpload", "rlVoice", "rl_NVR", "rlLamp", "rlFormatSD"}) {
            assertEquals(row, View.VISIBLE, AppRun.view(s, row).getVisibility());
        }
        assertEquals(View.GONE, AppRun.view(s, "rlSongList").getVisibility());
        assertEquals(View.GONE, AppRun.view(s, "phoneCard_rl").getVisibility());
        assertEquals("12.0GB free of 30.0GB", text(s, "tv_sdStatus"));
        s.onBackPressed();
        assertEquals("Living room", ((DeviceInfoBean) shadowOf(s).getResultIntent().getSerializableExtra("camera")).getName());
    }

    @Test
    public void switchesAreKeptByTheCloud() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            before[i] = checked(s, SWITCHES[i]);
            AppRun.click(s, SWITCHES[i]);
            reply();
            assertEquals(!before[i], checked(s, SWITCHES[i]));
        }
        s = reenter(s, LIVING_ROOM);
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(SWITCHES[i], !before[i], checked(s, SWITCHES[i]));
        }
    }

    @Test
    public void aSwitchTheOfflineCameraRefusesFlipsBack() {
        CameraSettingsActivity s = SettingsRun.start(GARAGE);
        AppRun.click(s, "cb_led");
        reply();
        assertTrue(checked(s, "cb_led"));
        assertEquals("The camera is offline", toast());
        AppRun.click(s, "cb_led");
        reply();
        assertTrue("the listener is back after the revert", checked(s, "cb_led"));
    }

    @Test
    public void flipSeasonAndTimeZoneAreKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AppRun.click(s, "rlOrientation");
        AppRun.view(s, "flipstat_down_view").requestFocus();
        AppRun.click(s, "ok_btn");
        reply();
        AppRun.click(s, "rl_season");
        AppRun.view(s, "flipstat_down_view").requestFocus();
        AppRun.click(s, "ok_btn");
        reply();
        AppRun.click(s, "rl_syn_time_out");
        TimeZoneActivity zones = AppRun.next();
        zones.myListView.performItemClick(null, 21, 21);
        AppRun.click(zones, "tvRight");
        AppRun.result(zones, s);
        reply();
        assertEquals("Saved.", toast());
        s = reenter(s, LIVING_ROOM);
        assertEquals("Upside down", text(s, "tv_orientation"));
        assertEquals("Winter", text(s, "tv_season"));
        assertEquals("GMT+04:30", text(s, "tv_syn_time_zone"));
    }

    @Test
    public void formatAsksThePasswordThenPollsEveryTenSecondsUntilDone() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AppRun.click(s, "rlFormatSD");
        answer(s, "wrong");
        assertEquals("Wrong password.", toast());
        AppRun.click(s, "rlFormatSD");
        answer(s, "demo123");
        AppRun.click(s, "tvConfirm");
        AppRun.until(() -> text(s, "tv_FormatSD").startsWith("Formatting"));
        String first = text(s, "tv_FormatSD");
        AppRun.settle(1500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("no poll before ten seconds", first, text(s, "tv_FormatSD"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppRun.until(() -> !text(s, "tv_FormatSD").equals(first));
        assertTrue(text(s, "tv_FormatSD").startsWith("Formatting"));
        AppRun.settle(4500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRun.until(() -> text(s, "tv_FormatSD").equals("The SD card has been formatted."));
        assertEquals("30.0GB free of 30.0GB", text(reenter(s, LIVING_ROOM), "tv_sdStatus"));
    }

    @Test
    public void deleteNeedsThePasswordThenTheRowGoes() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AppRun.click(s, "btn_delete");
        answer(s, "wrong");
        assertEquals("Wrong password.", toast());
        assertFalse(s.isFinishing());
        AppRun.click(s, "btn_delete");
        answer(s, "demo123");
        AppRun.until(s::isFinishing);
        AppRun.result(s, SettingsRun.home);
        assertEquals(1, SettingsRun.list().getCount());
        SettingsRun.relogin();
        assertEquals(1, SettingsRun.list().getCount());
        assertEquals("Garage", ((DeviceInfoBean) SettingsRun.list().getAdapter().getItem(0)).getName());
    }

    @Test
    public void changeWifiStartsTheWifiStepForTheCameraType() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AppRun.click(s, "rlChangeWifi");
        InputWifiInfoActivity wifi = AppRun.next();
        assertEquals("i2", wifi.getIntent().getStringExtra("type"));
    }
}
