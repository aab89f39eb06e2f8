package com.talnolin.activities.mypet;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.PetVarietiesActivity;
import com.talnolin.fragment.MyPetFragment;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the my-pet tests: the my-pet tab, the filing form, the date wheels, swiping list rows,
 * and pets and records put on the server through its own API.
 */
final class PetTestKit {

    private PetTestKit() {
    }

    /**
     * The food brands chosen on a filing screen stay in static lists until the screen's onDestroy,
     * which a test that ends with the screen open never runs: a new test starts without them.
     */
    static void forgetChosenFoods() {
        PetFilingActivity.checkedPetFoodNameList.clear();
        PetFilingActivity.checkedPetFoodIdList.clear();
    }

    /** Opens the my-pet tab and waits for the profile's pet rows. */
    static MyPetFragment openMyPet(IndexActivity index, final int rows) {
        TestApp.click(index, R.id.index_bottom_mine);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                MyPetFragment fragment = MyPetFragment.petFragment;
                return fragment != null && fragment.getView() != null
                        && fragment.getView().findViewById(R.id.common_content).getVisibility() == View.VISIBLE
                        && petRows(fragment).getChildCount() == rows;
            }
        });
        return MyPetFragment.petFragment;
    }

    static ViewGroup petRows(MyPetFragment fragment) {
        return (ViewGroup) fragment.getView().findViewById(R.id.my_petlist);
    }

    static String rowText(MyPetFragment fragment, int row) {
        return ((TextView) petRows(fragment).getChildAt(row).findViewById(R.id.pet_item_content)).getText().toString();
    }

    /** Fills the fields a filing needs (picture, name, first variety, a birthday, weight, first food brand). */
    static void fillRequiredFields(PetFilingActivity filing, String name) {
        TestApp.pick(filing, filing.findViewById(R.id.profilephoto_ico), 0);
        ((EditText) filing.findViewById(R.id.pet_nickname_edit)).setText(name);
        TestApp.click(filing, R.id.varieties_layout);
        chooseFirstVariety(filing);
        pickDate(filing.findViewById(R.id.birthday_layout), 2016, 2, 29);
        ((EditText) filing.findViewById(R.id.weight_edit)).setText("8");
        TestApp.click(filing, R.id.pet_food_brand_tv);
        Activity foods = TestApp.next(PetFoodBrandActivity.class);
        ListView brands = (ListView) foods.findViewById(R.id.sortListView);
        assertEquals(5, TestApp.waitForRows(brands, 5));
        clickItem(brands, 0);
        TestApp.click(foods, R.id.titleRight_tv);
        TestApp.returnResult(filing, foods);
    }

    /** Waits for the dog varieties the filing opened, taps the first and hands it back. */
    static void chooseFirstVariety(PetFilingActivity filing) {
        Activity screen = TestApp.next(PetVarietiesActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.sortListView);
        assertEquals(10, TestApp.waitForRows(list, 10));
        clickItem(list, 0);
        TestApp.returnResult(filing, screen);
    }

    static void clickItem(AdapterView<?> list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Taps the view that opens the date wheels, turns them to the date and confirms. */
    static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        ((NumberPicker) view.findViewById(R.id.pw_date_year)).setValue(year);
        ((NumberPicker) view.findViewById(R.id.pw_date_month)).setValue(month);
        ((NumberPicker) view.findViewById(R.id.pw_date_day)).setValue(day);
        view.findViewById(R.id.pw_date_submit).performClick();
    }

    /** Drags the list up until its last row shows; the drag that ends there stops at the end. */
    static void scrollToEnd(ListView list) {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            boolean end = list.getLastVisiblePosition() == list.getCount() - 1;
            drag(list);
            if (end) {
                return;
            }
        }
        fail("the list doesn't reach its end");
    }

    /** A finger drags the list up by half its height and rests before it lifts, so the list doesn't fling. */
    private static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.3f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 810, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Swipes the row left to show its menu and taps the menu's delete button. */
    static void swipeAndDelete(ListView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 20 && position > list.getLastVisiblePosition(); i++) {
            drag(list);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, list.getWidth() - 10 - step * list.getWidth() / 20f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, list.getWidth() / 2f - 10, y, 0));
        assertTrue(row.getScrollX() > 0);
        row.getChildAt(1).performClick();
    }

    // ------------------------------------------------ state put on the server through its API

    static String petOnServer(String name) {
        return petOnServer(name, "301");
    }

    /** A dog (golden retriever, boy) of the logged-in user; answers its pid. */
    static String petOnServer(String name, String foods) {
        return post("app/pet/add", "token", Global.getAccessToken(), "petname", name, "pettype", "0", "petsex", "0",
                "petvariety", "101", "petbirthday", "2015-03-01", "petweight", "12", "petfood", foods)
                .getJSONObject("pet").getString("pid");
    }

    /** A record of the logged-in user's pet; answers its id. */
    static String recordOnServer(String pid, String disease, String attack, String visit) {
        return post("app/medicalrecord/add", "token", Global.getAccessToken(), "petid", pid, "disease", disease,
                "attackdate", attack, "seedoctor", visit, "hospital", "宠物医院").getString("id");
    }

    static int petsOnServer(String mobile) {
        int count = 0;
        synchronized (TestApp.server()) {
            String uid = TestApp.server().userByMobile(mobile).getString("uid");
            for (JSONObject pet : TestApp.server().pets.values()) {
                count += pet.getString("uid").equals(uid) ? 1 : 0;
            }
        }
        return count;
    }

    static List<String> recordIds(String pid) {
        List<String> ids = new ArrayList<String>();
        synchronized (TestApp.server()) {
            for (JSONObject r : TestApp.server().records.values()) {
                if (r.getString("petid").equals(pid)) {
                    ids.add(r.getString("id"));
                }
            }
        }
        return ids;
    }

    private static JSONObject post(String path, String... pairs) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(TestApp.server().url() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            JSONObject answer = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
            return answer.getJSONObject("data");
        } catch (IOException e) {
            fail(e.toString());
            return null;
        }
    }
}
