package com.pelridor.maharintl.downloads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.After;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

import static org.robolectric.Shadows.shadowOf;

/** Download tests: a demo login, the device's connection type, and no missions left for the next test. */
abstract class DownloadsTestBase extends AppTestBase {

    /** Logs the demo user in through v2/international_login and stores what LoginActivity stores. */
    protected UserInfo loginDemo() throws Exception {
        Request request = new Request.Builder().url(server.getBaseUrl() + "v2/international_login")
                .header("Authorization", "Basic test")
                .post(new FormBody.Builder().add("email", "demo@example.com").add("password", "demo1234").build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject o = new JsonParser().parse(response.body().string()).getAsJsonObject();
            UserInfo user = new UserInfo(o.get("id").getAsString(), o.get("username").getAsString(),
                    o.get("avatar").getAsString(), o.get("sessionToken").getAsString(), "", "", "", "", "");
            ArrayList<UserInfo> users = new ArrayList<>();
            users.add(user);
            Hawk.put("user", users);
            new AppPreferences(app()).setLoggedIn(true);
            return user;
        }
    }

    /** An installed app is signed (HomeActivity logs its key hash). */
    protected static void signed() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("0102")};
    }

    /** The active network: Wi-Fi or mobile data, connected. */
    protected static void connectVia(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Forgets this test's missions (the download manager lives as long as the JVM). */
    @After
    public void forgetMissions() {
        for (Mission mission : RxDownload.INSTANCE.getAllMission().blockingGet()) {
            RxDownload.INSTANCE.clear(mission).blockingGet();
        }
    }
}
