/*
 * Tests the live stream path from Home. Tapping drawer footer entry 1, or the toolbar's live
 * frame, must start UrlPlayerActivity with the "live" flag and a stream URL on the test server.
 * Robolectric only records started activities, so the test builds the player itself from the
 * recorded intent. It then checks that play starts and the spinner and logo hide, and that the
 * data-use warning shows. A second test lets the live request finish after Home has closed, once
 * answered and once failing, and requires that no error reaches RxJava's global handler.
 */
package com.pelridor.maharintl.browse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.Player.UrlPlayerActivity;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.testing.Logins;
import com.pelridor.maharintl.utils.LocalizedText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live from the drawer or the toolbar plays the server's live stream full screen. */
public class LiveTvTest extends BrowseTestBase {

    static Intent awaitPlayer(HomeActivity home) {
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda keep the intent; getNextStartedActivity removes the
        // intent it returns, so each call waits for a new start.
        waitFor("player started", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(UrlPlayerActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void liveFromDrawerAndToolbarPlaysTheLiveStream() throws Exception {
        HomeActivity home = startHome();
        idle();
        tapDrawerFooter(home, 1);
        Intent live = awaitPlayer(home);
        assertTrue(live.getBooleanExtra("live", false));
        // The expected URL is the mock server's base URL plus the stream file path.
        assertEquals(server.getBaseUrl() + "files/stream.m3u8", live.getStringExtra("live_url"));

        home.findViewById(R.id.live_frame).performClick();
        // The toolbar entry must lead to the same stream as the drawer entry.
        assertEquals(live.getStringExtra("live_url"), awaitPlayer(home).getStringExtra("live_url"));

        // The player is built from the first recorded intent, because nothing launches it in this
        // environment.
        UrlPlayerActivity player = Robolectric.buildActivity(UrlPlayerActivity.class, live).setup().get();
        idle();
        Player exo = ((PlayerView) player.findViewById(R.id.video_view)).getPlayer();
        assertTrue(exo.getPlayWhenReady());
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.logo_iv).getVisibility());
        // the test device is on mobile data: live streams warn about data use
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        // The expected text goes through LocalizedText with the Myanmar and English variants, so
        // it matches whichever one the device language selects.
        assertEquals(new LocalizedText(player).resolveText(player.getString(R.string.live_data_saver_mm),
                player.getString(R.string.live_data_saver_en)),
                ((TextView) warning.findViewById(R.id.message_tv)).getText().toString());
    }

    /** The live answer, or its failure, that comes after Home has closed reaches no screen and crashes nothing. */
    @Test
    public void liveAnswerAfterHomeClosedIsDropped() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors that would otherwise be thrown as crashes are collected here; the list must stay
        // empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
        Logins.demo();
        Logins.signApp();
        // The second argument is the negation of serverUp, so the loop runs once with false and
        // once with true, covering both the answer and the failure.
        for (boolean serverUp : new boolean[]{true, false}) {
            answerAfterHomeClosed(home -> tapDrawerFooter(home, 1), !serverUp);
        }
        assertEquals(new ArrayList<>(), crashes);
    }
}
