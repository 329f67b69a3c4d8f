package com.solrinor.network.udt;

/**
 * A datagram to send: its bytes and the address it goes to.
 */
public class MyUDTPacket {
    private final byte[] data;
    private final String ip;
    private final int port;

    public MyUDTPacket(byte[] data, String ip, int port) {
        this.data = data;
        this.ip = ip;
        this.port = port;
    }

    public byte[] getData() {
        return data;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
