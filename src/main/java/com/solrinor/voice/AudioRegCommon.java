package com.solrinor.voice;

/**
 * Settings of the sound-wave tones, set by the screens before they play: sample rate, the
 * start, end and gap marker tones, the step between the data tones (space), the tone length in
 * ms and the peak amplitude.
 */
public class AudioRegCommon {

    public static int SAMPLE_FREQ = 22050;
    public static int FREQ_BEGIN = 6400;
    public static int FREQ_END = 6600;
    public static int FREQ_GAP = 7000;
    public static int space = 200;
    public static int mDuration = 100;
    public static int FLY_Y_BITS = 32767;
}
