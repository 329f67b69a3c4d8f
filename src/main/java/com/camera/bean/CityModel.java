package com.camera.bean;

import java.io.Serializable;

/**
 * A country of the international code list (getInternationalCode.do).
 */
public class CityModel implements Serializable {
    private String countryNameCn;
    private String countryNameEn;
    private String internationalCode;
    private String nameSort;

    public String getCountryNameCn() { return countryNameCn; }
    public void setCountryNameCn(String countryNameCn) { this.countryNameCn = countryNameCn; }
    public String getCountryNameEn() { return countryNameEn; }
    public void setCountryNameEn(String countryNameEn) { this.countryNameEn = countryNameEn; }
    public String getInternationalCode() { return internationalCode; }
    public void setInternationalCode(String internationalCode) { this.internationalCode = internationalCode; }
    public String getNameSort() { return nameSort; }
    public void setNameSort(String nameSort) { this.nameSort = nameSort; }
}
