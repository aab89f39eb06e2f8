/*
 * Drives the login, registration, password-retrieval and third-party-login screens under
 * Robolectric against the ApiServer that TestApp.server() returns, and checks toasts, the
 * activities each screen starts and the user records the server keeps. The start helper brings the
 * app up from IndexActivity and takes the LoginActivity it starts. The retrieve helper builds the
 * second retrieval screen directly, so a test can send any code with any mobile number. Each test
 * uses its own mobile number, so accounts made by one test don't meet another's. Server
 * collections are read only inside a synchronized block on the server.
 */
package com.talnolin.activities.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.TestApp;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.controllers.UserController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.talnolin.TestApp.des;
import static com.talnolin.TestApp.toast;
import static com.talnolin.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, registering, retrieving a password and third-party login, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The server is obtained before IndexActivity is set up, so the screens have something to talk
     * to. IndexActivity's setup is expected to start LoginActivity, and TestApp.next returns that
     * started screen.
     */
    private static LoginActivity start() {
        TestApp.server();
        Robolectric.buildActivity(IndexActivity.class).setup();
        return TestApp.next(LoginActivity.class);
    }

    /** The code the SMS stand-in sent, with its last digit changed. */
    private static String wrong(String code) {
        // Keeps the first five characters and adds one to the sixth digit, wrapping past 9:
        // "482917" gives "482918" and "482919" gives "482910". The code must have at least six
        // characters, the sixth being a digit.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /**
     * Step 2 gets the mobile and code as intent extras, as step 1 would hand them on, so the
     * server alone decides whether the pair is accepted. The same password goes in both fields, so
     * the form's own match check passes and the toast comes from the server's answer.
     */
    private static void retrieve(String mobile, String vcode, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordRetrieve2Activity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("vcode", vcode);
        PasswordRetrieve2Activity step2 = Robolectric.buildActivity(PasswordRetrieve2Activity.class, intent).setup().get();
        type(step2, R.id.new_password_edit, password);
        type(step2, R.id.confirm_password_edit, password);
        // Clearing toasts first makes the wait below end only on the toast this submission raises,
        // not on one left from an earlier call.
        ShadowToast.reset();
        TestApp.click(step2, R.id.finish_text);
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void emptyMobileOrPasswordShowsItsMessageWithoutAskingTheServer() {
        LoginActivity login = start();
        ApiServer server = TestApp.server();
        // While the test holds the server it can't answer, so the messages come from the app alone.
        synchronized (server) {
            type(login, R.id.mobile_num_edit, "");
            type(login, R.id.password_edit, "secret1");
            TestApp.click(login, R.id.login_btn);
            // Runs the work the click posted to the main looper, so the toast exists before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(string(R.string.empty_mobile), ShadowToast.getTextOfLatestToast());
            type(login, R.id.mobile_num_edit, "13700000001");
            type(login, R.id.password_edit, "");
            ((EditText) login.findViewById(R.id.password_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(string(R.string.empty_password), ShadowToast.getTextOfLatestToast());
        }
        // No activity was started, so neither submission got past the empty-field checks.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registerWithSmsCodeLeadsToPetFiling() {
        String mobile = "13700000002";
        LoginActivity login = start();
        TestApp.click(login, R.id.register_btn);
        RegistActivity regist = TestApp.next(RegistActivity.class);
        // The terms screen opens from the register screen; it is taken here and the test goes on
        // with regist.
        TestApp.click(regist, R.id.legacy);
        TestApp.next(LegacyActivity.class);

        TestApp.click(regist, R.id.sms_btn);
        // With no mobile number the check is local, so the toast is there at once without a wait.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.mobile_edit, mobile);
        TestApp.click(regist, R.id.sms_btn);
        // The code request goes to the server, so the test waits for its toast.
        TestApp.waitFor(toast("验证码已发送"));
        TestApp.click(regist, R.id.sms_btn);
        // A second tap right after a sent code is refused on the device with the five-minute
        // message.
        assertEquals("请5分钟后再点击", ShadowToast.getTextOfLatestToast());

        // The server remembers the code it generated for this mobile, and the test types it back.
        type(regist, R.id.identify_code_edit, TestApp.server().smsCode(mobile));
        type(regist, R.id.nickname_edit, "小七");
        type(regist, R.id.password_edit, "secret2");
        TestApp.click(regist, R.id.register_btn);
        PetFilingActivity filing = TestApp.next(PetFilingActivity.class);
        // Registration mode: "跳过" on the left of the head instead of the back arrow.
        assertEquals("跳过", ((TextView) ((ViewGroup) filing.findViewById(R.id.common_head)).getChildAt(0)).getText().toString());
        // The register screen finishes once the pet-filing screen opens.
        assertTrue(regist.isFinishing());
        synchronized (TestApp.server()) {
            JSONObject user = TestApp.server().userByMobile(mobile);
            assertEquals("小七", user.getString("nickname"));
            // The server keeps what the app sends: the DES text, never the password itself.
            assertEquals(des("secret2"), user.getString("password"));
            // The app's stored UID is the uid the server gave the new account, compared as text.
            assertEquals(user.getString("uid"), String.valueOf(Global.getUID()));
        }
        // Registration also leaves the app with a non-empty access token, so later calls can be
        // made as this user.
        assertFalse(Global.getAccessToken().isEmpty());
    }

    @Test
    public void retrievedPasswordReplacesTheOldOne() {
        String mobile = "13700000003";
        // The account exists before the app starts, so retrieval works on a known old password.
        TestApp.register(mobile, "old003");
        LoginActivity login = start();
        TestApp.click(login, R.id.password_retrieve_text);
        PasswordRetrieve1Activity step1 = TestApp.next(PasswordRetrieve1Activity.class);
        // The next-step text checks the mobile before anything else.
        TestApp.click(step1, R.id.skip_text);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The same message is expected again, so clearing it makes the next assert see only the
        // toast raised by the code button.
        ShadowToast.reset();
        TestApp.click(step1, R.id.sms_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.mobile_edit, mobile);
        TestApp.click(step1, R.id.sms_btn);
        TestApp.waitFor(toast("验证码已发送"));
        TestApp.click(step1, R.id.skip_text);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.vcode_edit, TestApp.server().smsCode(mobile));
        TestApp.click(step1, R.id.skip_text);

        PasswordRetrieve2Activity step2 = TestApp.next(PasswordRetrieve2Activity.class);
        type(step2, R.id.new_password_edit, "new003");
        // The two password fields differ here; the screen refuses with this toast and stays open.
        type(step2, R.id.confirm_password_edit, "new004");
        TestApp.click(step2, R.id.finish_text);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.confirm_password_edit, "new003");
        TestApp.click(step2, R.id.finish_text);
        TestApp.waitFor(toast("修改密码成功"));
        assertTrue(step2.isFinishing());
        synchronized (TestApp.server()) {
            assertEquals(des("new003"), TestApp.server().userByMobile(mobile).getString("password"));
        }
        // Finishing step 2 also finishes step 1, so back leads to the login screen.
        assertTrue(step1.isFinishing());

        // The login screen from start is still open; the old password is refused by the server and
        // the new one leads to IndexActivity.
        type(login, R.id.mobile_num_edit, mobile);
        type(login, R.id.password_edit, "old003");
        TestApp.click(login, R.id.login_btn);
        TestApp.waitFor(toast("密码错误"));
        type(login, R.id.password_edit, "new003");
        TestApp.click(login, R.id.login_btn);
        TestApp.next(IndexActivity.class);
    }

    @Test
    public void qqLoginRegistersOnceThenLogsIn() {
        // The QQ stand-in's openid comes from the device's ANDROID_ID: one of this test's own.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "f7qq13700000004");
        LoginActivity login = start();
        TestApp.click(login, R.id.wechar_btn);
        // The WeChat button answers at once with its own message; Sina and Douban go through a
        // failed login and end in the same error toast.
        assertEquals(string(R.string.login_weixin), ShadowToast.getTextOfLatestToast());
        TestApp.click(login, R.id.sina_btn);
        TestApp.waitFor(toast(string(R.string.third_loginerror)));
        // Both buttons give the same text, so clearing toasts makes the second wait need a toast
        // of its own.
        ShadowToast.reset();
        TestApp.click(login, R.id.douban_btn);
        TestApp.waitFor(toast(string(R.string.third_loginerror)));

        // The user count is taken before the QQ login, so the check below counts only accounts
        // this login makes.
        int users;
        synchronized (TestApp.server()) {
            users = TestApp.server().users.size();
        }
        // A first QQ login opens the register screen with logintype "QQ", then pet filing, and
        // adds exactly one account.
        TestApp.click(login, R.id.qq_btn);
        RegistActivity regist = TestApp.next(RegistActivity.class);
        assertEquals("QQ", regist.getIntent().getStringExtra("logintype"));
        TestApp.next(PetFilingActivity.class);
        synchronized (TestApp.server()) {
            assertEquals(users + 1, TestApp.server().users.size());
        }
        assertFalse(Global.getAccessToken().isEmpty());

        // A fresh login screen: the same QQ identity now goes straight to IndexActivity and the
        // user count stays the same.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.click(again, R.id.qq_btn);
        TestApp.next(IndexActivity.class);
        synchronized (TestApp.server()) {
            assertEquals(users + 1, TestApp.server().users.size());
        }
    }

    @Test
    public void turningTheLoginScreenWhileItLogsInClosesItsDialog() {
        TestApp.register("13700000020", "secret20");
        // The controller is kept so the screen can be recreated as on a rotation.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        type(screen.get(), R.id.mobile_num_edit, "13700000020");
        type(screen.get(), R.id.password_edit, "secret20");
        // Holding the server keeps the login request unanswered, so the progress dialog is still
        // showing when the screen is rebuilt.
        synchronized (TestApp.server()) {
            TestApp.click(screen.get(), R.id.login_btn);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Recreating the activity must dismiss the dialog the old instance showed.
            screen.recreate();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void registerFormErrorsShowTheirMessagesAndCreateNoAccount() {
        String mobile = "13700000010";
        // The server is set up before the screen, which is built directly, not reached through
        // login.
        TestApp.server();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.mobile_edit, mobile);
        TestApp.click(regist, R.id.sms_btn);
        TestApp.waitFor(toast("验证码已发送"));
        // A password but no code: the empty-code message comes before anything is sent.
        type(regist, R.id.password_edit, "secret10");
        TestApp.click(regist, R.id.register_btn);
        TestApp.waitFor(toast(string(R.string.empty_vcode)));

        // A code one digit off from the real one is refused by the server.
        type(regist, R.id.identify_code_edit, wrong(TestApp.server().smsCode(mobile)));
        TestApp.click(regist, R.id.register_btn);
        TestApp.waitFor(toast("验证码错误"));

        // A ten-digit number with the right code is refused with the incorrect-mobile message.
        type(regist, R.id.mobile_edit, "1370000001");
        type(regist, R.id.identify_code_edit, TestApp.server().smsCode(mobile));
        TestApp.click(regist, R.id.register_btn);
        TestApp.waitFor(toast(string(R.string.incorrect_mobile)));
        synchronized (TestApp.server()) {
            // None of the failed attempts made an account or opened another screen.
            assertNull(TestApp.server().userByMobile(mobile));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRetrievalCodeWorksOnceAndOnlyForItsMobile() {
        String mobile = "13700000011";
        String other = "13700000012";
        TestApp.register(mobile, "old011");
        TestApp.register(other, "old012");
        PasswordRetrieve1Activity step1 = Robolectric.buildActivity(PasswordRetrieve1Activity.class).setup().get();
        // A number with no account: the code request is refused with the not-registered toast.
        type(step1, R.id.mobile_edit, "13700000013");
        TestApp.click(step1, R.id.sms_btn);
        TestApp.waitFor(toast("该手机号尚未注册"));

        TestApp.Receiver receiver = new TestApp.Receiver();
        // The code is requested for the "update" purpose through the controller directly, skipping
        // the step-1 screen.
        UserController.getVCode(mobile, "update", receiver);
        TestApp.waitFor(receiver.answered());
        String code = TestApp.server().smsCode(mobile);
        // The code is tried first with another account's number, then twice with its own; only the
        // first use with its own number succeeds.
        retrieve(other, code, "new012");
        assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());
        retrieve(mobile, code, "new011");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        retrieve(mobile, code, "again011");
        assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());
        // Only the right account's password changed, and only to the first new value.
        synchronized (TestApp.server()) {
            assertEquals(des("new011"), TestApp.server().userByMobile(mobile).getString("password"));
            assertEquals(des("old012"), TestApp.server().userByMobile(other).getString("password"));
        }
    }
}
