/*
 * Follows a details page's cast tags to the person's title list and back to details. Content 4 is
 * expected to show two cast tags; the first opens CastActitivy, titled with the person's name and
 * listing five titles. The first of those opens MovieDetails for content 1. Each started activity
 * is read from Robolectric's record of started intents and then built by hand.
 */
package com.pelridor.maharintl.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.cast.CastActitivy;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A cast tag on the details page opens the person's titles; a title opens its details. */
public class CastPageTest extends BrowseTestBase {

    @Test
    public void castTagOpensThePersonsTitles() throws Exception {
        // Details is opened directly from an intent, without going through Home, so only the login
        // and the start permissions are set up.
        Logins.demo();
        grantStartPermissions();
        MovieDetails details = Robolectric.buildActivity(MovieDetails.class,
                new Intent(app(), MovieDetails.class).putExtra("id", "4")).setup().get();
        ViewGroup tags = details.findViewById(R.id.cast_tag);
        waitFor("cast tags", () -> tags.getChildCount() == 2);
        tags.getChildAt(0).performClick();
        Intent castIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(CastActitivy.class.getName(), castIntent.getComponent().getClassName());

        // Building from the captured intent carries over the extras the tag put on it.
        CastActitivy cast = Robolectric.buildActivity(CastActitivy.class, castIntent).setup().get();
        assertEquals("အောင်ကို", cast.getSupportActionBar().getTitle());
        RecyclerView titles = cast.findViewById(R.id.recycler_view);
        waitFor("the person's titles", () -> titles.getAdapter().getItemCount() > 0);
        assertEquals(5, titles.getAdapter().getItemCount());
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // by hand; otherwise findViewHolderForAdapterPosition(0) returns null.
        titles.measure(1000, 1000);
        titles.layout(0, 0, 1000, 1000);
        titles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(cast).getNextStartedActivity();
        assertEquals(MovieDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
