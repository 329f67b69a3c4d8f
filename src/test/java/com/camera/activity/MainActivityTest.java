package com.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.camera.AppRun;
import com.camera.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** The launcher decides between the start buttons and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withNoSavedAccountTheButtonsShowAfterTwoSeconds() {
        Activity main = AppRun.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        AppRun.settle(2100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRegister).getVisibility());
        assertNull(AppRun.next());
    }

    @Test
    public void aRememberedAccountGoesStraightToLoginAndLogsIn() {
        Standins.reset();
        AppRun.home();
        Activity main = AppRun.launch();
        AppRun.settle(2100);
        assertTrue(main.isFinishing());
        Activity login = AppRun.next();
        assertEquals(LoginActivity.class, login.getClass());
        AppRun.until(login::isFinishing);
        assertEquals(HomeActivity.class, AppRun.next().getClass());
    }
}
