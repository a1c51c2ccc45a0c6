/*
 * Checks what a movie's stream button leads to: an unpaid title gets the package dialog, a paid
 * one goes through the quality chooser to the player, and the second title gets a plan dialog
 * priced from the store's SKU details that the home screen saved in Hawk. The helpers open a
 * details screen and wait for its title, and find dialog fragments by tag; the operator-pay tests
 * reuse both. A purchase the store reports is handed to the server, whose answer alone decides
 * whether the title plays.
 */
package com.pelridor.maharintl.details;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.features.home.HomeActivity;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.Player.UrlPlayerActivity;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.pelridor.maharintl.details.DetailsTest.open;
import static com.pelridor.maharintl.details.DetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends AppTestBase {

    static MovieDetails openLoaded(String id, String title) {
        MovieDetails a = open(id);
        // Waits for the title text to match, so callers get a screen whose movie data has loaded.
        waitFor("details", () -> text(a, R.id.movie_title).equals(title));
        return a;
    }

    static DialogFragment dialog(MovieDetails a, String tag) {
        // findFragmentByTag gives null when nothing has the tag, so callers read null as the
        // dialog being absent; a fragment of another type under the tag would make the cast throw.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void unpaidStopsAtCheckPaidStreamsThroughQualityChoice() throws Exception {
        String userId = Logins.demo().getId();
        inEnglish();
        MovieDetails a = openLoaded("1", "The Long Road");
        click(a, R.id.stramming_btn);
        waitFor("packages offered", () -> dialog(a, "payment_type") != null);
        assertNull(dialog(a, "streaming_quality"));
        dialog(a, "payment_type").dismiss();
        // Waiting for the fragment to be removed keeps the next click's wait from seeing the old
        // dialog.
        waitFor("closed", () -> dialog(a, "payment_type") == null);

        server.markPaid(userId, "1");
        // With the title marked paid, the same button skips the packages and opens the quality
        // chooser.
        click(a, R.id.stramming_btn);
        waitFor("quality chooser", () -> dialog(a, "streaming_quality") != null);
        View quality = dialog(a, "streaming_quality").getView();
        click(quality.findViewById(R.id.ok_btn));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/files/the-long-road.m3u8", play.getStringExtra("trailer"));
    }

    /** The showing payment-type (plan) dialog, if any. */
    static Dialog planDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The plan dialog is told apart from other dialogs by its sub_tv view.
        return d != null && d.isShowing() && d.findViewById(R.id.sub_tv) != null ? d : null;
    }

    @After
    public void resetBilling() {
        // Runs after each test, so the billing answers one test sets up are reset before the next.
        BillingStandIn.reset();
    }

    @Test
    public void homeStoresPricesAndExclusiveTitleOffersPlanThatServerLeavesUnpaid() throws Exception {
        Logins.demo();
        inEnglish();
        // Setup answers OK and both SKUs are in place before the home screen starts, so its query
        // finds them.
        BillingStandIn.setSetupResponse(BillingClient.BillingResponse.OK);
        BillingStandIn.addSkuDetails(new SkuDetails("{\"productId\":\"mahar_intl_monthly_sub\",\"type\":\"subs\","
                + "\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}"));
        BillingStandIn.addSkuDetails(new SkuDetails("{\"productId\":\"mahar_video\",\"type\":\"inapp\",\"price\":\"$0.99\"}"));
        Logins.signApp();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The subscription's price string is stored under its product id; the "LoremIpsum3" key
        // holds the amount without the currency sign.
        waitFor("plan price stored", () -> "$4.99".equals(Hawk.get("mahar_intl_monthly_sub")));
        assertEquals("4.99", Hawk.get("LoremIpsum3"));

        MovieDetails a = openLoaded("2", "River of Stars");
        click(a, R.id.stramming_btn);
        waitFor("plan dialog", () -> planDialog() != null);
        Dialog plans = ShadowDialog.getLatestDialog();
        assertEquals("Monthly plan $4.99", ((TextView) plans.findViewById(R.id.sub_tv)).getText().toString());
        assertEquals("Rent this movie for $0.99", ((TextView) plans.findViewById(R.id.single_tv)).getText().toString());
        // This title gets no package dialog, only the plan dialog.
        assertNull(dialog(a, "payment_type"));
        // a purchase the store reports is handed to the server, which alone decides: still unpaid
        BillingStandIn.setNextFlowPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"mahar_intl_monthly_sub\","
                + "\"purchaseToken\":\"tok1\"}", "sig"));
        click(plans.findViewById(R.id.subscribe_plan));
        // The tap closes the plan dialog; after the server answers, a new one is shown, so the
        // wait requires a different instance.
        assertFalse(plans.isShowing());
        waitFor("server asked, plans offered again", () -> planDialog() != null && planDialog() != plans);
        assertNull(dialog(a, "streaming_quality"));
    }
}
