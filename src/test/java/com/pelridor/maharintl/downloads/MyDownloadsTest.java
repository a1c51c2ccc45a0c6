package com.pelridor.maharintl.downloads;

import android.Manifest;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: My Downloads. */
public class MyDownloadsTest extends DownloadsTestBase {

    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        new AppPreferences(app()).setMmLanguage(false);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        connectVia(ConnectivityManager.TYPE_WIFI);
        user = loginDemo();
        signed();
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The showing dialog whose text contains the given words. */
    static MaterialDialog dialogSaying(String words) {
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

    private String get(String path) {
        Request request = new Request.Builder().url(server.getBaseUrl() + path).header("Authorization", "Basic test")
                .header("X-MAHAR-SESSION-TOKEN", user.getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView rows(HomeActivity home) {
        later(1500);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void purchasedTitlesAreSyncedFromTheServerDownloadedAndListed() throws Exception {
        server.markPaid(user.getId(), "1");
        server.markPaid(user.getId(), "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((View) home.findViewById(R.id.donwload_footer_tv).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof DownloadListFragment);

        dialogSaying(app().getString(R.string.purchased_movie_download_message_en))
                .getActionButton(DialogAction.POSITIVE).performClick();
        dialogSaying(app().getString(R.string.downloading_eng)).getActionButton(DialogAction.POSITIVE).performClick();
        later(500);

        File first = new File(app().getFilesDir(), "documents/data/1/sample.mp4");
        File second = new File(app().getFilesDir(), "documents/data/3/sample.mp4");
        waitFor("both files", () -> first.length() == 1024 && second.length() == 1024);
        waitFor("server list emptied", () -> "[]".equals(get("v2/download_list/" + user.getId())));
        RecyclerView list = rows(home);
        assertEquals(2, list.getAdapter().getItemCount());
        String expiry = LocalDate.now().plusDays(7).toString();
        for (int row = 0; row < 2; row++) {
            assertEquals("Watch", text(list, row, R.id.action));
            assertEquals("Expiry :  " + expiry, text(list, row, R.id.expire));
        }
    }
}
