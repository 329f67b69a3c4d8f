package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.camera.AppRun;
import com.camera.activity.MainActivity;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;

/** Deactivate the account from the safety centre (and a wrong password first). */
@RunWith(RobolectricTestRunner.class)
public class SafetyCenterActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    /** Launcher > Log in > Mine > Safety centre; [0] home, [1] the safety centre. */
    public static Activity[] safety(String user, String password) {
        Activity home = AppRun.login(user, password);
        AppRun.click(home, "rb_05");
        AppRun.click(home, "rlSafety");
        return new Activity[]{home, AppRun.next()};
    }

    private static void deactivate(Activity safety, String password) {
        AppRun.click(safety, "rlDisableAccounts");
        AppRun.click(safety, "tvConfirm");
        ((EditText) AppRun.view(safety, "name_edt")).setText(password);
        AppRun.click(safety, "ok_btn");
    }

    @Test
    public void aWrongPasswordKeepsTheAccountTheRightOneDeactivatesIt() {
        Activity[] screens = safety("demo", "demo123");
        Activity home = screens[0];
        Activity safety = screens[1];
        assertEquals(View.VISIBLE, safety.findViewById(R.id.rlDisableAccounts).getVisibility());
        assertEquals(View.GONE, safety.findViewById(R.id.rlQuestion).getVisibility());

        deactivate(safety, "demo12");
        assertEquals(safety.getString(R.string.login_psd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(safety.isFinishing());

        deactivate(safety, "demo123");
        AppRun.until(safety::isFinishing);
        AppRun.result(safety, home);
        Activity main = AppRun.next();
        assertEquals(MainActivity.class, main.getClass());

        AppRun.settle(2100);
        AppRun.click(main, "btnLogin");
        Activity login = AppRun.next();
        ((EditText) login.findViewById(R.id.edUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.edPassword)).setText("demo123");
        AppRun.consent(login);
        AppRun.click(login, "btnLogin");
        AppRun.until(() -> login.getString(R.string.login_no_user).equals(ShadowToast.getTextOfLatestToast()));
    }
}
