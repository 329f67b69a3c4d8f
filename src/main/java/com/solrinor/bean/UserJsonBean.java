/*
 * Plain data holder for user settings and account fields. UserInfoBean serializes it with fastjson
 * under the userJsonInfo entry and parses it back on every read. Every field is a String except
 * the security question list, and fastjson reads and writes them through these getters and
 * setters.
 */
package com.solrinor.bean;

import java.util.List;

public class UserJsonBean {
    private String showGetTfCard;
    private String showShareExp;
    private String showDisableUser;
    private String showAlarm;
    private String showWIFIName;
    private String showSetTime;
    private String showSetSeason;
    private String showSongList;

    /**
     * Fields such as mode, relWeixin and token also exist as separate SpUtil entries in
     * UserInfoBean; nothing here copies values between the two, so they can differ.
     */
    private  String mode;
    private  String mail;
    private  String relWeixin;
    private  String code;
    private  String token;
    private  String uid;
    private  String showSecureEmail;
    private String phoneNumber;
    /**
     * Read by UserInfoBean.getSecurityQuestionBeanList from a freshly parsed copy, so changing the
     * returned list alters nothing stored until the whole bean goes back through setUserJsonBean.
     */
    private  List<SecurityQuestion> question ;

    public String getShowGetTfCard() {
        return showGetTfCard;
    }

    public void setShowGetTfCard(String showGetTfCard) {
        this.showGetTfCard = showGetTfCard;
    }

    public String getShowShareExp() {
        return showShareExp;
    }

    public void setShowShareExp(String showShareExp) {
        this.showShareExp = showShareExp;
    }

    public String getShowDisableUser() {
        return showDisableUser;
    }

    public void setShowDisableUser(String showDisableUser) {
        this.showDisableUser = showDisableUser;
    }

    public String getShowAlarm() {
        return showAlarm;
    }

    public void setShowAlarm(String showAlarm) {
        this.showAlarm = showAlarm;
    }

    public String getShowWIFIName() {
        return showWIFIName;
    }

    /**
     * The parameter is spelled showWifiName, but the value lands in the showWIFIName field.
     */
    public void setShowWIFIName(String showWifiName) {
        this.showWIFIName = showWifiName;
    }

    public String getShowSetTime() {
        return showSetTime;
    }

    public void setShowSetTime(String showSetTime) {
        this.showSetTime = showSetTime;
    }

    public String getShowSetSeason() {
        return showSetSeason;
    }

    public void setShowSetSeason(String showSetSeason) {
        this.showSetSeason = showSetSeason;
    }

    public String getShowSongList() {
        return showSongList;
    }

    public void setShowSongList(String showSongList) {
        this.showSongList = showSongList;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRelWeixin() {
        return relWeixin;
    }

    public void setRelWeixin(String relWeixin) {
        this.relWeixin = relWeixin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the list itself rather than a copy, so callers share it with this bean.
     */
    public List<SecurityQuestion> getQuestion() {
        return question;
    }

    public void setQuestion(List<SecurityQuestion> question) {
        this.question = question;
    }

    public String getShowSecureEmail() {
        return showSecureEmail;
    }

    public void setShowSecureEmail(String showSecureEmail) {
        this.showSecureEmail = showSecureEmail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Kept apart from UserInfoBean.getPhoneNumber, which reads the USER_id store entry instead of
     * this field.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
