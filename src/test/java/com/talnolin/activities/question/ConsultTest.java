package com.talnolin.activities.question;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.doctor.DoctorDetailActivity;
import com.talnolin.vo.apis.QuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The consult jobs of issue 8, each from the app's start with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    @Test
    public void homeShowsBannersDoctorsAndTheNewestQuestionsAndOpensThem() {
        String asker = userToken("13710000101");
        String pid = TestApp.addPet(asker, "豆豆");
        QuestionData older = TestApp.ask(asker, pid, 1, "狗狗三天不吃饭");
        QuestionData newer = TestApp.ask(asker, pid, 2, "猫咪掉毛严重");
        TestApp.answer(TestApp.server().tokenFor(902), older.getTalk().getTid(), null, "先带去查血常规");

        IndexActivity index = TestApp.newUser("13710000102");
        final TextView first = (TextView) index.findViewById(R.id.question_index_item1).findViewById(R.id.question_index_item_content);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return first.getText().toString().equals("猫咪掉毛严重");
            }
        });
        assertEquals("狗狗三天不吃饭", text(index.findViewById(R.id.question_index_item2), R.id.question_index_item_content));
        assertEquals("用户0101", text(index.findViewById(R.id.question_index_item1), R.id.question_index_item_name));
        final ViewPager banners = (ViewPager) index.findViewById(R.id.question_index_banner_viewpager);
        assertEquals(3, banners.getAdapter().getCount());
        TwoWayView doctors = (TwoWayView) index.findViewById(R.id.question_index_doctorlist);
        assertEquals(3, doctors.getAdapter().getCount());
        // the banner turns by itself every 8 s
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banners.getCurrentItem() == 1;
            }
        });

        index.findViewById(R.id.question_index_item1).performClick();
        QuestionDetailActivity detail = TestApp.next(QuestionDetailActivity.class);
        assertEquals("猫咪掉毛严重", text(detail.findViewById(R.id.common_listview), R.id.question_list_item_content));

        doctors.performItemClick(doctors.getChildAt(1), 1, 1);
        DoctorDetailActivity doctor = TestApp.next(DoctorDetailActivity.class);
        final ListView answered = (ListView) doctor.findViewById(R.id.common_listview);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answered.getAdapter().getCount() > 1;
            }
        });
        assertEquals("李医生", text(doctor.getWindow().getDecorView(), R.id.doctor_detail_name));
        assertEquals("李医生", text(doctor.getWindow().getDecorView(), R.id.common_head_title_text));
        assertEquals("狗狗三天不吃饭", ((QuestionData) answered.getAdapter().getItem(0)).getTalk().getContent());
    }

    /** Registers a user without logging the app in; answers a token of that user. */
    private static String userToken(String mobile) {
        TestApp.register(mobile, "secret1");
        synchronized (TestApp.server()) {
            return TestApp.server().tokenFor(TestApp.server().userByMobile(mobile).getIntValue("uid"));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
