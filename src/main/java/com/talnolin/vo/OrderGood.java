/*
 * Holds the name of one package listed inside an order. It is Parcelable so Order can write its
 * package list with writeTypedList and rebuild it through this CREATOR.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package as listed inside an Order.
 */
public class OrderGood implements Parcelable {
    private String name;

    public OrderGood() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only Parcel field; the Parcel constructor reads this one string back.
        dest.writeString(this.name);
    }

    protected OrderGood(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<OrderGood> CREATOR = new Creator<OrderGood>() {
        @Override
        public OrderGood createFromParcel(Parcel source) {
            return new OrderGood(source);
        }

        @Override
        public OrderGood[] newArray(int size) {
            return new OrderGood[size];
        }
    };
}
