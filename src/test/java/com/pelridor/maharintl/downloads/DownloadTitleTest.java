/*
 * Drives MovieDetails under Robolectric against the test server to check what the download button
 * does in two cases: a paid title on Wi-Fi, and an unpaid title first on mobile data and then on
 * Wi-Fi. Each test sets the server's paid state and the connection with connectVia before the
 * button is tapped. openDetails returns only once the title text is filled. tapDownload compares
 * the latest dialog before and after the click, so an older dialog is never taken for the server's
 * answer.
 */
package com.pelridor.maharintl.downloads;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.utils.ConfigHelper;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a title from its details page. */
public class DownloadTitleTest extends DownloadsTestBase {

    /**
     * Runs before each test, because the assertions below compare dialog text with the English
     * string resources.
     */
    @Before
    public void english() {
        inEnglish();
    }

    private MovieDetails openDetails(String id) {
        Intent intent = new Intent(app(), MovieDetails.class).putExtra("id", id).putExtra("path", "");
        MovieDetails details = Robolectric.buildActivity(MovieDetails.class, intent).setup().get();
        TextView title = details.findViewById(R.id.movie_title);
        // The title view stays empty until the details answer is bound, so polling its length
        // waits for that answer rather than for a fixed time.
        waitFor("details", () -> title.getText().length() > 0);
        return details;
    }

    /** Taps the download button and waits for the server's answer to open a new dialog. */
    private static MaterialDialog tapDownload(MovieDetails details) {
        // Taken before the click, because ShadowDialog keeps returning earlier dialogs (or null
        // when there are none); the wait below compares by identity, so only a dialog created
        // after the click ends it.
        Dialog before = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.down_img).performClick();
        waitFor("download answer", () -> ShadowDialog.getLatestDialog() != before);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void boughtTitleIsFetchedRecordedAndRemindedOfItsExpiry() throws Exception {
        String userId = Logins.demo().getId();
        // With title 1 marked paid for the demo user, confirming the question leads to a real file
        // transfer instead of the purchase step.
        server.markPaid(userId, "1");
        connectVia(ConnectivityManager.TYPE_WIFI);
        MovieDetails details = openDetails("1");

        MaterialDialog question = tapDownload(details);
        assertEquals(app().getString(R.string.download_request_eng), question.getContentView().getText().toString());
        // The positive button of the download question is what starts the transfer.
        question.getActionButton(DialogAction.POSITIVE).performClick();

        File file = new File(app().getFilesDir(), "documents/data/1/the-long-road.mp4");
        // The file is written under documents/data/<id>/ with the title's own file name; a length
        // of 1024 shows that the whole body was written.
        waitFor("file downloaded", file::exists);
        assertEquals(1024, file.length());
        // blockingGet reads the missions synchronously; exactly one mission means no duplicate was
        // created, and it must be a DownloadRecord carrying the id and the expiry.
        List<Mission> missions = RxDownload.INSTANCE.getAllMission().blockingGet();
        assertEquals(1, missions.size());
        DownloadRecord record = (DownloadRecord) missions.get(0);
        // The expiry is today plus seven days, in LocalDate's yyyy-MM-dd form, which is the same
        // form the record and the Hawk entry store.
        String expiry = LocalDate.now().plusDays(7).toString();
        assertEquals("1", record.getId());
        assertEquals(expiry, record.getDate());
        // The same expiry is also kept in the Hawk list that stored() fills, with the download id
        // as the item's title and the date as its subtitle.
        List<SelectableItem> expiries = Hawk.get("asdf1234");
        assertEquals("1", expiries.get(0).getTitle());
        assertEquals(expiry, expiries.get(0).getSubtitle());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(
                android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The next alarm must fire at the time ConfigHelper.computeTime derives from the expiry
        // string, so the expiry reminder is set for that date.
        assertEquals(new ConfigHelper().computeTime(expiry).getTimeInMillis(), alarm.triggerAtTime);
        // Once the file is saved, the latest dialog is the download_message_en message.
        MaterialDialog watch = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.download_message_en), watch.getContentView().getText().toString());
    }

    @Test
    public void unpaidTitleStopsAtThePurchaseAndMobileDataAtTheWifiRule() throws Exception {
        Logins.demo();
        connectVia(ConnectivityManager.TYPE_MOBILE);
        MovieDetails details = openDetails("3");
        // Wi-Fi only (the default): on mobile data the server is not even asked.
        details.findViewById(R.id.down_img).performClick();
        // No waitFor is used here: the dialog must already exist right after the click.
        MaterialDialog wifiOnly = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(wifiOnly);
        assertTrue(wifiOnly.isShowing());
        wifiOnly.dismiss();
        // The dialog is dismissed and the queue idled before switching to Wi-Fi, so the next tap
        // starts from a quiet screen.
        idle();

        connectVia(ConnectivityManager.TYPE_WIFI);
        // Back on Wi-Fi the server is asked; confirming its question for unpaid title 3 must go to
        // the purchase step.
        tapDownload(details).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // The purchase step is the fragment tagged payment_type; no mission and no folder for
        // title 3 prove that nothing was downloaded.
        assertNotNull(details.getSupportFragmentManager().findFragmentByTag("payment_type"));
        assertTrue(RxDownload.INSTANCE.getAllMission().blockingGet().isEmpty());
        assertFalse(new File(app().getFilesDir(), "documents/data/3").exists());
    }
}
