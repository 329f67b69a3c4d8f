package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Standins;

/**
 * Help and feedback. Mine shows its row only in four channels, none of them this build's, so
 * the screen is opened with the Intent that Mine's row builds.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsTarget() {
        Activity home = AlbumActivityTest.mine();
        assertEquals(View.GONE, home.findViewById(R.id.rlHelp).getVisibility());
        HelpActivity help = AppRun.open(new Intent(home, HelpActivity.class));

        AppRun.click(help, "rlIssues");
        assertEquals("http://127.0.0.1:8090/page/issues.html", started().getStringExtra("url"));
        AppRun.click(help, "rlWeb");
        assertEquals("http://127.0.0.1:8090/page/home.html", started().getStringExtra("url"));
        AppRun.click(help, "rlVideo");
        assertEquals(VideoActivity.class.getName(), started().getComponent().getClassName());
        AppRun.click(help, "rlCall");
        assertEquals("tel:+1-555-0100", started().getDataString());

        AppRun.click(help, "rlMail");
        AppRun.click(help, "tvConfirm");
        ClipboardManager clip = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@example.com", clip.getText().toString());
        AppRun.click(help, "rlServer");
        assertEquals(null, started());
    }
}
