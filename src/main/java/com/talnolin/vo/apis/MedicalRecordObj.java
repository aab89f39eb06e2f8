/*
 * Holds one pet medical record, with every value kept as a public string, and is Parcelable so a
 * record can be opened on another screen. The six fields are written and read as strings in the
 * same order, so no date or image-list parsing happens here.
 */
package com.talnolin.vo.apis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A medical record of a pet. images holds the picture URLs separated by ";"; the dates are
 * "yyyy-MM-dd".
 */
public class MedicalRecordObj implements Parcelable {
    public String id;
    /**
     * One string holds all the pictures. Split it on ";" to get the URLs: "a.jpg;b.jpg" gives two
     * entries.
     */
    public String images;
    public String disease;
    /**
     * Stored as text; because yyyy-MM-dd has a fixed width, comparing two values as strings gives
     * the same order as comparing the dates.
     */
    public String attackdate;
    public String seedoctor;
    public String hospital;

    public MedicalRecordObj() {
    }

    @Override
    public String toString() {
        return "MedicalRecordObj{" +
                "id='" + id + '\'' +
                ", images='" + images + '\'' +
                ", disease='" + disease + '\'' +
                ", attackdate='" + attackdate + '\'' +
                ", seedoctor='" + seedoctor + '\'' +
                ", hospital='" + hospital + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor mirrors this write order: id, images, disease,
        // attackdate, seedoctor, hospital.
        dest.writeString(this.id);
        dest.writeString(this.images);
        dest.writeString(this.disease);
        dest.writeString(this.attackdate);
        dest.writeString(this.seedoctor);
        dest.writeString(this.hospital);
    }

    protected MedicalRecordObj(Parcel in) {
        this.id = in.readString();
        this.images = in.readString();
        this.disease = in.readString();
        this.attackdate = in.readString();
        this.seedoctor = in.readString();
        this.hospital = in.readString();
    }

    public static final Creator<MedicalRecordObj> CREATOR = new Creator<MedicalRecordObj>() {
        @Override
        public MedicalRecordObj createFromParcel(Parcel source) {
            return new MedicalRecordObj(source);
        }

        @Override
        public MedicalRecordObj[] newArray(int size) {
            return new MedicalRecordObj[size];
        }
    };
}
