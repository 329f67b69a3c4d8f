package com.camera.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** The "why not heard" tip that the channel builds' QR screen opens (no extras): reset goes to the reset step. */
@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    @Test
    public void resetGoesToTheResetStep() {
        Standins.reset();
        Activity home = AppRun.home();
        Activity tip = AppRun.open(new Intent(home, TipActivity.class));
        AppRun.click(tip, "reset_btn");
        Activity again = AppRun.next();
        assertEquals(ReadyCameraActivity.class, again.getClass());
        assertEquals(1, again.getIntent().getIntExtra("type", 0));
        assertTrue(tip.isFinishing());
    }
}
