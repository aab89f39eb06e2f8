/*
 * Drives the pet-show screens under Robolectric against TestApp's in-process ApiServer, checking
 * both the views and the server's shows and showComments maps. Every test starts by registering
 * and logging in a fresh user through TestApp.newUser; most then post shows through
 * PetShowController before tapping the tab, rows, detail and release screens. The helpers at the
 * end read server state only inside synchronized(server), because the server answers on other
 * threads, and they wait with TestApp.waitFor, which idles the main looper until a condition holds
 * or ten seconds pass. Rows are read through row(), which scrolls the ListView until the position
 * is laid out, and found by id through position(). Each test uses its own mobile numbers.
 */
package com.talnolin.activities.PetShow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.photoviewzoompic.ui.PhotoViewActivity;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.question.VideoPlayActivity;
import com.talnolin.controllers.PetShowController;
import com.talnolin.fragment.PetShowFt;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.vo.PetShowAllObj;
import com.talnolin.vo.PetShowObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

import static com.talnolin.TestApp.fragment;
import static com.talnolin.TestApp.headRight;
import static com.talnolin.TestApp.text;
import static com.talnolin.TestApp.userToken;
import static com.talnolin.TestApp.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10's pet-show jobs, each from the app's start with a logged-in user, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class PetShowTest {

    // ------------------------------------------------------------ jobs

    @Test
    public void browsingListsTheShowsPagesOnAndReloadsOnAPull() throws Exception {
        IndexActivity index = TestApp.newUser("13730000101");
        String other = userToken("13730000102");
        // The first show is posted before the 30 others, so it is the oldest and should appear
        // only after paging; its id is kept for that check.
        int first = post(other, "第一条宠秀", null).id;
        for (int i = 0; i < 30; i++) {
            post(other, "宠秀" + i, null);
        }
        final ListView list = openShows(index);
        // The assertion expects a first page of 30 rows, so of the 31 shows just posted the oldest
        // is left for the next page.
        assertEquals(30, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("用户0102", text(row, R.id.question_list_item_name));
        assertEquals("宠秀29", text(row, R.id.question_list_item_content));
        // The date is either 今天 or a full date, followed by the time, so the check holds on
        // whatever day the test runs.
        assertTrue(text(row, R.id.question_list_item_date).matches("(今天|\\d{4}-\\d{2}-\\d{2}) \\d{2}:\\d{2}"));
        assertEquals("0", text(row, R.id.like_num_rbtn));
        assertEquals("0", text(row, R.id.comment_num_tv));
        // The delete link stays hidden because the show belongs to the other user.
        assertEquals(View.GONE, row.findViewById(R.id.del_tv).getVisibility());
        // The same ImageView is held across the wait's rounds, so the wait sees the drawable
        // arrive on this row view.
        final ImageView avatar = (ImageView) row.findViewById(R.id.question_list_item_icon);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Picasso hands finished pictures on after a delay on its own looper's clock.
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return avatar.getDrawable() != null;
            }
        });

        // Selecting the last of the 30 rows scrolls to the end of the list, and the test relies on
        // that to load the next page; the wait checks that rows were appended.
        list.setSelection(29);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 30;
            }
        });
        // Position 30 is the first row of the second page, where the oldest show must land, so
        // paging goes on from the end of the first page without skipping.
        assertEquals(first, show(list, 30).id);

        // A show posted after the list loaded can only appear after a reload, so it tests the
        // pull.
        final int newest = post(other, "最新的一条", null).id;
        refresh(index);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count check guards show(list, 0) against an empty adapter while the reload
                // runs.
                return list.getAdapter().getCount() > 0 && show(list, 0).id == newest;
            }
        });
        // HashSet.add answers false for an id already present, so every row must hold a distinct
        // show; a reload that appended rows instead of replacing them would repeat ids.
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(ids.add(show(list, i).id));
        }
    }

    @Test
    public void releasingWithPicturesShowsTheShowFirst() throws Exception {
        IndexActivity index = TestApp.newUser("13730000201");
        ListView list = openShows(index);
        // On the pet-show tab, the view on the right of the index's head opens the release screen.
        headRight(index).performClick();
        ReleasePetShowActivity release = TestApp.next(ReleasePetShowActivity.class);
        // Sending with no text, picture or video is refused at once with a toast, so there is no
        // server answer to wait for.
        headRight(release).performClick();
        assertEquals("请输入您要发表的内容,图片或视频", ShadowToast.getTextOfLatestToast());

        // The picture becomes the newest in the MediaStore, so it is position 0 in the album that
        // pick opens.
        TestApp.picture("show201.png");
        ((EditText) release.findViewById(R.id.question_write_content)).setText("我家的猫");
        TestApp.pick(release, release.findViewById(R.id.question_write_pic_checkbox), 0);
        ViewGroup tiles = (ViewGroup) release.findViewById(R.id.question_write_pic_layout);
        // One picked picture gives two tiles: the picture and the tile that follows the pictures.
        assertEquals(2, tiles.getChildCount());
        headRight(release).performClick();
        waitToast("发布成功");
        // returnResult ends the release screen and hands its result to the index; waitFirst then
        // waits until the user's own show comes first.
        TestApp.returnResult(index, release);

        PetShowObj mine = waitFirst(list, "我家的猫");
        // The images field ends in ".png;" as the server stores it; the assertion below checks
        // that the list's object holds exactly the server's text.
        assertTrue(mine.images.endsWith(".png;"));
        // A single picture is shown in the one-picture view rather than in the grid.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.question_list_item_img_onlyone).getVisibility());
        ApiServer server = TestApp.server();
        // The server's map is read under its own lock, because the server writes it from its
        // request threads.
        synchronized (server) {
            assertEquals(mine.images, server.shows.get(mine.id).getString("images"));
        }
    }

    @Test
    public void likingFromTheListAndTheDetailFollowsTheServer() {
        IndexActivity index = TestApp.newUser("13730000301");
        int uid = uid("13730000301");
        int id = post(userToken("13730000302"), "求点赞", null).id;
        ListView list = openShows(index);
        // position() looks the show up by id, so rows of other shows on the shared server don't
        // matter.
        int position = position(list, id);

        // like() taps the row's button and waits for the success toast, so the count below reads
        // the updated row.
        like(list, position, "点赞成功");
        assertEquals("1", text(row(list, position), R.id.like_num_rbtn));
        assertTrue(row(list, position).findViewById(R.id.like_num_rbtn).isSelected());
        // ups holds the likers' uids, so the like is checked on the server and not only on screen.
        assertTrue(ups(id).contains(uid));

        PetShowDetailsActivity detail = openDetail(list, position);
        // The detail opens with the like made from the list already selected.
        assertTrue(detail.findViewById(R.id.like_num_rbtn).isSelected());
        ShadowToast.reset();
        TestApp.click(detail, R.id.like_num_rbtn);
        // A tap on a selected like withdraws it and the next tap likes again, so the button
        // toggles together with the server's list.
        waitToast("点赞取消");
        assertEquals("0", text(detail, R.id.like_num_rbtn));
        assertFalse(detail.findViewById(R.id.like_num_rbtn).isSelected());
        assertFalse(ups(id).contains(uid));
        TestApp.click(detail, R.id.like_num_rbtn);
        waitToast("点赞成功");
        assertEquals("1", text(detail, R.id.like_num_rbtn));
        // The label reads 赞(1) here, while the detail test expects 点赞(0) with no likes, so the
        // label's wording changes with the count.
        assertEquals("赞(1)", text(detail, R.id.details_like_num_tv));
        assertTrue(ups(id).contains(uid));
    }

    @Test
    public void commentingFromTheListAndReplyingOnTheDetail() {
        IndexActivity index = TestApp.newUser("13730000401");
        int id = post(userToken("13730000402"), "来评论吧", null).id;
        ListView list = openShows(index);
        int position = position(list, id);

        // Tapping a row's comment count opens the fragment's comment bar rather than a new screen.
        row(list, position).findViewById(R.id.comment_num_tv).performClick();
        View bar = fragment(index, PetShowFt.class).getView().findViewById(R.id.question_list_editlayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.question_list_edittext)).setText("真可爱");
        ShadowToast.reset();
        bar.findViewById(R.id.question_write_send).performClick();
        waitToast("评论成功");
        // After a successful send the bar closes, and the row's count goes up without a reload.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("1", text(row(list, position), R.id.comment_num_tv));

        PetShowDetailsActivity detail = openDetail(list, position);
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        // The detail lists the one comment made from the list.
        assertEquals(1, comments.getAdapter().getCount());
        TestApp.click(detail, R.id.comment_num_tv);
        ((EditText) detail.findViewById(R.id.petshow_comment_et)).setText("再来一条");
        TestApp.click(detail, R.id.petshow_write_send);
        waitToast("评论成功");
        assertEquals("2", text(detail, R.id.comment_num_tv));
        assertEquals(2, comments.getAdapter().getCount());

        // With the newest comment first, position 1 is the comment made from the list by this
        // user, so the hint names 用户0401; the null view means the item listener must work from the
        // position alone.
        comments.performItemClick(null, 1, 1);
        assertEquals("@用户0401", ((EditText) detail.findViewById(R.id.petshow_comment_et)).getHint().toString());
        ((EditText) detail.findViewById(R.id.petshow_comment_et)).setText("谢谢");
        TestApp.click(detail, R.id.petshow_write_send);
        // A comment aimed at another comment answers with the reply toast instead of the comment
        // toast.
        waitToast("回复成功");
        // Replies count as comments, so both counters go from 2 to 3.
        assertEquals("3", text(detail, R.id.comment_num_tv));
        assertEquals("评论(3)", text(detail, R.id.detials_comment_num_tv));
        assertEquals(3, comments.getAdapter().getCount());
        View reply = comments.getAdapter().getView(0, null, comments);
        // The reply is listed first, and its text is prefixed with the name it answers.
        assertEquals("@用户0401 谢谢", text(reply, R.id.comment_content_tv));
        ApiServer server = TestApp.server();
        // Counts this show's comments on the server that carry the answered user's upUname, so
        // exactly one reply must have reached it.
        synchronized (server) {
            int replies = 0;
            for (JSONObject c : server.showComments.values()) {
                if (c.getIntValue("showid") == id && "@用户0401".equals(c.getString("upUname"))) {
                    replies++;
                }
            }
            assertEquals(1, replies);
        }
    }

    @Test
    public void theDetailShowsPicturesLikersAndCommentsAndBackOrItsArrowReturnsTheCounts() throws Exception {
        IndexActivity index = TestApp.newUser("13730000501");
        String other = userToken("13730000502");
        File a = TestApp.picture("show501a.png");
        File b = TestApp.picture("show501b.png");
        // With two pictures the detail uses its grid, and the video layout stays hidden.
        int id = post(other, "两张图", Arrays.asList(a, b)).id;
        ListView list = openShows(index);
        int position = position(list, id);

        PetShowDetailsActivity detail = openDetail(list, position);
        assertEquals("用户0502", text(detail, R.id.user_name_tv));
        assertEquals("两张图", text(detail, R.id.release_content_tv));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.release__video_layout).getVisibility());
        assertEquals("点赞(0)", text(detail, R.id.details_like_num_tv));
        assertEquals(0, ((GridView) detail.findViewById(R.id.like_gridview)).getAdapter().getCount());

        TestApp.click(detail, R.id.like_num_rbtn);
        waitToast("点赞成功");
        assertEquals(1, ((GridView) detail.findViewById(R.id.like_gridview)).getAdapter().getCount());
        TestApp.click(detail, R.id.comment_num_tv);
        ((EditText) detail.findViewById(R.id.petshow_comment_et)).setText("好看");
        ShadowToast.reset();
        TestApp.click(detail, R.id.petshow_write_send);
        waitToast("评论成功");
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_comment)).getAdapter().getCount());

        // Back is sent through onKeyDown, the path a key press takes, and it must leave the screen
        // finishing so that returnResult can hand back its counts.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestApp.returnResult(index, detail);
        View row = row(list, position);
        // The row shows the counts the detail returned, without a reload of the list.
        assertEquals("1", text(row, R.id.like_num_rbtn));
        assertEquals("1", text(row, R.id.comment_num_tv));

        // The second detail screen loads again and lists the one liker.
        PetShowDetailsActivity again = openDetail(list, position);
        assertEquals(1, ((GridView) again.findViewById(R.id.like_gridview)).getAdapter().getCount());
        TestApp.click(again, R.id.like_num_rbtn);
        waitToast("点赞取消");
        assertEquals(0, ((GridView) again.findViewById(R.id.like_gridview)).getAdapter().getCount());
        // The head's left arrow finishes the screen the same way back does, so the unlike also
        // reaches the row.
        TestApp.click(again, R.id.titleLeft_iv);
        TestApp.returnResult(index, again);
        assertEquals("0", text(row(list, position), R.id.like_num_rbtn));
    }

    @Test
    public void deletingMyShowFromTheListAndFromTheDetail() {
        IndexActivity index = TestApp.newUser("13730000601");
        String mine = userToken("13730000601");
        // Three of the user's own shows, one for each way of deleting: the row's link, the share
        // sheet and the detail screen.
        int fromList = post(mine, "列表里删除", null).id;
        int fromSheet = post(mine, "分享菜单里删除", null).id;
        final int fromDetail = post(mine, "详情里删除", null).id;
        final ListView list = openShows(index);

        View row = row(list, position(list, fromList));
        assertEquals(View.VISIBLE, row.findViewById(R.id.del_tv).getVisibility());
        row.findViewById(R.id.del_tv).performClick();
        waitToast("删除成功");
        // A -1 from position() means no row holds the id any more.
        assertEquals(-1, position(list, fromList));
        assertFalse(shows().containsKey(fromList));

        row(list, position(list, fromSheet)).findViewById(R.id.question_item_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // On the user's own show the sheet hides report; the sharing test checks the reverse for
        // another user's show.
        assertEquals(View.GONE, sheet.findViewById(R.id.report).getVisibility());
        sheet.findViewById(R.id.del).performClick();
        waitToast("删除成功");
        assertEquals(-1, position(list, fromSheet));
        assertFalse(shows().containsKey(fromSheet));

        PetShowDetailsActivity detail = openDetail(list, position(list, fromDetail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.del_tv).getVisibility());
        ShadowToast.reset();
        TestApp.click(detail, R.id.del_tv);
        waitToast("删除成功");
        // After returnResult the list is polled, since the row may only go once the list has
        // handled the result.
        TestApp.returnResult(index, detail);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return position(list, fromDetail) == -1;
            }
        });
        assertFalse(shows().containsKey(fromDetail));
    }

    @Test
    public void myPetShowsListsOnlyTheUsersOwn() {
        IndexActivity index = TestApp.newUser("13730000701");
        int mine = post(userToken("13730000701"), "我自己的", null).id;
        // Another user's show is posted so that a single row proves the list is filtered by owner.
        post(userToken("13730000702"), "别人的", null);
        TestApp.click(index, R.id.index_bottom_mine);
        TestApp.click(index, R.id.my_pet_show_tv);
        MyPetShowActivity my = TestApp.next(MyPetShowActivity.class);
        // The head title is compared with the string resource itself rather than with fixed text.
        assertEquals(my.getString(R.string.my_pet_show), text(my, R.id.common_head_title_text));
        ListView list = loadedList(my);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(mine, show(list, 0).id);
        assertEquals("我自己的", text(row(list, 0), R.id.question_list_item_content));

        // A second screen is built with the same intent and recreated, as on a rotation; a
        // fragment count of 1 checks that the restored fragment isn't joined by a new one.
        ActivityController<MyPetShowActivity> turned = Robolectric.buildActivity(MyPetShowActivity.class, my.getIntent()).setup();
        list = loadedList(turned.recreate().get());
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void sharingAndOpeningPicturesAndVideos() throws Exception {
        IndexActivity index = TestApp.newUser("13730000801");
        String other = userToken("13730000802");
        File picture = TestApp.picture("show801.png");
        int withPicture = post(other, "一张图", Arrays.asList(picture)).id;
        // postVideo uploads TestApp.file's header-only clip.mp4 and a one-pixel PNG thumbnail.
        PetShowObj withVideo = postVideo(other);
        ListView list = openShows(index);

        View row = row(list, position(list, withPicture));
        row.findViewById(R.id.question_item_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The show belongs to another user, so the sheet hides delete.
        assertEquals(View.GONE, sheet.findViewById(R.id.del).getVisibility());
        // Each share entry answers with its own toast, and report answers with 该功能正在开发中.
        sheet.findViewById(R.id.share_qq).performClick();
        waitToast("QQ分享成功");
        sheet.findViewById(R.id.share_weibo).performClick();
        waitToast("微博分享成功");
        sheet.findViewById(R.id.report).performClick();
        waitToast("该功能正在开发中");

        row.findViewById(R.id.question_list_item_img_onlyone).performClick();
        PhotoViewActivity photos = TestApp.next(PhotoViewActivity.class);
        // A single picture opens the photo viewer with a list of one URL.
        assertEquals(1, photos.getIntent().getStringArrayListExtra(PhotoViewActivity.URL_LIST).size());
        assertTrue(photos.getIntent().getStringArrayListExtra(PhotoViewActivity.URL_LIST).get(0).endsWith(".png"));

        View videoRow = row(list, position(list, withVideo.id));
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.question_list_item_video_layout).getVisibility());
        videoRow.findViewById(R.id.question_list_item_video_layout).performClick();
        VideoPlayActivity player = TestApp.next(VideoPlayActivity.class);
        // The player gets the show's video field as its path extra, unchanged.
        assertEquals(withVideo.video, player.getIntent().getStringExtra("VideoFilePath"));

        String url = photos.getIntent().getStringArrayListExtra(PhotoViewActivity.URL_LIST).get(0);
        ApiServer server = TestApp.server();
        synchronized (server) {
            // The server's images text is replaced by the bare URL, without the trailing
            // semicolon, and the detail must still open exactly that one URL.
            server.shows.get(withPicture).put("images", url);
        }
        TestApp.click(openDetail(list, position(list, withPicture)), R.id.release_onlyone_iv);
        photos = TestApp.next(PhotoViewActivity.class);
        assertEquals(Arrays.asList(url), photos.getIntent().getStringArrayListExtra(PhotoViewActivity.URL_LIST));
    }

    // ------------------------------------------------------------ rules and error paths

    @Test
    public void releasingAVideoFromTheRecorderSendsItWithItsThumbnail() throws Exception {
        IndexActivity index = TestApp.newUser("13730000901");
        ListView list = openShows(index);
        headRight(index).performClick();
        ReleasePetShowActivity release = TestApp.next(ReleasePetShowActivity.class);
        // record opens the recorder, records, and returns the video once its thumbnail is written.
        TestApp.record(release, release.findViewById(R.id.question_write_video_checkbox));
        headRight(release).performClick();
        waitToast("发布成功");
        TestApp.returnResult(index, release);
        // The first video has no text, so waitFirst matches the empty content.
        PetShowObj mine = waitFirst(list, "");
        assertTrue(mine.video.endsWith(".mp4"));
        assertTrue(mine.videoalbum.endsWith(".png"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.question_list_item_video_layout).getVisibility());

        headRight(index).performClick();
        release = TestApp.next(ReleasePetShowActivity.class);
        TestApp.record(release, release.findViewById(R.id.question_write_video_checkbox));
        // Tapping the video thumbnail removes the recorded video, so this show goes out with text
        // only and an empty video field.
        TestApp.click(release, R.id.question_write_video_thumbil_layout);
        ((EditText) release.findViewById(R.id.question_write_content)).setText("视频已删除");
        headRight(release).performClick();
        waitToast("发布成功");
        TestApp.returnResult(index, release);
        assertTrue(TextUtils.isEmpty(waitFirst(list, "视频已删除").video));

        headRight(index).performClick();
        release = TestApp.next(ReleasePetShowActivity.class);
        TestApp.click(release, R.id.question_write_video_checkbox);
        // The recorder screen is not built here: its intent is taken and answered with a file that
        // has no frame registered, so no thumbnail is made and the video is still uploaded.
        Intent recorder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(release).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("path", TestApp.file("noframe.mp4").getPath()));
        ((EditText) release.findViewById(R.id.question_write_content)).setText("没有缩略图");
        headRight(release).performClick();
        waitToast("发布成功");
        TestApp.returnResult(index, release);
        assertTrue(waitFirst(list, "没有缩略图").video.endsWith(".mp4"));
    }

    @Test
    public void nineTilesHideTheAddButtonTappingATileRemovesItAndTextModeDropsThemAll() throws Exception {
        IndexActivity index = TestApp.newUser("13730001001");
        ListView list = openShows(index);
        headRight(index).performClick();
        ReleasePetShowActivity release = TestApp.next(ReleasePetShowActivity.class);
        for (int i = 0; i < 9; i++) {
            TestApp.picture("show1001_" + i + ".png");
        }
        // The nine pictures are the newest, so positions 0 to 8 pick exactly them.
        TestApp.pick(release, release.findViewById(R.id.question_write_pic_checkbox), 0, 1, 2, 3, 4, 5, 6, 7, 8);
        ViewGroup tiles = (ViewGroup) release.findViewById(R.id.question_write_pic_layout);
        assertEquals(9, tiles.getChildCount());
        // With nine pictures the ninth tile holds a LocalFile, so there is no tile after the
        // pictures.
        assertTrue(tiles.getChildAt(8).getTag() instanceof LocalImageHelper.LocalFile);
        // Tapping a picture tile unchecks it; there are still nine tiles because the last one is
        // no longer a picture.
        tiles.getChildAt(0).performClick();
        assertEquals(9, tiles.getChildCount());
        assertEquals(8, LocalImageHelper.getInstance().getCheckedItems().size());
        assertFalse(tiles.getChildAt(8).getTag() instanceof LocalImageHelper.LocalFile);

        // Switching to text mode drops the picked pictures, so the show goes out with an empty
        // images field.
        TestApp.click(release, R.id.question_write_keyboad_checkbox);
        ((EditText) release.findViewById(R.id.question_write_content)).setText("只有文字");
        headRight(release).performClick();
        waitToast("发布成功");
        TestApp.returnResult(index, release);
        assertEquals("", waitFirst(list, "只有文字").images);
    }

    @Test
    public void severalPicturesShowInAGridAndOpenAtTheTappedOne() throws Exception {
        IndexActivity index = TestApp.newUser("13730001501");
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            files.add(TestApp.picture("show1501_" + i + ".png"));
        }
        int id = post(userToken("13730001502"), "三张图", files).id;
        ListView list = openShows(index);
        int position = position(list, id);
        View row = row(list, position);
        // Three pictures use the grid instead of the single-picture view.
        assertEquals(View.GONE, row.findViewById(R.id.question_list_item_img_onlyone).getVisibility());
        GridView grid = (GridView) row.findViewById(R.id.pet_show_gv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // Idling lets the grid lay out its children before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(2).findViewById(R.id.item_iv).performClick();
        PhotoViewActivity photos = TestApp.next(PhotoViewActivity.class);
        assertEquals(3, photos.getIntent().getStringArrayListExtra(PhotoViewActivity.URL_LIST).size());
        // The viewer opens at the tapped tile's index, 2 for the third tile.
        assertEquals(2, photos.getIntent().getIntExtra(PhotoViewActivity.INDEX, -1));

        PetShowDetailsActivity detail = openDetail(list, position);
        GridView pictures = (GridView) detail.findViewById(R.id.gridview);
        assertEquals(View.GONE, detail.findViewById(R.id.release_onlyone_iv).getVisibility());
        // In the detail, tapping item 1 opens all three URLs at index 1.
        pictures.performItemClick(null, 1, 1);
        photos = TestApp.next(PhotoViewActivity.class);
        assertEquals(3, photos.getIntent().getStringArrayListExtra(PhotoViewActivity.URL_LIST).size());
        assertEquals(1, photos.getIntent().getIntExtra(PhotoViewActivity.INDEX, -1));
    }

    @Test
    public void comingBackToTheTabListsFromTheFirstPageAgain() {
        IndexActivity index = TestApp.newUser("13730001401");
        String other = userToken("13730001402");
        // 31 shows make a second page, so paging moves the list past the first page.
        for (int i = 0; i < 31; i++) {
            post(other, "翻页" + i, null);
        }
        final ListView list = openShows(index);
        list.setSelection(29);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 30;
            }
        });
        TestApp.click(index, R.id.index_bottom_mine);
        // settle lets the pager release the tab's page once it is out of reach, so opening the tab
        // again builds a new list.
        settle(index);
        ListView again = openShows(index);
        assertTrue(again != list);
        // The new list starts at the first page, so its first row is the newest show, 翻页30.
        assertEquals("翻页30", show(again, 0).content);
    }

    @Test
    public void emptyCommentsAreRefusedOnTheListAndTheDetail() {
        IndexActivity index = TestApp.newUser("13730001101");
        int id = post(userToken("13730001102"), "空评论", null).id;
        ListView list = openShows(index);
        int position = position(list, id);
        row(list, position).findViewById(R.id.comment_num_tv).performClick();
        View bar = fragment(index, PetShowFt.class).getView().findViewById(R.id.question_list_editlayout);
        bar.findViewById(R.id.question_write_send).performClick();
        // Empty text is refused without waiting for the server, so the toast is already there and
        // the bar stays open.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bar.getVisibility());

        PetShowDetailsActivity detail = openDetail(list, position);
        TestApp.click(detail, R.id.comment_num_tv);
        TestApp.click(detail, R.id.petshow_write_send);
        // The detail refuses the same empty text with its own message.
        assertEquals("请输入评论的内容", ShadowToast.getTextOfLatestToast());
        // No comment reached the server from either screen.
        assertEquals(0, comments(id));
    }

    @Test
    public void aShowDeletedMeanwhileFailsEachActionWithItsMessage() {
        IndexActivity index = TestApp.newUser("13730001201");
        String mine = userToken("13730001201");
        int id = post(mine, "被删掉的", null).id;
        ListView list = openShows(index);
        int position = position(list, id);
        // The detail is opened while the show still exists, then the server's copy is removed, so
        // every later action fails at the server.
        PetShowDetailsActivity detail = openDetail(list, position);
        ApiServer server = TestApp.server();
        synchronized (server) {
            server.shows.remove(id);
        }

        // A like on the vanished show brings no toast and leaves the count at 0; like() waits 1.5
        // s of real time to make sure no toast comes.
        like(list, position, null);
        assertEquals("0", text(row(list, position), R.id.like_num_rbtn));

        TestApp.click(detail, R.id.like_num_rbtn);
        waitToast("请求服务器失败");
        TestApp.click(detail, R.id.comment_num_tv);
        ((EditText) detail.findViewById(R.id.petshow_comment_et)).setText("还在吗");
        TestApp.click(detail, R.id.petshow_write_send);
        waitToast("评论失败");
        TestApp.click(detail, R.id.del_tv);
        waitToast("删除失败");
        // A failed delete leaves the detail open.
        assertFalse(detail.isFinishing());

        row(list, position).findViewById(R.id.comment_num_tv).performClick();
        View bar = fragment(index, PetShowFt.class).getView().findViewById(R.id.question_list_editlayout);
        ((EditText) bar.findViewById(R.id.question_list_edittext)).setText("还在吗");
        bar.findViewById(R.id.question_write_send).performClick();
        waitToast("提交评论失败，请重试...");
        row(list, position).findViewById(R.id.del_tv).performClick();
        waitToast("删除失败");
        // The row stays after a failed delete.
        assertTrue(position(list, id) >= 0);

        // The loaded wait is skipped because the missing show's user name never fills; the like
        // tap then ends in the 数据获取失败 toast and the content stays hidden.
        PetShowDetailsActivity gone = openDetail(list, position(list, id), false);
        TestApp.click(gone, R.id.like_num_rbtn);
        waitToast("数据获取失败");
        assertEquals(View.GONE, gone.findViewById(R.id.parent_rl).getVisibility());
    }

    @Test
    public void myPetShowsWithoutShowsShowsTheEmptyView() {
        IndexActivity index = TestApp.newUser("13730001301");
        TestApp.click(index, R.id.index_bottom_mine);
        TestApp.click(index, R.id.my_pet_show_tv);
        MyPetShowActivity my = TestApp.next(MyPetShowActivity.class);
        ListView list = loadedList(my);
        assertEquals(0, list.getAdapter().getCount());
        // With no rows, the list's empty view is shown.
        assertEquals(View.VISIBLE, my.findViewById(R.id.common_empty).getVisibility());
    }

    // ------------------------------------------------------------ helpers

    private static int uid(String mobile) {
        // Reads the uid the server gave the mobile, under the server's lock.
        ApiServer server = TestApp.server();
        synchronized (server) {
            return server.userByMobile(mobile).getIntValue("uid");
        }
    }

    /** Posts a show through the app's controller; answers the show the server made. */
    private static PetShowObj post(String token, String content, List<File> pictures) {
        return release(token, content, pictures, null, null);
    }

    private static PetShowObj postVideo(String token) throws Exception {
        return release(token, "", null, TestApp.file("clip.mp4"), TestApp.file("clip_thumb.png"));
    }

    private static PetShowObj release(String token, String content, List<File> pictures, File video, File thumb) {
        TestApp.Receiver receiver = new TestApp.Receiver();
        // The controller answers through the receiver, and the reply's showIndexVo is the new
        // show.
        PetShowController.releasePetShow(receiver, token, content, pictures, video, thumb);
        TestApp.waitFor(receiver.answered());
        assertEquals(0, receiver.event.getData().getCode());
        return ((PetShowAllObj) receiver.event.getData().getData()).showIndexVo;
    }

    private static Map<Integer, JSONObject> shows() {
        ApiServer server = TestApp.server();
        synchronized (server) {
            // A copy is returned, so callers can read it outside the lock while the server keeps
            // writing.
            return new HashMap<>(server.shows);
        }
    }

    private static List<Object> ups(int id) {
        ApiServer server = TestApp.server();
        synchronized (server) {
            // The likers are copied under the lock for the same reason.
            return new ArrayList<>(server.shows.get(id).getJSONArray("ups"));
        }
    }

    private static int comments(int id) {
        ApiServer server = TestApp.server();
        synchronized (server) {
            // Counts every comment on the server whose showid is the show's, replies included.
            int n = 0;
            for (JSONObject c : server.showComments.values()) {
                if (c.getIntValue("showid") == id) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Taps the pet-show tab and waits for its first answer. */
    private static ListView openShows(IndexActivity index) {
        TestApp.click(index, R.id.index_bottom_mengchongxiu);
        return loadedList(index);
    }

    private static ListView loadedList(FragmentActivity activity) {
        final View view = fragment(activity, PetShowFt.class).getView();
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list counts as loaded once the loading view is no longer visible, whether
                // rows came or not, which the empty-list test relies on.
                return view.findViewById(R.id.common_loading).getVisibility() != View.VISIBLE;
            }
        });
        return (ListView) view.findViewById(R.id.common_listview);
    }

    /** Pulls the list down: what SwipeRefreshLayout calls on its listener. */
    private static void refresh(IndexActivity index) {
        TestApp.pull(fragment(index, PetShowFt.class).getView().findViewById(R.id.common_refreshlayout));
    }

    private static PetShowObj show(ListView list, int position) {
        // Items are the adapter's PetShowObj, so positions count data rows.
        return (PetShowObj) list.getAdapter().getItem(position);
    }

    /**
     * Scans the rows in order and answers the first position that holds the id, or -1 when none
     * does.
     */
    private static int position(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (show(list, i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the list to show a show with that text first. */
    private static PetShowObj waitFirst(final ListView list, final String content) {
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The owner must match as well as the text: another user's empty-text video show,
                // for example, doesn't end the wait for the user's own empty-text video.
                return list.getAdapter().getCount() > 0 && content.equals(show(list, 0).content)
                        && show(list, 0).uid == Global.getUID();
            }
        });
        return show(list, 0);
    }

    /** The row the list shows at a position (scrolled to it). */
    private static View row(ListView list, int position) {
        // Scrolls only when the position is outside the laid-out rows, then idles so the list lays
        // them out; the child index is relative, so position 12 with row 10 first visible is child
        // 2.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A null child means the list never laid out the position, for example one past the last
        // row.
        if (row == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        return row;
    }

    /** Taps the like button of a row; waits for the toast (null: for the server's answer alone). */
    private static void like(ListView list, int position, String toast) {
        // Resetting first keeps an older toast from passing for this tap's answer.
        ShadowToast.reset();
        row(list, position).findViewById(R.id.like_num_rbtn).performClick();
        if (toast != null) {
            waitToast(toast);
        } else {
            // With no toast to wait for, 1500 ms of real time give the server's answer a chance to
            // arrive before the check that none appeared.
            idleFor(1500);
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    private static PetShowDetailsActivity openDetail(ListView list, int position) {
        return openDetail(list, position, true);
    }

    /** Taps a row; the detail screen, loaded when that is expected. */
    private static PetShowDetailsActivity openDetail(ListView list, int position, boolean loaded) {
        ShadowToast.reset();
        View row = row(list, position);
        // The row view is passed so the click listener gets the view it would get on a device.
        list.performItemClick(row, position, position);
        final PetShowDetailsActivity detail = TestApp.next(PetShowDetailsActivity.class);
        if (loaded) {
            TestApp.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The user name fills only once the show's data has arrived, so a non-empty
                    // name marks the detail as loaded.
                    return text(detail, R.id.user_name_tv).length() > 0;
                }
            });
        }
        return detail;
    }

    /**
     * Lets the pager finish scrolling to the tapped tab: draws the frames a device would, so the
     * pager lets go of the pages out of reach.
     */
    private static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Two rounds, each advancing the clock a second and then drawing the whole window into a
        // bitmap of its size, let the scroll run its frames; a last second lets the pager handle
        // what those frames posted.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void idleFor(long ms) {
        // The wait runs through waitFor, so the main looper keeps handling answers meanwhile; ms
        // must stay under waitFor's ten-second limit or the wait fails.
        final long end = System.currentTimeMillis() + ms;
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}
