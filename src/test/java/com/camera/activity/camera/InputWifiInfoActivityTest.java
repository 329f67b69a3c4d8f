package com.camera.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;

/** The Wi-Fi screen's rules (password, open network, 5 GHz) and the network list. */
@RunWith(RobolectricTestRunner.class)
public class InputWifiInfoActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static Activity wifiScreen(String... networks) {
        Activity connect = AddRun.add("demo", "demo123", "rb_02", "imgBtnLeft");
        AppRun.wifi(networks);
        AppRun.click(connect, "connectBtn");
        return AppRun.next();
    }

    @Test
    public void nextNeedsAPasswordUnlessTheNetworkIsOpen() {
        Activity input = wifiScreen("home_wifi@2412");
        assertEquals("home_wifi", ((TextView) AppRun.view(input, "edtNetName")).getText().toString());
        assertFalse(AppRun.view(input, "btnNext").isEnabled());
        AppRun.type(input, "edtNetPass", "secret123");
        assertTrue(AppRun.view(input, "btnNext").isEnabled());
        AppRun.type(input, "edtNetPass", " ");
        assertFalse(AppRun.view(input, "btnNext").isEnabled());
        AppRun.click(input, "ckPublicWIFI");
        assertTrue(AppRun.view(input, "btnNext").isEnabled());
    }

    @Test
    public void aFiveGigahertzNetworkIsNotFilledInNorPicked() {
        Activity input = wifiScreen("fast_wifi@5180", "home_wifi@2412");
        assertEquals("", ((TextView) AppRun.view(input, "edtNetName")).getText().toString());
        AppRun.click(input, "selectWIFI_button");
        Activity list = AppRun.next();
        android.widget.ListView rows = (android.widget.ListView) AppRun.view(list, "wifiResult");
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        assertEquals(list.getString(R.string.add_device_wifi_manager_not_support), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        rows.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(input).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("home_wifi", ((TextView) AppRun.view(input, "edtNetName")).getText().toString());
    }
}
