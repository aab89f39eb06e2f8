/*
 * Holds the icon of a user who liked a pet show and makes it Parcelable. Its single public field
 * is written and read as one string.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A like on a pet show (PetShowObj.showUps); only the liker's icon is shown.
 */
public class LikeObj implements Parcelable {
    public String uicon;

    public LikeObj() {
    }

    @Override
    public String toString() {
        return "LikeObj{" +
                "uicon='" + uicon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null uicon survives the round trip, because writeString records null and readString
        // returns it.
        dest.writeString(this.uicon);
    }

    protected LikeObj(Parcel in) {
        this.uicon = in.readString();
    }

    public static final Creator<LikeObj> CREATOR = new Creator<LikeObj>() {
        @Override
        public LikeObj createFromParcel(Parcel source) {
            return new LikeObj(source);
        }

        @Override
        public LikeObj[] newArray(int size) {
            return new LikeObj[size];
        }
    };
}
