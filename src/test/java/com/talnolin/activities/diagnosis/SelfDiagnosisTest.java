/*
 * Robolectric tests that start each case from a fresh user's index screen and drive the
 * self-diagnosis screens through the TestApp helpers, checking results against the test
 * ApiServer's data. The private helpers are chained in a fixed order: openKeywords waits for the
 * keyword grid, tapKeyword opens a result list from a grid entry, search types a term and sends
 * it, and assertShows polls the list's rows. Each test uses its own mobile number. One test edits
 * the server's token map under the server's lock, and another counts the screen's running timers
 * through ConsultTest.timers.
 */
package com.talnolin.activities.diagnosis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chongguanjia.R;
import com.liangfeizc.slidepageindicator.CirclePageIndicator;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.common.WebViewActivity;
import com.talnolin.activities.question.ExpertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.talnolin.activities.question.ConsultTest.timers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-diagnosis from the consult tab: FAQ keywords and ads, search, answer pages; the expert page. */
@RunWith(RobolectricTestRunner.class)
public class SelfDiagnosisTest {

    /** The consult tab's "查看" entry of a new user, with its keywords shown. */
    private static FAQTagActivity openKeywords(String mobile) {
        IndexActivity index = TestApp.newUser(mobile);
        TestApp.click(index, R.id.question_index_faq);
        FAQTagActivity tags = TestApp.next(FAQTagActivity.class);
        // The grid is filled only after the keywords arrive, so this returns once at least one
        // child exists and callers have something to tap.
        final ViewGroup grid = (ViewGroup) tags.findViewById(R.id.diagnosis_index_datalayout);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        return tags;
    }

