package com.camera.activity;

import static com.camera.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.camera.AppRun;
import com.camera.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** Log out: the login screen opens with the account kept, not remembered. */
@RunWith(RobolectricTestRunner.class)
public class MineFragTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void logOutKeepsTheAccount() {
        Activity home = AppRun.home();
        click(home, "rb_05");
        click(home, "btn_exit");
        click(home, "tvConfirm");
        assertTrue(home.isFinishing());
        Activity login = AppRun.next();
        assertEquals(LoginActivity.class, login.getClass());
        AppRun.settle(1500);
        assertNull(AppRun.next()); // not remembered: no automatic login
        assertEquals("demo", ((EditText) AppRun.view(login, "edUserName")).getText().toString());
    }
}
