package com.camera.bean;

import java.io.Serializable;
import java.util.List;

/**
 * SIM card data of a 4G camera and its combos on sale.
 */
public class SimInfoBean implements Serializable {
    private String newComboEffectiveDate;
    private List<CombosBean> yearCombos;
    private List<CombosBean> seasonCombos;
    private List<CombosBean> monthCombos;

    public String getNewComboEffectiveDate() { return newComboEffectiveDate; }
    public void setNewComboEffectiveDate(String newComboEffectiveDate) { this.newComboEffectiveDate = newComboEffectiveDate; }
    public List<CombosBean> getYearCombos() { return yearCombos; }
    public void setYearCombos(List<CombosBean> yearCombos) { this.yearCombos = yearCombos; }
    public List<CombosBean> getSeasonCombos() { return seasonCombos; }
    public void setSeasonCombos(List<CombosBean> seasonCombos) { this.seasonCombos = seasonCombos; }
    public List<CombosBean> getMonthCombos() { return monthCombos; }
    public void setMonthCombos(List<CombosBean> monthCombos) { this.monthCombos = monthCombos; }

    public static class CombosBean implements Serializable {
        private String comboName;
        private double originalPrice;

        public String getComboName() { return comboName; }
        public void setComboName(String comboName) { this.comboName = comboName; }
        public double getOriginalPrice() { return originalPrice; }
        public void setOriginalPrice(double originalPrice) { this.originalPrice = originalPrice; }
    }
}
