/*
 * Covers the medical-record flow from the my-pet tab: listing the pets that have records, paging a
 * pet's records, adding a record with a picture, editing it, and deleting one or all. Each test
 * makes a user, seeds pets and records on the server through PetTestKit, opens the records screen
 * with openRecords, then follows the screens with TestApp.next and hands results back with
 * TestApp.returnResult. Assertions read both the on-screen rows and the records the server stores,
 * under the server's lock. openRecords is also used by MedicalRecordRulesTest.
 */
package com.talnolin.activities.mypet;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.fragment.MyPetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import static com.talnolin.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical records (issue 12, jobs 6-8), from the my-pet tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordTest {

    /**
     * Resets PetTestKit's remembered food choice before every test, so no choice carries between
     * tests.
     */
    @Before
    public void setUp() {
        PetTestKit.forgetChosenFoods();
    }

    @Test
    public void theRecordsScreenListsPetsWithRecordsAndAPetsRecordsLoadByPage() {
        IndexActivity index = TestApp.newUser("13750000011");
        String sick = PetTestKit.petOnServer("旺财");
        // A second pet with no records, which must not appear on the records screen.
        PetTestKit.petOnServer("来福");
        // Twelve records, onset days 1 to 12, so the list needs two pages of ten.
        for (int day = 1; day <= 12; day++) {
            PetTestKit.recordOnServer(sick, "感冒" + day, "2016-01-" + (day < 10 ? "0" : "") + day, "2016-02-01");
        }
        MedicalRecordManagementActivity records = openRecords(index, 2);
        ListView pets = (ListView) records.findViewById(R.id.lv_public);
        // Only the pet with records is listed.
        assertEquals(1, pets.getAdapter().getCount());
        assertEquals("旺财 金毛寻回犬 弟弟", text(pets.getAdapter().getView(0, null, pets), R.id.desc_tv));

        PetTestKit.clickItem(pets, 0);
        MedicalRecordManagementDetailsActivity details = TestApp.next(MedicalRecordManagementDetailsActivity.class);
        ListView list = (ListView) details.findViewById(R.id.listView);
        // Rows come newest onset first: row 0 is day 12.
        assertEquals(10, TestApp.waitForRows(list, 10));
        assertEquals("旺财 金毛寻回犬 弟弟", text(details.getWindow().getDecorView(), R.id.desc_tv));
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("病症 : 感冒12", text(newest, R.id.disease_tv));
        assertEquals("发病时间 : 2016-01-12", text(newest, R.id.disease_time_tv));
        assertEquals("就医时间 : 2016-02-01", text(newest, R.id.hospitalizing_time_tv));
        assertEquals("就医医院 : 宠物医院", text(newest, R.id.hospital_tv));
        // Scrolling to the end loads the second page, whose last row is day 1.
        PetTestKit.scrollToEnd(list);
        assertEquals(12, TestApp.waitForRows(list, 12));
        assertEquals("病症 : 感冒1", text(list.getAdapter().getView(11, null, list), R.id.disease_tv));
    }

    @Test
    public void aRecordIsAddedWithItsPictureAndModifiedFromItsRow() throws Exception {
        IndexActivity index = TestApp.newUser("13750000012");
        PetTestKit.petOnServer("旺财");
        // The second pet, which the form's pet list shows at row 1.
        String pid = PetTestKit.petOnServer("来福");
        TestApp.picture("xray.png");
        MedicalRecordManagementActivity records = openRecords(index, 2);
        // Neither pet has records yet, so the empty view shows.
        assertEquals(View.VISIBLE, records.findViewById(R.id.wu_bing_li_ll).getVisibility());
        TestApp.click(records, R.id.titleRight_tv);
        NewRecordsActivity1 form = TestApp.next(NewRecordsActivity1.class);
        ListView choice = (ListView) form.findViewById(R.id.medical_record_lv);
        PetTestKit.clickItem(choice, 1);
        ((EditText) form.findViewById(R.id.disease_tv)).setText("皮肤病");
        PetTestKit.pickDate(form.findViewById(R.id.disease_time_tv), 2016, 3, 1);
        PetTestKit.pickDate(form.findViewById(R.id.hospitalizing_time_tv), 2016, 3, 2);
        ((EditText) form.findViewById(R.id.hospital_tv)).setText("城南宠物医院");
        // Picks the first provided picture for the record.
        TestApp.pick(form, form.findViewById(R.id.add_pic_iv), 0);
        // The form's title button reads "保存" in add mode.
        assertEquals("保存", ((TextView) form.findViewById(R.id.titleRight_tv)).getText().toString());
        TestApp.click(form, R.id.titleRight_tv);
        TestApp.waitToast("添加成功");
        TestApp.returnResult(records, form);
        final ListView pets = (ListView) records.findViewById(R.id.lv_public);
        assertEquals(1, TestApp.waitForRows(pets, 1));
        assertEquals("来福 金毛寻回犬 弟弟", text(pets.getAdapter().getView(0, null, pets), R.id.desc_tv));
        // The pet's only record so far, the one just added.
        String id = PetTestKit.recordIds(pid).get(0);
        JSONObject record;
        synchronized (TestApp.server()) {
            record = TestApp.server().records.get(Integer.valueOf(id));
        }
        assertEquals("皮肤病 2016-03-01 2016-03-02 城南宠物医院", record.getString("disease") + " " + record.getString("attackdate")
                + " " + record.getString("seedoctor") + " " + record.getString("hospital"));
        // The picture was uploaded to the server's files and stored as a URL ending in ";".
        assertTrue(record.getString("images").matches("http://127\\.0\\.0\\.1:\\d+/files/u\\d+\\.png;"));
        String picture = record.getString("images");
        // A second record with no picture; its later onset puts it first in the list.
        String plain = PetTestKit.recordOnServer(pid, "感冒", "2016-04-01", "2016-04-02");

        PetTestKit.clickItem(pets, 0);
        MedicalRecordManagementDetailsActivity details = TestApp.next(MedicalRecordManagementDetailsActivity.class);
        ListView list = (ListView) details.findViewById(R.id.listView);
        // Row 0 is the plain record (April onset) and row 1 the picture record (March onset).
        assertEquals(2, TestApp.waitForRows(list, 2));
        PetTestKit.clickItem(list, 1);
        NewRecordsActivity1 modify = TestApp.next(NewRecordsActivity1.class);
        // In edit mode the pet can't be changed, so the pet chooser is hidden.
        assertEquals(View.GONE, modify.findViewById(R.id.select_pet_tv).getVisibility());
        assertEquals("皮肤病", text(modify.getWindow().getDecorView(), R.id.disease_tv));
        final GridView grid = (GridView) modify.findViewById(R.id.customGv);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the record's picture has come from the server into the grid
                return grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.big_pic_iv)).getDrawable() != null;
            }
        });
        ((EditText) modify.findViewById(R.id.disease_tv)).setText("湿疹");
        // The add step left a toast with the same text, so clearing makes the wait need the edit's
        // own toast.
        ShadowToast.reset();
        TestApp.click(modify, R.id.titleRight_tv);
        TestApp.waitToast("添加成功");
        TestApp.returnResult(details, modify);
        final ListView shown = list;
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "病症 : 湿疹".equals(text(shown.getAdapter().getView(1, null, shown), R.id.disease_tv));
            }
        });
        synchronized (TestApp.server()) {
            record = TestApp.server().records.get(Integer.valueOf(id));
        }
        // the picture shown from the server is uploaded again as the record's picture
        assertTrue(record.getString("images").matches("http://127\\.0\\.0\\.1:\\d+/files/u\\d+\\.png;"));
        // The upload made a new file, so the URL differs from the first one.
        assertTrue(!picture.equals(record.getString("images")));
        assertEquals("湿疹", record.getString("disease"));

        // the record without a picture, opened next, shows none and is kept without one
        PetTestKit.clickItem(list, 0);
        NewRecordsActivity1 other = TestApp.next(NewRecordsActivity1.class);
        // only the add cell
        assertEquals(1, ((GridView) other.findViewById(R.id.customGv)).getAdapter().getCount());
        TestApp.click(other, R.id.titleRight_tv);
        TestApp.waitToast("添加成功");
        synchronized (TestApp.server()) {
            // A record saved with no picture keeps an empty images field.
            assertEquals("", TestApp.server().records.get(Integer.valueOf(plain)).getString("images"));
        }
    }

    @Test
    public void oneRecordIsSwipedAwayAndThenAllAreCleared() {
        IndexActivity index = TestApp.newUser("13750000013");
        String pid = PetTestKit.petOnServer("旺财");
        PetTestKit.recordOnServer(pid, "感冒", "2016-01-01", "2016-01-02");
        // Rows come newest first, so this middle record is row 1.
        String second = PetTestKit.recordOnServer(pid, "腹泻", "2016-02-01", "2016-02-02");
        PetTestKit.recordOnServer(pid, "骨折", "2016-03-01", "2016-03-02");
        MedicalRecordManagementActivity records = openRecords(index, 1);
        PetTestKit.clickItem((ListView) records.findViewById(R.id.lv_public), 0);
        MedicalRecordManagementDetailsActivity details = TestApp.next(MedicalRecordManagementDetailsActivity.class);
        ListView list = (ListView) details.findViewById(R.id.listView);
        assertEquals(3, TestApp.waitForRows(list, 3));
        // After deleting row 1 the older "感冒" record moves up to row 1.
        PetTestKit.swipeAndDelete(list, 1);
        TestApp.waitToast("删除成功");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("病症 : 感冒", text(list.getAdapter().getView(1, null, list), R.id.disease_tv));
        assertEquals(2, PetTestKit.recordIds(pid).size());
        assertTrue(!PetTestKit.recordIds(pid).contains(second));

        // The title icon asks to delete all records through a popup.
        TestApp.click(details, R.id.titleRight_iv);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the full-screen confirmation sits at the top, not shifted down
        assertEquals(0, ((WindowManager.LayoutParams) confirm.getContentView().getRootView().getLayoutParams()).y);
        confirm.getContentView().findViewById(R.id.ok_tv).performClick();
        TestApp.waitToast("全部删除成功");
        // Deleting all closes the details screen and empties the pet's records on the server.
        assertTrue(details.isFinishing());
        assertEquals(Collections.emptyList(), PetTestKit.recordIds(pid));
        // back on the records screen, the pet without records leaves the list empty
        TestApp.returnResult(records, details);
        final View none = records.findViewById(R.id.wu_bing_li_ll);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        ListView pets = (ListView) records.findViewById(R.id.lv_public);
        // Lets the list lay out its rows before its children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, pets.getChildCount());
    }

    /** Opens the records screen from the my-pet tab with the profile's pets loaded. */
    static MedicalRecordManagementActivity openRecords(IndexActivity index, int pets) {
        MyPetFragment fragment = PetTestKit.openMyPet(index, pets);
        fragment.getView().findViewById(R.id.bingLi_tv).performClick();
        return TestApp.next(MedicalRecordManagementActivity.class);
    }
}
