package com.solrinor.ethBind;

import com.solrinor.utils.PackStruct;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * LAN device check over UDP, and the LAN packets shared with com.camera.ethBind.EthernetBindLib.
 * A request is a flag byte followed by ASCII text; a device answers with a
 * PackStruct.Return_PC_Broadcast_Packet (flag, sid, ip, mac, TCP port). Requests go to the
 * broadcast address, or to the host named by the system property "lan.host".
 */
public class LanDevDetectLib {

    /** The UDP port that devices listen on for LAN requests. */
    public static final int LAN_PORT = 10090;
    /** Request flags; a reply carries the flag of its request. */
    public static final byte FLAG_SEARCH = 1;
    public static final byte FLAG_BIND = 2;
    public static final byte FLAG_DETECT = 3;

    private static final int DETECT_TIMEOUT_MS = 300;

    public static InetAddress lanAddress() throws UnknownHostException {
        return InetAddress.getByName(System.getProperty("lan.host", "255.255.255.255"));
    }

    /** A request packet: the flag, then the text. */
    public static byte[] request(byte flag, String text) {
        byte[] body = text.getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[1 + body.length];
        data[0] = flag;
        System.arraycopy(body, 0, data, 1, body.length);
        return data;
    }

    /** One text field of a reply, without its NUL padding. */
    public static String field(byte[] data, int start, int end) {
        return new String(data, start, end - start, StandardCharsets.US_ASCII).trim();
    }

    /** True when the device sid answers a LAN check within about 300 ms. */
    public boolean lanDevCheck(String sid) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            byte[] data = request(FLAG_DETECT, sid);
            socket.send(new DatagramPacket(data, data.length, lanAddress(), LAN_PORT));
            long deadline = System.currentTimeMillis() + DETECT_TIMEOUT_MS;
            byte[] buf = new byte[PackStruct.Return_PC_Broadcast_Packet.structLen];
            while (true) {
                int left = (int) (deadline - System.currentTimeMillis());
                if (left <= 0) {
                    return false;
                }
                socket.setSoTimeout(left);
                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                socket.receive(reply);
                if (reply.getLength() == buf.length && buf[0] == FLAG_DETECT
                        && sid.equals(field(buf, PackStruct.Return_PC_Broadcast_Packet.sid_start,
                        PackStruct.Return_PC_Broadcast_Packet.sid_end))) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
