/*
 * Serializable pair of DevBindBean lists, verifyList and unVerifyList, each null until set and
 * returned by reference.
 */
package com.camera.bean;

import com.solrinor.bean.DevBindBean;

import java.io.Serializable;
import java.util.List;

/**
 * 待审核查询返回值
 *
 */
public class VerifyJsonBean implements Serializable {
    /**
     * Declared explicitly, so Java serialization uses this version instead of computing one from
     * the class structure.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Serializing this bean also requires the list and each DevBindBean in it to be serializable.
     */
    private List<DevBindBean> verifyList;
    private List<DevBindBean> unVerifyList;

    public List<DevBindBean> getVerifyList() {
        return verifyList;
    }

    public void setVerifyList(List<DevBindBean> verifyList) {
        this.verifyList = verifyList;
    }

    public List<DevBindBean> getUnVerifyList() {
        return unVerifyList;
    }

    public void setUnVerifyList(List<DevBindBean> unVerifyList) {
        this.unVerifyList = unVerifyList;
    }
}
