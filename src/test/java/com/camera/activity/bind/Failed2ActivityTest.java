package com.camera.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** The time-out screen that the channel builds' wait screen opens (no extras): help by mail, or bind again. */
@RunWith(RobolectricTestRunner.class)
public class Failed2ActivityTest {

    @Test
    public void helpMailsAndResetBindsAgain() {
        Standins.reset();
        Activity home = AppRun.home();
        Activity failed = AppRun.open(new Intent(home, Failed2Activity.class));
        AppRun.click(failed, "view_help_btn");
        Activity help = AppRun.next();
        assertEquals(ViewHelpActivity.class, help.getClass());
        AppRun.click(help, "sending_email_btn");
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        AppRun.click(failed, "reset_and_bind_again_btn");
        Activity again = AppRun.next();
        assertEquals(ReadyCameraActivity.class, again.getClass());
        assertEquals(1, again.getIntent().getIntExtra("type", 0));
        assertTrue(failed.isFinishing());
        assertTrue(help.isFinishing());
    }
}
