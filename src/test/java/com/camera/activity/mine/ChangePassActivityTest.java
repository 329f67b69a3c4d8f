package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.camera.AppRun;
import com.camera.activity.HomeActivity;
import com.camera.activity.R;
import com.camera.activity.login.LoginActivity;
import com.solrinor.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;

/** Change the password (a wrong old one first), back to the login screen, log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) AppRun.view(a, id)).setText(text);
    }

    @Test
    public void theNewPasswordLogsIn() {
        Activity[] screens = SafetyCenterActivityTest.safety("demo", "demo123");
        Activity home = screens[0];
        Activity safety = screens[1];
        AppRun.click(safety, "rlChangePass");
        ChangePassActivity change = AppRun.next();
        type(change, "edPassword_old", "demo12");
        type(change, "edPassword_new_01", "secret77");
        type(change, "edPassword_new_02", "secret77");
        AppRun.click(change, "btn_initPassword");
        AppRun.until(() -> change.getString(R.string.login_psd_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, "edPassword_old", "demo123");
        AppRun.click(change, "btn_initPassword");
        AppRun.until(change::isFinishing);
        String saved = SpUtil.getShareData("userName_userpass");
        assertTrue(saved, saved.startsWith("solrinor:") && !saved.contains("demo"));
        AppRun.result(change, safety);
        assertTrue(safety.isFinishing());
        AppRun.result(safety, home);
        LoginActivity login = AppRun.next();
        assertTrue(home.isFinishing());

        ShadowToast.reset();
        type(login, "edUserName", "demo");
        type(login, "edPassword", "demo123");
        AppRun.click(login, "btnLogin");
        AppRun.until(() -> login.getString(R.string.login_psd_error).equals(ShadowToast.getTextOfLatestToast()));
        type(login, "edPassword", "secret77");
        AppRun.click(login, "btnLogin");
        AppRun.until(login::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
