/*
 * Robolectric tests that walk the booking flow against the TestApp server, from the form on the
 * booking tab through the validation order to shops, packages, comments and payment. The helpers
 * build on each other: onePetOnTheBookingTab registers a user with one pet and opens the tab,
 * shopList then picks a category and a time, and payScreen takes the first shop's first package.
 * Payment tests replace PayTask's static payResult by reflection and restore it in finally,
 * because the field is shared by every later test. Server maps are read and changed only inside
 * synchronized (server). settle lets real time pass for the server while keeping the main looper's
 * clock still.
 */
package com.talnolin.activities.booking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chongguanjia.R;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.fragment.MyPetFragment;
import com.talnolin.vo.Pet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.talnolin.TestApp.text;
import static com.talnolin.TestApp.toast;
import static com.talnolin.TestApp.tomorrowAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking from the booking tab: the form, the shops, a shop's page, its packages and comments,
 * ordering and paying.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Test
    public void bookingFormShowsCategoriesAndAddsAFiledPetThenOpensTheShops() {
        IndexActivity index = TestApp.newUser("13740000001");
        LinearLayout categories = bookingTab(index);
        // Child 0 is the category later passed to the shop list; child 3 checks the last of the
        // four.
        assertEquals("体检接生", text(categories.getChildAt(0), R.id.category_text));
        assertEquals("美容洗澡", text(categories.getChildAt(3), R.id.category_text));
        final View addPet = index.findViewById(R.id.booking_pet_empty);
        final View petList = index.findViewById(R.id.booking_petlist_layout);
        // both show until the profile answers: no pets hides the list and makes the add button tappable
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return addPet.isShown() && petList.getVisibility() == View.GONE;
            }
        });
        categories.getChildAt(0).performClick();
        TestApp.click(index, R.id.booking_btn);
        // A category is chosen but no pet is, so the form stops at the pet check.
        assertEquals("请先选择宠物", ShadowToast.getTextOfLatestToast());
        addPet.performClick();
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        // The filing screen must open in add mode; the default true makes a missing extra fail the
        // assertion.
        assertFalse(filing.getIntent().getBooleanExtra("isreg", true));
        // Filling in the pet's form is that screen's own job: the pet it adds on the server comes back as its result.
        Pet pet = TestApp.addPet(TestApp.userToken("13740000001"), "球球");
        // The pet is returned as the filing screen's result, matched to the intent the home
        // started it with.
        shadowOf(index).receiveResult(filing.getIntent(), Activity.RESULT_OK, new Intent().putExtra("pet", pet));
        LinearLayout pets = (LinearLayout) index.findViewById(R.id.booking_petlist_layout);
        assertEquals(1, pets.getChildCount());
        assertEquals(pet.getPetdesc(), text(pets.getChildAt(0), R.id.pet_item_content));
        // Once a pet is listed, the add button is hidden.
        assertFalse(addPet.isShown());

        // Tapping the listed pet selects it for the booking.
        pets.getChildAt(0).performClick();
        pickTime(index, tomorrowAt(10));
        TestApp.click(index, R.id.booking_btn);
        BookingListActivity list = TestApp.next(BookingListActivity.class);
        assertEquals("体检接生", list.getIntent().<com.talnolin.vo.Category>getParcelableExtra("category").getCategoryname());
        // The pet travels as a Parcelable extra, so it is matched by id and not by object.
        assertEquals(pet.getPid(), list.getIntent().<Pet>getParcelableExtra("pet").getPid());
    }

    @Test
    public void shopsOfTheHourOpenTheirPagePackagesCommentsAndPhone() {
        // Shop 4 gets 31 comments before the list opens, one more than the 30 the comment list
        // loads first.
        commentOnShop("4", 31);
        BookingListActivity list = shopList("13740000002", 2, tomorrowAt(10));
        final ListView shops = (ListView) list.findViewById(R.id.common_listview);
        // Footer views are subtracted so that only shop rows are counted.
        assertEquals(2, shops.getAdapter().getCount() - shops.getFooterViewsCount());
        assertEquals("安心宠物医院", text(shops.getChildAt(0), R.id.title_text));
        assertEquals("仁爱动物诊所", text(shops.getChildAt(1), R.id.title_text));
        assertEquals("接单:33", text(shops.getChildAt(1), R.id.orders_text));

        // Position 1 and id 1 open the second shop.
        shops.performItemClick(shops.getChildAt(1), 1, 1);
        final ShopDetailActivity detail = TestApp.next(ShopDetailActivity.class);
        waitShown(detail, R.id.title_text);
        assertEquals("仁爱动物诊所", text(detail, R.id.title_text));
        LinearLayout goods = (LinearLayout) detail.findViewById(R.id.booking_goods_list);
        assertEquals(1, goods.getChildCount());
        assertEquals("六联疫苗", text(goods.getChildAt(0), R.id.booking_good_name));
        // customer_desc_text shows the content of the 31st seeded comment, and reviews_text shows
        // the count of 31.
        assertEquals("评论31", text(detail, R.id.customer_desc_text));
        assertEquals("顾客评价(31)", text(detail, R.id.reviews_text));

        goods.getChildAt(0).performClick();
        GoodsDetailActivity goodsDetail = TestApp.next(GoodsDetailActivity.class);
        assertEquals("￥120.0 X 1", text(goodsDetail, R.id.booking_good_price));
        assertEquals(2, ((ListView) goodsDetail.findViewById(R.id.common_listview)).getAdapter().getCount());

        // The shop page is still alive under the package page, and block_2 opens its comment list.
        TestApp.click(detail, R.id.block_2);
        ShopCommentListActivity comments = TestApp.next(ShopCommentListActivity.class);
        final ListView rows = (ListView) comments.findViewById(R.id.common_listview);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() - rows.getFooterViewsCount() == 30;
            }
        });
        // Selecting row 29, the last loaded one, makes the list load its next page, which brings
        // the 31st comment.
        rows.setSelection(29);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() - rows.getFooterViewsCount() == 31;
            }
        });
        // With 31 comments and a page of 30, row 30 is the only row of the second page and holds
        // 评论1, the oldest seeded comment.
        assertEquals("评论1", text(rows.getAdapter().getView(30, null, rows), R.id.desc_text));

        // The permission is granted first so that the contact button goes on to start a call
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TestApp.click(detail, R.id.Contact_merchant_btn);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000004", call.getDataString());
    }

    @Test
    public void orderingWithAlipayCreatesAnUnpaidOrderAndWeChatNeedsItsApp() {
        BookingPayActivity pay = payScreen("13740000003");
        assertEquals("安心宠物医院-全面体检套餐", text(pay, R.id.orders_name_text));
        assertEquals("199.0", text(pay, R.id.price_text));
        // With PayTask's default payResult left in place, the payment ends in the 支付失败 toast, but
        // the order stays on the server.
        TestApp.click(pay, R.id.commit_btn);
        TestApp.waitFor(toast("支付失败"));
        JSONObject order = lastOrder();
        // Status 0 is unpaid and paytype 2 is Alipay; the amount is in yuan and serviceTime is the
        // picked moment in ms.
        assertEquals(0, order.getIntValue("status"));
        assertEquals(2, order.getIntValue("paytype"));
        assertEquals(199.0, order.getDoubleValue("amount"), 0);
        assertEquals(tomorrowAt(10).getTimeInMillis(), order.getLongValue("serviceTime"));

        // Switching to WeChat while no WeChat package is installed makes commit stop at the
        // install prompt.
        TestApp.click(pay, R.id.wechar_box);
        TestApp.click(pay, R.id.commit_btn);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderShowsTheSuccessScreen() throws Exception {
        BookingPayActivity pay = payScreen("13740000004");
        TestApp.click(pay, R.id.commit_btn);
        TestApp.waitFor(toast("支付失败"));
        // The static payResult is set by reflection to a 9000 result so that the next commit
        // counts as paid; the old value is kept to restore in finally.
        Field result = PayTask.class.getDeclaredField("payResult");
        result.setAccessible(true);
        Object unpaid = result.get(null);
        result.set(null, "resultStatus={9000};memo={};result={}");
        try {
            TestApp.click(pay, R.id.commit_btn);
            // the server learns of the payment a moment after Alipay answers the app, which asks 3 s later
            settle();
            // settle runs first so the commit's requests reach the server and lastOrder is this
            // payment's order; status 2 is the state the app's follow-up query treats as paid.
            TestApp.server().setOrderStatus(lastOrder().getString("orderID"), 2);
            // Only this clock advance runs the delayed query, because settle never moves the
            // looper's clock.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            BookingSuccessActivity success = TestApp.next(BookingSuccessActivity.class);
            assertEquals(com.talnolin.GeneralUtils.getChineseDate(tomorrowAt(10).getTime()), text(success, R.id.orders_date_text));
            assertEquals("安心宠物医院-全面体检套餐", text(success, R.id.orders_name_text));
            // On success the pay screen finishes itself.
            assertTrue(pay.isFinishing());
        } finally {
            result.set(null, unpaid);
        }
    }

    @Test
    public void aPaymentAfterThreeFailedQueriesIsQueriedAgain() throws Exception {
        BookingPayActivity pay = payScreen("13740000008");
        TestApp.click(pay, R.id.commit_btn);
        TestApp.waitToast("支付失败");
        ApiServer server = TestApp.server();
        String id = lastOrder().getString("orderID");
        JSONObject order;
        synchronized (server) {
            // Removing the order makes every status query fail, as if the server had not recorded
            // the payment yet; it is put back further down.
            order = server.orders.remove(id);
        }
        Field result = PayTask.class.getDeclaredField("payResult");
        result.setAccessible(true);
        Object unpaid = result.get(null);
        result.set(null, "resultStatus={9000};memo={};result={}");
        ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        try {
            TestApp.click(pay, R.id.commit_btn);
            // Three rounds: each settle lets a query's answer arrive, and each 3 s idle fires the
            // next query.
            for (int i = 0; i < 3; i++) {
                settle();
                looper.idleFor(java.time.Duration.ofSeconds(3));
            }
            settle();
            // The failure toast must be the only one counted here; the count must still be 1 after
            // the next payment's first round.
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());
            TestApp.click(pay, R.id.commit_btn);
            settle();
            looper.idleFor(java.time.Duration.ofSeconds(3));
            settle();
            // the new payment's first failed query is not its third
            assertEquals(1, ShadowToast.shownToastCount());
            synchronized (server) {
                // Putting the order back and marking it paid lets the next query, 3 s later,
                // succeed and open the success screen.
                server.orders.put(id, order);
            }
            server.setOrderStatus(id, 2);
            looper.idleFor(java.time.Duration.ofSeconds(3));
            TestApp.next(BookingSuccessActivity.class);
        } finally {
            result.set(null, unpaid);
        }
    }

    @Test
    public void aSelectedPetDeletedOnTheMyPetTabIsNotBooked() {
        IndexActivity index = onePetOnTheBookingTab("13740000009", "旺财");
        TestApp.click(index, R.id.index_bottom_mine);
        // The static petFragment can be null or have no view until the tab is built, hence the
        // checks before the pet list is counted.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                MyPetFragment mine = MyPetFragment.petFragment;
                return mine != null && mine.getView() != null && ((LinearLayout) mine.getView().findViewById(R.id.my_petlist)).getChildCount() == 1;
            }
        });
        ((LinearLayout) MyPetFragment.petFragment.getView().findViewById(R.id.my_petlist)).getChildAt(0).performClick();
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        // Deleting the pet from its filing screen removes it on the server; the success toast is
        // awaited before the screen is closed.
        TestApp.click(filing, R.id.del_pet_iv);
        TestApp.waitToast("删除宠物成功");
        TestApp.close(filing);

        LinearLayout categories = bookingTab(index);
        final View addPet = index.findViewById(R.id.booking_pet_empty);
        // Reopening the booking tab must reload the pets, and with the only pet deleted the add
        // button shows.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return addPet.isShown();
            }
        });
        categories.getChildAt(0).performClick();
        pickTime(index, tomorrowAt(10));
        TestApp.click(index, R.id.booking_btn);
        // The preselection of the deleted pet must not survive, so the booking stops at the pet
        // check.
        assertEquals("请先选择宠物", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void bookingFormChecksCategoryPhoneAndTimeInOrderWithTheFirstPetPreselected() {
        IndexActivity index = onePetOnTheBookingTab("13740000005", "旺财");
        LinearLayout categories = (LinearLayout) index.findViewById(R.id.booking_category_datalayout);
        LinearLayout pets = (LinearLayout) index.findViewById(R.id.booking_petlist_layout);
        // The only pet starts checked, which is why later bookings in this test pass the pet
        // check.
        assertTrue(((CheckBox) pets.getChildAt(0).findViewById(R.id.pet_item_checkbox)).isChecked());
        // The phone field is prefilled with the login number.
        assertEquals("13740000005", text(index, R.id.mobile_text));
        TestApp.click(index, R.id.booking_btn);
        // The checks run category, then phone, then time, and each correction moves on to the next
        // message.
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());
        categories.getChildAt(1).performClick();
        assertTrue(categories.getChildAt(1).findViewById(R.id.category_selected).isShown());
        ((EditText) index.findViewById(R.id.mobile_text)).setText("");
        TestApp.click(index, R.id.booking_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) index.findViewById(R.id.mobile_text)).setText("15412345678");
        // 15412345678 has 11 digits yet is rejected like the empty field, while 18912345678
        // passes, so more than the digit count is checked.
        TestApp.click(index, R.id.booking_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) index.findViewById(R.id.mobile_text)).setText("18,12345678");
        TestApp.click(index, R.id.booking_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) index.findViewById(R.id.mobile_text)).setText("18912345678");
        TestApp.click(index, R.id.booking_btn);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -1);
        // A moment one hour ago is refused at the picker with its own toast and sets no time, so
        // the next attempt still asks for one.
        pickTime(index, past);
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        TestApp.click(index, R.id.booking_btn);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        pickTime(index, tomorrowAt(9));
        // The chosen time shows as MM-dd, two spaces, then HH:mm, so 9 o'clock tomorrow ends in
        // 09:00.
        assertEquals(new java.text.SimpleDateFormat("MM-dd").format(tomorrowAt(9).getTime()) + "  09:00", text(index, R.id.date_text));
        TestApp.click(index, R.id.booking_btn);
        BookingListActivity list = TestApp.next(BookingListActivity.class);
        // The edited number, not the login number, travels in the order extra.
        assertEquals("18912345678", list.getIntent().<com.talnolin.vo.OrderRecord>getParcelableExtra("order").getMobile());
    }

    @Test
    public void lateShopsOnlyAndTheShopPageNeedsAServiceAndAPhoneNumber() {
        // Category 3 at 21:00 leaves a single shop.
        BookingListActivity list = shopList("13740000006", 3, tomorrowAt(21));
        ListView shops = (ListView) list.findViewById(R.id.common_listview);
        assertEquals(1, shops.getAdapter().getCount());
        // The row's order button opens the shop page just as tapping the row does.
        shops.getChildAt(0).findViewById(R.id.order_btn).performClick();
        ShopDetailActivity detail = TestApp.next(ShopDetailActivity.class);
        waitShown(detail, R.id.booking_goods_list);
        // block_2, the comments entry used in the shops test, is hidden on this shop's page.
        assertFalse(detail.findViewById(R.id.block_2).isShown());
        View checkbox = ((LinearLayout) detail.findViewById(R.id.booking_goods_list)).getChildAt(1).findViewById(R.id.booking_good_checkbox);
        // Two taps check and then uncheck the second package, so no service is selected.
        checkbox.performClick();
        checkbox.performClick();
        TestApp.click(detail, R.id.booking_btn);
        assertEquals("请先选择服务", ShadowToast.getTextOfLatestToast());
        TestApp.click(detail, R.id.Contact_merchant_btn);
        assertEquals("暂无该店铺电话资料", ShadowToast.getTextOfLatestToast());
        // With no phone number on record, no call intent is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void refusedOrderWeChatInFenAndSwitchingToAlipayReplacesTheOrder() {
        BookingPayActivity pay = payScreen("13740000007");
        ApiServer server = TestApp.server();
        String pid = pay.getIntent().<Pet>getParcelableExtra("pet").getPid();
        JSONObject pet;
        synchronized (server) {
            // Without its pet on the server the order request fails with the 请求订单失败 toast; the pet
            // is put back right after.
            pet = server.pets.remove(Integer.valueOf(pid));
        }
        TestApp.click(pay, R.id.commit_btn);
        TestApp.waitFor(toast("请求订单失败"));
        synchronized (server) {
            server.pets.put(Integer.valueOf(pid), pet);
        }

        // A package named com.tencent.mm in the shadow PackageManager makes the app see WeChat as
        // installed.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        TestApp.click(pay, R.id.wechar_box);
        // Checking WeChat unchecks Alipay, so the two pay boxes exclude each other.
        assertFalse(((CheckBox) pay.findViewById(R.id.alipay_box)).isChecked());
        TestApp.click(pay, R.id.commit_btn);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pid.equals(lastOrder().getString("pid")) && lastOrder().getIntValue("paytype") == 1;
            }
        });
        // the order is on the server before its answer reaches the screen: the switch below needs the answer
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            }
        });
        JSONObject weChatOrder = lastOrder();
        // The WeChat order holds its amount in fen: 199.0 yuan × 100 = 19900.0, while the Alipay
        // order below holds 199.0.
        assertEquals(19900.0, weChatOrder.getDoubleValue("amount"), 0);

        TestApp.click(pay, R.id.alipay_box);
        TestApp.click(pay, R.id.commit_btn);
        // The 2 s idle runs delayed main-looper work before the wait for the failure toast.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TestApp.waitFor(toast("支付失败"));
        synchronized (server) {
            // Paying by Alipay after a WeChat order removes the WeChat order from the server
            // instead of keeping both.
            assertFalse(server.orders.containsKey(weChatOrder.getString("orderID")));
        }
        assertEquals(2, lastOrder().getIntValue("paytype"));
        assertEquals(199.0, lastOrder().getDoubleValue("amount"), 0);
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the booking tab and waits for its four categories. */
    private static LinearLayout bookingTab(IndexActivity index) {
        TestApp.click(index, R.id.index_bottom_order);
        final LinearLayout categories = (LinearLayout) index.findViewById(R.id.booking_category_datalayout);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tab counts as ready only when all four categories are laid out.
                return categories.getChildCount() == 4;
            }
        });
        return categories;
    }

    /** A user with one pet logs in and opens the booking tab, which lists the pet. */
    private static IndexActivity onePetOnTheBookingTab(String mobile, String pet) {
        TestApp.register(mobile, "secret1");
        // The pet is added on the server before login, so the booking tab's first load already
        // lists it.
        TestApp.addPet(TestApp.userToken(mobile), pet);
        IndexActivity index = TestApp.login(mobile, "secret1");
        bookingTab(index);
        final LinearLayout pets = (LinearLayout) index.findViewById(R.id.booking_petlist_layout);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pets.getChildCount() == 1;
            }
        });
        return index;
    }

    /** A user with one pet books the category at the time on the booking tab. */
    private static BookingListActivity shopList(String mobile, int category, Calendar time) {
        IndexActivity index = onePetOnTheBookingTab(mobile, "豆豆");
        LinearLayout categories = (LinearLayout) index.findViewById(R.id.booking_category_datalayout);
        // category is a child index in the category row, 0 to 3.
        categories.getChildAt(category).performClick();
        pickTime(index, time);
        TestApp.click(index, R.id.booking_btn);
        final BookingListActivity list = TestApp.next(BookingListActivity.class);
        final ListView shops = (ListView) list.findViewById(R.id.common_listview);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until at least one row is laid out, because callers read rows through
                // getChildAt.
                return shops.getChildCount() > 0;
            }
        });
        return list;
    }

    /** From the app's start to the pay screen of 安心宠物医院's 全面体检套餐, tomorrow at 10. */
    private static BookingPayActivity payScreen(String mobile) {
        // Category 0 at 10 tomorrow gives the shop and package whose name and price of 199.0 the
        // payment tests assert.
        BookingListActivity list = shopList(mobile, 0, tomorrowAt(10));
        ListView shops = (ListView) list.findViewById(R.id.common_listview);
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        ShopDetailActivity detail = TestApp.next(ShopDetailActivity.class);
        waitShown(detail, R.id.booking_goods_list);
        LinearLayout goods = (LinearLayout) detail.findViewById(R.id.booking_goods_list);
        // Only the checkbox selects the package; tapping the row opens the package page, as in the
        // shops test.
        goods.getChildAt(0).findViewById(R.id.booking_good_checkbox).performClick();
        TestApp.click(detail, R.id.booking_btn);
        return TestApp.next(BookingPayActivity.class);
    }

    /** Opens the booking form's time picker and confirms the given moment on its wheels. */
    static void pickTime(IndexActivity index, Calendar time) {
        TestApp.click(index, R.id.date_layout);
        // The picker is a PopupWindow, taken as the latest one the application shadow recorded.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) wheels.findViewById(R.id.pw_date_year)).setValue(time.get(Calendar.YEAR));
        ((NumberPicker) wheels.findViewById(R.id.pw_date_month)).setValue(time.get(Calendar.MONTH) + 1);
        ((NumberPicker) wheels.findViewById(R.id.pw_date_day)).setValue(time.get(Calendar.DAY_OF_MONTH));
        ((NumberPicker) wheels.findViewById(R.id.pw_date_hour)).setValue(time.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) wheels.findViewById(R.id.pw_date_minute)).setValue(time.get(Calendar.MINUTE));
        // Calendar months start at 0, hence MONTH + 1 on the month wheel; submit applies the wheel
        // values and can raise the wrong-date toast.
        wheels.findViewById(R.id.pw_date_submit).performClick();
    }

    /** Lets real time pass for the server's answers, the main looper running but its clock standing still. */
    private static void settle() throws InterruptedException {
        // 25 × 20 ms gives about half a second of real time for the server's answers; idle() runs
        // posted tasks without moving the looper's clock, so delayed tasks such as the 3 s query
        // stay pending.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Gives the shop count comments on the server, "评论1" the oldest, by a catalogue doctor. */
    private static void commentOnShop(String sid, int count) {
        ApiServer server = TestApp.server();
        synchronized (server) {
            // The first key of the users map is the author; an empty map would make next() throw
            // NoSuchElementException.
            int uid = server.users.keySet().iterator().next();
            for (int i = 1; i <= count; i++) {
                JSONObject c = new JSONObject();
                // The same id is used as cid and as map key, so a second call overwrites the
                // entries 90001 to 90000 + count.
                c.put("cid", 90000 + i);
                c.put("sid", sid);
                c.put("uid", uid);
                c.put("content", "评论" + i);
                c.put("timestamp", System.currentTimeMillis());
                c.put("pics", new com.alibaba.fastjson.JSONArray());
                server.shopComments.put(90000 + i, c);
            }
        }
    }

    /**
     * Walks every order and returns the last in the map's iteration order, or null when there are
     * none; the tests treat it as the newest order.
     */
    private static JSONObject lastOrder() {
        ApiServer server = TestApp.server();
        synchronized (server) {
            JSONObject last = null;
            for (JSONObject order : server.orders.values()) {
                last = order;
            }
            return last;
        }
    }

    private static void waitShown(final Activity activity, final int id) {
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // findViewById must find the id, or the poll throws a NullPointerException instead
                // of waiting.
                return activity.findViewById(id).isShown();
            }
        });
    }
}
