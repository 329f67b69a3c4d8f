package com.solrinor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.camera.AppRun;
import com.solrinor.camera.ControlActivity;
import com.solrinor.camera.ControlActivityTest;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;
import standin.device.DeviceServer;

/** The link path ControlUDPSocket.openAudio takes by the cloud's dowhat, and its fallbacks and errors. */
@RunWith(RobolectricTestRunner.class)
public class ControlUDPSocketTest {
    private static final String LIVING = "I2A0000001";

    @Before
    public void seed() {
        Standins.reset();
    }

    @After
    public void relayAgain() {
        new com.solrinor.camera.ControlActivityTest().leave();
        System.setProperty("device.dowhat", "5");
        System.clearProperty("device.inner.port");
    }

    @Test
    public void lanPathConnectsToTheDeviceInside() {
        System.setProperty("device.dowhat", "2");
        ControlActivityTest.playing(ControlActivityTest.live(0));
        assertEquals("2", DeviceServer.device(LIVING).linkType);
    }

    @Test
    public void anUnreachableLanAddressFallsBackToTheRelay() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("device.dowhat", "2");
        System.setProperty("device.inner.port", "" + closed);
        ControlActivityTest.playing(ControlActivityTest.live(0));
        assertEquals("5", DeviceServer.device(LIVING).linkType);
    }

    @Test
    public void anUnavailableDeviceShowsOffline() {
        System.setProperty("device.dowhat", "1");
        ControlActivity c = ControlActivityTest.live(0);
        TextView progress = (TextView) AppRun.view(c, "proTv");
        AppRun.until(() -> c.getString(com.solrinor.camera.sdk.R.string.camera_offline).contentEquals(progress.getText()));
        AppRun.settle(1000);
        assertNull(DeviceServer.device(LIVING).linkType);
    }

    @Test
    public void aLostLinkEndsTheRecording() {
        ControlActivity c = ControlActivityTest.live(0);
        ControlActivityTest.playing(c);
        AppRun.click(c, "recordView_rt_img_V");
        AppRun.until(() -> c.videoWallBean_temp.isRecordingVideo);
        AppRun.settle(1500);
        DeviceServer.reset();
        AppRun.until(() -> !c.videoWallBean_temp.isRecordingVideo);
    }
}
