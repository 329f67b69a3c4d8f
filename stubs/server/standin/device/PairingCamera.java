package standin.device;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrinor.ethBind.LanDevDetectLib;
import com.solrinor.utils.PackStruct.Return_PC_Broadcast_Packet;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.Air;
import standin.cloud.BindEndpoints;

/**
 * Stand-in for a new camera (or gateway) in pairing mode near the phone. It hears the Wi-Fi name,
 * password and bind code that the app sends: the sound wave and SmartLink through standin.Air, the
 * QR code on the phone's screen when it is held in front of the camera (look); and the LAN bind
 * packet of a wired camera, which needs no Wi-Fi. It joins only a network near it (networks) with
 * that network's password. Two seconds later, once it is on the network, it tells the cloud
 * stand-in that it joined with that code; it hears no other code until it is reset.
 * LAN: it holds UDP port 10090 (LanDevDetectLib.LAN_PORT, a fixed port of the app's LAN protocol)
 * on the loopback address of the build's lan.host setting (127.0.0.1 unless -Dlan.host moves it),
 * where the app sends its LAN broadcasts, and answers the search and bind packets. One run at a
 * time can hold one address: while another JVM does, no wired camera answers in this one.
 */
public final class PairingCamera {

    static final int JOIN_DELAY_MS = 2000;
    private static final String HOST = System.getProperty("lan.host", "127.0.0.1");
    private static ScheduledExecutorService clock;
    private static String joinedWith;
    /** The device in pairing mode: null for the seed's new one ("pairing"). */
    private static String sid;
    /** The Wi-Fi networks near the camera, name to password. */
    private static final Map<String, String> networks = new ConcurrentHashMap<>();

    private PairingCamera() {
    }

    public static synchronized void start() {
        if (clock != null) {
            return;
        }
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "pairing-camera");
            t.setDaemon(true);
            return t;
        });
        Air.listen(PairingCamera::hear);
        Thread lan = new Thread(PairingCamera::lan, "pairing-camera-lan");
        lan.setDaemon(true);
        lan.start();
    }

    /** The new camera's reset button: it leaves the network and waits in pairing mode for a code again. */
    public static synchronized void reset() {
        reset(null);
    }

    /** The reset button of the device sid (one that may already be bound): it is the one in pairing mode now. */
    public static synchronized void reset(String device) {
        joinedWith = null;
        sid = device;
    }

    /** The Wi-Fi networks around (name to password) that the camera can join. */
    public static void networks(Map<String, String> near) {
        networks.clear();
        networks.putAll(near);
    }

    /** Over the air the camera joins only a network near it whose password it heard. */
    static void hear(String ssid, String password, String code) {
        if (!password.equals(networks.get(ssid))) {
            System.out.println("[camera] cannot join Wi-Fi " + ssid + " with the password it heard");
            return;
        }
        hear(code);
    }

    /** In pairing mode the camera takes the first code it hears and joins with it. */
    static synchronized void hear(String code) {
        if (joinedWith != null) {
            return;
        }
        joinedWith = code;
        System.out.println("[camera] heard bind code " + code);
        String device = sid;
        clock.schedule(() -> BindEndpoints.join(code, device), JOIN_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** The phone's screen held in front of the camera: it reads the QR code {"p","s","c"} that the image shows. */
    public static boolean look(ImageView screen) {
        try {
            Bitmap b = ((BitmapDrawable) screen.getDrawable()).getBitmap();
            int[] pixels = new int[b.getWidth() * b.getHeight()];
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText(); // a clean picture of the code
            JSONObject qr = JSON.parseObject(text);
            hear(qr.getString("s"), qr.getString("p"), qr.getString("c"));
            return true;
        } catch (Exception e) {
            System.out.println("[camera] sees no QR code: " + e);
            return false;
        }
    }

    /** LAN packets of a wired camera: search (answers with its sid) and bind ("sid&code"). */
    private static void lan() {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(HOST, LanDevDetectLib.LAN_PORT))) {
            byte[] buf = new byte[256];
            while (true) {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                String text = new String(buf, 1, in.getLength() - 1, StandardCharsets.US_ASCII);
                String sid = PairingCamera.sid != null ? PairingCamera.sid : BindEndpoints.pairing("camera");
                if (buf[0] == LanDevDetectLib.FLAG_SEARCH && sid != null) {
                    byte[] out = new byte[Return_PC_Broadcast_Packet.structLen];
                    out[0] = LanDevDetectLib.FLAG_SEARCH;
                    put(out, sid, Return_PC_Broadcast_Packet.sid_start);
                    put(out, HOST, Return_PC_Broadcast_Packet.ip_start);
                    socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                } else if (buf[0] == LanDevDetectLib.FLAG_BIND && text.startsWith(sid + "&")) {
                    hear(text.substring(sid.length() + 1));
                }
            }
        } catch (BindException e) {
            System.out.println("[camera] LAN port " + LanDevDetectLib.LAN_PORT + " busy: no wired camera answers");
        } catch (Exception e) {
            System.out.println("[camera] LAN stopped: " + e);
        }
    }

    private static void put(byte[] out, String text, int at) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, out, at, b.length);
    }
}
