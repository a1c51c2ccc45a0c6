/*
 * Checks My Downloads in HomeActivity against the test server. Titles marked paid are fetched,
 * downloaded and removed from the server's download list. Stored records with past expiries are
 * offered for renting again and deleted together. The Wi-Fi-only preference blocks starting on
 * mobile data. Deleting removes the file, mission, expiry entry and reminder. Answers that arrive
 * after the screen is destroyed must not surface as presenter errors. setUp runs in a fixed order
 * (English, permissions, Wi-Fi, demo login, then Logins.signApp), so every test starts signed in
 * on Wi-Fi. stored() records stand in for earlier downloads.
 */
package com.pelridor.maharintl.downloads;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.service.AlarmService;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.utils.AlarmHelper;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Downloads: purchased titles synced from the server, expired rentals, the Wi-Fi rule and deleting. */
public class MyDownloadsTest extends DownloadsTestBase {

    /**
     * The demo user signed in by setUp; its id marks paid titles and its token authorises the
     * direct calls in get.
     */
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        inEnglish();
        grantStartPermissions();
        connectVia(ConnectivityManager.TYPE_WIFI);
        user = Logins.demo();
        Logins.signApp();
    }

    /**
     * Reads a server path with a fresh OkHttp client and the same Authorization and session-token
     * headers, so the test can see server state that the app changed. The response is closed by
     * try-with-resources, and an IOException is rethrown as an AssertionError so the test fails.
     */
    private String get(String path) {
        Request request = new Request.Builder().url(server.getBaseUrl() + path).header("Authorization", "Basic test")
                .header("X-MAHAR-SESSION-TOKEN", user.getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void purchasedTitlesAreSyncedFromTheServerDownloadedAndListed() throws Exception {
        // Two paid titles give the user's server download list two entries for the app to sync.
        server.markPaid(user.getId(), "1");
        server.markPaid(user.getId(), "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((View) home.findViewById(R.id.donwload_footer_tv).getParent()).performClick();
        // idle lets the fragment transaction run, so the fragment tagged 2 exists before it is
        // checked.
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof DownloadListFragment);

        // The first dialog offers to download the purchased titles and the second reports the
        // downloads; both are confirmed in turn.
        dialogSaying(app().getString(R.string.purchased_movie_download_message_en))
                .getActionButton(DialogAction.POSITIVE).performClick();
        dialogSaying(app().getString(R.string.downloading_eng)).getActionButton(DialogAction.POSITIVE).performClick();
        later(500);

        File first = new File(app().getFilesDir(), "documents/data/1/the-long-road.mp4");
        File second = new File(app().getFilesDir(), "documents/data/3/last-train-home.mp4");
        // Both files must reach 1024 bytes, and the server list must then read [], which shows the
        // app cleared each synced entry.
        waitFor("both files", () -> first.length() == 1024 && second.length() == 1024);
        waitFor("server list emptied", () -> "[]".equals(get("v2/download_list/" + user.getId())));
        // rows waits out the spinner and lays the list out at 1080x1920, so both rows exist as
        // child views.
        RecyclerView list = rows(home);
        assertEquals(2, list.getAdapter().getItemCount());
        String expiry = LocalDate.now().plusDays(7).toString();
        // each row is named by its title's own file
        assertEquals(Arrays.asList("last-train-home.mp4", "the-long-road.mp4"),
                Arrays.asList(text(list, 0, R.id.name), text(list, 1, R.id.name)));
        // Both rows offer Watch and show the seven-day expiry, with two spaces after the colon.
        for (int row = 0; row < 2; row++) {
            assertEquals("Watch", text(list, row, R.id.action));
            assertEquals("Expiry :  " + expiry, text(list, row, R.id.expire));
        }
    }

    /**
     * Lists the download ids in the Hawk expiry list in stored order; each SelectableItem's title
     * holds the id.
     */
    private static List<String> savedExpiryIds() {
        List<String> ids = new ArrayList<>();
        for (SelectableItem item : Hawk.<List<SelectableItem>>get("asdf1234")) {
            ids.add(item.getTitle());
        }
        return ids;
    }

    @Test
    public void expiredRowsOfferRentAgainAndAreDeletedTogether() throws Exception {
        // Expiries of today, yesterday and three days ago: 6 and 7 are past, while 5 expires today
        // and still shows Watch in the last row.
        stored("5", LocalDate.now(), new byte[1024]);
        stored("6", LocalDate.now().minusDays(1), new byte[1024]);
        stored("7", LocalDate.now().minusDays(3), new byte[1024]);
        HomeActivity home = openFromNotification();
        RecyclerView list = rows(home);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is title 7, the oldest, as shown by the Rent again click below opening details for
        // id 7.
        assertEquals("Rent again", text(list, 0, R.id.action));
        assertEquals("expired movie", text(list, 0, R.id.expire));
        assertEquals("Watch", text(list, 2, R.id.action));

        // Rent again: the expired copy goes and the title's page opens.
        list.getChildAt(0).findViewById(R.id.action).performClick();
        dialogSaying(app().getString(R.string.rent_again_message_en)).getActionButton(DialogAction.POSITIVE).performClick();
        // Renting again starts MovieDetails for id 7, while its file is removed asynchronously,
        // hence the wait.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra("id"));
        waitFor("7 deleted", () -> !new File(app().getFilesDir(), "documents/data/7/sample.mp4").exists());

        // The toolbar's delete removes every expired download and keeps the others.
        shadowOf(home).clickMenuItem(R.id.delete_menu);
        // After the toolbar delete is confirmed only title 5 remains: one row, one mission and one
        // Hawk entry.
        dialogSaying(app().getString(R.string.delete_expire_movie_eng)).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("6 deleted", () -> !new File(app().getFilesDir(), "documents/data/6/sample.mp4").exists());
        list = rows(home);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Watch", text(list, 0, R.id.action));
        assertEquals(1, RxDownload.INSTANCE.getAllMission().blockingGet().size());
        assertEquals(Arrays.asList("5"), savedExpiryIds());
    }

    @Test
    public void wifiRuleGuardsStartingAndDeletingLeavesNoTrace() throws Exception {
        // Title 5 has its file and a reminder scheduled through AlarmHelper. Title 8 has no file,
        // so it is the Resume row at position 0, and 5 sits at row 1.
        DownloadRecord kept = stored("5", LocalDate.now().plusDays(2), new byte[1024]);
        new AlarmHelper(app()).scheduleAlarm(kept.getDate(), kept, true);
        stored("8", LocalDate.now().plusDays(2), null);
        // Mobile data is set before the screen opens, so the first tap meets the Wi-Fi-only
        // default.
        connectVia(ConnectivityManager.TYPE_MOBILE);
        HomeActivity home = openFromNotification();
        RecyclerView list = rows(home);
        assertEquals("Resume", text(list, 0, R.id.action));

        // Wi-Fi only (the default): on mobile data the download does not start.
        list.getChildAt(0).findViewById(R.id.action).performClick();
        // Dismissing the network error leaves the row at Resume, so nothing started.
        dialogSaying(app().getString(R.string.network_setting_error_msg_eng)).dismiss();
        assertEquals("Resume", text(list, 0, R.id.action));
        // Wi-Fi only switched off in the profile (as ProfileFragment stores it): it starts on mobile data.
        new AppPreferences(app()).setWifiOnly(0);
        list.getChildAt(0).findViewById(R.id.action).performClick();
        File file = new File(app().getFilesDir(), "documents/data/8/sample.mp4");
        // Once the preference is off, the file for 8 appears and its row turns to Watch.
        waitFor("download", file::exists);
        waitFor("watch button", () -> "Watch".equals(text(list, 0, R.id.action)));

        // Delete one: its file, mission, expiry entry and reminder go.
        list.getChildAt(1).findViewById(R.id.delete_video).performClick();
        // Row 1 is title 5. The alarm check looks for a broadcast PendingIntent to AlarmService
        // with request code 5; FLAG_NO_CREATE makes getBroadcast return null when none matches.
        dialogSaying(app().getString(R.string.delete_wraning)).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("5 deleted", () -> !new File(app().getFilesDir(), "documents/data/5/sample.mp4").exists());
        assertEquals(Arrays.asList("8"), savedExpiryIds());
        assertNull(PendingIntent.getBroadcast(app(), 5, new Intent(app(), AlarmService.class), PendingIntent.FLAG_NO_CREATE));
        List<Mission> missions = RxDownload.INSTANCE.getAllMission().blockingGet();
        assertEquals(1, missions.size());
        assertEquals("8", ((DownloadRecord) missions.get(0)).getId());

        // Deleting the last row shows empty_result with the empty-download message.
        list.getChildAt(0).findViewById(R.id.delete_video).performClick();
        dialogSaying(app().getString(R.string.delete_wraning)).getActionButton(DialogAction.POSITIVE).performClick();
        TextView empty = home.findViewById(R.id.empty_result);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app().getString(R.string.empty_download_eng), empty.getText().toString());
    }

    /** My Downloads left before the purchased list (or an error) arrives: the late answer is dropped, not a crash. */
    @Test
    public void answersArrivingAfterLeavingAreDropped() {
        // Errors routed to RxJavaPlugins are kept as stack traces. The test fails only if one of
        // them mentions DownloadListPresenter, and other errors are ignored.
        List<String> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(e -> crashes.add(Log.getStackTraceString(e)));
        try {
            leaveBeforeTheAnswer(); // nothing bought: an empty list
            // A stored user with id 999 but the demo token requests a list that is not its own,
            // which gives the error path.
            Hawk.put("user", new ArrayList<>(Arrays.asList(new UserInfo("999", "", "", user.getToken(), "", "", "", "", ""))));
            leaveBeforeTheAnswer(); // another user's list: an error
        } finally {
            // Restored in finally, so the handlers do not leak into later tests even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
        for (String crash : crashes) {
            assertFalse(crash, crash.contains("DownloadListPresenter"));
        }
    }

    private static void leaveBeforeTheAnswer() {
        TestScheduler io = new TestScheduler(); // requests wait until the screen is gone
        // Every Schedulers.io() job now goes to this scheduler, which runs nothing until
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app(), HomeActivity.class).putExtra("has_d", "has_download")).setup();
        // The presenter is read by reflection before teardown, because the fragment is gone
        // afterwards.
        Object presenter = ReflectionHelpers.getField(home.get().getSupportFragmentManager().findFragmentByTag("2"), "presenter");
        home.pause().stop().destroy();
        // Each poll releases the queued work, and the loop ends once the presenter's disposable
        // reports that it is disposed.
        waitFor("answer", () -> {
            io.triggerActions();
            return ReflectionHelpers.<Disposable>getField(presenter, "disposable").isDisposed();
        });
    }
}
