/*
 * Checks the home feed against the server's seed data. All must have 16 rows, Popular some rows,
 * and there must be at least two playlists. The hero banner must hold three pages, the first
 * opening content 4, and a Popular poster must open MovieDetails. Other cases cover a start with
 * no network, which shows the network error until a tap retries. They also cover a server that
 * answers 503 to everything, where the categories request may be repeated only after a pause.
 */
package com.pelridor.maharintl.browse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.server.ApiServer;
import com.pelridor.maharintl.testing.Logins;
import com.sun.net.httpserver.HttpServer;
import com.pelridor.maharintl.utils.LocalizedText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed loads hero, playlists, Popular and All from the server; a poster opens details. */
public class HomeFeedTest extends BrowseTestBase {

    /**
     * Zero while the list has no adapter, so it can be polled before the feed arrives.
     */
    static int count(HomeActivity home, int recyclerId) {
        RecyclerView rv = home.findViewById(recyclerId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Depth-first search for the first ViewPager anywhere under group; returns null when there is
     * none.
     */
    static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewPager found = child instanceof ViewPager ? (ViewPager) child
                    : child instanceof ViewGroup ? findPager((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeFeedShowsRowsAndPosterOpensDetails() throws Exception {
        HomeActivity home = startHome();
        waitFor("home rows", () -> count(home, R.id.all_rv) > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_frag_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.error_view).getVisibility());
        assertEquals(16, count(home, R.id.all_rv));
        assertTrue(count(home, R.id.popular_rv) > 0);
        ViewGroup playlists = home.findViewById(R.id.playlist_frame);
        assertTrue(playlists.getChildCount() >= 2);

        // the hero banner holds the seed's three hero titles; a tap opens the first one
        ViewPager hero = findPager(home.findViewById(R.id.banner_slider));
        assertEquals(3, hero.getAdapter().getCount());
        // Measuring and laying out the pager gives it page views to tap.
        hero.measure(1000, 500);
        hero.layout(0, 0, 1000, 500);
        hero.getChildAt(0).performClick();
        // The test expects content id 4 as the first hero title.
        assertEquals("4", shadowOf(home).getNextStartedActivity().getStringExtra("id"));

        RecyclerView popular = home.findViewById(R.id.popular_rv);
        popular.measure(1000, 1000);
        popular.layout(0, 0, 1000, 1000);
        popular.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetails.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("id").length() > 0);
    }

    @Test
    public void offlineHomeShowsNetworkErrorAndRetryLoadsFeed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the retry step can put it back.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = startHome();
        // idle() lets the start-up work finish before the views are checked.
        idle();
        View error = home.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_frag_container).getVisibility());
        TextView message = home.findViewById(R.id.error_message_tv);
        assertEquals(new LocalizedText(home).resolveText(home.getString(R.string.network_error_mm_uni),
                home.getString(R.string.network_error_en)), message.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Tapping the error view is the retry.
        error.performClick();
        waitFor("home rows after retry", () -> count(home, R.id.all_rv) > 0);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_frag_container).getVisibility());
    }

    /** While the server fails, the drawer's categories are asked for again after a pause, not at once in a loop. */
    @Test
    public void failedCategoriesAreAskedAgainAfterAPause() throws Exception {
        Logins.demo();
        Logins.signApp();
        server.stop();
        AtomicInteger asked = new AtomicInteger();
        // A plain JDK HttpServer takes the API server's default port after the real one stops. It
        // answers every request with 503 and no body (length -1) and counts only calls to
        // /v2/categories.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), ApiServer.DEFAULT_PORT), 0);
        failing.createContext("/", x -> {
            if (x.getRequestURI().getPath().equals("/v2/categories")) {
                asked.incrementAndGet();
            }
            x.sendResponseHeaders(503, -1);
            x.close();
        });
        failing.start();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            // Twenty rounds of idle and 50 ms, about a second, must bring exactly one categories
            // request; a retry at once in a loop would push the count higher.
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(50);
            }
            assertEquals(1, asked.get());
            // Moving the clock five seconds lets the delayed retry come due, giving the second
            // request.
            later(5000);
            waitFor("asked again", () -> asked.get() == 2);
        } finally {
            // stop(0) closes the port at once, without waiting for exchanges to finish.
            failing.stop(0);
        }
    }
}
