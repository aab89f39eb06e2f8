package com.talnolin.activities.mypet;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.activities.booking.BookingSuccessActivity;
import com.talnolin.controllers.BookingController;
import com.talnolin.vo.OrderAction;
import com.talnolin.vo.Pet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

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

    private IndexActivity index;

    @Test
    public void myOrdersShowFourTabsAndTheOrdersGroupedByPetWithTheirStatus() {
        user("13740000011");
        Pet qiuqiu = TestApp.newPet("13740000011", "球球");
        Pet doudou = TestApp.newPet("13740000011", "豆豆");
        order("1", "11", "199.0", 2, "体检接生", qiuqiu);
        order("4", "42", "99.0", 2, "体检接生", doudou);
        order("1", "11", "199.0", 2, "体检接生", qiuqiu);
        order("3", "31", "88.0", 2, "美容洗澡", qiuqiu);
        MyOrderActivity orders = myOrders();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.common_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("体检接生", pager.getAdapter().getPageTitle(0));
        assertEquals("美容洗澡", pager.getAdapter().getPageTitle(3));
        ListView list = list(orders, 0, 5);
        assertEquals("球球(101)", text(list.getChildAt(0), R.id.head_text));
        assertEquals("安心宠物医院", text(list.getChildAt(1), R.id.order_item_name));
        assertEquals("待支付", text(list.getChildAt(1), R.id.order_item_status));
        assertEquals("价格：￥199.0", text(list.getChildAt(2), R.id.order_item_price));
        assertEquals("豆豆(101)", text(list.getChildAt(3), R.id.head_text));
        assertEquals("仁爱动物诊所", text(list.getChildAt(4), R.id.order_item_name));
    }

    @Test
    public void cancellingAnUnpaidOrderThenDeletingItRemovesIt() {
        user("13740000012");
        final String id = order("1", "12", "680.0", 2, "体检接生", TestApp.newPet("13740000012", "花花"));
        MyOrderActivity orders = myOrders();
        ListView list = list(orders, 0, 2);
        OrderDetailActivity detail = open(orders, list, 1);
        assertEquals("待支付", text(detail, R.id.order_status));
        assertEquals("立即支付", text(detail, R.id.comment_order));
        tap(detail, R.id.cancel_order);
        TestApp.waitFor(toastIs("取消订单成功"));
        assertEquals(5, status(id));
        assertEquals("删除订单", text(detail, R.id.cancel_order));
        back(orders, detail);
        list = list(orders, 0, 2);
        TestApp.waitFor(rowStatusIs(list, "已取消"));

        detail = open(orders, list, 1);
        assertEquals("已取消", text(detail, R.id.order_status));
        tap(detail, R.id.cancel_order);
        TestApp.waitFor(toastIs("删除订单成功"));
        assertTrue(detail.isFinishing());
        synchronized (TestApp.server()) {
            assertFalse(TestApp.server().orders.containsKey(id));
        }
        back(orders, detail);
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
        String id = order("2", "23", "45.5", 2, "美容洗澡", TestApp.newPet("13740000013", "咪咪"));
        MyOrderActivity orders = myOrders();
        OrderDetailActivity detail = open(orders, list(orders, 3, 2), 1);
        TestApp.server().setOrderStatus(id, 2);
        Field result = PayTask.class.getDeclaredField("payResult");
        result.setAccessible(true);
        Object unpaid = result.get(null);
        result.set(null, "resultStatus={9000};memo={};result={}");
        try {
            tap(detail, R.id.comment_order);
            BookingSuccessActivity success = TestApp.next(BookingSuccessActivity.class);
            assertEquals(GeneralUtils.getChineseDate(new Date(tomorrow())), text(success, R.id.orders_date_text));
            assertEquals("萌宠之家寄养中心-洗澡吹干", text(success, R.id.orders_name_text));
        } finally {
            result.set(null, unpaid);
        }
    }

    @Test
    public void commentingADoneOrderWithPicturesReachesTheShop() throws Exception {
        user("13740000014");
        String id = order("2", "21", "50.0", 2, "寄养托管", TestApp.newPet("13740000014", "大黄"));
        TestApp.server().setOrderStatus(id, 8);
        MyOrderActivity orders = myOrders();
        OrderDetailActivity detail = open(orders, list(orders, 1, 2), 1);
        assertEquals("已完成", text(detail, R.id.order_status));
        tap(detail, R.id.comment_order);
        OrderCommentActivity comment = TestApp.next(OrderCommentActivity.class);
        assertEquals("萌宠之家寄养中心", text(comment, R.id.comment_title_text));
        tap(comment, R.id.send_btn);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 4; i++) {
            picture("comment" + i + ".png");
        }
        tap(comment, R.id.pic_empty_img);
        LocalAlbumActivity album = TestApp.next(LocalAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        ArrayList<View> done = new ArrayList<>();
        album.findViewById(R.id.common_head).findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        shadowOf(comment).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(3, ((LinearLayout) comment.findViewById(R.id.pic_layout)).getChildCount());
        assertFalse(comment.findViewById(R.id.pic_empty_img).isShown());

        ((EditText) comment.findViewById(R.id.comment_text)).setText("洗得很干净");
        tap(comment, R.id.send_btn);
        TestApp.waitFor(toastIs("评论成功"));
        assertTrue(comment.isFinishing());
        ApiServer server = TestApp.server();
        synchronized (server) {
            JSONObject last = null;
            for (JSONObject c : server.shopComments.values()) {
                last = c;
            }
            assertEquals("2", last.getString("sid"));
            assertEquals("洗得很干净", last.getString("content"));
            assertEquals(3, last.getJSONArray("pics").size());
        }
    }

    // ------------------------------------------------------------------ helpers

    private void user(String mobile) {
        TestApp.register(mobile, "secret1");
        index = TestApp.login(mobile, "secret1");
    }

    /** An order made through the app's BookingController, tomorrow at 10; answers its id. */
    private static String order(String sid, String gid, String amount, int paytype, String category, Pet pet) {
        TestApp.Receiver receiver = new TestApp.Receiver();
        BookingController.pay(Global.getAccessToken(), gid, Global.getMobile(), Global.getUserName(), amount, paytype,
                Integer.valueOf(sid), tomorrow(), "", category, pet.getPid(), receiver);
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
        synchronized (TestApp.server()) {
            return TestApp.server().orders.get(id).getIntValue("status");
        }
    }

    private static long tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The my-pet tab's "my bookings" row. */
    private MyOrderActivity myOrders() {
        tap(index, R.id.index_bottom_mine);
        tap(index, R.id.booking_layout);
        return TestApp.next(MyOrderActivity.class);
    }

    private static View fragmentView(MyOrderActivity orders, int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.common_viewpager);
        pager.setCurrentItem(tab);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The tab's list once it holds rows (section headers included). */
    private static ListView list(MyOrderActivity orders, int tab, final int rows) {
        final ListView list = (ListView) fragmentView(orders, tab).findViewById(R.id.common_listview);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getFooterViewsCount() == rows && list.getChildCount() >= rows;
            }
        });
        return list;
    }

    private static OrderDetailActivity open(MyOrderActivity orders, ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, 0);
        return TestApp.next(OrderDetailActivity.class);
    }

    /** Finishes the detail and hands its result back to the list, as Android does. */
    private static void back(MyOrderActivity orders, OrderDetailActivity detail) {
        if (!detail.isFinishing()) {
            detail.finish();
        }
        shadowOf(orders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static Callable<Boolean> rowStatusIs(final ListView list, final String status) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 1 && status.equals(text(list.getChildAt(1), R.id.order_item_status));
            }
        };
    }

    /** A real PNG file (one of the server's placeholders) with its row in MediaStore. */
    private static void picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        InputStream in = new URL(TestApp.server().url() + "img/" + name).openStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The device's picture table: the rows inserted, newest last, read back newest first. */
    public static class Pictures extends ContentProvider {
        private final ArrayList<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int j = 0; j < projection.length; j++) {
                    row[j] = rows.get(i).get(projection[j]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
