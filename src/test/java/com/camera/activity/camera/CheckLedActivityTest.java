package com.camera.activity.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Standins;

/** The LED step (nothing starts it): opened by Intent, it goes on by the device type. */
@RunWith(RobolectricTestRunner.class)
public class CheckLedActivityTest {

    private static Activity led(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CheckLedActivity.class);
        i.putExtra("type", type).putExtra("name", "home_wifi").putExtra("pass", "secret123");
        return AppRun.open(i);
    }

    @Test
    public void aCameraGoesToTheWifiScreenAndY1ToTheTimeZone() {
        Standins.reset();
        AppRun.home();
        AppRun.click(led("i2"), "okBtn");
        Activity input = AppRun.next();
        assertEquals(InputWifiInfoActivity.class, input.getClass());
        assertEquals("i2", input.getIntent().getStringExtra("type"));
        AppRun.click(led("y1"), "okBtn");
        Activity zone = AppRun.next();
        assertEquals(TimeZoneActivity.class, zone.getClass());
        assertEquals("home_wifi", zone.getIntent().getStringExtra("name"));
    }
}
