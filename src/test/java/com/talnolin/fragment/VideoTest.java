/*
 * Drives the video tab of the index screen. After the tab is clicked, the VideoFt fragment's grid
 * and banner must be filled from the test server, and the second grid row must show its title,
 * duration and play count. Tapping that row's thumbnail must open WebViewVideoPlayActivity on that
 * video's page, and a pull to refresh must replace the grid's adapter and clear the spinner. Each
 * check waits on a condition because both loads complete later, on their own.
 */
package com.talnolin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.WebViewVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10's video job: the video tab's featured video and list, and playing one. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void theVideoTabShowsTheFeaturedVideoAndTheListAndPlaysOne() {
        IndexActivity index = TestApp.newUser("13730002001");
        TestApp.click(index, R.id.index_bottom_video);
        View page = null;
        // The video page is found by fragment class after the tab click; if no VideoFt is
        // attached, page stays null and the next line throws NullPointerException.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFt) {
                page = f.getView();
            }
        }
        final GridView grid = (GridView) page.findViewById(R.id.video_gv);
        final ImageView banner = (ImageView) page.findViewById(R.id.videoAD_iv);
        // Both the list and the banner image arrive separately, so the test waits for both before
        // reading the grid.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && banner.getDrawable() != null;
            }
        });
        assertEquals(5, grid.getAdapter().getCount());
        // Running the main looper lets the GridView lay out its rows; without it getChildAt can
        // return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Child 1 is the second video of the five, the one whose page is videos/2.html.
        View item = grid.getChildAt(1);
        assertEquals("猫咪的肢体语言", ((TextView) item.findViewById(R.id.videoTitle_tv)).getText().toString());
        assertEquals("05:10", ((TextView) item.findViewById(R.id.video_time_iv)).getText().toString());
        // The play count is set as the TextView's hint, not its text, so getText would not see it.
        assertEquals("860次播放", ((TextView) item.findViewById(R.id.videoPlayCount_tv)).getHint().toString());

        item.findViewById(R.id.video_thumb_iv).performClick();
        WebViewVideoPlayActivity player = TestApp.next(WebViewVideoPlayActivity.class);
        // The expected page is built from the test server's base URL, so the player must get the
        // address the server sent, unchanged.
        String url = TestApp.server().url() + "videos/2.html";
        assertEquals(url, player.getIntent().getStringExtra("videoUrl"));
        assertEquals(url, shadowOf((WebView) player.findViewById(R.id.webview_video)).getLastLoadedUrl());

        // a pull reloads the list and ends the spinner
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout);
        // The adapter before the pull is kept so the wait below can tell that the reload installed
        // a new one.
        final ListAdapter shown = grid.getAdapter();
        // The spinner is switched on first so that waiting for isRefreshing to be false proves the
        // reload turned it off.
        refresh.setRefreshing(true);
        TestApp.pull(refresh);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != shown && !refresh.isRefreshing();
            }
        });
    }
}
