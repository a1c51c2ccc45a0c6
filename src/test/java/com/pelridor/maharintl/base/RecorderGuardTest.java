/*
 * Checks that a screen built on BaseActivity reacts to a launcher app with the package name used
 * here. A copy flagged as a system app is ignored. A user-installed copy brings up a Warning
 * dialog whose OK button exits with status 0 and finishes the screen. exits() installs a
 * SecurityManager so the exit becomes an exception the test can catch.
 */
package com.pelridor.maharintl.base;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.login.LoginActivity;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity warns about a listed screen recorder among the launcher apps and closes the app. */
public class RecorderGuardTest extends AppTestBase {

    private static final String RECORDER = "com.example.screenrecorder";

    /** Turns System.exit into an exception for the duration of one call. */
    @SuppressWarnings("removal")
    private static boolean exits(Runnable r) {
        // The previous manager is kept and put back in finally, so later tests run with whatever
        // was installed before.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps ordinary work, such as the click handler,
            // running; only exit is refused.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
            return false;
        } catch (SecurityException e) {
            // Only an exit with status 0 counts; an exit with any other status returns false, as
            // does a click that never exits.
            return e.getMessage().equals("exit 0");
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void listedRecorderShowsWarningWhoseOkClosesAppButSystemAppsAreIgnored() {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName recorder = new ComponentName(RECORDER, RECORDER + ".Main");
        // Registering an activity with a MAIN/LAUNCHER filter makes the package appear among the
        // launcher apps.
        pm.addActivityIfNotPresent(recorder);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(recorder, launcher);

        // shipped with the system: not a user-installed recorder
        pm.getInternalMutablePackageInfo(RECORDER).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the flag makes the same package count as user-installed, so a freshly built
        // screen must now show the warning.
        pm.getInternalMutablePackageInfo(RECORDER).applicationInfo.flags &= ~ApplicationInfo.FLAG_SYSTEM;
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MaterialDialog && d.isShowing());
        MaterialDialog warning = (MaterialDialog) d;
        assertEquals("Warning", warning.getTitleView().getText().toString());
        assertEquals(screen.getString(R.string.recorder_mm), warning.getContentView().getText().toString());
        // The click runs inside exits(), so the exit raises an exception instead of ending the JVM
        // that runs the tests.
        if (!exits(() -> warning.getActionButton(DialogAction.POSITIVE).performClick())) {
            fail("OK did not close the app");
        }
        assertTrue(screen.isFinishing());
    }
}
