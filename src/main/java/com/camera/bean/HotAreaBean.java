package com.camera.bean;

/**
 * A tapped area of HotClickView; code is the area's code (home, out, off).
 */
public class HotAreaBean {
    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
