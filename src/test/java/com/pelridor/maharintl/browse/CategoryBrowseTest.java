/*
 * Drives the category list fragment that Home shows under tag "1". It covers opening a genre from
 * the drawer, reordering it with the sort pop-up, paging "All → more" to its 16 titles, and a
 * refused page followed by retry. Offline cases check that a sort picked while the list shows its
 * network error is still stored. They also check that the drawer fills from categories cached
 * under "categoies" during an earlier online start. shownIds reads item ids straight from the
 * unwrapped adapter, so order and duplicates can be compared.
 */
package com.pelridor.maharintl.browse;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.adapter.MenuCategoriesAdapter;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.menu_fragment.MenuCategoriesFragment;
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.utils.LocalizedText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A category from the drawer and "All → more", paged 12 at a time, with the sort pop-up. */
public class CategoryBrowseTest extends BrowseTestBase {

    /**
     * Assumes the fragment tagged "1" exists and has a view; listShown checks both before calling
     * it.
     */
    static List<Integer> shownIds(HomeActivity home) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("1");
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        List<Integer> ids = new ArrayList<>();
        for (ContentItem item : ((MenuCategoriesAdapter) shownAdapter(rv)).items) {
            ids.add(item.id);
        }
        return ids;
    }

    /**
     * Returns false instead of failing while the fragment or its view is missing, so it can be
     * polled from a wait.
     */
    static boolean listShown(HomeActivity home, int size) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("1");
        return f != null && f.getView() != null && shownIds(home).size() == size;
    }

    @Test
    public void drawerCategoryListsItsTitlesAndSortPopupReordersThem() throws Exception {
        HomeActivity home = startHome();
        ExpandableListView drawer = home.findViewById(R.id.expandable_list_view);
        waitFor("drawer categories", () -> drawer.getExpandableListAdapter() != null);
        drawer.expandGroup(0);
        // two header rows (profile, Home), the genre group, then Action, Comedy, Drama …
        drawer.performItemClick(null, drawer.getHeaderViewsCount() + 1 + 2, 0);
        // Drama has seven titles, fewer than a page of 12, so the first page is all there is;
        // waitWithClock moves the clock so the paginator's delayed load runs.
        waitWithClock("Drama titles", () -> listShown(home, 7));
        assertEquals("ဒရာမာ", home.getSupportActionBar().getTitle());

        shadowOf(home).clickMenuItem(R.id.sort_menu);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        popup.findViewById(R.id.popular_layout).performClick();
        // The pick is stored under rd_key; choosing the popular option writes 1.
        assertEquals(1, (int) Hawk.get("rd_key", 0));
        waitWithClock("Drama by popularity", () -> listShown(home, 7));
        // The same seven ids as before, now in the server's popularity order.
        assertEquals(Arrays.asList(1, 13, 6, 12, 3, 5, 10), shownIds(home));
    }

    @Test
    public void allMoreOnHomePagesThroughEveryTitle() throws Exception {
        HomeActivity home = startHome();
        ViewGroup allRoot = home.findViewById(R.id.all_text_root);
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        // The last child of the All header row is its "more" control.
        allRoot.getChildAt(allRoot.getChildCount() - 1).performClick();
        waitWithClock("first page", () -> listShown(home, 12));
        // 16 titles in all: a full page of 12, then 4 on the second page.
        waitWithClock("second page", () -> listShown(home, 16));
        // Five more seconds let any extra paging request come due. A count still at 16, with 16
        // distinct ids, shows no page was added twice.
        later(5000);
        assertEquals(16, shownIds(home).size());
        assertEquals(16, new java.util.HashSet<>(shownIds(home)).size());
    }

    /** Opens "All → more" from Home and returns the list fragment. */
    static MenuCategoriesFragment openAll(HomeActivity home) {
        ViewGroup allRoot = home.findViewById(R.id.all_text_root);
        allRoot.getChildAt(allRoot.getChildCount() - 1).performClick();
        waitFor("category list", () -> home.getSupportFragmentManager().findFragmentByTag("1") != null);
        return (MenuCategoriesFragment) home.getSupportFragmentManager().findFragmentByTag("1");
    }

    /**
     * With io held, the first page is still outstanding when the paginator asks again two seconds
     * on. The list must still end with each of the 16 titles exactly once, so that second ask must
     * not add a copy.
     */
    @Test
    public void aPageInFlightIsAskedForOnce() throws Exception {
        MenuCategoriesFragment list = openWithFirstPageHeld(CategoryBrowseTest::openAll,
                all -> all.getView() != null && shownIds((HomeActivity) all.getActivity()).size() >= 16);
        HomeActivity home = (HomeActivity) list.getActivity();
        assertEquals(16, shownIds(home).size());
        assertEquals(16, new java.util.HashSet<>(shownIds(home)).size());
    }

    @Test
    public void aFailedPageShowsServerErrorAndRetryListsEachTitleOnce() throws Exception {
        HomeActivity home = startHome();
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        MenuCategoriesFragment list = openAll(home);
        waitWithClock("first page", () -> listShown(home, 12));
        // userInfoList is the fragment field holding the stored user whose session is swapped for
        // one the server refuses.
        Runnable retry = refuseNextPage(list, "userInfoList");
        // LocalizedText picks between the Myanmar and English server-error strings, so the check
        // holds whichever language is resolved.
        assertEquals(new LocalizedText(home).resolveText(home.getString(R.string.server_error_mm_uni),
                home.getString(R.string.server_error)),
                ((TextView) list.getView().findViewById(R.id.error_message_tv)).getText().toString());
        // Retry restores the real session and taps the error view's retry text; the missing page
        // must then be added once, giving 16 distinct ids.
        retry.run();
        waitWithClock("every title", () -> shownIds(home).size() >= 16);
        assertEquals(16, shownIds(home).size());
        assertEquals(16, new java.util.HashSet<>(shownIds(home)).size());
    }

    @Test
    public void sortPickedOfflineIsKeptForTheNextLoad() throws Exception {
        HomeActivity home = startHome();
        ExpandableListView drawer = home.findViewById(R.id.expandable_list_view);
        waitFor("drawer categories", () -> drawer.getExpandableListAdapter() != null);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set after the drawer has its categories, so only the genre list meets the missing
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer.expandGroup(0);
        drawer.performItemClick(null, drawer.getHeaderViewsCount() + 1 + 2, 0);
        waitFor("network error", () -> home.getSupportFragmentManager().findFragmentByTag("1") != null
                && home.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
        View error = home.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());

        shadowOf(home).clickMenuItem(R.id.sort_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.popular_layout).performClick();
        assertEquals(1, (int) Hawk.get("rd_key", 0));
        // The sort is stored even though no load can succeed, and the list keeps showing its
        // network error.
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void offlineDrawerShowsTheCategoriesCachedOnline() throws Exception {
        startHome();
        waitFor("categories cached", () -> Hawk.contains("categoies"));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // This second HomeActivity starts with no network, so its drawer can only come from what
        // the first, online start cached: five genres under the first group.
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ExpandableListView drawer = offline.findViewById(R.id.expandable_list_view);
        assertNotNull(drawer.getExpandableListAdapter());
        assertEquals(5, drawer.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("အက်ရှင်", drawer.getExpandableListAdapter().getChild(0, 0));
    }
}
