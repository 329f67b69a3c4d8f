package com.camera.activity.login;

import static com.camera.AppRun.click;
import static com.camera.AppRun.type;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.mine.SafetyCenterActivity;
import com.camera.activity.mine.SafetyCenterActivityTest;
import com.solrinor.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;
import standin.cloud.CloudServer;

/** A password reset by a code sent to the account's e-mail address, and setting a safety e-mail (type 0). */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeEmailActivityTest {

    /** Forgot password for demo > by e-mail > Get code. */
    static AuthCodeEmailActivity sendCode(ForgetPassActivity f) {
        click(f, "rlEmail");
        AuthCodeEmailActivity e = AppRun.next();
        assertEquals("demo@example.com", RegisterActivityTest.text(e, "edt_mail_input_email"));
        click(e, "btn_send_code");
        return e;
    }

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void theMailedCodeLeadsOn() {
        AuthCodeEmailActivity e = sendCode(ForgetPassActivityTest.find("demo"));
        until(() -> !view(e, "btn_send_code").isEnabled());
        type(e, "edt_code", "000000");
        click(e, "btnNext");
        RegisterActivityTest.toast(e, R.string.mail_code_error);
        type(e, "edt_code", CloudServer.code("demo@example.com"));
        click(e, "btnNext");
        until(() -> AppRun.next() instanceof ResetPassActivity);
    }

    @Test
    public void aSecondCodeWithinAMinuteIsRefusedAsTooOften() {
        ForgetPassActivity f = ForgetPassActivityTest.find("demo");
        AuthCodeEmailActivity e = sendCode(f);
        until(() -> !view(e, "btn_send_code").isEnabled());
        click(e, "imgbtnBack");
        AuthCodeEmailActivity again = sendCode(f);
        RegisterActivityTest.toast(again, R.string.sending_too_often);
        assertTrue(view(again, "btn_send_code").isEnabled());
    }

    @Test
    public void theCodeSentToTheTypedAddressSetsTheSafetyMail() {
        android.app.Activity safety = SafetyCenterActivityTest.safety("newbie", "newbie123")[1];
        click(safety, "rlEmail");
        AuthCodeEmailActivity mail = AppRun.next();
        type(mail, "edt_mail_input_email", "new@example.com");
        click(mail, "btn_send_code");
        until(() -> CloudServer.code("new@example.com") != null);
        assertNull(CloudServer.code("newbie"));

        type(mail, "edt_code", CloudServer.code("new@example.com"));
        click(mail, "btnNext");
        until(mail::isFinishing);
        assertEquals("new@example.com", UserInfoBean.getInstance().getMail());
        SafetyCenterActivity again = AppRun.open(safety.getIntent());
        assertEquals("new@example.com", RegisterActivityTest.text(again, "tv_mail"));
    }
}
