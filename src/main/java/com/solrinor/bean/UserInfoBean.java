/*
 * Holds the user's session and app state in one shared instance reached through getInstance.
 * Values come in two kinds. Plain in-memory fields last only as long as the instance. Store-backed
 * properties have getters and setters that go straight to SpUtil under fixed string keys, so they
 * outlive the instance; most of these setters leave the field of the same name untouched, but
 * setShowMore sets both. The user JSON and the device list are stored as fastjson text and parsed
 * again on every read. The device id used by getUMac is looked up once and then kept in the store.
 */
package com.solrinor.bean;

import com.alibaba.fastjson.JSON;
import com.camera.bean.VerifyJsonBean;
import com.solrinor.constants.SpConstants;
import com.solrinor.utils.DeviceIdUtil;
import com.solrinor.utils.Globals;
import com.solrinor.utils.SpUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoBean implements Serializable{

	private final static String TAG = "UserInfoBean";
	private static final long serialVersionUID = 1L;
	/**
	 * Server endpoints start as an empty string and zero and live only in memory; nothing here
	 * writes them to SpUtil, so a new instance starts blank again.
	 */
	private String ZZ_server_ip = "";
	private int    ZZ_server_tcp_port =0;
	private int    ZZ_server_udp_port =0;
	private String CL_server_ip = "";
	private int    CL_server_tcp_port =0;
	private String netType;
	private boolean isNetCheckFinish;
	private String userPass;
	private String netName;
	private String netPassWord;
	private String playBackDate;
	private String devName;
	private String showDisableUser;
	private String showMore;
	private String showIndex;
	private String videoStatus;
	private String relWeixin;
	private String mode;
	private String key = "";
	private String phoneNumber;
	private String token;
	private String adminPhoneNumber;
	private String provingNumber;
	private String time;
	private String version;
	private String nickName;
	private String currentWifiName;
	private String devSid;
	private String cid;
	private String expServerPub;
	private String modServerPub;
	private String expLocalPub;
	private String modLocalPub;
	private String mail;
	
	private String pCode;
	private String showGateway;
	/**
	 * Cache of the last parse done by getUserJsonBean; setUserJsonBean does not update it, so it
	 * lags the store until the next get.
	 */
	private UserJsonBean userJsonBean ;
	
	private boolean  isHave_I2_1_Device;
	private List<AlarmBean> alarmBeanList;
	
	private boolean isHave_new_alarmMessage;
	private boolean isHave_UnRead_sysMessage;
	
		
		
	private List<TerminalInfoBean> terminalInfoBeanList;
	private List<DeviceInfoBean> gatewayInfoBeanList;
	
	
	private int tcpType;
	private int natType;
	
	
	private List<DeviceInfoBean>   demoVideoInfoBeanList;
	private String showSecureEmail;
	
	private List<DeviceInfoBean> deviceInfoBeanList;
	private int adminStatus;
	private List<BindUserInfoBean> userInfoBeanList;
	
	
	private List<NoticeBean> noticeBeanList;
	private List<SecurityQuestion> securityQuestionBeanList;
	private VerifyJsonBean verify;
	/**
	 * Created once per instance and has no setter; getLockErrorCountMap hands out this same map,
	 * so callers keep their counts by mutating it in place.
	 */
	private  Map<String, Integer> lockErrorCountMap = new HashMap<String, Integer>();
	
	private List<String> dateList;
	private List<VideoBean> videoBeanList;
	public List<String> getDateList() {
		return dateList;
	}
	public void setDateList(List<String> dateList) {
		this.dateList = dateList;
	}
	public List<VideoBean> getVideoBeanList() {
		return videoBeanList;
	}
	public void setVideoBeanList(List<VideoBean> videoBeanList) {
		this.videoBeanList = videoBeanList;
	}
	public String getpCode() {
		return pCode;
	}
	public void setpCode(String pCode) {
		this.pCode = pCode;
	}
	/**
	 * Parses the userJsonInfo entry on every call and overwrites the cached field with the result,
	 * so two calls return different objects, and edits to one are not seen by the next call unless
	 * saved through setUserJsonBean.
	 */
	public UserJsonBean getUserJsonBean() {
		UserJsonBean userJsonBean =JSON.parseObject(SpUtil.getShareData("userJsonInfo"), UserJsonBean.class);
		return this.userJsonBean = userJsonBean;
	}
	/**
	 * Writes only the serialized JSON; the cached field is refreshed on the next getUserJsonBean.
	 */
	public void setUserJsonBean(UserJsonBean userJsonBean) {
		SpUtil.putShareData("userJsonInfo", JSON.toJSONString(userJsonBean));
	}
	
	/**
	 * This is the only getter here that maps null to an empty string, so callers may compare the
	 * result without a null check.
	 */
	public String getShowDisableUser(){
		return showDisableUser == null ? "" : showDisableUser;
	}
	public void setShowDisableUser(String showDisableUser) {
		this.showDisableUser = showDisableUser;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getMode(){
		return SpUtil.getShareData("mode");
	}
	public String getShowMore(){
		return SpUtil.getShareData("showMore");
	}
	/**
	 * Unlike the other store-backed setters, this one also keeps the field, though getShowMore
	 * still reads the store.
	 */
	public void setShowMore(String showMore) {
		this.showMore = showMore;
		SpUtil.putShareData("showMore", showMore);
	}
	public String getShowIndex(){
		return SpUtil.getShareData("showIndex");
	}
	public void setShowIndex(String showIndex) {
		SpUtil.putShareData("showIndex", showIndex);
	}
	public void setMode(String mode) {
		SpUtil.putShareData("mode",mode);
		
	}
	public String getRelWeixin(){
		return SpUtil.getShareData("relWeixin");
	}
	public void setRelWeixin(String relWeixin) {
		SpUtil.putShareData("relWeixin",relWeixin);
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public String getTime() {
		return SpUtil.getShareData("key_time");
	}
	/**
	 * Private, so code outside this class can read key_time through getTime but cannot change it.
	 */
	private void setTime(String time) {
		SpUtil.putShareData("key_time",time);
	}
	public String getToken(){
		return SpUtil.getShareData("token");
	}
	public void setToken(String token) {
		SpUtil.putShareData("token",token);
	}
	public String getExpServerPub(){
		return  SpUtil.getShareData("expServerPub");
	}
	public void setExpServerPub(String expServerPub) {
		SpUtil.putShareData("expServerPub",expServerPub);
	}
	public String getModServerPub(){
		return  SpUtil.getShareData("modServerPub");
	}
	public void setModServerPub(String modServerPub) {
		SpUtil.putShareData("modServerPub",modServerPub);
	}
	/**
	 * The key comes from SpConstants rather than a string literal, unlike the neighbouring keys.
	 */
	public String getExpLocalPub(){
		return  SpUtil.getShareData(SpConstants.expLocalPub);
	}
	public void setExpLocalPub(String expLocalPub) {
		SpUtil.putShareData(SpConstants.expLocalPub,expLocalPub);
	}
	public String getModLocalPub(){
		return  SpUtil.getShareData("modLocalPub");
	}
	public void setModLocalPub(String modLocalPub) {
		SpUtil.putShareData("modLocalPub",modLocalPub);
	}
	public List<DeviceInfoBean> getGatewayInfoBeanList() {
		return gatewayInfoBeanList;
	}
	public void setGatewayInfoBeanList(List<DeviceInfoBean> gateWayInfoBeanList) {
		this.gatewayInfoBeanList = gateWayInfoBeanList;
	}
	public List<TerminalInfoBean> getTerminalInfoBeanList() {
		return terminalInfoBeanList;
	}
	public void setTerminalInfoBeanList(List<TerminalInfoBean> terminalInfoBeanList) {
		this.terminalInfoBeanList = terminalInfoBeanList;
	}
	public boolean isNetCheckFinish() {
		return isNetCheckFinish;
	}
	public void setNetCheckFinish(boolean isNetCheckFinish) {
		this.isNetCheckFinish = isNetCheckFinish;
	}
	public boolean isHave_UnRead_sysMessage() {
		return isHave_UnRead_sysMessage;
	}
	public void setHave_UnRead_sysMessage(boolean isHave_UnRead_sysMessage) {
		this.isHave_UnRead_sysMessage = isHave_UnRead_sysMessage;
	}
	public boolean isHave_new_alarmMessage() {
		return isHave_new_alarmMessage;
	}
	public void setHave_new_alarmMessage(boolean isHave_new_alarmMessage) {
		this.isHave_new_alarmMessage = isHave_new_alarmMessage;
	}
	public boolean isHave_I2_1_Device() {
		return isHave_I2_1_Device;
	}
	public void setHave_I2_1_Device(boolean isHave_I2_1_Device) {
		this.isHave_I2_1_Device = isHave_I2_1_Device;
	}
	public List<AlarmBean> getAlarmBeanList() {
		return alarmBeanList;
	}
	public void setAlarmBeanList(List<AlarmBean> alarmBeanList) {
		this.alarmBeanList = alarmBeanList;
	}
	public String getCL_server_ip() {
		return CL_server_ip;
	}
	public void setCL_server_ip(String cL_server_ip) {
		CL_server_ip = cL_server_ip;
	}
	public int getCL_server_tcp_port() {
		return CL_server_tcp_port;
	}
	public void setCL_server_tcp_port(int cL_server_tcp_port) {
		CL_server_tcp_port = cL_server_tcp_port;
	}
	public List<BindUserInfoBean> getUserInfoBeanList() {
		return userInfoBeanList;
	}
	public void setUserInfoBeanList(List<BindUserInfoBean> userInfoBeanList) {
		this.userInfoBeanList = userInfoBeanList;
	}
	public Map<String, Integer> getLockErrorCountMap() {
		return lockErrorCountMap;
	}
	public VerifyJsonBean getVerify() {
		return verify;
	}
	public void setVerify(VerifyJsonBean verify) {
		this.verify = verify;
	}
	/**
	 * Goes through getUserJsonBean, so each call parses the stored JSON again and returns that
	 * fresh copy's question list.
	 */
	public List<SecurityQuestion> getSecurityQuestionBeanList() {
		return getUserJsonBean().getQuestion();
	}
	public List<NoticeBean> getNoticeBeanList() {
		return noticeBeanList;
	}
	public void setNoticeBeanList(List<NoticeBean> noticeBeanList) {
		this.noticeBeanList = noticeBeanList;
	}
	public String getDevName() {
		return devName;
	}
	public void setDevName(String devName) {
		this.devName = devName;
	}
	/**
	 * Reads the des_key entry rather than the field, so setKey is the only way to change what this
	 * returns.
	 */
	public String getKey(){
		return SpUtil.getShareData("des_key");
		
	}
	public void setKey(String des_key) {
		SpUtil.putShareData("des_key",des_key);
	}
	public String getVideoStatus() {
		return videoStatus;
	}
	public void setVideoStatus(String videoStatus) {
		this.videoStatus = videoStatus;
	}
	public String getPlayBackDate() {
		return playBackDate;
	}
	public void setPlayBackDate(String playBackDate) {
		this.playBackDate = playBackDate;
	}
	public String getZZ_server_ip() {
		return ZZ_server_ip;
	}
	public void setZZ_server_ip(String zZ_server_ip) {
		ZZ_server_ip = zZ_server_ip;
	}
	public int getZZ_server_tcp_port() {
		return ZZ_server_tcp_port;
	}
	public void setZZ_server_tcp_port(int zZ_server_tcp_port) {
		ZZ_server_tcp_port = zZ_server_tcp_port;
	}
	public int getZZ_server_udp_port() {
		return ZZ_server_udp_port;
	}
	public void setZZ_server_udp_port(int zZ_server_udp_port) {
		ZZ_server_udp_port = zZ_server_udp_port;
	}

	/**
	 * Returns the shared instance without creating it; before getInstance or one of the static
	 * setters runs, this is null.
	 */
	public static UserInfoBean getInfoBean() {
		return infoBean;
	}
	public static void setInfoBean(UserInfoBean infoBean) {
		UserInfoBean.infoBean = infoBean;
	}

	/**
	 * Shared instance; setInfoBean and setUserInfoBean both replace it, and getInstance fills it
	 * only when it is null.
	 */
	private static UserInfoBean infoBean;
	
	public  String getCurrentWifiName() {
		return currentWifiName;
	}
	public void setCurrentWifiName(String currentWifiName) {
		this.currentWifiName = currentWifiName;
	}
	
	/**
	 * Joins the USER_id entry and the device id with a comma: user id U and device id D give
	 * "U,D". If getPhoneNumber returns null, Java string concatenation writes the text null in its
	 * place.
	 */
	public String getUMac() {
		return this.getPhoneNumber()+","+this.getMacAddress();
	}

	public int getTcpType() {
		return tcpType;
	}
	public void setTcpType(int tcpType) {
		this.tcpType = tcpType;
	}
	public int getNatType() {
		return natType;
	}
	public void setNatType(int natType) {
		this.natType = natType;
	}
	public List<DeviceInfoBean> getDemoVideoInfoBeanList() {
		return demoVideoInfoBeanList;
	}
	public void setDemoVideoInfoBeanList(List<DeviceInfoBean> demoVideoInfoBeanList) {
		this.demoVideoInfoBeanList = demoVideoInfoBeanList;
	}
	
	
	/**
	 * Parses the deviceListInfo entry on every call, so the caller gets a new list whose edits
	 * stay local until it is passed back to setDeviceInfoBeanList.
	 */
	public List<DeviceInfoBean> getDeviceInfoBeanList() {
		
		return JSON.parseArray(SpUtil.getShareData("deviceListInfo"),DeviceInfoBean.class) ;
	}
	public void setDeviceInfoBeanList(List<DeviceInfoBean> deviceInfoBeanList) {
		SpUtil.putShareData("deviceListInfo",JSON.toJSONString(deviceInfoBeanList));
	}
	
	/**
	 * Fills the mac entry lazily. On a null or empty value it asks DeviceIdUtil for an id using
	 * the application context and stores it, so later calls and getUMac reuse the stored id. The
	 * null test comes first so equals is never called on null.
	 */
	public String getMacAddress() {
		String macAdress = SpUtil.getShareData("mac");
		if(macAdress == null || macAdress.equals("") ){
			macAdress = DeviceIdUtil.getDeviceId(Globals.getInstance().getApplication());
			this.setMacAddress(macAdress);
		}
			
		
		return macAdress;
	}
	/**
	 * Private, so the mac entry is written only by the lazy fill in getMacAddress.
	 */
	private void setMacAddress(String macAddress) {
		SpUtil.putShareData("mac",macAddress);
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * Private constructor: callers reach the bean through getInstance or the static setters.
	 */
	private UserInfoBean(){}
	/**
	 * Creates the instance on the first call and returns that same one afterwards, until a static
	 * setter swaps it.
	 */
	public static UserInfoBean getInstance() {
		if (infoBean == null) {
			infoBean = new UserInfoBean();
		}
		return infoBean;
	}
	
	public  static void setUserInfoBean(UserInfoBean userInfoBean) {
		infoBean = userInfoBean;
	}


	public String getNetName() {
		return netName;
	}
	public void setNetName(String netName) {
		this.netName = netName;
	}
	public String getNetPassWord() {
		return netPassWord;
	}
	public void setNetPassWord(String netPassWord) {
		this.netPassWord = netPassWord;
	}
	public String getNetType() {
		return netType;
	}
	public void setNetType(String netType) {
		this.netType = netType;
	}
	/**
	 * Reads the same USER_id entry as getUserID, so it follows setUserID; setPhoneNumber below
	 * sets only the in-memory field.
	 */
	public String getPhoneNumber() {
		return SpUtil.getShareData("USER_id");
	}
	public String getUserID(){
		return SpUtil.getShareData("USER_id");
	}
	public void setUserID(String userID) {
		SpUtil.putShareData("USER_id", userID);
	}
	/**
	 * Stored under user_pass through SpUtil, not in the userPass field, so it survives a new
	 * instance.
	 */
	public void setUserPass(String userPass) {
		SpUtil.putShareData("user_pass",userPass);
	}
	public String getUserPass() {
		return SpUtil.getShareData("user_pass");
	}
	public String getAdminPhoneNumber() {
		return adminPhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setAmdinPhoneNumber(String adminPhoneNumber) {
		this.adminPhoneNumber = adminPhoneNumber;
	}
	public String getProvingNumber() {
		return provingNumber;
	}
	public void setProvingNumber(String provingNumber) {
		this.provingNumber = provingNumber;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getDevSid() {
		return devSid;
	}
	public void setDevSid(String devSid) {
		this.devSid = devSid;
	}
	public int getAdminStatus() {
		return adminStatus;
	}
	public void setAdminStatus(int adminStatus) {
		this.adminStatus = adminStatus;
	}
	/**
	 * Unlike getShowDisableUser, no empty-string default is applied; this returns whatever SpUtil
	 * gives back for showGateway.
	 */
	public String getShowGateway() {
		return  SpUtil.getShareData("showGateway");
	}
	public void setShowGateway(String showGateway) {
		SpUtil.putShareData("showGateway",showGateway);
	}
	public String getShowSecureEmail() {
		return showSecureEmail;
	}
	public void setShowSecureEmail(String showSecureEmail) {
		this.showSecureEmail = showSecureEmail;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	

	

}
