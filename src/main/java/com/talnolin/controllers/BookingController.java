/*
 * Thin static wrappers, each passing one booking or order request to EasyAPI. A request is named
 * by a URLS constant and carries a tag object followed by positional arguments. EasyAPI receives
 * those arguments in the order given here, so the order must match what each URLS entry expects;
 * updatePay and getOrderStatus put the order id before the token, unlike the other calls.
 */
package com.talnolin.controllers;

import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.base.utils.SecurityUtils;
import com.talnolin.hardcore.URLS;

import java.io.File;
import java.util.List;

public class BookingController {

    public static void getShopCategory(String token, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.BOOKING_CATEGORY, tagObject, token);
    }

    public static void getShops(String token, String categoryid, long time, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.BOOKING_LIST, tagObject, token, categoryid, time);
    }

    public static void getShopComments(String token, String sid, String scid, int count, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.BOOKING_COMMENT, tagObject, token, sid, scid, count);
    }

    public static void writeComment(String token, String orderId, String content, List<File> pics, Object tagObject) {
        // Pictures fill three fixed slots: with two files the third slot is null, and any file
        // past the third is not sent.
        EasyAPI.getInstance().execute(URLS.BOOKING_COMMENT_WRITE, tagObject, token, orderId, content,
                pics!=null && pics.size()>0?pics.get(0):null,
                        pics!=null && pics.size()>1?pics.get(1):null,
                        pics!=null && pics.size()>2?pics.get(2):null
        );
    }

    public static void pay(String token, String gid, String tel, String orderName, String amount, int paytype, int sid, long servicetime, String remark, String categoryName, String pid, Object tagObject) {
        // The signature covers only name, amount and pay type joined by underscores; name Bath,
        // amount 30 and paytype 1 give getMd5 of Bath_30_1. It is passed between paytype and sid.
        String signature = SecurityUtils.getMd5(orderName + "_" + amount + "_" + paytype);
        EasyAPI.getInstance().execute(URLS.BOOKING_PAY_ORDER, tagObject, token, gid, tel, orderName, amount, paytype, signature, sid, servicetime, remark, categoryName, pid);
    }

    public static void updatePay(String token, String order_id, String status, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.BOOKING_PAY_UPDATE, tagObject, order_id, token, status);
    }

    public static void getOrderStatus(String token, String order_id, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.BOOKING_PAY_QUERY, tagObject, order_id, token);
    }

    public static void getMyOrder(String token, String categoryName, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.MY_ORDER_GET, tagObject, token, categoryName);
    }

    public static void delOrder(String token, String orderID, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.ORDER_DEL, tagObject, token, orderID);
    }
}
