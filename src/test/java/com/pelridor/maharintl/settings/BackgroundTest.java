/*
 * Drives HomeActivity and the two FCM services under Robolectric against the test server, and
 * checks each background job by what it leaves behind: dialogs, started intents, posted
 * notifications, stored preferences and what the server recorded. Every test starts from the same
 * @Before state, a demo login, a signed app and English text. Most tests reach Home through
 * startHome, which returns only once the v2/me answer has rewritten the stored user. Network
 * answers and notifications arrive asynchronously, so the tests wait on waitFor conditions rather
 * than reading results at once.
 */
package com.pelridor.maharintl.settings;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.facebook.testing.FacebookStandIn;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.fcm.FirebaseInstaneService;
import com.pelridor.maharintl.features.fcm.FirebaseMessageService;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.model.CheckAppVersionModel;
import com.pelridor.maharintl.features.version_update.VersionUpdateDialogFragment;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check, push and device token, connection logging: jobs that Home and the system start by themselves. */
public class BackgroundTest extends AppTestBase {

    /**
     * Runs before every test: the permissions and the demo login must exist before Home is built,
     * since startHome expects Home to reach v2/me as that user.
     */
    @Before
    public void logIn() throws Exception {
        grantStartPermissions();
        Logins.demo();
        Logins.signApp();
        inEnglish();
    }

