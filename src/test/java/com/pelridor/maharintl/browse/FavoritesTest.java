/*
 * Opens My Favorites from the drawer footer and checks both of its states. With two favourites
 * added straight through the server's API, the list shows them newest first. With none, the error
 * view shows the localized empty-data message. The fragment is looked up under tag "3" once it has
 * a view.
 */
package com.pelridor.maharintl.browse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.favorite.FavoriteFragment;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.model.FavoriteItem;
import com.pelridor.maharintl.utils.LocalizedText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/** My Favourites from the drawer lists the user's favourites on the server, or says it is empty. */
public class FavoritesTest extends BrowseTestBase {

    /**
     * Posts an empty body to v2/favorites/<id> with the session token, so the favourite exists on
     * the server before the screen asks. token is set by startHome, so this must run after it. The
     * response is closed at once and not checked.
     */
    void favorite(String contentId) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "v2/favorites/" + contentId)
                .header("Authorization", "Basic test").header("X-MAHAR-SESSION-TOKEN", token)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
    }

    static Fragment openFavorites(HomeActivity home) {
        // Footer index 2 is the Favorite row.
        tapDrawerFooter(home, 2);
        waitFor("favourites screen", () -> home.getSupportFragmentManager().findFragmentByTag("3") != null
                && home.getSupportFragmentManager().findFragmentByTag("3").getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag("3");
    }

    @Test
    public void favoritesListNewestFirst() throws Exception {
        HomeActivity home = startHome();
        favorite("7");
        favorite("2");
        Fragment favorites = openFavorites(home);
        assertEquals(FavoriteFragment.class, favorites.getClass());
        RecyclerView rv = favorites.getView().findViewById(R.id.recycler_view);
        waitFor("favourites", () -> rv.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        // The adapter's items field is read directly, so English titles are compared instead of
        // bound views.
        for (FavoriteItem f : BrowseTestBase.<FavoriteItem>shownItems(rv, "items")) {
            titles.add(f.titleEn);
        }
        // The expected order is the reverse of the order they were added: content 2 first, then 7.
        assertEquals(Arrays.asList("River of Stars", "The Old Temple"), titles);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("My Favorites", home.getSupportActionBar().getTitle());
    }

    @Test
    public void noFavoritesShowsTheEmptyState() throws Exception {
        HomeActivity home = startHome();
        Fragment favorites = openFavorites(home);
        View error = favorites.getView().findViewById(R.id.error_view);
        // A fresh demo user has no favourites, so the screen shows the empty state instead of
        // rows.
        waitFor("empty state", () -> error.getVisibility() == View.VISIBLE);
        TextView message = error.findViewById(R.id.error_message_tv);
        assertEquals(new LocalizedText(home).resolveText(home.getString(R.string.empty_data_mm),
                home.getString(R.string.empty_data_en)), message.getText().toString());
    }
}
