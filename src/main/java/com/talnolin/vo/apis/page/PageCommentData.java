/*
 * Carries one page of CommentData answers with a hasmore flag; until the setters run, a new object
 * holds false and a null list, the fields' defaults.
 */
package com.talnolin.vo.apis.page;

import com.talnolin.vo.apis.CommentData;

import java.util.List;

/**
 * A page of a question's answers (answer/get).
 */
public class PageCommentData {
    private boolean hasmore;
    private List<CommentData> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<CommentData> getList() {
        return list;
    }

    public void setList(List<CommentData> list) {
        this.list = list;
    }
}
