package com.solrinor.bean;

/**
 * One recording segment of the playback day, in epoch ms; sos marks an alarm clip.
 */
public class VideoBean {
    private long startTime;
    private long endTime;
    private boolean sos;

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public boolean isSos() { return sos; }
    public void setSos(boolean sos) { this.sos = sos; }
}
