package com.pelridor.maharintl.details;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.Player.UrlPlayerActivity;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Test;

import static com.pelridor.maharintl.details.DetailsTest.click;
import static com.pelridor.maharintl.details.DetailsTest.logInDemo;
import static com.pelridor.maharintl.details.DetailsTest.open;
import static com.pelridor.maharintl.details.DetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends AppTestBase {

    static MovieDetails openLoaded(String id, String title) {
        MovieDetails a = open(id);
        waitFor("details", () -> text(a, R.id.movie_title).equals(title));
        return a;
    }

    static DialogFragment dialog(MovieDetails a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void unpaidStopsAtCheckPaidStreamsThroughQualityChoice() throws Exception {
        String userId = logInDemo();
        MovieDetails a = openLoaded("1", "The Long Road");
        click(a, R.id.stramming_btn);
        waitFor("packages offered", () -> dialog(a, "payment_type") != null);
        assertNull(dialog(a, "streaming_quality"));
        dialog(a, "payment_type").dismiss();
        waitFor("closed", () -> dialog(a, "payment_type") == null);

        server.markPaid(userId, "1");
        click(a, R.id.stramming_btn);
        waitFor("quality chooser", () -> dialog(a, "streaming_quality") != null);
        View quality = dialog(a, "streaming_quality").getView();
        click(quality.findViewById(R.id.ok_btn));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/files/stream.m3u8", play.getStringExtra("trailer"));
    }
}
