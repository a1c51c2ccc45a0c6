package com.pelridor.maharintl.features.fcm;

import android.content.Intent;
import android.util.Log;

import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import me.myatminsoe.mdetect.Rabbit;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {
    /**
     * Builds a notification from the data payload: with content_id it opens MovieDetails, without
     * it HomeActivity. A JSONException, such as a missing title, means nothing is shown.
     */
    private void handleDataMessage(JSONObject data) {
        NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
        String title = "";
        String imageUrl = "";

        try {
            title = data.getString("title");
            // The title is passed through Rabbit.uni2zg only when MDetect.INSTANCE.isUnicode() returns false; otherwise it is
            // shown as received.
            if (!me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                title=Rabbit.uni2zg(title);
            }

            if (data.has("content_id")) {
                String contentId = data.getString("content_id");
                Intent intent = new Intent(getApplicationContext(), MovieDetails.class);
                intent.putExtra("FROM_NOTIFICATION", "notification");
                intent.putExtra("id", contentId);
                // imageUrl stays empty when there is no image key, so showImageNotification still
                // runs but gets an empty URL to download.
                if(data.has("image")){
                    imageUrl = data.getString("image");
                    intent.putExtra("path", data.get("image").toString());
                }
                notificationHelper.showImageNotification("Mahar", title, imageUrl, intent);

            } else {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("FROM_NOTIFICATION", "notification");
                notificationHelper.showNotification("Mahar", title, intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        Log.i("MyFirebaseMsgService", " remote message entry " + remoteMessage.getData().get("title"));

        // Data payloads go to handleDataMessage, and a notification payload (getNotification() not null) gets
        // its own notification, so a message carrying both can post two notifications.
        if (remoteMessage.getData().size() > 0) {
            Log.i("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            JSONObject object = new JSONObject(data);

            Log.i("MyFirebaseMsgService", " Firebase Remote Message Data - " + data.toString()
                    + "Message ID "+remoteMessage.getMessageId()+ remoteMessage.getNotification());
            handleDataMessage(object);
        }

        if(remoteMessage.getNotification()!=null){
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.showRemoteNotification(remoteMessage);
        }
    }
}
