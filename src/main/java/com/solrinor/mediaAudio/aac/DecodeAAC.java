/*
 * Wraps a native AAC library: the first decode call feeds its input to initialisation instead of
 * decoding, later calls decode into the caller's buffer, and close releases the library.
 */
package com.solrinor.mediaAudio.aac;

import android.util.Log;

public class DecodeAAC {
    private String TAG = DecodeAAC.class.getSimpleName();
    DecodeAACLib decodeAACLib;
    private boolean isFaadInit = false;

    public DecodeAAC() {
        decodeAACLib = new DecodeAACLib();
    }
    public int decode(byte[] inBuf, int inputSize, byte[] outBuf) {
        if (isFaadInit == false) {
            decodeAACLib.faadInit(inBuf, inputSize);
            isFaadInit = true;
            Log.i(TAG, "faad initial succ!!!");
            // The initialising buffer yields no PCM, so the caller gets -1 and that buffer is
            // never decoded.
            return -1;
        }

        inputSize = decodeAACLib.faadDecode(inBuf, inputSize, outBuf);
        Log.i(TAG, "faad decode succ! Return the pcmData of length is :"+ inputSize);
        return inputSize;
    }

    public void close(){
        if(decodeAACLib != null){
            decodeAACLib.faadClose();
        }
    }

}
