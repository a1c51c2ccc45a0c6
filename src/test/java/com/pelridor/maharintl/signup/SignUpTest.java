/*
 * Drives SignUpActivity against the local API server from AppTestBase, covering the successful
 * sign-up reached from the splash link and the refusal paths. The fill helper types into the three
 * fields, taps the button and runs the main looper once. Errors set in the same turn are therefore
 * visible at once, while anything that waits on a server reply still needs waitFor. Success is
 * judged from the Hawk "user" list, the server's own v2/me and login endpoints, the logged-in
 * preference and the start of Home.
 */
package com.pelridor.maharintl.signup;

import android.content.Intent;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.signup.SignUpActivity;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from the splash link posts v2/users. */
public class SignUpTest extends AppTestBase {

    /**
     * Sets email, password and confirmation, then taps sign-up; the single idle() runs only tasks
     * already due on the main looper, so results that arrive from the network thread still have to
     * be polled.
     */
    private static void fill(SignUpActivity a, String email, String password, String confirm) {
        ((EditText) a.findViewById(R.id.sign_up_email)).setText(email);
        ((EditText) a.findViewById(R.id.sign_up_password)).setText(password);
        ((EditText) a.findViewById(R.id.sign_up_confirm_password)).setText(confirm);
        a.findViewById(R.id.sign_up_btn).performClick();
        idle();
    }

    @Test
    public void splashSignUpCreatesAccountAndOpensHome() {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // bound before the sign-up link is tapped.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_signup_tv).performClick();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), started.getComponent().getClassName());
        // Building the sign-up screen from the captured intent keeps whatever extras the splash
        // put on it.
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class, started).setup().get();
        fill(a, "new.user@example.com", "secret12", "secret12");
        // The user is written after the server replies on another thread, so the test polls
        // instead of checking right after fill.
        waitFor("user stored", () -> Hawk.contains("user"));
        UserInfo user = ((List<UserInfo>) Hawk.get("user")).get(0);
        assertEquals("new.user", user.getName());
        // The stored token must be accepted by v2/me and return the same id, so it is a session
        // the server really issued.
        assertEquals(user.getId(), Logins.call("GET", "v2/me", user.getToken(), null).get("id").getAsString());
        // the server now knows the account: it can log in with the chosen password
        assertNull(Logins.call("POST", "v2/international_login", null,
                "email=new.user@example.com&password=secret12").get("error"));
        assertTrue(new AppPreferences(app()).isLoggedIn());
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The sign-up screen closes after starting Home, so Back does not return to the form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void badFormIsRefusedLocallyAndTakenEmailShowsServerError() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // "nobody" is not an email address and "123" and "1234" differ, so each of the three
        // fields is expected to carry an error.
        fill(a, "nobody", "123", "1234");
        assertNotNull(((EditText) a.findViewById(R.id.sign_up_email)).getError());
        assertNotNull(((EditText) a.findViewById(R.id.sign_up_password)).getError());
        assertNotNull(((EditText) a.findViewById(R.id.sign_up_confirm_password)).getError());
        // With no dialog at all, not even a progress dialog, the bad form never reached the
        // server.
        assertNull(ShadowDialog.getLatestDialog());
        // Logins.DEMO_EMAIL is an account the server already holds, so this otherwise valid form
        // fails only on the server side.
        fill(a, Logins.DEMO_EMAIL, "secret12", "secret12");
        // messageShown skips progress dialogs, so this waits past the loading dialog until the
        // server's message appears.
        waitFor("server error", () -> messageShown() != null);
        assertEquals("Email has already been used.", messageShown());
        // After the refusal nothing is stored and the form stays open for another try.
        assertFalse(Hawk.contains("user"));
        assertFalse(a.isFinishing());
    }
}
