/*
 * Robolectric tests for the checks PetFilingActivity makes before sending and for the server
 * errors it reports, each run as its own user. The two helpers open an empty filing from the
 * my-pet tab and tap confirm returning the newest toast, so a test can walk the form field by
 * field and read which field is named next. Future dates, the pickers that depend on yes answers,
 * the food picker's preselection and its refusal of an empty choice, and a pet removed from the
 * server between opening and saving are each covered. Server data is read and changed only inside
 * blocks synchronized on the server object.
 */
package com.talnolin.activities.mypet;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.sortlistview.SortAdapterPetFoodBrand;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.fragment.MyPetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths of pet filing: its checks, its dates, the food brands, the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class PetFilingRulesTest {

    @Before
    public void setUp() {
        // Runs before every test so that food brands chosen earlier do not carry into this test's
        // picker.
        PetTestKit.forgetChosenFoods();
    }

    /**
     * Passes 0 pet rows because every caller's user has no pets yet, then taps add and returns the
     * filing it starts.
     */
    private static PetFilingActivity openNewFiling(IndexActivity index) {
        PetTestKit.openMyPet(index, 0).getView().findViewById(R.id.add_img).performClick();
        return TestApp.next(PetFilingActivity.class);
    }

    /**
     * Returns whatever toast came last, so callers compare it against the message they expect
     * after this tap.
     */
    private static String confirm(PetFilingActivity filing) {
        TestApp.click(filing, R.id.confirm_text);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachMissingFieldIsNamedInTurnAndNothingIsSent() throws Exception {
        IndexActivity index = TestApp.newUser("13750000031");
        TestApp.picture("ball.png");
        PetFilingActivity filing = openNewFiling(index);
        assertEquals("请输入宠物名称", confirm(filing));
        ((EditText) filing.findViewById(R.id.pet_nickname_edit)).setText("  ");
        // Whitespace alone still counts as a missing name.
        assertEquals("请输入宠物名称", confirm(filing));
        ((EditText) filing.findViewById(R.id.pet_nickname_edit)).setText("球球");
        assertEquals("请选择宠物头像", confirm(filing));
        TestApp.pick(filing, filing.findViewById(R.id.profilephoto_ico), 0);
        assertEquals("请选择品种", confirm(filing));
        TestApp.click(filing, R.id.varieties_layout);
        PetTestKit.chooseFirstVariety(filing);
        assertEquals("请选择出生日期", confirm(filing));
        PetTestKit.pickDate(filing.findViewById(R.id.birthday_layout), 2015, 6, 1);
        // Weight is named right after the birthday while vaccine and history are unset; once
        // vaccine is yes its date is asked first, and weight is named again after the history is
        // chosen.
        assertEquals("请输入体重", confirm(filing));
        TestApp.click(filing, R.id.vaccine_yes_radio_btn);
        assertEquals("请选择疫苗时间", confirm(filing));
        PetTestKit.pickDate(filing.findViewById(R.id.vaccinate_time_layout), 2015, 8, 1);
        TestApp.click(filing, R.id.medical_history_yes_radio_btn);
        assertEquals("请选择病史", confirm(filing));
        TestApp.click(filing, R.id.other_medical_layout);
        // Position 6 of the history dialog satisfies the history check, leaving weight as the next
        // missing field.
        PetTestKit.clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_listview), 6);
        assertEquals("请输入体重", confirm(filing));
        ((EditText) filing.findViewById(R.id.weight_edit)).setText("5");
        assertEquals("请选择宠粮品牌", confirm(filing));
        // The form stays open and the server holds no pet for this number, so no refused confirm
        // sent anything.
        assertFalse(filing.isFinishing());
        assertEquals(0, PetTestKit.petsOnServer("13750000031"));
    }

    @Test
    public void futureDatesAreRefusedAndTheVaccineAndHistoryPickersOpenOnlyWhenAsked() {
        IndexActivity index = TestApp.newUser("13750000032");
        PetFilingActivity filing = openNewFiling(index);
        // Tomorrow by the device clock, so the date is in the future whenever the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int year = tomorrow.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 while pickDate takes months from 1, so May, read as 4, is
        // passed as 5.
        int month = tomorrow.get(Calendar.MONTH) + 1;
        int day = tomorrow.get(Calendar.DAY_OF_MONTH);
        PetTestKit.pickDate(filing.findViewById(R.id.birthday_layout), year, month, day);
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the birthday text empty.
        assertEquals("", ((TextView) filing.findViewById(R.id.birthday_text)).getText().toString());

        TestApp.click(filing, R.id.vaccinate_time_layout);
        // Before vaccine is yes, tapping the vaccine date row leaves the newest popup the app has
        // made hidden.
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(latest.isShowing());
        TestApp.click(filing, R.id.vaccine_yes_radio_btn);
        PetTestKit.pickDate(filing.findViewById(R.id.vaccinate_time_layout), year, month, day);
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) filing.findViewById(R.id.vaccinate_time_text)).getText().toString());

        TestApp.click(filing, R.id.other_medical_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null is accepted because no dialog may have been created yet.
        assertTrue(dialog == null || !dialog.isShowing());
        TestApp.click(filing, R.id.medical_history_yes_radio_btn);
        TestApp.click(filing, R.id.other_medical_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPetsFoodBrandsAreCheckedInThePickerAndMayChangeButNotBeEmptied() {
        IndexActivity index = TestApp.newUser("13750000033");
        // Seeds the pet with food ids 301 and 303, which the filing shows as 皇家、宝路 and the picker
        // checks on rows 3 and 0.
        String pid = PetTestKit.petOnServer("旺财", "301,303");
        MyPetFragment fragment = PetTestKit.openMyPet(index, 1);
        PetTestKit.petRows(fragment).getChildAt(0).performClick();
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        assertEquals("皇家、宝路", ((TextView) filing.findViewById(R.id.pet_food_brand_tv)).getText().toString());
        TestApp.click(filing, R.id.pet_food_brand_tv);
        PetFoodBrandActivity foods = TestApp.next(PetFoodBrandActivity.class);
        ListView brands = (ListView) foods.findViewById(R.id.sortListView);
        assertEquals(5, TestApp.waitForRows(brands, 5));
        // in pinyin order: 宝路 比瑞吉 冠能 皇家 耐威克
        assertEquals("true false false true false", checks(brands));
        // Unchecking both chosen rows leaves nothing selected, so the confirm below is refused and
        // the picker stays open.
        PetTestKit.clickItem(brands, 0);
        PetTestKit.clickItem(brands, 3);
        TestApp.click(foods, R.id.titleRight_tv);
        assertEquals("请先选择宠粮品牌", ShadowToast.getTextOfLatestToast());
        assertFalse(foods.isFinishing());
        // With only 冠能 checked the picker returns it, and saving stores its id 302.
        PetTestKit.clickItem(brands, 2);
        TestApp.click(foods, R.id.titleRight_tv);
        TestApp.returnResult(filing, foods);
        assertEquals("冠能", ((TextView) filing.findViewById(R.id.pet_food_brand_tv)).getText().toString());
        TestApp.click(filing, R.id.confirm_text);
        TestApp.waitToast("修改宠物成功");
        JSONObject pet;
        synchronized (TestApp.server()) {
            pet = TestApp.server().pets.get(Integer.valueOf(pid));
            assertEquals("302 冠能", pet.getString("commonfood") + " " + pet.getString("food"));
        }
    }

    @Test
    public void aPetGoneFromTheServerIsNeitherSavedNorDeleted() {
        IndexActivity index = TestApp.newUser("13750000034");
        String pid = PetTestKit.petOnServer("旺财");
        MyPetFragment fragment = PetTestKit.openMyPet(index, 1);
        PetTestKit.petRows(fragment).getChildAt(0).performClick();
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        // Removing the pet after the filing opened makes both the save and the delete reach a
        // missing id.
        synchronized (TestApp.server()) {
            TestApp.server().pets.remove(Integer.valueOf(pid));
        }
        TestApp.click(filing, R.id.confirm_text);
        // The save error carries the server's message and code 1.
        TestApp.waitToast("修改宠物失败：未找到该宠物ID,code:1");
        TestApp.click(filing, R.id.del_pet_iv);
        TestApp.waitToast("删除宠物失败，未找到该宠物ID");
        // Neither failure closes the filing or drops the row from the tab.
        assertFalse(filing.isFinishing());
        assertEquals(1, PetTestKit.petRows(fragment).getChildCount());
    }

    /**
     * Reads each row's checked state through the ViewHolder that getView stores as the row tag,
     * building every row afresh, and joins the states as true or false words.
     */
    private static String checks(ListView brands) {
        StringBuilder checks = new StringBuilder();
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            SortAdapterPetFoodBrand.ViewHolder holder = (SortAdapterPetFoodBrand.ViewHolder) brands.getAdapter().getView(i, null, brands).getTag();
            checks.append(i == 0 ? "" : " ").append(holder.checked_rbtn.isChecked());
        }
        return checks.toString();
    }
}
