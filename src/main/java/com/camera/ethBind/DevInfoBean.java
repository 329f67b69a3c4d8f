package com.camera.ethBind;

/**
 * A camera that answered the LAN search: its sid and its IP address.
 */
public class DevInfoBean {

    private final String sid;
    private final String ip;

    public DevInfoBean(String sid, String ip) {
        this.sid = sid;
        this.ip = ip;
    }

    public String getSid() {
        return sid;
    }

    public String getIp() {
        return ip;
    }
}
