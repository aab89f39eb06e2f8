/*
 * Tests the my-orders screens reached from the my-pet tab: the category tabs, orders grouped under
 * their pet with section headers, and the order detail's cancel, delete, refund, rebook, pay and
 * comment paths. Each test first calls user, which registers and logs in a fresh account and keeps
 * the IndexActivity in a field used by myOrders and the rebooking check. Orders are made through
 * the app's BookingController against the test server, and statuses are set on the server
 * directly. The list helper switches the pager tab and waits until the adapter count, headers
 * included, reaches the expected number. open and back take the detail screen and hand its result
 * back to the list, in that order.
 */
package com.talnolin.activities.mypet;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.booking.BookingSuccessActivity;
import com.talnolin.controllers.BookingController;
import com.talnolin.vo.OrderAction;
import com.talnolin.vo.Pet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.talnolin.TestApp.row;
import static com.talnolin.TestApp.text;
import static com.talnolin.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders from the my-pet tab: the category tabs, orders grouped by pet, an order's detail with
 * cancel, delete, pay and comment.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Set by user; each test must call that first.
     */
    private IndexActivity index;

    @Test
    public void myOrdersShowFourTabsAndTheOrdersGroupedByPetWithTheirStatus() {
        user("13740000011");
        Pet qiuqiu = TestApp.addPet(Global.getAccessToken(), "球球");
        Pet doudou = TestApp.addPet(Global.getAccessToken(), "豆豆");
        // Tab 0 holds three orders for two pets: header, two orders of the first pet, header, one
        // order of the second, so 5 rows.
        order("1", "11", "199.0", 2, "体检接生", qiuqiu);
        order("4", "42", "99.0", 2, "体检接生", doudou);
        order("1", "11", "199.0", 2, "体检接生", qiuqiu);
        order("3", "31", "88.0", 2, "美容洗澡", qiuqiu);
        MyOrderActivity orders = myOrders();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.common_viewpager);
        // Four category tabs; the orders above use tabs 0 and 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("体检接生", pager.getAdapter().getPageTitle(0));
        assertEquals("美容洗澡", pager.getAdapter().getPageTitle(3));
        ListView list = list(orders, 0, 5);
        assertEquals("球球(101)", text(row(list, 0), R.id.head_text));
        assertEquals("安心宠物医院", text(row(list, 1), R.id.order_item_name));
        assertEquals("待支付", text(row(list, 1), R.id.order_item_status));
        assertEquals("价格：￥199.0", text(row(list, 2), R.id.order_item_price));
        assertEquals("豆豆(101)", text(row(list, 3), R.id.head_text));
        assertEquals("仁爱动物诊所", text(row(list, 4), R.id.order_item_name));
    }

    @Test
    public void cancellingAnUnpaidOrderThenDeletingItRemovesIt() {
        user("13740000012");
        // One order, so its tab lists a header and one row.
        final String id = order("1", "12", "680.0", 2, "体检接生", TestApp.addPet(Global.getAccessToken(), "花花"));
        MyOrderActivity orders = myOrders();
        ListView list = list(orders, 0, 2);
        OrderDetailActivity detail = open(orders, list, 1);
        assertEquals("待支付", text(detail, R.id.order_status));
        assertEquals("立即支付", text(detail, R.id.comment_order));
        tap(detail, R.id.cancel_order);
        TestApp.waitFor(toast("取消订单成功"));
        // Cancelling sets the server status to 5, and the same button becomes delete.
        assertEquals(5, status(id));
        assertEquals("删除订单", text(detail, R.id.cancel_order));
        back(orders, detail);
        // The list is read again after the result comes back and must show the cancelled text.
        list = list(orders, 0, 2);
        TestApp.waitFor(rowStatusIs(list, "已取消"));

        detail = open(orders, list, 1);
        assertEquals("已取消", text(detail, R.id.order_status));
        tap(detail, R.id.cancel_order);
        TestApp.waitFor(toast("删除订单成功"));
        // A deleted order closes its detail and is gone from the server.
        assertTrue(detail.isFinishing());
        synchronized (TestApp.server()) {
            assertFalse(TestApp.server().orders.containsKey(id));
        }
        back(orders, detail);
        // With no orders left, the tab shows its empty view.
        final View empty = fragmentView(orders, 0).findViewById(R.id.common_empty);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.isShown();
            }
        });
    }

    @Test
    public void payingFromTheOrderDetailShowsTheSuccessScreen() throws Exception {
        user("13740000013");
        String id = order("2", "23", "45.5", 2, "美容洗澡", TestApp.addPet(Global.getAccessToken(), "咪咪"));
        MyOrderActivity orders = myOrders();
        // Tab 3 lists the "美容洗澡" order under its pet's header.
        OrderDetailActivity detail = open(orders, list(orders, 3, 2), 1);
        // PayTask's static payResult is swapped by reflection for a success string and put back in
        // the finally block, so no other test sees it.
        Field result = PayTask.class.getDeclaredField("payResult");
        result.setAccessible(true);
        Object unpaid = result.get(null);
        result.set(null, "resultStatus={9000};memo={};result={}");
        try {
            tap(detail, R.id.comment_order);
            // the server learns of the payment a moment after Alipay answers the app, which asks 3 s later
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The server marks the order paid before the app's check three seconds later, which
            // then opens the success screen.
            TestApp.server().setOrderStatus(id, 2);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            BookingSuccessActivity success = TestApp.next(BookingSuccessActivity.class);
            // The success screen shows the service date, tomorrow at 10, in the app's Chinese date
            // format.
            assertEquals(GeneralUtils.getChineseDate(new Date(TestApp.tomorrowAt(10).getTimeInMillis())), text(success, R.id.orders_date_text));
            assertEquals("萌宠之家寄养中心-洗澡吹干", text(success, R.id.orders_name_text));
        } finally {
            result.set(null, unpaid);
        }
    }

    @Test
    public void commentingADoneWeChatOrderShowsYuanAndReachesTheShop() throws Exception {
        user("13740000014");
        // Pay type 1 keeps amounts in cents: "5000.0" shows as "￥50.0".
        String id = order("2", "21", "5000.0", 1, "寄养托管", TestApp.addPet(Global.getAccessToken(), "大黄"));
        TestApp.server().setOrderStatus(id, 8);
        MyOrderActivity orders = myOrders();
        OrderDetailActivity detail = open(orders, list(orders, 1, 2), 1);
        assertEquals("已完成", text(detail, R.id.order_status));
        tap(detail, R.id.comment_order);
        OrderCommentActivity comment = TestApp.next(OrderCommentActivity.class);
        assertEquals("萌宠之家寄养中心", text(comment, R.id.comment_title_text));
        assertEquals("订单金额：￥50.0", text(comment, R.id.datail_price_text));
        // An empty comment is refused before anything is sent.
        tap(comment, R.id.send_btn);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 4; i++) {
            TestApp.picture("comment" + i + ".png");
        }
        // Three of the four provided pictures are picked; three tiles hide the add image.
        TestApp.pick(comment, comment.findViewById(R.id.pic_empty_img), 0, 1, 2);
        LinearLayout tiles = (LinearLayout) comment.findViewById(R.id.pic_layout);
        assertEquals(3, tiles.getChildCount());
        assertFalse(comment.findViewById(R.id.pic_empty_img).isShown());
        // Tapping a tile removes it, and the add image comes back.
        tiles.getChildAt(0).performClick();
        assertEquals(2, tiles.getChildCount());
        assertTrue(comment.findViewById(R.id.pic_empty_img).isShown());

        ((EditText) comment.findViewById(R.id.comment_text)).setText("洗得很干净");
        tap(comment, R.id.send_btn);
        TestApp.waitFor(toast("评论成功"));
        assertTrue(comment.isFinishing());
        ApiServer server = TestApp.server();
        synchronized (server) {
            // Keeps the last comment in the map's iteration order and checks its shop id, text and
            // two pictures.
            JSONObject last = null;
            for (JSONObject c : server.shopComments.values()) {
                last = c;
            }
            assertEquals("2", last.getString("sid"));
            assertEquals("洗得很干净", last.getString("content"));
            assertEquals(2, last.getJSONArray("pics").size());
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void headerTapsOpenNothingAndOrdersOfAGonePetGroupUnderUnknownPet() {
        user("13740000015");
        Pet gone = TestApp.addPet(Global.getAccessToken(), "小白");
        order("1", "13", "60.0", 2, "疫苗绝育", gone);
        order("1", "14", "450.0", 2, "疫苗绝育", TestApp.addPet(Global.getAccessToken(), "小黑"));
        synchronized (TestApp.server()) {
            // Removing the pet from the server leaves its order without a pet to name.
            TestApp.server().pets.remove(Integer.valueOf(gone.getPid()));
        }
        MyOrderActivity orders = myOrders();
        // Tab 2 rows: the known pet's header and order, then the unknown-pet header and the gone
        // pet's order.
        final ListView list = list(orders, 2, 4);
        // Waits until all four rows are laid out, so touch can find them on screen.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 4;
            }
        });
        assertEquals("小黑(101)", text(row(list, 0), R.id.head_text));
        assertEquals("未知宠物", text(row(list, 2), R.id.head_text));
        // A header tap starts nothing; an order row starts its detail.
        touch(list, 2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        touch(list, 3);
        assertEquals(OrderDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachStatusShowsItsTextAndWeChatAmountsShowInYuan() {
        user("13740000016");
        Pet pet = TestApp.addPet(Global.getAccessToken(), "阿福");
        // Each order gets one of these statuses after it is made.
        int[] statuses = {3, 8, 7, 6, 5, 2, 0};
        for (int status : statuses) {
            TestApp.server().setOrderStatus(order("1", "13", "60.0", 2, "疫苗绝育", pet), status);
        }
        // A pay-type-1 order left at its first status; made last, it comes first in the list.
        order("1", "13", "6000.0", 1, "疫苗绝育", pet);
        MyOrderActivity orders = myOrders();
        ListView list = list(orders, 2, 9);
        // Rows come newest first: row 1 is the pay-type-1 order, then the statuses in reverse, 0
        // to 3.
        String[] texts = {"待支付", "待支付", "预约中", "已取消", "退款中", "已退款", "已完成", "付款失败"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(row(list, i + 1), R.id.order_item_status));
        }
        // "6000.0" in cents and "60.0" both show as ￥60.0.
        assertEquals("价格：￥60.0", text(row(list, 1), R.id.order_item_price));
        assertEquals("价格：￥60.0", text(row(list, 2), R.id.order_item_price));
        OrderDetailActivity detail = open(orders, list, 1);
        assertEquals("￥60.0", text(detail, R.id.order_price));
        assertEquals("微信支付", text(detail, R.id.order_paytype));
        // Paying a WeChat order here answers with the install-WeChat toast.
        tap(detail, R.id.comment_order);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundIsRefusedWithinADayAndAPastServiceBooksAgain() throws Exception {
        user("13740000017");
        Pet pet = TestApp.addPet(Global.getAccessToken(), "来福");
        long hour = 60 * 60 * 1000;
        // Service time two hours ahead, inside a day, so the refund is refused.
        String soon = order("2", "21", "50.0", 2, "寄养托管", pet, System.currentTimeMillis() + 2 * hour);
        // Service time 48 hours ago, so the detail offers to book again.
        String past = order("2", "22", "320.0", 2, "寄养托管", pet, System.currentTimeMillis() - 48 * hour);
        TestApp.server().setOrderStatus(soon, 2);
        TestApp.server().setOrderStatus(past, 2);
        MyOrderActivity orders = myOrders();
        ListView list = list(orders, 1, 3);
        // Row 2 is the older, two-hours-ahead order; row 1 is the one made after it.
        OrderDetailActivity detail = open(orders, list, 2);
        assertEquals("申请退款", text(detail, R.id.cancel_order));
        int toasts = ShadowToast.shownToastCount();
        tap(detail, R.id.cancel_order);
        // Gives any answer time to arrive; no toast, no close and an unchanged status mean the
        // refund was refused on the device.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(2, status(soon));

        detail = open(orders, list, 1);
        assertEquals("再次预约", text(detail, R.id.cancel_order));
        tap(detail, R.id.cancel_order);
        assertTrue(detail.isFinishing());
        // Rebooking closes both screens and leaves IndexActivity's pager on page 1.
        assertTrue(orders.isFinishing());
        assertEquals(1, ((ViewPager) index.findViewById(R.id.common_viewpager)).getCurrentItem());
        assertEquals(2, status(past));
    }

    @Test
    public void refusedCancelAndAnUnknownOrderShowTheirFailures() {
        user("13740000018");
        Pet pet = TestApp.addPet(Global.getAccessToken(), "二哈");
        String paidMeanwhile = order("3", "31", "88.0", 2, "美容洗澡", pet);
        String goneMeanwhile = order("3", "32", "158.0", 2, "美容洗澡", pet);
        // Cancelled before the list loads, so its detail offers delete.
        TestApp.server().setOrderStatus(goneMeanwhile, 5);
        MyOrderActivity orders = myOrders();
        ListView list = list(orders, 3, 3);
        // The server changes after the list has loaded: one order is now done and the other is
        // gone, while the rows still show the old states.
        TestApp.server().setOrderStatus(paidMeanwhile, 8);
        synchronized (TestApp.server()) {
            TestApp.server().orders.remove(goneMeanwhile);
        }
        // Row 1 is the gone order; deleting it fails with the order-not-found toast and the detail
        // stays open.
        OrderDetailActivity detail = open(orders, list, 1);
        tap(detail, R.id.cancel_order);
        TestApp.waitFor(toast("删除订单失败，未找到订单ID"));
        assertFalse(detail.isFinishing());
        detail = open(orders, list, 2);
        tap(detail, R.id.cancel_order);
        // Cancelling the order the server now holds as done fails and leaves status 8.
        TestApp.waitFor(toast("取消订单失败"));
        assertEquals(8, status(paidMeanwhile));
    }

    // ------------------------------------------------------------------ helpers

    private void user(String mobile) {
        // The account is registered first, then logged in with the same password.
        TestApp.register(mobile, "secret1");
        index = TestApp.login(mobile, "secret1");
    }

    /** An order made through the app's BookingController, tomorrow at 10; answers its id. */
    private static String order(String sid, String gid, String amount, int paytype, String category, Pet pet) {
        // The service time is tomorrow at 10:00 from TestApp.tomorrowAt.
        return order(sid, gid, amount, paytype, category, pet, TestApp.tomorrowAt(10).getTimeInMillis());
    }

    private static String order(String sid, String gid, String amount, int paytype, String category, Pet pet, long serviceTime) {
        // Sends the order through BookingController, waits for its answer, requires code 0 and
        // returns the order id from the OrderAction.
        TestApp.Receiver receiver = new TestApp.Receiver();
        BookingController.pay(Global.getAccessToken(), gid, Global.getMobile(), Global.getUserName(), amount, paytype,
                Integer.valueOf(sid), serviceTime, "", category, pet.getPid(), receiver);
        TestApp.waitFor(receiver.answered());
        assertEquals(0, receiver.event.getData().getCode());
        return ((OrderAction) receiver.event.getData().getData()).getOrderID();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's click listeners take one tap a frame). */
    private static void tap(Activity activity, int id) {
        TestApp.click(activity, id);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int status(String id) {
        // Reads the order's status as the server stores it, under the server's lock.
        synchronized (TestApp.server()) {
            return TestApp.server().orders.get(id).getIntValue("status");
        }
    }

    /** The my-pet tab's "my bookings" row. */
    private MyOrderActivity myOrders() {
        return TestApp.openFromMyPetTab(index, R.id.booking_layout, MyOrderActivity.class);
    }

    private static View fragmentView(MyOrderActivity orders, int tab) {
        // Switches to the tab and idles, so the tab's fragment has its view before it is read.
        ViewPager pager = (ViewPager) orders.findViewById(R.id.common_viewpager);
        pager.setCurrentItem(tab);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The tab's list once it holds rows (section headers included). */
    private static ListView list(MyOrderActivity orders, int tab, final int rows) {
        // The count includes section headers: one pet with two orders gives 3 rows.
        final ListView list = (ListView) fragmentView(orders, tab).findViewById(R.id.common_listview);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
        return list;
    }

    private static OrderDetailActivity open(MyOrderActivity orders, ListView list, int position) {
        // Clicks the row at that position the way the list would, then takes the detail it starts.
        list.performItemClick(row(list, position), position, 0);
        return TestApp.next(OrderDetailActivity.class);
    }

    /** Finishes the detail and hands its result back to the list, as Android does. */
    private static void back(MyOrderActivity orders, OrderDetailActivity detail) {
        // A detail may already have finished itself, as after a delete.
        if (!detail.isFinishing()) {
            detail.finish();
        }
        TestApp.returnResult(orders, detail);
    }

    /** A finger's tap on the list's row, through the list's own touch handling. */
    private static void touch(ListView list, int position) {
        // The row is found among the visible children, so it must be on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A down, then an up 50 ms later at the row's centre; idling for 500 ms lets the list's
        // delayed click run.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static Callable<Boolean> rowStatusIs(final ListView list, final String status) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // More than one row means the first order row exists after its header at row 0.
                return list.getAdapter().getCount() > 1 && status.equals(text(row(list, 1), R.id.order_item_status));
            }
        };
    }
}
