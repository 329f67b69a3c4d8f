package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.GARAGE;
import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.answer;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.text;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device info screen: its details, name and remark, and firmware update. */
@RunWith(RobolectricTestRunner.class)
public class CameraInfoActivityTest {

    @Test
    public void infoShowsTheCameraAndCopiesItsAddress() {
        CameraInfoActivity info = open(SettingsRun.start(LIVING_ROOM), "rlCamera");
        assertEquals("I2A0000001", text(info, "tv_Sid"));
        assertEquals("00:11:22:33:44:01", text(info, "tv_mac"));
        assertEquals("home_wifi", text(info, "tv_wifi"));
        AppRun.click(info, "rlIP");
        AppRun.click(info, "tvConfirm");
        assertEquals("127.0.0.1", info.getSystemService(ClipboardManager.class).getText().toString());
    }

    @Test
    public void nameAndRemarkAreKeptEvenARemarkLikeTheName() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        CameraInfoActivity info = open(s, "rlCamera");
        AppRun.click(info, "rlRemark");
        answer(info, "Living room");
        reply();
        AppRun.click(info, "rlName");
        answer(info, "Nursery");
        reply();
        assertEquals("Nursery", text(info, "tv_name"));
        SettingsRun.back(info, s);
        info = open(reenter(s, LIVING_ROOM), "rlCamera");
        assertEquals("Nursery", text(info, "tv_name"));
        assertEquals("Living room", text(info, "tv_remark"));
    }

    @Test
    public void aCameraWithoutAnUpdateShowsItsVersion() {
        assertEquals("3.2.1", text(open(SettingsRun.start(GARAGE), "rlCamera"), "tv_version"));
    }

    @Test
    public void theFirmwareUpdateStartsAndTheNewVersionShows() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        CameraInfoActivity info = open(s, "rlCamera");
        assertEquals("3.2.1 (version 3.3.0 is available)", text(info, "tv_version"));
        AppRun.click(info, "rlVersion");
        reply();
        assertEquals(info.getString(R.string.start_update), SettingsRun.toast());
        SettingsRun.back(info, s);
        assertEquals("3.3.0", text(open(reenter(s, LIVING_ROOM), "rlCamera"), "tv_version"));
    }
}
