package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudServer;

/** The motion alarm and what hangs on it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSetActivityTest {
    private static final String[] SWITCHES = {"cb_mobile_trace", "cb_sound_detection", "cb_cry_detection", "cb_alarmVoice"};

    @Test
    public void detectionsSoundGradeAndHoursAreKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AlarmSetActivity a = open(s, "rlAlarm");
        for (String id : SWITCHES) {
            AppRun.click(a, id);
            reply();
        }
        AppRun.click(a, "rlAlarmGrade");
        AppRun.view(a, "alarmGrade_view03").requestFocus();
        AppRun.click(a, "ok_btn");
        reply();
        AppRun.click(a, "rlAlarmTime");
        ((SeekBar) AppRun.view(a, "start_progress")).setProgress(8);
        ((SeekBar) AppRun.view(a, "end_progress")).setProgress(20);
        AppRun.click(a, "ok_btn");
        reply();
        SettingsRun.back(a, s);
        a = open(reenter(s, LIVING_ROOM), "rlAlarm");
        for (String id : SWITCHES) {
            assertTrue(id, ((CheckBox) AppRun.view(a, id)).isChecked());
        }
        assertEquals("High", text(a, "tv_AlarmGrade"));
        assertEquals("08:00~20:00", text(a, "tv_AlarmTime"));
    }

    @Test
    public void alarmOffHidesItsRowsAndIsKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AlarmSetActivity a = open(s, "rlAlarm");
        AppRun.click(a, "cb_alarm");
        reply();
        assertEquals(View.GONE, AppRun.view(a, "rlAlarmTime").getVisibility());
        SettingsRun.back(a, s);
        s = reenter(s, LIVING_ROOM);
        assertEquals("Off", text(s, "tv_alarm"));
        a = open(s, "rlAlarm");
        assertFalse(((CheckBox) AppRun.view(a, "cb_alarm")).isChecked());
        assertEquals(View.GONE, AppRun.view(a, "rlAlarmGrade").getVisibility());
        CloudServer.device("I2A0000001").put("status", 0); // the camera goes offline
        AppRun.click(a, "cb_alarm");
        reply();
        assertFalse("the refused switch flips back", ((CheckBox) AppRun.view(a, "cb_alarm")).isChecked());
    }

    @Test
    public void theRingtoneRowOpensTheAlarmChannelsSettings() {
        AlarmSetActivity a = open(SettingsRun.start(LIVING_ROOM), "rlAlarm");
        AppRun.click(a, "rlAlarmRing");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals("solrinor_camera_id_channel", i.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }
}
