package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.GARAGE;
import static com.camera.activity.camera.SettingsRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A camera in no-network mode is called back to networking mode by a sound wave, played again and again. */
@RunWith(RobolectricTestRunner.class)
public class SoundWaveActivityTest {

    private static long tones() {
        return ShadowLog.getLogsForTag("OutAudio").stream().filter(l -> l.msg.startsWith("myList size")).count();
    }

    @Test
    public void networkingModePlaysTheSoundWaveSeveralTimes() {
        CameraSettingsActivity s = SettingsRun.start(GARAGE);
        assertEquals(s.getString(R.string.camera_not_wifi_mode), SettingsRun.text(s, "tv_wordMode"));
        WorkModeActivity w = open(s, "rlWordMode");
        SoundWaveActivity sound = open(w, "networingMode");
        AppRun.until(() -> tones() >= 2);
        sound.onBackPressed();
        AppRun.settle(0);
        assertTrue(sound.isFinishing());
    }
}
