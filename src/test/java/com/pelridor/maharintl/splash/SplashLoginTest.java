/*
 * Signs in from the splash by phone through Account Kit and through Facebook. FacebookStandIn
 * scripts the tokens and the profile reply, and its state is reset after each test. A successful
 * path must leave exactly one user in the Hawk "user" list whose token the server's v2/me accepts.
 * It must also set the logged-in preference with role "facebook" and start Home while the splash
 * finishes. The refusal test chains three attempts on one splash and checks that none of them
 * stores a user or leaves the screen.
 */
package com.pelridor.maharintl.splash;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.testing.FacebookStandIn;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in (Account Kit stand-in) and Facebook sign-in from the splash. */
public class SplashLoginTest extends AppTestBase {

    /**
     * FacebookStandIn's scripted state is set through static calls, so it is cleared after each
     * test and cannot reach the next one.
     */
    @After
    public void resetFacebook() {
        FacebookStandIn.reset();
    }

    /**
     * Waits for the category cache before returning; with an empty cache the splash keeps the
     * Facebook button disabled.
     */
    private SplashActivity splash() {
        grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("categories", () -> Hawk.contains("categoies"));
        return splash;
    }

    /** Runs the Account Kit screen the splash asked for and hands its result back. */
    private static void runAccountKit(SplashActivity splash) {
        // Robolectric records a for-result start in both the plain queue and the for-result queue.
        // Popping the plain one here means the later getNextStartedActivity in assertHomeOpened
        // sees Home.
        shadowOf(splash).getNextStartedActivity();
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SplashActivity.REQUEST_CODE_ACCOUNT_KIT, asked.requestCode);
        assertEquals(AccountKitActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Only create() runs, which is enough for AccountKitActivity to set its result. That
        // result is the token from setNextAccountKitToken, or a cancel when none was scripted.
        Activity ak = Robolectric.buildActivity(AccountKitActivity.class, asked.intent).create().get();
        // receiveResult hands the result to the splash's onActivityResult under the request code
        // that was asked for.
        shadowOf(splash).receiveResult(asked.intent, shadowOf(ak).getResultCode(), shadowOf(ak).getResultIntent());
    }

    private static UserInfo storedUser() {
        List<UserInfo> users = Hawk.get("user");
        // Exactly one stored user is required, so a duplicate save also fails here.
        assertEquals(1, users.size());
        return users.get(0);
    }

    private static void assertHomeOpened(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(new AppPreferences(app()).isLoggedIn());
        // The role is expected to be "facebook" for phone sign-in as well as for Facebook sign-in.
        assertEquals("facebook", new AppPreferences(app()).getRole());
    }

    @Test
    public void phoneLoginStoresServerSessionAndOpensHome() {
        SplashActivity splash = splash();
        // Scripts the token that the next Account Kit screen returns.
        FacebookStandIn.setNextAccountKitToken("ak-token-1");
        splash.findViewById(R.id.account_login).performClick();
        runAccountKit(splash);
        waitFor("user stored", () -> Hawk.contains("user"));
        UserInfo user = storedUser();
        // A phone account has no picture and is stored with an empty image string.
        assertEquals("", user.getImage());
        // the stored token is a session the server issued for this user
        JsonObject me = Logins.call("GET", "v2/me", user.getToken(), null);
        assertEquals(user.getId(), me.get("id").getAsString());
        assertEquals(user.getName(), me.get("username").getAsString());
        assertHomeOpened(splash);
    }

    @Test
    public void facebookLoginSendsProfileAndKeepsPicture() throws Exception {
        SplashActivity splash = splash();
        // Scripts the next Facebook login's access token and user id; the profile below uses the
        // same id.
        FacebookStandIn.setNextLogin("fb-token", "fb-77");
        FacebookStandIn.setMeResponse(new JSONObject("{\"id\":\"fb-77\",\"name\":\"Mya Mya\",\"email\":\"mya@example.com\","
                + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1:8089/files/p.png\"}}}"));
        splash.findViewById(R.id.face_book_login).performClick();
        waitFor("user stored", () -> Hawk.contains("user"));
        UserInfo user = storedUser();
        assertEquals("Mya Mya", user.getName());
        // The profile's picture.data.url becomes the stored image.
        assertEquals("http://127.0.0.1:8089/files/p.png", user.getImage());
        assertEquals(user.getId(), Logins.call("GET", "v2/me", user.getToken(), null).get("id").getAsString());
        assertHomeOpened(splash);
    }

    @Test
    public void cancelledOrRefusedLoginsStayOnSplash() throws Exception {
        SplashActivity splash = splash();
        // Account Kit cancelled: nothing is sent
        splash.findViewById(R.id.account_login).performClick();
        runAccountKit(splash);
        idle();
        assertFalse(Hawk.contains("user"));
        // Facebook cancelled: no profile request
        splash.findViewById(R.id.face_book_login).performClick();
        idle();
        // A cancelled Facebook login starts nothing, so Home is not opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // the server refuses a profile without id: the splash shows the error toast and logs Facebook out
        FacebookStandIn.setNextLogin("fb-token", "");
        FacebookStandIn.setMeResponse(new JSONObject("{\"id\":\"\",\"name\":\"X\",\"picture\":{\"data\":{\"url\":\"u\"}}}"));
        splash.findViewById(R.id.face_book_login).performClick();
        waitFor("error toast", () -> ShadowToast.getLatestToast() != null);
        // The toast uses its own layout, so the text is read from its R.id.text child.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(splash.getString(R.string.server_error_mm_uni), text.getText().toString());
        // The splash logs Facebook out on refusal, clearing the current access token.
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        assertFalse(Hawk.contains("user"));
        assertFalse(new AppPreferences(app()).isLoggedIn());
        assertFalse(splash.isFinishing());
    }
}
