/*
 * Mutable holder for one share request, filled through setters with no checks. contentType is a
 * bare int with no constants defined here and reads 0 until set, while title, content and url read
 * null until set.
 */
package com.q1.sdk.entity;

/**
 * What the game shares: a title, its text and an optional link.
 */
public class ThirdShareInfo {

    private int contentType;
    private String title;
    private String content;
    private String url;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
