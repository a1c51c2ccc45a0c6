/*
 * Robolectric tests of the Latest screen that opens from Home's "more" link. openLatest taps the
 * link and returns the topmost fragment once it is a LatestMovieFragment, and shownIds reads the
 * integer ids of the LatestContent items the screen's recycler view shows. Each test lets paging
 * settle in its own way, with one page held, one page refused, or no interference at all. It then
 * compares the ids with one fixed order of twelve, so a page fetched twice would show up as
 * repeated ids.
 */
package com.pelridor.maharintl.browse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.latest.LatestMovieFragment;
import com.pelridor.maharintl.model.LatestContent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "More" on the Latest row opens the server's latest titles, paged, under its title. */
public class LatestMoviesTest extends BrowseTestBase {

    /** Taps "more" on the Latest row and returns the latest screen. */
    static LatestMovieFragment openLatest(HomeActivity home) {
        // The feed's rows must be filled before the tap; the "more" link is tapped only on a
        // loaded Home.
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        home.findViewById(R.id.latest_more_text_view).performClick();
        waitFor("latest screen", () -> {
            List<Fragment> all = home.getSupportFragmentManager().getFragments();
            // The last fragment in the manager's list is taken as the one just added, so the wait
            // ends only when the Latest screen is on top.
            return all.get(all.size() - 1) instanceof LatestMovieFragment;
        });
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        return (LatestMovieFragment) all.get(all.size() - 1);
    }

    static List<Integer> shownIds(LatestMovieFragment latest) {
        RecyclerView rv = latest.getView().findViewById(R.id.recycler_view);
        List<Integer> ids = new ArrayList<>();
        for (LatestContent c : BrowseTestBase.<LatestContent>shownItems(rv, "movies")) {
            ids.add(c.id);
        }
        return ids;
    }

    @Test
    public void aPageInFlightIsAskedForOnce() throws Exception {
        // openWithFirstPageHeld gets the opener and a "paging finished" test; after it returns,
        // the same twelve ids must appear, each once.
        LatestMovieFragment latest = openWithFirstPageHeld(LatestMoviesTest::openLatest,
                LatestMovieFragment::hasLoadedAllItems);
        assertEquals(Arrays.asList(15, 4, 16, 9, 13, 2, 7, 1, 6, 12, 11, 5), shownIds(latest));
    }

    @Test
    public void retryAfterAFailedPageListsEachTitleOnce() throws Exception {
        HomeActivity home = startHome();
        LatestMovieFragment latest = openLatest(home);
        // Exactly twelve ids is taken as the end of the first page, before any later page is asked
        // for.
        waitWithClock("first page", () -> shownIds(latest).size() == 12);
        // The returned action runs at once, so the refusal lands on the page request that follows
        // the first page.
        refuseNextPage(latest, "userList").run();
        // The wait stops when the screen reports every item loaded or shows more than twelve; the
        // assertion then requires twelve with no repeats.
        waitWithClock("every title", () -> latest.hasLoadedAllItems() || shownIds(latest).size() > 12);
        assertEquals(Arrays.asList(15, 4, 16, 9, 13, 2, 7, 1, 6, 12, 11, 5), shownIds(latest));
    }

    @Test
    public void latestMoreListsTheLatestTitles() throws Exception {
        HomeActivity home = startHome();
        LatestMovieFragment latest = openLatest(home);
        RecyclerView rv = latest.getView().findViewById(R.id.recycler_view);
        // Equal counts between the recycler's adapter and the wrapped one mean no row besides the
        // titles, such as a loading row, is still shown.
        waitWithClock("all pages", () -> shownAdapter(rv).getItemCount() > 0
                && rv.getAdapter().getItemCount() == shownAdapter(rv).getItemCount());
        assertTrue(rv.isShown());
        assertEquals(Arrays.asList(15, 4, 16, 9, 13, 2, 7, 1, 6, 12, 11, 5), shownIds(latest));
        // The action bar title is the Myanmar string resource for the latest videos.
        assertEquals(home.getString(R.string.mahar_videos_mm), home.getSupportActionBar().getTitle());
    }
}
