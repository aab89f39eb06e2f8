package com.talnolin.vo;

import java.util.List;

/**
 * A customer's comment on a shop (shop/comment). cid is the paging cursor; timestamp is in
 * milliseconds; pics are picture URLs.
 */
public class ShopUserComment {
    private String cid;
    private User user;
    private String content;
    private long timestamp;
    private List<String> pics;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
