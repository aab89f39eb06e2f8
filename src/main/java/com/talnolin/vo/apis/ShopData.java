package com.talnolin.vo.apis;

import com.talnolin.vo.Shop;

import java.util.List;

/**
 * The shops of a category (shop/list).
 */
public class ShopData {
    private List<Shop> shops;

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }
}
