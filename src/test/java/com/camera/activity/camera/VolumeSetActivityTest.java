package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.text;
import static org.junit.Assert.assertEquals;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The speaker level (the microphone row sends the same call). */
@RunWith(RobolectricTestRunner.class)
public class VolumeSetActivityTest {

    private static void level(VolumeSetActivity v, String row, String choice) {
        AppRun.click(v, row);
        AppRun.view(v, choice).requestFocus();
        AppRun.click(v, "ok_btn");
        reply();
    }

    @Test
    public void theSpeakerLevelIsKeptAndTheProgressCloses() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        VolumeSetActivity v = open(s, "rlSetVolume");
        level(v, "rlMic", "alarmGrade_view01");
        assertEquals("Low", text(v, "tv_mic_value"));
        level(v, "rlSound", "alarmGrade_view03");
        assertEquals("High", text(v, "tv_sound_value"));
        SettingsRun.back(v, s);
        assertEquals("High", text(open(reenter(s, LIVING_ROOM), "rlSetVolume"), "tv_sound_value"));
    }
}
