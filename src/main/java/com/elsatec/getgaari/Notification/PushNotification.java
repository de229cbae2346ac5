/*
 * Receives Firebase Cloud Messaging callbacks and, for messages carrying a notification part,
 * posts a local notification whose tap starts MainActivity with the "AllChatsActivity" extra set
 * to true. onMessageReceived hands the title and body to showNotification, which builds the
 * PendingIntent, makes sure the "Notification_id" channel exists and then posts. saveData stores a
 * true flag under a fixed key in a private preferences file.
 */
package com.elsatec.getgaari.Notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elsatec.getgaari.Activities.AllChatsActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.R;

/**
 * Shows each incoming FCM message with a notification part as a local notification that opens
 * AllChatsActivity when tapped.
 */
public class PushNotification extends FirebaseMessagingService {

    private static final String SHARED_PREFS = "NotificationClick";
    private static final String KEY = "onNotificationClick";
    private PendingIntent pendingIntent;
    NotificationManagerCompat managerCompat;

    /**
     * Sets onNotificationClick to true in the NotificationClick preferences; apply() updates the
     * in-memory copy at once and writes to disk in the background.
     */
    public void saveData () {
        SharedPreferences dataPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = dataPreferences.edit();
        editor.putBoolean(KEY,true);
        editor.apply();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        // Only the notification payload is read; a data-only message has no notification part and
        // shows nothing.
        if (message.getNotification() != null) {
            // Title and body can be null when the sender omits them; they go to the builder
            // unchanged.
            showNotification(message.getNotification().getTitle(), message.getNotification().getBody(),message.getNotification().getClickAction());
        }
        Log.d("notificationfcm", "onMessageReceived: ");
    }

    public void showNotification(String title,String message,String click_action){

        // AllChatsActivity is a Fragment: the notification opens MainActivity, which shows it.
        Intent intent=new Intent(this, MainActivity.class);
        intent.putExtra("AllChatsActivity", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is passed
        // there and 0 on older versions; with request code 0 and an equal intent, every
        // notification shares one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent=PendingIntent.getActivity(this,0,intent,0);
        }

        Notification notification=new NotificationCompat.Builder(this, "Notification_id")
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(message)
                .setSmallIcon(R.drawable.iconnotification)
                .setContentIntent(pendingIntent)
                .build();

        managerCompat=NotificationManagerCompat.from(PushNotification.this);
        // Creating a channel that already exists only refreshes its name, so calling this for
        // every message is harmless; before Android O the compat call does nothing.
        managerCompat.createNotificationChannel(new NotificationChannelCompat.Builder("Notification_id", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Notification").build());

        try {
            // The millisecond clock cast to int gives each message its own id, so notifications
            // stack rather than replace one another; the cast keeps the low 32 bits, so ids can be
            // negative. Any exception from notify is caught and ignored, and the notification is
            // not shown.
            managerCompat.notify((int) System.currentTimeMillis(), notification);
        }catch (Exception e){

        }

    }

}
