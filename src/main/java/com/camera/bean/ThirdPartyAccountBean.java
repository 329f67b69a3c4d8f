/*
 * Holds four int fields, relSina, relAlipay, relWeixin and relQQ, each zero until set; the
 * accessors read and write them directly with no range check.
 */
package com.camera.bean;

public class ThirdPartyAccountBean {
    /**
     * The fields are package-private, so code in the same package can change them without the
     * setters.
     */
    int relSina;
    int relAlipay;
    int relWeixin;
    int relQQ;

    public int getRelAlipay() {
        return relAlipay;
    }

    public void setRelAlipay(int relAlipay) {
        this.relAlipay = relAlipay;
    }

    public int getRelQQ() {
        return relQQ;
    }

    public void setRelQQ(int relQQ) {
        this.relQQ = relQQ;
    }

    public int getRelSina() {
        return relSina;
    }

    public void setRelSina(int relSina) {
        this.relSina = relSina;
    }

    public int getRelWeixin() {
        return relWeixin;
    }

    public void setRelWeixin(int relWeixin) {
        this.relWeixin = relWeixin;
    }


}
