/*
 * Describes one shop through String fields, a Goods list and an int commentnum, and makes it
 * Parcelable. writeToParcel and the Parcel constructor walk the same eleven fields in the same
 * order, and the goods list is rebuilt through Goods.CREATOR. Every field except telephone is
 * private and reached through accessors.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Shop  implements Parcelable{
    private String sid;
    private String sname;
    private String sicon;
    private String sdesc;
    private String slocation;
    /**
     * ssalenum is a String even though commentnum is an int, so any arithmetic on it needs parsing
     * first.
     */
    private String ssalenum;
    private String sskill;
    /**
     * The only public field, with no accessor; it is parceled between sskill and sgoods,
     * separately from the private tel field.
     */
    public  String telephone;
    /**
     * The getter returns this same list reference, so changes a caller makes to it show up in the
     * Shop.
     */
    private List<Goods> sgoods;
    private String  tel;
    private int commentnum;

    @Override
    public String toString() {
        return "Shop{" +
                "sid='" + sid + '\'' +
                ", sname='" + sname + '\'' +
                ", sicon='" + sicon + '\'' +
                ", sdesc='" + sdesc + '\'' +
                ", slocation='" + slocation + '\'' +
                ", ssalenum='" + ssalenum + '\'' +
                ", sskill='" + sskill + '\'' +
                ", telephone='" + telephone + '\'' +
                ", sgoods=" + sgoods +
                ", tel='" + tel + '\'' +
                ", commentnum=" + commentnum +
                '}';
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<Goods> getSgoods() {
        return sgoods;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSicon() {
        return sicon;
    }

    public void setSicon(String sicon) {
        this.sicon = sicon;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public String getSlocation() {
        return slocation;
    }

    public void setSlocation(String slocation) {
        this.slocation = slocation;
    }

    public String getSsalenum() {
        return ssalenum;
    }

    public void setSsalenum(String ssalenum) {
        this.ssalenum = ssalenum;
    }

    public String getSskill() {
        return sskill;
    }

    public void setSskill(String sskill) {
        this.sskill = sskill;
    }

    public void setSgoods(List<Goods> sgoods) {
        this.sgoods = sgoods;
    }
    public Shop() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sid);
        dest.writeString(this.sname);
        dest.writeString(this.sicon);
        dest.writeString(this.sdesc);
        dest.writeString(this.slocation);
        dest.writeString(this.ssalenum);
        dest.writeString(this.sskill);
        dest.writeString(this.telephone);
        // A null sgoods is written as a negative length and read back as null rather than as an
        // empty list.
        dest.writeTypedList(sgoods);
        dest.writeString(this.tel);
        dest.writeInt(this.commentnum);
    }

    protected Shop(Parcel in) {
        this.sid = in.readString();
        this.sname = in.readString();
        this.sicon = in.readString();
        this.sdesc = in.readString();
        this.slocation = in.readString();
        this.ssalenum = in.readString();
        this.sskill = in.readString();
        this.telephone=in.readString();
        this.sgoods = in.createTypedArrayList(Goods.CREATOR);
        this.tel = in.readString();
        this.commentnum = in.readInt();
    }

    /**
     * Platform entry point for rebuilding Shops from a Parcel; newArray only allocates the array
     * and leaves every slot null.
     */
    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
