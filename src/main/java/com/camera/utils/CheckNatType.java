/*
 * Classifies the device's UDP NAT type by sending one-byte probes to two test servers, and checks
 * whether a TCP connection to the first server succeeds. Callers must first set the public server
 * IP and port fields. checgNatType() opens one DatagramSocket in the static ds and runs its stages
 * in order, with up to three tries each, through sendDatagram(). sendDatagram() writes shared
 * statics (localPort, IP_return, PORT_return, dowhatStr) that checgNatType() reads after each
 * reply. closeRec() releases the socket.
 */
package com.camera.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.camera.log.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * @Description:检测Nat类型
 */
public class CheckNatType {
    private static final String TAG = CheckNatType.class.getSimpleName();
    //网络为公网
    public static final int NAT_CHANNEL_UDP_PUBLIC = 1;
    //网络为cone nat
    public static final int NAT_CHANNEL_UDP_FULL = 1;
    //网络为Ip限制 nat
    public static final int NAT_CHANNEL_UDP_IP_RESTRICT = 2;
    //网络为端口网络 nat
    public static final int NAT_CHANNEL_UDP_IP_PORT_RESTRICT = 3;
    //网络为对称NAT
    public static final int NAT_CHANNEL_UDP_SYMMETRIC = 4;
    //网络不通
    public static final int NAT_CHANNEL_UDP_FAIL = 0;

    //TCP网络可以穿越
    public static final int NAT_CHANNEL_TCP_FREE = 1;
    //TCP穿越失败
    public static final int NAT_CHANNEL_TCP_FAIL = 0;

    //第一个检测服务器IP
    public static String firstIP = "";
    //第二个检测服务器IP
    public static String secondIP = "";
    public static int firstUdpPort;

    /**
     * Returns the socket port recorded by the last sendDatagram call that had a socket; it is 0
     * before any such call.
     */
    public static int getLocalUdpPort() {
        return localPort;
    }

