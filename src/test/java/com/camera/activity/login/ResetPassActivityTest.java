package com.camera.activity.login;

import static com.camera.AppRun.click;
import static com.camera.AppRun.type;
import static com.camera.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.camera.AppRun;
import com.camera.activity.HomeActivity;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;

/** The new password is set, the reset screens close, and the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPassActivityTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void theNewPasswordLogsIn() {
        ForgetPassActivity f = ForgetPassActivityTest.find("demo");
        click(f, "rlQuestion");
        AuthCodeActivity a = AppRun.next();
        type(a, "edUserName", "blue");
        click(a, "btnResetPass");
        ResetPassActivity[] r = new ResetPassActivity[1];
        until(() -> (r[0] = AppRun.next()) != null);
        assertEquals(r[0].getString(R.string.reset_pass_tip, "demo"), RegisterActivityTest.text(r[0], "tv_register_tip"));
        type(r[0], "edPassword", "newpass1");
        type(r[0], "edPassword_02", "newpass2");
        click(r[0], "btnRegister");
        assertEquals(r[0].getString(R.string.edit_account_pass_not_same), ShadowToast.getTextOfLatestToast());
        type(r[0], "edPassword_02", "newpass1");
        click(r[0], "btnRegister");
        RegisterActivityTest.toast(r[0], R.string.set_succeed);
        until(r[0]::isFinishing);
        AppRun.result(r[0], a);
        assertTrue(a.isFinishing());
        AppRun.result(a, f);
        assertTrue(f.isFinishing());
        assertEquals(HomeActivity.class, AppRun.login("demo", "newpass1").getClass());
    }
}
