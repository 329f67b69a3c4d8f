package com.camera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.camera.AppRun;
import com.camera.activity.MainActivity;
import com.netsee.cam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Standins;

/** The system notification of an alarm push, its channel and its tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void seed() {
        Standins.reset();
    }

    private Notification push(String text) throws Exception {
        AppRun.push("Alarm", "{\"pushBean\":{\"title\":\"Alarm\",\"text\":\"" + text + "\"}}");
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) return n;
        }
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void theTapBringsTheRunningAppForwardOrOpensItWithTheAlarm() throws Exception {
        Activity home = AppRun.home();
        push("Person at Porch"); // the host lists no task of the app yet
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        AppRun.task(home);
        Notification running = push("Motion at Living room");
        assertEquals("solrinor_camera_id_channel", running.getChannelId());
        NotificationChannel channel = nm.getNotificationChannel("solrinor_camera_id_channel");
        assertEquals(app.getString(R.string.alarm_message), channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        Intent front = shadowOf(running.contentIntent).getSavedIntent();
        assertTrue(front.hasCategory(Intent.CATEGORY_LAUNCHER) && !front.hasExtra("isAlarm"));
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());

        AppRun.task(null);
        Notification closed = push("Sound at Garage");
        closed.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isAlarm", false));
        assertEquals(MainActivity.class, AppRun.open(open).getClass());
    }
}
