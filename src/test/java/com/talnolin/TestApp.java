package com.talnolin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.activities.album.RecorderActivity;
import com.talnolin.activities.login.LoginActivity;
import com.talnolin.base.utils.SecurityUtils;
import com.talnolin.controllers.UserController;
import com.talnolin.hardcore.DirConstants;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.Pet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the in-process replacement server (one per test run, set as server.url before URLS
 * loads), waiting for its answers, following the activities the app starts, and a real login; then
 * what several test classes do on the screens and the device (toasts, texts, lists, the album, the
 * recorder, pictures and files).
 */
public final class TestApp {

    private static ApiServer server;

    /** The screens next and open built, kept so that a finished one can be ended as Android ends it. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();

    /** The pictures' DATE_MODIFIED: each new picture is the newest. */
    private static long modified = 1000;

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer(0);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("server.url", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; the server answers on OkHttp's threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("timed out");
    }

    /** Waits for the next activity the app starts, checks its class and builds it as Android would. */
    public static <T extends Activity> T next(Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return open(cls, started[0]);
    }

    /** Builds the screen with the intent as Android would, keeping its controller for close. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** A finished screen is paused, stopped and destroyed. */
    public static void close(Activity finished) {
        assertTrue(finished.isFinishing());
        CONTROLLERS.remove(finished).pause().stop().destroy();
    }

    /** Registers a mobile through the app's own UserController, with the code the SMS stand-in sent. */
    public static void register(final String mobile, String password) {
        server();
        Global.init(RuntimeEnvironment.getApplication());
        final Receiver receiver = new Receiver();
        UserController.getVCode(mobile, "reg", receiver);
        waitFor(receiver.answered());
        receiver.event = null;
        UserController.register(mobile, server().smsCode(mobile), "用户" + mobile.substring(7), password, receiver);
        waitFor(receiver.answered());
        assertEquals(0, receiver.event.getData().getCode());
    }

    /** Starts the app and logs in on its login screen; answers the IndexActivity it opens. */
    public static IndexActivity login(String mobile, String password) {
        server();
        Robolectric.buildActivity(IndexActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_num_edit)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next(IndexActivity.class);
    }

