package com.camera.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;
import standin.cloud.MineEndpoints;

/** Claim an SD card with a store order (nothing starts the screen; opened by its Intent). */
@RunWith(RobolectricTestRunner.class)
public class SDCardOrderActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static SDCardOrderActivity submit(SDCardOrderActivity screen, String mail, String order) {
        ((EditText) screen.findViewById(R.id.name_edt)).setText("Ann Demo");
        ((EditText) screen.findViewById(R.id.mail_edt)).setText(mail);
        ((EditText) screen.findViewById(R.id.order_id_edt)).setText(order);
        AppRun.click(screen, "submit_btn");
        return screen;
    }

    @Test
    public void onlyAStoreOrderIsClaimedAndOnce() {
        AppRun.home();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SDCardOrderActivity.class);
        SDCardOrderActivity screen = AppRun.open(intent);

        submit(screen, "ann@example", "111-2223334-4445556");
        assertEquals(screen.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
        submit(screen, "ann@example.com", "111-2223334-4445556");
        AppRun.until(() -> screen.getString(R.string.wrong_order).equals(ShadowToast.getTextOfLatestToast()));

        MineEndpoints.orders.add("111-2223334-4445556"); // the store's order of a card bought
        submit(screen, "ann@example.com", "111-2223334-4445556");
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(screen.isFinishing());
        AppRun.tap(ok.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());

        ShadowToast.reset();
        SDCardOrderActivity again = submit(AppRun.open(intent), "ann@example.com", "111-2223334-4445556");
        AppRun.until(() -> again.getString(R.string.wrong_order).equals(ShadowToast.getTextOfLatestToast()));
    }
}
