package com.solrinor.network.udt;

import android.os.Handler;

import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.sdk.R;
import com.solrinor.log.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP hole punching: sends the punch packet (UDPParser type 67) to the penetration server until
 * stopped. After the first packet it posts R.id.net_penetrate_start, so the caller starts the
 * UDT server that the device connects to.
 */
public class UDT_NatPenetrate {
    private static final String TAG = "UDT_NatPenetrate";
    private static final int INTERVAL = 500;
    private final Handler handler;
    private volatile boolean sending, closed;
    private DatagramSocket socket;

    public UDT_NatPenetrate(Handler handler, UDTServerSocket udtServerSocket, VideoWallBean videoWallBean) {
        this.handler = handler;
    }

    /** Blocks while sending; with repeat the packet goes out every 500 ms until a stop. */
    public void sendPacket(String key, MyUDTPacket packet, boolean repeat) {
        sending = true;
        try {
            if (closed) {
                return;
            }
            socket = new DatagramSocket();
            DatagramPacket datagram = new DatagramPacket(packet.getData(), packet.getData().length,
                    InetAddress.getByName(packet.getIp()), packet.getPort());
            Log.i(TAG, "punching for " + key + " via " + packet.getIp() + ":" + packet.getPort());
            boolean first = true;
            do {
                socket.send(datagram);
                if (first) {
                    first = false;
                    handler.sendEmptyMessage(R.id.net_penetrate_start);
                }
                Thread.sleep(INTERVAL);
            } while (repeat && sending && !closed);
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** The link is up: stop sending punch packets. */
    public void stop_udp_util() {
        sending = false;
    }

    /** The session ends: stop sending and close the socket. */
    public void stop_udp() {
        closed = true;
        if (socket != null) {
            socket.close();
        }
    }
}
