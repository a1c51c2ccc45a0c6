/*
 * Opens the About and FAQ screens from Home's drawer and pushes the purchase list fragment
 * directly, then checks what each screen loads from the test server and what it shows once the
 * server stops. Setup logs in, starts Home and waits for v2/me, so every test begins with a
 * signed-in Home. The helpers click drawer rows, collect TextView texts in order, and put
 * fragments into Home's container. The About test drives the WebView shadow by hand, pushing
 * history entries so that Home's back handling can be checked.
 */
package com.pelridor.maharintl.settings;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.about.AboutWebViewFragment;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.purchase_list.PurchaseListFragment;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and FAQs, opened from the drawer; the purchase history. */
public class InfoTest extends AppTestBase {
    /**
     * Home built in openHome; every test acts on this instance.
     */
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        grantStartPermissions();
        Logins.demo();
        Logins.signApp();
        inEnglish();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("v2/me stored", () -> "100001".equals(((ArrayList<UserInfo>) Hawk.get("user")).get(0).getUserCode()));
    }

    /**
     * The click goes to the drawer row that holds the text, not to the text view itself; idle lets
     * the resulting fragment change commit.
     */
    private void openFromDrawer(int textId) {
        ProfileTest.drawerRow(home.findViewById(textId)).performClick();
        idle();
    }

    /** Texts of the TextViews under a view, depth first. */
    private static List<String> texts(View v, List<String> into) {
        // A TextView is a leaf here, and a view that is neither a TextView nor a ViewGroup adds
        // nothing. The same list is returned, so calls can be used directly inside assertions.
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void aboutPageAndBackThroughItsLinks() {
        openFromDrawer(R.id.about_footer_tv);
        // The About screen sits under tag "5".
        AboutWebViewFragment about = (AboutWebViewFragment) home.getSupportFragmentManager().findFragmentByTag("5");
        WebView web = about.getView().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The page arrives asynchronously through loadDataWithBaseURL, so the test waits until the
        // shadow records that call.
        waitFor("about page", () -> shadow.getLastLoadDataWithBaseURL() != null);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("<h3>About us</h3>"));
        assertEquals(View.VISIBLE, about.getView().findViewById(R.id.web_frame).getVisibility());
        // The shadow keeps no history by itself: entries are pushed as a WebView would record them.
        shadow.pushEntryToHistory("file:///android_asset/");
        // With a single history entry there is nothing to go back to, so Back must not call
        // goBack.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadow.getGoBackInvocations());
        String link = server.getBaseUrl() + "files/page.html";
        // The client returns true, taking over the link, and loads it in the same WebView, so the
        // link becomes the shadow's last loaded URL; a second history entry then lets Back call
        // goBack once.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(link);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void faqQuestionsExpandToAnswers() {
        openFromDrawer(R.id.faqs_footer_tv);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The three question rows are the only children until one of them is expanded.
        waitFor("questions", () -> list.getAdapter() != null && list.getChildCount() == 3);
        assertTrue(texts(list, new ArrayList<>()).contains("How do I rent a movie?"));
        list.getChildAt(0).performClick();
        waitFor("answer", () -> texts(list, new ArrayList<>()).contains("Open the movie and choose a payment method."));
        // Expanding adds one answer row, so 3 children become 4; clicking the question again
        // removes the row.
        assertEquals(4, list.getChildCount());
        list.getChildAt(0).performClick();
        waitFor("collapsed", () -> list.getChildCount() == 3);
    }

    /** With the server gone, both pages show the server error with its retry. */
    @Test
    public void serverFailureShowsErrorView() {
        // Stopping the server makes every request fail, so each screen must fall back to its error
        // view.
        server.stop();
        openFromDrawer(R.id.about_footer_tv);
        View about = home.getSupportFragmentManager().findFragmentByTag("5").getView();
        waitFor("about error", () -> about.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertTrue(texts(about.findViewById(R.id.error_view), new ArrayList<>()).contains(app().getString(R.string.server_error)));
        openFromDrawer(R.id.faqs_footer_tv);
        // The FAQ error view is looked up in the recycler view's parent, where it sits beside the
        // list.
        waitFor("faqs error", () -> home.findViewById(R.id.recycler_view) != null
                && ((View) home.findViewById(R.id.recycler_view).getParent()).findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
    }

    /** Adds a screen to Home's container the way Home adds its drawer screens. */
    private View showInHome(android.support.v4.app.Fragment fragment, String tag) {
        // Using replace with addToBackStack under the same tag follows Home's own drawer
        // transactions; idle commits it, so getView is not null on return.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_frame, fragment, tag).addToBackStack(tag).commit();
        idle();
        return fragment.getView();
    }

    /** The purchase history screen (nothing in the app opens it) lists v2/user_transaction; a failure shows the error. */
    @Test
    public void purchaseHistoryListsPaidTitles() {
        // Titles 3 and 2 are marked as paid for user 1; the expected expiry is seven days from
        // today, in ISO form.
        server.markPaid("1", "3");
        server.markPaid("1", "2");
        String expiry = java.time.LocalDate.now().plusDays(7).toString();
        View purchases = showInHome(new PurchaseListFragment(), "7");
        RecyclerView list = purchases.findViewById(R.id.recycler_view);
        waitFor("purchases", () -> list.getChildCount() == 2);
        // Each row yields its title and then its expiry date.
        assertEquals(java.util.Arrays.asList("Last Train Home", expiry, "River of Stars", expiry), texts(list, new ArrayList<>()));
        server.stop();
        // A fresh fragment under a new tag makes the request again, this time with the server
        // down.
        View failed = showInHome(new PurchaseListFragment(), "8");
        waitFor("error view", () -> failed.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
    }
}
