/*
 * Checks that JSONDataParser.parseData turns the data member of a code/msg/data envelope into the
 * class it is given, keeps code and msg, and leaves data null when the key is absent, is null or
 * is an empty array. A body that is not an envelope at all makes it throw ParserException.
 */
package com.talnolin.base.parser;

import com.talnolin.base.dao.APIData;
import com.talnolin.vo.apis.UserData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JSONDataParserTest {

    @Test
    public void dataBecomesTheResultClassAndMissingDataStaysNull() throws Exception {
        JSONDataParser parser = new JSONDataParser();
        APIData data = parser.parseData(UserData.class,
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user\":{\"uid\":7,\"nickname\":\"小白\",\"token\":\"t7\"},\"pets\":[{\"pid\":3,\"petname\":\"旺财\"}]}}");
        assertEquals(0, data.getCode());
        UserData user = (UserData) data.getData();
        assertEquals(7, user.getUser().getUid());
        assertEquals("t7", user.getUser().getToken());
        assertEquals("旺财", user.getPets().get(0).getPetname());
        APIData missing = parser.parseData(UserData.class, "{\"code\":1,\"msg\":\"未登录\"}");
        assertEquals(1, missing.getCode());
        assertEquals("未登录", missing.getMsg());
        assertNull(missing.getData());
        // An explicit null and an empty array are both expected to give null rather than an empty
        // UserData, so screens can test data against null alone.
        assertNull(parser.parseData(UserData.class, "{\"code\":0,\"data\":null}").getData());
        assertNull(parser.parseData(UserData.class, "{\"code\":0,\"data\":[]}").getData());
    }

    @Test(expected = ParserException.class)
    public void aBodyThatIsNoEnvelopeIsAParserError() throws Exception {
        // An HTML error page, as a proxy might send, must fail as a ParserException and not as
        // some other exception.
        new JSONDataParser().parseData(UserData.class, "<html>502</html>");
    }
}
