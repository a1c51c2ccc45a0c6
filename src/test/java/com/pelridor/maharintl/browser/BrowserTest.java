/*
 * Tests the terms and privacy links on the splash screen. openFromSplash taps a link, checks that
 * the recorded intent targets MaharBrowserActivity, and builds that activity from it. shownHtml
 * reads the last HTML handed to loadDataWithBaseURL on the shadow WebView, or null if nothing has
 * been loaded. The terms test queues io work in a TestScheduler and releases it while polling,
 * which proves the request runs off the main thread and that the progress bar shows until then.
 * The privacy test opens while offline, expects the network error, restores the network and
 * retries.
 */
package com.pelridor.maharintl.browser;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.features.web_browser.MaharBrowserActivity;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Terms and privacy from the splash links, shown in MaharBrowserActivity's WebView. */
public class BrowserTest extends AppTestBase {

    @org.junit.After
    public void resetSchedulers() {
        // The terms test replaces the io scheduler, so the RxJava hooks are reset after every
        // test.
        io.reactivex.plugins.RxJavaPlugins.reset();
    }

    private static MaharBrowserActivity openFromSplash(int link) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(link).performClick();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MaharBrowserActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MaharBrowserActivity.class, started).setup().get();
    }

    private static String shownHtml(MaharBrowserActivity a) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        // A null result means nothing has been loaded yet; the waits poll until it changes.
        return page == null ? null : page.data;
    }

    @Test
    public void termsLinkShowsServerTermsInWebView() {
        inEnglish();
        // io work waits until the test releases it: the request must not run on the main thread
        io.reactivex.schedulers.TestScheduler ioQueue = new io.reactivex.schedulers.TestScheduler();
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> ioQueue);
        MaharBrowserActivity a = openFromSplash(R.id.splash_term_tv);
        // The progress bar still shows because the queued request has not run yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress_bar).getVisibility());
        waitFor("terms page", () -> {
            // Each poll runs whatever io work is queued, which releases the request.
            ioQueue.triggerActions();
            return shownHtml(a) != null;
        });
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("<h3>Terms and conditions</h3><p>Rented movies may be watched until their expiry date.</p>", shownHtml(a));
        // The HTML is loaded with the app's asset folder as its base, so relative references in
        // the page resolve against bundled assets.
        assertEquals("file:///android_asset/", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_frame).getVisibility());
        assertEquals(a.getString(R.string.term_and_condition_en), a.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void offlinePrivacyShowsNetworkErrorAndRetryLoadsIt() {
        inEnglish();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MaharBrowserActivity a = openFromSplash(R.id.splash_policy_tv);
        // The error is checked without waiting, so it must be shown as soon as the activity is set
        // up.
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_view).getVisibility());
        assertEquals(a.getString(R.string.network_error_en),
                ((TextView) a.findViewById(R.id.error_message_tv)).getText().toString());
        assertEquals(a.getString(R.string.policy_en), a.getSupportActionBar().getTitle().toString());
        // The network comes back before the retry label is tapped, so the retry can succeed.
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.click_tv).performClick();
        waitFor("privacy page", () -> shownHtml(a) != null);
        assertEquals("<h3>Privacy policy</h3><p>We keep your e-mail address and your purchases to run your account.</p>", shownHtml(a));
        assertEquals(View.GONE, a.findViewById(R.id.error_view).getVisibility());
    }
}
