/*
 * Tests the "more" lists of Home, which all open in a PopularFragment. openList taps a given
 * "more" view and returns the fragment added on top. shownIds reads the string ids of the shown
 * ContentSummary items, and openMore waits until paging has ended. The paging tests hold or refuse
 * a page and expect POPULAR's sixteen ids, each once. Other tests check the order and action-bar
 * title of each list, check that a card rebound from a free title to a paid one loses its banners,
 * and check that a token the server rejects leads to its server-error message.
 */
package com.pelridor.maharintl.browse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.adapter.PopularMovieAdapter;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.popular.PopularFragment;
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.utils.LocalizedText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The "more" lists of Home (Popular, New, a playlist) page through the server's lists. */
public class MoreListsTest extends BrowseTestBase {

    /** Taps a "more" of Home and returns the list screen, before any page has come. */
    static PopularFragment openList(HomeActivity home, View more) {
        // The fragment count is taken before the tap, so the wait notices a new fragment rather
        // than one already present.
        int before = home.getSupportFragmentManager().getFragments().size();
        more.performClick();
        waitFor("more list", () -> home.getSupportFragmentManager().getFragments().size() > before);
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        // The cast assumes every "more" link opens a PopularFragment; any other type on top fails
        // the test with a ClassCastException.
        return (PopularFragment) all.get(all.size() - 1);
    }

    static List<String> shownIds(PopularFragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        List<String> ids = new ArrayList<>();
        for (ContentSummary c : BrowseTestBase.<ContentSummary>shownItems(rv, "movies")) {
            ids.add(c.id);
        }
        return ids;
    }

    /**
     * These are the sixteen popular ids in server order, each listed once, so any repeated or
     * missing title breaks equality.
     */
    static final List<String> POPULAR = Arrays.asList("4", "2", "11", "7", "16", "9", "1", "13", "15", "6", "12",
            "14", "8", "3", "5", "10");

    @Test
    public void aPageInFlightIsAskedForOnce() throws Exception {
        // Paging counts as finished once at least sixteen ids show; a number above sixteen would
        // mean repeats, which the assertion catches.
        PopularFragment list = openWithFirstPageHeld(
                home -> openList(home, home.findViewById(R.id.popular_more_text_view)),
                popular -> shownIds(popular).size() >= 16);
        assertEquals(POPULAR, shownIds(list));
    }

    @Test
    public void retryAfterAFailedPageListsEachTitleOnce() throws Exception {
        HomeActivity home = startHome();
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        PopularFragment list = openList(home, home.findViewById(R.id.popular_more_text_view));
        // The first page holds twelve titles, so the remaining four of the sixteen must come on
        // the page that is refused and then retried.
        waitWithClock("first page", () -> shownIds(list).size() == 12);
        refuseNextPage(list, "userList").run();
        // The wait accepts sixteen or more, so duplicates from the retry pass the wait and are
        // caught by the equality check.
        waitWithClock("every title", () -> shownIds(list).size() >= 16);
        assertEquals(POPULAR, shownIds(list));
    }

    @Test
    public void cardReboundToAPaidTitleShowsNoFreeOrExclusiveBanner() {
        // A price of "0" together with exclusive "1" is expected to show both the free and the
        // exclusive banner.
        ContentSummary free = new ContentSummary();
        free.id = "1";
        free.titleEn = "Free";
        free.mmPrice = "0";
        free.exclusive = "1";
        ContentSummary paid = new ContentSummary();
        paid.id = "2";
        paid.titleEn = "Paid";
        paid.mmPrice = "1500";
        paid.exclusive = "0";
        PopularMovieAdapter adapter = new PopularMovieAdapter("");
        adapter.addMovies(Arrays.asList(free, paid));
        // One view holder is created and bound twice, as recycling does; the second bind must undo
        // what the first one set.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.free_banner_iv).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.exclusive_banner_iv).getVisibility());
        adapter.onBindViewHolder(card, 1);
        // Binding the paid title must hide both banners, even though the same views were made
        // visible for the free title.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.free_banner_iv).getVisibility());
        assertEquals(View.GONE, card.itemView.findViewById(R.id.exclusive_banner_iv).getVisibility());
    }

    /** Opens a "more" list and returns the title ids it shows once paging has ended. */
    static List<String> openMore(HomeActivity home, View more) {
        PopularFragment list = openList(home, more);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        // Equal counts between the recycler's adapter and the wrapped one mean only titles are
        // shown, with no extra row left.
        waitWithClock("all pages", () -> shownAdapter(rv).getItemCount() > 0
                && rv.getAdapter().getItemCount() == shownAdapter(rv).getItemCount());
        return shownIds(list);
    }

    @Test
    public void popularNewAndPlaylistMoreListsShowEachTitleOnce() throws Exception {
        HomeActivity home = startHome();
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);

        // Each openMore puts a new list on top; the later "more" views are still found by id on
        // Home underneath.
        List<String> popular = openMore(home, home.findViewById(R.id.popular_more_text_view));
        assertEquals(POPULAR, popular);
        assertEquals(home.getString(R.string.popular_videos_mm), home.getSupportActionBar().getTitle());

        List<String> newest = openMore(home, home.findViewById(R.id.tv_new_movie_more));
        // The New list has its own order of the same sixteen ids.
        assertEquals(Arrays.asList("15", "4", "16", "9", "13", "2", "7", "1", "12", "6", "11", "5",
                "8", "14", "3", "10"), newest);

        ViewGroup playlists = home.findViewById(R.id.playlist_frame);
        // The tapped view is child 1 inside child 2 of the playlist frame; the expected list has
        // seven ids, and the title is that playlist's name as the server sends it.
        ViewGroup familyNight = (ViewGroup) playlists.getChildAt(2);
        List<String> playlist = openMore(home, familyNight.getChildAt(1));
        assertEquals(Arrays.asList("5", "8", "10", "12", "14", "3", "6"), playlist);
        assertEquals("မိသားစုည", home.getSupportActionBar().getTitle());
    }

    @Test
    public void moreListRefusedByServerShowsServerError() throws Exception {
        HomeActivity home = startHome();
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        // the session ends on the server side (a token it never issued) before "more" is tapped
        ArrayList<UserInfo> users = Hawk.get("user");
        UserInfo u = users.get(0);
        users.set(0, new UserInfo(u.getId(), u.getName(), u.getImage(), "expired", "", "", "", "", ""));
        // The list is written back, so the next request from the app sends the changed token.
        Hawk.put("user", users);

        home.findViewById(R.id.popular_more_text_view).performClick();
        // The list fragment is added before its request fails, so the wait requires both that it
        // is on top and that its error view is shown.
        waitWithClock("server error", () -> {
            List<Fragment> all = home.getSupportFragmentManager().getFragments();
            Fragment top = all.get(all.size() - 1);
            return top instanceof PopularFragment
                    && top.getView().findViewById(R.id.error_view).getVisibility() == View.VISIBLE;
        });
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        TextView message = all.get(all.size() - 1).getView().findViewById(R.id.error_message_tv);
        // The message must be the server-error text, not the network-error one, resolved for the
        // current language.
        assertEquals(new LocalizedText(home).resolveText(home.getString(R.string.server_error_mm_uni),
                home.getString(R.string.server_error)), message.getText().toString());
    }
}
