package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.SeekBar;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** The white lamp, on alarm, and its hours. */
@RunWith(RobolectricTestRunner.class)
public class LampActivityTest {

    @Test
    public void lampAlarmLampAndHoursAreKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        LampActivity l = open(s, "rlLamp");
        AppRun.click(l, "cb_lamp");
        reply();
        AppRun.click(l, "cb_alarm_lamp");
        reply();
        AppRun.click(l, "rlLampTime");
        ((SeekBar) AppRun.view(l, "start_progress")).setProgress(19);
        ((SeekBar) AppRun.view(l, "end_progress")).setProgress(7);
        AppRun.click(l, "ok_btn");
        reply();
        SettingsRun.back(l, s);
        s = reenter(s, LIVING_ROOM);
        assertEquals("19:00~07:00", text(s, "tv_lamp"));
        l = open(s, "rlLamp");
        assertTrue(((CheckBox) AppRun.view(l, "cb_lamp")).isChecked());
        assertTrue(((CheckBox) AppRun.view(l, "cb_alarm_lamp")).isChecked());
        assertEquals("19:00~07:00", text(l, "tv_LampTime"));
        CloudServer.device("I2A0000001").put("status", 0); // the camera goes offline
        AppRun.click(l, "cb_lamp");
        reply();
        assertTrue("the refused switch flips back", ((CheckBox) AppRun.view(l, "cb_lamp")).isChecked());
    }
}
