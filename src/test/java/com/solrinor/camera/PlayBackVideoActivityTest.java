package com.solrinor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.camera.AppRun;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;
import standin.cloud.CloudServer;
import standin.device.DeviceServer;

/**
 * Playback from Cameras > a camera's Playback button, and of an alarm clip from
 * Messages, against the cloud and device stand-ins. keeper's cameras: Porch (recordings, no
 * interact version: the day/hour picker and the scale panel), Nursery (v4.0: time ruler and
 * calendar), Attic (no SD card); demo's Living room holds the clip of its alarm of 2024-05-12.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackVideoActivityTest {
    static final String PORCH = "P1A0000006", NURSERY = "I2A0000007", LIVING = "I2A0000001";
    private PlayBackVideoActivity open;
    private Activity home;

    @Before
    public void seed() {
        Standins.reset();
    }

    /** The user leaves playback by its back button. */
    @After
    public void leave() {
        if (open != null && !open.isFinishing()) {
            AppRun.click(open, "title_left_ll");
            AppRun.settle(300);
        }
    }

    /** keeper logs in (once), opens Cameras and taps the Playback button of a row. */
    private Activity playbackButton(int row) {
        if (home == null) home = AppRun.login("keeper", "keeper123");
        AppRun.click(home, "rb_02");
        ListView list = (ListView) AppRun.view(home, "camera_loadmoreList");
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.setSelection(row); // the finger scrolls the row into sight
        AppRun.until(() -> list.getChildCount() > row - list.getFirstVisiblePosition());
        View item = list.getChildAt(row - list.getFirstVisiblePosition());
        AppRun.tap(item.findViewById(home.getResources().getIdentifier("home_list_video_btn", "id", home.getPackageName())));
        return home;
    }

    /** Porch's Playback button, the hour at that place of the picker, OK: the playback screen, playing. */
    private PlayBackVideoActivity porch(int hour) {
        Activity home = playbackButton(0);
        AppRun.until(() -> AppRun.view(home, "hour") != null);
        ((NumberPicker) AppRun.view(home, "hour")).setValue(hour);
        AppRun.click(home, "tvConfirm");
        return playing(AppRun.next());
    }

    private PlayBackVideoActivity playing(PlayBackVideoActivity p) {
        open = p;
        AppRun.until(() -> p.isPlayStart);
        return p;
    }

    private static DeviceServer.Device device(String sid) {
        return DeviceServer.device(sid);
    }

    private static String label(Activity a) {
        return ((TextView) AppRun.view(a, "time_vb_tv")).getText().toString();
    }

    @Test
    public void theChosenDayAndHourPlays() {
        PlayBackVideoActivity p = porch(1);
        assertEquals(LocalDateTime.of(2024, 5, 1, 12, 0), device(PORCH).clipStart);
        AppRun.until(() -> label(p).startsWith("2024/05/01 12:00:0"));
        assertEquals(View.GONE, AppRun.view(p, "timeBar").getVisibility());
    }

    @Test
    public void pauseStopsTheRecordingAndPlayGoesOn() {
        PlayBackVideoActivity p = porch(0);
        AppRun.click(p, "playImg_V");
        AppRun.until(() -> device(PORCH).paused);
        LocalDateTime at = device(PORCH).position;
        String shown = label(p);
        AppRun.settle(1500);
        assertEquals(at, device(PORCH).position);
        assertEquals(shown, label(p));
        AppRun.click(p, "playImg_V");
        AppRun.until(() -> !device(PORCH).paused && device(PORCH).position.isAfter(at));
        assertEquals("[running, playback-pause, playback-play]", device(PORCH).commands.toString().replace("running, running", "running"));
    }

    @Test
    public void draggingThePanelOrTheRulerJumps() {
        PlayBackVideoActivity p = porch(0);
        AppRun.drag(AppRun.view(p, "scalePanel_V"), 0.9f, 0.5f, 0.5f, 0.5f, 0.1f, 0.5f);
        AppRun.until(() -> device(PORCH).point > 0);
        int point = device(PORCH).point;
        assertTrue(device(PORCH).position.isAfter(device(PORCH).clipStart.plusSeconds(point - 1)));
        AppRun.settle(1500);
        String shown = label(p);
        assertTrue(shown, shown.compareTo("2024/05/01 08:00:" + String.format("%02d", Math.min(59, point))) >= 0);

        AppRun.click(p, "title_left_ll");
        p = playing(nursery());
        AppRun.drag(AppRun.view(p, "timeBar"), 0.5f, 0.5f, 0.4f, 0.5f, 0.3f, 0.5f);
        AppRun.until(() -> device(NURSERY).point > 36000);
        // a point between two recordings plays the next one, as the ruler shows
        assertEquals(LocalDateTime.of(2024, 5, 3, 14, 0), device(NURSERY).position.withNano(0).withSecond(0));
        PlayBackVideoActivity n = p;
        AppRun.until(() -> label(n).startsWith("2024/05/03 14:00"));
    }

    private PlayBackVideoActivity nursery() {
        playbackButton(1);
        return AppRun.next();
    }

    @Test
    public void anotherDayOfTheCalendarPlays() {
        PlayBackVideoActivity p = playing(nursery());
        assertEquals(LocalDateTime.of(2024, 5, 3, 10, 0), device(NURSERY).clipStart);
        AppRun.until(() -> AppRun.seen(AppRun.view(p, "time_vb_tv")));
        AppRun.click(p, "time_vb_tv");
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar.isShowing());
        assertEquals("2024-5", ((TextView) AppRun.view(p, "date_tv")).getText().toString());
        ViewGroup days = (ViewGroup) AppRun.view(p, "calendarView");
        AppRun.tap(day(days, "2")); // no recording that day: not selectable
        AppRun.tap(day(days, "1"));
        AppRun.click(p, "ok_tv");
        AppRun.until(() -> LocalDateTime.of(2024, 5, 1, 8, 0).equals(device(NURSERY).clipStart));
        AppRun.until(() -> label(p).startsWith("2024/05/01 08:00"));
    }

    private static View day(ViewGroup v, String text) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof TextView && ((TextView) c).getText().toString().equals(text) && c.getTag() != null) return c;
            if (c instanceof ViewGroup && day((ViewGroup) c, text) != null) return day((ViewGroup) c, text);
        }
        return null;
    }

    @Test
    public void aCameraWithoutSdCardOffersNoPlayback() {
        playbackButton(2);
        AppRun.until(() -> "The camera has no SD card".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.next());
    }

    @Test
    public void threeWrongPasswordsLogOutAndTheCameraStaysLocked() {
        home = AppRun.login("family", "family123");
        playbackButton(2); // Bedroom, pattern-locked
        PlayBackVideoActivity p = open = AppRun.next();
        for (int i = 0; i < 5; i++) {
            AppRun.draw(AppRun.view(p, "lock_pattern"), "012");
        }
        for (int i = 0; i < 3; i++) {
            AppRun.type(p, "userLogin_password_edit", "family12");
            AppRun.click(p, "btn_login");
        }
        AppRun.until(p::isFinishing);
        assertEquals("1", CloudServer.device("I2A0000005").getString("lock"));
    }

    @Test
    public void anAlarmFromMessagesPlaysItsClipFromTenSecondsEarlier() {
        Activity home = AppRun.login("demo", "demo123");
        AppRun.click(home, "rb_04");
        ListView list = (ListView) AppRun.view(home, "loadmoreList");
        AppRun.until(() -> list.getAdapter() != null && list.getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // Living room, 2024-05-12 19:17:00
        PlayBackVideoActivity p = playing(AppRun.next());
        assertEquals(LocalDateTime.of(2024, 5, 12, 19, 16, 45), device(LIVING).clipStart);
        AppRun.until(() -> label(p).startsWith("2024/05/12 19:1"));
        // the alarm lies over 10 s into the clip: the panel starts 10 s before the clip
        AppRun.drag(AppRun.view(p, "scalePanel_V"), 0.1f, 0.5f, 0.5f, 0.5f, 0.9f, 0.5f);
        AppRun.until(() -> device(LIVING).point >= 0);
        assertEquals(10, device(LIVING).point);
    }
}
