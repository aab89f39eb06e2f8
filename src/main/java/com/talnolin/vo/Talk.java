/*
 * Holds the question body of a QuestionData (id, type, text, time, pictures and video) and makes
 * it Parcelable so a question can be passed whole between screens. writeToParcel and the Parcel
 * constructor go through the seven fields in the same order, with the picture list stored as a
 * string list.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The question part of a QuestionData. ttype is "1" (health) or "2" (care); timestamp is in
 * milliseconds; pics is a JSON array of picture URLs.
 */
public class Talk implements Parcelable {
    private String tid;
    /**
     * Kept as a string, so compare it with "1" or "2" using equals, not ==.
     */
    private String ttype;
    private String content;
    private long timestamp;
    /**
     * The ArrayList type matches what createStringArrayList returns, so the Parcel constructor can
     * assign the result directly.
     */
    private ArrayList<String> pics;
    private String video;
    private String videoalbum;

    public Talk() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTtype() {
        return ttype;
    }

    public void setTtype(String ttype) {
        this.ttype = ttype;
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

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoalbum() {
        return videoalbum;
    }

    public void setVideoalbum(String videoalbum) {
        this.videoalbum = videoalbum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tid);
        dest.writeString(this.ttype);
        dest.writeString(this.content);
        dest.writeLong(this.timestamp);
        // writeStringList writes the count and then each string. A null list is written as -1 and
        // comes back as null from createStringArrayList.
        dest.writeStringList(this.pics);
        dest.writeString(this.video);
        dest.writeString(this.videoalbum);
    }

    /**
     * Reads in the order the values were written; skipping or reordering one read shifts every
     * value after it.
     */
    protected Talk(Parcel in) {
        this.tid = in.readString();
        this.ttype = in.readString();
        this.content = in.readString();
        this.timestamp = in.readLong();
        this.pics = in.createStringArrayList();
        this.video = in.readString();
        this.videoalbum = in.readString();
    }

    public static final Creator<Talk> CREATOR = new Creator<Talk>() {
        @Override
        public Talk createFromParcel(Parcel source) {
            return new Talk(source);
        }

        @Override
        public Talk[] newArray(int size) {
            return new Talk[size];
        }
    };
}
