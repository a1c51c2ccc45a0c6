package com.pelridor.maharintl.testing;

import android.app.Application;
import android.content.pm.Signature;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.preferences.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs the seed's demo user in through the test server's e-mail login (v2/international_login) and stores
 * what the app's LoginActivity stores (Hawk "user" list with one UserInfo, prefs "login" = true); gives the
 * app the signing certificate an installed app has; calls the test server directly.
 */
public final class Logins {
    public static final String DEMO_EMAIL = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo1234";

    private Logins() {
    }

    /** Logs the demo user in and returns the stored user. */
    public static UserInfo demo() {
        return demo(DEMO_PASSWORD);
    }

    /** Logs the demo user in with the given password (after a password change) and returns the stored user. */
    public static UserInfo demo(String password) {
        // The form is not URL-encoded, so the password must hold no characters such as &, = or +.
        JsonObject o = call("POST", "v2/international_login", null, "email=" + DEMO_EMAIL + "&password=" + password);
        // JsonObject.get gives null for an absent key, so an answer without id, username, avatar
        // or sessionToken throws NullPointerException here.
        UserInfo user = new UserInfo(o.get("id").getAsString(), o.get("username").getAsString(),
                o.get("avatar").getAsString(), o.get("sessionToken").getAsString(), "", "", "", "", "");
        ArrayList<UserInfo> list = new ArrayList<>();
        list.add(user);
        // This replaces the whole list, so only the demo user is stored.
        Hawk.put("user", list);
        new AppPreferences(AppTestBase.app()).setLoggedIn(true);
        return user;
    }

    /** An installed app always has a signing certificate (HomeActivity.printKeyHash logs its hash); Robolectric's has none. */
    public static void signApp() {
        Application app = AppTestBase.app();
        // The signature is set on the shadow package manager's own record of the package, so later
        // package-info lookups see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    /** One server call (form body or none) with an optional session token; the JSON answer. */
    public static JsonObject call(String method, String path, String token, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestBase.app().getString(R.string.base_url) + path).openConnection();
            c.setRequestMethod(method);
            // Every call sends this Authorization header. The session token header is added only
            // when a token is given.
            c.setRequestProperty("Authorization", "Basic test");
            if (token != null) {
                c.setRequestProperty("X-MAHAR-SESSION-TOKEN", token);
            }
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection.getInputStream throws for status codes of 400 and above, so error
            // answers are read from the error stream and still returned as JSON.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            // getAsJsonObject throws IllegalStateException when the answer is a JSON array or a
            // primitive rather than an object.
            return new JsonParser().parse(b.toString("UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            // I/O failures become unchecked, so tests need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
