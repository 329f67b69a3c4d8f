package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.open;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.login.LoginActivity;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting, changing and clearing the lock, and its rules: 4 cells at least, 5 pattern tries, then 3 password tries. */
@RunWith(RobolectricTestRunner.class)
public class LockSetupActivityTest {
    private static final String PATTERN = "0125", WRONG = "0124";

    private static void draw(Activity l, String cells) {
        AppRun.draw(AppRun.view(l, "lock_pattern"), cells);
    }

    /** From "no lock", the pattern drawn twice; the settings screen gets the camera back. */
    private static void setPattern(CameraSettingsActivity s) {
        LockSetupActivity l = open(s, "rlLock");
        AppRun.click(l, "btnCPSW");
        AppRun.settle(500);
        draw(l, PATTERN);
        draw(l, PATTERN);
        AppRun.click(l, "right_btn");
        AppRun.until(l::isFinishing);
        AppRun.result(l, s);
    }

    private static LockSetupActivity lockedOut(CameraSettingsActivity s) {
        LockSetupActivity l = open(s, "rlLock");
        for (int tries = 4; tries > 0; tries--) {
            draw(l, WRONG);
            assertEquals(l.getString(R.string.lock_try_again_count, tries), text(l, "tvLockTip"));
        }
        assertEquals(View.GONE, AppRun.view(l, "login_div").getVisibility());
        draw(l, WRONG);
        assertEquals(View.VISIBLE, AppRun.view(l, "login_div").getVisibility());
        l.onBackPressed();
        assertFalse("locked out, back stays", l.isFinishing());
        return l;
    }

    private static void password(LockSetupActivity l, String text) {
        EditText e = (EditText) AppRun.view(l, "userLogin_password_edit");
        e.requestFocus();
        shadowOf(l).setCurrentFocus(e);
        e.setText(text);
        AppRun.click(l, "btn_login");
    }

    @Test
    public void aPatternOfFourCellsDrawnTwiceIsKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        assertEquals("None", text(s, "tv_lock"));
        LockSetupActivity l = open(s, "rlLock");
        AppRun.click(l, "btnCPSW");
        AppRun.settle(500);
        draw(l, "012");
        assertEquals(l.getString(R.string.lockpattern_recording_incorrect_too_short), text(l, "tvLockTip"));
        draw(l, PATTERN);
        draw(l, "0148");
        assertEquals(l.getString(R.string.lock_scale_not_same), text(l, "tvLockTip"));
        l.finish();
        setPattern(s);
        assertEquals("On", text(s, "tv_lock"));
        l = open(reenter(s, LIVING_ROOM), "rlLock");
        assertEquals(View.VISIBLE, AppRun.view(l, "lock_pattern").getVisibility());
        assertEquals(l.getString(R.string.lock_draw_to_unlock), text(l, "tvLockTip"));
    }

    @Test
    public void theRightPatternOpensTheSwitchAndOffIsKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        setPattern(s);
        LockSetupActivity l = open(s, "rlLock");
        draw(l, WRONG);
        draw(l, PATTERN);
        CheckBox on = (CheckBox) AppRun.view(l, "cb_lock");
        assertTrue(on.isChecked());
        AppRun.click(l, "cb_lock");
        reply();
        SettingsRun.back(l, s);
        assertEquals("Off", text(reenter(s, LIVING_ROOM), "tv_lock"));
    }

    @Test
    public void fiveWrongPatternsAskThePasswordThreeWrongLogOutTheRightOneClears() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        setPattern(s);
        LockSetupActivity l = lockedOut(s);
        Dec_Enc d = new Dec_Enc(); // saved: one account whose name does not decode, and guest's
        String guest = d.Encode("guest", d.key) + "#" + d.Encode("guest123", d.key) + "#true";
        SpUtil.putShareData("userName_userpass", "solrinor:x#x#true," + guest);
        for (int i = 0; i < 3; i++) {
            password(l, "wrong" + i);
        }
        Activity login = AppRun.next();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(l.isFinishing());
        assertTrue(SpUtil.getShareData("userName_userpass").contains(guest));
        SettingsRun.login(login);
        s = SettingsRun.settings(LIVING_ROOM);
        LockSetupActivity again = open(s, "rlLock");
        draw(again, WRONG);
        assertEquals(View.VISIBLE, AppRun.view(again, "login_div").getVisibility());
        password(again, "demo123");
        AppRun.until(() -> AppRun.view(again, "btnCPSW") != null && AppRun.view(again, "btnCPSW").isShown());
        assertEquals(again.getString(R.string.lock_cleared), SettingsRun.toast());
        SettingsRun.back(again, s);
        assertEquals("None", text(s, "tv_lock"));
        assertEquals("None", text(reenter(s, LIVING_ROOM), "tv_lock"));
    }
}