    /**
     * Clicks the first grid child whose text equals the keyword, casting each child to TextView,
     * and throws AssertionError when none matches so a missing keyword fails the test instead of
     * passing silently.
     */
    private static void tapKeyword(FAQTagActivity tags, String keyword) {
        ViewGroup grid = (ViewGroup) tags.findViewById(R.id.diagnosis_index_datalayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (keyword.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no keyword " + keyword);
    }

    /** Waits until the result list shows these questions (rows through FAQAdapter). */
    private static void assertShows(FAQListActivity list, String... questions) {
        final ListView listView = (ListView) list.findViewById(R.id.common_listview);
        final List<String> expected = Arrays.asList(questions);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Rows are rebuilt on every poll with a null convertView, so the texts come from
                // the adapter's current data.
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    View row = listView.getAdapter().getView(i, null, listView);
                    shown.add(((TextView) row.findViewById(R.id.faq_item_content)).getText().toString());
                }
                // Order matters and every row must match, so an extra or reordered row keeps the
                // wait going, and the list must be visible, not hidden behind the empty view.
                return shown.equals(expected) && listView.isShown();
            }
        });
    }

    private static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.diagnosis_search_edittext)).setText(text);
        TestApp.click(screen, R.id.dignosis_search_send);
        // Idling the main looper runs the work the send click posted, such as a toast or an
        // activity start, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consultEntriesOpenTheKeywordsWithTurningAds() {
        IndexActivity index = TestApp.newUser("13720000001");
        // Both entries must start FAQTagActivity; getNextStartedActivity consumes the intent, so
        // each pass checks only its own click.
        for (int id : new int[]{R.id.autodiagnosis_layout, R.id.doctor_layout}) {
            TestApp.click(index, id);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(FAQTagActivity.class.getName(), started.getComponent().getClassName());
        }
        TestApp.click(index, R.id.question_index_faq);
        FAQTagActivity tags = TestApp.next(FAQTagActivity.class);
        assertEquals("自我诊断", ((TextView) tags.findViewById(R.id.common_head_title_text)).getText().toString());
        final ViewGroup grid = (ViewGroup) tags.findViewById(R.id.diagnosis_index_datalayout);
        final ViewPager pager = (ViewPager) tags.findViewById(R.id.question_index_banner_viewpager);
        // Waits for exactly eight keywords and a banner adapter, as both load after the screen
        // opens.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 8 && pager.getAdapter() != null;
            }
        });
        assertEquals("呕吐", ((TextView) grid.getChildAt(0)).getText().toString());
        // Two ads start on the first page, and the wait below passes only when the pager turns to
        // the second page without any input.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getCurrentItem() == 1;
            }
        });
        CirclePageIndicator indicator = (CirclePageIndicator) tags.findViewById(R.id.indicator);
        // The indicator's private currentPage field is read by reflection to confirm it follows
        // the pager to page 1.
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "currentPage"));
    }

    @Test
    public void keywordsAndSearchBoxesListTheMatchingQuestions() {
        FAQTagActivity tags = openKeywords("13720000002");
        tapKeyword(tags, "呕吐");
        FAQListActivity list = TestApp.next(FAQListActivity.class);
        // Tapping a keyword fills the list screen's search box with that keyword.
        assertEquals("呕吐", ((EditText) list.findViewById(R.id.diagnosis_search_edittext)).getText().toString());
        assertShows(list, "狗狗呕吐怎么办？");

        // A search from the list screen replaces its rows in place, while a search from the
        // keyword screen opens a new list; "狗狗" matches two questions in this order.
        search(list, "疫苗");
        assertShows(list, "幼犬什么时候打疫苗？");

        search(tags, "狗狗");
        assertShows(TestApp.next(FAQListActivity.class), "狗狗呕吐怎么办？", "狗狗咳嗽要紧吗？");
    }

    /** An empty box searches nowhere; a term nothing matches empties the list for the empty view. */
    @Test
    public void emptyAndUnmatchedSearches() {
        FAQTagActivity tags = openKeywords("13720000003");
        search(tags, "");
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        // An empty term only shows the toast, and no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tapKeyword(tags, "驱虫");
        FAQListActivity list = TestApp.next(FAQListActivity.class);
        assertShows(list, "多久驱虫一次？");
        // Clearing the toast log stops the next assertion from passing on the earlier toast.
        ShadowToast.reset();
        search(list, "");
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        // After an empty search the refresh layout, and with it the earlier results, is still
        // shown.
        assertTrue(list.findViewById(R.id.common_refreshlayout).isShown());

        // "骨折" matches nothing, so the wait passes once the adapter is empty and the empty view is
        // shown.
        search(list, "骨折");
        final ListView listView = (ListView) list.findViewById(R.id.common_listview);
        final View empty = list.findViewById(R.id.common_empty);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.isShown() && listView.getAdapter().getCount() == 0;
            }
        });
    }

    /** The keywords fail while the server doesn't know the session, and come on retry. */
    @Test
    public void keywordsFailAndComeOnRetry() {
        IndexActivity index = TestApp.newUser("13720000004");
        ApiServer server = TestApp.server();
        String token = Global.getAccessToken();
        Integer uid;
        // The token is removed under the server's lock, and its uid is kept so the same session
        // can be restored before the retry.
        synchronized (server) {
            uid = server.tokens.remove(token);
        }
        // Timer count before the screen opens, the baseline for the counts checked later.
        final int running = timers(FAQTagActivity.class);
        TestApp.click(index, R.id.question_index_faq);
        final FAQTagActivity tags = TestApp.next(FAQTagActivity.class);
        final ViewPager pager = (ViewPager) tags.findViewById(R.id.question_index_banner_viewpager);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The error view must show while the banner still has an adapter, so the ads load
                // even though the keywords fail.
                return tags.findViewById(R.id.common_error).isShown() && pager.getAdapter() != null;
            }
        });
        // The first adapter is kept so a later wait can tell when the ads have been loaded again.
        final Object ads = pager.getAdapter();
        synchronized (server) {
            server.tokens.put(token, uid);
        }
        TestApp.click(tags, R.id.common_retry);
        final ViewGroup grid = (ViewGroup) tags.findViewById(R.id.diagnosis_index_datalayout);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 8 && grid.isShown();
            }
        });
        // the ads come again and turn on one timer, which ends with the screen
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the retry the ads must get a new adapter and exactly one more timer must
                // be running than before the screen opened.
                return pager.getAdapter() != ads && timers(FAQTagActivity.class) == running + 1;
            }
        });
        // Finishing and closing the screen must stop its timer, bringing the count back to the
        // baseline.
        tags.finish();
        TestApp.close(tags);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return timers(FAQTagActivity.class) == running;
            }
        });
    }

    @Test
    public void questionOpensItsAnswerPageToShare() throws Exception {
        FAQTagActivity tags = openKeywords("13720000005");
        tapKeyword(tags, "咳嗽");
        FAQListActivity list = TestApp.next(FAQListActivity.class);
        assertShows(list, "狗狗咳嗽要紧吗？");
        ListView listView = (ListView) list.findViewById(R.id.common_listview);
        // Clicking the only row opens the answer page, and the list screen finishes itself.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        WebViewActivity web = TestApp.next(WebViewActivity.class);
        assertTrue(list.isFinishing());
        assertEquals("自我诊断", ((TextView) web.findViewById(R.id.common_head_title_text)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page loads from the test server, and its downloaded body contains the question as a
        // heading.
        assertTrue(url, url.startsWith(TestApp.server().url()));
        assertTrue(new String(TestApp.download(url), "UTF-8").contains("<h1>狗狗咳嗽要紧吗？</h1>"));

        // The head's right view reads "更多" and opens a share dialog with the question_operations
        // section hidden.
        View more = TestApp.headRight(web);
        assertEquals("更多", ((TextView) more).getText().toString());
        more.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertTrue(!share.findViewById(R.id.question_operations).isShown());
        // Sharing to QQ ends in a success toast, which is waited for because it may come later.
        share.findViewById(R.id.share_qq).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "QQ分享成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void expertEntryOpensTheExpertPage() {
        IndexActivity index = TestApp.newUser("13720000006");
        TestApp.click(index, R.id.expert_layout);
        ExpertActivity expert = TestApp.next(ExpertActivity.class);
        // The expert page's title sits in R.id.title, not in the common head title used by the
        // other screens.
        assertEquals("专家说", ((TextView) expert.findViewById(R.id.title)).getText().toString());
    }
}
