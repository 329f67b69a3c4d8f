package com.solrinor.network;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.camera.AppRun;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.MediaActivity;
import com.solrinor.mediaAudio.AudioQueue;
import com.solrinor.mediaVideo.DataQueue;
import com.solrinor.utils.NetChannelUtils;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Communicat's TCP reader: how it splits the device's packets and what it hands on. */
@RunWith(RobolectricTestRunner.class)
public class CommunicatTest {
    private final List<byte[]> frames = new ArrayList<>(), sounds = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private Communicat communicat;
    private ServerSocket device;

    @After
    public void close() throws Exception {
        communicat.close();
        device.close();
        NetChannelUtils.setCURRENT_CHANNEL(-10);
    }

    /** A device that sends the packets once the app connects, and a link to it. */
    private void link(byte[]... packets) throws Exception {
        NetChannelUtils.setCURRENT_CHANNEL(4);
        device = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = device.accept()) {
                OutputStream out = s.getOutputStream();
                for (byte[] p : packets) out.write(p);
                out.flush();
                while (s.getInputStream().read() >= 0) {
                    // keep the link open until the app closes it
                }
            } catch (Exception ignored) {
            }
        }).start();
        VideoWallBean bean = new VideoWallBean();
        bean.USE_TCP_UDP = true;
        bean.Aim_ip = "127.0.0.1";
        bean.Aim_port = device.getLocalPort();
        communicat = new Communicat(null, bean, new DataQueue() {
            @Override
            public boolean putData(byte[] data, MediaActivity a) {
                return frames.add(data);
            }
        }, new AudioQueue() {
            @Override
            public boolean putData(byte[] data, MediaActivity a) {
                return sounds.add(data);
            }
        });
        communicat.init(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, 2000);
    }

    private static byte[] video(int flag, int declared, int body) {
        byte[] p = new byte[25 + body];
        p[0] = 70;
        p[1] = (byte) declared;
        p[2] = (byte) (declared >> 8);
        p[3] = (byte) flag;
        return p;
    }

    private static byte[] connectReply() {
        Map<String, String> reply = new HashMap<>();
        reply.put("type", "connect");
        reply.put("pps", "aM48gA==");
        reply.put("sps", "Z0IAHg==");
        reply.put("width", "640");
        reply.put("height", "360");
        reply.put("timeGap", "40");
        reply.put("audioType", "aac");
        reply.put("audioSample", "16000");
        reply.put("audioChannel", "1");
        return CommunicatParser.packag(reply);
    }

    private Message message(int what) {
        for (Message m : messages) if (m.what == what) return m;
        return null;
    }

    @Test
    public void framesSoundAndTheConnectReplyAreHandedOnBadPacketsSkipped() throws Exception {
        byte[] sound = new byte[11 + 20];
        sound[0] = 90;
        sound[1] = 20;
        link(new byte[]{7}, video(4, 1500, 0), video(5, 10, 10), video(4, 10, 10), sound, connectReply());
        AppRun.until(() -> message(3) != null);
        assertEquals(1, frames.size());
        assertEquals(4, frames.get(0)[3]);
        assertEquals(35, frames.get(0).length);
        assertEquals(1, sounds.size());
        assertEquals(640, message(3).getData().getInt("width"));
        assertEquals(16000, message(3).getData().getInt("audioSample"));
        assertEquals("aac", message(3).getData().getString("audioType"));
    }
}
