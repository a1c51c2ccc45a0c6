/*
 * Checks three ways the app logs out: the drawer row, the Profile row, and a rejected session
 * during Home's v2/me call. Each path ends with the app asking the JVM to exit. setUp therefore
 * installs a SecurityManager that records the status and throws instead of exiting, plus an RxJava
 * error handler that swallows that exception when it surfaces inside a callback. untilExit runs an
 * action until the exit is seen and requires status 0. assertLoggedOutAndRestarted then checks the
 * cleared login flag, the removed stored user and a SplashActivity restart on a cleared task, and
 * restore puts the previous manager and RxJava hooks back after each test.
 */
package com.pelridor.maharintl.settings;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;
import com.pelridor.maharintl.utils.AlarmHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import zlc.season.rxdownload3.RxDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out clears the session, alarms and downloads, and restarts the app at the splash. */
public class LogoutTest extends AppTestBase {
    /** Exit status the app asked for, or null; the guard turns the exit into an exception. */
    private static volatile Integer exitStatus;
    /**
     * The manager in force before setUp, put back by restore.
     */
    private SecurityManager previous;

    @Before
    public void setUp() throws Exception {
        grantStartPermissions();
        inEnglish();
        // The field is static, so it is reset here; otherwise it would carry the previous test's
        // status.
        exitStatus = null;
        // The guard's exception, thrown inside a network callback, has nowhere to go in RxJava.
        RxJavaPlugins.setErrorHandler(e -> {
            // RxJava hands undeliverable errors to this handler wrapped, so the guard's exception
            // shows up as the cause; any other error still fails the test.
            if (!(e.getCause() instanceof SecurityException)) {
                throw new AssertionError(e);
            }
        });
        previous = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so this manager changes nothing except
        // exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before throwing, so it can still be read when the
                // exception is lost inside a callback.
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void restore() {
        // The security manager is JVM-wide; without restoring it, exits in later tests would still
        // be turned into exceptions.
        System.setSecurityManager(previous);
        RxJavaPlugins.reset();
    }

    /** Runs until the app asks to exit (the guard's exception may surface here or in a callback). */
    private static void untilExit(Runnable action) {
        try {
            action.run();
            // If the exit happens in a later callback, the action returns normally and this wait
            // sees the recorded status.
            waitFor("exit", () -> exitStatus != null);
        } catch (SecurityException e) {
            // If the action itself reaches the exit, the exception lands here, with the status in
            // its message.
            assertEquals("exit 0", e.getMessage());
        }
        assertEquals(Integer.valueOf(0), exitStatus);
    }

    private static void assertLoggedOutAndRestarted() {
        assertFalse(new AppPreferences(app()).isLoggedIn());
        assertFalse(Hawk.contains("user"));
        // Skips started activities other than SplashActivity; the loop also stops at the end of
        // the queue or at an intent with no component, which the check below then examines as it
        // is.
        Intent restart = shadowOf(app()).getNextStartedActivity();
        while (restart != null && restart.getComponent() != null
                && !restart.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            restart = shadowOf(app()).getNextStartedActivity();
        }
        // FLAG_ACTIVITY_CLEAR_TASK shows that the restart replaces the existing task instead of
        // stacking on top of it.
        assertTrue(restart != null && (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Returns the last shown MaterialDialog, skipping other dialog types, or null if none was
     * shown.
     */
    private static MaterialDialog lastMaterialDialog() {
        MaterialDialog last = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            last = d instanceof MaterialDialog ? (MaterialDialog) d : last;
        }
        return last;
    }

    @Test
    public void drawerLogoutRemovesDownloadsAndAlarms() throws Exception {
        Logins.demo();
        Logins.signApp();
        // The record's save path is this folder; a file created inside it lets the test check that
        // the folder itself is deleted.
        File dir = new File(app().getFilesDir(), "documents/data/3");
        DownloadRecord record = new DownloadRecord(server.getBaseUrl() + "files/sample.mp4", "3", "Last Train Home",
                "", "2030-01-01");
        record.setSavePath(dir.getAbsolutePath());
        RxDownload.INSTANCE.create(record);
        assertTrue(new File(dir, "part.mp4").getParentFile().mkdirs() && new File(dir, "part.mp4").createNewFile());
        // An alarm for the record's expiry date is scheduled, so logout has exactly one alarm to
        // cancel.
        new AlarmHelper(app()).scheduleAlarm("2030-01-01", record, true);
        AlarmManager alarms = (AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // create works asynchronously; the wait makes sure the mission is stored before Home
        // starts.
        waitFor("download stored", () -> RxDownload.INSTANCE.getAllMission().blockingGet().size() == 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("v2/me stored", () -> "100001".equals(((ArrayList<UserInfo>) Hawk.get("user")).get(0).getUserCode()));
        View logoutRow = ProfileTest.drawerRow(home.findViewById(com.pelridor.maharintl.R.id.logout_footer_tv));
        logoutRow.performClick();
        // The confirmation dialog's positive button starts the logout that ends in the exit.
        untilExit(() -> lastMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick());
        assertLoggedOutAndRestarted();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // Removing the download can finish after the exit is observed, so the test waits for both
        // the empty mission list and the missing folder.
        waitFor("download removed", () -> RxDownload.INSTANCE.getAllMission().blockingGet().isEmpty() && !dir.exists());
    }

    @Test
    public void profileLogout() throws Exception {
        Logins.demo();
        Logins.signApp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("v2/me stored", () -> "100001".equals(((ArrayList<UserInfo>) Hawk.get("user")).get(0).getUserCode()));
        home.showProfile();
        idle();
        View profile = home.getSupportFragmentManager().findFragmentByTag("4").getView();
        // a download stored after Profile listed the downloads goes too
        RxDownload.INSTANCE.create(new DownloadRecord(server.getBaseUrl() + "files/sample.mp4", "3", "Last Train Home", "", "2030-01-01"));
        waitFor("download stored", () -> RxDownload.INSTANCE.getAllMission().blockingGet().size() == 1);
        click(profile, com.pelridor.maharintl.R.id.profile_logout_layout);
        assertEquals("Do you want to log out?", lastMaterialDialog().getContentView().getText().toString());
        untilExit(() -> lastMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick());
        assertLoggedOutAndRestarted();
        assertTrue(RxDownload.INSTANCE.getAllMission().blockingGet().isEmpty());
    }

    /** A v2/me error answer (the session is no longer valid) logs the user out. */
    @Test
    public void invalidSessionForcesLogout() throws Exception {
        ArrayList<UserInfo> users = new ArrayList<>();
        // The stored user carries a session token the server rejects, so Home's v2/me call gets an
        // error answer.
        users.add(new UserInfo("1", "Demo User", "", "expired-session", "", "", "", "", ""));
        Hawk.put("user", users);
        new AppPreferences(app()).setLoggedIn(true);
        Logins.signApp();
        // Building Home is enough: its v2/me request fails, and the app logs out and exits by
        // itself.
        untilExit(() -> Robolectric.buildActivity(HomeActivity.class).setup());
        assertLoggedOutAndRestarted();
    }
}