    /**
     * Wi-Fi reports the IPv4 address as an int whose lowest byte is the first octet, hence the
     * shifts starting from bit 0. With no associated network (network id -1) it falls back to the
     * loopback address.
     */
    public static String getLocalIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String s;
        if (wifiInfo != null && wifiInfo.getNetworkId() > -1) {
            int i = wifiInfo.getIpAddress();
            s = String.format("%d.%d.%d.%d",
                    (i & 255), (i >> 8 & 255), (i >> 16 & 255),
                    (i >> 24 & 255));
        } else {
            s = "";
        }
        s = s.trim();
        if (s.equals("")) {
            s = "127.0.0.1";
        }
        return s;
    }

    public static int firstTcpPort;
    public static int secondUdpPort;

    public static int secondTcpPort;
    //本地IP
    private static String localIP;
    //本地端口
    private static int localPort;
    //return ip
    private static String IP_return = "";
    //return port
    private static int PORT_return;

    /**
     * Created by checgNatType and closed and nulled by closeRec; sendDatagram returns "" while it
     * is null.
     */
    static DatagramSocket ds;

    private static String dowhatStr;

    /**
     * Returns 1 for both a public address and a full-cone NAT, since those two constants share the
     * value 1.
     */
    public static int checgNatType(Context context) {
        localIP = getLocalIP(context);
        // Retry counter for each stage; a stage whose loop runs out leaves it at 0, which the
        // following checks use to detect failure.
        int i = 3;
        String ip1 = null;
        int port1 = 0;
        byte a1[] = new byte[] {
                1
        };
        try {
            // If creation fails, ds stays null, every probe returns "", and stage 1 exhausts its
            // tries and returns UDP_FAIL.
            ds = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        for (; i > 0; i--) {
            Log.i(TAG, "=============NatCheck-1============");

            // Stage 1 expects flag 1; the reply carries the address the server saw, meaning the
            // external mapping.
            String dowhat = sendDatagram(ds, firstIP, firstUdpPort, a1);
            if (!dowhat.equals("1")) {
                Log.i(TAG, "dowhat--->" + dowhatStr);
                continue;
            }

            ip1 = IP_return;
            port1 = PORT_return;
            Log.i(TAG, "ip_return1===" + ip1);
            Log.i(TAG, "port_return1===" + port1);
            // Cleared so stage 3 cannot reuse this reply. If a stage-3 reply has an empty port
            // field, port3 becomes 0 rather than port1.
            IP_return = "";
            PORT_return = 0;
            System.out.println("dowhat--->" + dowhatStr);
            // The mapped address matches the local Wi-Fi IP and socket port, so no translation
            // took place.
            if (localIP.equals(ip1) && localPort == port1) {
                Log.i(TAG, "[Reslut]  public net\n");
                return NAT_CHANNEL_UDP_PUBLIC;
            }
            break;
        }

        if (i == 0) {
            return NAT_CHANNEL_UDP_FAIL;
        }

        // cone NAT
        i = 3;
        byte a2[] = new byte[] {
                11
        };
        // Stage 2 asks for flag 11 (full cone). Three misses fall through to the symmetric test
        // instead of failing.
        for (; i > 0; i--) {
            Log.i(TAG, "=============NatCheck-FULL-11============");
            String dowhat = sendDatagram(ds, firstIP, firstUdpPort, a2);
            if (dowhat.equals("11")) {
                Log.i(TAG, "NAT_CHANNEL_UDP_FULL");
                return NAT_CHANNEL_UDP_FULL;
            }
            Log.i(TAG, "dowhat--->" + dowhatStr);
        }

        // symmetrical NAT
        i = 3;
        String ip3 = null;
        int port3 = 0;
        byte a3[] = new byte[] {
                41
        };
        // Stage 3 probes the second server and compares its mapped address with stage 1's. If they
        // are equal the loop breaks to the restricted tests; a mapped port of 40000 then 40001
        // would instead return SYMMETRIC.
        for (; i > 0; i--) {
            Log.i(TAG, "=============NatCheck-symmetric-41=============");
            String dowhat = sendDatagram(ds, secondIP, secondUdpPort, a3);
            if (!dowhat.equals("41")) {
                Log.i(TAG, "dowhat--->" + dowhatStr);
                continue;
            }
            ip3 = IP_return;
            port3 = PORT_return;
            Log.i(TAG, "ip_return2-->" + ip3);
            Log.i(TAG, "port_return2-->" + port3);

            if (ip1.equals(ip3) && port1 == port3) {
                break;
            } else {
                Log.i(TAG, "第三次检测--->" + ip3);
                Log.i(TAG, "[Reslut]symmetric nat");
                return NAT_CHANNEL_UDP_SYMMETRIC;
            }
        }

        // Reached with i == 0 only if none of the three stage-3 replies carried flag 41.
        if (i == 0) {
            return NAT_CHANNEL_UDP_FAIL;
        }

        // ip restrict nat
        i = 3;
        byte a4[] = new byte[] {
                21
        };
        // Stage 4 expects flag 21 for an IP-restricted NAT.
        for (; i > 0; i--) {
            Log.i(TAG, "=============NatCheck-IP-21============");
            String dowhat = sendDatagram(ds, firstIP, firstUdpPort, a4);
            if (dowhat.equals("21")) {
                Log.i(TAG, "NAT_CHANNEL_UDP_IP_RESTRICT");
                return NAT_CHANNEL_UDP_IP_RESTRICT;
            }
            Log.i(TAG, "dowhat--->" + dowhatStr);
        }

        // port restrict nat
        i = 3;
        byte a5[] = new byte[] {
                31
        };
        // Stage 5 expects flag 31. If both stage 4 and stage 5 miss on every try, the method ends
        // with UDP_FAIL.
        for (; i > 0; i--) {
            Log.i(TAG, "=============NatCheck-IP_PORT-31============");
            String dowhat = sendDatagram(ds, firstIP, firstUdpPort, a5);
            if (dowhat.equals("31")) {
                Log.i(TAG, "NAT_CHANNEL_UDP_IP_PORT_RESTRICT");
                return NAT_CHANNEL_UDP_IP_PORT_RESTRICT;
            }
            Log.i(TAG, "dowhat--->" + dowhatStr);
        }

        return NAT_CHANNEL_UDP_FAIL;
    }

    /**
     * 检测是否有Tcp权限
     */
    public static int CheckTcp() {
        new HeadParses();
        Socket socket = null;
        try {
            Log.i(TAG, "开始检测TCP!");
            socket = new Socket();
            // Succeeds only if the connection completes within 6000 ms; any exception yields
            // TCP_FAIL. The finally block closes the socket on both paths, so only reachability is
            // tested.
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
     * 发送检测包并解析返回的flag、端口和IP，返回flag字符串
     */
    public static String sendDatagram(DatagramSocket ds, String ip, int port, byte buf[]) {
        // Reply layout: byte 0 is the flag, bytes 1–7 hold the port as ASCII text, and bytes 8–23
        // hold the IP as text. trim() strips the spaces or NUL padding.
        byte flagByte[] = new byte[1];
        byte portByte[] = new byte[7];
        byte ipByte[] = new byte[16];
        int flag = 0;
        int porttemp = 0;
        byte[] data = new byte[1024];

        if (ds == null) {
            return "";
        }
        DatagramPacket dp = null;
        try {
            dp = new DatagramPacket(buf, buf.length, InetAddress.getByName(ip), port);

            // A DatagramSocket() is bound when it is constructed, so this port stays the same
            // across probes on one socket.
            localPort = ds.getLocalPort();
            Log.i(TAG, "本地IP:" + localIP);
            Log.i(TAG, "本地套接字端口:" + localPort);
            DatagramPacket inPacket = new DatagramPacket(data, data.length);

            ds.send(dp);
            // The 300 ms limit applies to the receive. A timeout throws SocketTimeoutException,
            // which the empty catch swallows, leaving flag at 0.
            ds.setSoTimeout(300);
            ds.receive(inPacket);
            Log.i(TAG, "收到服务器的内容--->"
                    + new String(inPacket.getData(), 0, inPacket.getData().length));
            System.arraycopy(inPacket.getData(), 0, flagByte, 0, 1);
            // Masking yields the unsigned value 0–255 that the caller compares as text, such as
            // "41".
            flag = flagByte[0] & 0xFF;
            Log.i(TAG, "收到的flag----" + flag);
            System.arraycopy(inPacket.getData(), 1, portByte, 0, 7);
            String portStr = new String(portByte, 0, 7).trim();
            if (!portStr.trim().equals("")) {
                // Non-numeric port text throws NumberFormatException, which the IOException catch
                // does not handle, so it propagates to the caller.
                porttemp = Integer.parseInt(portStr);
                PORT_return = porttemp;
                Log.i("收到的端口信息----", PORT_return + "");
            }
            System.arraycopy(inPacket.getData(), 8, ipByte, 0, 16);
            String ipStr = new String(ipByte, 0, 16).trim();
            // Overwritten by every received reply, even when the IP field is empty.
            IP_return = ipStr;
            if (!ipStr.trim().equals("")) {
                Log.i("收到的IP信息----", IP_return);
            }
        } catch (IOException e) {
        }
        // "0" results from a timeout or a send error and never matches any flag a stage waits for.
        dowhatStr = flag + "";
        return flag + "";
    }

    /**
     * Later probes return "" until checgNatType opens a new socket.
     */
    public static synchronized void closeRec() {
        try {
            if (ds != null) {
                Log.i(TAG,"关闭资源！！！");
                ds.close();
                ds = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG,"关闭资源！！！12321312321");
    }

}
