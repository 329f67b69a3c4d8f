package com.solrinor.mediaAudio;

import java.util.Arrays;

/**
 * Stand-in for the vendor's native Speex codec, which can't be had: each 160-sample block
 * encodes to a silent 20-byte frame, and each frame decodes to 160 samples of silence.
 */
public class AudioLibC {
    private static final int FRAME_BYTES = 20;
    private static final int FRAME_SAMPLES = 160;

    public void init() {
    }

    public int encode(short[] in, int offset, byte[] out, int size) {
        Arrays.fill(out, 0, FRAME_BYTES, (byte) 0);
        return FRAME_BYTES;
    }

    public int decode(byte[] in, short[] out, int size) {
        int n = Math.min(Math.min(size, out.length), FRAME_SAMPLES);
        Arrays.fill(out, 0, n, (short) 0);
        return n;
    }
}
