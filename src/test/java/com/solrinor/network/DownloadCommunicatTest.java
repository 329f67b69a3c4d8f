package com.solrinor.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.camera.AppRun;
import com.solrinor.bean.ServerInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.ConfigInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm-clip download over TCP (DownloadVideoSocket, DownloadCommunicat): its chunks, what reaches the row, its faults. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCommunicatTest {
    private final List<Message> messages = new ArrayList<>();
    private DownloadVideoSocket socket;
    private ServerSocket device;

    @After
    public void close() throws Exception {
        socket.closeSocket();
        device.close();
    }

    /** A device at the relay's address that answers the request with these packets, then closes or keeps the link. */
    private void download(boolean keepOpen, byte[]... packets) throws Exception {
        device = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = device.accept()) {
                OutputStream out = s.getOutputStream();
                for (byte[] p : packets) out.write(p);
                out.flush();
                while (keepOpen && s.getInputStream().read() >= 0) {
                    // until the app closes the link
                }
            } catch (Exception ignored) {
            }
        }).start();
        UserInfoBean.getInstance().setPlayBackDate("20240502091020");
        ServerInfoBean bean = new ServerInfoBean();
        bean.setDowhat(5);
        bean.setTranIP("127.0.0.1");
        bean.setTranPortTcp(device.getLocalPort());
        socket = new DownloadVideoSocket(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, 3, RuntimeEnvironment.getApplication());
        socket.openAudio(bean, true);
    }

    private static byte[] lengthOf(String sid, int length) {
        Map<String, String> m = new HashMap<>();
        m.put("type", "down-alarmvideo");
        m.put("sid", sid);
        m.put("file-length", "" + length);
        return CommunicatParser.packag(m);
    }

    private static byte[] chunk(int index, int declared, int flag, byte[] body) {
        byte[] p = new byte[8 + body.length];
        p[0] = 110;
        p[1] = (byte) declared;
        p[2] = (byte) (declared >> 8);
        p[3] = (byte) index;
        p[7] = (byte) flag;
        System.arraycopy(body, 0, p, 8, body.length);
        return p;
    }

    private static byte[] part(int from, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[i] = (byte) (from + i);
        return b;
    }

    private static File file(String name) {
        return new File(new File(ConfigInfo.ScreenShotPath, UserInfoBean.getInstance().getUserID()), name);
    }

    private List<Integer> whats(int what) {
        List<Integer> found = new ArrayList<>();
        for (Message m : messages) if (m.what == what) found.add(m.arg1);
        return found;
    }

    @Test
    public void chunksMakeTheFileProgressAndTheEndReachTheRowBadLengthsAreSkipped() throws Exception {
        download(true, lengthOf("CAM1", 3000), chunk(0, 0, 0, new byte[0]), chunk(0, 2000, 0, new byte[0]),
                chunk(0, 1400, 0, part(0, 1400)), chunk(1, 1400, 0, part(1400, 1400)), chunk(2, 200, 1, part(2800, 200)));
        AppRun.until(() -> !whats(66).isEmpty());
        Message end = messages.get(messages.size() - 1);
        assertEquals(66, end.what);
        assertEquals(3, end.arg2);
        assertEquals("CAM120240502091020", end.obj);
        assertEquals(List.of(46, 93, 100), whats(65)); // percent of the announced length
        for (Message m : messages) if (m.what == 65) assertEquals(3, m.arg2);
        assertArrayEquals(part(0, 3000), Files.readAllBytes(file("CAM120240502091020.mp4").toPath()));
        assertFalse(file("CAM120240502091020.temp").exists());
    }

    @Test
    public void aLinkLostMidFileEndsNothingAndANameOutsideTheFolderWritesNothing() throws Exception {
        download(false, lengthOf("CAM2", 3000), chunk(0, 1400, 0, part(0, 1400)));
        AppRun.until(() -> file("CAM220240502091020.temp").length() == 1400);
        AppRun.settle(500);
        assertTrue(whats(66).isEmpty());
        assertFalse(file("CAM220240502091020.mp4").exists());
        assertEquals(3, (int) whats(com.solrinor.camera.sdk.R.id.link_timeout).get(0)); // the row
        socket.closeSocket();
        device.close();

        messages.clear();
        download(true, lengthOf("../CAM3", 10), chunk(0, 10, 1, part(0, 10)));
        AppRun.until(() -> !whats(com.solrinor.camera.sdk.R.id.link_timeout).isEmpty());
        assertTrue(whats(66).isEmpty());
        assertFalse(new File(file("x").getParentFile().getParentFile(), "CAM320240502091020.temp").exists());
        assertFalse(new File(file("x").getParentFile().getParentFile(), "CAM320240502091020.mp4").exists());
        File[] inside = file("x").getParentFile().listFiles((d, n) -> n.startsWith("CAM3"));
        assertTrue(inside == null || inside.length == 0);
    }
}
