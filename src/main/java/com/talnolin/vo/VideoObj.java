/*
 * Holds five public String fields for one video (title, picurl, videourl, timelen and playnum)
 * with no parsing, plus a toString that quotes each one.
 */
package com.talnolin.vo;

public class VideoObj {
    public String title;
    public String picurl;
    public String videourl;
    public String timelen;
    public String playnum;

    @Override
    public String toString() {
        return "VideoObj{" +
                "title='" + title + '\'' +
                ", picurl='" + picurl + '\'' +
                ", videourl='" + videourl + '\'' +
                ", timelen='" + timelen + '\'' +
                ", playnum='" + playnum + '\'' +
                '}';
    }
}
