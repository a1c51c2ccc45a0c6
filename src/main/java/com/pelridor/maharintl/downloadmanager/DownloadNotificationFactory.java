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
import android.support.v4.app.y;
import android.util.Log;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.utils.AppConstants;
import com.pelridor.maharintl.utils.LocalizedText;

import java.util.HashMap;

import zlc.season.rxdownload3.core.q;
import zlc.season.rxdownload3.core.t;
import zlc.season.rxdownload3.core.u;
import zlc.season.rxdownload3.core.v;
import zlc.season.rxdownload3.core.w;

/**
 * Builds one notification per download status. A null return means nothing is shown.
 */
public class DownloadNotificationFactory implements zlc.season.rxdownload3.c.a_2 {
    private boolean skipping = true;
    private String channelId = "mahar_download";
    private String channelName = "mahar_download";
    private String logTag = "CustomNotificationFactory";

    /**
     * Builders are kept per mission, so later updates change the same notification instead of
     * making new ones.
     */
    private HashMap<q, y.d_2> builders = new HashMap<>();
    /**
     * The skip count comes from stored preferences and defaults to 0.
     */
    private int skipCount = com.c.b.g_2.b(AppConstants.tmpdoKey, 0);

    private Notification updateProgress(y.d_2 dltBuilder, t status) {

        dltBuilder.b("downloading");
        // When the total size is unknown, the progress bar is shown as indeterminate.
        if (status.g()) {
            dltBuilder.a(0, 0, true);
        } else {
            // Sizes are cast to int, so values above Integer.MAX_VALUE wrap around.
            dltBuilder.a((int) status.f(), (int) status.e(), false);
        }
        return dltBuilder.a();

    }


    private Notification cancelNotification(q mission, Context ct) {
        NotificationManager mNotificationManager = (NotificationManager)
                ct.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {

            // Cancels by the mission's hashCode, so the notification must have been posted under
            // that same id.
            mNotificationManager.cancel(mission.hashCode());
            Log.i("download hashcode", mission.hashCode() + "");

        }

        return null;
    }

    private PendingIntent createContentIntent(Context ct) {
        Intent i = new Intent(ct, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("has_d", "has_download");
        // Request code 0 with FLAG_UPDATE_CURRENT means all download notifications share one
        // intent. The latest extras replace earlier ones.
        return PendingIntent.getActivity(ct, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Create the NotificationChannel, but only on API 26+
    private void createChannel(Context ct, String id, String name) {
        // Runs on every update. Creating a channel with an id that already exists does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager = (NotificationManager)
                    ct.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
        }

    }


    private y.d_2 getBuilder(q mission, Context ct) {
        y.d_2 builder = builders.get(mission);
        if (builder == null) {
            builder = createBuilder(mission, ct);

            builders.put(mission, builder);
        }

        // Refreshes the builder with the current value from the mission's record on each call.
        return builder.a(mission.g().e());
    }

    private Notification completeNotification(y.d_2 builder) {
        builder.b("download complete");
        clearProgress(builder);
        return builder.a();

    }

    private y.d_2 createBuilder(q mission, Context ct) {
        LocalizedText localizedText = new LocalizedText(ct);
        // Assumes every mission carries a DownloadRecord. Any other record type throws
        // ClassCastException.
        DownloadRecord downloadRecord = (DownloadRecord) mission.g();
        String body = localizedText.resolveText(downloadRecord.getTitle(), downloadRecord.e());
        Log.i("Create Notification ", localizedText.resolveText(downloadRecord.getTitle(), downloadRecord.e()));
        return new y.d_2(ct, channelId)
                .a(R.drawable.ic_download)
                .a(createContentIntent(ct))
                .d(Color.rgb(0, 191, 255))
                .a(BitmapFactory.decodeResource(ct.getResources(), R.mipmap.app_icon))
                .a("Cine Stream")
                .b(body);
    }

    @Override
    public Notification a(Context ct, q mission, t progressStatus) {

        createChannel(ct, channelId, channelName);

        // suppress notifications until the stored skip count is used up
        if (skipping) {
            if (skipCount == 0) {
                skipping = false;
            } else {
                skipCount--;
            }
            return null;
        }


        y.d_2 builder = getBuilder(mission, ct);
        if (progressStatus instanceof v) {
            return pausedNotification(builder);
        } else if (progressStatus instanceof w) {
            return waitingNotification(builder);
        } else if (progressStatus instanceof zlc.season.rxdownload3.core.f_2) {
            return updateProgress(builder, progressStatus);
        } else if (progressStatus instanceof zlc.season.rxdownload3.core.g_2) {
            return failNotification(builder);
        } else if (progressStatus instanceof u) {
            return completeNotification(builder);
        } else if (progressStatus instanceof zlc.season.rxdownload3.core.a_2) {
            return cancelNotification(mission, ct);
        }
        // A status type not handled above yields an empty Notification instead of null.
        return new Notification();
    }

    public Notification waitingNotification(y.d_2 builder) {
        builder.b("download waiting");
        clearProgress(builder);
        return builder.a();
    }


    public Notification failNotification(y.d_2 builder) {
        builder.a("Cine Stream");
        builder.b("download fail!! Please try again.");
        clearProgress(builder);
        return builder.a();

    }


    private Notification pausedNotification(y.d_2 builder) {


        builder.b("download paused");
        clearProgress(builder);
        return builder.a();
    }

    private void clearProgress(y.d_2 builder) {
        // A max of 0 with a non-indeterminate bar removes the progress bar.
        builder.a(0, 0, false);
    }
}
