package com.pelridor.maharintl.browse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.latest.LatestMovieFragment;
import com.pelridor.maharintl.model.LatestContent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "More" on the Latest row opens the server's latest titles, paged, under its title. */
public class LatestMoviesTest extends BrowseTestBase {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /** Taps "more" on the Latest row and returns the latest screen. */
    static LatestMovieFragment openLatest(HomeActivity home) {
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        home.findViewById(R.id.latest_more_text_view).performClick();
        waitFor("latest screen", () -> {
            List<Fragment> all = home.getSupportFragmentManager().getFragments();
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
        HomeActivity home = startHome();
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        LatestMovieFragment latest = openLatest(home);
        later(2000);
        // the first page is on its way (held in io) past the 2 s wait: the paginator must not ask again
        assertTrue("still loading", latest.isLoading());
        waitWithClock("every title", () -> {
            io.triggerActions();
            return latest.hasLoadedAllItems();
        });
        assertEquals(Arrays.asList(15, 4, 16, 9, 13, 2, 7, 1, 6, 12, 11, 5), shownIds(latest));
    }

    @Test
    public void retryAfterAFailedPageListsEachTitleOnce() throws Exception {
        HomeActivity home = startHome();
        LatestMovieFragment latest = openLatest(home);
        waitWithClock("first page", () -> shownIds(latest).size() == 12);
        // the server refuses the next page (a session it never issued)
        Runnable restore = expireSession(latest, "userList");
        View error = latest.getView().findViewById(R.id.error_view);
        waitWithClock("server error", () -> error.getVisibility() == View.VISIBLE);

        restore.run();
        click(error, R.id.click_tv);
        waitWithClock("every title", () -> latest.hasLoadedAllItems() || shownIds(latest).size() > 12);
        assertEquals(Arrays.asList(15, 4, 16, 9, 13, 2, 7, 1, 6, 12, 11, 5), shownIds(latest));
    }

    @Test
    public void latestMoreListsTheLatestTitles() throws Exception {
        HomeActivity home = startHome();
        LatestMovieFragment latest = openLatest(home);
        RecyclerView rv = latest.getView().findViewById(R.id.recycler_view);
        waitWithClock("all pages", () -> shownAdapter(rv).getItemCount() > 0
                && rv.getAdapter().getItemCount() == shownAdapter(rv).getItemCount());
        assertTrue(rv.isShown());
        assertEquals(Arrays.asList(15, 4, 16, 9, 13, 2, 7, 1, 6, 12, 11, 5), shownIds(latest));
        assertEquals(home.getString(R.string.mahar_videos_mm), home.getSupportActionBar().getTitle());
    }
}
