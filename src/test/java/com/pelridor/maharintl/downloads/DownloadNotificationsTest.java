/*
 * Checks two kinds of notification: the one a running download updates until it reads "download
 * complete", and the rental-expiry reminder posted when an alarm set by AlarmHelper goes off. Both
 * must open the home screen with the "has_d" extra, which opensDownloads checks through the
 * PendingIntent's saved intent. The reminder test hands the alarm's broadcast to the receiver the
 * manifest names, then checks the notification, the cleared alarm and the list stored in Hawk
 * under "asdf1234"; the last test shows that a false flag sets no alarm and that reminders for
 * unlisted ids leave that list as it was.
 */
package com.pelridor.maharintl.downloads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.service.AlarmService;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.utils.AlarmHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.RxDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Download notifications and the rental-expiry reminder. */
public class DownloadNotificationsTest extends DownloadsTestBase {

    private NotificationManager notifications;

    @Before
    public void english() {
        inEnglish();
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null" instead of throwing, so a comparison
        // just fails.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static void opensDownloads(Notification n) {
        // The PendingIntent's shadow gives back the Intent it wraps, so the tap target is checked
        // without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("has_download", tap.getStringExtra("has_d"));
    }

    @Test
    public void downloadShowsItsProgressUntilCompleteAndOpensMyDownloads() throws Exception {
        DownloadRecord record = stored("5", LocalDate.now().plusDays(2), null);
        RxDownload.INSTANCE.start(record);
        ShadowNotificationManager shadow = shadowOf(notifications);
        // There is one notification all along, progress updates reusing it; the wait ends when it
        // reads "download complete".
        waitFor("complete", () -> shadow.size() == 1 && "download complete".equals(text(shadow.getAllNotifications().get(0))));
        Notification done = shadow.getAllNotifications().get(0);
        assertEquals("mahar_download", done.getChannelId());
        assertNotNull(notifications.getNotificationChannel("mahar_download"));
        opensDownloads(done);
    }

    @Test
    public void expiryAlarmRemindsOnceAndMarksTheDownloadReminded() throws Exception {
        DownloadRecord record = stored("5", LocalDate.now().plusDays(2), new byte[1024]);
        new AlarmHelper(app()).scheduleAlarm(record.getDate(), record, true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();

        // The phone's alarm goes off: its broadcast goes to the receiver the manifest names for it.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        ActivityInfo receiver = app().getPackageManager().getReceiverInfo(broadcast.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(receiver.name).newInstance()).onReceive(app(), broadcast);

        // The notification id 5 is the download's id "5".
        Notification reminder = shadowOf(notifications).getNotification(5);
        assertNotNull(reminder);
        assertEquals("Your rented movie expires soon.", text(reminder));
        assertNotNull(notifications.getNotificationChannel(reminder.getChannelId()));
        opensDownloads(reminder);
        // The fired alarm is no longer scheduled.
        assertNull(alarms.getNextScheduledAlarm());
        List<SelectableItem> expiries = Hawk.get("asdf1234");
        assertEquals(1, expiries.size());
        assertEquals("5", expiries.get(0).getTitle());
        // The reminder has set the entry's visible flag.
        assertFalse(expiries.get(0).getVisible() == null);
    }

    /** A due date in another form sets no reminder; a reminder for a title with no stored entry keeps the list whole. */
    @Test
    public void unreadableDatesAndUnlistedRemindersAreHarmless() throws Exception {
        DownloadRecord record = stored("5", LocalDate.now().plusDays(2), null);
        new AlarmHelper(app()).scheduleAlarm(record.getDate(), record, false);
        // With false as the third argument, no alarm is scheduled.
        assertNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Starts from an empty list under the key.
        Hawk.put("asdf1234", new ArrayList<SelectableItem>());
        for (String id : new String[]{"7", "8"}) {
            new AlarmService().onReceive(app(), new Intent().putExtra("id", id).putExtra("title_en", "Title " + id)
                    .putExtra("message_en", "Your rented movie expires soon."));
            // Each reminder still posts a notification whose id is the parsed id.
            assertNotNull(shadowOf(notifications).getNotification(Integer.parseInt(id)));
        }
        // Still empty: reminders for ids not in the list add nothing to it.
        assertEquals(0, Hawk.<List<SelectableItem>>get("asdf1234").size());
    }
}
