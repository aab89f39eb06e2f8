/*
 * Holds one banner as three String fields, bid, scheme and imageurl, each read and written through
 * a plain getter and setter; no value is checked, so any of them may be null.
 */
package com.talnolin.vo;

public class Banner {
    private String bid;
    private String scheme;
    private String imageurl;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as the text null inside
        // those quotes.
        return "Banner{" +
                "bid='" + bid + '\'' +
                ", scheme='" + scheme + '\'' +
                ", imageurl='" + imageurl + '\'' +
                '}';
    }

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
