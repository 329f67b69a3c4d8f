package com.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

import standin.Standins;

/** Alarms pushed while the phone is locked pile up in a popup over the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        Standins.reset();
    }

    private static String alarm(String text) {
        return "{\"pushBean\":{\"title\":\"Alarm\",\"text\":\"" + text + "\"}}";
    }

    @Test
    public void alarmsPileUpOverTheLockScreenWakeItAndARowOpensTheApp() {
        AppRun.task(AppRun.home());
        AppRun.keyguard(true);
        AppRun.push("Alarm", alarm("Motion at Living room"));
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenDialogActivity.class.getName(), first.getComponent().getClassName());
        ActivityController<LockScreenDialogActivity> popup = Robolectric.buildActivity(LockScreenDialogActivity.class, first).setup();
        assertTrue((popup.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        // the screen has gone dark; the next alarm goes to the open popup (singleInstance)
        AppRun.task(popup.get());
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        AppRun.push("Alarm", alarm("Sound at Garage"));
        popup.newIntent(shadowOf(app).getNextStartedActivity());
        ListView rows = popup.get().findViewById(R.id.notice_listview);
        assertEquals(2, rows.getAdapter().getCount());
        TextView content = rows.getAdapter().getView(1, null, rows).findViewById(R.id.mContentView);
        assertEquals("Sound at Garage", content.getText().toString());
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wake.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(wake.isHeld());

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(popup.get().isFinishing());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isAlarm", false));
        assertEquals(MainActivity.class, AppRun.open(open).getClass());
    }
}
