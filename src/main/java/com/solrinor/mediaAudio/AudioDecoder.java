/*
 * Wraps the native AudioLibC codec for both directions: encoder compresses a block of PCM samples
 * into bytes, and decoder expands compressed bytes back into at most 160 samples. Both directions
 * write into the same 1024-byte processedData buffer, and each call overwrites it.
 */
package com.solrinor.mediaAudio;

import com.solrinor.log.Log;

/**
 * 解码类
 * 
 * 
 */

public class AudioDecoder {

    /**
     * Sets the size of the shared scratch buffer, which is also the longest compressed input that
     * decoder accepts.
     */
    public static int encoder_packagesize = 1024;
    private String TAG = getClass().getSimpleName();
    private AudioLibC speex = new AudioLibC();

    // 存放压缩后或解压后的数据
    private byte[] processedData = new byte[encoder_packagesize];

    /**
     * init() runs once per instance, before any encode or decode call.
     */
    public AudioDecoder() {
        // 初始化编解码器
        speex.init();
    }

    public byte[] encoder(short[] original) {
        int encodeSize = 0;
        byte[] OutBytes = null;
        // encode fills processedData and returns a byte count. The bytes are copied out so they
        // survive the next call. A count of 0 or less gives null.
        encodeSize = speex.encode(original, 0, processedData, original.length);
        if (encodeSize > 0) {
            OutBytes = new byte[encodeSize];
            System.arraycopy(processedData, 0, OutBytes, 0, encodeSize);
        }
        return OutBytes;
    }

    public short[] decoder(byte[] original) {
        int size = 0;
        short[] output = null;
        // Longer input is rejected with null, so it never runs past the end of processedData.
        if (original.length > encoder_packagesize) {
            Log.e(TAG, "音频数据太长了！");
            return null;
        } else {
            short[] lin = new short[160];
            System.arraycopy(original, 0, processedData, 0, original.length);
            // If decode reports 160, the result holds all 160 samples. A result of 0 or less
            // returns null.
            size = speex.decode(processedData, lin, 160);
            if (size > 0) {
                output = new short[size];
                System.arraycopy(lin, 0, output, 0, size);
            }
        }
        return output;
    }
}
