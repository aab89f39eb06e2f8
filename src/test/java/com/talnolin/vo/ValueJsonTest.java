/*
 * Each block parses a server answer and checks every getter a screen reads, including keys whose
 * JSON type differs from the member's. Numbers go into String members, integers into double
 * members, and a nested object sits beside a same-named string key. Two blocks read outside the
 * envelope: Doctor is parsed bare, and the variety list is taken from a key inside data.
 */
package com.talnolin.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.sortlistview.SortModel;
import com.talnolin.vo.apis.FAQData;
import com.talnolin.vo.apis.FAQTagData;
import com.talnolin.vo.apis.OrderData;
import com.talnolin.vo.apis.ShopData;
import com.talnolin.vo.apis.page.PageOrderData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Server answers (envelope {code,msg,data}) parsed with fastjson into the value classes: every key
 * of core.md's wire format lands in the member the screens read.
 */
public class ValueJsonTest {

    /**
     * The envelope is parsed twice: once to a JSONObject to take data out as a string, then that
     * string again into the requested type, so only the data member has to match the class.
     */
    private static <T> T data(String envelope, Class<T> type) {
        return JSON.parseObject(JSON.parseObject(envelope).getString("data"), type);
    }

    @Test
    public void serverAnswersFillTheValueClasses() {
        // payAction is a nested object here, reached through getPayAction().getAction().
        OrderAction action = data("{\"code\":0,\"msg\":\"\",\"data\":{\"orderID\":\"20160301001\",\"status\":\"0\","
                + "\"payAction\":{\"action\":\"partner=1&out_trade_no=20160301001\"}}}", OrderAction.class);
        assertEquals("20160301001", action.getOrderID());
        assertEquals("0", action.getStatus());
        assertEquals("partner=1&out_trade_no=20160301001", action.getPayAction().getAction());

        // The order list arrives under the key questions; the first entry fills every order
        // member, and the second carries only an id, a status and a shop name.
        PageOrderData orders = data("{\"code\":0,\"data\":{\"questions\":[{\"order\":{\"orderID\":\"7\",\"status\":2,"
                + "\"orderTime\":1456790400000,\"serviceTime\":1456876800000,\"amount\":5050,\"paytype\":1,\"name\":\"张三\","
                + "\"tel\":\"13800000000\",\"remark\":\"r\",\"payaction\":\"a=1\",\"goods\":[{\"name\":\"洗澡\"}]},"
                + "\"shop\":{\"sid\":\"3\",\"sname\":\"宠物店\",\"tel\":\"010-1\"},\"pet\":{\"pid\":\"9\",\"petdesc\":\"旺财\"}},"
                + "{\"order\":{\"orderID\":\"8\",\"status\":0},\"shop\":{\"sname\":\"宠物店\"}}]}}", PageOrderData.class);
        OrderData first = orders.getQuestions().get(0);
        Order order = first.getOrder();
        assertEquals("7", order.getOrderID());
        assertEquals(2, order.getStatus());
        // Times are epoch milliseconds and must survive as long values without truncation.
        assertEquals(1456790400000L, order.getOrderTime());
        assertEquals(1456876800000L, order.getServiceTime());
        // The integer 5050 is read into a double member, so getAmount is exactly 5050.0 with a
        // delta of 0.
        assertEquals(5050.0, order.getAmount(), 0);
        assertEquals(1, order.getPaytype());
        assertEquals("张三", order.getName());
        assertEquals("13800000000", order.getTel());
        assertEquals("r", order.getRemark());
        // Within an order, the key payaction is a plain string, unlike the payAction object of
        // OrderAction above.
        assertEquals("a=1", order.getPayaction());
        assertEquals("洗澡", order.getGoods().get(0).getName());
        assertEquals("010-1", first.getShop().getTel());
        assertEquals("旺财", first.getPet().getPetdesc());
        // The second order has no pet key, so its pet stays null and screens must check for that.
        assertNull(orders.getQuestions().get(1).getPet());

        ShopData shops = data("{\"code\":0,\"data\":{\"shops\":[{\"sid\":\"3\",\"sgoods\":[{\"gid\":4,\"gname\":\"洗澡\","
                + "\"gprice\":30.5,\"gdetail\":\"a,b\"}]}]}}", ShopData.class);
        Goods goods = shops.getShops().get(0).getSgoods().get(0);
        // The JSON number 4 ends up in a String member and reads back as "4".
        assertEquals("4", goods.getGid());
        assertEquals("洗澡", goods.getGname());
        assertEquals(30.5, goods.getGprice(), 0);
        assertEquals("a,b", goods.getGdetail());
        // ShopDetailActivity hands the chosen packages to BookingPayActivity as Gson JSON
        OrderRecord record = new OrderRecord();
        List<Goods> chosen = new ArrayList<Goods>();
        chosen.add(goods);
        record.setGoodses(chosen);
        // The chosen goods go through a Gson round trip, serialised and parsed back into
        // OrderRecord, and must keep the String id and the exact price.
        Goods passed = new Gson().fromJson(new Gson().toJson(record), OrderRecord.class).getGoodses().get(0);
        assertEquals("4", passed.getGid());
        assertEquals(30.5, passed.getGprice(), 0);

        FAQData faqs = data("{\"code\":0,\"data\":{\"faqs\":[{\"question\":\"呕吐\",\"answer\":{\"answerurl\":\"http://h/a.html\"}}]}}",
                FAQData.class);
        assertEquals("呕吐", faqs.getFaqs().get(0).getQuestion());
        assertEquals("http://h/a.html", faqs.getFaqs().get(0).getAnswer().getAnswerurl());

        FAQTagData tags = data("{\"code\":0,\"data\":{\"tags\":[{\"tag\":\"发烧\"}],\"adVos\":[{\"bid\":\"1\","
                + "\"scheme\":\"http://h/ad\",\"imageurl\":\"http://h/ad.png\"}]}}", FAQTagData.class);
        assertEquals("发烧", tags.getTags().get(0).getTag());
        // adVos is read as a field directly, with no getter.
        assertEquals("http://h/ad.png", tags.adVos.get(0).getImageurl());
        assertEquals("http://h/ad", tags.adVos.get(0).getScheme());

        // Doctor is parsed from a bare object without an envelope; the key dName is read back
        // through getdName.
        Doctor doctor = JSON.parseObject("{\"did\":\"5\",\"dName\":\"王医生\"}", Doctor.class);
        assertEquals("5", doctor.getDid());
        assertEquals("王医生", doctor.getdName());

        VideoAllObj videos = data("{\"code\":0,\"data\":{\"selectionVideo\":{\"title\":\"t\"},\"videos\":[{\"videourl\":\"v\"}]}}",
                VideoAllObj.class);
        assertEquals("t", videos.selectionVideo.title);
        assertEquals("v", videos.videos.get(0).videourl);

        Pet pet = data("{\"code\":0,\"data\":{\"medicalrecords\":[{\"id\":11,\"images\":\"u1;u2;\",\"disease\":\"d\","
                + "\"attackdate\":\"2016-03-01\",\"seedoctor\":\"2016-03-02\",\"hospital\":\"h\"}]}}", Pet.class);
        // The numeric id 11 is read as the string "11", and images stays one semicolon-separated
        // string that is not split into a list.
        assertEquals("11", pet.medicalrecords.get(0).id);
        assertEquals("u1;u2;", pet.medicalrecords.get(0).images);
        assertEquals("2016-03-02", pet.medicalrecords.get(0).seedoctor);

        // the variety and food lists are read the way PetVarietiesActivity reads them
        List<SortModel> varieties = JSON.parseArray(JSON.parseObject(JSON.parseObject(
                "{\"code\":0,\"data\":{\"pettypes\":[{\"id\":2,\"name\":\"金毛\",\"image\":\"http://h/j.png\"}]}}")
                .getString("data")).getString("pettypes"), SortModel.class);
        // The numeric id 2 reads back as the string "2".
        assertEquals("2", varieties.get(0).getId());
        assertEquals("金毛", varieties.get(0).getName());
        assertEquals("http://h/j.png", varieties.get(0).getImage());
        // allFirstLetter is absent from the JSON and is expected to read as an empty string, not
        // null.
        assertEquals("", varieties.get(0).allFirstLetter);
    }
}
