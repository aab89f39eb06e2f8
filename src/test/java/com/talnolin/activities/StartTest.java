/*
 * Robolectric tests of the app's start: launching the home without a login, logging in to the
 * five-tab home, and a show released while the home is recreated. Each test drives real activities
 * against the TestApp server, reads toasts through ShadowToast and picks up the activities the app
 * starts with TestApp.next. The login test also watches the JVM's thread list to wait for the exit
 * timer that the first back press starts. It checks that the static BaseActivity.baseActivity
 * points at the live home and is cleared once the home closes.
 */
package com.talnolin.activities;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.PetShow.ReleasePetShowActivity;
import com.talnolin.activities.login.LoginActivity;
import com.talnolin.fragment.PetShowFt;
import com.talnolin.vo.PetShowObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithoutLoginLeadsToTheLoginScreen() {
        // The returned server is unused; no user is registered or logged in before the home is
        // built.
        TestApp.server();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // All three effects are expected from the first setup pass alone: the not-logged-in toast,
        // the login screen started and the home finishing itself.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unlogin), ShadowToast.getTextOfLatestToast());
        assertNotNull(TestApp.next(LoginActivity.class));
        assertTrue(index.isFinishing());
    }

    @Test
    public void loginOpensTheHomeWithItsFiveTabs() {
        TestApp.register("13800000011", "pass011");
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The login screen started by this home is taken up and filled in, so the home below is a
        // second instance started after the login.
        LoginActivity login = TestApp.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_num_edit)).setText("13800000011");
        ((EditText) login.findViewById(R.id.password_edit)).setText("pass011");
        login.findViewById(R.id.login_btn).performClick();
        IndexActivity index = TestApp.next(IndexActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13800000011", Global.getUserMobile());
        assertEquals(index.getString(R.string.activity_index_title),
                ((TextView) index.findViewById(R.id.common_head_title_text)).getText().toString());
        // Five pages back the five bottom tabs; the loop only checks that the tabs are visible,
        // not which page each one opens.
        assertEquals(5, ((ViewPager) index.findViewById(R.id.common_viewpager)).getAdapter().getCount());
        for (int id : new int[]{R.id.index_bottom_inquiry, R.id.index_bottom_order, R.id.index_bottom_mengchongxiu,
                R.id.index_bottom_video, R.id.index_bottom_mine}) {
            assertTrue(index.findViewById(id).isShown());
        }
        // The home must be the shared static reference while it lives; the exit path below must
        // reset it to null.
        assertTrue(BaseActivity.baseActivity == index);

        // A swipe to the booking page: its title, and no red dot without unread messages.
        ViewPager pager = (ViewPager) index.findViewById(R.id.common_viewpager);
        // Page 1 is the booking page, whose title replaces the home title checked above.
        pager.setCurrentItem(1);
        assertEquals("在线预约", ((TextView) index.findViewById(R.id.common_head_title_text)).getText().toString());
        assertEquals(View.GONE, index.findViewById(R.id.reddot).getVisibility());

        // Back once: the timer that disarms the exit after 2 s ends its thread; back twice exits.
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Polls until no Timer- thread missing from the snapshot is alive, that is until the timer
        // started by the first press has run and ended. The snapshot was taken before the press so
        // that timer threads already running are ignored.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                        return false;
                    }
                }
                return true;
            }
        });
        // With the timer gone the exit is disarmed again, so this press only re-arms it and the
        // next one exits; a single press here would not close the home.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestApp.close(index);
        assertNull(BaseActivity.baseActivity);
        // Once the home is gone, the static gotoPage(3) must leave the old pager on page 1, where
        // the swipe left it.
        IndexActivity.gotoPage(3);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aShowReleasedWhileTheHomeWasRecreatedReachesItsList() {
        TestApp.newUser("13800000021");
        // The controller is kept so that the same home can be recreated below, as on a rotation.
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        home.get().findViewById(R.id.index_bottom_mengchongxiu).performClick();
        // Runs the work posted by the tab switch, so the show tab's head button exists before it
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.headRight(home.get()).performClick();
        ReleasePetShowActivity release = TestApp.next(ReleasePetShowActivity.class);
        // The release screen is already open when the home is recreated, so its result must reach
        // the new instance held in index and not the destroyed one.
        IndexActivity index = home.recreate().get();
        ((EditText) release.findViewById(R.id.question_write_content)).setText("转屏时发的");
        TestApp.headRight(release).performClick();
        // Waiting for the success toast means the show is on the server before the result is
        // delivered.
        TestApp.waitToast("发布成功");
        TestApp.returnResult(index, release);
        final ListView list = (ListView) TestApp.fragment(index, PetShowFt.class).getView().findViewById(R.id.common_listview);
        // The list reloads asynchronously; the test passes only once the new show is its first
        // item.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0 && "转屏时发的".equals(((PetShowObj) list.getAdapter().getItem(0)).content);
            }
        });
    }
}
