/*
 * Robolectric tests of the rules behind the consult screens, in two styles. Some call
 * QuestionController or UserController directly with a Receiver and block on answerOf. Others
 * drive the screens and await toasts. Users come either from userToken, which gives a token only,
 * or from TestApp.newUser, which also logs the app in and yields the IndexActivity. Server state
 * is set up with TestApp.ask, answer and addPet, and it is read under synchronized
 * (TestApp.server()). The private helpers at the end page questions and messages, pull out
 * contents, find the newest stored question, and open the write screen with a pet chosen.
 */
package com.talnolin.activities.question;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.TestApp.Receiver;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.activities.album.RecorderActivity;
import com.talnolin.activities.login.LoginActivity;
import com.talnolin.activities.message.MessageActivity;
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.controllers.QuestionController;
import com.talnolin.controllers.UserController;
import com.talnolin.vo.apis.DoctorData;
import com.talnolin.vo.apis.MsgData;
import com.talnolin.vo.apis.QuestionData;
import com.talnolin.vo.apis.page.PageMsgData;
import com.talnolin.vo.apis.page.PageQuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.talnolin.TestApp.headRight;
import static com.talnolin.TestApp.rowText;
import static com.talnolin.TestApp.rows;
import static com.talnolin.TestApp.toast;
import static com.talnolin.TestApp.userToken;
import static com.talnolin.TestApp.waitForRows;
import static com.talnolin.activities.question.ConsultTest.item;
import static com.talnolin.activities.question.ConsultTest.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules, branches and error paths the consult jobs rest on: the list cursors and hasmore, the
 * message fan-out, the write screen's checks and media, deleting and answering when things fail.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultRulesTest {

    @Test
    public void questionListsPageByTheTidCursorWithHasmoreOnlyWhileOlderOnesRemain() {
        // Counted through the loop: mine gets 31 type-1 questions (健康1..31) and 3 type-2 ones (i =
        // 10, 20, 30). Other gets 3 type-1 questions. At i = 30 the order is 健康30, 养护30, 别人30,
        // then 健康31 follows.
        String mine = userToken("13710001001");
        String pid = TestApp.addPet(mine, "一号").getPid();
        String other = userToken("13710001002");
        String otherPid = TestApp.addPet(other, "二号").getPid();
        for (int i = 1; i <= 31; i++) {
            TestApp.ask(mine, pid, 1, "健康" + i);
            if (i % 10 == 0) {
                TestApp.ask(mine, pid, 2, "养护" + i);
                TestApp.ask(other, otherPid, 1, "别人" + i);
            }
        }
        // With no cursor and a count of 30, the page holds mine's newest 30 type-1 questions, 健康31
        // down to 健康2. hasmore is true because 健康1 is left. The 养护 questions never appear, so the
        // list filters by type as well as by user.
        PageQuestionData first = myQuestions(mine, null, 30);
        assertEquals(30, first.getQuestions().size());
        assertTrue(first.isHasmore());
        for (int i = 0; i < 30; i++) {
            assertEquals("健康" + (31 - i), first.getQuestions().get(i).getTalk().getContent());
        }
        // The cursor is the tid of the 30th item (健康2), so only older questions come back: just
        // 健康1, with hasmore false.
        PageQuestionData rest = myQuestions(mine, first.getQuestions().get(29).getTalk().getTid(), 30);
        assertEquals(Collections.singletonList("健康1"), contents(rest));
        assertFalse(rest.isHasmore());
        // The cursor is 健康3 and the count is 2. Exactly two older questions remain and they fill
        // the page, yet hasmore is false. So hasmore means more questions beyond the page, not
        // merely a full page.
        PageQuestionData lastTwo = myQuestions(mine, first.getQuestions().get(28).getTalk().getTid(), 2);
        assertEquals(Arrays.asList("健康2", "健康1"), contents(lastTwo));
        assertFalse(lastTwo.isHasmore());

        Receiver receiver = new Receiver();
        // This list spans all users. The next type-1 question older than 健康31 is 别人30, asked just
        // before it, and older ones remain, so hasmore is true.
        QuestionController.getQuestions(mine, 1, first.getQuestions().get(0).getTalk().getTid(), 1, receiver);
        PageQuestionData older = (PageQuestionData) answerOf(receiver).getData();
        assertEquals(Collections.singletonList("别人30"), contents(older));
        assertTrue(older.isHasmore());
    }

    @Test
    public void answersMessageTheAskerAndTheRepliedAuthorButNeverTheWriter() {
        String asker = userToken("13710001101");
        String answerer = userToken("13710001102");
        String third = userToken("13710001103");
        // Each answer call returns the new answer's id, which later calls pass as the replied-to
        // answer.
        String tid = TestApp.ask(asker, TestApp.addPet(asker, "豆豆").getPid(), 1, "狗狗发烧").getTalk().getTid();
        String first = TestApp.answer(answerer, tid, null, "先量体温");
        String own = TestApp.answer(asker, tid, null, "三十九度");
        TestApp.answer(asker, tid, first, "谢谢");
        TestApp.answer(third, tid, first, "同问");
        TestApp.answer(answerer, tid, first, "多喝水");
        TestApp.answer(third, tid, own, "快去医院");

        // Traced for the asker, newest first. 快去医院 replies to the asker's own answer, yet gives
        // only one message. 多喝水 and 同问 are replies to first, each carrying the @-name of first's
        // author. 先量体温 is a top-level answer with no @. 谢谢 and 三十九度 are missing because the asker
        // wrote them.
        assertEquals(Arrays.asList("@用户1101 快去医院", "@用户1102 多喝水", "@用户1102 同问", "先量体温"), messages(asker));
        // The answerer is messaged only for replies to their answer first by other people: 同问 and
        // 谢谢, not their own 多喝水.
        assertEquals(Arrays.asList("@用户1102 同问", "@用户1102 谢谢"), messages(answerer));
        assertEquals(Collections.<String>emptyList(), messages(third));
        // The comment count includes all six answers, the asker's own included.
        assertEquals(6, myQuestions(asker, null, 30).getQuestions().get(0).getInteract().getCommentnum());
    }

    @Test
    public void messageListPagesByTheMidCursorAndClearingWithAnExpiredLoginAsksToLogIn() {
        IndexActivity index = TestApp.newUser("13710001201");
        String tid = TestApp.ask(Global.getAccessToken(), TestApp.addPet(Global.getAccessToken(), "咪咪").getPid(), 2, "猫咪挑食").getTalk().getTid();
        String other = userToken("13710001202");
        // The user gets 41 messages: 40 top-level answers plus one reply to the first, which
        // arrives newest.
        String first = TestApp.answer(other, tid, null, "第1条");
        for (int i = 2; i <= 40; i++) {
            TestApp.answer(other, tid, null, "第" + i + "条");
        }
        TestApp.answer(other, tid, first, "第41条");

        headRight(index).performClick();
        MessageActivity screen = TestApp.next(MessageActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.common_listview);
        waitForRows(list, 40);
        assertEquals(40, rows(list));
        // The newest row is the reply. Its @-name carries a ForegroundColorSpan that covers
        // exactly that name.
        CharSequence mention = ((TextView) TestApp.row(list, 0).findViewById(R.id.msg_content)).getText();
        assertEquals("@用户1202 第41条", mention.toString());
        ForegroundColorSpan span = ((Spanned) mention).getSpans(0, mention.length(), ForegroundColorSpan.class)[0];
        assertEquals("@用户1202", mention.subSequence(((Spanned) mention).getSpanStart(span), ((Spanned) mention).getSpanEnd(span)).toString());
        // Scrolling to the 40th row loads the next page by the mid cursor. It brings the single
        // oldest message, 第1条.
        list.setSelection(39);
        waitForRows(list, 41);
        assertEquals("第1条", rowText(list, 40, R.id.msg_content));

        // Pulled again, and the oldest message is deleted before the next page: that page is empty.
        String oldest = ((MsgData) TestApp.data(list).getItem(40)).getMsg().getMid();
        list.setSelection(0);
        // Refreshing resets the list to the first page of 40 rows. Only after that is the oldest
        // message deleted, so the next page the list asks for is empty.
        TestApp.pull(screen.findViewById(R.id.common_refreshlayout));
        final ListView shown = list;
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(shown) == 40;
            }
        });
        Receiver receiver = new Receiver();
        QuestionController.deleteMessage(Global.getAccessToken(), oldest, receiver);
        TestApp.waitFor(receiver.answered());
        list.setSelection(39);
        // The empty page changes nothing that shows, so its answer is given 1.5 s to come.
        final View empty = screen.findViewById(R.id.common_empty);
        final long until = System.currentTimeMillis() + 1500;
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE || System.currentTimeMillis() > until;
            }
        });
        // An empty next page must neither show the empty view nor drop the 40 rows already loaded.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(40, rows(list));

        synchronized (TestApp.server()) {
            // Removing the token on the server makes the login expire while the app still holds
            // it.
            TestApp.server().tokens.remove(Global.getAccessToken());
        }
        // The head button clears the messages. The server now refuses the token, so the app asks
        // the user to log in and opens LoginActivity.
        headRight(screen).performClick();
        TestApp.waitFor(toast("请先登录"));
        TestApp.next(LoginActivity.class);
    }

    @Test
    public void writeAsksForAPetThenAChosenPetThenTextAndSaysWhenTheServerRefuses() {
        IndexActivity index = TestApp.newUser("13710001301");
        index.findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        headRight(screen).performClick();
        QuestionWriteActivity write = TestApp.next(QuestionWriteActivity.class);
        // With no pet, the write screen shows this toast, closes itself and opens pet filing with
        // "isreg" false.
        TestApp.waitFor(toast("请先添加宠物数据"));
        Intent filing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PetFilingActivity.class.getName(), filing.getComponent().getClassName());
        assertFalse(filing.getBooleanExtra("isreg", true));
        assertTrue(write.isFinishing());

        // The pet is added through the API while the list screen stays open, so the reopened write
        // screen finds it.
        String pid = TestApp.addPet(Global.getAccessToken(), "来福").getPid();
        headRight(screen).performClick();
        write = TestApp.next(QuestionWriteActivity.class);
        ViewGroup pets = waitForPets(write);
        // Submitting checks first that a pet is chosen and then that text is present.
        headRight(write).performClick();
        assertEquals("请先选择宠物", ShadowToast.getTextOfLatestToast());
        pets.getChildAt(0).performClick();
        headRight(write).performClick();
        assertEquals("请输入求助内容", ShadowToast.getTextOfLatestToast());
        // the server refuses a pet deleted meanwhile
        Receiver receiver = new Receiver();
        // The pet is deleted on the server after the write screen listed it. The submit then names
        // a pet the server no longer has and is refused.
        UserController.delPet(Global.getAccessToken(), pid, receiver);
        assertEquals(0, answerOf(receiver).getCode());
        ((EditText) write.findViewById(R.id.question_write_content)).setText("来福不见了");
        headRight(write).performClick();
        TestApp.waitFor(toast("提交求助失败"));
        // After the refusal the screen stays open, and the server holds no question by this user.
        assertFalse(write.isFinishing());
        synchronized (TestApp.server()) {
            for (JSONObject q : TestApp.server().questions.values()) {
                assertNotEquals(Global.getUID(), q.getIntValue("uid"));
            }
        }
    }

    @Test
    public void writeWithPicturesUploadsThoseStillPickedAndServesThemBack() throws Exception {
        byte[] kept = Files.readAllBytes(TestApp.picture("rules_kept.png").toPath());
        TestApp.picture("rules_removed.png");
        QuestionWriteActivity write = openWrite(openListWithAPet("13710001401"));
        // Both made pictures are picked, and the grid shows exactly these two album entries.
        LocalAlbumActivity album = TestApp.pick(write, write.findViewById(R.id.question_write_pic), 0, 1);
        assertEquals(2, ((GridView) album.findViewById(R.id.album_grid)).getAdapter().getCount());
        ViewGroup cells = (ViewGroup) write.findViewById(R.id.question_write_pic_layout);
        // The cell row holds three children for two pictures. Tapping a picture cell removes it
        // again, leaving two children.
        assertEquals(3, cells.getChildCount());
        // tapping a picture takes it out again; the newest one (rules_removed) is first
        cells.getChildAt(0).performClick();
        assertEquals(2, cells.getChildCount());
        // No text is typed, yet the submit succeeds, so pictures alone satisfy the content check.
        headRight(write).performClick();
        TestApp.waitFor(toast("提交求助成功"));
        JSONObject q = newestQuestion();
        assertEquals("2", q.getString("type"));
        // Only the picture still picked is uploaded, and its downloaded bytes equal rules_kept's.
        assertEquals(1, q.getJSONArray("pics").size());
        assertArrayEquals(kept, TestApp.download(q.getJSONArray("pics").getString(0)));
    }

    @Test
    public void writeWithARecordedVideoUploadsItAndItsThumbnailUnlessThePreviewIsRemoved() throws Exception {
        QuestionListActivity screen = openListWithAPet("13710001501");
        QuestionWriteActivity write = openWrite(screen);
        TestApp.record(write, write.findViewById(R.id.question_write_video));
        headRight(write).performClick();
        // With only a recorded video, the question is stored as type "3", and the downloaded video
        // must match the expected bytes exactly. The thumbnail is uploaded under "videoalbum".
        TestApp.waitToast("提交求助成功");
        JSONObject q = newestQuestion();
        assertEquals("3", q.getString("type"));
        assertArrayEquals(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}, TestApp.download(q.getString("video")));
        assertNotNull(TestApp.download(q.getString("videoalbum")));

        TestApp.returnResult(screen, write);
        write = openWrite(screen);
        TestApp.record(write, write.findViewById(R.id.question_write_video));
        View preview = write.findViewById(R.id.question_write_video_thumbil_layout);
        assertEquals(View.VISIBLE, preview.getVisibility());
        preview.performClick();
        // Tapping the preview hides it and drops the video. With no media left, text is needed,
        // and the question is stored as type "1" without video fields.
        assertEquals(View.GONE, preview.getVisibility());
        ((EditText) write.findViewById(R.id.question_write_content)).setText("视频删掉了，只问文字");
        headRight(write).performClick();
        TestApp.waitFor(toast("提交求助成功"));
        q = newestQuestion();
        assertEquals("1", q.getString("type"));
        assertNull(q.getString("video"));
        assertNull(q.getString("videoalbum"));

        // a clip the decoder gets no preview frame from goes without a thumbnail
        TestApp.returnResult(screen, write);
        write = openWrite(screen);
        write.findViewById(R.id.question_write_video).performClick();
        RecorderActivity recorder = TestApp.next(RecorderActivity.class);
        TestApp.click(recorder, R.id.recorder_btn);
        TestApp.click(recorder, R.id.recorder_btn);
        // The recorded file is overwritten with a few bytes before its result is returned, so the
        // screen gets no thumbnail from it.
        Files.write(new java.io.File(shadowOf(recorder).getResultIntent().getStringExtra("path")).toPath(), new byte[]{0, 0, 0, 24});
        TestApp.returnResult(write, recorder);
        // Resets toasts so the wait below cannot be met by the success toast of the earlier
        // submit.
        ShadowToast.reset();
        headRight(write).performClick();
        TestApp.waitFor(toast("提交求助成功"));
        q = newestQuestion();
        assertEquals("3", q.getString("type"));
        assertNotNull(q.getString("video"));
        assertNull(q.getString("videoalbum"));
    }

    @Test
    public void onlyTheOwnerDeletesAndAQuestionGoneMeanwhileSaysDeleteFailed() {
        IndexActivity index = TestApp.newUser("13710001601");
        String pid = TestApp.addPet(Global.getAccessToken(), "二哈").getPid();
        QuestionData bySheet = TestApp.ask(Global.getAccessToken(), pid, 2, "用分享菜单删除");
        QuestionData gone = TestApp.ask(Global.getAccessToken(), pid, 2, "已在别处删除");
        Receiver receiver = new Receiver();
        // Another user's delete is refused, and the question stays on the server.
        QuestionController.delMyQuestion(userToken("13710001602"), 2, gone.getTalk().getTid(), receiver);
        assertNotEquals(0, answerOf(receiver).getCode());
        synchronized (TestApp.server()) {
            assertTrue(TestApp.server().questions.containsKey(Integer.valueOf(gone.getTalk().getTid())));
        }

        index.findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.common_tab)).getChildAt(0)).getChildAt(1).performClick();
        final ListView care = tab(screen, 1);
        waitForRows(care, 2);
        receiver = new Receiver();
        // The owner deletes gone through the API while the list still shows it. Gone is newest, so
        // it sits in row 0.
        QuestionController.delMyQuestion(Global.getAccessToken(), 2, gone.getTalk().getTid(), receiver);
        assertEquals(0, answerOf(receiver).getCode());
        // The row's delete button then fails, and the row stays in place.
        care.getChildAt(0).findViewById(R.id.del_tv).performClick();
        TestApp.waitFor(toast("删除失败"));
        assertEquals(gone.getTalk().getTid(), item(care, 0).getTalk().getTid());

        care.getChildAt(1).findViewById(R.id.question_item_share).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // On the owner's own question the share sheet hides report. Its delete removes bySheet
        // from the list and from the server, while gone stays as row 0.
        assertEquals(View.GONE, sheet.findViewById(R.id.report).getVisibility());
        sheet.findViewById(R.id.del).performClick();
        TestApp.waitFor(toast("删除成功"));
        assertEquals(gone.getTalk().getTid(), item(care, 0).getTalk().getTid());
        for (int i = 0; i < rows(care); i++) {
            assertNotEquals(bySheet.getTalk().getTid(), item(care, i).getTalk().getTid());
        }
        synchronized (TestApp.server()) {
            assertFalse(TestApp.server().questions.containsKey(Integer.valueOf(bySheet.getTalk().getTid())));
        }

        // the detail screen's sheet waits for the server's answer before leaving
        care.performItemClick(care.getChildAt(0), 0, 0);
        QuestionDetailActivity detail = TestApp.next(QuestionDetailActivity.class);
        headRight(detail).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.del).performClick();
        TestApp.waitFor(toast("删除失败"));
        // Deleting from the detail screen fails on the gone question, and the screen stays open
        // rather than leaving first.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void emptyAnswersAreRefusedAndAnswersToAQuestionGoneMeanwhileFail() {
        String asker = userToken("13710001701");
        QuestionData question = TestApp.ask(asker, TestApp.addPet(asker, "豆豆").getPid(), 1, "会被删除的问题");
        IndexActivity index = TestApp.newUser("13710001702");
        index.findViewById(R.id.help_layout).performClick();
        QuestionListActivity screen = TestApp.next(QuestionListActivity.class);
        ListView health = tab(screen, 0);
        waitForRows(health, 1);
        assertEquals(question.getTalk().getTid(), item(health, 0).getTalk().getTid());
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        // Opens the inline answer box on the list page. Sending with no text is refused locally.
        health.getChildAt(0).findViewById(R.id.question_list_ianswer).performClick();
        page.findViewById(R.id.question_write_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        health.performItemClick(health.getChildAt(0), 0, 0);
        QuestionDetailActivity detail = TestApp.next(QuestionDetailActivity.class);
        TestApp.click(detail, R.id.question_detail_ianswer);
        // Resets toasts so that the same prompt, shown earlier by the list page, cannot satisfy
        // the detail screen's check.
        ShadowToast.reset();
        TestApp.click(detail, R.id.question_write_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        Receiver receiver = new Receiver();
        // The asker deletes the question after both screens have loaded it.
        QuestionController.delMyQuestion(asker, 1, question.getTalk().getTid(), receiver);
        assertEquals(0, answerOf(receiver).getCode());
        ((EditText) detail.findViewById(R.id.question_detail_edittext)).setText("还在吗");
        TestApp.click(detail, R.id.question_write_send);
        // The detail screen and the list page report this failure with different toasts.
        TestApp.waitFor(toast("提交回答出错，请重试"));
        health.getChildAt(0).findViewById(R.id.question_list_ianswer).performClick();
        ((EditText) page.findViewById(R.id.question_list_edittext)).setText("还在吗");
        page.findViewById(R.id.question_write_send).performClick();
        TestApp.waitFor(toast("提交回答失败，请重试..."));
    }

    @Test
    public void aDoctorsPastAnswersListAndCountEachAnsweredQuestionOnceNewestFirstByPage() {
        String asker = userToken("13710001801");
        String pid = TestApp.addPet(asker, "豆豆").getPid();
        String first = TestApp.ask(asker, pid, 1, "医生答过两次的").getTalk().getTid();
        String second = TestApp.ask(asker, pid, 2, "医生答过一次的").getTalk().getTid();
        String unanswered = TestApp.ask(asker, pid, 1, "医生没答的").getTalk().getTid();
        // Doctor 2's token, taken from the server by uid 902.
        String doctor = TestApp.server().tokenFor(902);
        // The count is taken before this test's answers, because other tests may already have
        // given the doctor answers.
        int answered = doctorAnswered(asker);
        TestApp.answer(doctor, first, null, "一");
        TestApp.answer(doctor, first, null, "二");
        TestApp.answer(doctor, second, null, "三");
        TestApp.answer(asker, unanswered, null, "自己答");

        Receiver receiver = new Receiver();
        QuestionController.getDoctorAnswer(asker, "902", 1, 2, receiver);
        PageQuestionData page = (PageQuestionData) answerOf(receiver).getData();
        // Page 1 of size 2 lists each answered question once, newest first: second, then first.
        // The unanswered question is absent, and so is the one the asker answered.
        assertEquals(Arrays.asList("医生答过一次的", "医生答过两次的"), contents(page));
        receiver = new Receiver();
        QuestionController.getDoctorAnswer(asker, "902", 2, 1, receiver);
        // Page 2 of size 1 holds the second item of that order: first.
        assertEquals(Collections.singletonList("医生答过两次的"), contents((PageQuestionData) answerOf(receiver).getData()));
        // Three answers across two questions raise the count by 2, not 3.
        assertEquals(answered + 2, doctorAnswered(asker));
    }

    /** How many questions doctor 2 (uid 902) has answered, as doctor/detail tells. */
    private static int doctorAnswered(String token) {
        Receiver receiver = new Receiver();
        QuestionController.getDoctor(token, "2", receiver);
        return ((DoctorData) answerOf(receiver).getData()).getAnswernum();
    }

    private static APIData answerOf(Receiver receiver) {
        // Blocks until the controller has called back, then returns the reply it carried.
        TestApp.waitFor(receiver.answered());
        return receiver.event.getData();
    }

    /**
     * Fetches the token's own type-1 questions from the tid cursor. A null cursor means from the
     * newest. The reply must have code 0.
     */
    private static PageQuestionData myQuestions(String token, String tid, int count) {
        Receiver receiver = new Receiver();
        QuestionController.getMyQuestion(token, 1, tid, count, receiver);
        APIData data = answerOf(receiver);
        assertEquals(0, data.getCode());
        return (PageQuestionData) data.getData();
    }

    private static List<String> contents(PageQuestionData page) {
        List<String> list = new ArrayList<>();
        for (QuestionData q : page.getQuestions()) {
            list.add(q.getTalk().getContent());
        }
        return list;
    }

    /** The user's messages (msg/read, first page), newest first. */
    private static List<String> messages(String token) {
        Receiver receiver = new Receiver();
        // A null cursor and a count of 40 give the first page.
        QuestionController.getMessage(token, null, 40, receiver);
        List<String> list = new ArrayList<>();
        for (MsgData m : ((PageMsgData) answerOf(receiver).getData()).getList()) {
            list.add(m.getMsg().getContent());
        }
        return list;
    }

    private static JSONObject newestQuestion() {
        synchronized (TestApp.server()) {
            // Takes the question with the highest key. The tests treat it as the one just
            // submitted.
            return TestApp.server().questions.get(Collections.max(TestApp.server().questions.keySet()));
        }
    }

    /** A new user with one pet opens the question list from the consult home. */
    private static QuestionListActivity openListWithAPet(String mobile) {
        IndexActivity index = TestApp.newUser(mobile);
        TestApp.addPet(Global.getAccessToken(), "可乐");
        index.findViewById(R.id.help_layout).performClick();
        return TestApp.next(QuestionListActivity.class);
    }

    /** The list's head button opens the write screen; the pet is picked once it shows. */
    private static QuestionWriteActivity openWrite(QuestionListActivity screen) {
        headRight(screen).performClick();
        QuestionWriteActivity write = TestApp.next(QuestionWriteActivity.class);
        waitForPets(write).getChildAt(0).performClick();
        return write;
    }

    private static ViewGroup waitForPets(QuestionWriteActivity write) {
        // The write screen fills its pet row asynchronously, so callers wait until at least one
        // pet shows before tapping it.
        final ViewGroup pets = (ViewGroup) write.findViewById(R.id.write_petlist_layout);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pets.getChildCount() > 0;
            }
        });
        return pets;
    }
}
