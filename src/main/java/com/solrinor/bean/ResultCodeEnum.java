/*
 * Pairs result codes 200 and 400 with short Chinese descriptions.
 */
package com.solrinor.bean;

public enum ResultCodeEnum {
    SUCCESS(200,"成功"),FAIL(400,"失败");

    public int code;
    public String info;

    ResultCodeEnum(int code, String info) {
        this.code = code;
        this.info = info;
    }
}
