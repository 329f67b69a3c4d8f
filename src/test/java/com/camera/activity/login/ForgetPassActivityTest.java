package com.camera.activity.login;

import static com.camera.AppRun.click;
import static com.camera.AppRun.type;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** Forgot password finds the account and offers the ways it has to reset. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    /** Launcher > Log in (terms agreed) > Forgot password. */
    static ForgetPassActivity open() {
        Activity main = AppRun.launch();
        AppRun.settle(2100);
        click(main, "btnLogin");
        Activity login = AppRun.next();
        Activity terms = AppRun.next();
        if (terms != null) click(terms, "ok_btn");
        click(login, "tvForgotPsd");
        return AppRun.next();
    }

    /** Forgot password for an account that has several ways: the choice shows. */
    static ForgetPassActivity find(String name) {
        ForgetPassActivity f = open();
        type(f, "edUserName", name);
        click(f, "btnResetPass");
        until(() -> view(f, "ll_mode").getVisibility() == View.VISIBLE);
        return f;
    }

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void findsTheAccountAndOffersItsWays() {
        ForgetPassActivity f = open();
        type(f, "edUserName", "nobody");
        click(f, "btnResetPass");
        RegisterActivityTest.toast(f, R.string.forgot_pass_name_none);
        assertEquals(View.VISIBLE, view(f, "rl_uid").getVisibility());
        type(f, "edUserName", "demo@example.com");
        click(f, "btnResetPass");
        until(() -> view(f, "ll_mode").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(f, "rl_uid").getVisibility());
        assertEquals(View.VISIBLE, view(f, "rlQuestion").getVisibility());
        assertEquals(View.VISIBLE, view(f, "rlEmail").getVisibility());
        assertEquals(View.GONE, view(f, "rlPhone").getVisibility());
    }
}
