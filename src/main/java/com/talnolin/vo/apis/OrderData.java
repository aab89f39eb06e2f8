/*
 * Bundles one order with its shop and optional pet so the whole entry can be passed to another
 * screen as one Parcelable. Each part is written with writeParcelable and read back in the same
 * order: order, shop, pet.
 */
package com.talnolin.vo.apis;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnolin.vo.Order;
import com.talnolin.vo.Pet;
import com.talnolin.vo.Shop;

/**
 * One of my orders (my/order/get) with its shop and, if any, its pet.
 */
public class OrderData implements Parcelable {
    private Order order;
    private Shop shop;
    private Pet pet;

    public OrderData() {
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Pet getPet() {
        return pet;
    }

    public void setPet(Pet pet) {
        this.pet = pet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its data and writes a null part
        // as a null marker, so a missing pet is allowed here.
        dest.writeParcelable(this.order, flags);
        dest.writeParcelable(this.shop, flags);
        dest.writeParcelable(this.pet, flags);
    }

    protected OrderData(Parcel in) {
        // Each read needs a class loader that can see the type. A part written as null reads back
        // as null.
        this.order = in.readParcelable(Order.class.getClassLoader());
        this.shop = in.readParcelable(Shop.class.getClassLoader());
        this.pet = in.readParcelable(Pet.class.getClassLoader());
    }

    public static final Creator<OrderData> CREATOR = new Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel source) {
            return new OrderData(source);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };
}
