/*
 * Robolectric test of PushNotification's message handling: the service is built directly, fed
 * RemoteMessages made from Bundles, and the NotificationManager's shadow is inspected. A message
 * carrying only a data key posts nothing, while one with gcm.notification title and body posts a
 * notification with that title and text. The notification's content intent is then replayed into a
 * new MainActivity, which shows AllChatsActivity in its fragment container, whereas a MainActivity
 * built without that intent shows GetAGaari.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elsatec.getgaari.Activities.AllChatsActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Fragments.GetAGaari;
import com.elsatec.getgaari.Notification.PushNotification;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void messageShowsNotificationWhoseTapOpensTheInbox() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        signedInUser("Usman", "+923005550000");
        PushNotification service = Robolectric.buildService(PushNotification.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A data-only message has nothing to show.
        Bundle data = new Bundle();
        data.putString("from", "sampleCompanyAutoRentals001");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());
        Bundle payload = new Bundle();
        // The gcm.notification keys are what make RemoteMessage report a notification payload,
        // unlike the data-only message above.
        payload.putString("gcm.notification.title", "New message");
        payload.putString("gcm.notification.body", "Is it free on Friday?");
        service.onMessageReceived(new RemoteMessage(payload));
        // The first posted notification; the earlier data-only message added none.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Is it free on Friday?", notification.extras.getString(Notification.EXTRA_TEXT));

        // Until it is tapped, the app's own screens open as usual.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GetAGaari);
        // getSavedIntent gives the Intent the PendingIntent wraps, so the tap is replayed by
        // building MainActivity with it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        idle();
        // The tapped intent routes MainActivity to the inbox fragment instead of GetAGaari.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AllChatsActivity);
    }
}
