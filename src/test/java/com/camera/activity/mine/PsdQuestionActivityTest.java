package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/**
 * Set, check and change the security questions. The safety centre shows its row only in the
 * EASYMATE channel, not this build's, so the screen is opened with the Intent that the row builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PsdQuestionActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static void answer(Activity a, String first, String second) {
        ((EditText) a.findViewById(R.id.answer_1_edt)).setText(first);
        ((EditText) a.findViewById(R.id.answer_2_edt)).setText(second);
        AppRun.click(a, "btnQuestSubmit");
    }

    /** Picks the given rows (0-5) of the two question lists. */
    private static void pick(Activity a, String row1, String row2) {
        AppRun.click(a, "question_1_LL");
        AppRun.click(a, row1);
        AppRun.click(a, "question_2_LL");
        AppRun.click(a, row2);
    }

    private static String button(Activity a) {
        return ((Button) a.findViewById(R.id.btnQuestSubmit)).getText().toString();
    }

    @Test
    public void setThenCheckThenChangeTheQuestions() {
        Activity safety = SafetyCenterActivityTest.safety("newbie", "newbie123")[1];
        Intent intent = new Intent(safety, PsdQuestionActivity.class);
        PsdQuestionActivity set = AppRun.open(intent);
        assertEquals(set.getString(R.string.psd_question_commit_question), button(set));
        pick(set, "question_03_tv", "question_05_tv");
        answer(set, "red", "paris");
        AppRun.click(set, "tvConfirm");
        AppRun.until(set::isFinishing);

        PsdQuestionActivity check = AppRun.open(intent);
        assertEquals(check.getString(R.string.psd_question_1_3), ((TextView) check.findViewById(R.id.question_1_tv)).getText().toString());
        assertEquals(check.getString(R.string.psd_question_2_5), ((TextView) check.findViewById(R.id.question_2_tv)).getText().toString());
        AppRun.click(check, "cb_reset");
        answer(check, "red", "rome");
        TextView tip = check.findViewById(R.id.tip_tv);
        AppRun.until(() -> check.getString(R.string.psd_question_answer_error).equals(tip.getText().toString()));
        answer(check, "red", "paris");
        AppRun.until(() -> check.getString(R.string.psd_question_title_1).equals(button(check)));

        pick(check, "question_01_tv", "question_02_tv");
        answer(check, "blue", "oslo");
        AppRun.click(check, "tvConfirm");
        AppRun.until(check::isFinishing);

        PsdQuestionActivity again = AppRun.open(intent);
        assertEquals(again.getString(R.string.psd_question_1_1), ((TextView) again.findViewById(R.id.question_1_tv)).getText().toString());
        AppRun.click(again, "cb_reset");
        answer(again, "blue", "oslo");
        AppRun.until(() -> again.getString(R.string.psd_question_title_1).equals(button(again)));
    }
}
