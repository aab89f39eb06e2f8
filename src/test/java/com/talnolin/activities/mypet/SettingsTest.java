package com.talnolin.activities.mypet;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.Settings;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.activities.login.LoginActivity;
import com.talnolin.base.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my-pet tab's account screens: settings, password, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the my-pet tab; answers the screen it opened from the given row. */
    private static <T extends Activity> T open(IndexActivity index, int row, Class<T> cls) {
        TestApp.click(index, R.id.index_bottom_mine);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.click(index, row);
        return TestApp.next(cls);
    }

    /** The head's right-hand view (inflated in place of its ViewStub, the head's last child). */
    private static void tapRight(Activity activity) {
        ViewGroup head = (ViewGroup) activity.findViewById(R.id.common_head);
        head.getChildAt(head.getChildCount() - 1).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private static void result(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The device's MediaStore: the pictures inserted, each with its file's path in DATA. */
    public static class Media extends ContentProvider {
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A real picture file on the device, inserted into MediaStore as the camera would. */
    private static File picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return picture;
    }

    /** Picks the album's first picture on the profile screen. */
    private static void pick(EditPersonalDataActivity edit) {
        TestApp.click(edit, R.id.takephoto);
        LocalAlbumActivity album = TestApp.next(LocalAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        tapRight(album);
        result(edit, album);
    }

    private static String des(String password) {
        return SecurityUtils.desEncrypt(password, "changeme");
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheRepeat() {
        String mobile = "13700000005";
        IndexActivity index = TestApp.newUser(mobile);
        SettingsActivity settings = open(index, R.id.settings_layout, SettingsActivity.class);
        TestApp.click(settings, R.id.password_layout);
        ModifyPasswordActivity modify = TestApp.next(ModifyPasswordActivity.class);
        tapRight(modify);
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.init_password_edit, "wrong05");
        tapRight(modify);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.new_password_edit, "new005");
        type(modify, R.id.confirm_password_edit, "new006");
        tapRight(modify);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.confirm_password_edit, "new005");
        tapRight(modify);
        TestApp.waitFor(toast("修改密码失败"));
        type(modify, R.id.init_password_edit, "secret1");
        tapRight(modify);
        TestApp.waitFor(toast("修改密码成功"));
        assertTrue(modify.isFinishing());
        synchronized (TestApp.server()) {
            // The server keeps what the app sends: the DES text, never the password itself.
            assertEquals(des("new005"), TestApp.server().userByMobile(mobile).getString("password"));
        }

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_num_edit, mobile);
        type(login, R.id.password_edit, "new005");
        TestApp.click(login, R.id.login_btn);
        TestApp.next(IndexActivity.class);
    }

    @Test
    public void nicknameAndPickedAvatarAreSavedAndShown() throws Exception {
        String mobile = "13700000006";
        File picture = picture("f7_avatar.png");

        IndexActivity index = TestApp.newUser(mobile);
        EditPersonalDataActivity edit = open(index, R.id.mypet_user, EditPersonalDataActivity.class);
        type(edit, R.id.pet_nickname_edit, "");
        tapRight(edit);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        pick(edit);

        type(edit, R.id.pet_nickname_edit, "阿七");
        tapRight(edit);
        TestApp.waitFor(toast("修改成功"));
        result(index, edit);
        assertEquals("阿七", ((TextView) index.findViewById(R.id.name_text)).getText().toString());

        String icon;
        synchronized (TestApp.server()) {
            JSONObject user = TestApp.server().userByMobile(mobile);
            assertEquals("阿七", user.getString("nickname"));
            icon = user.getString("icon");
        }
        assertTrue(icon, icon.startsWith(TestApp.server().url() + "files/"));
        InputStream in = new URL(icon).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            served.write(buffer, 0, n);
        }
        in.close();
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), served.toByteArray()));
    }

    @Test
    public void aCancelledPickOrAPictureGoneBeforeSavingChangesNoAvatar() throws Exception {
        String mobile = "13700000009";
        File picture = picture("f7_gone.png");
        TestApp.newUser(mobile);
        String icon = Global.getUserIcon();
        EditPersonalDataActivity edit = Robolectric.buildActivity(EditPersonalDataActivity.class).setup().get();
        TestApp.click(edit, R.id.takephoto);
        LocalAlbumActivity album = TestApp.next(LocalAlbumActivity.class);
        album.finish();
        result(edit, album);
        assertEquals("请重新选择图片", ShadowToast.getTextOfLatestToast());

        pick(edit);
        assertTrue(picture.delete());
        type(edit, R.id.pet_nickname_edit, "小九");
        tapRight(edit);
        TestApp.waitFor(toast("修改成功"));
        assertFalse(shadowOf(edit).getResultIntent().hasExtra("pic"));
        assertEquals(icon, Global.getUserIcon());
        assertEquals("小九", Global.getUserName());
        synchronized (TestApp.server()) {
            assertEquals(icon, TestApp.server().userByMobile(mobile).getString("icon"));
        }
    }

    @Test
    public void settingsKeepTheirValuesAndFeedbackReachesTheServer() {
        String mobile = "13700000007";
        IndexActivity index = TestApp.newUser(mobile);
        SettingsActivity settings = open(index, R.id.settings_layout, SettingsActivity.class);

        TestApp.click(settings, R.id.message_layout);
        MessageNotifyActivity notify = TestApp.next(MessageNotifyActivity.class);
        TestApp.click(notify, R.id.toggle_newmessage);
        TestApp.click(notify, R.id.toggle_ringtone);
        TestApp.click(notify, R.id.toggle_vibrator);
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
        TestApp.click(TestApp.next(PicSettingsActivity.class), R.id.hd_layout);
        TestApp.click(settings, R.id.pic_settings_layout);
        PicSettingsActivity pictures = TestApp.next(PicSettingsActivity.class);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.hd_img).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.ordinary_img).getVisibility());

        TestApp.click(settings, R.id.cache_layout);
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        // ButterKnife lets a tap through only after the previous one has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.click(settings, R.id.versionCheck_tv);
        TestApp.waitFor(toast("已是最新版本"));

        TestApp.click(settings, R.id.about_us_layout);
        AboutActivity about = TestApp.next(AboutActivity.class);
        TestApp.click(about, R.id.about_feedback);
        ConcactActivity contact = TestApp.next(ConcactActivity.class);
        assertEquals(mobile, ((EditText) contact.findViewById(R.id.contact_mobile)).getText().toString());
        TestApp.click(contact, R.id.commit_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        type(contact, R.id.contact_content, "希望增加猫粮品牌");
        TestApp.click(contact, R.id.commit_btn);
        TestApp.waitFor(toast("反馈已提交"));
        assertTrue(contact.isFinishing());
        synchronized (TestApp.server()) {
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
        SettingsActivity settings = open(index, R.id.settings_layout, SettingsActivity.class);
        TestApp.click(settings, R.id.logout_btn);
        LoginActivity login = TestApp.next(LoginActivity.class);
        assertEquals(mobile, ((EditText) login.findViewById(R.id.mobile_num_edit)).getText().toString());
        assertEquals("", Global.getAccessToken());
        assertEquals("", Global.getUserName());
        assertTrue(settings.isFinishing());
        assertTrue(index.isFinishing());

        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unlogin), ShadowToast.getTextOfLatestToast());
        TestApp.next(LoginActivity.class);
    }
}
