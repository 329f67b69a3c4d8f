package com.solrinor.voice;

/**
 * The 16 data tones of the sound wave, one per nibble value: space Hz apart and below the
 * lowest marker tone (begin, end, gap), so that no data tone equals a marker.
 */
public class VCodeTable {

    private final int[] freqs = new int[16];

    public VCodeTable() {
        int lowestMarker = Math.min(AudioRegCommon.FREQ_GAP,
                Math.min(AudioRegCommon.FREQ_BEGIN, AudioRegCommon.FREQ_END));
        int base = lowestMarker - 16 * AudioRegCommon.space;
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = base + i * AudioRegCommon.space;
        }
    }

    /** The tone in Hz for the nibble num (0..15). */
    public int getFreqFromNum(short num) {
        return freqs[num & 0x0F];
    }
}
