package com.solrinor.bean;

import java.io.Serializable;

/**
 * A song of an album; eId is what playSong.do sends.
 */
public class SongListBean implements Serializable {
    private String eId;
    private String songName;
    private boolean checked;

    public String getEId() { return eId; }
    public void setEId(String eId) { this.eId = eId; }
    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
