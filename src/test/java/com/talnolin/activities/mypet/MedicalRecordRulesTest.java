/*
 * Checks the medical-record screens' validation and error paths: leftovers from a closed screen,
 * the record form's field checks and date rules, filing a first pet from the records screen, and
 * paging joined with deletion and editing. Each test makes its own user with TestApp.newUser,
 * seeds pets and records on the server through PetTestKit, and opens the records screen through
 * MedicalRecordTest.openRecords, whose second argument is the number of pets the profile is
 * expected to load. setUp resets PetTestKit's remembered food choice before each test.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths of the medical-record screens. */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordRulesTest {

    /**
     * Runs before every test so a food choice made by one test doesn't carry into the next.
     */
    @Before
    public void setUp() {
        PetTestKit.forgetChosenFoods();
    }

    @Test
    public void aClosedRecordsScreenOpensNothingWhenTheProfileLoadsAgain() {
        IndexActivity index = TestApp.newUser("13750000024");
        // With no pets, the records screen starts pet filing, which next() takes.
        MedicalRecordManagementActivity records = MedicalRecordTest.openRecords(index, 0);
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        // Both screens are backed out and closed, so nothing of them should react to later loads.
        filing.onBackPressed();
        TestApp.close(filing);
        records.onBackPressed();
        TestApp.close(records);
        // the static handler lets the closed screen go
        assertNull(MedicalRecordManagementActivity.handler);
        // the my-pet page is two pages away from the first, so coming back draws it anew
        TestApp.click(index, R.id.index_bottom_inquiry);
        // Cleared so that the fragment found after reopening the tab is the newly drawn one, not
        // the one left from before.
        MyPetFragment.petFragment = null;
        PetTestKit.openMyPet(index, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No activity may start when the profile loads again; the message names the started class,
        // if any, so a failure shows what opened.
        assertNull(started == null ? null : started.getComponent().getClassName(), started);
    }

    @Test
    public void theRecordFormNamesWhatIsMissingAndRefusesAVisitBeforeTheOnset() {
        IndexActivity index = TestApp.newUser("13750000021");
        // One pet on the server and no records; no record may be saved during the test.
        String pid = PetTestKit.petOnServer("旺财");
        MedicalRecordManagementActivity records = MedicalRecordTest.openRecords(index, 1);
        TestApp.click(records, R.id.titleRight_tv);
        NewRecordsActivity1 form = TestApp.next(NewRecordsActivity1.class);
        TextView onset = (TextView) form.findViewById(R.id.disease_time_tv);
        TextView visit = (TextView) form.findViewById(R.id.hospitalizing_time_tv);
        // The save button checks the fields in order: disease, onset date, then visit date.
        TestApp.click(form, R.id.titleRight_tv);
        assertEquals("请输入病症", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.disease_tv)).setText("呕吐");
        TestApp.click(form, R.id.titleRight_tv);
        assertEquals("请选择发病时间", ShadowToast.getTextOfLatestToast());
        // Tomorrow's date is built from today, so the future-date check holds whatever day the
        // test runs; Calendar months start at 0, hence the +1.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        PetTestKit.pickDate(onset, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the field empty.
        assertEquals("", onset.getText().toString());
        PetTestKit.pickDate(onset, 2016, 5, 10);
        TestApp.click(form, R.id.titleRight_tv);
        assertEquals("请选择就医时间", ShadowToast.getTextOfLatestToast());
        // A visit one day before the onset is refused and the visit field stays empty.
        PetTestKit.pickDate(visit, 2016, 5, 9);
        assertEquals("就医时间不能早于发病时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", visit.getText().toString());
        // The same day for onset and visit is accepted.
        PetTestKit.pickDate(visit, 2016, 5, 10);
        // an onset moved after the visit is the field cleared this time
        PetTestKit.pickDate(onset, 2016, 5, 11);
        assertEquals("就医时间不能早于发病时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", onset.getText().toString());
        // The visit kept its accepted date; only the changed field was cleared.
        assertEquals("2016-05-10", visit.getText().toString());
        assertEquals(0, PetTestKit.recordIds(pid).size());
    }

    @Test
    public void withoutPetsTheRecordsScreenFilesAPetAndAddsItsFirstRecord() throws Exception {
        IndexActivity index = TestApp.newUser("13750000022");
        // The picture that pet filing will pick.
        TestApp.picture("new.png");
        MedicalRecordManagementActivity records = MedicalRecordTest.openRecords(index, 0);
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        PetTestKit.fillRequiredFields(filing, "小白");
        TestApp.click(filing, R.id.confirm_text);
        TestApp.waitToast("添加宠物成功");
        // Filing hands its result back to the records screen, which then shows the one new pet on
        // the my-pet fragment.
        TestApp.returnResult(records, filing);
        assertEquals(1, PetTestKit.petRows(MyPetFragment.petFragment).getChildCount());
        // the filed pet was handed on, so the title button opens the record form for it
        TestApp.click(records, R.id.titleRight_tv);
        NewRecordsActivity1 form = TestApp.next(NewRecordsActivity1.class);
        // The form lists the pets to choose; the first and only row is the filed pet.
        PetTestKit.clickItem((ListView) form.findViewById(R.id.medical_record_lv), 0);
        ((EditText) form.findViewById(R.id.disease_tv)).setText("呕吐");
        PetTestKit.pickDate(form.findViewById(R.id.disease_time_tv), 2016, 5, 10);
        PetTestKit.pickDate(form.findViewById(R.id.hospitalizing_time_tv), 2016, 5, 11);
        ((EditText) form.findViewById(R.id.hospital_tv)).setText("城南宠物医院");
        TestApp.click(form, R.id.titleRight_tv);
        TestApp.waitToast("添加成功");
        // The record is stored under the pet the fragment now holds.
        assertEquals(1, PetTestKit.recordIds(MyPetFragment.pets.get(0).getPid()).size());
    }

    @Test
    public void aLaterPageJoinsTheListSoItsRowsAreDeletedAndAReloadStartsAtTheFirstPage() {
        IndexActivity index = TestApp.newUser("13750000023");
        String pid = PetTestKit.petOnServer("旺财");
        // The oldest record by onset date; with rows newest first it is the eleventh row, the only
        // one on the second page of ten.
        String oldest = PetTestKit.recordOnServer(pid, "感冒0", "2016-01-01", "2016-02-01");
        // Days 2 to 11 give dates "2016-01-02" to "2016-01-11"; a day below 10 gets a leading zero
        // so the dates sort as text.
        for (int day = 2; day <= 11; day++) {
            PetTestKit.recordOnServer(pid, "感冒" + day, "2016-01-" + (day < 10 ? "0" : "") + day, "2016-02-01");
        }
        MedicalRecordManagementActivity records = MedicalRecordTest.openRecords(index, 1);
        PetTestKit.clickItem((ListView) records.findViewById(R.id.lv_public), 0);
        MedicalRecordManagementDetailsActivity details = TestApp.next(MedicalRecordManagementDetailsActivity.class);
        final ListView list = (ListView) details.findViewById(R.id.listView);
        // The first page holds ten rows; scrolling to the end loads the eleventh.
        assertEquals(10, TestApp.waitForRows(list, 10));
        PetTestKit.scrollToEnd(list);
        assertEquals(11, TestApp.waitForRows(list, 11));
        // Row 10 came from the second page, so deleting it shows that page's rows joined the list;
        // ten rows are left, on screen and on the server.
        PetTestKit.swipeAndDelete(list, 10);
        TestApp.waitToast("删除成功");
        assertEquals(10, list.getAdapter().getCount());
        assertFalse(PetTestKit.recordIds(pid).contains(oldest));
        assertEquals(10, PetTestKit.recordIds(pid).size());

        PetTestKit.clickItem(list, 0);
        // Tapping a row opens the form on that record for editing.
        final NewRecordsActivity1 modify = TestApp.next(NewRecordsActivity1.class);
        ((EditText) modify.findViewById(R.id.hospital_tv)).setText("城北宠物医院");
        TestApp.click(modify, R.id.titleRight_tv);
        // The form finishes once the server accepts the change; only then is its result handed
        // back.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        TestApp.returnResult(details, modify);
        // The details list reloads and row 0 shows the new hospital; a reload from the first page
        // still holds ten rows, as ten records remain.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "就医医院 : 城北宠物医院".equals(TestApp.text(list.getAdapter().getView(0, null, list), R.id.hospital_tv));
            }
        });
        assertEquals(10, list.getAdapter().getCount());
    }
}
