package com.solrinor.bean;

import com.camera.bean.DeviceModeBean;
import java.io.Serializable;
import java.util.List;

/**
 * A camera or gateway of the account, as devList.do and getGatewayList.do send it
 * (read by fastjson, or by hand in JsonParse).
 */
public class DeviceInfoBean implements Serializable {
    private int status;
    private int init;
    private int alarmStartWIndex;
    private int alarmEndWIndex;
    private int alarmStartHIndex;
    private int alarmEndHIndex;
    private int showAlarmArea;
    private String sid;
    private String name;
    private String remark;
    private String type;
    private String img;
    private String imgServer;
    private String version;
    private String latestVersion;
    private String interactPVersion;
    private String innerIP;
    private String macAddress;
    private String wifiName;
    private String lock;
    private String lockPsd;
    private String rtspPassword;
    private String timeZone;
    private String season;
    private String definition;
    private String storeStatus;
    private String offlineModelStatus;
    private String publicStatus;
    private String alarmStatus;
    private String alarmGrade;
    private String alarmSoundStatus;
    private String alarmLampStatus;
    private String alarmStartTime;
    private String alarmEndTime;
    private String asdStat;
    private String bcdStat;
    private String traceStat;
    private String lampStatus;
    private String lampStartTime;
    private String lampEndTime;
    private String ledStatus;
    private String osdStat;
    private String soundLeadStatus;
    private String sleepMode;
    private String dayNight;
    private String flipStat;
    private String uploadPicStatus;
    private String volume;
    private String micVolume;
    private String isAutoImgQuality;
    private String isFullView;
    private String isShake;
    private String shakeInterval;
    private String hideSpeaker;
    private String hideMicrophone;
    private String sdcardStatus;
    private String sdcardAvailable;
    private String sdcardTotal;
    private String showAlarm;
    private String showAlarmGrade;
    private String showAsd;
    private String showBcd;
    private String showTrace;
    private String showChangeWifi;
    private String showDayNight;
    private String showDevUpload;
    private String showDynamicStore;
    private String showFlipStat;
    private String showLamp;
    private String showLED;
    private String showLocalStore;
    private String showMicVolume;
    private String showOffLineModel;
    private String showOsd;
    private String showRealTimeUpdte;
    private String showRtspPassword;
    private String showSet4G;
    private String showSetSDCardFormat;
    private String showSetSeason;
    private String showSetTime;
    private String showSetVolume;
    private String showSleepMode;
    private String showSongList;
    private String showSound;
    private String showTerminal;
    private String showWIFIName;
    private DeviceModeBean mode;
    private List<TerminalInfoBean> terminal;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getInit() { return init; }
    public void setInit(int init) { this.init = init; }
    public int getAlarmStartWIndex() { return alarmStartWIndex; }
    public void setAlarmStartWIndex(int alarmStartWIndex) { this.alarmStartWIndex = alarmStartWIndex; }
    public int getAlarmEndWIndex() { return alarmEndWIndex; }
    public void setAlarmEndWIndex(int alarmEndWIndex) { this.alarmEndWIndex = alarmEndWIndex; }
    public int getAlarmStartHIndex() { return alarmStartHIndex; }
    public void setAlarmStartHIndex(int alarmStartHIndex) { this.alarmStartHIndex = alarmStartHIndex; }
    public int getAlarmEndHIndex() { return alarmEndHIndex; }
    public void setAlarmEndHIndex(int alarmEndHIndex) { this.alarmEndHIndex = alarmEndHIndex; }
    public int getShowAlarmArea() { return showAlarmArea; }
    public void setShowAlarmArea(int showAlarmArea) { this.showAlarmArea = showAlarmArea; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getImgServer() { return imgServer; }
    public void setImgServer(String imgServer) { this.imgServer = imgServer; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getLatestVersion() { return latestVersion; }
    public void setLatestVersion(String latestVersion) { this.latestVersion = latestVersion; }
    public String getInteractPVersion() { return interactPVersion; }
    public void setInteractPVersion(String interactPVersion) { this.interactPVersion = interactPVersion; }
    public String getInnerIP() { return innerIP; }
    public void setInnerIP(String innerIP) { this.innerIP = innerIP; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public String getWifiName() { return wifiName; }
    public void setWifiName(String wifiName) { this.wifiName = wifiName; }
    public String getLock() { return lock; }
    public void setLock(String lock) { this.lock = lock; }
    public String getLockPsd() { return lockPsd; }
    public void setLockPsd(String lockPsd) { this.lockPsd = lockPsd; }
    public String getRtspPassword() { return rtspPassword; }
    public void setRtspPassword(String rtspPassword) { this.rtspPassword = rtspPassword; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getSeason() { return season; }
    public void setSeason(String season) { this.season = season; }
    public String getDefinition() { return definition; }
    public void setDefinition(String definition) { this.definition = definition; }
    public String getStoreStatus() { return storeStatus; }
    public void setStoreStatus(String storeStatus) { this.storeStatus = storeStatus; }
    public String getOfflineModelStatus() { return offlineModelStatus; }
    public void setOfflineModelStatus(String offlineModelStatus) { this.offlineModelStatus = offlineModelStatus; }
    public String getPublicStatus() { return publicStatus; }
    public void setPublicStatus(String publicStatus) { this.publicStatus = publicStatus; }
    public String getAlarmStatus() { return alarmStatus; }
    public void setAlarmStatus(String alarmStatus) { this.alarmStatus = alarmStatus; }
    public String getAlarmGrade() { return alarmGrade; }
    public void setAlarmGrade(String alarmGrade) { this.alarmGrade = alarmGrade; }
    public String getAlarmSoundStatus() { return alarmSoundStatus; }
    public void setAlarmSoundStatus(String alarmSoundStatus) { this.alarmSoundStatus = alarmSoundStatus; }
    public String getAlarmLampStatus() { return alarmLampStatus; }
    public void setAlarmLampStatus(String alarmLampStatus) { this.alarmLampStatus = alarmLampStatus; }
    public String getAlarmStartTime() { return alarmStartTime; }
    public void setAlarmStartTime(String alarmStartTime) { this.alarmStartTime = alarmStartTime; }
    public String getAlarmEndTime() { return alarmEndTime; }
    public void setAlarmEndTime(String alarmEndTime) { this.alarmEndTime = alarmEndTime; }
    public String getAsdStat() { return asdStat; }
    public void setAsdStat(String asdStat) { this.asdStat = asdStat; }
    public String getBcdStat() { return bcdStat; }
    public void setBcdStat(String bcdStat) { this.bcdStat = bcdStat; }
    public String getTraceStat() { return traceStat; }
    public void setTraceStat(String traceStat) { this.traceStat = traceStat; }
    public String getLampStatus() { return lampStatus; }
    public void setLampStatus(String lampStatus) { this.lampStatus = lampStatus; }
    public String getLampStartTime() { return lampStartTime; }
    public void setLampStartTime(String lampStartTime) { this.lampStartTime = lampStartTime; }
    public String getLampEndTime() { return lampEndTime; }
    public void setLampEndTime(String lampEndTime) { this.lampEndTime = lampEndTime; }
    public String getLedStatus() { return ledStatus; }
    public void setLedStatus(String ledStatus) { this.ledStatus = ledStatus; }
    public String getOsdStat() { return osdStat; }
    public void setOsdStat(String osdStat) { this.osdStat = osdStat; }
    public String getSoundLeadStatus() { return soundLeadStatus; }
    public void setSoundLeadStatus(String soundLeadStatus) { this.soundLeadStatus = soundLeadStatus; }
    public String getSleepMode() { return sleepMode; }
    public void setSleepMode(String sleepMode) { this.sleepMode = sleepMode; }
    public String getDayNight() { return dayNight; }
    public void setDayNight(String dayNight) { this.dayNight = dayNight; }
    public String getFlipStat() { return flipStat; }
    public void setFlipStat(String flipStat) { this.flipStat = flipStat; }
    public String getUploadPicStatus() { return uploadPicStatus; }
    public void setUploadPicStatus(String uploadPicStatus) { this.uploadPicStatus = uploadPicStatus; }
    public String getVolume() { return volume; }
    public void setVolume(String volume) { this.volume = volume; }
    public String getMicVolume() { return micVolume; }
    public void setMicVolume(String micVolume) { this.micVolume = micVolume; }
    public String getIsAutoImgQuality() { return isAutoImgQuality; }
    public void setIsAutoImgQuality(String isAutoImgQuality) { this.isAutoImgQuality = isAutoImgQuality; }
    public String getIsFullView() { return isFullView; }
    public void setIsFullView(String isFullView) { this.isFullView = isFullView; }
    public String getIsShake() { return isShake; }
    public void setIsShake(String isShake) { this.isShake = isShake; }
    public String getShakeInterval() { return shakeInterval; }
    public void setShakeInterval(String shakeInterval) { this.shakeInterval = shakeInterval; }
    public String getHideSpeaker() { return hideSpeaker; }
    public void setHideSpeaker(String hideSpeaker) { this.hideSpeaker = hideSpeaker; }
    public String getHideMicrophone() { return hideMicrophone; }
    public void setHideMicrophone(String hideMicrophone) { this.hideMicrophone = hideMicrophone; }
    public String getSdcardStatus() { return sdcardStatus; }
    public void setSdcardStatus(String sdcardStatus) { this.sdcardStatus = sdcardStatus; }
    public String getSdcardAvailable() { return sdcardAvailable; }
    public void setSdcardAvailable(String sdcardAvailable) { this.sdcardAvailable = sdcardAvailable; }
    public String getSdcardTotal() { return sdcardTotal; }
    public void setSdcardTotal(String sdcardTotal) { this.sdcardTotal = sdcardTotal; }
    public String getShowAlarm() { return showAlarm; }
    public void setShowAlarm(String showAlarm) { this.showAlarm = showAlarm; }
    public String getShowAlarmGrade() { return showAlarmGrade; }
    public void setShowAlarmGrade(String showAlarmGrade) { this.showAlarmGrade = showAlarmGrade; }
    public String getShowAsd() { return showAsd; }
    public void setShowAsd(String showAsd) { this.showAsd = showAsd; }
    public String getShowBcd() { return showBcd; }
    public void setShowBcd(String showBcd) { this.showBcd = showBcd; }
    public String getShowTrace() { return showTrace; }
    public void setShowTrace(String showTrace) { this.showTrace = showTrace; }
    public String getShowChangeWifi() { return showChangeWifi; }
    public void setShowChangeWifi(String showChangeWifi) { this.showChangeWifi = showChangeWifi; }
    public String getShowDayNight() { return showDayNight; }
    public void setShowDayNight(String showDayNight) { this.showDayNight = showDayNight; }
    public String getShowDevUpload() { return showDevUpload; }
    public void setShowDevUpload(String showDevUpload) { this.showDevUpload = showDevUpload; }
    public String getShowDynamicStore() { return showDynamicStore; }
    public void setShowDynamicStore(String showDynamicStore) { this.showDynamicStore = showDynamicStore; }
    public String getShowFlipStat() { return showFlipStat; }
    public void setShowFlipStat(String showFlipStat) { this.showFlipStat = showFlipStat; }
    public String getShowLamp() { return showLamp; }
    public void setShowLamp(String showLamp) { this.showLamp = showLamp; }
    public String getShowLED() { return showLED; }
    public void setShowLED(String showLED) { this.showLED = showLED; }
    public String getShowLocalStore() { return showLocalStore; }
    public void setShowLocalStore(String showLocalStore) { this.showLocalStore = showLocalStore; }
    public String getShowMicVolume() { return showMicVolume; }
    public void setShowMicVolume(String showMicVolume) { this.showMicVolume = showMicVolume; }
    public String getShowOffLineModel() { return showOffLineModel; }
    public void setShowOffLineModel(String showOffLineModel) { this.showOffLineModel = showOffLineModel; }
    public String getShowOsd() { return showOsd; }
    public void setShowOsd(String showOsd) { this.showOsd = showOsd; }
    public String getShowRealTimeUpdte() { return showRealTimeUpdte; }
    public void setShowRealTimeUpdte(String showRealTimeUpdte) { this.showRealTimeUpdte = showRealTimeUpdte; }
    public String getShowRtspPassword() { return showRtspPassword; }
    public void setShowRtspPassword(String showRtspPassword) { this.showRtspPassword = showRtspPassword; }
    public String getShowSet4G() { return showSet4G; }
    public void setShowSet4G(String showSet4G) { this.showSet4G = showSet4G; }
    public String getShowSetSDCardFormat() { return showSetSDCardFormat; }
    public void setShowSetSDCardFormat(String showSetSDCardFormat) { this.showSetSDCardFormat = showSetSDCardFormat; }
    public String getShowSetSeason() { return showSetSeason; }
    public void setShowSetSeason(String showSetSeason) { this.showSetSeason = showSetSeason; }
    public String getShowSetTime() { return showSetTime; }
    public void setShowSetTime(String showSetTime) { this.showSetTime = showSetTime; }
    public String getShowSetVolume() { return showSetVolume; }
    public void setShowSetVolume(String showSetVolume) { this.showSetVolume = showSetVolume; }
    public String getShowSleepMode() { return showSleepMode; }
    public void setShowSleepMode(String showSleepMode) { this.showSleepMode = showSleepMode; }
    public String getShowSongList() { return showSongList; }
    public void setShowSongList(String showSongList) { this.showSongList = showSongList; }
    public String getShowSound() { return showSound; }
    public void setShowSound(String showSound) { this.showSound = showSound; }
    public String getShowTerminal() { return showTerminal; }
    public void setShowTerminal(String showTerminal) { this.showTerminal = showTerminal; }
    public String getShowWIFIName() { return showWIFIName; }
    public void setShowWIFIName(String showWIFIName) { this.showWIFIName = showWIFIName; }
    public DeviceModeBean getMode() { return mode; }
    public void setMode(DeviceModeBean mode) { this.mode = mode; }
    public List<TerminalInfoBean> getTerminal() { return terminal; }
    public void setTerminal(List<TerminalInfoBean> terminal) { this.terminal = terminal; }
}
