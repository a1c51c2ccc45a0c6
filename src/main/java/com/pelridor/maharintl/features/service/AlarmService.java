/*
 * Turns each received alarm broadcast into a notification. It reads the id extra and the _en/_my
 * title and message extras, and LocalizedText picks one text for each. The notification opens
 * HomeActivity. The alarm for that id is then cancelled, and the list stored in Hawk is rewritten
 * with the matching entry rebuilt and moved to the end. The id extra must be a decimal integer
 * string, because Integer.parseInt turns it into the request codes and the notify id, and a
 * non-numeric id throws NumberFormatException.
 */
package com.pelridor.maharintl.features.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.utils.LocalizedText;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class AlarmService extends BroadcastReceiver {

    /**
     * Created anew on each showNotification call, with the context of that broadcast.
     */
    private LocalizedText localizer;

    /**
     * AlarmManager.cancel matches a PendingIntent by component and request code and ignores
     * extras, so this intent carries no extras and only the parsed id selects which alarm is
     * cancelled.
     */
    private void removeAlarm(String id, Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent(context, AlarmService.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                Integer.parseInt(id), intent1,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        // update the stored notification list
        ArrayList<SelectableItem> notifs = Hawk.get("asdf1234",
                new ArrayList<>());

        SelectableItem notification = null;
        ArrayList<SelectableItem> toModify = new ArrayList<>();
        // Entries titled with the id are rebuilt with false as the third constructor argument,
        // keeping title, subtitle and visibility. For example, with id "7" a list [A, 7, B]
        // becomes [A, B, 7']. If several entries match, only the last rebuilt copy is kept.
        for (SelectableItem item : notifs) {
            if (id.equals(item.getTitle())) {
                notification = new SelectableItem(item.getTitle(), item.getSubtitle(), false, item.getVisible());
            } else {
                toModify.add(item);
            }
        }
        // If no entry matches the id, nothing is appended.
        if (notification != null)
            toModify.add(notification);

        Hawk.put("asdf1234", toModify);
    }

    public void showNotification(Context context, Intent intent) {
        localizer = new LocalizedText(context);
        String notifId = intent.getStringExtra("id");
        String titleEn = intent.getStringExtra("title_en");
        String titleMy = intent.getStringExtra("title_my");
        String contentEn = intent.getStringExtra("message_en");
        String contentMy = intent.getStringExtra("message_my");


        // Both values are resolved from the _my and _en extras in the same way, so either value
        // can be null when its extras are missing.
        String title = localizer.resolveText(titleMy, titleEn);
        String message = localizer.resolveText(contentMy, contentEn);
        AppPreferences pref = new AppPreferences(context);
        // open home from the notification
        Intent newIntent = new Intent(context, HomeActivity.class);
        newIntent.putExtra("has_d", "has_download");
        // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity is brought forward and gets the
        // intent through onNewIntent, and the activities above it are cleared.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the notification id, so each id keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is reused.
        PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(notifId),
                newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The id doubles as the channel id, so each notification id gets its own channel, named
        // with the resolved title.
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, notifId);
        Notification notification = notifBuilder.setSmallIcon(R.mipmap.app_icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message)).build();

        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only in an existing channel (here the content id's).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(notifId, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting again with the same id replaces the notification already shown under it.
        notificationManager.notify(Integer.parseInt(notifId), notification);

        // remove scheduled alarm
        removeAlarm(notifId, context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent);
    }
}
