package com.pelridor.maharintl.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the replacement API server on the port that R.string.base_url names, with a
 * fresh server state, an empty Hawk store and fresh file-provider roots for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        // Each test gets a new server. If another run on this machine holds the port, this waits
        // rather than failing at once.
        server = startOnBaseUrlPort();
        // The flag is static, so an earlier test that went offline would otherwise leave the next
        // test offline.
        ShadowReactiveNetwork.online = true;
        forgetFileProviderRoots();
    }

    /** The file provider caches its roots statically; an earlier test's storage folders must not leak in. */
    private static void forgetFileProviderRoots() {
        try {
            // This reads the support library's private static field by its name. If the field is
            // renamed, NoSuchFieldException surfaces as an AssertionError and every test fails.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the server on the base URL's port, waiting while another run on this machine holds it. */
    public static ApiServer startOnBaseUrlPort() throws IOException {
        // With a 100 ms sleep per failed bind and the rethrow after try 3000, a busy port is
        // waited on for about 300 s.
        for (int tries = 0; ; tries++) {
            try {
                // DEFAULT_PORT has to match the port in R.string.base_url, because the app and
                // Logins.call both reach the server through that URL.
                return ApiServer.start(ApiServer.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                if (tries > 3000) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    @After
    public void stopServer() {
        // Stopping the server frees the port for the next test's startOnBaseUrlPort.
        server.stop();
        // This clears the "user" list that Logins.demo stores, so each test starts logged out.
        Hawk.deleteAll();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time. The condition is checked after every looper run,
        // and the 20 ms sleep lets server answers arrive from other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop keeps going until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws AssertionError, so this line is only reached on timeout.
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper, running the tasks that come due. */
    public static void later(long ms) {
        // This moves the looper clock ahead by ms, so delayed posts due within that time run. For
        // example, later(500) runs a post delayed by 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view; idling lets ButterKnife's click debounce (a static flag) reopen for the next tap. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a view below root; ButterKnife takes one tap per main-looper turn, so the looper runs first. */
    public static void click(View root, int id) {
        // The looper runs before the tap, and click(View) runs it again after the tap.
        idle();
        click(root.findViewById(id));
    }

    /** The permissions that the splash asks for, granted as the user would. */
    public static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The app shows English (the language the tests' expected texts are in). */
    public static void inEnglish() {
        new AppPreferences(app()).setMmLanguage(false);
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Content of the latest shown MaterialDialog that is not a progress dialog. */
    public static String messageShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // This gives null when no dialog was shown, when the latest one is dismissed or is not a
        // MaterialDialog, or when it shows a progress bar.
        if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getProgressBar() == null) {
            return ((MaterialDialog) d).getContentView().getText().toString();
        }
        return null;
    }
}
