package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.RadioButton;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** Local recording, dynamic store and quality. */
@RunWith(RobolectricTestRunner.class)
public class VideoSetActivityTest {

    @Test
    public void qualityDynamicStoreAndRecordingAreKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        VideoSetActivity v = open(s, "rlVideo");
        AppRun.click(v, "hd_Radio");
        reply();
        AppRun.click(v, "cb_Dynamic");
        reply();
        SettingsRun.back(v, s);
        assertEquals("On, HD", text(s, "tv_video"));
        v = open(s, "rlVideo");
        AppRun.click(v, "cb_video");
        reply();
        SettingsRun.back(v, s);
        s = reenter(s, LIVING_ROOM);
        assertEquals("Off", text(s, "tv_video"));
        v = open(s, "rlVideo");
        assertFalse(((CheckBox) AppRun.view(v, "cb_video")).isChecked());
        assertFalse(((CheckBox) AppRun.view(v, "cb_Dynamic")).isChecked());
        assertTrue(((RadioButton) AppRun.view(v, "hd_Radio")).isChecked());
        CloudServer.device("I2A0000001").put("status", 0); // the camera goes offline
        AppRun.click(v, "cb_video");
        reply();
        assertFalse("the refused switch flips back", ((CheckBox) AppRun.view(v, "cb_video")).isChecked());
    }
}
