/*
 * Drives an operator-billed purchase of a movie from its details screen under Robolectric: picking
 * a package, sending a phone number, getting or typing the SMS code, and confirming the charge,
 * then checks what plays or opens next. The helpers find the latest showing dialog by a view it
 * holds, lay out the package list so its rows exist as views, and feed the app an incoming SMS or
 * a sent/delivered report as broadcasts. Payment is decided by the test server, so a test calls
 * markPaid before the step after which the app asks it. The tests cover the success path, the web
 * checkout after the operator refuses a number, the terms, phone, code and resend checks, and
 * confirming the charge by an SMS from the phone.
 */
package com.pelridor.maharintl.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.Player.UrlPlayerActivity;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.payment.PaymentFragment;
import com.pelridor.maharintl.features.payment.PaymentViewContainer;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static com.pelridor.maharintl.details.DetailsTest.start;
import static com.pelridor.maharintl.details.PurchaseTest.dialog;
import static com.pelridor.maharintl.details.PurchaseTest.openLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OperatorPayTest extends AppTestBase {

    /** The showing dialog that holds the view with this id. */
    static Dialog shown(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so a dialog covered by a newer one gives null, as
        // does a dismissed one or one without the view; waitFor can poll this until the wanted
        // dialog is on top.
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    /** The package rows of the operator dialog, laid out. */
    static RecyclerView packages(MovieDetails a) {
        RecyclerView rv = dialog(a, "payment_type").getView().findViewById(R.id.sub_rv);
        // Measuring with an exact 800-pixel width and up to 2000 pixels of height, then laying
        // out, makes the RecyclerView create its row views; without a layout pass getChildCount
        // reports no children and the waits for two rows would never end.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // Laid out at its own measured height, so every row that fit within 2000 pixels is a child
        // view.
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        return rv;
    }

    /** The phone plays operator 8686: an SMS_RECEIVED broadcast with one GSM 7-bit deliver PDU. */
    static void smsFrom8686(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Header bytes written as given; the last one is text.length(), the count of 7-bit
        // characters packed after it.
        int[] head = {0x00, 0x04, 0x04, 0x81, 0x68, 0x68, 0x00, 0x00, 0x91, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00, text.length()};
        for (int b : head) {
            pdu.write(b);
        }
        // acc holds the pending bits lowest first and bits counts them; each character adds 7 bits
        // and every full byte is taken from the low end.
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) { // digits, letters and space are the same in GSM 7-bit
            // Worked example: for "ab", 'a' (0x61) fills bits 0 to 6; 'b' (0x62) shifted by 7
            // makes acc 0x3161 with 14 bits, so 0x61 is written and acc becomes 0x31 with 6 bits
            // left.
            acc |= (c & 0x7f) << bits;
            bits += 7;
            // Eight characters make 56 bits and so exactly seven bytes with nothing left over.
            while (bits >= 8) {
                pdu.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Fewer than 8 leftover bits still make one last byte, zero above them; in the "ab"
        // example this writes 0x31, and without it the last character would be lost.
        if (bits > 0) {
            pdu.write(acc);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Shaped the way the platform delivers an incoming SMS, a "pdus" array of one PDU plus its
        // "3gpp" format, so a receiver can rebuild the message from the intent.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        AppTestBase.app().sendBroadcast(sms);
        // Lets a second pass through later before the caller reads what the app filled in.
        later(1000);
    }

    /** Title of the latest dialog when it is a showing MaterialDialog. */
    static String title() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null for any other dialog or a dismissed one, so a wait can call "x".equals(title())
        // with no null check.
        return d instanceof MaterialDialog && d.isShowing() ? ((MaterialDialog) d).getTitleView().getText().toString() : null;
    }

    /** Content of the latest dialog when it is a showing MaterialDialog. */
    static String content() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Same null rule as title, for the dialog's message text.
        return d instanceof MaterialDialog && d.isShowing() ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    static void positive(Dialog d) {
        // Casts without a check, so it must get a MaterialDialog; the tests call it on the latest
        // dialog right after checking that dialog's title or content.
        click(((MaterialDialog) d).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void packageBoughtWithPhoneAndSmsCodeThenPlays() throws Exception {
        String userId = Logins.demo().getId();
        inEnglish();
        MovieDetails a = openLoaded("1", "The Long Road");
        click(a, R.id.stramming_btn);
        // Waits for the payment_type fragment and for both package rows; the first row is the
        // weekly package checked below.
        waitFor("packages", () -> dialog(a, "payment_type") != null && packages(a).getChildCount() == 2);
        View weekly = packages(a).getChildAt(0);
        assertEquals("Weekly (7 days)", ((TextView) weekly.findViewById(R.id.package_name_tv)).getText().toString());
        assertEquals("1500 Kyats", ((TextView) weekly.findViewById(R.id.package_price_tv)).getText().toString());
        // With the terms box ticked, as it is when the dialog opens, the buy view opens the phone
        // dialog, found by its sms_code_ed field.
        click(weekly.findViewById(R.id.buy_view));

        Dialog phone = shown(R.id.sms_code_ed);
        ((EditText) phone.findViewById(R.id.sms_code_ed)).setText("09420000001");
        click(phone.findViewById(R.id.send_btn));
        // The code dialog holds a per_code field beside its own sms_code_ed; comparing with the
        // phone dialog keeps the wait from ending on the old one.
        waitFor("sms code dialog", () -> shown(R.id.per_code) != phone && shown(R.id.per_code) != null);
        assertEquals("MH", ((EditText) shown(R.id.per_code).findViewById(R.id.per_code)).getText().toString());

        smsFrom8686("Your code is 123456");
        // The incoming SMS puts the code into the code dialog's sms_code_ed field, which is why
        // the same dialog is found by that id here.
        Dialog filled = shown(R.id.sms_code_ed);
        assertEquals("123456", ((EditText) filled.findViewById(R.id.sms_code_ed)).getText().toString());

        // Marked before the code is sent, so the server already reports the title paid when the
        // app checks after the send.
        server.markPaid(userId, "1"); // the operator bills the phone: only a test marks it paid
        click(filled.findViewById(R.id.send_btn));
        waitFor("success dialog", () -> "Purchase successful".equals(title()));
        // Confirming the success dialog starts the player; the wait only peeks at the intent,
        // leaving it for getNextStartedActivity below.
        positive(ShadowDialog.getLatestDialog());
        waitFor("player started", () -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && UrlPlayerActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("http://127.0.0.1:8089/files/the-long-road.m3u8", shadowOf(a).getNextStartedActivity().getStringExtra("trailer"));
    }

    /** Picks the first package and sends this phone number. */
    static void buyWithPhone(MovieDetails a, String phoneNumber) {
        click(a, R.id.stramming_btn);
        waitFor("packages", () -> dialog(a, "payment_type") != null && packages(a).getChildCount() == 2);
        // Takes the first row without checking its name and relies on the terms box being ticked.
        click(packages(a).getChildAt(0).findViewById(R.id.buy_view));
        Dialog phone = shown(R.id.sms_code_ed);
        ((EditText) phone.findViewById(R.id.sms_code_ed)).setText(phoneNumber);
        click(phone.findViewById(R.id.send_btn));
    }

    @Test
    public void refusedPhoneGoesToWebCheckoutThatUnlocksAfterPayment() throws Exception {
        String userId = Logins.demo().getId();
        inEnglish();
        // start keeps the ActivityController, which is needed below to pause and resume the
        // details screen around the checkout.
        ActivityController<MovieDetails> details = start("1");
        MovieDetails a = details.get();
        waitFor("details", () -> "The Long Road".equals(DetailsTest.text(a, R.id.movie_title)));
        buyWithPhone(a, "0912345"); // passes the app's check, the operator refuses it
        waitFor("phone refused", () -> "Your phone number is not valid.".equals(content()));
        // Confirming the refusal opens the web checkout activity with the server's checkout link
        // in the "link" extra.
        positive(ShadowDialog.getLatestDialog());
        waitFor("checkout opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentViewContainer.class.getName(), checkout.getComponent().getClassName());
        String link = checkout.getStringExtra("link");
        assertEquals("http://127.0.0.1:8089/checkout/ORD9001", link);

        // Paused so that resuming it after the checkout closes runs the details screen's resume
        // path, which then finds the title paid and offers the quality chooser.
        details.pause();
        ActivityController<PaymentViewContainer> web = Robolectric.buildActivity(PaymentViewContainer.class, checkout).setup();
        WebView page = findWebView(web.get().getWindow().getDecorView());
        // The checkout page loads exactly the link it was given.
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        server.markPaid(userId, "1"); // the payment host took the money: only a test marks it paid
        // A finished page at the link plus "/success" makes the checkout activity finish; the paid
        // mark set just above is what the details screen sees on return.
        shadowOf(page).getWebViewClient().onPageFinished(page, link + "/success");
        assertTrue(web.get().isFinishing());
        details.resume();
        waitFor("quality chooser", () -> dialog(a, "streaming_quality") != null);
        // a checkout page made with no arguments (newInstance allows a null bundle) opens its default page
        PaymentFragment bare = PaymentFragment.newInstance(null);
        // Built in a second checkout activity and swapped in with commitNow, so its view exists at
        // once for the lookup below.
        Robolectric.buildActivity(PaymentViewContainer.class, checkout).setup().get().getSupportFragmentManager()
                .beginTransaction().replace(R.id.container_framelayout, bare).commitNow();
        assertEquals("http://www.jd.com", shadowOf(findWebView(bare.getView())).getLastLoadedUrl());
    }

    static WebView findWebView(View v) {
        // Depth-first in child order: returns the first WebView found, or null when the tree holds
        // none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static void enter(int dialogViewId, String text) {
        // The dialog is found by dialogViewId, but the text always goes into its sms_code_ed
        // field, which the phone dialog and the code dialog both hold; passing per_code picks the
        // code dialog.
        Dialog d = shown(dialogViewId);
        ((EditText) d.findViewById(R.id.sms_code_ed)).setText(text);
        click(d.findViewById(R.id.send_btn));
    }

    @Test
    public void termsPhoneAndCodeChecksHold() throws Exception {
        Logins.demo();
        inEnglish();
        MovieDetails a = openLoaded("1", "The Long Road");
        click(a, R.id.stramming_btn);
        waitFor("packages", () -> dialog(a, "payment_type") != null && packages(a).getChildCount() == 2);
        View terms = dialog(a, "payment_type").getView().findViewById(R.id.subscribe_plan_cb);
        click(terms); // untick: Buy is refused
        click(packages(a).getChildAt(0).findViewById(R.id.buy_view));
        // This refusal is a toast with a custom view, so its text is read from the view's
        // R.id.text field.
        assertEquals("You must to agree our term & policy",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // Null shows that no phone dialog opened after the refusal.
        assertNull(shown(R.id.sms_code_ed));
        click(terms);
        click(packages(a).getChildAt(0).findViewById(R.id.buy_view));

        enter(R.id.sms_code_ed, "0812345678"); // not 09…: refused before any request
        // Checked without a wait, since this refusal comes from the app's own check rather than
        // from a server answer.
        assertEquals("Your phone number is not valid.", content());
        positive(ShadowDialog.getLatestDialog());
        enter(R.id.sms_code_ed, "09420000001");
        waitFor("sms code dialog", () -> shown(R.id.per_code) != null && "MH".equals(
                ((EditText) shown(R.id.per_code).findViewById(R.id.per_code)).getText().toString()));

        Dialog first = shown(R.id.per_code);
        Button resend = first.findViewById(R.id.recend_btn);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertFalse(resend.isEnabled()); // resend only after the 3-minute countdown
        // Advancing 180,000 ms (3 × 60 × 1000) ends the countdown and enables the button.
        later(180_000);
        assertTrue(resend.isEnabled());
        click(resend);
        // Resending opens a new code dialog, so the wait requires one other than the first.
        waitFor("code sent again", () -> shown(R.id.per_code) != null && shown(R.id.per_code) != first);
        assertEquals(View.GONE, shown(R.id.per_code).findViewById(R.id.recend_btn).getVisibility()); // only once

        enter(R.id.per_code, "654321");
        // A wrong code brings back the server's refusal as this message; confirming it returns to
        // the code dialog with its field back at "MH".
        waitFor("wrong code", () -> "This service is only for MPT numbers.".equals(content()));
        positive(ShadowDialog.getLatestDialog());
        assertEquals("MH", ((EditText) shown(R.id.per_code).findViewById(R.id.per_code)).getText().toString());

        // Right code, but the charge waits for the phone's SMS. With two SIMs the user sends it:
        // the dialog only closes, back to the code; nothing was paid, nothing plays.
        SubscriptionInfo sim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo();
        SubscriptionInfo sim2 = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo();
        // Two active subscriptions make the app ask the user to send the confirmation SMS, instead
        // of sending it itself as with one SIM below.
        shadowOf(a.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sim, sim2);
        enter(R.id.per_code, "123456");
        waitFor("confirm by sms", () -> content() != null && content().endsWith(" to 8686 by SMS."));
        TextView close = ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE);
        assertEquals("CLOSE", close.getText().toString());
        click(close);
        // After CLOSE no SMS was sent, the code dialog is still up and no activity was started.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertNotNull(shown(R.id.per_code));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Telephony's report on the SMS the app sent: an ordered broadcast with this result code. */
    static void report(String action, int resultCode) {
        // Sent ordered so that resultCode becomes the initial result code that receivers read;
        // idle then runs the main looper so the receivers have acted before the caller checks.
        app().sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
        idle();
    }

    @Test
    public void chargeConfirmedBySmsFromThePhoneThenCodeAskedAgain() throws Exception {
        Logins.demo();
        inEnglish();
        MovieDetails a = openLoaded("1", "The Long Road");
        buyWithPhone(a, "09420000001");
        waitFor("sms code dialog", () -> shown(R.id.per_code) != null);
        enter(R.id.per_code, "123456");
        waitFor("confirm by sms", () -> content() != null && content().endsWith(" to 8686 by SMS."));
        String asked = content();
        positive(ShadowDialog.getLatestDialog()); // one SIM: the app sends it
        // The app sends the SMS to 8686, and its text is the one the dialog asked for.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("8686", sms.getDestinationAddress());
        assertEquals("Please send " + sms.getText() + " to 8686 by SMS.", asked);
        // A send error shows a plain toast naming it, read with getTextOfLatestToast, while
        // success uses the custom toast view read through R.id.text.
        report("SMS_SENT", SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("No service", ShadowToast.getTextOfLatestToast());
        report("SMS_SENT", Activity.RESULT_OK);
        assertEquals("Success send SMS",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // Once the SMS is reported delivered, the code dialog comes back.
        report("SMS_DELIVERED", Activity.RESULT_OK);
        waitFor("code asked again", () -> shown(R.id.per_code) != null);
    }
}
