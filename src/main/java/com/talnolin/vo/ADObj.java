package com.talnolin.vo;

/**
 * An ad of the self-diagnosis banner (app/ad), shaped like Banner: its picture and the page it
 * opens.
 */
public class ADObj {
    private String bid;
    private String scheme;
    private String imageurl;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
