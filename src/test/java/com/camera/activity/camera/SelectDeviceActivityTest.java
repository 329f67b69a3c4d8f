package com.camera.activity.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

/** Only the easymate build's connect screen opens it (with no extras); the picked type goes on to the Wi-Fi screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectDeviceActivityTest {

    @Test
    public void thePickedTypeGoesToTheWifiScreen() {
        Standins.reset();
        Activity home = AppRun.home();
        Activity select = AppRun.open(new Intent(home, SelectDeviceActivity.class));
        AdapterView<?> grid = (AdapterView<?>) AppRun.view(select, "device_listview_grid");
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Activity input = AppRun.next();
        assertEquals(InputWifiInfoActivity.class, input.getClass());
        assertEquals("q1", input.getIntent().getStringExtra("type"));
    }
}
