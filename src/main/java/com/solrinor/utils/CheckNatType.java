/*
 * Probes the NAT type over UDP by sending one-byte codes to two server endpoints held in public
 * static fields, and checks TCP reachability with a timed connect. checgNatType opens a shared
 * static DatagramSocket and runs the probes 1, 11, 41, 21 and 31 in that order, each tried up to
 * three times, returning at the first decisive reply. sendDatagram returns the reply's first byte
 * and leaves the mapped IP and port in static fields that checgNatType reads right after a match.
 * closeRec closes and clears the shared socket.
 */
package com.solrinor.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * NAT类型的检查
 */
public class CheckNatType {
    private static final String TAG = "CheckNatType";
    /**
     * Mapped address and port parsed from the latest reply; each is overwritten only when its
     * reply text is non-blank, so it can hold an earlier value.
     */
    private static String IP_return = "";
    private static int PORT_return;
    private static String dowhatStr;
    /**
     * Bound port of ds, refreshed on each sendDatagram call and 0 before the first one.
     */
    private static int localPort;
    private static String localIP;
    static DatagramSocket ds;

    public final static int NAT_CHANNEL_UDP_FAIL = 0;

    public final static int NAT_CHANNEL_UDP_FULL = 1;
    public final static int NAT_CHANNEL_UDP_IP_RESTRICT = 2;
    public final static int NAT_CHANNEL_UDP_IP_PORT_RESTRICT = 3;
    public final static int NAT_CHANNEL_UDP_SYMMETRIC = 4;
    /**
     * Shares the value 1 with NAT_CHANNEL_UDP_FULL, and the TCP codes reuse 0 and 1, so a returned
     * number alone does not tell these results apart.
     */
    public final static int NAT_CHANNEL_UDP_PUBLIC = 1;
    public final static int NAT_CHANNEL_TCP_FAIL = 0;
    public final static int NAT_CHANNEL_TCP_FREE = 1;

    public static int getLocalUdpPort() {
        return localPort;
    }

