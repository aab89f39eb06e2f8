/*
 * Wraps the answer counter of a question so it can travel inside a Parcel with that question. Its
 * whole Parcel form is one int.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The counters of a question; commentnum is the number of answers.
 */
public class Interact implements Parcelable {
    private int commentnum;

    public Interact() {
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads exactly this one int. A new field must be written and read
        // at the same position.
        dest.writeInt(this.commentnum);
    }

    protected Interact(Parcel in) {
        this.commentnum = in.readInt();
    }

    public static final Creator<Interact> CREATOR = new Creator<Interact>() {
        @Override
        public Interact createFromParcel(Parcel source) {
            return new Interact(source);
        }

        @Override
        public Interact[] newArray(int size) {
            return new Interact[size];
        }
    };
}
