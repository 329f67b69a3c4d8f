package com.camera.activity.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A terminal added by typing its code and serial number, from the scanner's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddTerminalActivityTest {

    @Test
    public void typedTerminalJoinsTheGatewayAndNeedsItsCode() {
        Activity home = GatewayRun.gatewayTab();
        Activity scan = AddTerminalToQrActivityTest.scanner(home);
        AppRun.click(scan, "imgbtnRight");
        Activity add = AppRun.next();
        ((EditText) add.findViewById(R.id.edt_sn)).setText("T0000021");
        AppRun.click(add, "btn_add");
        assertEquals(add.getString(R.string.add_terminal_sn_code_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.edt_code)).setText("007");
        AppRun.click(add, "btn_add");
        AppRun.until(add::isFinishing);
        GatewayRun.result(scan, add);
        GatewayRun.result(home, scan);
        GatewayRun.replied();
        List<String> names = GatewayRun.names(home);
        assertEquals(add.getString(com.solrinor.camera.sdk.R.string.terminal_ml), names.get(names.size() - 1));
        GatewayRun.reload(home);
        assertEquals(names, GatewayRun.names(home));
    }
}
