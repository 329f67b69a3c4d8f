package com.solrinor.bean;

import java.io.Serializable;

/**
 * The app update answer ("version").
 */
public class VersionBean implements Serializable {
    private int updateStatus;
    private String resourceUrl;

    public int getUpdateStatus() { return updateStatus; }
    public void setUpdateStatus(int updateStatus) { this.updateStatus = updateStatus; }
    public String getResourceUrl() { return resourceUrl; }
    public void setResourceUrl(String resourceUrl) { this.resourceUrl = resourceUrl; }
}
