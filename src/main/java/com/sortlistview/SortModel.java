package com.sortlistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of an A-Z index list (pet variety, pet food brand): id, name and image come from the
 * server; sortLetters is the section letter ("A"-"Z" or "#") and allFirstLetter the initials of
 * the name's pinyin, e.g. "jm", both filled in by the list screen.
 */
public class SortModel implements Parcelable {
    private String id;
    private String name;
    private String image;
    private String sortLetters;
    public String allFirstLetter = "";

    public SortModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return "SortModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", allFirstLetter='" + allFirstLetter + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.sortLetters);
        dest.writeString(this.allFirstLetter);
    }

    protected SortModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.sortLetters = in.readString();
        this.allFirstLetter = in.readString();
    }

    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel source) {
            return new SortModel(source);
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };
}
