/*
 * Wraps two native send calls around a stored payload: startSmartLink calls startSend with that
 * payload and version 1 only once until stopSmartLink clears the flag and calls stopSend. The
 * native library loads when the class initialises.
 */
package com.solrinor.smartLink;

import android.util.Log;

public class MySmartLinkUDPSend {

    private final String TAG = MySmartLinkUDPSend.class.getSimpleName();
    String data = "";
    int version = 1;
    private boolean isStart = true;

    public native int startSend(String data, int version);

    public native int stopSend();

    public MySmartLinkUDPSend(String sendData) {
        isStart = false;
        data = sendData;
    }

    public void startSmartLink() {
        Log.e(TAG, "startSmartLink");
        if (!isStart) {
            isStart = true;
            Log.e(TAG, "开始smarkLink");
            startSend(data, version);
        }
    }

    static {
        System.loadLibrary("smartstruct");
    }

    public void stopSmartLink() {
        isStart = false;
        stopSend();
        Log.e(TAG, "停止smarkLink");
    }
}
