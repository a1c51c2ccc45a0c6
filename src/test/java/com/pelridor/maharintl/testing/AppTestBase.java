package com.pelridor.maharintl.testing;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the replacement API server on the port that R.string.base_url names, with a
 * fresh server state and an empty Hawk store for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = startOnBaseUrlPort();
        ShadowReactiveNetwork.online = true;
    }

    /** Starts the server on the base URL's port, waiting while another run on this machine holds it. */
    public static ApiServer startOnBaseUrlPort() throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return ApiServer.start(ApiServer.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                if (tries > 1200) {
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
        server.stop();
        Hawk.deleteAll();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