    public static String getLocalIP(Context context) {

        String ipAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // A network id of -1 means no configured network is connected, which leaves the address
        // empty and falls back to loopback.
        if (wifiinfo != null && wifiinfo.getNetworkId() > -1) {
            int ip = wifiinfo.getIpAddress();

            // getIpAddress packs the address low byte first, so 0x0101A8C0 prints as 192.168.1.1.
            ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
                    (ip >> 16 & 0xff), (ip >> 24 & 0xff));

        }
        ipAddress = ipAddress.trim();
        if (ipAddress.equals("")) {
            return "127.0.0.1";
        }
        return ipAddress;
    }

    /**
     * NAT类型的检测
     */
    public static int checgNatType(Context context) {
        // Stored in a static field so the first probe can compare it with the mapped address and
        // sendDatagram can log it.
        localIP = getLocalIP(context);
        byte[] bSend = new byte[1];
        bSend[0] = 1;
        int cPubNet = 0;
        int ff = 0;
        String ip_1 = null;
        int port_1 = 0;

        boolean isContinue = true;

        try {
            // If ds is null here, sendDatagram returns "" for every probe, so all three first
            // tries miss and the method returns NAT_CHANNEL_TCP_FAIL.
            ds = new DatagramSocket();
        } catch (SocketException e2) {
            e2.printStackTrace();
        }

        // ff counts misses; a match stops the loop, so ff reaches 3 only when all three tries
        // miss.
        while (isContinue && cPubNet < 3) {
            Log.i(TAG, "=============NatCheck-1============");
            String str1 = sendDatagram(ds, firstIP, firstUdpPort, bSend);
            if (!str1.equals(1 + "")) {
                ff++;
                Log.i(TAG, "dowhat--->" + dowhatStr);
            } else {
                ip_1 = IP_return;
                port_1 = PORT_return;
                Log.i(TAG, "ip_return1===" + ip_1);
                Log.i(TAG, "port_return1===" + port_1);
                IP_return = "";
                PORT_return = 0;
                isContinue = false;
                System.out.println("dowhat--->" + dowhatStr);
                // A mapped address and port equal to the local ones means the packet left
                // untranslated.
                if (localIP.equals(ip_1) && localPort == port_1) {
                    Log.i(TAG, "[Reslut]  public net\n");
                    return NAT_CHANNEL_UDP_PUBLIC;
                }
            }
            cPubNet++;
        }
        if (ff == 3) {
            return NAT_CHANNEL_TCP_FAIL;
        }
        // Code 11 goes to the same first server; a reply flagged 11 means UDP full, and three
        // misses fall through to the next probe.
        bSend[0] = 11;
        cPubNet = 0;
        isContinue = true;

        while (isContinue && cPubNet < 3) {

            Log.i(TAG, "=============NatCheck-FULL-11============");
            String str2 = sendDatagram(ds, firstIP, firstUdpPort, bSend);
            if (!str2.equals(11 + "")) {
                Log.i(TAG, "dowhat--->" + dowhatStr);
            } else {
                isContinue = false;
                Log.i(TAG, "NAT_CHANNEL_UDP_FULL");
                return NAT_CHANNEL_UDP_FULL;
            }
            cPubNet++;
        }

        // Code 41 goes to the second server so its mapping can be compared with the one from the
        // first probe; ip_1 is non-null here because reaching this point needs a matched first
        // reply.
        bSend[0] = 41;
        cPubNet = 0;
        isContinue = true;
        ff = 0;

        while (isContinue && cPubNet < 3) {
            Log.i(TAG, "=============NatCheck-symmetric-41=============");
            String str3 = sendDatagram(ds, secondIP, secondUdpPort, bSend);
            if (!str3.equals(41 + "")) {
                ff++;
                Log.i(TAG, "dowhat--->" + dowhatStr);
            } else {
                isContinue = false;
                String ip_2 = IP_return;
                int port_2 = PORT_return;
                Log.i(TAG, "ip_return2-->" + ip_2);
                Log.i(TAG, "port_return2-->" + port_2);
                // A different IP or port from the second server marks the mapping as symmetric; an
                // equal mapping ends the loop and goes on to the restriction probes.
                if (!ip_1.equals(ip_2) || port_1 != port_2) {
                    Log.i("CheckNatType", "第三次检测--->" + ip_2);
                    Log.i(TAG, "[Reslut]symmetric nat");
                    return NAT_CHANNEL_UDP_SYMMETRIC;
                }
            }

            cPubNet++;
        }
        if (ff == 3) {
            return NAT_CHANNEL_TCP_FAIL;
        }
        // Codes 21 and then 31 go to the first server; the first one echoed picks IP-restricted or
        // IP-and-port-restricted, and if neither is echoed the result is NAT_CHANNEL_UDP_FAIL.
        bSend[0] = 21;
        cPubNet = 0;
        isContinue = true;

        while (isContinue && cPubNet < 3) {
            Log.i(TAG, "=============NatCheck-IP-21============");
            String str2 = sendDatagram(ds, firstIP, firstUdpPort, bSend);
            if (!str2.equals(21 + "")) {
                Log.i(TAG, "dowhat--->" + dowhatStr);
            } else {
                isContinue = false;
                Log.i(TAG, "NAT_CHANNEL_UDP_IP_RESTRICT");
                return NAT_CHANNEL_UDP_IP_RESTRICT;
            }
            cPubNet++;
        }
        bSend[0] = 31;
        cPubNet = 0;
        isContinue = true;

        while (isContinue && cPubNet < 3) {
            Log.i(TAG, "=============NatCheck-IP_PORT-31============");
            String str2 = sendDatagram(ds, firstIP, firstUdpPort, bSend);
            if (!str2.equals(31 + "")) {
                Log.i(TAG, "dowhat--->" + dowhatStr);
            } else {
                isContinue = false;
                Log.i(TAG, "NAT_CHANNEL_UDP_IP_PORT_RESTRICT");
                return NAT_CHANNEL_UDP_IP_PORT_RESTRICT;
            }
            cPubNet++;
        }
        return NAT_CHANNEL_UDP_FAIL;
    }

    /**
     * TCP 连接的检测
     */

    public static int CheckTcp() {
        new HeadParses();
        Socket socket = null;

        try {
            Log.i(TAG, "开始检测TCP!");

            socket = new Socket();
            // Waits at most 6000 ms; any exception yields NAT_CHANNEL_TCP_FAIL, and the finally
            // block closes the socket on both paths.
            socket.connect(new InetSocketAddress(firstIP, firstTcpPort), 6000);

            Log.i(TAG, "检测TCP通过！！");
            return NAT_CHANNEL_TCP_FREE;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return NAT_CHANNEL_TCP_FAIL;
    }

    /**
     * Server endpoints read at each probe, so they must hold the wanted values before checgNatType
     * or CheckTcp runs.
     */
    public static String firstIP = "";
    public static int firstUdpPort;
    public static int firstTcpPort;
    public static String secondIP = "";
    public static int secondUdpPort;
    public static int secondTcpPort;

    /**
     * Sends bSend once, waits up to 300 ms for one reply and returns its first byte as a decimal
     * string; a timeout or IO error gives "0" and a null socket gives "".
     */
    public static String sendDatagram(java.net.DatagramSocket ds, String UDP_SERVER_IP, int UDP_SERVER_PORT,
                                      byte[] bSend) {
        int type = 0;

        byte[] data1 = new byte[1];
        byte[] data2 = new byte[7];
        byte[] data3 = new byte[16];

        byte[] bReceive = new byte[1024];

        if (ds == null) {
            return "";
        }
        try {
            DatagramPacket dp = new DatagramPacket(bSend, bSend.length, InetAddress.getByName(UDP_SERVER_IP),
                    UDP_SERVER_PORT);

            localPort = ds.getLocalPort();

            Log.i(TAG, "本地IP:" + localIP);
            Log.i(TAG, "本地套接字端口:" + localPort);
            DatagramPacket dp2 = new DatagramPacket(bReceive, bReceive.length);

            ds.send(dp);
            // Set before receive so the wait is bounded; without it receive would block until a
            // packet arrives.
            ds.setSoTimeout(300);
            ds.receive(dp2);

            Log.i(TAG, "收到服务器的内容--->" + new String(dp2.getData(), 0, dp2.getData().length));

            // Reply layout: 1 byte flag, 7 bytes port text, 16 bytes IP text
            System.arraycopy(dp2.getData(), 0, data1, 0, 1);
            // Masks to an unsigned value, so a byte of 0xC8 reads as 200, not -56.
            type = data1[0] & 0x000000ff;
            Log.i(TAG, "收到的flag----" + type);

            System.arraycopy(dp2.getData(), 1, data2, 0, 7);
            String aStr = new String(data2, 0, 7).trim();
            if (!aStr.trim().equals("")) {
                // Text that is not a number throws NumberFormatException out of this method, since
                // only IOException is caught.
                PORT_return = Integer.parseInt(aStr);
                Log.i("收到的端口信息----", PORT_return + "");
            }

            System.arraycopy(dp2.getData(), 8, data3, 0, 16);
            // The receive buffer is new and zero-filled each call, and trim strips NUL bytes, so a
            // short reply leaves this empty.
            IP_return = new String(data3, 0, 16).trim();
            if (!IP_return.trim().equals("")) {
                Log.i("收到的IP信息----", IP_return);
            }
        } catch (IOException e) {
        }

        // dowhatStr mirrors the return value for the caller's logging.
        dowhatStr = type + "";
        return type + "";

    }

    /**
     * Setting ds to null makes later sendDatagram calls return "" until checgNatType creates a new
     * socket.
     */
    public static synchronized void closeRec() {
        try {
            if (ds != null) {
                Log.i(TAG, "关闭资源！！！");
                ds.close();
                ds = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "关闭资源！！！12321312321");
    }
}