    /** A new user, registered and logged in. */
    public static IndexActivity newUser(String mobile) {
        register(mobile, "secret1");
        return login(mobile, "secret1");
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Receives EasyAPI's answers under any name (EasyAPI calls on<Name> and onAPIEvent). */
    public static class Receiver {
        public APIEvent event;

        public void onAPIEvent(APIEvent e) {
            event = e;
        }

        public Callable<Boolean> answered() {
            return new Callable<Boolean>() {
                public Boolean call() {
                    return event != null;
                }
            };
        }
    }

    /** Adds a pet for the token's user through the app's EasyAPI (URLS.PET_ADD); answers it as the server sent it. */
    public static Pet addPet(String token, String name) {
        Receiver receiver = new Receiver();
        com.talnolin.base.dao.wrapper.EasyAPI.getInstance().execute(com.talnolin.hardcore.URLS.PET_ADD, receiver,
                token, null, name, 0, 0, "101", "2020-01-01", 1, null, 0, 0, 0, null, "5", null, "301");
        waitFor(receiver.answered());
        assertEquals(0, receiver.event.getData().getCode());
        return ((com.talnolin.vo.apis.PetData) receiver.event.getData().getData()).getPet();
    }

    /** A text question of the token's user through QuestionController; answers it as the server sent it. */
    public static com.talnolin.vo.apis.QuestionData ask(String token, String pid, int ttype, String text) {
        Receiver receiver = new Receiver();
        com.talnolin.controllers.QuestionController.writeQuestion(token, pid, 1, text, null, null, null, ttype, receiver);
        waitFor(receiver.answered());
        assertEquals(0, receiver.event.getData().getCode());
        return (com.talnolin.vo.apis.QuestionData) receiver.event.getData().getData();
    }

    /** An answer (cid null) or reply through QuestionController; answers the comment's cid. */
    public static String answer(String token, String tid, String cid, String text) {
        Receiver receiver = new Receiver();
        com.talnolin.controllers.QuestionController.answer(token, tid, cid, text, receiver);
        waitFor(receiver.answered());
        assertEquals(0, receiver.event.getData().getCode());
        return ((com.talnolin.vo.apis.CommentData) receiver.event.getData().getData()).getComment().getCid();
    }

    /**
     * Hands a finished screen's result to the screen that started it, as Android does: the finished
     * screen ends first (when next or open built it), and the main looper runs what the result posts.
     */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        if (CONTROLLERS.containsKey(finished)) {
            close(finished);
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True once a picture file is written to its end (a PNG's IEND chunk, a JPEG's EOI marker); a thread may have created it and still be writing. */
    private static boolean written(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            int n = bytes.length;
            return n >= 12 && new String(bytes, n - 8, 4, "ISO-8859-1").equals("IEND")
                    || n >= 2 && (bytes[n - 2] & 0xFF) == 0xFF && (bytes[n - 1] & 0xFF) == 0xD9;
        } catch (IOException e) {
            return false;
        }
    }

    /** A token of the mobile's user, registered first when the mobile is new; the app stays as it is. */
    public static String userToken(String mobile) {
        synchronized (server()) {
            if (server().userByMobile(mobile) != null) {
                return server().tokenFor(server().userByMobile(mobile).getIntValue("uid"));
            }
        }
        register(mobile, "secret1");
        return userToken(mobile);
    }

    /** Tomorrow at the hour, on the minute. */
    public static Calendar tomorrowAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Taps the my-pet tab, then its row; answers the screen the row opened. */
    public static <T extends Activity> T openFromMyPetTab(IndexActivity index, int row, Class<T> cls) {
        click(index, R.id.index_bottom_mine);
        shadowOf(Looper.getMainLooper()).idle();
        click(index, row);
        return next(cls);
    }

    public static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Waits for the toast, then forgets it, so that waiting for the same text again waits for a new toast. */
    public static void waitToast(String text) {
        waitFor(toast(text));
        ShadowToast.reset();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The password as the app sends and the server keeps it: DES text. */
    public static String des(String password) {
        return SecurityUtils.desEncrypt(password, "changeme");
    }

    /** The view a HeadActivity's head holds on its right (inflated in place of its ViewStub, the head's last child). */
    public static View headRight(Activity activity) {
        ViewGroup head = (ViewGroup) activity.findViewById(R.id.common_head);
        return head.getChildAt(head.getChildCount() - 1);
    }

    /** The activity's fragment of the class that shows a view, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * A pull on the list: the refresh layout's listener, as the spinner calls it once the pull
     * ends (Robolectric does not run the spinner's view animation that would call it).
     */
    public static void pull(View refresh) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    /** The list's own adapter, without the header and footer rows. */
    public static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static int rows(ListView list) {
        return data(list).getCount();
    }

    /** The list's row at the position (0 is the first data row), as its adapter draws it. */
    public static View row(ListView list, int position) {
        return data(list).getView(position, null, list);
    }

    public static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** Waits until the list holds at least that many data rows; answers how many it holds. */
    public static int waitForRows(final ListView list, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data(list) != null && rows(list) >= count;
            }
        });
        return rows(list);
    }

    /**
     * A picture saved to the device's MediaStore, as the camera or a download would: a small PNG of
     * a colour of its own, the newest of the pictures. Answers its file.
     */
    public static File picture(String name) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, ++modified);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(cursor.moveToFirst());
        File file = new File(cursor.getString(0));
        cursor.close();
        int colour = 0xFF000000 | name.hashCode();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{colour, colour, colour, colour}, 2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        write(file, png.toByteArray());
        return file;
    }

    /** A small file to upload: a one-pixel PNG, or bytes named .mp4. */
    public static File file(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (name.endsWith(".png")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            write(f, png.toByteArray());
        } else {
            write(f, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return f;
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    public static byte[] download(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Taps the view that opens the album, checks the pictures at the positions (the newest is first),
     * taps "完成" and hands the result back; answers the album.
     */
    public static LocalAlbumActivity pick(Activity caller, View opener, int... positions) {
        opener.performClick();
        LocalAlbumActivity album = next(LocalAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        for (int position : positions) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        headRight(album).performClick();
        returnResult(caller, album);
        return album;
    }

    /**
     * Taps the view that opens the recorder, records on Robolectric's camera and recorder and hands
     * the video back. The shadow recorder writes no file, so this writes the bytes the device's
     * encoder would, and tells the shadow retriever the clip's size, length and frame, as the
     * device's decoder would; then waits until the screen has written the video's thumbnail.
     */
    public static void record(final Activity caller, View opener) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        opener.performClick();
        RecorderActivity recorder = next(RecorderActivity.class);
        Button button = (Button) recorder.findViewById(R.id.recorder_btn);
        button.performClick();
        assertEquals("停止", button.getText().toString());
        button.performClick();
        String path = new File(shadowOf(recorder).getResultIntent().getStringExtra("path")).getAbsolutePath();
        write(new File(path), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        final File cache = new File(Global.getDir().getPath(DirConstants.CACHE_IMG));
        final int before = thumbnails(cache);
        returnResult(caller, recorder);
        final java.lang.reflect.Field thumb = caller.getClass().getDeclaredField("mVideoThumbPath");
        thumb.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // the screen takes the path once its thread has written the file
                return thumbnails(cache) > before && thumb.get(caller) != null;
            }
        });
    }

    /** Counts the thumbnails written to the end; the screen's thread creates the file before it writes the picture. */
    private static int thumbnails(File dir) {
        File[] files = dir.listFiles();
        int count = 0;
        for (File f : files == null ? new File[0] : files) {
            count += f.getName().endsWith("_thumb.png") && written(f) ? 1 : 0;
        }
        return count;
    }
}
