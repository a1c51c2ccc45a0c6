/*
 * Checks the one-time move of a download kept in an old external cache folder into the app's files
 * folder, which the home screen runs at start only for one version code. setUp sets that version
 * code on the package info, savePath reads the stored path back from RxDownload's database, and
 * loadingDialogs finds the progress dialog shown during the move. A preference flag records that
 * the move is done, so a second start moves nothing, and with no downloads the flag is set without
 * any dialog.
 */
package com.pelridor.maharintl.downloads;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.RxDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-time move of old downloads for version 101140. */
public class DownloadMigrationTest extends DownloadsTestBase {

    private static final String OLD_DIR = "/storage/emulated/0/Android/data/com.pelridor.mahartv/cache/";

    @Before
    public void setUp() throws Exception {
        grantStartPermissions();
        Logins.demo();
        Logins.signApp();
        // Writing the shadow's package info sets the version code the home screen reads to decide
        // whether to move downloads.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 101140;
    }

    private static String savePath() {
        // Opened read-only; database and cursor both close when the method returns, and only the
        // first row is read, as each test stores at most one download.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("RxDownload.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT save_path FROM missions", null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    private static List<MaterialDialog> loadingDialogs() {
        List<MaterialDialog> found = new ArrayList<>();
        // getShownDialogs lists every dialog shown so far, dismissed ones too, so the count is how
        // many loading dialogs all starts together have opened.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog && "Loading".equals(((MaterialDialog) shown).getTitleView().getText().toString())) {
                found.add((MaterialDialog) shown);
            }
        }
        return found;
    }

    @Test
    public void oldDownloadsAreMovedOnceForTheVersionThatNeedsIt() throws Exception {
        // A download the old version kept in its external cache folder.
        DownloadRecord old = new DownloadRecord(server.getBaseUrl() + "files/sample.mp4?content=5", "5", "Title 5", "",
                LocalDate.now().plusDays(2).toString());
        // The save path points into the old folder, so the home screen has something to move.
        old.setSavePath(OLD_DIR + "5");
        RxDownload.INSTANCE.create(old);
        waitFor("stored", () -> RxDownload.INSTANCE.getAllMission().blockingGet().size() == 1);

        Robolectric.buildActivity(HomeActivity.class).setup();
        List<MaterialDialog> loadings = loadingDialogs();
        // Exactly one loading dialog is shown during the move.
        assertEquals(1, loadings.size());
        MaterialDialog loading = loadings.get(0);
        waitFor("migrated", () -> new AppPreferences(app()).getDownloadsMigrated());
        // The new path is the app's internal files folder under documents/data, ending in the id.
        assertEquals("/data/user/0/com.pelridor.mahartv/files/documents/data/5", savePath());
        // The move also adds an entry titled with the id "5" to the list under "asdf1234".
        List<SelectableItem> expiries = Hawk.get("asdf1234");
        assertEquals("5", expiries.get(0).getTitle());
        waitFor("dialog closed", () -> !loading.isShowing());

        // Once: the next start leaves the downloads alone.
        Hawk.delete("asdf1234");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Half a second on both the scheduler and real time for any second move to begin.
        later(500);
        Thread.sleep(500);
        // Still one: the dialog from the first start, with no new one.
        assertEquals(1, loadingDialogs().size());
        assertFalse(Hawk.contains("asdf1234"));
    }

    @Test
    public void otherVersionsMoveNothingAndAnEmptyListNeedsNoMove() throws Exception {
        // A version code one above the one in setUp: no move and no flag.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 101141;
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(new AppPreferences(app()).getDownloadsMigrated());

        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 101140;
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(new AppPreferences(app()).getDownloadsMigrated());
        // With no stored downloads the flag is set and no loading dialog appears.
        assertTrue(loadingDialogs().isEmpty());
    }
}
