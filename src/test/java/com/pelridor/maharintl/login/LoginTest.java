/*
 * Exercises LoginActivity against the test server: the splash login button, a successful demo
 * login, local validation and a server error, dropping an answer after the form is destroyed, the
 * API client's timeouts, and the forgot-password form. open builds the activity and fills both
 * fields, so a test can click a button next. A successful login is judged by four things: Hawk
 * holding the user, the server's v2/me accepting the stored token, the logged-in preference, and a
 * Home intent that clears the task.
 */
package com.pelridor.maharintl.login;

import android.content.Intent;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.login.LoginActivity;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.injection.module.AppModule;
import com.pelridor.maharintl.injection.module.AppModule_ProvideRetrofitFactory;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-mail login and forgot password in LoginActivity. */
public class LoginTest extends AppTestBase {

    private LoginActivity open(String email, String password) {
        // setup() completes the lifecycle before the fields are filled, so the text lands in views
        // that are already shown.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_email)).setText(email);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        return a;
    }

    @Test
    public void splashLoginOpensFormAndDemoUserReachesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.login);
        // The splash only records the intent, and the form is built from it so any extras reach
        // LoginActivity.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((EditText) a.findViewById(R.id.login_email)).setText(Logins.DEMO_EMAIL);
        ((EditText) a.findViewById(R.id.login_password)).setText(Logins.DEMO_PASSWORD);
        click(a, R.id.login_btn);
        // The login answer is asynchronous; the user list appearing in Hawk marks its arrival.
        waitFor("user stored", () -> Hawk.contains("user"));
        UserInfo user = ((List<UserInfo>) Hawk.get("user")).get(0);
        assertEquals("Demo User", user.getName());
        // The stored token is checked with the server directly: v2/me must answer id 1 for the
        // demo user.
        assertEquals("1", Logins.call("GET", "v2/me", user.getToken(), null).get("id").getAsString());
        assertTrue(new AppPreferences(app()).isLoggedIn());
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TASK, back cannot return to the form, and the form also
        // finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void badInputIsRefusedLocallyAndWrongPasswordShowsServerError() {
        inEnglish();
        // Both values fail the local checks: each field gets an error and no dialog appears.
        LoginActivity a = open("not-an-email", "12345");
        click(a, R.id.login_btn);
        assertNotNull(((EditText) a.findViewById(R.id.login_email)).getError());
        assertNotNull(((EditText) a.findViewById(R.id.login_password)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) a.findViewById(R.id.login_email)).setText(Logins.DEMO_EMAIL);
        ((EditText) a.findViewById(R.id.login_password)).setText("wrong-pass");
        // A valid address with a wrong password passes the local checks; the server's message is
        // shown as is, nothing is stored and the form stays open.
        click(a, R.id.login_btn);
        waitFor("error dialog", () -> messageShown() != null);
        assertEquals("Invalid email or password.", messageShown());
        assertFalse(Hawk.contains("user"));
        assertFalse(a.isFinishing());
    }

    /** The form closed (rotation or back) while the login answer is on its way: the answer is dropped. */
    @Test
    public void answerAfterFormClosedIsDropped() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here instead of being thrown.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<LoginActivity> form = Robolectric.buildActivity(LoginActivity.class).setup();
            ((EditText) form.get().findViewById(R.id.login_email)).setText(Logins.DEMO_EMAIL);
            ((EditText) form.get().findViewById(R.id.login_password)).setText(Logins.DEMO_PASSWORD);
            click(form.get(), R.id.login_btn);
            form.pause().stop().destroy();
            // For two seconds the main looper is idled every 20 ms, so a late answer would be
            // handled; the error list must stay empty.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                idle();
            }
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            // Restored in finally, so later tests get the default handlers.
            RxJavaPlugins.reset();
        }
    }

    /** A stalled network or server fails an API call within a minute instead of hanging it. */
    @Test
    public void apiCallsTimeOut() {
        // The client is taken from the Retrofit instance that the generated factory builds; the
        // two other providers return null.
        OkHttpClient client = (OkHttpClient) new AppModule_ProvideRetrofitFactory(new AppModule(app(), server.getBaseUrl()),
                () -> null, () -> null).provideRetrofit().callFactory();
        // Both the connect and read timeouts must be at most 60000 ms.
        assertTrue(client.connectTimeoutMillis() <= 60_000 && client.readTimeoutMillis() <= 60_000);
    }

    @Test
    public void forgotPasswordSendsTypedEmailAndShowsServerAnswer() {
        inEnglish();
        // The email typed in the login form is carried into the forgot-password field, and that
        // field is locked.
        LoginActivity a = open(Logins.DEMO_EMAIL, "");
        click(a, R.id.forgot_pass_tv);
        EditText field = a.getWindow().getDecorView().findViewById(R.id.forgot_email);
        assertEquals(Logins.DEMO_EMAIL, field.getText().toString());
        assertFalse(field.isEnabled());
        click(a, R.id.send_btn_tv);
        waitFor("answer dialog", () -> messageShown() != null);
        assertEquals("A link to reset your password has been sent to demo@example.com.", messageShown());
    }

    @Test
    public void forgotPasswordChecksAddressAndReportsUnknownEmail() {
        inEnglish();
        LoginActivity a = open("", "");
        click(a, R.id.forgot_pass_tv);
        EditText field = a.getWindow().getDecorView().findViewById(R.id.forgot_email);
        assertTrue(field.isEnabled());
        // A bare name is refused locally with a field error and no dialog; a well-formed address
        // that the server does not know gets "Email not found.".
        field.setText("nobody");
        click(a, R.id.send_btn_tv);
        assertNotNull(field.getError());
        assertNull(messageShown());
        field.setText("nobody@example.com");
        click(a, R.id.send_btn_tv);
        waitFor("answer dialog", () -> messageShown() != null);
        assertEquals("Email not found.", messageShown());
    }
}
