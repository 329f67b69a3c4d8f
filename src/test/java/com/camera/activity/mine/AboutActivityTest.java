package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Standins;

/** Mine > About: the version and the rows this build shows, each with its target. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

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
        AppRun.click(home, "rlAbout");
        AboutActivity about = AppRun.next();
        assertEquals("V1.0.0", ((android.widget.TextView) about.findViewById(R.id.versionTv)).getText().toString());
        for (int id : new int[]{R.id.rlWeb, R.id.rlWechat, R.id.rlWeibo, R.id.rlCall, R.id.rl_email}) {
            assertEquals(View.VISIBLE, about.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.server_LL, R.id.tv_copyright, R.id.rl_backup_1, R.id.rl_backup_2}) {
            assertEquals(View.GONE, about.findViewById(id).getVisibility());
        }

        AppRun.click(about, "rlWeb");
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/page/home.html", web.getStringExtra("url"));
        AppRun.click(about, "rlWeibo");
        assertEquals("http://127.0.0.1:8090/page/weibo.html", started().getStringExtra("url"));

        AppRun.click(about, "rlCall");
        AppRun.click(about, "tvConfirm");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1-555-0100", dial.getDataString());

        AppRun.click(about, "rl_email");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }
}
