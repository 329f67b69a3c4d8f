package com.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.camera.AppRun;
import com.camera.activity.login.LoginActivity;
import com.camera.activity.login.RegisterActivity;
import com.solrinor.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** The privacy consent that Log in (type 1) and Register (type 2) open. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void okOnLoginClearsTheFlagAndTheConsentIsNotAskedAgain() {
        Activity main = startScreen();
        AppRun.click(main, "btnLogin");
        Activity login = AppRun.next();
        Activity terms = AppRun.next();
        AppRun.click(terms, "ok_btn");
        assertTrue(terms.isFinishing());
        assertFalse(SpUtil.getBooleanShareData("privacy_policy_login", true));
        login.onBackPressed();
        Activity startUp = AppRun.next();
        AppRun.click(startUp, "btnLogin");
        assertEquals(LoginActivity.class, AppRun.next().getClass());
        assertNull(AppRun.next());
    }

    @Test
    public void cancelOnLoginGoesBackToTheStartButtons() {
        Activity main = startScreen();
        AppRun.click(main, "btnLogin");
        Activity login = AppRun.next();
        Activity terms = AppRun.next();
        AppRun.click(terms, "cancle_btn");
        shadowOf(login).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(login.isFinishing());
        Activity startUp = AppRun.next();
        assertEquals(MainActivity.class, startUp.getClass());
        assertEquals(View.VISIBLE, startUp.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void cancelOnRegisterClosesRegistration() {
        Activity main = startScreen();
        AppRun.click(main, "btnRegister");
        Activity register = AppRun.next();
        assertEquals(RegisterActivity.class, register.getClass());
        Activity terms = AppRun.next();
        AppRun.click(terms, "cancle_btn");
        assertTrue(terms.isFinishing());
        assertTrue(register.isFinishing());
    }

    private static Activity startScreen() {
        Activity main = AppRun.launch();
        AppRun.settle(2100);
        return main;
    }
}
