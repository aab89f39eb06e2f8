/*
 * Robolectric tests that run the consult features from a logged-in start, seeding data through
 * TestApp (userToken, addPet, ask, answer) before or after a user logs in with newUser. The steps
 * are then driven by clicking views, taking each launched screen with TestApp.next, and polling
 * with TestApp.waitFor until the asynchronous loads land. The maps of the server object from
 * TestApp.server() (questions, answers, messages) are read or changed only inside synchronized
 * blocks on that object, so they are not touched while the app's requests may use them. Small
 * helpers at the end find a tab's list, cast a row's data, open the newest home question and count
 * a class's live timer threads.
 */
package com.talnolin.activities.question;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.photoviewzoompic.ui.PhotoViewActivity;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.TestApp.Receiver;
import com.talnolin.activities.doctor.DoctorDetailActivity;
import com.talnolin.activities.message.MessageActivity;
import com.talnolin.controllers.QuestionController;
import com.talnolin.fragment.MyPetFragment;
import com.talnolin.fragment.QuestionIndexFragment;
import com.talnolin.vo.apis.QuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static com.talnolin.TestApp.data;
import static com.talnolin.TestApp.file;
import static com.talnolin.TestApp.fragment;
import static com.talnolin.TestApp.headRight;
import static com.talnolin.TestApp.pull;
import static com.talnolin.TestApp.rowText;
import static com.talnolin.TestApp.rows;
import static com.talnolin.TestApp.text;
import static com.talnolin.TestApp.toast;
import static com.talnolin.TestApp.userToken;
import static com.talnolin.TestApp.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consult jobs of issue 8, each from the app's start with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    @Test
    public void homeShowsBannersDoctorsAndTheNewestQuestionsAndOpensThem() {
        // The asker is seeded before the viewer logs in, so the home's first load already holds
        // both questions.
        String asker = userToken("13710000101");
        String pid = TestApp.addPet(asker, "豆豆").getPid();
        QuestionData older = TestApp.ask(asker, pid, 1, "狗狗三天不吃饭");
        // Asked second, this is the newer question, and the home lists newest first, so it should
        // land in the first slot.
        QuestionData newer = TestApp.ask(asker, pid, 2, "猫咪掉毛严重");
        // The test expects this answerer to be the doctor at position 1 of the home's doctor list,
        // whose answered list is opened below.
        TestApp.answer(TestApp.server().tokenFor(902), older.getTalk().getTid(), null, "先带去查血常规");

        // A second user views the home, so the seeded questions belong to someone else.
        IndexActivity index = TestApp.newUser("13710000102");
        final TextView first = (TextView) index.findViewById(R.id.question_index_item1).findViewById(R.id.question_index_item_content);
        // Polls until the first slot shows the newer question's text, which means the asynchronous
        // home load has been bound.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return first.getText().toString().equals("猫咪掉毛严重");
            }
        });
        // The older question sits in the second slot.
        assertEquals("狗狗三天不吃饭", text(index.findViewById(R.id.question_index_item2), R.id.question_index_item_content));
        // The expected display name ends in the asker's last four mobile digits.
        assertEquals("用户0101", text(index.findViewById(R.id.question_index_item1), R.id.question_index_item_name));
        final ViewPager banners = (ViewPager) index.findViewById(R.id.question_index_banner_viewpager);
        assertEquals(3, banners.getAdapter().getCount());
        TwoWayView doctors = (TwoWayView) index.findViewById(R.id.question_index_doctorlist);
        assertEquals(3, doctors.getAdapter().getCount());
        // the banner turns by itself every 8 s
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Reaching page 1 from the start page shows that at least one automatic turn has
                // happened.
                return banners.getCurrentItem() == 1;
            }
        });

        index.findViewById(R.id.question_index_item1).performClick();
        QuestionDetailActivity detail = TestApp.next(QuestionDetailActivity.class);
        assertEquals("猫咪掉毛严重", text(detail.findViewById(R.id.common_listview), R.id.question_list_item_content));

        // Clicks position 1 with id 1, the second doctor.
        doctors.performItemClick(doctors.getChildAt(1), 1, 1);
        DoctorDetailActivity doctor = TestApp.next(DoctorDetailActivity.class);
        final ListView answered = (ListView) doctor.findViewById(R.id.common_listview);
        // Reads the first entry only once the list holds more than one entry, so the answered
        // questions have loaded.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answered.getAdapter().getCount() > 1;
            }
        });
        assertEquals("李医生", text(doctor.getWindow().getDecorView(), R.id.doctor_detail_name));
        // The doctor's name is shown both in the body and in the head title.
        assertEquals("李医生", text(doctor.getWindow().getDecorView(), R.id.common_head_title_text));
        assertEquals("狗狗三天不吃饭", ((QuestionData) answered.getAdapter().getItem(0)).getTalk().getContent());

        // the banner's timer ends with the home's view
        final int running = timers(QuestionIndexFragment.class);
        index.finish();
        // Finishing alone is followed by TestApp.close so the home's view is torn down and its
        // timer can stop.
        TestApp.close(index);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return timers(QuestionIndexFragment.class) == running - 1;
            }
        });
    }

    @Test
    public void browseQuestionsByCategoryPagesOnScrollAndReloadsOnPull() {
        String asker = userToken("13710000201");
        String pid = TestApp.addPet(asker, "球球").getPid();
        TestApp.ask(asker, pid, 1, "健康问题");
        // Thirty-one care questions make one full page of 30 plus one question that only a second
        // page can bring.
        for (int i = 1; i <= 31; i++) {
            TestApp.ask(asker, pid, 2, "养护问题" + i);
        }
        IndexActivity index = TestApp.newUser("13710000202");
        index.findViewById(R.id.help_layout).performClick();
        final QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        ListView health = tab(screen, 0);
        waitForRows(health, 1);
        assertEquals("健康问题", rowText(health, 0, R.id.question_list_item_content));
        assertEquals("用户0201", rowText(health, 0, R.id.question_list_item_name));
        // Every row on the health tab, including the last, is expected to carry category "1".
        assertEquals("1", item(health, rows(health) - 1).getTalk().getTtype());

        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.common_tab)).getChildAt(0)).getChildAt(1).performClick();
        // The care tab's list is taken after the tab strip's second entry was clicked.
        ListView care = tab(screen, 1);
        waitForRows(care, 30);
        // The tab click also moves the pager to page 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.common_viewpager)).getCurrentItem());
        // Newest first, so the 31st care question heads the list.
        assertEquals("养护问题31", rowText(care, 0, R.id.question_list_item_content));
        assertEquals(30, rows(care));
        // scrolling to the end loads the next, older page
        care.setSelection(29);
        waitForRows(care, 31);
        // The one-row second page holds the oldest care question at row 30.
        assertEquals("养护问题1", item(care, 30).getTalk().getContent());

        // A 32nd care question is added before the pull, so the reload has something new to show
        // on top.
        TestApp.ask(asker, pid, 2, "养护问题新");
        care.setSelection(0);
        // The pull is done on the list's parent, which is the view that starts the reload.
        pull((View) care.getParent());
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Re-reads tab 1 each poll and waits until the reload shows the new question on
                // top.
                return item(tab(screen, 1), 0).getTalk().getContent().equals("养护问题新");
            }
        });
        // After the reload only the first page of 30 rows is held, so the second page loaded
        // before is gone.
        assertEquals(30, rows(care));
    }

    @Test
    public void browseMyOwnQuestionsFromTheMyPetTab() {
        // Logging in first makes Global.getAccessToken this user's token for the seeding below.
        final IndexActivity index = TestApp.newUser("13710000302");
        String pid = TestApp.addPet(Global.getAccessToken(), "小白").getPid();
        TestApp.ask(Global.getAccessToken(), pid, 1, "我的健康问题");
        TestApp.ask(Global.getAccessToken(), pid, 2, "我的养护问题");
        String other = userToken("13710000301");
        // Another user's question is seeded so the list can be seen to hold only this user's own
        // questions.
        TestApp.ask(other, TestApp.addPet(other, "花花").getPid(), 1, "别人的问题");

        index.findViewById(R.id.index_bottom_mine).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The mine tab's fragment is added asynchronously, so the test waits for it before
                // reaching its view.
                return fragment(index, MyPetFragment.class) != null;
            }
        });
        fragment(index, MyPetFragment.class).getView().findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        ListView health = tab(screen, 0);
        waitForRows(health, 1);
        ListView care = tab(screen, 1);
        waitForRows(care, 1);
        assertEquals(1, rows(health));
        assertEquals("我的健康问题", rowText(health, 0, R.id.question_list_item_content));
        // A fresh row view from the adapter shows that the delete control is visible on one's own
        // question.
        assertEquals(View.VISIBLE, data(health).getView(0, null, health).findViewById(R.id.del_tv).getVisibility());
        assertEquals(1, rows(care));
        assertEquals("我的养护问题", rowText(care, 0, R.id.question_list_item_content));
        // the detail of one's own question has no "查看档案"
        health.performItemClick(health.getChildAt(0), 0, 0);
        QuestionDetailActivity detail = TestApp.next(QuestionDetailActivity.class);
        assertEquals(View.GONE, detail.getWindow().getDecorView().findViewById(R.id.question_item_share).getVisibility());
    }

    @Test
    public void writeATextQuestionForAPetAndCategory() {
        IndexActivity index = TestApp.newUser("13710000401");
        TestApp.addPet(Global.getAccessToken(), "旺财");
        index.findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        // The list's head-right button opens the write screen.
        headRight(screen).performClick();
        QuestionWriteActivity write = TestApp.next(QuestionWriteActivity.class);
        final ViewGroup pets = (ViewGroup) write.findViewById(R.id.write_petlist_layout);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the one pet added above has been loaded into the pet list.
                return pets.getChildCount() == 1;
            }
        });
        assertEquals("旺财 金毛寻回犬 弟弟", text(pets.getChildAt(0), R.id.pet_item_content));
        pets.getChildAt(0).performClick();
        // Tapping the pet row ticks its checkbox, choosing it for the question.
        assertTrue(((CheckBox) pets.getChildAt(0).findViewById(R.id.pet_item_checkbox)).isChecked());
        TestApp.click(write, R.id.question_write_choice_yanghu);
        ((EditText) write.findViewById(R.id.question_write_content)).setText("狗狗毛发干燥怎么护理");
        headRight(write).performClick();
        TestApp.waitFor(toast("提交求助成功"));
        synchronized (TestApp.server()) {
            // The highest key is taken as the newest question, which relies on keys growing with
            // each new question.
            JSONObject q = TestApp.server().questions.get(Collections.max(TestApp.server().questions.keySet()));
            assertEquals("狗狗毛发干燥怎么护理", q.getString("content"));
            // Choosing the care option stores category "2".
            assertEquals("2", q.getString("ttype"));
            assertEquals(Global.getUID(), q.getIntValue("uid"));
        }
        // Hands the write screen's result back to the list screen so the care tab reloads.
        TestApp.returnResult(screen, write);
        final ListView care = tab(screen, 1);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row count is checked first so item is only called on a non-empty list.
                return rows(care) > 0 && item(care, 0).getTalk().getContent().equals("狗狗毛发干燥怎么护理");
            }
        });
    }

    @Test
    public void viewAQuestionWithItsPagedAnswersAndTheAskersPet() {
        String asker = userToken("13710000501");
        QuestionData question = TestApp.ask(asker, TestApp.addPet(asker, "豆豆").getPid(), 1, "狗狗总是打喷嚏");
        // Thirty-one answers give a first page of 30 and a second page of one.
        for (int i = 1; i <= 31; i++) {
            TestApp.answer(TestApp.server().tokenFor(901), question.getTalk().getTid(), null, "回答" + i);
        }
        QuestionDetailActivity detail = openNewestFromHome("13710000502");
        final ListView answers = (ListView) detail.findViewById(R.id.common_listview);
        waitForRows(answers, 30);
        // The count label shows all 31 answers even though only 30 are loaded.
        assertEquals("评论（31）", text(detail.getWindow().getDecorView(), R.id.question_detail_answercount));
        assertEquals("狗狗总是打喷嚏", text(detail.getWindow().getDecorView(), R.id.question_list_item_content));
        // Answers are newest first, so the 31st is on top.
        assertEquals("回答31", rowText(answers, 0, R.id.question_detail_answer_content));
        assertEquals("王医生", rowText(answers, 0, R.id.question_detail_answer_name));
        assertEquals(30, rows(answers));
        // the next page fails once (the server briefly lacks the question); scrolling again loads it
        final Integer tid = Integer.valueOf(question.getTalk().getTid());
        JSONObject asked;
        synchronized (TestApp.server()) {
            // Removing the question under the lock makes the next page request fail; the removed
            // object is kept to put back.
            asked = TestApp.server().questions.remove(tid);
        }
        // Selecting the last row asks for the next page.
        answers.setSelection(answers.getCount() - 1);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The failure is seen only in the log under this tag, so the logs are scanned for
                // the error message.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mengchong")) {
                    if (item.msg.contains("该问题不存在")) {
                        return true;
                    }
                }
                return false;
            }
        });
        synchronized (TestApp.server()) {
            TestApp.server().questions.put(tid, asked);
        }
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The selection is repeated each poll because the failed load needs a new scroll
                // to try again.
                answers.setSelection(answers.getCount() - 1);
                return rows(answers) == 31;
            }
        });
        // Row 30 holds the oldest answer from the second page.
        assertEquals("回答1", rowText(answers, 30, R.id.question_detail_answer_content));

        TextView profile = (TextView) detail.getWindow().getDecorView().findViewById(R.id.question_item_share);
        // Another user's question shows the profile button.
        assertEquals("查看档案", profile.getText().toString());
        profile.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog describes the asker's pet by name, breed and sex.
        assertEquals("豆豆 金毛寻回犬 弟弟", text(dialog.getWindow().getDecorView(), R.id.dialog_pet_desc));
        dialog.findViewById(R.id.dialog_pet_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void answerAQuestionOnItsDetailScreenAndReplyToAnAnswer() {
        String asker = userToken("13710000601");
        QuestionData question = TestApp.ask(asker, TestApp.addPet(asker, "豆豆").getPid(), 1, "猫咪呕吐黄水");
        // The returned answer id is checked later as the parent of the reply.
        String doctorAnswer = TestApp.answer(TestApp.server().tokenFor(903), question.getTalk().getTid(), null, "可能是空腹太久");
        final QuestionDetailActivity detail = openNewestFromHome("13710000602");
        final ListView answers = (ListView) detail.findViewById(R.id.common_listview);
        waitForRows(answers, 1);

        // The answer button shows the input area.
        TestApp.click(detail, R.id.question_detail_ianswer);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.question_answer_layout).getVisibility());
        ((EditText) detail.findViewById(R.id.question_detail_edittext)).setText("多喂几次少量的食物");
        TestApp.click(detail, R.id.question_write_send);
        // The user's own answer is added on top, making two rows.
        waitForRows(answers, 2);
        assertEquals("多喂几次少量的食物", rowText(answers, 0, R.id.question_detail_answer_content));
        assertEquals("用户0602", rowText(answers, 0, R.id.question_detail_answer_name));
        assertEquals("评论（2）", text(detail.getWindow().getDecorView(), R.id.question_detail_answercount));

        // The doctor's answer, data row 1, is clicked with position 2, one more than its data row;
        // this starts a reply to it.
        answers.performItemClick(data(answers).getView(1, null, answers), 2, 0);
        EditText editor = (EditText) detail.findViewById(R.id.question_detail_edittext);
        // The hint names the answerer being replied to.
        assertEquals("@陈医生", editor.getHint().toString());
        editor.setText("谢谢医生");
        TestApp.click(detail, R.id.question_write_send);
        waitForRows(answers, 3);
        assertEquals("谢谢医生", rowText(answers, 0, R.id.question_detail_answer_content));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.question_detail_answercount).contains("（3）"));
        synchronized (TestApp.server()) {
            JSONObject reply = TestApp.server().answers.get(Collections.max(TestApp.server().answers.keySet()));
            // The newest stored answer is the reply, and its parent field holds the doctor's
            // answer id.
            assertEquals(doctorAnswer, reply.getString("upcid"));
        }
    }

    @Test
    public void answerAQuestionFromTheList() {
        String asker = userToken("13710000611");
        TestApp.ask(asker, TestApp.addPet(asker, "豆豆").getPid(), 1, "狗狗耳朵发臭");
        IndexActivity index = TestApp.newUser("13710000612");
        index.findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        ListView health = tab(screen, 0);
        waitForRows(health, 1);
        View row = health.getChildAt(0);
        assertEquals("狗狗耳朵发臭", text(row, R.id.question_list_item_content));
        // A fresh question shows a comment count of 0.
        assertEquals("0", text(row, R.id.question_comment_count));
        row.findViewById(R.id.question_list_ianswer).performClick();
        // The first fragment is the health tab, whose page holds the list's input area.
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.question_list_editlayout).getVisibility());
        ((EditText) page.findViewById(R.id.question_list_edittext)).setText("用洗耳液清洁");
        page.findViewById(R.id.question_write_send).performClick();
        // Sending hides the soft keyboard.
        assertFalse(shadowOf((InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        TestApp.waitFor(toast("回答成功"));
        // Both the row's label and its data now count one comment.
        assertEquals("1", rowText(health, 0, R.id.question_comment_count));
        assertEquals(1, item(health, 0).getInteract().getCommentnum());
    }

    @Test
    public void deleteMyQuestionsFromTheListAndFromTheDetailScreen() {
        IndexActivity index = TestApp.newUser("13710000701");
        String pid = TestApp.addPet(Global.getAccessToken(), "小黑").getPid();
        final QuestionData kept = TestApp.ask(Global.getAccessToken(), pid, 1, "要在详情里删除的问题");
        // Asked second, this question is newest and sits in the first row.
        final QuestionData dropped = TestApp.ask(Global.getAccessToken(), pid, 1, "要在列表里删除的问题");
        index.findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        final ListView health = tab(screen, 0);
        waitForRows(health, 2);
        assertEquals("要在列表里删除的问题", text(health.getChildAt(0), R.id.question_list_item_content));
        health.getChildAt(0).findViewById(R.id.del_tv).performClick();
        TestApp.waitFor(toast("删除成功"));
        // After deleting, the remaining question moves to the top.
        assertEquals(kept.getTalk().getTid(), item(health, 0).getTalk().getTid());
        synchronized (TestApp.server()) {
            assertFalse(TestApp.server().questions.containsKey(Integer.valueOf(dropped.getTalk().getTid())));
        }

        // Clears earlier toasts so the next wait can't match the first delete's message.
        ShadowToast.reset();
        health.performItemClick(health.getChildAt(0), 0, 0);
        QuestionDetailActivity detail = TestApp.next(QuestionDetailActivity.class);
        detail.getWindow().getDecorView().findViewById(R.id.del_tv).performClick();
        TestApp.waitFor(toast("删除成功"));
        synchronized (TestApp.server()) {
            assertFalse(TestApp.server().questions.containsKey(Integer.valueOf(kept.getTalk().getTid())));
        }
        // Hands the detail's result back so the list drops the deleted question.
        TestApp.returnResult(screen, detail);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done when the list is empty or its top row is no longer the deleted question.
                return rows(health) == 0 || !item(health, 0).getTalk().getTid().equals(kept.getTalk().getTid());
            }
        });
    }

    @Test
    public void messagesShowAnswersToMyQuestionsOpenThemAndClear() {
        IndexActivity index = TestApp.newUser("13710000801");
        QuestionData mine = TestApp.ask(Global.getAccessToken(), TestApp.addPet(Global.getAccessToken(), "咪咪").getPid(), 2, "猫砂怎么选");
        String other = userToken("13710000802");
        // Another user's answer gives the asker a message.
        TestApp.answer(other, mine.getTalk().getTid(), null, "豆腐猫砂不错");

        // The home's head-right button opens the messages.
        headRight(index).performClick();
        MessageActivity messages = TestApp.next(MessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.common_listview);
        waitForRows(list, 1);
        assertEquals("用户0802", rowText(list, 0, R.id.msg_name));
        assertEquals("豆腐猫砂不错", rowText(list, 0, R.id.msg_content));
        list.performItemClick(list.getChildAt(0), 0, 0);
        QuestionDetailActivity detail = TestApp.next(QuestionDetailActivity.class);
        assertEquals("猫砂怎么选", text(detail.getWindow().getDecorView(), R.id.question_list_item_content));

        // The messages screen's head-right button clears all messages.
        headRight(messages).performClick();
        TestApp.waitFor(toast("成功清除所有消息"));
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.common_empty).getVisibility());
        synchronized (TestApp.server()) {
            // No stored message may still be addressed to this user.
            for (JSONObject m : TestApp.server().messages.values()) {
                assertNotEquals(Global.getUID(), m.getIntValue("touid"));
            }
        }
    }

    @Test
    public void shareReportFavouriteAndOpenAQuestionsPicturesAndVideo() throws Exception {
        String asker = userToken("13710000901");
        String pid = TestApp.addPet(asker, "豆豆").getPid();
        Receiver receiver = new Receiver();
        // Writes a category 3 question with a video and its picture straight through the
        // controller, then waits for the receiver's answer.
        QuestionController.writeQuestion(asker, pid, 3, "视频里的狗狗走路一瘸一拐", null, file("walk.mp4"), file("walk.png"), 1, receiver);
        TestApp.waitFor(receiver.answered());
        // Clears the receiver's event so the next wait needs a new answer.
        receiver.event = null;
        // Writes a category 2 question with two pictures.
        QuestionController.writeQuestion(asker, pid, 2, "皮肤上的红点", Arrays.asList(file("a.png"), file("b.png")), null, null, 1, receiver);
        TestApp.waitFor(receiver.answered());
        IndexActivity index = TestApp.newUser("13710000902");
        index.findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        ListView health = tab(screen, 0);
        // Both questions are expected on the first tab, the picture question newest on top.
        waitForRows(health, 2);

        View pictures = health.getChildAt(0);
        assertEquals("皮肤上的红点", text(pictures, R.id.question_list_item_content));
        // Tapping the second picture opens the viewer at zero-based index 1.
        pictures.findViewById(R.id.question_list_item_img2).performClick();
        PhotoViewActivity photo = TestApp.next(PhotoViewActivity.class);
        assertEquals(item(health, 0).getTalk().getPics(), photo.getIntent().getStringArrayListExtra(PhotoViewActivity.URL_LIST));
        assertEquals(1, photo.getIntent().getIntExtra(PhotoViewActivity.INDEX, -1));
        // The second row is the older video question.
        health.getChildAt(1).findViewById(R.id.question_list_item_video_layout).performClick();
        VideoPlayActivity video = TestApp.next(VideoPlayActivity.class);
        assertEquals(item(health, 1).getTalk().getVideo(), video.getIntent().getStringExtra("VideoFilePath"));

        pictures.findViewById(R.id.question_item_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Delete is hidden on another user's question.
        assertEquals(View.GONE, sheet.findViewById(R.id.del).getVisibility());
        sheet.findViewById(R.id.share_qq).performClick();
        TestApp.waitFor(toast("QQ分享成功"));
        sheet.findViewById(R.id.share_weibo).performClick();
        TestApp.waitFor(toast("微博分享成功"));
        sheet.findViewById(R.id.share_weixin).performClick();
        sheet.findViewById(R.id.share_timeline).performClick();
        // The two remaining share options leave the sheet open.
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.report).performClick();
        // Report closes the sheet and shows the not-ready toast.
        assertEquals("该功能正在开发中", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        // The sheet is opened again to try the favourite option, which behaves the same.
        pictures.findViewById(R.id.question_item_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fav).performClick();
        assertEquals("该功能正在开发中", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The live threads that run the class's own code: its timers. */
    public static int timers(Class<?> cls) {
        // Each thread is counted at most once, thanks to the break, if any frame belongs to a
        // nested class of cls; for QuestionIndexFragment a frame of QuestionIndexFragment$1
        // matches.
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(cls.getName() + "$")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** The list of the question list's tab (0 health, 1 care). */
    static ListView tab(QuestionListActivity screen, int tab) {
        // Relies on the fragment manager listing the tab fragments in tab order.
        return (ListView) screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.common_listview);
    }

    /**
     * Casts the row's data, taken from the list's adapter through TestApp.data, to QuestionData.
     */
    static QuestionData item(ListView list, int row) {
        return (QuestionData) data(list).getItem(row);
    }

    /** A new user logs in and taps the newest question on the consult home. */
    static QuestionDetailActivity openNewestFromHome(String mobile) {
        IndexActivity index = TestApp.newUser(mobile);
        final View first = index.findViewById(R.id.question_index_item1);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the first slot is visible and its name is filled, so it is bound to
                // a question before the click.
                return first.getVisibility() == View.VISIBLE && text(first, R.id.question_index_item_name).length() > 0;
            }
        });
        first.performClick();
        return TestApp.next(QuestionDetailActivity.class);
    }
}
