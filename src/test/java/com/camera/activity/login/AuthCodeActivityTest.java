package com.camera.activity.login;

import static com.camera.AppRun.click;
import static com.camera.AppRun.type;
import static com.camera.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Standins;

/** A password reset by security question. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeActivityTest {

    private static Intent started() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void theRightAnswerToEitherQuestionLeadsOn() {
        ForgetPassActivity f = ForgetPassActivityTest.find("demo");
        click(f, "rlQuestion");
        AuthCodeActivity a = AppRun.next();
        assertEquals(a.getString(R.string.psd_question_1_1), RegisterActivityTest.text(a, "tvQuestion"));
        type(a, "edUserName", "london");
        click(a, "btnResetPass");
        RegisterActivityTest.toast(a, R.string.psd_question_answer_error);
        click(a, "rlMoreQuestion");
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewResult);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(a.getString(R.string.psd_question_2_3), RegisterActivityTest.text(a, "tvQuestion"));
        click(a, "btnResetPass");
        Intent next = started();
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("resetPass", false));
    }

    @Test
    public void theAnswerIsSentAgainAfterAFreshKeyExchange() {
        ForgetPassActivity f = ForgetPassActivityTest.find("demo");
        click(f, "rlQuestion");
        Intent question = started();
        AppRun.launch(); // the app started again: the launcher drops the session key
        AuthCodeActivity a = AppRun.open(question);
        type(a, "edUserName", "blue");
        click(a, "btnResetPass");
        assertEquals(ResetPassActivity.class.getName(), started().getComponent().getClassName());
    }
}
