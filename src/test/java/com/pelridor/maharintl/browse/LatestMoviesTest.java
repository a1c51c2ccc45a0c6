package com.pelridor.maharintl.browse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.adapter.LatestMovieAdapter;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.latest.LatestMovieFragment;
import com.pelridor.maharintl.model.LatestContent;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12: "more" on the Latest row opens the server's latest titles, paged, under its title. */
public class LatestMoviesTest extends BrowseTestBase {

    @Test
    public void latestMoreListsTheLatestTitles() throws Exception {
        HomeActivity home = startHome();
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        home.findViewById(R.id.latest_more_text_view).performClick();
        waitWithClock("latest screen", () -> {
            List<Fragment> all = home.getSupportFragmentManager().getFragments();
            return all.get(all.size() - 1) instanceof LatestMovieFragment;
        });
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        RecyclerView rv = all.get(all.size() - 1).getView().findViewById(R.id.recycler_view);
        waitWithClock("all pages", () -> shownAdapter(rv).getItemCount() > 0
                && rv.getAdapter().getItemCount() == shownAdapter(rv).getItemCount());
        assertTrue(rv.isShown());
        Field movies = LatestMovieAdapter.class.getDeclaredField("movies");
        movies.setAccessible(true);
        List<Integer> ids = new ArrayList<>();
        for (LatestContent c : (List<LatestContent>) movies.get(shownAdapter(rv))) {
            ids.add(c.id);
        }
        assertEquals(Arrays.asList(15, 4, 16, 9, 13, 2, 7, 1, 6, 12, 11, 5), ids);
        assertEquals(home.getString(R.string.mahar_videos_mm), home.getSupportActionBar().getTitle());
    }
}
