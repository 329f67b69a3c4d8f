package com.example.stickyheadergridview;

import java.io.Serializable;

/**
 * One photo or video of the album: its path, its day (the header it falls under), the time it
 * was added in seconds, and the section id of its day.
 */
public class GridItem implements Serializable {
    private String path;
    private String time;
    private String addTime;
    private int section;

    public GridItem(String path, String time, String addTime) {
        this.path = path;
        this.time = time;
        this.addTime = addTime;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
