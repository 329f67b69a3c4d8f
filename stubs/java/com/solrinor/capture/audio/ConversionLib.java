package com.solrinor.capture.audio;

/**
 * Stand-in for the vendor's native AAC encoder, which can't be had: it encodes nothing (0
 * bytes), so recordings carry no sound.
 */
public class ConversionLib {

    public int AACEncoderOpen1(int sampleRate, int channels, long[] handle) {
        return 0;
    }

    public int AACEncoderstart(byte[] pcm, int len, byte[] out) {
        return 0;
    }

    public void AACEncoderClose1() {
    }
}
