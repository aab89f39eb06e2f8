/*
 * Represents one show post as public fields: author fields, like and comment counts, content text,
 * image and video strings, a timestamp and two nested lists. It is Parcelable. writeToParcel emits
 * the fields in a fixed order, and the Parcel constructor reads them back in that order. It
 * rebuilds the nested lists through the CREATOR of each element type.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PetShowObj implements Parcelable {
    public int id;
    public int uid;
    public String uname;
    public String uicon;
    public int upsum; //我的点赞个数显示
    public int isup; //我的点赞状态（0表示没点赞，1表示点了赞）
    public int commentssum; //我的评论个数显示
    /**
     * Starts as an empty string only for objects made with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, which can be null.
     */
    public String content="";
    public String images;
    public String video;
    public String videoalbum;
    public long issuedDate;
    public List<LikeObj> showUps;
    public List<PetShowCommentObj> showcommentsesVo;

    public PetShowObj() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ids, strings and counters first, then the
     * long issuedDate, then the like list, then the comment list.
     */
    protected PetShowObj(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.uname = in.readString();
        this.uicon = in.readString();
        this.upsum = in.readInt();
        this.isup = in.readInt();
        this.commentssum = in.readInt();
        this.content = in.readString();
        this.images = in.readString();
        this.video = in.readString();
        this.videoalbum = in.readString();
        this.issuedDate = in.readLong();
        // A null list written by writeTypedList comes back here as null, not as an empty list, so
        // readers of showUps and showcommentsesVo must handle null.
        this.showUps = in.createTypedArrayList(LikeObj.CREATOR);
        this.showcommentsesVo = in.createTypedArrayList(PetShowCommentObj.CREATOR);
    }

    @Override
    public String toString() {
        return "PetShowObj{" +
                "id=" + id +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", uicon='" + uicon + '\'' +
                ", upsum=" + upsum +
                ", isup=" + isup +
                ", commentssum=" + commentssum +
                ", content='" + content + '\'' +
                ", images='" + images + '\'' +
                ", video='" + video + '\'' +
                ", videoalbum='" + videoalbum + '\'' +
                ", issuedDate=" + issuedDate +
                ", showUps=" + showUps +
                ", showcommentsesVo=" + showcommentsesVo +
                '}';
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
        dest.writeString(this.uicon);
        dest.writeInt(this.upsum);
        dest.writeInt(this.isup);
        dest.writeInt(this.commentssum);
        dest.writeString(this.content);
        dest.writeString(this.images);
        dest.writeString(this.video);
        dest.writeString(this.videoalbum);
        dest.writeLong(this.issuedDate);
        dest.writeTypedList(this.showUps);
        dest.writeTypedList(this.showcommentsesVo);
    }

    public static final Creator<PetShowObj> CREATOR = new Creator<PetShowObj>() {
        @Override
        public PetShowObj createFromParcel(Parcel source) {
            return new PetShowObj(source);
        }

        @Override
        public PetShowObj[] newArray(int size) {
            return new PetShowObj[size];
        }
    };
}
