/*
 * Checks the phone-number location database from end to end. After PhoneShowAPI.initDefault, the
 * bundled archive is unpacked into TelNo.db, and lookups fill a TelNoItem's city and type.
 * CallShowService triggers an update check when a call goes idle on Wi-Fi. The check is also
 * driven directly through PhoneNumberLocManager.checkUpdateIfStale, whose listener fires at once
 * when the last check is under an hour old and after the request otherwise. Progress shows in two
 * PreferenceStore keys: the saved database version and the time of the last check.
 */
package com.iflytek.phoneshow.phoneloc;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.TelNoItem;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.telno.TelNoDatabase;
import com.iflytek.phoneshow.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The number location database, bundled, looked up, and updated from the server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLocationTest {

    /**
     * Preference keys the tests read and seed to watch the update state; they must match the keys
     * the location code writes.
     */
    private static final String VERSION = "tel_no_db_version";
    private static final String LAST_CHECK = "tel_no_db_check_update_last_time";

    private Application app;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStore.getInstance(app);
    }

    @Test
    public void bundledDbExtractedThenNewerOneSwappedInOnIdleOverWifi() throws Exception {
        PhoneShowAPI.initDefault(app);
        // Extraction runs in the background, so lookups wait until TelNo.db exists and the archive
        // is gone.
        waitForExtraction();
        assertLocation("1381234", "连云港", 1);
        // A prefix missing from the bundled database leaves the city null and the type 0.
        assertLocation("1380012", null, 0);
        // A quote in the number stays inside the SQL literal.
        assertLocation("1\" or \"1\"=\"1", null, 0);

        // On mobile data the service's first report, idle, checks nothing.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null Wi-Fi entry makes the device look off Wi-Fi, so the idle report right after the
        // service is created starts no check and the last-check time stays 0.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        ServiceController<CallShowService> service = Robolectric.buildService(CallShowService.class).create();
        try {
            AppTestSupport.idleFor(1000);
            assertEquals(0, prefs.getLong(LAST_CHECK));

            // On Wi-Fi a call that ends checks the server and swaps in version 2.
            network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800120000");
            // Ringing and then going idle ends a call; on Wi-Fi this runs the update check, which
            // counts as done once the saved version becomes 2.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(AppTestSupport.waitUntil(() -> prefs.getInt(VERSION, 0) == 2, 10000));
            assertLocation("1380012", "上海", 1);
            // The version 2 database answers for 1380012 but no longer knows 1381234, which shows
            // the file was replaced rather than merged.
            assertLocation("1381234", null, 0);
            assertTrue(prefs.getLong(LAST_CHECK) > 0);
        } finally {
            // Destroyed in finally so the service is torn down even when an assertion above fails.
            service.destroy();
        }
    }

    @Test
    public void updateCheckedAtMostHourlyAndOnlyForANewerVersion() throws Exception {
        waitForExtraction();
        PhoneNumberLocManager manager = PhoneNumberLocManager.getInstance(app);
        boolean[] done = new boolean[1];
        OnCompleteListener listener = () -> done[0] = true;

        // Checked within the hour: done at once, no request.
        prefs.putLong(LAST_CHECK, System.currentTimeMillis() - 3500000);
        manager.checkUpdateIfStale(listener);
        assertTrue(done[0]);

        // Server down: done, nothing saved.
        long stale = System.currentTimeMillis() - 3700000;
        prefs.putLong(LAST_CHECK, stale);
        StubServer.stop();
        try {
            done[0] = false;
            manager.checkUpdateIfStale(listener);
            // The listener has not run yet, which shows the stale check completes asynchronously.
            assertFalse(done[0]);
            assertTrue(AppTestSupport.waitUntil(() -> done[0], 10000));
        } finally {
            // Restarted in finally so later tests still have a server to reach.
            StubServer.start();
        }
        assertEquals(stale, prefs.getLong(LAST_CHECK));
        assertEquals(0, prefs.getInt(VERSION, 0));

        // The saved version is not older than the server's: the bundled database stays.
        prefs.putInt(VERSION, 2);
        done[0] = false;
        manager.checkUpdateIfStale(listener);
        assertTrue(AppTestSupport.waitUntil(() -> done[0], 10000));
        assertTrue(prefs.getLong(LAST_CHECK) > stale);
        assertEquals(2, prefs.getInt(VERSION, 0));
        assertLocation("1381234", "连云港", 1);
    }

    /**
     * Waits up to 10000 ms for TelNo.db to exist and telno.7z to be gone, which the tests take to
     * mean extraction has finished.
     */
    private static void waitForExtraction() throws Exception {
        assertTrue(AppTestSupport.waitUntil(() -> new File(StoragePaths.getDataDir(), "TelNo.db").exists()
                && !new File(StoragePaths.getDataDir(), "telno.7z").exists(), 10000));
    }

    /**
     * Looks a number up through TelNoDatabase and checks the city and type it fills in; the prefix
     * can be any string, including one with quotes.
     */
    private void assertLocation(String prefix, String city, int type) {
        TelNoItem item = new TelNoItem();
        item.setTelNo(prefix);
        TelNoDatabase.getInstance(app).fillTelInfo(item);
        assertEquals(city, item.getTelCity());
        assertEquals(type, item.getTelType());
    }
}
