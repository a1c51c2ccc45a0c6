/*
 * Builds the Android notifications that the RxDownload3 library shows for each download mission.
 * Each call first ensures the channel exists, and returns null while an initial skip count is
 * being used up. After that it reuses one builder per mission and sets the builder's text and
 * progress bar from the mission's status type. A Deleted status cancels the mission's notification
 * instead of building one.
 */
package com.pelridor.maharintl.downloadmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.utils.AppState;
import com.pelridor.maharintl.utils.LocalizedText;

import java.util.HashMap;

import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;

public class DownloadNotificationFactory implements zlc.season.rxdownload3.notification.NotificationFactory {
    private boolean skipping = true;
    private String channelId = "mahar_download";
    private String channelName = "mahar_download";
    private String logTag = "CustomNotificationFactory";

    private HashMap<RealMission, NotificationCompat.Builder> builders = new HashMap<>();
    /**
     * Read once when the factory is created, defaulting to 0. build decrements this field, and the
     * stored value is not changed here.
     */
    private int skipCount = com.orhanobut.hawk.Hawk.get(AppState.tmpdoKey, 0);

    private Notification updateProgress(NotificationCompat.Builder builder, Status status) {

        builder.setContentText("downloading");
        // With the chunk flag set, the bar is indeterminate. Otherwise it shows downloaded against
        // total size; for example, 6,442,450,944 bytes total and 3,221,225,472 downloaded give a
        // maximum of 6,291,456 and a progress of 3,145,728.
        if (status.getChunkFlag()) {
            builder.setProgress(0, 0, true);
        } else {
            // Sizes are counted in KiB, so files above 2 GB still fit an int.
            builder.setProgress((int) (status.getTotalSize() / 1024), (int) (status.getDownloadSize() / 1024), false);
        }
        return builder.build();

    }


    private Notification cancelNotification(RealMission mission, Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {

            // The notification id is mission.hashCode(), so only a notification posted under that
            // same id is removed. Returning null posts nothing new.
            notificationManager.cancel(mission.hashCode());
            Log.i("download hashcode", mission.hashCode() + "");

        }

        return null;
    }

    private PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK starts HomeActivity in a fresh task, replacing any
        // task already open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("has_d", "has_download");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every such intent share one PendingIntent,
        // with its extras refreshed.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Create the NotificationChannel, but only on API 26+
    private void createChannel(Context context, String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Low importance posts without sound. Creating a channel whose id already exists keeps
            // the user's settings, so running this on every build does not reset anything.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

    }


    /**
     * Returns the mission's cached builder, creating and caching one on first use. The title is
     * reset to the save name on every call, so the fixed title set by createBuilder or
     * failNotification lasts only until the next status.
     */
    private NotificationCompat.Builder getBuilder(RealMission mission, Context context) {
        NotificationCompat.Builder builder = builders.get(mission);
        if (builder == null) {
            builder = createBuilder(mission, context);

            builders.put(mission, builder);
        }

        return builder.setContentTitle(mission.getActual().getSaveName());
    }

    private Notification completeNotification(NotificationCompat.Builder builder) {
        builder.setContentText("download complete");
        clearProgress(builder);
        return builder.build();

    }

    /**
     * The mission must carry a DownloadRecord, or the cast throws ClassCastException. The body
     * text set here is replaced by the first status text.
     */
    private NotificationCompat.Builder createBuilder(RealMission mission, Context context) {
        LocalizedText localizedText = new LocalizedText(context);
        DownloadRecord downloadRecord = (DownloadRecord) mission.getActual();
        String body = localizedText.resolveText(downloadRecord.getTitle(), downloadRecord.getSaveName());
        Log.i("Create Notification ", localizedText.resolveText(downloadRecord.getTitle(), downloadRecord.getSaveName()));
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_download)
                .setContentIntent(createContentIntent(context))
                .setColor(Color.rgb(0, 191, 255))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setContentTitle("Cine Stream")
                .setContentText(body);
    }

    @Override
    public Notification build(Context context, RealMission mission, Status progressStatus) {

        createChannel(context, channelId, channelName);

        // suppress notifications until the stored skip count is used up
        if (skipping) {
            // Example: a stored count of 2 returns null for the first two calls (2 to 1, then 1 to
            // 0). The third call finds 0 and clears skipping, and every later call builds
            // normally.
            if (skipCount == 0) {
                skipping = false;
            } else {
                skipCount--;
                return null;
            }
        }


        NotificationCompat.Builder builder = getBuilder(mission, context);
        // Status types are tested in this order, and the first instanceof match decides the
        // notification.
        if (progressStatus instanceof Suspend) {
            return pausedNotification(builder);
        } else if (progressStatus instanceof Waiting) {
            return waitingNotification(builder);
        } else if (progressStatus instanceof zlc.season.rxdownload3.core.Downloading) {
            return updateProgress(builder, progressStatus);
        } else if (progressStatus instanceof zlc.season.rxdownload3.core.Failed) {
            return failNotification(builder);
        } else if (progressStatus instanceof Succeed) {
            return completeNotification(builder);
        } else if (progressStatus instanceof zlc.season.rxdownload3.core.Deleted) {
            return cancelNotification(mission, context);
        }
        // A status type not handled above yields no notification.
        return null;
    }

    public Notification waitingNotification(NotificationCompat.Builder builder) {
        builder.setContentText("download waiting");
        clearProgress(builder);
        return builder.build();
    }


    public Notification failNotification(NotificationCompat.Builder builder) {
        builder.setContentTitle("Cine Stream");
        builder.setContentText("download fail!! Please try again.");
        clearProgress(builder);
        return builder.build();

    }


    private Notification pausedNotification(NotificationCompat.Builder builder) {


        builder.setContentText("download paused");
        clearProgress(builder);
        return builder.build();
    }

    /**
     * A maximum and progress of 0 with indeterminate off removes the progress bar from the
     * notification.
     */
    private void clearProgress(NotificationCompat.Builder builder) {
        builder.setProgress(0, 0, false);
    }
}
