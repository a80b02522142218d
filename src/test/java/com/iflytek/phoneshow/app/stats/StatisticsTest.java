/*
 * Checks statistics reporting against the stub log server, then checks the request piece by piece.
 * One test sends a record directly through LogUploader and another as an app event on the bus,
 * then polls the server for both. The other test builds a LogRequest and reads its URL and its
 * gzipped JSON payload. Records pile up on the server across tests, so each lookup scans only what
 * arrived after the test began.
 */
package com.iflytek.phoneshow.app.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.phoneloc.BusHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics records uploaded, signed and gzipped, to the log server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void recordsAndAppEventsReachTheLogServer() throws Exception {
        // Counting the server's records first lets find skip anything earlier tests left. For
        // example, from = 5 means only records from index 5 onward are searched.
        int from = StubServer.logRecords().size();
        // Constructor slots as the asserts read them: eventId 7, eventName upload_test,
        // eventParam1 p1, four unset values, then eventDetail.
        LogUploader.upload(new LogRecord("7", "upload_test", "p1", null, null, null, null, "detail"));
        // An app event posted on the bus becomes a record named after its action, with the extras
        // map serialised as JSON into eventDetail.
        BusHolder.getBus().post(new PhoneShowAPI.EventStatistics("event_test",
                Collections.<String, Object>singletonMap("extra_theme_uuid", "theme-01")));

        // Both records are awaited together, for up to ten seconds, since neither call is checked
        // for arriving at once.
        assertTrue(AppTestSupport.waitUntil(() -> find(from, "upload_test") != null
                && find(from, "event_test") != null, 10000));
        JSONObject record = find(from, "upload_test");
        assertEquals("7", record.getString("eventId"));
        assertEquals("p1", record.getString("eventParam1"));
        assertEquals("detail", record.getString("eventDetail"));
        assertEquals("80000", record.getString("sdkVersion"));
        // logTime must be a date and time to the second: digits grouped four-two-two with dashes,
        // a space, then two-two-two with colons.
        assertTrue(record.getString("logTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("theme-01", JSON.parseObject(find(from, "event_test").getString("eventDetail"))
                .getString("extra_theme_uuid"));
    }

    @Test
    public void requestSignedAndPayloadNamesTheNetwork() throws Exception {
        LogRequest request = new LogRequest();
        request.logs.add(new LogRecord("1", "net_test", null, null, null, null, null, null));
        // The URL carries cnid, a gzip flag matching the compressed body, and a ts of exactly 17
        // digits.
        Uri url = Uri.parse(request.buildUrl());
        assertEquals("logs.example", url.getHost());
        assertEquals("701", url.getQueryParameter("cnid"));
        assertEquals("1", url.getQueryParameter("gzip"));
        assertTrue(url.getQueryParameter("ts").matches("\\d{17}"));

        // Mobile data is active by default; then Wi-Fi; then no network at all.
        JSONObject cm = payload(request).getJSONObject("cm");
        assertEquals("3", cm.getString("net"));
        assertEquals("PhoneShow", cm.getString("appcode"));
        assertEquals("Android", cm.getString("osid"));
        // The same request is reused after switching the shadow's active network. This shows net
        // is read each time the payload is built, not fixed when the request is made.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2", payload(request).getJSONObject("cm").getString("net"));
        // With no active network, the net key is left out rather than set empty.
        network.setActiveNetworkInfo(null);
        assertFalse(payload(request).getJSONObject("cm").containsKey("net"));
        // log holds a JSON array as a string, so it is read as text and parsed a second time.
        List<JSONObject> logs = JSON.parseArray(payload(request).getString("log"), JSONObject.class);
        assertEquals("net_test", logs.get(0).getString("eventName"));
    }

    /**
     * Reverses buildCompressedPayload: it gunzips the bytes and parses the UTF-8 text as one JSON
     * object.
     */
    private static JSONObject payload(LogRequest request) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(request.buildCompressedPayload()))) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns the first record with that eventName at or after index from, or null, so waitUntil
     * keeps polling.
     */
    private static JSONObject find(int from, String eventName) {
        List<JSONObject> records = StubServer.logRecords();
        for (JSONObject record : records.subList(from, records.size())) {
            if (eventName.equals(record.getString("eventName"))) {
                return record;
            }
        }
        return null;
    }
}
