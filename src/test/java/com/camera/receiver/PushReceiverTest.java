package com.camera.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.camera.AppRun;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Standins;

/** An alarm push reaches the app through the push service, and PushReceiver's rules. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private static final String ALARM = "{\"pushBean\":{\"title\":\"Alarm\",\"text\":\"Motion at Living room\"}}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        Standins.reset();
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void loggedInAPushShowsItsNotificationAndNoPopupWhileUnlocked() {
        Activity home = AppRun.home();
        AppRun.task(home);
        AppRun.push("Alarm", ALARM);
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("Alarm", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Motion at Living room", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loggedOutOrWithAPayloadThatIsNoAlarmNothingShows() {
        ConfigInfo.isLogin = false; // a new process: nobody has logged in yet
        AppRun.task(AppRun.launch());
        AppRun.keyguard(true);
        AppRun.push("Alarm", ALARM);
        assertTrue(shown().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        AppRun.task(AppRun.home());
        AppRun.push("Alarm", "{\"other\":{}}");
        AppRun.push("Alarm", "Motion at Living room");
        assertTrue(shown().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheLockPopupTurnedOffALockedPhoneGetsOnlyTheNotification() {
        AppRun.task(AppRun.home());
        SpUtil.putBooleanShareData(ConfigInfo.showLockPopup, false); // the saved setting
        AppRun.keyguard(true);
        AppRun.push("Alarm", ALARM);
        assertEquals(1, shown().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
