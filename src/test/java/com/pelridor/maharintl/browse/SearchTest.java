/*
 * Tests the Home search overlay. search() taps the search icon, checks that the overlay shows,
 * types the text and then sleeps so the typing pause can pass. "golden" must give exactly one
 * result, and tapping it opens MovieDetails for title 4. "zzzz" must show the English empty text
 * and hide the results list. A third test lets the search fail after Home has closed and requires
 * that no error reaches RxJava's global handler.
 */
package com.pelridor.maharintl.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Typed text in the Home search finds titles on the server; a result opens details. */
public class SearchTest extends BrowseTestBase {

    /** Opens the search overlay and types the text; the search runs once typing has paused. */
    static void search(HomeActivity home, String text) throws InterruptedException {
        home.findViewById(R.id.search_iv).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_frame).getVisibility());
        ((EditText) home.findViewById(R.id.search_ed)).setText(text);
        // The sleep is in real time and must outlast the typing pause, or callers would start
        // waiting before any search has begun.
        Thread.sleep(600);
    }

    @Test
    public void typedTitleIsFoundAndOpensDetails() throws Exception {
        HomeActivity home = startHome();
        search(home, "golden");
        RecyclerView results = home.findViewById(R.id.search_rv);
        waitWithClock("results", () -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        // The recycler gets a fixed size and layout so it creates view holders; without a layout,
        // findViewHolderForAdapterPosition would find none.
        results.measure(1000, 1000);
        results.layout(0, 0, 1000, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
    }

    @Test
    public void searchWithoutMatchSaysNoResultFound() throws Exception {
        // English is set first, so the empty text can be compared with the English phrase.
        inEnglish();
        HomeActivity home = startHome();
        search(home, "zzzz");
        TextView empty = home.findViewById(R.id.search_empty);
        waitWithClock("empty answer", () -> "No Result Found".contentEquals(empty.getText()));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.search_rv).getVisibility());
    }

    /** A search that fails after Home has closed reaches no screen and crashes nothing. */
    @Test
    public void searchFailingAfterHomeClosedIsDropped() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        Logins.demo();
        Logins.signApp();
        // The search is typed, then the clock moves on by 1000; the true argument matches the
        // failing case of LiveTvTest's loop.
        answerAfterHomeClosed(home -> {
            search(home, "golden");
            later(1000);
        }, true);
        assertEquals(new ArrayList<>(), crashes);
    }
}
