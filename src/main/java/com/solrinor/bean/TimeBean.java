package com.solrinor.bean;

import java.util.List;

/**
 * The recording segments of the playback day, as the time ruler paints them.
 */
public class TimeBean {
    private List<VideoBean> videoBeanList;

    public TimeBean(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    public List<VideoBean> getVideoBeanList() { return videoBeanList; }
}
