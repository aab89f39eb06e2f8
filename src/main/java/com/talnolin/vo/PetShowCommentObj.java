/*
 * Holds one comment as public fields (its id, the uid and two name strings, the text and a long
 * commenttime) and flattens them into an Android Parcel so the comment can be passed between
 * components or nested inside other parcelables.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class PetShowCommentObj implements Parcelable {
    public int id;
    public int uid;
    public String uname;
    public String upUname;
    public String content;
    public long commenttime;

    @Override
    public String toString() {
        return "PetShowCommentObj{" +
                "id=" + id +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", upUname='" + upUname + '\'' +
                ", content='" + content + '\'' +
                ", commenttime=" + commenttime +
                '}';
    }

    public PetShowCommentObj() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.upUname);
        dest.writeString(this.content);
        dest.writeLong(this.commenttime);
    }

    protected PetShowCommentObj(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.uname = in.readString();
        this.upUname = in.readString();
        this.content = in.readString();
        this.commenttime = in.readLong();
    }

    /**
     * PetShowObj passes this factory to createTypedArrayList to rebuild its comment list, so
     * renaming or removing it breaks that class too.
     */
    public static final Creator<PetShowCommentObj> CREATOR = new Creator<PetShowCommentObj>() {
        @Override
        public PetShowCommentObj createFromParcel(Parcel source) {
            return new PetShowCommentObj(source);
        }

        @Override
        public PetShowCommentObj[] newArray(int size) {
            return new PetShowCommentObj[size];
        }
    };
}
