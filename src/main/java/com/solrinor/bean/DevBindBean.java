package com.solrinor.bean;

import java.io.Serializable;

/**
 * A device binding waiting for, or past, the admin's check (verify.verifyList / unVerifyList).
 */
public class DevBindBean implements Serializable {
    private String adminName;
    private String userName;
    private String bindID;
    private String devName;
    private String imei;
    private String status;

    public String getAdminName() { return adminName; }
    public void setAdminName(String adminName) { this.adminName = adminName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getBindID() { return bindID; }
    public void setBindID(String bindID) { this.bindID = bindID; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
