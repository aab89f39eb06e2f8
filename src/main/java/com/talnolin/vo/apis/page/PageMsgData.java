/*
 * Carries one page of MsgData messages with a hasmore flag; a fresh object has hasmore false and a
 * null list until the setters run.
 */
package com.talnolin.vo.apis.page;

import com.talnolin.vo.apis.MsgData;

import java.util.List;

/**
 * A page of messages (msg/read, msg/delete).
 */
public class PageMsgData {
    private boolean hasmore;
    private List<MsgData> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<MsgData> getList() {
        return list;
    }

    public void setList(List<MsgData> list) {
        this.list = list;
    }
}
