/*
 * Receives the results of gateway and terminal requests, each tagged with its request code.
 */
package com.solrinor.business;

public interface ITHKRequestListener {
    void requestSuccess(String errorno, String result,int requestCode, Object data);
    void requestFail(int errorCode, String msg,int requestCode);
}
