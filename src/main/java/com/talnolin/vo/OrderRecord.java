/*
 * Accumulates the booking a user is filling in: contact details, category, the selected packages
 * and the chosen service time. The time is kept both as separate year, month, day, hour and minute
 * fields and as a Date. The class is Parcelable so a half-filled booking can be passed between
 * screens. writeToParcel and the Parcel constructor share one field order, with the Date flattened
 * to a long and the packages written as a typed list of Goods.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * The booking being filled in on the client (never sent by the server): the picked service time,
 * contact name and mobile, category and the chosen packages. Travels as a Parcelable extra and,
 * for the packages, as Gson JSON.
 */
public class OrderRecord implements Parcelable {
    /**
     * The date parts are stored exactly as the setters receive them, with no range check. Nothing
     * here converts between them and date, so the two forms stay in step only if callers set both.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private Date date;
    private String name;
    private String mobile;
    private String categoryName;
    private List<Goods> goodses;

    public OrderRecord() {
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<Goods> getGoodses() {
        return goodses;
    }

    public void setGoodses(List<Goods> goodses) {
        this.goodses = goodses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        // a null date travels as -1
        dest.writeLong(this.date == null ? -1 : this.date.getTime());
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.categoryName);
        // writeTypedList flattens each Goods with that class's own writeToParcel, so the Goods
        // field order is part of this Parcel layout too.
        dest.writeTypedList(this.goodses);
    }

    protected OrderRecord(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        // Reads the long written for date. The value -1 maps back to null, and any other value
        // becomes a Date at that millisecond.
        long time = in.readLong();
        this.date = time == -1 ? null : new Date(time);
        this.name = in.readString();
        this.mobile = in.readString();
        this.categoryName = in.readString();
        // Rebuilt through Goods.CREATOR. A null list written by writeTypedList comes back as null,
        // and an empty list comes back as an empty ArrayList.
        this.goodses = in.createTypedArrayList(Goods.CREATOR);
    }

    public static final Creator<OrderRecord> CREATOR = new Creator<OrderRecord>() {
        @Override
        public OrderRecord createFromParcel(Parcel source) {
            return new OrderRecord(source);
        }

        @Override
        public OrderRecord[] newArray(int size) {
            return new OrderRecord[size];
        }
    };
}
