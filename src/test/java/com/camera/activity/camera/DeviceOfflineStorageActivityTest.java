package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.text;
import static org.junit.Assert.assertEquals;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switching a camera to no-network storage with a quality. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOfflineStorageActivityTest {

    @Test
    public void noNetworkModeWithItsQualityIsKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        assertEquals(s.getString(R.string.camera_wifi_mode), text(s, "tv_wordMode"));
        WorkModeActivity w = open(s, "rlWordMode");
        DeviceOfflineStorageActivity d = open(w, "netbreakMode");
        AppRun.click(d, "hdLl");
        AppRun.click(d, "enable_btn");
        AppRun.click(d, "tvConfirm");
        AppRun.until(d::isFinishing);
        AppRun.result(d, w);
        AppRun.result(w, s);
        assertEquals(s.getString(R.string.camera_not_wifi_mode), text(s, "tv_wordMode"));
        w = open(reenter(s, LIVING_ROOM), "rlWordMode");
        assertEquals(w.getString(R.string.camera_open) + w.getString(R.string.hd_mode), text(w, "tip05"));
    }
}
