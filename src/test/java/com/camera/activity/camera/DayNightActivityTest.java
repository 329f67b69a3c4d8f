package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.GARAGE;
import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day/night (IR) mode. */
@RunWith(RobolectricTestRunner.class)
public class DayNightActivityTest {

    @Test
    public void nightModeIsKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        DayNightActivity d = open(s, "rlDayNight");
        assertTrue(((RadioButton) AppRun.view(d, "auto_rb")).isChecked());
        AppRun.click(d, "on_rb");
        reply();
        SettingsRun.back(d, s);
        d = open(reenter(s, LIVING_ROOM), "rlDayNight");
        assertTrue(((RadioButton) AppRun.view(d, "on_rb")).isChecked());
    }

    @Test
    public void aModeTheOfflineCameraRefusesIsUndone() {
        DayNightActivity d = open(SettingsRun.start(GARAGE), "rlDayNight");
        AppRun.click(d, "on_rb");
        reply();
        assertTrue("the saved mode shows again", ((RadioButton) AppRun.view(d, "auto_rb")).isChecked());
    }
}
