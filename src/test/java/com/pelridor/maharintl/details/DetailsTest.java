package com.pelridor.maharintl.details;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.Player.UrlPlayerActivity;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the MovieDetails screen against the test server. start builds the activity with an id and
 * a poster path; open returns only the activity; text reads a TextView's text. The first test
 * checks the loaded title, the price and old price, genres, the expandable description, the cast
 * tags and their tap, related titles and the share link. The favourite test saves a title, then
 * opens a second instance, sees the saved state there and removes it. The trailer test follows the
 * trailer into UrlPlayerActivity, where it checks the title, the volume bar and the close button.
 * The last test covers the free and exclusive banners, the offline message, and back navigation
 * from a notification, which starts Home.
 */
public class DetailsTest extends AppTestBase {

    /**
     * It returns the controller, not the activity, so callers can drive later lifecycle steps.
     */
    static ActivityController<MovieDetails> start(String id) {
        Intent intent = new Intent(app(), MovieDetails.class);
        intent.putExtra("id", id);
        // The poster path points at the local test server used by the other requests.
        intent.putExtra("path", "http://127.0.0.1:8089/files/poster1.png");
        return Robolectric.buildActivity(MovieDetails.class, intent).setup();
    }

    static MovieDetails open(String id) {
        return start(id).get();
    }

    static String text(MovieDetails a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void posterOpensDetailsWithPriceCastAndRelated() throws Exception {
        // The demo login and English labels come first, because the screen loads and its texts are
        // compared in English.
        Logins.demo();
        inEnglish();
        MovieDetails a = open("1");
        waitFor("title", () -> text(a, R.id.movie_title).equals("The Long Road"));
        assertEquals("1500 Kyats", text(a, R.id.movie_price));
        assertEquals("2000 Kyats", text(a, R.id.old_movie_price));
        assertEquals("Trailer", text(a, R.id.trailer_tv));
        assertEquals("Action, Drama", text(a, R.id.code_tv));
        click(a, R.id.button_toggle);
        // The clock moves on by 1000 so the expand animation ends before isExpanded is checked.
        later(1000);
        assertTrue(((ExpandableTextView) a.findViewById(R.id.expand_tv)).isExpanded());
        assertTrue(text(a, R.id.expand_tv).equals("Two brothers cross the country on foot."));
        waitFor("related", () -> ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.related_rv)).getAdapter().getItemCount() > 0);
        co.lujun.androidtagview.TagContainerLayout cast = a.findViewById(R.id.cast_tag);
        assertEquals(View.VISIBLE, cast.getVisibility());
        assertTrue(cast.getChildCount() > 0);
        assertEquals("Cast", text(a, R.id.cast_title_tv));
        assertEquals("Director", text(a, R.id.director_title_tv));
        assertEquals("Related movies", text(a, R.id.related_tv));
        cast.getChildAt(0).performClick();
        // A cast tag tap starts an activity that carries a "cast_id" extra; only its presence is
        // checked.
        assertTrue(shadowOf(a).getNextStartedActivity().hasExtra("cast_id"));
        click(a, R.id.share_iv);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Sharing goes through a chooser; the actual share intent is held in the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.tv-app.example/movie?id=1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void heartAddsAndRemovesFavourite() throws Exception {
        Logins.demo();
        inEnglish();
        MovieDetails a = open("3");
        waitFor("details", () -> text(a, R.id.movie_title).equals("Last Train Home"));
        // The filled heart is hidden before saving, so this title starts out not saved.
        assertEquals(View.GONE, a.findViewById(R.id.fav_delete).getVisibility());
        click(a, R.id.fav_save);
        waitFor("heart filled", () -> a.findViewById(R.id.fav_delete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.fav_save).getVisibility());
        // A second instance loads the title again, so a filled heart there shows the server kept
        // the favourite, not just the first screen.
        MovieDetails again = open("3");
        waitFor("server kept it", () -> again.findViewById(R.id.fav_delete).getVisibility() == View.VISIBLE);
        click(again, R.id.fav_delete);
        waitFor("heart empty", () -> again.findViewById(R.id.fav_save).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.fav_delete).getVisibility());
    }

    @Test
    public void trailerPlaysInUrlPlayer() throws Exception {
        Logins.demo();
        inEnglish();
        MovieDetails a = open("1");
        waitFor("details", () -> text(a, R.id.movie_title).equals("The Long Road"));
        click(a, R.id.play_trailer);
        Intent trailer = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlPlayerActivity.class.getName(), trailer.getComponent().getClassName());
        // The trailer URL comes from the server's details for title 1.
        assertEquals("http://127.0.0.1:8089/files/the-long-road-trailer.m3u8", trailer.getStringExtra("trailer"));
        UrlPlayerActivity player = Robolectric.buildActivity(UrlPlayerActivity.class, trailer).setup().get();
        assertEquals("The Long Road", ((TextView) player.findViewById(R.id.movie_name_tv)).getText().toString());
        waitFor("player ready", () -> player.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        SeekBar volume = player.findViewById(R.id.seekBar1);
        // The visibility is captured before the tap, so the test holds whatever the volume bar's
        // starting state is.
        int shown = volume.getVisibility();
        click(player.findViewById(R.id.volume_iv));
        assertTrue(volume.getVisibility() != shown);
        volume.setProgress(2);
        // The bar's progress of 2 must become a music stream volume of exactly 2.
        assertEquals(2, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        click(player.findViewById(R.id.close_iv));
        assertTrue(player.isFinishing());
    }

    @Test
    public void bannersOfflineAndNotificationBack() throws Exception {
        Logins.demo();
        inEnglish();
        // openLoaded opens a title and waits until its name shows; title 5 is free and title 2 is
        // exclusive.
        MovieDetails free = PurchaseTest.openLoaded("5", "Night Market");
        assertEquals(View.VISIBLE, free.findViewById(R.id.free_banner_iv).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.exclusive_banner_iv).getVisibility());
        // A free title hides the old price as well as the exclusive banner.
        assertEquals(View.GONE, free.findViewById(R.id.old_movie_price).getVisibility());
        MovieDetails exclusive = PurchaseTest.openLoaded("2", "River of Stars");
        assertEquals(View.VISIBLE, exclusive.findViewById(R.id.exclusive_banner_iv).getVisibility());
        assertEquals(View.GONE, exclusive.findViewById(R.id.free_banner_iv).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        open("1");
        // With no active network, opening a title shows this message in the dialog that
        // OperatorPayTest.content() reads.
        assertEquals("No internet connection. Please check your network.", OperatorPayTest.content());
        // The network is restored, so the notification case below runs online.
        shadowOf(cm).setActiveNetworkInfo(network);

        Intent fromNotification = new Intent(app(), MovieDetails.class);
        fromNotification.putExtra("id", "1");
        fromNotification.putExtra("path", "");
        fromNotification.putExtra("FROM_NOTIFICATION", true);
        MovieDetails a = Robolectric.buildActivity(MovieDetails.class, fromNotification).setup().get();
        // Back from a screen opened by a notification must start Home and finish the details
        // screen.
        a.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
