package com.talnolin.activities;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithoutLoginLeadsToTheLoginScreen() {
        TestApp.server();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unlogin), ShadowToast.getTextOfLatestToast());
        assertNotNull(TestApp.next(LoginActivity.class));
        assertTrue(index.isFinishing());
    }

    @Test
    public void loginOpensTheHomeWithItsFiveTabs() {
        TestApp.register("13800000011", "pass011");
        Robolectric.buildActivity(IndexActivity.class).setup();
        LoginActivity login = TestApp.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_num_edit)).setText("13800000011");
        ((EditText) login.findViewById(R.id.password_edit)).setText("pass011");
        login.findViewById(R.id.login_btn).performClick();
        IndexActivity index = TestApp.next(IndexActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13800000011", Global.getUserMobile());
        assertEquals(index.getString(R.string.activity_index_title),
                ((TextView) index.findViewById(R.id.common_head_title_text)).getText().toString());
        assertEquals(5, ((ViewPager) index.findViewById(R.id.common_viewpager)).getAdapter().getCount());
        for (int id : new int[]{R.id.index_bottom_inquiry, R.id.index_bottom_order, R.id.index_bottom_mengchongxiu,
                R.id.index_bottom_video, R.id.index_bottom_mine}) {
            assertTrue(index.findViewById(id).isShown());
        }
        assertTrue(BaseActivity.baseActivity == index);
    }
}
