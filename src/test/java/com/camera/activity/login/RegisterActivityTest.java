package com.camera.activity.login;

import static com.camera.AppRun.click;
import static com.camera.AppRun.type;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.HomeActivity;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Standins;
import standin.cloud.CloudServer;

/** Registering by e-mail or phone, the name check and the code, and the rules of the form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Launcher > Register, the privacy terms agreed. */
    static RegisterActivity open() {
        Activity main = AppRun.launch();
        AppRun.settle(2100);
        click(main, "btnRegister");
        RegisterActivity register = AppRun.next();
        click(AppRun.next(), "ok_btn");
        return register;
    }

    /** Waits for a toast with the text of a string resource. */
    static void toast(Activity a, int id) {
        until(() -> a.getString(id).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Fills the form with the code the stand-in sent to an address, and taps Register. */
    private static void fill(RegisterActivity r, String code, String pass1, String pass2) {
        type(r, "edt_code", code);
        type(r, "edPassword_01", pass1);
        type(r, "edPassword_02", pass2);
        click(r, "privacy_ck");
        click(r, "btnRegister");
    }

    private static void sendCode(RegisterActivity r, String user, String to) {
        type(r, "edUserName", user);
        click(r, "btn_send_code");
        until(() -> CloudServer.code(to) != null && !view(r, "btn_send_code").isEnabled());
    }

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void registersByEmailThenLogsIn() {
        RegisterActivity r = open();
        sendCode(r, "new@example.com", "new@example.com");
        fill(r, CloudServer.code("new@example.com"), "secret1", "secret1");
        until(r::isFinishing);
        assertEquals(r.getString(R.string.register_register_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, AppRun.login("new@example.com", "secret1").getClass());
    }

    @Test
    public void registersByPhoneThenLogsIn() {
        RegisterActivity r = open();
        click(r, "tv_register_mode");
        sendCode(r, "13812345678", "008613812345678");
        fill(r, CloudServer.code("008613812345678"), "secret1", "secret1");
        until(r::isFinishing);
        assertEquals(HomeActivity.class, AppRun.login("13812345678", "secret1").getClass());
    }

    @Test
    public void aTakenAddressOrAWrongCodeIsRefused() {
        RegisterActivity r = open();
        type(r, "edUserName", "demo@example.com");
        fill(r, "123456", "secret1", "secret1");
        toast(r, R.string.register_name_already_use);
        sendCode(r, "other@example.com", "other@example.com");
        type(r, "edt_code", "000000");
        click(r, "btnRegister");
        toast(r, R.string.mail_code_error);
        assertFalse(r.isFinishing());
    }

    @Test
    public void theNameIsCheckedWhenTheFieldLosesFocus() {
        RegisterActivity r = open();
        type(r, "edUserName", "demo@example.com");
        type(r, "edPassword_01", "a");
        until(() -> r.getString(R.string.register_name_already_use).equals(text(r, "tv_name_tip")));
        type(r, "edUserName", "free@example.com");
        type(r, "edPassword_01", "b");
        until(() -> view(r, "tv_name_tip").getVisibility() == View.GONE);
        type(r, "edUserName", "not-a-mail");
        type(r, "edPassword_01", "c");
        assertEquals(r.getString(R.string.email_format_error), text(r, "tv_name_tip"));
    }

    @Test
    public void theCodeButtonCountsDownAMinute() {
        RegisterActivity r = open();
        sendCode(r, "new@example.com", "new@example.com");
        assertTrue(CloudServer.code("new@example.com").matches("\\d{6}"));
        assertTrue(text(r, "btn_send_code").matches("[56]\\d s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(r, "btn_send_code").matches("[23]\\d s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(view(r, "btn_send_code").isEnabled());
        assertEquals(r.getString(R.string.mail_send_code), text(r, "btn_send_code"));
    }

    @Test
    public void theModeSwitchClearsTheFormAndStopsTheCountdown() {
        RegisterActivity r = open();
        assertEquals(r.getString(R.string.rigister_email), text(r, "tvTitle"));
        assertEquals(View.GONE, view(r, "code_ll").getVisibility());
        sendCode(r, "new@example.com", "new@example.com");
        click(r, "tv_register_mode");
        assertEquals(r.getString(R.string.rigister_phone), text(r, "tvTitle"));
        assertEquals(View.VISIBLE, view(r, "code_ll").getVisibility());
        assertEquals("", text(r, "edUserName"));
        assertTrue(view(r, "btn_send_code").isEnabled());
        assertEquals(r.getString(R.string.rigister_email_mode), text(r, "tv_register_mode"));
        click(r, "tv_register_mode");
        assertEquals(r.getString(R.string.rigister_email), text(r, "tvTitle"));
        assertEquals(View.GONE, view(r, "code_ll").getVisibility());
    }

    @Test
    public void aPhoneNumberMustBeValidForTheCallingCode() {
        RegisterActivity r = open();
        click(r, "tv_register_mode");
        type(r, "edUserName", "3012345678");
        click(r, "btn_send_code");
        assertEquals(r.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(r.getString(R.string.phone_format_error), text(r, "tv_name_tip"));
        AppRun.settle(500);
        assertNull(CloudServer.code("00863012345678"));
        assertTrue(view(r, "btn_send_code").isEnabled());
    }

    @Test
    public void mismatchedPasswordsAreNotSent() {
        RegisterActivity r = open();
        sendCode(r, "new@example.com", "new@example.com");
        fill(r, CloudServer.code("new@example.com"), "secret1", "secret2");
        assertEquals(r.getString(R.string.edit_account_pass_not_same), ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        assertFalse(r.isFinishing());
        type(r, "edPassword_02", "secret1");
        click(r, "btnRegister");
        until(r::isFinishing); // nothing was registered before: no REPEAT
        assertEquals(r.getString(R.string.register_register_succeed), ShadowToast.getTextOfLatestToast());
    }
}
