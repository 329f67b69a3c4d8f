package com.camera.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.camera.InputWifiInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/**
 * The failure screen that the channel builds' success screen opens (with an empty bundle):
 * try again goes to the Wi-Fi screen; its tip screen's first link sends result 2 back through it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaiedActivityTest {

    @Test
    public void againOpensTheWifiScreenAndTheTipsResultIsPassedBack() {
        Standins.reset();
        Activity home = AppRun.home();
        Activity failed = AppRun.open(new Intent(home, FaiedActivity.class).putExtras(new android.os.Bundle()));
        AppRun.click(failed, "again_btn");
        Activity input = AppRun.next();
        assertEquals(InputWifiInfoActivity.class, input.getClass());
        assertEquals("i2", input.getIntent().getStringExtra("type"));
        AppRun.click(failed, "check_more_btn");
        Activity tip = AppRun.next();
        assertEquals(TipActivity.class, tip.getClass());
        assertEquals(1, tip.getIntent().getIntExtra("type", 0));
        TextView links = (TextView) AppRun.view(tip, "tip2_tv");
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        assertTrue(tip.isFinishing());
        AppRun.result(tip, failed);
        assertTrue(failed.isFinishing());
        assertEquals(2, shadowOf(failed).getResultCode());
    }
}
