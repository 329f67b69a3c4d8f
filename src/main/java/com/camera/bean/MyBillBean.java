package com.camera.bean;

import java.io.Serializable;

/**
 * One recharge of a SIM card.
 */
public class MyBillBean implements Serializable {
    private String rechargeTime;
    private String comboName;
    private String orderNumber;
    private String status;

    public String getRechargeTime() { return rechargeTime; }
    public void setRechargeTime(String rechargeTime) { this.rechargeTime = rechargeTime; }
    public String getComboName() { return comboName; }
    public void setComboName(String comboName) { this.comboName = comboName; }
    public String getOrderNumber() { return orderNumber; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
