// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging: gives this
// install's registration token (one random token per process).
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token;

    /**
     * A fresh random token in each process, unlike FCM, whose token is issued by the service and
     * kept across launches.
     */
    private FirebaseMessaging() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < 64; i++) t.append(chars.charAt(random.nextInt(chars.length())));
        token = t.toString();
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(token));
        return source.getTask();
    }
}
