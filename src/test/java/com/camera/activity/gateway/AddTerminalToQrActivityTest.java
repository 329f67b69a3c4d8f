package com.camera.activity.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.media.AudioManager;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A terminal added by scanning its QR code from the Gateway tab. */
@RunWith(RobolectricTestRunner.class)
public class AddTerminalToQrActivityTest {

    /**
     * The Gateway tab's scanner, the camera allowed. The phone is on silent, so no beep plays (the
     * host cannot close the beep's file unless its JVM opens java.io to it).
     */
    static Activity scanner(Activity home) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        AppRun.tap(GatewayRun.tabView(home, R.id.imgBtnLeft));
        return AppRun.next();
    }

    @Test
    public void scannedTerminalJoinsTheGatewayAndAForeignCodeDoesNot() {
        Activity home = GatewayRun.gatewayTab();
        Activity scan = scanner(home);
        AppRun.scan(scan, "hello");
        AppRun.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(scan.getString(R.string.add_terminal_qr_error), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        AppRun.scan(scan, "code:003&sn:T0000020");
        AppRun.until(scan::isFinishing);
        GatewayRun.result(home, scan);
        GatewayRun.replied();
        List<String> names = GatewayRun.names(home);
        assertEquals(7, names.size());
        assertEquals(scan.getString(com.solrinor.camera.sdk.R.string.terminal_hwrt), names.get(6));
        GatewayRun.reload(home);
        assertEquals(names, GatewayRun.names(home));
    }
}
