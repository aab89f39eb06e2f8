/*
 * Holds one page of a shop's comments, along with a flag that says whether another page follows
 * and a count.
 */
package com.talnolin.vo.apis;

import com.talnolin.vo.ShopUserComment;

import java.util.List;

/**
 * A page of a shop's comments (shop/comment). The list's JSON key is "sComments".
 */
public class ShopCommentData {
    /**
     * When false, no further page should be asked for. Otherwise, the cid of the last comment in
     * sComments is the cursor for the next page.
     */
    private boolean hasmore;
    private List<ShopUserComment> sComments;
    private int count;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<ShopUserComment> getsComments() {
        return sComments;
    }

    public void setsComments(List<ShopUserComment> sComments) {
        this.sComments = sComments;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
