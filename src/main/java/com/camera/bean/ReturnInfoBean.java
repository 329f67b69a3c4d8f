/*
 * Carries two strings, code and initUser, each null until set through its setter.
 */
package com.camera.bean;

public class ReturnInfoBean {
    private String code;
    private String initUser;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInitUser() {
        return initUser;
    }

    public void setInitUser(String initUser) {
        this.initUser = initUser;
    }


}
