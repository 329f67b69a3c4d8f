package com.camera.ethBind;

import com.solrinor.ethBind.LanDevDetectLib;
import com.solrinor.utils.PackStruct;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds wired cameras on the LAN by a UDP search and sends the chosen one its bind code (the
 * packets of LanDevDetectLib). Devices that answer are kept by sid until cleared.
 */
public class EthernetBindLib {

    /** How long a search waits for answers. */
    private static final int SEARCH_WINDOW_MS = 1000;

    private final Map<String, DevInfoBean> devices = new LinkedHashMap<String, DevInfoBean>();
    private DatagramSocket socket;
    private boolean stopped;

    public synchronized void start() {
        stopped = false;
        openSocket();
    }

    public synchronized void stop() {
        stopped = true;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void clearDevicesMap() {
        synchronized (devices) {
            devices.clear();
        }
    }

    public List<DevInfoBean> getDevices() {
        synchronized (devices) {
            return new ArrayList<DevInfoBean>(devices.values());
        }
    }

    /** Broadcasts search number seq and collects the answers that come within the window. */
    public void sendBrocastData(String seq) {
        long deadline = System.currentTimeMillis() + SEARCH_WINDOW_MS;
        DatagramSocket s;
        synchronized (this) {
            s = stopped ? null : openSocket();
        }
        try {
            if (s == null) {
                Thread.sleep(SEARCH_WINDOW_MS);
                return;
            }
            byte[] data = LanDevDetectLib.request(LanDevDetectLib.FLAG_SEARCH, seq);
            s.send(new DatagramPacket(data, data.length, LanDevDetectLib.lanAddress(), LanDevDetectLib.LAN_PORT));
            byte[] buf = new byte[PackStruct.Return_PC_Broadcast_Packet.structLen];
            int left;
            while ((left = (int) (deadline - System.currentTimeMillis())) > 0) {
                s.setSoTimeout(left);
                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                if (reply.getLength() == buf.length && buf[0] == LanDevDetectLib.FLAG_SEARCH) {
                    String sid = LanDevDetectLib.field(buf, PackStruct.Return_PC_Broadcast_Packet.sid_start,
                            PackStruct.Return_PC_Broadcast_Packet.sid_end);
                    String ip = LanDevDetectLib.field(buf, PackStruct.Return_PC_Broadcast_Packet.ip_start,
                            PackStruct.Return_PC_Broadcast_Packet.ip_end);
                    synchronized (devices) {
                        devices.put(sid, new DevInfoBean(sid, ip));
                    }
                }
            }
        } catch (IOException e) {
            // closed by stop(), or no network: the answers so far stand
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends the bind code to device sid at ip, off the calling thread ("sid&code"). */
    public void sendUdpData(final String ip, final String code, final String sid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket s = null;
                try {
                    s = new DatagramSocket();
                    byte[] data = LanDevDetectLib.request(LanDevDetectLib.FLAG_BIND, sid + "&" + code);
                    s.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), LanDevDetectLib.LAN_PORT));
                } catch (IOException e) {
                    // the status poll reports the outcome
                } finally {
                    if (s != null) {
                        s.close();
                    }
                }
            }
        }).start();
    }

    private DatagramSocket openSocket() {
        if (socket == null) {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            } catch (IOException e) {
                socket = null;
            }
        }
        return socket;
    }
}
