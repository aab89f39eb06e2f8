/*
 * Carries one shop service package (id, name, price and item list) and lets it pass between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor must
 * handle the four fields in the same order. CREATOR is what the platform calls to rebuild
 * instances from a Parcel.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service package of a shop. gprice is in yuan; gdetail lists the items as "a,b,c".
 */
public class Goods implements Parcelable {
    private String gid;
    private String gname;
    private double gprice;
    private String gdetail;

    public Goods() {
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public double getGprice() {
        return gprice;
    }

    public void setGprice(double gprice) {
        this.gprice = gprice;
    }

    public String getGdetail() {
        return gdetail;
    }

    public void setGdetail(String gdetail) {
        this.gdetail = gdetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order gid, gname, gprice, gdetail is the Parcel layout. The Parcel constructor
        // reads the values back by position, so a new field must be added at the same spot in both
        // methods.
        dest.writeString(this.gid);
        dest.writeString(this.gname);
        dest.writeDouble(this.gprice);
        dest.writeString(this.gdetail);
    }

    protected Goods(Parcel in) {
        this.gid = in.readString();
        this.gname = in.readString();
        this.gprice = in.readDouble();
        this.gdetail = in.readString();
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
