package com.pelridor.maharintl.browse;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.facebook.testing.FacebookStandIn;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.promote.PromoteFullSDialog;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's promotions pop up full screen on Home once (a promotion marked show_detail opens
 * its title), and not again on the next visit.
 */
public class PromotionTest extends BrowseTestBase {

    static DialogFragment promote(HomeActivity home) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("promote");
    }

    @Test
    public void promotionsPopUpOnce() throws Exception {
        // The logged events are cleared, so the counts below only see this test's events.
        FacebookStandIn.reset();
        HomeActivity home = startHome();
        // The fragment is found by tag before its view exists, so the wait needs both.
        waitFor("promotion", () -> promote(home) != null && promote(home).getView() != null);
        DialogFragment dialog = promote(home);
        assertEquals(PromoteFullSDialog.class, dialog.getClass());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(1, ((ViewGroup) dialog.getView().findViewById(R.id.promote_container)).getChildCount());
        // These flags are read straight from the shared preferences file after the dialog has
        // shown.
        assertTrue(app().getSharedPreferences("prefres", Context.MODE_PRIVATE).getBoolean("pf", false));
        assertTrue(app().getSharedPreferences("prefres", Context.MODE_PRIVATE).getString("pd", "").length() > 0);
        // The event name is matched exactly, trailing space included.
        assertEquals(1, Collections.frequency(FacebookStandIn.getLoggedEvents(), "Promote View "));
        ((ViewGroup) dialog.getView().findViewById(R.id.promote_container)).getChildAt(0).performClick();
        waitFor("closed", () -> promote(home) == null);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("13", details.getStringExtra("id"));

        // A fresh instance that shares the preferences written above; no promotion may be found
        // under the tag.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("home rows", () -> HomeFeedTest.count(again, R.id.all_rv) > 0);
        assertNull(promote(again));
        // The count stays at one, so the second Home logged no promotion view.
        assertEquals(1, Collections.frequency(FacebookStandIn.getLoggedEvents(), "Promote View "));
    }

    /** Home opened with no stored user (it then closes) before any promotion was shown does not crash. */
    @Test
    public void homeWithoutStoredUserClosesWithoutCrash() {
        // Only the app is signed in; Logins.demo is not called here.
        Logins.signApp();
        // no server answer comes: without a user the session check answers an error, which logs out and exits
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());
        try {
            assertTrue(Robolectric.buildActivity(HomeActivity.class).setup().get().isFinishing());
        } finally {
            // The reset runs even when the assertion fails, so the replaced io scheduler does not
            // affect later tests.
            RxJavaPlugins.reset();
        }
    }
}
