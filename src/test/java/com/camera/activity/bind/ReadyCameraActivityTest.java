package com.camera.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.camera.InputWifiInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/**
 * Only the channel builds' add button starts this screen (with no extras); opened so, this
 * build shows no wizard and Next goes on to the Wi-Fi screen for a camera (i2).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadyCameraActivityTest {

    @Test
    public void nextGoesToTheWifiScreen() {
        Standins.reset();
        Activity home = AppRun.home();
        Activity ready = AppRun.open(new Intent(home, ReadyCameraActivity.class));
        assertEquals(ready.getString(R.string.ready_camera), ((TextView) AppRun.view(ready, "tvTitle")).getText().toString());
        assertTrue(AppRun.view(ready, "next_btn").isClickable());
        AppRun.click(ready, "next_btn");
        Activity input = AppRun.next();
        assertEquals(InputWifiInfoActivity.class, input.getClass());
        assertEquals("i2", input.getIntent().getStringExtra("type"));
    }
}
