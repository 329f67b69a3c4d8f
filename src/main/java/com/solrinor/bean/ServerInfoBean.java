package com.solrinor.bean;

import java.io.Serializable;

/**
 * The servers of a session: detection, link, relay and the device's own addresses
 * ("serverBean" of security.do, current.do and downAlarmVideo.do).
 */
public class ServerInfoBean implements Serializable {
    private String firstDetectionIP;
    private String secondDetectionIP;
    private String linkIP;
    private String tranIP;
    private String defTranIP;
    private String devConholeser;
    private String devInner;
    private String devOuter;
    private String penetrateIP;
    private String videoStatus;
    private String keyValue;
    private String pubKey;
    private int firstDetectionPortTcp;
    private int firstDetectionPortUdp;
    private int secondDetectionPortTcp;
    private int secondDetectionPortUdp;
    private int linkPort;
    private int tranPortTcp;
    private int tranPortUdp;
    private int defTranPortTcp;
    private int defTranPortUdp;
    private int status;
    private int dowhat;
    private int devPortTcp;
    private int devPortUdp;
    private int penetratePort;
    private int transVideoLong;

    public String getFirstDetectionIP() { return firstDetectionIP; }
    public void setFirstDetectionIP(String firstDetectionIP) { this.firstDetectionIP = firstDetectionIP; }
    public String getSecondDetectionIP() { return secondDetectionIP; }
    public void setSecondDetectionIP(String secondDetectionIP) { this.secondDetectionIP = secondDetectionIP; }
    public String getLinkIP() { return linkIP; }
    public void setLinkIP(String linkIP) { this.linkIP = linkIP; }
    public String getTranIP() { return tranIP; }
    public void setTranIP(String tranIP) { this.tranIP = tranIP; }
    public String getDefTranIP() { return defTranIP; }
    public void setDefTranIP(String defTranIP) { this.defTranIP = defTranIP; }
    public String getDevConholeser() { return devConholeser; }
    public void setDevConholeser(String devConholeser) { this.devConholeser = devConholeser; }
    public String getDevInner() { return devInner; }
    public void setDevInner(String devInner) { this.devInner = devInner; }
    public String getDevOuter() { return devOuter; }
    public void setDevOuter(String devOuter) { this.devOuter = devOuter; }
    public String getPenetrateIP() { return penetrateIP; }
    public void setPenetrateIP(String penetrateIP) { this.penetrateIP = penetrateIP; }
    public String getVideoStatus() { return videoStatus; }
    public void setVideoStatus(String videoStatus) { this.videoStatus = videoStatus; }
    public String getKeyValue() { return keyValue; }
    public void setKeyValue(String keyValue) { this.keyValue = keyValue; }
    public String getPubKey() { return pubKey; }
    public void setPubKey(String pubKey) { this.pubKey = pubKey; }
    public int getFirstDetectionPortTcp() { return firstDetectionPortTcp; }
    public void setFirstDetectionPortTcp(int firstDetectionPortTcp) { this.firstDetectionPortTcp = firstDetectionPortTcp; }
    public int getFirstDetectionPortUdp() { return firstDetectionPortUdp; }
    public void setFirstDetectionPortUdp(int firstDetectionPortUdp) { this.firstDetectionPortUdp = firstDetectionPortUdp; }
    public int getSecondDetectionPortTcp() { return secondDetectionPortTcp; }
    public void setSecondDetectionPortTcp(int secondDetectionPortTcp) { this.secondDetectionPortTcp = secondDetectionPortTcp; }
    public int getSecondDetectionPortUdp() { return secondDetectionPortUdp; }
    public void setSecondDetectionPortUdp(int secondDetectionPortUdp) { this.secondDetectionPortUdp = secondDetectionPortUdp; }
    public int getLinkPort() { return linkPort; }
    public void setLinkPort(int linkPort) { this.linkPort = linkPort; }
    public int getTranPortTcp() { return tranPortTcp; }
    public void setTranPortTcp(int tranPortTcp) { this.tranPortTcp = tranPortTcp; }
    public int getTranPortUdp() { return tranPortUdp; }
    public void setTranPortUdp(int tranPortUdp) { this.tranPortUdp = tranPortUdp; }
    public int getDefTranPortTcp() { return defTranPortTcp; }
    public void setDefTranPortTcp(int defTranPortTcp) { this.defTranPortTcp = defTranPortTcp; }
    public int getDefTranPortUdp() { return defTranPortUdp; }
    public void setDefTranPortUdp(int defTranPortUdp) { this.defTranPortUdp = defTranPortUdp; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getDowhat() { return dowhat; }
    public void setDowhat(int dowhat) { this.dowhat = dowhat; }
    public int getDevPortTcp() { return devPortTcp; }
    public void setDevPortTcp(int devPortTcp) { this.devPortTcp = devPortTcp; }
    public int getDevPortUdp() { return devPortUdp; }
    public void setDevPortUdp(int devPortUdp) { this.devPortUdp = devPortUdp; }
    public int getPenetratePort() { return penetratePort; }
    public void setPenetratePort(int penetratePort) { this.penetratePort = penetratePort; }
    public int getTransVideoLong() { return transVideoLong; }
    public void setTransVideoLong(int transVideoLong) { this.transVideoLong = transVideoLong; }

    private static ServerInfoBean instance;

    /** The shared instance that JsonParse fills. */
    public static synchronized ServerInfoBean getInstance() {
        if (instance == null) {
            instance = new ServerInfoBean();
        }
        return instance;
    }
}
