/*
 * Checks how the home screen reacts to the network: on mobile data with mobile downloads allowed
 * it resumes a pending download, offline it shows a banner that opens the downloads list, and it
 * leaves the pending download alone when mobile downloads are not allowed or on Wi-Fi. Before each
 * test one download with id "8" is stored and its file is watched for growth. Pausing and resuming
 * the home activity makes it look at the network again.
 */
package com.pelridor.maharintl.downloads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The connectivity watch of the home screen. */
public class ConnectivityWatchTest extends DownloadsTestBase {

    /**
     * The file the download with id "8" writes; its size shows whether the download resumed.
     */
    private final File pending = new File(app().getFilesDir(), "documents/data/8/sample.mp4");

    @Before
    public void setUp() throws Exception {
        inEnglish();
        grantStartPermissions();
        Logins.demo();
        Logins.signApp();
        // One download, id "8", due two days from today, stored before each test.
        stored("8", LocalDate.now().plusDays(2), null);
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Two seconds of the phone's time pass (a resumed download of the test file would be done). */
    private static void meanwhile() throws InterruptedException {
        // 20 steps of 100 ms move both the scheduler and real time on by 2 seconds; the sleep
        // gives work running outside the scheduler real time too.
        for (int i = 0; i < 20; i++) {
            later(100);
            Thread.sleep(100);
        }
    }

    @Test
    public void onMobileDataWithMobileDownloadsPendingDownloadsResumeAndOfflineBannerOpensDownloads() {
        new AppPreferences(app()).setWifiOnly(0);
        connectVia(ConnectivityManager.TYPE_MOBILE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // 1024 bytes is the whole test file.
        waitFor("pending download resumed", () -> pending.length() == 1024);
        View banner = home.findViewById(R.id.offline_view);
        assertEquals(View.GONE, banner.getVisibility());

        offline();
        // Pausing and resuming makes the home screen check the network again.
        controller.pause().resume();
        waitFor("offline banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.offline_view_eng),
                ((TextView) home.findViewById(R.id.offline_message_tv)).getText().toString());
        banner.performClick();
        later(100);
        // The banner tap shows DownloadListFragment under tag "2".
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof DownloadListFragment);
    }

    @Test
    public void pendingDownloadsWaitOnWifiOnlyOrOnWifi() throws Exception {
        connectVia(ConnectivityManager.TYPE_MOBILE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        meanwhile();
        // setWifiOnly(0) has not been called yet, so on mobile data nothing is written.
        assertFalse(pending.exists());
        // Mobile downloads allowed, but on Wi-Fi the watch leaves pending downloads alone.
        new AppPreferences(app()).setWifiOnly(0);
        connectVia(ConnectivityManager.TYPE_WIFI);
        controller.pause().resume();
        meanwhile();
        assertFalse(pending.exists());
    }
}
