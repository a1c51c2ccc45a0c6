package com.pelridor.maharintl.downloads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download tests: a demo login, the device's connection type, stored downloads, the list rows, and no
 * missions left for the next test.
 */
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

    /** The active network: Wi-Fi or mobile data, connected, named as the phone names it. */
    protected static void connectVia(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** A mission as saveDownloads leaves it, with its expiry entry (and the file when already downloaded). */
    protected DownloadRecord stored(String id, LocalDate expiry, byte[] file) throws Exception {
        DownloadRecord record = new DownloadRecord(server.getBaseUrl() + "files/sample.mp4?content=" + id, id,
                "Title " + id, "", expiry.toString());
        File dir = new File(app().getFilesDir(), "documents/data/" + id);
        record.setSavePath(dir.getPath());
        if (file != null) {
            dir.mkdirs();
            Files.write(new File(dir, "sample.mp4").toPath(), file);
        }
        RxDownload.INSTANCE.create(record);
        List<SelectableItem> expiries = Hawk.get("asdf1234", new ArrayList<>());
        expiries.add(new SelectableItem(id, expiry.toString(), true, true));
        Hawk.put("asdf1234", expiries);
        return record;
    }

    /** Home opened from a download notification (extra has_d): My Downloads shows. */
    protected static HomeActivity openFromNotification() {
        Intent intent = new Intent(app(), HomeActivity.class).putExtra("has_d", "has_download");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof DownloadListFragment);
        return home;
    }

    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The showing dialog whose text contains the given words. */
    protected static MaterialDialog dialogSaying(String words) {
        waitFor("dialog '" + words + "'", () -> find(words) != null);
        return find(words);
    }

    private static MaterialDialog find(String words) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && ((MaterialDialog) d).getContentView().getText().toString().contains(words)) {
                return (MaterialDialog) d;
            }
        }
        return null;
    }

    /** The list of My Downloads once its spinner second is over, laid out. */
    protected static RecyclerView rows(HomeActivity home) {
        later(1500);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    protected static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Forgets this test's missions (the download manager lives as long as the JVM). */
    @After
    public void forgetMissions() {
        for (Mission mission : RxDownload.INSTANCE.getAllMission().blockingGet()) {
            RxDownload.INSTANCE.clear(mission).blockingGet();
        }
    }
}
