/*
 * Describes one booking order as the server sends it and makes it Parcelable so it can be handed
 * to other screens; OrderData nests it. The Parcel write and read go field by field in one fixed
 * order that ends with the package list, which is rebuilt through OrderGood.CREATOR.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A booking order. status: 0/1 unpaid, 2 booked, 5 cancelled, 6 refunding, 7 refunded, 8 done.
 * Times are in milliseconds. amount is in fen when paytype is 1 (WeChat), else in yuan. payaction
 * is the pay action the order was created with.
 */
public class Order implements Parcelable {
    private String orderID;
    /**
     * Holds the status code listed in the class comment as a plain int with no check, so an
     * unknown code passes through unchanged.
     */
    private int status;
    /**
     * Kept as a long, like serviceTime, because millisecond values overflow an int.
     */
    private long orderTime;
    private long serviceTime;
    /**
     * The unit depends on paytype. With paytype 1, a value of 1990 means 19.90 yuan; with any
     * other paytype, 19.9 means 19.9 yuan. Read paytype before formatting this value.
     */
    private double amount;
    private int paytype;
    private String name;
    private String tel;
    private String remark;
    private String payaction;
    private List<OrderGood> goods;

    public Order() {
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayaction() {
        return payaction;
    }

    public void setPayaction(String payaction) {
        this.payaction = payaction;
    }

    public List<OrderGood> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGood> goods) {
        this.goods = goods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderID);
        dest.writeInt(this.status);
        dest.writeLong(this.orderTime);
        dest.writeLong(this.serviceTime);
        dest.writeDouble(this.amount);
        dest.writeInt(this.paytype);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.remark);
        dest.writeString(this.payaction);
        // writeTypedList stores the list size and then each OrderGood, and writes a null list as
        // size -1. createTypedArrayList then gives back null rather than an empty list.
        dest.writeTypedList(this.goods);
    }

    /**
     * Must read in exactly the order writeToParcel writes: orderID, status, both times, amount,
     * paytype, name, tel, remark, payaction, goods. Any mismatch shifts every later field.
     */
    protected Order(Parcel in) {
        this.orderID = in.readString();
        this.status = in.readInt();
        this.orderTime = in.readLong();
        this.serviceTime = in.readLong();
        this.amount = in.readDouble();
        this.paytype = in.readInt();
        this.name = in.readString();
        this.tel = in.readString();
        this.remark = in.readString();
        this.payaction = in.readString();
        this.goods = in.createTypedArrayList(OrderGood.CREATOR);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
