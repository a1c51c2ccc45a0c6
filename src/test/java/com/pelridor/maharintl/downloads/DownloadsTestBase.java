package com.pelridor.maharintl.downloads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download tests: the device's connection type, stored downloads, the list rows, and no
 * missions left for the next test.
 */
abstract class DownloadsTestBase extends AppTestBase {

    /** The active network: Wi-Fi or mobile data, connected, named as the phone names it. */
    protected static void connectVia(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The type name is set as well, so a check by name agrees with the check by type number.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** A mission as saveDownloads leaves it, with its expiry entry (and the file when already downloaded). */
    protected DownloadRecord stored(String id, LocalDate expiry, byte[] file) throws Exception {
        // Every title asks the test server for the same sample file, with its id in the query; its
        // name is "Title <id>".
        DownloadRecord record = new DownloadRecord(server.getBaseUrl() + "files/sample.mp4?content=" + id, id,
                "Title " + id, "", expiry.toString());
        File dir = new File(app().getFilesDir(), "documents/data/" + id);
        // The save path is the title's own folder under files/documents/data.
        record.setSavePath(dir.getPath());
        if (file != null) {
            dir.mkdirs();
            // Written as sample.mp4, the name in the URL, so the row treats the title as already
            // downloaded.
            Files.write(new File(dir, "sample.mp4").toPath(), file);
        }
        RxDownload.INSTANCE.create(record);
        // The default gives an empty list on the first call; each call appends, so the list keeps
        // call order.
        List<SelectableItem> expiries = Hawk.get("asdf1234", new ArrayList<>());
        // Title is the id and subtitle the expiry date, which is what the tests read back.
        expiries.add(new SelectableItem(id, expiry.toString(), true, true));
        Hawk.put("asdf1234", expiries);
        return record;
    }

    /** Home opened from a download notification (extra has_d): My Downloads shows. */
    protected static HomeActivity openFromNotification() {
        Intent intent = new Intent(app(), HomeActivity.class).putExtra("has_d", "has_download");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Tag "2" is the My Downloads fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof DownloadListFragment);
        return home;
    }

    /** The showing dialog whose text contains the given words. */
    protected static MaterialDialog dialogSaying(String words) {
        waitFor("dialog '" + words + "'", () -> find(words) != null);
        return find(words);
    }

    private static MaterialDialog find(String words) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs count, so a dismissed one with the same text is never returned;
            // dialogs without a content view are skipped.
            if (d.isShowing() && d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && ((MaterialDialog) d).getContentView().getText().toString().contains(words)) {
                return (MaterialDialog) d;
            }
        }
        return null;
    }

    /** The list of My Downloads once its spinner second is over, laid out. */
    protected static RecyclerView rows(HomeActivity home) {
        // 1.5 s covers the one-second spinner.
        later(1500);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child rows until measured and laid out, and getChildAt returns
        // null before that; 1080×1920 leaves room for every row the tests create, at most three.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        idle();
        return list;
    }

    protected static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Forgets this test's missions (the download manager lives as long as the JVM). */
    @After
    public void forgetMissions() {
        for (Mission mission : RxDownload.INSTANCE.getAllMission().blockingGet()) {
            // blockingGet waits for each clear, so the next test starts with no missions.
            RxDownload.INSTANCE.clear(mission).blockingGet();
        }
    }
}
