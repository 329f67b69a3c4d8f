package com.solrinor.mediaVideo;

/**
 * The one media clock of the process, shared by the video queue and the audio player.
 */
public class TimeStamp {
    private static TimeStamp instance;

    private TimeStamp() {
    }

    public static synchronized TimeStamp getInstance() {
        if (instance == null) {
            instance = new TimeStamp();
        }
        return instance;
    }
}
