/*
 * Exercises the request and response protocol against StubServer. An ApiParams built from a
 * service key is turned into name/value pairs and checked for service, version, a six-digit salt
 * and a data field that hides the plain paging names; it is then sent through RequestSender and
 * read back in a Recorder callback. The second test feeds raw response strings and a failure
 * straight into the callback's response handler to cover plain bodies, text that is not JSON,
 * errors and a closed caller. AppTestSupport.setUp runs before each test.
 */
package com.iflytek.phoneshow.net;

import android.app.Activity;

import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.api2.ApiUrls;
import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.domain.TelNoVersionInfo;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The API protocol every server call rests on: ApiParams signs and encrypts, ResponseHandler decrypts. */
@RunWith(RobolectricTestRunner.class)
public class ApiProtocolTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void signedEncryptedRequestReadBackByServer() throws Exception {
        ApiParams params = new ApiParams(ApiUrls.getCallShowListKey());
        params.putStringList("tags", Collections.singletonList("热门"));
        params.putInt("page", 2);
        params.putInt("limit", 21);
        // Collected into a map so each field can be checked by name; if a name appeared twice,
        // only its last value would be kept.
        Map<String, String> pairs = map(params.toPairs());
        assertEquals("base.call_show_list", pairs.get("service"));
        assertEquals("1.0", pairs.get("version"));
        // The salt must be exactly six digits, so a shorter or non-numeric salt fails this match.
        assertTrue(pairs.get("salt").matches("\\d{6}"));
        // The paging fields are put into the params, yet the data field must not carry their names
        // in plain text.
        assertFalse(pairs.get("data").contains("page"));

        // The server checks the token, decrypts the paging fields and encrypts its answer.
        Recorder page = send(params);
        assertEquals(200, page.result.status);
        List<ThemeDetailInfo> themes = page.result.getListBody(ThemeDetailInfo.class);
        // With page 2 and limit 21, the reply holds two themes, and the first is theme-22.
        assertEquals(2, themes.size());
        assertEquals("theme-22", themes.get(0).uuid);

        // A request carrying only the service key also completes, and its body reads as
        // TelNoVersionInfo with version 2.
        Recorder version = send(new ApiParams(ApiUrls.getTelNoVersionKey()));
        assertEquals(2, version.result.getBody(TelNoVersionInfo.class).version);
    }

    @Test
    public void responseHandlerPassesPlainBodiesAndReportsFailures() throws Exception {
        Recorder plain = new Recorder();
        // A 404 status with an empty list body still reaches onSuccess: the result keeps the
        // status, counts as no data and leaves the body text as it came.
        plain.responseHandler.a(new com.b.a.e.h<String>("{\"status\":404,\"body\":\"[]\",\"message\":\"m\"}"));
        assertEquals(404, plain.result.status);
        assertTrue(plain.result.isNotData());
        assertEquals("[]", plain.result.body);

        Recorder garbage = new Recorder();
        // Text that is not JSON still gives onSuccess a non-null result rather than calling
        // onError, but that result is not a success.
        garbage.responseHandler.a(new com.b.a.e.h<String>("<html>"));
        assertNotNull(garbage.result);
        assertFalse(garbage.result.isSuccess());

        Recorder failed = new Recorder();
        failed.context = PhoneShowAPI.getContext();
        // A failure calls onError, and the callback's context is cleared afterwards, as the null
        // check below shows.
        failed.responseHandler.a(new com.b.a.d.c("HTTP 500", null), "");
        assertTrue(failed.error);
        assertNull(failed.context);

        // The asking page has closed: no callback.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is finished before any delivery, so neither the success nor the failure
        // below may reach the Recorder.
        page.finish();
        Recorder closed = new Recorder();
        closed.context = page;
        closed.responseHandler.a(new com.b.a.e.h<String>("{\"status\":200}"));
        // The first delivery cleared the context, so it is set again before the failure case.
        closed.context = page;
        closed.responseHandler.a(new com.b.a.d.c("HTTP 500", null), "");
        assertNull(closed.result);
        assertFalse(closed.error);
        assertNull(closed.context);
    }

    /**
     * Sends through RequestSender and polls for up to 10000 ms until the callback has a result or
     * an error; a timeout fails the first assertion and any error fails the second.
     */
    private static Recorder send(ApiParams params) throws Exception {
        Recorder callback = new Recorder();
        RequestSender.send(PhoneShowAPI.getContext(), params, callback);
        assertTrue(AppTestSupport.waitUntil(() -> callback.result != null || callback.error, 10000));
        assertFalse(callback.error);
        return callback;
    }

    private static Map<String, String> map(List<NameValuePair> pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (NameValuePair pair : pairs) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    /**
     * Keeps whatever the callback received so the tests can poll for it and assert on it.
     */
    static final class Recorder extends ApiCallback {
        BaseResultJson result;
        boolean error;

        @Override
        public void onSuccess(BaseResultJson result) {
            this.result = result;
        }

        @Override
        public void onError() {
            error = true;
        }
    }
}
