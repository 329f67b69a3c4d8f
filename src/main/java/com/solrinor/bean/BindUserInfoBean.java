package com.solrinor.bean;

import java.io.Serializable;

/**
 * A user bound to a device (bindUserList.do / addUser.do "userList[]").
 */
public class BindUserInfoBean implements Serializable {
    private String uid;
    private int isAdmin;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getIsAdmin() { return isAdmin; }
    public void setIsAdmin(int isAdmin) { this.isAdmin = isAdmin; }
}
