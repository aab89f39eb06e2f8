/*
 * Robolectric tests that drive the account screens reached from the my-pet tab against the test
 * server that TestApp serves, checking both what the screens show (toasts, texts, finishing
 * activities) and what the server stored. Each test first makes a fresh logged-in user with
 * TestApp.newUser under its own mobile number, then opens screens from the returned IndexActivity,
 * mostly through TestApp.openFromMyPetTab. Toasts from local checks are read at once with
 * ShadowToast, while toasts that follow a server reply are awaited with TestApp.waitFor. Reads of
 * server state run inside synchronized (TestApp.server()).
 */
package com.talnolin.activities.mypet;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.Settings;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.activities.login.LoginActivity;
import com.talnolin.hardcore.DirConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.talnolin.TestApp.des;
import static com.talnolin.TestApp.toast;
import static com.talnolin.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my-pet tab's account screens: settings, password, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changePasswordChecksTheOldOneAndTheRepeat() {
        // Each test uses a mobile number no other test here uses, so every test gets a separate
        // account on the server.
        String mobile = "13700000005";
        IndexActivity index = TestApp.newUser(mobile);
        SettingsActivity settings = TestApp.openFromMyPetTab(index, R.id.settings_layout, SettingsActivity.class);
        TestApp.click(settings, R.id.password_layout);
        ModifyPasswordActivity modify = TestApp.next(ModifyPasswordActivity.class);
        // With every field empty, the head button stops at the first check. Each later tap fills
        // one more field, which shows the checks run in this order: old password, new password,
        // then whether the two new entries match.
        TestApp.headRight(modify).performClick();
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.init_password_edit, "wrong05");
        TestApp.headRight(modify).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.new_password_edit, "new005");
        type(modify, R.id.confirm_password_edit, "new006");
        TestApp.headRight(modify).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.confirm_password_edit, "new005");
        TestApp.headRight(modify).performClick();
        // Every local check now passes, so the request reaches the server and is refused there,
        // because the old password is wrong. The reply is asynchronous, so this toast is awaited
        // rather than read at once.
        TestApp.waitFor(toast("修改密码失败"));
        // The server accepts this old password, so it is the one the user was made with.
        type(modify, R.id.init_password_edit, "secret1");
        TestApp.headRight(modify).performClick();
        TestApp.waitFor(toast("修改密码成功"));
        assertTrue(modify.isFinishing());
        synchronized (TestApp.server()) {
            // The server keeps what the app sends: the DES text, never the password itself.
            assertEquals(des("new005"), TestApp.server().userByMobile(mobile).getString("password"));
        }

        // A fresh login with the new password must land on IndexActivity. This proves the server
        // took the change, not only that the screen closed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_num_edit, mobile);
        type(login, R.id.password_edit, "new005");
        TestApp.click(login, R.id.login_btn);
        TestApp.next(IndexActivity.class);
    }

    @Test
    public void nicknameAndPickedAvatarAreSavedAndShown() throws Exception {
        String mobile = "13700000006";
        File picture = TestApp.picture("f7_avatar.png");

        IndexActivity index = TestApp.newUser(mobile);
        EditPersonalDataActivity edit = TestApp.openFromMyPetTab(index, R.id.mypet_user, EditPersonalDataActivity.class);
        // An empty nickname is refused locally with the nickname prompt, before anything is sent.
        type(edit, R.id.pet_nickname_edit, "");
        TestApp.headRight(edit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // Picks album entry 0. Its bytes are later compared with the uploaded icon, so it must be
        // the picture made above.
        TestApp.pick(edit, edit.findViewById(R.id.takephoto), 0);

        type(edit, R.id.pet_nickname_edit, "阿七");
        TestApp.headRight(edit).performClick();
        TestApp.waitFor(toast("修改成功"));
        // Hands the edit screen's result back to the index, which then shows the new name.
        TestApp.returnResult(index, edit);
        assertEquals("阿七", ((TextView) index.findViewById(R.id.name_text)).getText().toString());

        String icon;
        synchronized (TestApp.server()) {
            JSONObject user = TestApp.server().userByMobile(mobile);
            assertEquals("阿七", user.getString("nickname"));
            icon = user.getString("icon");
        }
        // The stored icon is a URL under the server's files/ path. Downloading it yields exactly
        // the picked file's bytes, so the upload carried the picture unchanged.
        assertTrue(icon, icon.startsWith(TestApp.server().url() + "files/"));
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), TestApp.download(icon)));
    }

    @Test
    public void aCancelledPickOrAPictureGoneBeforeSavingChangesNoAvatar() throws Exception {
        String mobile = "13700000009";
        File picture = TestApp.picture("f7_gone.png");
        TestApp.newUser(mobile);
        // The icon before any edit, kept to show that neither path below changes it.
        String icon = Global.getUserIcon();
        EditPersonalDataActivity edit = Robolectric.buildActivity(EditPersonalDataActivity.class).setup().get();
        TestApp.click(edit, R.id.takephoto);
        LocalAlbumActivity album = TestApp.next(LocalAlbumActivity.class);
        // Finishing the album without a pick returns no picture, and the edit screen asks for a
        // new choice.
        album.finish();
        TestApp.returnResult(edit, album);
        assertEquals("请重新选择图片", ShadowToast.getTextOfLatestToast());

        TestApp.pick(edit, edit.findViewById(R.id.takephoto), 0);
        // The picture is picked and then deleted before saving. The save still succeeds with the
        // new name, but it sends no "pic" extra and keeps the old icon, both locally and on the
        // server.
        assertTrue(picture.delete());
        type(edit, R.id.pet_nickname_edit, "小九");
        TestApp.headRight(edit).performClick();
        TestApp.waitFor(toast("修改成功"));
        assertFalse(shadowOf(edit).getResultIntent().hasExtra("pic"));
        assertEquals(icon, Global.getUserIcon());
        assertEquals("小九", Global.getUserName());
        synchronized (TestApp.server()) {
            assertEquals(icon, TestApp.server().userByMobile(mobile).getString("icon"));
        }
    }

    @Test
    public void settingsKeepTheirValuesClearTheCacheAndFeedbackReachesTheServer() throws Exception {
        String mobile = "13700000007";
        IndexActivity index = TestApp.newUser(mobile);
        SettingsActivity settings = TestApp.openFromMyPetTab(index, R.id.settings_layout, SettingsActivity.class);

        TestApp.click(settings, R.id.message_layout);
        MessageNotifyActivity notify = TestApp.next(MessageNotifyActivity.class);
        TestApp.click(notify, R.id.toggle_newmessage);
        TestApp.click(notify, R.id.toggle_ringtone);
        TestApp.click(notify, R.id.toggle_vibrator);
        // All three switches start on, so one tap on each turns them off.
        assertFalse(Settings.isMessageOpen(settings));
        // Reopened, the switches show off, so a tap turns each on again.
        TestApp.click(settings, R.id.message_layout);
        notify = TestApp.next(MessageNotifyActivity.class);
        TestApp.click(notify, R.id.toggle_newmessage);
        TestApp.click(notify, R.id.toggle_ringtone);
        TestApp.click(notify, R.id.toggle_vibrator);
        assertTrue(Settings.isMessageOpen(settings));
        assertTrue(Settings.isRingtoneOpen(settings));
        assertTrue(Settings.isVibratorOpen(settings));

        TestApp.click(settings, R.id.pic_settings_layout);
        // Choosing HD and reopening the picture screen must show the HD mark and hide the ordinary
        // one, so the choice persists past the screen.
        TestApp.click(TestApp.next(PicSettingsActivity.class), R.id.hd_layout);
        TestApp.click(settings, R.id.pic_settings_layout);
        PicSettingsActivity pictures = TestApp.next(PicSettingsActivity.class);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.hd_img).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.ordinary_img).getVisibility());

        // Files the HTTP cache already holds are listed before clearing, so each one can be
        // checked to be gone afterwards. The earlier requests in this test are expected to have
        // filled it.
        File[] cached = new File(Global.getDir().getPath(DirConstants.CACHE_HTTP)).listFiles();
        assertTrue(cached.length > 0);
        // An extra file in the image cache shows that clearing covers that directory too, not only
        // the HTTP cache.
        File video = new File(Global.getDir().getPath(DirConstants.CACHE_IMG), "1.mp4");
        assertTrue(video.createNewFile());
        TestApp.click(settings, R.id.cache_layout);
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        for (File file : cached) {
            assertFalse(file.exists());
        }
        assertFalse(video.exists());
        // ButterKnife lets a tap through only after the previous one has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.click(settings, R.id.versionCheck_tv);
        // The version check needs a server reply, so its toast is awaited.
        TestApp.waitFor(toast("已是最新版本"));

        TestApp.click(settings, R.id.about_us_layout);
        AboutActivity about = TestApp.next(AboutActivity.class);
        TestApp.click(about, R.id.about_feedback);
        ConcactActivity contact = TestApp.next(ConcactActivity.class);
        // The feedback screen fills in the logged-in user's mobile as the contact.
        assertEquals(mobile, ((EditText) contact.findViewById(R.id.contact_mobile)).getText().toString());
        TestApp.click(contact, R.id.commit_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Idles for the same ButterKnife reason as above, before the second tap on the commit
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        type(contact, R.id.contact_content, "希望增加猫粮品牌");
        TestApp.click(contact, R.id.commit_btn);
        TestApp.waitFor(toast("反馈已提交"));
        assertTrue(contact.isFinishing());
        synchronized (TestApp.server()) {
            // The newest suggestion is the last one in the server's list. It must carry the typed
            // text, the prefilled mobile and the user's uid.
            JSONObject last = TestApp.server().suggestions.get(TestApp.server().suggestions.size() - 1);
            assertEquals("希望增加猫粮品牌", last.getString("question"));
            assertEquals(mobile, last.getString("contact"));
            assertEquals(TestApp.server().userByMobile(mobile).getIntValue("uid"), last.getIntValue("uid"));
        }
    }

    @Test
    public void logoutClearsTheSessionAndKeepsTheMobile() {
        String mobile = "13700000008";
        IndexActivity index = TestApp.newUser(mobile);
        SettingsActivity settings = TestApp.openFromMyPetTab(index, R.id.settings_layout, SettingsActivity.class);
        TestApp.click(settings, R.id.logout_btn);
        LoginActivity login = TestApp.next(LoginActivity.class);
        // Logout clears the token and the name but leaves the mobile prefilled on the login
        // screen.
        assertEquals(mobile, ((EditText) login.findViewById(R.id.mobile_num_edit)).getText().toString());
        assertEquals("", Global.getAccessToken());
        assertEquals("", Global.getUserName());
        assertTrue(settings.isFinishing());
        assertTrue(index.isFinishing());

        // A settings screen built after logout finds no session, shows the not-logged-in string
        // and starts LoginActivity.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unlogin), ShadowToast.getTextOfLatestToast());
        TestApp.next(LoginActivity.class);
    }
}
