package com.solrinor.bean;

import java.io.Serializable;

/**
 * A sub-device (sensor, remote) of a gateway: getTerminalList.do "gateway.terminal[]".
 */
public class TerminalInfoBean implements Serializable {
    private String code;
    private String name;
    private String sn;
    private String isaomrel;
    private String alarmCount;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getIsaomrel() { return isaomrel; }
    public void setIsaomrel(String isaomrel) { this.isaomrel = isaomrel; }
    public String getAlarmCount() { return alarmCount; }
    public void setAlarmCount(String alarmCount) { this.alarmCount = alarmCount; }
}
