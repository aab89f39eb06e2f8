package com.talnolin.activities.mypet;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.PetVarietiesActivity;
import com.talnolin.fragment.MyPetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The my-pet tab and pet filing (issue 12, jobs 1-5), each from the app's start, logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyPetTest {

    @Test
    public void myPetTabShowsTheUserAndTheProfilesPets() {
        IndexActivity index = TestApp.newUser("13750000001");
        PetTestKit.petOnServer("旺财");
        MyPetFragment fragment = PetTestKit.openMyPet(index, 1);
        assertEquals("用户0001", ((TextView) fragment.getView().findViewById(R.id.name_text)).getText().toString());
        assertEquals("13750000001", ((TextView) fragment.getView().findViewById(R.id.mobile_text)).getText().toString());
        assertEquals("旺财 金毛寻回犬 弟弟", PetTestKit.rowText(fragment, 0));
        assertEquals(1, MyPetFragment.pets.size());
    }

    @Test
    public void filingAPetWithEveryFieldAddsItToTheListAndTheServer() throws Exception {
        IndexActivity index = TestApp.newUser("13750000002");
        PetTestKit.pictureOnDevice("cat.png");
        MyPetFragment fragment = PetTestKit.openMyPet(index, 0);
        fragment.getView().findViewById(R.id.add_img).performClick();
        final PetFilingActivity filing = TestApp.next(PetFilingActivity.class);

        PetTestKit.pickPicture(filing, filing.findViewById(R.id.profilephoto_ico));
        ((EditText) filing.findViewById(R.id.pet_nickname_edit)).setText("咪咪");
        TestApp.click(filing, R.id.cat_radio_btn);
        TestApp.click(filing, R.id.sister_radio_btn);
        TestApp.click(filing, R.id.varieties_layout);
        PetVarietiesActivity varieties = TestApp.next(PetVarietiesActivity.class);
        ListView list = (ListView) varieties.findViewById(R.id.sortListView);
        PetTestKit.waitForRows(list, 8);
        PetTestKit.clickItem(list, 0);
        PetTestKit.returnResult(filing, varieties);
        PetTestKit.pickDate(filing.findViewById(R.id.birthday_layout), 2014, 5, 20);
        TestApp.click(filing, R.id.vaccine_yes_radio_btn);
        PetTestKit.pickDate(filing.findViewById(R.id.vaccinate_time_layout), 2015, 1, 8);
        TestApp.click(filing, R.id.sterilization_yes_radio_btn);
        TestApp.click(filing, R.id.insect_yes_radio_btn);
        TestApp.click(filing, R.id.medical_history_yes_radio_btn);
        TestApp.click(filing, R.id.other_medical_layout);
        Dialog history = ShadowDialog.getLatestDialog();
        PetTestKit.clickItem((ListView) history.findViewById(R.id.common_listview), 6 + 1);
        ((EditText) filing.findViewById(R.id.weight_edit)).setText("4.5");
        TestApp.click(filing, R.id.pet_food_brand_tv);
        PetFoodBrandActivity foods = TestApp.next(PetFoodBrandActivity.class);
        ListView brands = (ListView) foods.findViewById(R.id.sortListView);
        PetTestKit.waitForRows(brands, 5);
        PetTestKit.clickItem(brands, 0);
        PetTestKit.clickItem(brands, 1);
        TestApp.click(foods, R.id.titleRight_tv);
        PetTestKit.returnResult(filing, foods);

        assertEquals("布偶猫", ((TextView) filing.findViewById(R.id.varieties_text)).getText().toString());
        assertEquals("2014-05-20", ((TextView) filing.findViewById(R.id.birthday_text)).getText().toString());
        assertEquals("肠胃炎", ((TextView) filing.findViewById(R.id.health_text)).getText().toString());
        TestApp.click(filing, R.id.confirm_text);
        PetTestKit.waitForToast("添加宠物成功");
        PetTestKit.returnResult(index, filing);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PetTestKit.petRows(MyPetFragment.petFragment).getChildCount() == 1;
            }
        });
        assertEquals("咪咪 布偶猫 妹妹", PetTestKit.rowText(fragment, 0));
        JSONObject pet;
        synchronized (TestApp.server()) {
            pet = TestApp.server().pets.get(Integer.valueOf(MyPetFragment.pets.get(0).getPid()));
        }
        assertTrue(pet.getString("peticon").startsWith(TestApp.server().url() + "files/"));
        assertEquals("1 1 203 2014-05-20 0 2015-01-08 1 1 1 肠胃炎 4.5 401,403 皇家猫粮、渴望", pet.getString("pettype") + " "
                + pet.getString("petsex") + " " + pet.getString("petvariety") + " " + pet.getString("petbirthday") + " "
                + pet.getString("petvaccine") + " " + pet.getString("petvaccinetime") + " " + pet.getString("petprophylactic") + " "
                + pet.getString("petrepellent") + " " + pet.getString("petmedical") + " " + pet.getString("petmedicalname") + " "
                + pet.getString("petweight") + " " + pet.getString("commonfood") + " " + pet.getString("food"));
    }
}