    /**
     * Builds Home through its full lifecycle, then blocks until the first entry of the stored
     * "user" list carries user code 100001, which shows that v2/me answered and Home stored the
     * result. The cast assumes Hawk holds an ArrayList<UserInfo> under "user".
     */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("v2/me stored", () -> "100001".equals(((ArrayList<UserInfo>) Hawk.get("user")).get(0).getUserCode()));
        return home;
    }

    /** An older installed version gets the update dialog; its download fetches the package and opens the installer. */
    @Test
    public void olderVersionDownloadsUpdateAndOffersInstaller() {
        // Setting an older versionName on the installed package makes the version check see an
        // outdated install; it must be done before Home starts, because the check runs when Home
        // launches.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        HomeActivity home = startHome();
        waitFor("update dialog", () -> home.getSupportFragmentManager().findFragmentByTag("version_update") != null);
        VersionUpdateDialogFragment dialog =
                (VersionUpdateDialogFragment) home.getSupportFragmentManager().findFragmentByTag("version_update");
        // The regular update dialog stays cancelable, unlike the forced one in the next test.
        assertTrue(dialog.isCancelable());
        assertEquals(app().getString(R.string.new_version_release_en),
                ((TextView) dialog.getView().findViewById(R.id.title_update_tv)).getText().toString());
        click(dialog.getView(), R.id.download_btn);
        // The download runs asynchronously, so the test waits for the view intent; peek leaves it
        // queued, so getNextStartedActivity below can still take and inspect it.
        waitFor("installer", () -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package must have been written to Download/Mahar.apk with exactly 22
        // bytes, the size the test server serves.
        assertEquals(22, new File(Environment.getExternalStorageDirectory(), "Download/Mahar.apk").length());
    }

    /** A forced update dialog: not cancelable, no close; refusing storage leads to the app settings. */
    @Test
    public void forcedUpdateAndRefusedStorage() {
        HomeActivity home = startHome();
        // The version answer is parsed from JSON with Gson, with force_download "yes" and a
        // download URL on the test server, and is handed to a dialog shown by hand.
        CheckAppVersionModel force = new com.google.gson.Gson().fromJson("{\"message\":\"A new version is available.\","
                + "\"force_download\":\"yes\",\"download_url\":\"" + server.getBaseUrl() + "files/update.apk\"}",
                CheckAppVersionModel.class);
        VersionUpdateDialogFragment dialog = new VersionUpdateDialogFragment();
        dialog.setVersionInfo(force);
        dialog.show(home.getSupportFragmentManager(), "version_update");
        // idle lets the show transaction commit, so the dialog has a view to inspect.
        idle();
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.close_iv).getVisibility());
        assertEquals(app().getString(R.string.force_download_en),
                ((TextView) dialog.getView().findViewById(R.id.title_update_tv)).getText().toString());

        // Storage is denied before the tap, so the download button's permission request goes
        // through the "RxPermissions" fragment instead of downloading.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialog.getView(), R.id.download_btn);
        // The system answers the permission request: refused.
        home.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal shows a MaterialDialog whose positive button opens the app's details page in
        // system settings.
        idle();
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.permission_always_denied), refused.getContentView().getText().toString());
        refused.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }

    /**
     * Waits until the notification with this id has been posted, then returns it; the tests expect
     * 234 for a push with an image and 235 for the others.
     */
    private static Notification awaitNotification(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification " + id, () -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    /** Pushes as FCM delivers them show notifications opening the movie or Home (which logs the open). */
    @Test
    public void pushNotificationsOpenMovieOrHome() {
        // The push arrives as intent extras, in the form the messaging service reads them; the
        // image URL points at the test server, so the notification gets a big picture.
        Intent movie = new Intent().putExtra("from", "fcm").putExtra("google.message_id", "m1")
                .putExtra("title", "Now showing").putExtra("content_id", "3")
                .putExtra("image", server.getBaseUrl() + "files/poster3.png");
        // startCommand hands the intent to the service the way the system delivers it.
        Robolectric.buildService(FirebaseMessageService.class, movie).create().startCommand(0, 1);
        Notification withPicture = awaitNotification(234);
        assertEquals("Now showing", withPicture.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(withPicture.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("10001", withPicture.getChannelId());
        // The contentIntent is a PendingIntent, and its saved intent shows what a tap opens:
        // MovieDetails with id "3", copied from content_id.
        Intent opens = shadowOf(withPicture.contentIntent).getSavedIntent();
        assertEquals(MovieDetails.class.getName(), opens.getComponent().getClassName());
        assertEquals("3", opens.getStringExtra("id"));

        // Without content_id or image, the notification is posted under 235 and opens Home
        // instead.
        Intent plain = new Intent().putExtra("from", "fcm").putExtra("google.message_id", "m2").putExtra("title", "Hello");
        Robolectric.buildService(FirebaseMessageService.class, plain).create().startCommand(0, 2);
        Intent home = shadowOf(awaitNotification(235).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Logged events are cleared first, so the check below sees only events from opening Home
        // with the notification's intent.
        FacebookStandIn.reset();
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertTrue(FacebookStandIn.getLoggedEvents().contains("Notification Click"));
    }

    /** A push with only a notification part shows it, in a channel that exists. */
    @Test
    public void notificationOnlyPushShowsInItsChannel() {
        // Only gcm.notification.body is set, so the push has a notification part and no data
        // fields.
        Intent push = new Intent().putExtra("from", "fcm").putExtra("google.message_id", "m3")
                .putExtra("gcm.notification.body", "New titles this week");
        Robolectric.buildService(FirebaseMessageService.class, push).create().startCommand(0, 1);
        Notification shown = awaitNotification(235);
        assertEquals("New titles this week", shown.extras.getString(Notification.EXTRA_TEXT));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // On API levels with channels, a notification posted to a channel that was never created
        // is not shown, so the channel must be registered with the manager.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
    }

    /** The instance-ID service stores the FCM token; Home registers that token through v2/tokens. */
    @Test
    public void deviceTokenStoredAndRegistered() {
        // Starting the instance-ID service is enough for it to store a token in AppPreferences;
        // the wait ends once that token is non-empty.
        Robolectric.buildService(FirebaseInstaneService.class).create().startCommand(0, 1);
        AppPreferences prefs = new AppPreferences(app());
        waitFor("token stored", () -> !prefs.getDeviceToken().isEmpty());
        startHome();
        // The Hawk key "ds" appears once Home's registration call has finished; the server then
        // maps the stored token to user id "1".
        waitFor("token registered", () -> Hawk.contains("ds"));
        assertEquals("1", server.deviceTokenUser(prefs.getDeviceToken()));
    }

    /** Home logs its connection type through v2/logs, "cellular" then "wifi"; the key hash is logged. */
    @Test
    public void connectionTypeLogged() {
        // The log is cleared so that the KeyHash check sees only entries from this test's Home
        // launches.
        ShadowLog.clear();
        // The first Home is finished, so the second start is a new activity that logs again; its
        // first logged value shows that the default network here is cellular.
        startHome().finish();
        waitFor("first log", () -> server.loggedConnections().size() == 1);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before the second start, the active network is switched to a connected Wi-Fi network,
        // which changes what Home reports.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        startHome();
        waitFor("second log", () -> server.loggedConnections().size() == 2);
        assertEquals(java.util.Arrays.asList("cellular", "wifi"), server.loggedConnections());
        boolean hashLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Using |= keeps the flag set once any entry tagged "KeyHash:" has been seen.
            hashLogged |= "KeyHash:".equals(item.tag);
        }
        assertTrue(hashLogged);
    }
}
