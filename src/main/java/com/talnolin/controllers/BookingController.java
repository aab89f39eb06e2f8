package com.talnolin.controllers;

import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.base.utils.SecurityUtils;

import java.io.File;
import java.util.List;

public class BookingController {

    public static void getShopCategory(String token, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/shop/category?token", tagObject, token);
    }

    public static void getShops(String token, String categoryid, long time, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/shop/list?token,categoryName,time", tagObject, token, categoryid, time);
    }

    public static void getShopComments(String token, String sid, String scid, int count, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/shop/comment?token,sid,@scid,count", tagObject, token, sid, scid, count);
    }

    public static void writeComment(String token, String orderId, String content, List<File> pics, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/shop/comment/write?token,orderId,@content,@pic1,@pic2,@pic3", tagObject, token, orderId, content,
                pics!=null && pics.size()>0?pics.get(0):null,
                        pics!=null && pics.size()>1?pics.get(1):null,
                        pics!=null && pics.size()>2?pics.get(2):null
        );
    }

    public static void pay(String token, String gid, String tel, String orderName, String amount, int paytype, int sid, long servicetime, String remark, String categoryName, String pid, Object tagObject) {
        String signature = SecurityUtils.getMd5(orderName + "_" + amount + "_" + paytype);
        EasyAPI.getInstance().execute("http://203.0.113.10/pay/order?token,gid,tel,name,amount,paytype,signature,sid,servicetime,@remark,categoryname,pid", tagObject, token, gid, tel, orderName, amount, paytype, signature, sid, servicetime, remark, categoryName, pid);
    }

    public static void updatePay(String token, String order_id, String status, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/pay/update?order_id,access_token,status", tagObject, order_id, token, status);
    }

    public static void getOrderStatus(String token, String order_id, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/pay/query?order_id,access_token", tagObject, order_id, token);
    }

    public static void getMyOrder(String token, String categoryName, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/my/order/get?token,categoryName", tagObject, token, categoryName);
    }

    public static void delOrder(String token, String orderID, Object tagObject) {
        EasyAPI.getInstance().execute("http://203.0.113.10/my/order/delete?token,orderID", tagObject, token, orderID);
    }
}
