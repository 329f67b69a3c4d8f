package com.solrinor.mediaAudio.aac;

import java.util.Arrays;

/**
 * Stand-in for the vendor's native AAC decoder (faad), which can't be had: every AAC frame
 * decodes to one frame of silence, 1024 16-bit samples.
 */
public class DecodeAACLib {
    private static final int FRAME_BYTES = 2048;

    public void faadInit(byte[] config, int len) {
    }

    public int faadDecode(byte[] in, int len, byte[] out) {
        int n = Math.min(FRAME_BYTES, out.length);
        Arrays.fill(out, 0, n, (byte) 0);
        return n;
    }

    public void faadClose() {
    }
}
