package com.talnolin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.chongguanjia.R;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.login.LoginActivity;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.event.APIEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the in-process replacement server (one per test run, set as server.url before URLS
 * loads), waiting for its answers, following the activities the app starts, and a real login.
 */
public final class TestApp {

    private static ApiServer server;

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
        return Robolectric.buildActivity(cls, started[0]).setup().get();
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

    /** A new pet of the user, added on the server as the pet filing screen adds it; answers it as that screen's result. */
    public static com.talnolin.vo.Pet newPet(String mobile, String name) {
        final String[] answer = new String[1];
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("token", server().tokenFor(server().userByMobile(mobile).getIntValue("uid")));
        params.put("petname", name);
        params.put("pettype", "0");
        params.put("petsex", "0");
        params.put("petvariety", "101");
        params.put("petbirthday", "2020-01-01");
        new net.tsz.afinal.FinalHttp().post(com.talnolin.hardcore.URLS.PET_Add, params, new net.tsz.afinal.http.AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                answer[0] = s;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        String pet = com.alibaba.fastjson.JSON.parseObject(answer[0]).getJSONObject("data").getString("pet");
        return com.alibaba.fastjson.JSON.parseObject(pet, com.talnolin.vo.Pet.class);
    }

    /** Adds a pet for the token's user through the app's EasyAPI (URLS.PET_ADD); answers its pid. */
    public static String addPet(String token, String name) {
        Receiver receiver = new Receiver();
        com.talnolin.base.dao.wrapper.EasyAPI.getInstance().execute(com.talnolin.hardcore.URLS.PET_ADD, receiver,
                token, null, name, 0, 0, "101", "2020-01-01", 1, null, 0, 0, 0, null, "5", null, "301");
        waitFor(receiver.answered());
        assertEquals(0, receiver.event.getData().getCode());
        return ((com.talnolin.vo.apis.PetData) receiver.event.getData().getData()).getPet().getPid();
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

    /** Hands a finished activity's result to the activity that started it, as Android does. */
    public static void returnResult(Activity parent, Activity child) {
        org.junit.Assert.assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** True once a picture file is written to its end (a PNG's IEND chunk, a JPEG's EOI marker); a thread may have created it and still be writing. */
    public static boolean written(java.io.File file) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            int n = bytes.length;
            return n >= 12 && new String(bytes, n - 8, 4, "ISO-8859-1").equals("IEND")
                    || n >= 2 && (bytes[n - 2] & 0xFF) == 0xFF && (bytes[n - 1] & 0xFF) == 0xD9;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
