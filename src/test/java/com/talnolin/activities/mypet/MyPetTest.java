/*
 * Robolectric tests that drive the my-pet tab and the pet filing screen through the running app,
 * each test signing up its own phone number. A test seeds or files pets, moves between activities
 * with TestApp.next and TestApp.returnResult, and then checks both the rows on screen and the JSON
 * the test server holds for the pet. The server's pet map is read only inside blocks synchronized
 * on the server object. When input must land before a picker's list loads, the picker is also
 * opened and typed into inside such a block. Two private helpers turn a sorted list's adapter into
 * text for assertions.
 */
package com.talnolin.activities.mypet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.TestApp;
import com.sortlistview.SideBar;
import com.sortlistview.SortModel;
import com.talnolin.activities.GuideActivity;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.PetVarietiesActivity;
import com.talnolin.fragment.MyPetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my-pet tab and pet filing (issue 12, jobs 1-5), each from the app's start, logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyPetTest {

    @Before
    public void setUp() {
        // Runs before every test so that food brands chosen in one test do not carry into the next
        // test's picker.
        PetTestKit.forgetChosenFoods();
    }

    @Test
    public void myPetTabShowsTheUserAndTheProfilesPets() {
        // The expected name below ends in this number's last four digits, 0001, while the expected
        // mobile text is the number itself.
        IndexActivity index = TestApp.newUser("13750000001");
        PetTestKit.petOnServer("旺财");
        // The second argument matches the number of pets seeded for the user in every test here:
        // 0, 1 or 2.
        MyPetFragment fragment = PetTestKit.openMyPet(index, 1);
        assertEquals("用户0001", ((TextView) fragment.getView().findViewById(R.id.name_text)).getText().toString());
        assertEquals("13750000001", ((TextView) fragment.getView().findViewById(R.id.mobile_text)).getText().toString());
        // A row reads nickname, breed and sex label in that order, as the filing test below also
        // expects.
        assertEquals("旺财 金毛寻回犬 弟弟", PetTestKit.rowText(fragment, 0));
        assertEquals(1, MyPetFragment.pets.size());
        // the avatar, the server's 48 px picture, replaces the 64 px placeholder
        final ImageView avatar = (ImageView) fragment.getView().findViewById(R.id.icon_img);
        // The condition is true only once the avatar's drawable is a BitmapDrawable 48 px wide, so
        // the 64 px placeholder keeps it false.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Picasso hands pictures over in batches 200 ms apart: let that time pass
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return avatar.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 48;
            }
        });
    }

    @Test
    public void filingAPetWithEveryFieldAddsItToTheListAndTheServer() throws Exception {
        IndexActivity index = TestApp.newUser("13750000002");
        TestApp.picture("cat.png");
        MyPetFragment fragment = PetTestKit.openMyPet(index, 0);
        fragment.getView().findViewById(R.id.add_img).performClick();
        // Each TestApp.next call follows the tap that starts the named activity.
        final PetFilingActivity filing = TestApp.next(PetFilingActivity.class);

        TestApp.pick(filing, filing.findViewById(R.id.profilephoto_ico), 0);
        ((EditText) filing.findViewById(R.id.pet_nickname_edit)).setText("咪咪");
        // The cat choice is made before the breed picker opens; here the picker lists eight rows,
        // while the picker test, which picks no type, lists ten dog breeds.
        TestApp.click(filing, R.id.cat_radio_btn);
        TestApp.click(filing, R.id.sister_radio_btn);
        TestApp.click(filing, R.id.varieties_layout);
        PetVarietiesActivity varieties = TestApp.next(PetVarietiesActivity.class);
        ListView list = (ListView) varieties.findViewById(R.id.sortListView);
        assertEquals(8, TestApp.waitForRows(list, 8));
        PetTestKit.clickItem(list, 0);
        // Hands the picker's result back to the filing, which is what fills the breed text checked
        // further down.
        TestApp.returnResult(filing, varieties);
        PetTestKit.pickDate(filing.findViewById(R.id.birthday_layout), 2014, 5, 20);
        TestApp.click(filing, R.id.vaccine_yes_radio_btn);
        PetTestKit.pickDate(filing.findViewById(R.id.vaccinate_time_layout), 2015, 1, 8);
        TestApp.click(filing, R.id.sterilization_yes_radio_btn);
        TestApp.click(filing, R.id.insect_yes_radio_btn);
        TestApp.click(filing, R.id.medical_history_yes_radio_btn);
        TestApp.click(filing, R.id.other_medical_layout);
        Dialog history = ShadowDialog.getLatestDialog();
        // Position 7, one past the row the rules test clicks, is the one that yields 肠胃炎 in the
        // health text checked below.
        PetTestKit.clickItem((ListView) history.findViewById(R.id.common_listview), 6 + 1);
        ((EditText) filing.findViewById(R.id.weight_edit)).setText("4.5");
        TestApp.click(filing, R.id.pet_food_brand_tv);
        PetFoodBrandActivity foods = TestApp.next(PetFoodBrandActivity.class);
        ListView brands = (ListView) foods.findViewById(R.id.sortListView);
        assertEquals(5, TestApp.waitForRows(brands, 5));
        // Rows 0 and 1 end up in the server record as ids 401,403 and names 皇家猫粮、渴望.
        PetTestKit.clickItem(brands, 0);
        PetTestKit.clickItem(brands, 1);
        TestApp.click(foods, R.id.titleRight_tv);
        TestApp.returnResult(filing, foods);

        assertEquals("布偶猫", ((TextView) filing.findViewById(R.id.varieties_text)).getText().toString());
        assertEquals("2014-05-20", ((TextView) filing.findViewById(R.id.birthday_text)).getText().toString());
        assertEquals("肠胃炎", ((TextView) filing.findViewById(R.id.health_text)).getText().toString());
        TestApp.click(filing, R.id.confirm_text);
        TestApp.waitToast("添加宠物成功");
        // After the filing's result reaches the index activity, the wait below polls until the tab
        // shows exactly one row.
        TestApp.returnResult(index, filing);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PetTestKit.petRows(MyPetFragment.petFragment).getChildCount() == 1;
            }
        });
        assertEquals("咪咪 布偶猫 妹妹", PetTestKit.rowText(fragment, 0));
        JSONObject pet;
        // The key is the pid of the first pet in the static MyPetFragment.pets list, read under
        // the server's monitor like every server read here.
        synchronized (TestApp.server()) {
            pet = TestApp.server().pets.get(Integer.valueOf(MyPetFragment.pets.get(0).getPid()));
        }
        // The picked photo must be stored under the test server's files/ path, not left as a local
        // reference.
        assertTrue(pet.getString("peticon").startsWith(TestApp.server().url() + "files/"));
        // Thirteen fields joined with single spaces, so one mismatch shows the whole record: the
        // cat and sister choices read 1 and 1, dates read yyyy-MM-dd, and the two chosen brands
        // read as ids joined by a comma and names joined by 、.
        assertEquals("1 1 203 2014-05-20 0 2015-01-08 1 1 1 肠胃炎 4.5 401,403 皇家猫粮、渴望", pet.getString("pettype") + " "
                + pet.getString("petsex") + " " + pet.getString("petvariety") + " " + pet.getString("petbirthday") + " "
                + pet.getString("petvaccine") + " " + pet.getString("petvaccinetime") + " " + pet.getString("petprophylactic") + " "
                + pet.getString("petrepellent") + " " + pet.getString("petmedical") + " " + pet.getString("petmedicalname") + " "
                + pet.getString("petweight") + " " + pet.getString("commonfood") + " " + pet.getString("food"));
    }

    @Test
    public void varietyAndFoodPickersListByPinyinJumpFilterAndReturnTheChoice() {
        IndexActivity index = TestApp.newUser("13750000003");
        PetTestKit.openMyPet(index, 0).getView().findViewById(R.id.add_img).performClick();
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        TestApp.click(filing, R.id.varieties_layout);
        PetVarietiesActivity varieties;
        // The filter text is set while the test holds the server's monitor, so the typing comes
        // before the breed list has arrived.
        synchronized (TestApp.server()) {
            // typed in before the breeds have come
            varieties = TestApp.next(PetVarietiesActivity.class);
            ((EditText) varieties.findViewById(R.id.filter_edit)).setText("j");
        }
        ListView list = (ListView) varieties.findViewById(R.id.sortListView);
        // Ten rows with the filter still reading j shows that text typed before the load did not
        // narrow the list.
        assertEquals(10, TestApp.waitForRows(list, 10));
        assertEquals("博美 边境牧羊犬 法国斗牛犬 哈士奇 金毛寻回犬 柯基 拉布拉多 萨摩耶 泰迪 中华田园犬", names(list));
        // Only the first row of each letter shows its catalog letter; row 1 shares B with row 0,
        // so its header is hidden and sectionLetter returns an empty string.
        assertEquals("B", sectionLetter(list, 0));
        assertEquals("", sectionLetter(list, 1));
        assertEquals("F", sectionLetter(list, 2));

        SideBar sideBar = (SideBar) varieties.findViewById(R.id.sideBar);
        assertEquals(0, list.getFirstVisiblePosition());
        // Aims at the middle of the sixth letter slot: with a 520 px bar and 26 letters, each slot
        // is 20 px and y is 20 × 5.5 = 110.
        float y = sideBar.getHeight() * (5 + 0.5f) / SideBar.letters.length;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, y, 0));
        // The letter overlay shows F while the finger is still down.
        assertEquals("F", ((TextView) varieties.findViewById(R.id.dialog)).getText().toString());
        // Running the queued main-thread work lets the jump finish before the check, which expects
        // row 2, 法国斗牛犬, the first F row, on top.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getFirstVisiblePosition());

        EditText filter = (EditText) varieties.findViewById(R.id.filter_edit);
        // The filter matches pinyin initials (jmx), Chinese characters (拉) and a pinyin prefix
        // (sa), each leaving a single breed.
        filter.setText("jmx");
        assertEquals("金毛寻回犬", names(list));
        filter.setText("拉");
        assertEquals("拉布拉多", names(list));
        filter.setText("sa");
        assertEquals("萨摩耶", names(list));
        PetTestKit.clickItem(list, 0);
        TestApp.returnResult(filing, varieties);
        assertEquals("萨摩耶", ((TextView) filing.findViewById(R.id.varieties_text)).getText().toString());

        TestApp.click(filing, R.id.pet_food_brand_tv);
        PetFoodBrandActivity foods;
        synchronized (TestApp.server()) {
            foods = TestApp.next(PetFoodBrandActivity.class);
            ((EditText) foods.findViewById(R.id.filter_edit)).setText("b");
        }
        ListView brands = (ListView) foods.findViewById(R.id.sortListView);
        assertEquals(5, TestApp.waitForRows(brands, 5));
        assertEquals("宝路 比瑞吉 冠能 皇家 耐威克", names(brands));
        // Four clicks against a cap of three: the fourth is refused with a toast and left
        // unchosen.
        for (int i = 0; i < 4; i++) {
            PetTestKit.clickItem(brands, i);
        }
        assertEquals("最多选择3个品牌", ShadowToast.getTextOfLatestToast());
        TestApp.click(foods, R.id.titleRight_tv);
        TestApp.returnResult(filing, foods);
        // The chosen names are joined with 、 in list order, without the refused fourth brand.
        assertEquals("宝路、比瑞吉、冠能", ((TextView) filing.findViewById(R.id.pet_food_brand_tv)).getText().toString());
    }

    @Test
    public void aPetIsEditedFromItsRowAndDeleted() {
        IndexActivity index = TestApp.newUser("13750000004");
        String pid = PetTestKit.petOnServer("旺财");
        String other = PetTestKit.petOnServer("来福");
        String icon;
        synchronized (TestApp.server()) {
            icon = TestApp.server().pets.get(Integer.valueOf(pid)).getString("peticon");
        }
        // Row 0 is the pet with pid and row 1 is the other one, as the checks after the edit and
        // the delete confirm.
        MyPetFragment fragment = PetTestKit.openMyPet(index, 2);
        PetTestKit.petRows(fragment).getChildAt(0).performClick();
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        assertEquals("修改爱宠档案", ((TextView) filing.findViewById(R.id.common_head_title_text)).getText().toString());
        assertEquals("金毛寻回犬", ((TextView) filing.findViewById(R.id.varieties_text)).getText().toString());
        ((EditText) filing.findViewById(R.id.pet_nickname_edit)).setText("大黄");
        TestApp.click(filing, R.id.sister_radio_btn);
        TestApp.click(filing, R.id.confirm_text);
        TestApp.waitToast("修改宠物成功");
        TestApp.returnResult(index, filing);
        assertEquals("大黄 金毛寻回犬 妹妹", PetTestKit.rowText(fragment, 0));
        synchronized (TestApp.server()) {
            assertEquals("大黄", TestApp.server().pets.get(Integer.valueOf(pid)).getString("petname"));
            // The edit picked no new photo, so the stored icon must be unchanged.
            assertEquals(icon, TestApp.server().pets.get(Integer.valueOf(pid)).getString("peticon"));
        }

        PetTestKit.petRows(fragment).getChildAt(1).performClick();
        PetFilingActivity second = TestApp.next(PetFilingActivity.class);
        TestApp.click(second, R.id.del_pet_iv);
        TestApp.waitToast("删除宠物成功");
        // The filing is closed rather than returning a result, yet the tab must still drop the
        // deleted row.
        TestApp.close(second);
        assertEquals(1, PetTestKit.petRows(fragment).getChildCount());
        assertEquals("大黄 金毛寻回犬 妹妹", PetTestKit.rowText(fragment, 0));
        synchronized (TestApp.server()) {
            assertFalse(TestApp.server().pets.containsKey(Integer.valueOf(other)));
        }
    }

    @Test
    public void theFirstFilingAfterRegistrationShowsTheGuideOnceThenTheHome() throws Exception {
        TestApp.newUser("13750000005");
        TestApp.picture("dog.png");
        // RegistActivity opens the filing with no extras
        Intent fromRegistration = new Intent(RuntimeEnvironment.getApplication(), PetFilingActivity.class);
        // The same intent is reused for the second filing, so both start the way a filing after
        // registration does.
        PetFilingActivity filing = TestApp.open(PetFilingActivity.class, fromRegistration);
        PetTestKit.fillRequiredFields(filing, "豆豆");
        TestApp.click(filing, R.id.confirm_text);
        TestApp.waitToast("添加宠物成功");
        TestApp.close(filing);
        // Only the first filing after registration leads to the guide; the pager is moved to its
        // last page before the enter tap.
        GuideActivity guide = TestApp.next(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TestApp.click(guide, R.id.guide_enter);
        TestApp.next(IndexActivity.class);

        PetFilingActivity next = TestApp.open(PetFilingActivity.class, fromRegistration);
        PetTestKit.fillRequiredFields(next, "豆丁");
        TestApp.click(next, R.id.confirm_text);
        TestApp.waitToast("添加宠物成功");
        // The second filing leads straight to IndexActivity with no guide in between.
        TestApp.next(IndexActivity.class);
        // Counts the pets stored for this phone number, one from each filing.
        assertEquals(2, PetTestKit.petsOnServer("13750000005"));
    }

    /**
     * Joins every adapter item's name with single spaces; it reads the adapter, so rows scrolled
     * out of view still count.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    /**
     * Builds a fresh row view for the position, with no recycled view, and returns its catalog
     * letter only when visible, so hidden headers read as empty.
     */
    private static String sectionLetter(ListView list, int position) {
        TextView letter = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.sort_catalog);
        return letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "";
    }
}
