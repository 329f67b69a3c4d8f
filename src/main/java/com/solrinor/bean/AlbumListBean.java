package com.solrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An album of songs that a camera can play (getSongList.do "albumList[]").
 */
public class AlbumListBean implements Serializable {
    private String albumName;
    private List<SongListBean> songList;

    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public List<SongListBean> getSongList() { return songList; }
    public void setSongList(List<SongListBean> songList) { this.songList = songList; }
}
