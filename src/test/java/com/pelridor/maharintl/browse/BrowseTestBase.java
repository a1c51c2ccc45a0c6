package com.pelridor.maharintl.browse;

import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;

import com.pelridor.maharintl.server.ApiServer;
import com.pelridor.maharintl.testing.ShadowReactiveNetwork;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Browse tests start from HomeActivity with the demo user logged in through the server. */
public abstract class BrowseTestBase extends AppTestBase {
    protected String token;
    protected String userId;

    /**
     * Replaces the base class's start: other worktrees' test runs on this machine may hold the
     * fixed port (R.string.base_url) for a while, so binding is retried until it is free.
     */
    @Before
    @Override
    public void startServer() throws IOException {
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                server = ApiServer.start(ApiServer.DEFAULT_PORT);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(50 + (long) (Math.random() * 200));
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        ShadowReactiveNetwork.online = true;
    }

    /** Logs the demo user in at v2/international_login and stores what LoginActivity stores. */
    protected void loginDemo() throws Exception {
        Request request = new Request.Builder().url(server.getBaseUrl() + "v2/international_login")
                .header("Authorization", "Basic test")
                .post(new FormBody.Builder().add("email", "demo@example.com").add("password", "demo1234").build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject o = new JsonParser().parse(response.body().string()).getAsJsonObject();
            token = o.get("sessionToken").getAsString();
            userId = o.get("id").getAsString();
            ArrayList<UserInfo> users = new ArrayList<>();
            users.add(new UserInfo(userId, o.get("username").getAsString(), o.get("avatar").getAsString(),
                    token, "", "", "", "", ""));
            Hawk.put("user", users);
            new AppPreferences(app()).setLoggedIn(true);
        }
    }

    /** Logs in and opens the home screen, as the launcher does for a logged-in user. */
    protected HomeActivity startHome() throws Exception {
        loginDemo();
        // an installed app always has a signing certificate (HomeActivity logs its hash)
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Like waitFor, but lets the app's delayed tasks (paging waits 2 s) come due as time passes. */
    protected static void waitWithClock(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    /** The adapter a list shows, unwrapped from the paging library's loading-row wrapper. */
    protected static RecyclerView.Adapter<?> shownAdapter(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        try {
            Method wrapped = a.getClass().getMethod("getWrappedAdapter");
            wrapped.setAccessible(true);
            return (RecyclerView.Adapter<?>) wrapped.invoke(a);
        } catch (NoSuchMethodException e) {
            return a;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps one of the drawer's footer rows (0 Download, 1 Live, 2 Favorite, 3 Profile, …, 6 Logout). */
    protected static void tapDrawerFooter(HomeActivity home, int footer) {
        ExpandableListView drawer = home.findViewById(R.id.expandable_list_view);
        ListAdapter rows = drawer.getAdapter();
        rows.getView(rows.getCount() - drawer.getFooterViewsCount() + footer, null, drawer).performClick();
    }
}
