/*
 * Builds and posts the notifications that FirebaseMessageService asks for. Each public method
 * follows the same steps: build with NotificationCompat, set auto-cancel, create channel "10001"
 * on Android O and later, then notify under a fixed id. Text notifications share id 235, so a new
 * one replaces the one showing. Image notifications use id 234, so one can appear next to a text
 * notification. showImageNotification downloads its picture through downloadBitmap on the calling
 * thread before it posts anything, so the post waits for that fetch to finish.
 */
package com.pelridor.maharintl.features.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.pelridor.maharintl.R;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {
    /**
     * Used for resources, the NotificationManager service and PendingIntent creation; no other
     * state is kept, so one helper can be made per message.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }


    /**
     * Blocking HTTP fetch that returns null on IOException; BitmapFactory also returns null for
     * data it cannot decode, and the picture style then gets null. The stream and connection are
     * closed once the picture is read.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            // A malformed URL throws MalformedURLException, a subclass of IOException, so it ends
            // in the catch below and the method returns null.
            URL urls = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urls
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Unlike the other two methods, this one sets no content intent. Like them, it creates
     * channel "10001" on Android O and later.
     */
    public void showRemoteNotification(RemoteMessage remoteMessage) {
        // The "Mahar_FCM" id given here is replaced by setChannelId("10001") below, so the
        // notification is posted on channel "10001".
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "Mahar_FCM");
        Notification notification = builder
                .setSmallIcon(R.mipmap.app_icon)
                .setTicker("Mahar Movies")
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle("Mahar Movies")
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setContentText(remoteMessage.getNotification().getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                .setChannelId("10001")
                .build();
        // setAutoCancel already sets this flag; the OR keeps any other flags that build() set.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later, creating a channel with an id that already exists updates that
        // channel rather than adding another one, so repeating this before each notify does not
        // pile up channels.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("10001", "Channel of Mahar", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Id 235 is also used by showNotification, so whichever of the two posts last replaces the
        // other.
        notificationManager.notify(235, notification);

    }

    public void showNotification(String title, String description, Intent intent) {
        // PendingIntents match on the intent's target class and action, not its extras. With
        // FLAG_UPDATE_CURRENT, a second HomeActivity intent under request code 235 overwrites the
        // extras of the first.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 235, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, "Mahar_FCM")
                .setSmallIcon(R.mipmap.app_icon)
                .setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setContentText(description)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                .setChannelId("10001")
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "10001";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel of Mahar", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Posted after the channel exists, so on Android O and later the notification has a
        // channel to land on.
        notificationManager.notify(235, notification);
    }


    public void showImageNotification(String titleString, String messageString, String url, Intent intent) {
        // Request code 234 with FLAG_UPDATE_CURRENT means the newest MovieDetails intent's "id"
        // and "path" extras replace the older ones. Example: a notification for content A followed
        // by one for content B leaves B's extras in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 234, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
        bigPicture.setBigContentTitle(titleString);
        // Html.fromHtml strips markup, so "<b>New</b>" becomes "New" in the expanded summary,
        // while the collapsed content text below shows messageString unchanged.
        bigPicture.setSummaryText((Html.fromHtml(messageString)).toString());
        // The download finishes before the builder runs; if it fails, the picture style holds a
        // null bitmap.
        bigPicture.bigPicture(downloadBitmap(url));

        Notification notification = new NotificationCompat.Builder(context, "Mahar_FCM")
                .setSmallIcon(R.mipmap.app_icon)
                .setTicker(titleString)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(titleString)
                .setStyle(bigPicture)
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setContentText(messageString)
                .setContentText(messageString)
                .setChannelId("10001")
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "10001";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel of Mahar", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Id 234 is separate from the text notifications' 235, but two image notifications in a
        // row replace each other.
        notificationManager.notify(234, notification);
    }
}
