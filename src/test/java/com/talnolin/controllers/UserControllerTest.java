/*
 * Sends real login requests through UserController to the test server and checks the envelope
 * delivered to the receiver. Each test registers its own mobile number first, so the tests do not
 * rely on one another's accounts or on their order.
 */
package com.talnolin.controllers;

import com.talnolin.TestApp;
import com.talnolin.base.dao.APIData;
import com.talnolin.vo.apis.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login request as the login screen sends it: UserController, EasyAPI, UserFieldProcessor, DaoAPI. */
@RunWith(RobolectricTestRunner.class)
public class UserControllerTest {

    /**
     * Blocks until the receiver has been answered, so the envelope is read only after the callback
     * ran; a login that never answers fails in TestApp.waitFor instead of giving a null event
     * here.
     */
    private APIData login(String mobile, String password) {
        TestApp.Receiver receiver = new TestApp.Receiver();
        UserController.login(mobile, password, receiver);
        TestApp.waitFor(receiver.answered());
        return receiver.event.getData();
    }

    @Test
    public void registeredUserLogsInWithToken() {
        TestApp.register("13800000001", "pass001");
        APIData data = login("13800000001", "pass001");
        assertEquals(0, data.getCode());
        UserData user = (UserData) data.getData();
        assertEquals("13800000001", user.getUser().getMobile());
        assertFalse(user.getUser().getToken().isEmpty());
        // The uid must be the one the server stored for this mobile number, not just any nonzero
        // value.
        assertEquals(TestApp.server().userByMobile("13800000001").getIntValue("uid"), user.getUser().getUid());
    }

    @Test
    public void wrongPasswordAndUnknownMobileAreRefused() {
        TestApp.register("13800000002", "pass002");
        APIData wrong = login("13800000002", "other");
        // A wrong password is code 2 with no data, while an unknown number below is code -1, so
        // callers can tell the two refusals apart.
        assertEquals(2, wrong.getCode());
        assertEquals("密码错误", wrong.getMsg());
        assertNull(wrong.getData());
        APIData unknown = login("13899999999", "pass002");
        assertEquals(-1, unknown.getCode());
        assertTrue(unknown.getMsg().contains("尚未注册"));
    }
}
