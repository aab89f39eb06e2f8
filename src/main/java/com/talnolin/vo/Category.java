/*
 * Holds a category's name and icon and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A booking category (shop/category); its name is also the key of shop/list and my/order/get.
 */
public class Category implements Parcelable {
    private String categoryname;
    private String categoryicon;

    /**
     * An empty constructor for building a category field by field through the setters.
     */
    public Category() {
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCategoryicon() {
        return categoryicon;
    }

    public void setCategoryicon(String categoryicon) {
        this.categoryicon = categoryicon;
    }

    @Override
    public int describeContents() {
        // 0 marks that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name then icon; the Parcel constructor reads them back in this order, so both
        // must change together.
        dest.writeString(this.categoryname);
        dest.writeString(this.categoryicon);
    }

    protected Category(Parcel in) {
        this.categoryname = in.readString();
        this.categoryicon = in.readString();
    }

    /**
     * Parcel looks up this static field by name to rebuild categories, including arrays of them.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
