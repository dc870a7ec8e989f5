/*
 * Serializable notice carrying a kind, a state and eight strings: title, url, content, sender,
 * avatar, link, time and extra. Every field has a getter and a setter except time, which can only
 * be set.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

public class Notification implements Serializable {

    /**
     * kind starts at -1 and state at 9, so an unset notice differs from one given 0 for either.
     */
    private int kind = -1;
    private int state = 9;
    private String title = null;
    private String url = null;
    private String content = null;
    private String sender = null;
    private String avatar = null;
    private String link = null;
    private String time = null;
    private String extra = null;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getState() {
        return state;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setState(int state) {
        this.state = state;
    }

    public int getKind() {
        return kind;
    }
    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Stores the given string as is, without parsing.
     */
    public void setTime(String timestamps) {
        this.time = timestamps;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
    public String getSender() {
        return sender;
    }

    public void setLink(String link) {
        this.link = link;
    }
    public String getLink() {
        return link;
    }

    /**
     * Writes only avatar; the link field is set separately by setLink.
     */
    public void setAvatar(String link) {
        this.avatar = link;
    }
    public String getAvatar() {
        return this.avatar;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
    public String getExtra() {
        return this.extra;
    }
}
