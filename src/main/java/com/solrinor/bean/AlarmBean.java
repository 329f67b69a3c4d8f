package com.solrinor.bean;

import java.io.Serializable;

/**
 * One alarm message of getAlarm.do "alarmList[]", with the device that raised it.
 */
public class AlarmBean implements Serializable {
    private String alarmID;
    private String alarmTime;
    private int isRead;
    private int isDownload;
    private int isTerminalAlarm;
    private DeviceInfoBean devInfo;

    public String getAlarmID() { return alarmID; }
    public void setAlarmID(String alarmID) { this.alarmID = alarmID; }
    public String getAlarmTime() { return alarmTime; }
    public void setAlarmTime(String alarmTime) { this.alarmTime = alarmTime; }
    public int getIsRead() { return isRead; }
    public void setIsRead(int isRead) { this.isRead = isRead; }
    public int getIsDownload() { return isDownload; }
    public void setIsDownload(int isDownload) { this.isDownload = isDownload; }
    public int getIsTerminalAlarm() { return isTerminalAlarm; }
    public void setIsTerminalAlarm(int isTerminalAlarm) { this.isTerminalAlarm = isTerminalAlarm; }
    public DeviceInfoBean getDevInfo() { return devInfo; }
    public void setDevInfo(DeviceInfoBean devInfo) { this.devInfo = devInfo; }
}
