package com.solrinor.bean;

import java.io.Serializable;

/**
 * A notice of getNotice.do "notice[]".
 */
public class NoticeBean implements Serializable {
    private String abs;
    private String type;
    private String id;
    private String ids;
    private String content;
    private String title;
    private String url;
    private String date;

    public String getAbs() { return abs; }
    public void setAbs(String abs) { this.abs = abs; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIds() { return ids; }
    public void setIds(String ids) { this.ids = ids; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
