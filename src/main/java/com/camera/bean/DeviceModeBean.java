/*
 * Serializable holder of two independent flags, homeMode and outMode, both false until set.
 */
package com.camera.bean;

import java.io.Serializable;

public class DeviceModeBean implements Serializable {
    private boolean homeMode;
    private boolean outMode;

    public boolean isHomeMode() {
        return homeMode;
    }

    public void setHomeMode(boolean homeMode) {
        this.homeMode = homeMode;
    }

    public boolean isOutMode() {
        return outMode;
    }

    public void setOutMode(boolean outMode) {
        this.outMode = outMode;
    }

}
