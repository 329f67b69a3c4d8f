package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Alibaba push SDK's message bean: one pushed message, its title and content.
 */
public class CPushMessage {

    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
