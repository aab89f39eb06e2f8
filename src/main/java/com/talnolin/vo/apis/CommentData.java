package com.talnolin.vo.apis;

import com.talnolin.vo.User;

/**
 * An answer to a question (answer/get, answer/write): who wrote it and the comment itself. Its
 * cid is sent as the parent when replying to it.
 */
public class CommentData {
    private User user;
    private Comment comment;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * timestamp is in milliseconds.
     */
    public static class Comment {
        private String cid;
        private String content;
        private long timestamp;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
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
    }
}
