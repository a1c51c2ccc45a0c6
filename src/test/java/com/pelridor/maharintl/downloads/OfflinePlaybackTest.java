/*
 * Plays a stored download in PlayerActivity, opened from the My Downloads Watch button, and also
 * checks the case where the file is missing. The played copy under Downloads/.caches/<id>.mp4 must
 * equal the download without its first 32 bytes. Stopping the activity deletes the copy and saves
 * the position in AppPreferences. Starting it again asks whether to resume and recreates the copy.
 * The intent recorded from the Watch click is used to build the player, so the real extras are
 * tested.
 */
package com.pelridor.maharintl.downloads;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.Player.PlayerActivity;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Watching a downloaded title offline. */
public class OfflinePlaybackTest extends DownloadsTestBase {

    @Test
    public void watchPlaysAHeaderlessCopyOffersToResumeAndDeletesTheCopy() throws Exception {
        inEnglish();
        grantStartPermissions();
        Logins.demo();
        Logins.signApp();
        // Each byte is the low 8 bits of its index, so any shift in the copy, such as a wrong
        // header offset, shows up as a mismatch.
        byte[] download = new byte[2000];
        for (int i = 0; i < download.length; i++) {
            download[i] = (byte) i;
        }
        // Three days ahead keeps the row on Watch.
        stored("5", LocalDate.now().plusDays(3), download);
        HomeActivity home = openFromNotification();
        RecyclerView list = rows(home);
        assertEquals("Watch", text(list, 0, R.id.action));
        list.getChildAt(0).findViewById(R.id.action).performClick();
        // The click only records an intent in Robolectric, and the player is built from it below.
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), watch.getComponent().getClassName());

        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, watch).setup();
        PlayerActivity player = controller.get();
        // The copy sits in the public Downloads folder under .caches and is named by the content
        // id.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".caches/5.mp4");
        View loading = player.findViewById(R.id.animation_view);
        // Once the loading animation hides, the copy must hold bytes 32 to 1999 of the download,
        // which is 1968 bytes.
        waitFor("playing", () -> loading.getVisibility() == View.GONE);
        assertArrayEquals(Arrays.copyOfRange(download, 32, download.length), Files.readAllBytes(copy.toPath()));
        // The title shown is the stored file name.
        assertEquals("sample.mp4", ((TextView) player.findViewById(R.id.movie_name_tv)).getText().toString());
        Player exo = ((PlayerView) player.findViewById(R.id.video_view)).getPlayer();

        // Leaving keeps the position and deletes the copy; coming back asks whether to resume.
        exo.seekTo(0, 42_000);
        // pause and stop delete the copy and save the 42000 ms set by seekTo.
        controller.pause().stop();
        assertFalse(copy.exists());
        assertEquals(42_000, new AppPreferences(app()).getPlayTime());
        controller.start().resume();
        // Choosing resume recreates the copy, and the new playback must start at 42000.
        dialogSaying("Do you want to resume?").getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("copy again", copy::exists);
        Player resumed = ((PlayerView) player.findViewById(R.id.video_view)).getPlayer();
        waitFor("playing again", () -> loading.getVisibility() == View.GONE);
        assertEquals(42_000, resumed.getCurrentPosition());

        // Leaving again and choosing to start over plays from the beginning.
        controller.pause().stop().start().resume();
        // Choosing to start over plays from position 0.
        dialogSaying("Do you want to resume?").getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor("copy again", copy::exists);
        waitFor("playing again", () -> loading.getVisibility() == View.GONE);
        assertEquals(0, ((PlayerView) player.findViewById(R.id.video_view)).getPlayer().getCurrentPosition());

        // After the final close the copy is gone and the saved position is 0.
        controller.pause().stop().destroy();
        assertFalse(copy.exists());
        assertEquals(0, new AppPreferences(app()).getPlayTime());
    }

    /** A download whose file is gone: the player stops loading and says so. */
    @Test
    public void missingFileStopsLoadingAndSaysSo() {
        // The extras match what the Watch button passes, but no file exists under
        // documents/data/5.
        Intent watch = new Intent(app(), PlayerActivity.class).putExtra("c_id", "5").putExtra("movie_title", "sample.mp4")
                .putExtra("movie_path", new File(app().getFilesDir(), "documents/data/5").getPath());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, watch).setup().get();
        View loading = player.findViewById(R.id.animation_view);
        waitFor("loading stopped", () -> loading.getVisibility() == View.GONE);
        // The file_not_found text appears as a toast, not a dialog.
        assertEquals(app().getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }
}
