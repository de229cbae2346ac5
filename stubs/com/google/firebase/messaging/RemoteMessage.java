// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage: a push message in its
// wire form, a Bundle whose notification part is under the "gcm.notification." keys.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        // Keys under "gcm.n." are not read; FCM accepts both prefixes.
        boolean has = bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body");
        return has ? new Notification(bundle) : null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("gcm.notification.title");
        }

        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }

        public String getClickAction() {
            return bundle.getString("gcm.notification.click_action");
        }
    }
}
