package com.camera.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.camera.AppRun;
import com.solrinor.utils.ConfigInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;
import standin.device.DeviceServer;

/** Downloading an alarm clip from Messages and cancelling it, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListSimpleAdapterTest {
    static final String LIVING = "I2A0000001";
    private Activity home;
    private ListView list;

    @Before
    public void seed() {
        Standins.reset();
    }

    /** demo logs in and opens Messages: the second row is the Living room's alarm of 2024-05-12 19:17:00, with a clip. */
    private void messages() {
        home = AppRun.login("demo", "demo123");
        AppRun.click(home, "rb_04");
        list = (ListView) AppRun.view(home, "loadmoreList");
        AppRun.until(() -> list.getAdapter() != null && list.getChildCount() > 1);
    }

    /** A view of that row, as the list shows it now. */
    private View row(String idName) {
        AppRun.settle(0);
        return list.getChildAt(1).findViewById(home.getResources().getIdentifier(idName, "id", home.getPackageName()));
    }

    private static File clip(String extension) {
        return new File(ConfigInfo.ScreenShotPath + "demo/" + LIVING + "20240512191700" + extension);
    }

    @Test
    public void theClipIsSavedAndTheRowOffersToPlayIt() {
        messages();
        AppRun.tap(row("dwon_video_btn"));
        AppRun.until(() -> row("message_center_alarma_dwon_progress").getVisibility() == View.VISIBLE);
        AppRun.until(() -> clip(".mp4").exists());
        AppRun.until(() -> "Download finished".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(DeviceServer.device(LIVING).sentBytes, clip(".mp4").length());
        assertFalse(clip(".temp").exists());
        assertEquals(View.VISIBLE, row("play_img").getVisibility());
        assertEquals(View.INVISIBLE, row("dwon_video_btn").getVisibility());
        assertEquals(View.INVISIBLE, row("message_center_alarma_dwon_progress").getVisibility());
    }

    @Test
    public void cancellingStopsTheDownloadAndLeavesNoTempFile() {
        messages();
        AppRun.tap(row("dwon_video_btn"));
        AppRun.until(() -> clip(".temp").length() > 0);
        AppRun.tap(row("dwon_video_btn"));
        assertFalse(clip(".temp").exists());
        int sent = DeviceServer.device(LIVING).sentBytes;
        AppRun.settle(1500);
        assertTrue(DeviceServer.device(LIVING).sentBytes - sent <= 2 * 1400);
        assertFalse(clip(".mp4").exists());
        assertFalse(clip(".temp").exists());
        assertEquals(View.INVISIBLE, row("message_center_alarma_dwon_progress").getVisibility());
        assertEquals(View.VISIBLE, row("dwon_video_btn").getVisibility());
    }
}
