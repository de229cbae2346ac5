// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth: accounts (email and
// password, or phone number) kept in memory for the whole process. Results come on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String NO_USER =
            "There is no user record corresponding to this identifier. The user may have been deleted.";
    private final List<FirebaseUser> users = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();   // uid -> password
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Creates an account and signs it in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Firebase reports a taken email with FirebaseAuthUserCollisionException, but this stub
        // fails with a plain FirebaseException, so code that catches the subclass never matches
        // here.
        if (find(email, null) != null) {
            return signIn(null, new FirebaseException("The email address is already in use by another account."));
        }
        // Firebase fails a short password with FirebaseAuthWeakPasswordException, but here it is a
        // plain FirebaseException.
        if (password.length() < 6) {
            return signIn(null, new FirebaseException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email.toLowerCase(Locale.ROOT), null);
        users.add(user);
        passwords.put(user.getUid(), password);
        return signIn(user, null);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = find(email, null);
        if (user == null) return signIn(null, new FirebaseException(NO_USER));
        if (!password.equals(passwords.get(user.getUid()))) {
            return signIn(null, new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(user, null);
    }

    /** Signs in the account with the credential's phone number (created if none has it) when the code is right. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Only phone credentials work in this stub, and any other AuthCredential type throws
        // ClassCastException here, while Firebase also signs in with email or Google credentials.
        PhoneAuthCredential c = (PhoneAuthCredential) credential;
        String[] sent;
        synchronized (PhoneAuthProvider.SENT) {
            sent = PhoneAuthProvider.SENT.get(c.verificationId);
        }
        if (sent == null) {
            return signIn(null, new FirebaseAuthInvalidCredentialsException(
                    "The verification ID used to create the phone auth credential is invalid."));
        }
        if (!sent[1].equals(c.smsCode)) {
            return signIn(null, new FirebaseAuthInvalidCredentialsException("The sms verification code used to"
                    + " create the phone auth credential is invalid. Please resend the verification code sms and be"
                    + " sure to use the verification code provided by the user."));
        }
        FirebaseUser user = find(null, sent[0]);
        if (user == null) {
            user = new FirebaseUser(newUid(), null, sent[0]);
            users.add(user);
        }
        return signIn(user, null);
    }

    /** "Sends" the reset email: logs it (tag FirebaseAuth). */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        boolean known = find(email, null) != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!known) {
                source.setException(new FirebaseException(NO_USER));
                return;
            }
            Log.i("FirebaseAuth", "Password reset email sent to " + email);
            source.setResult(null);
        });
        return source.getTask();
    }

    private FirebaseUser find(String email, String phone) {
        for (FirebaseUser u : users) {
            if (email != null && email.equalsIgnoreCase(u.getEmail())) return u;
            if (phone != null && phone.equals(u.getPhoneNumber())) return u;
        }
        return null;
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return uid.toString();
    }

    /** Completes on the main thread; on success the user becomes the current user first. */
    private Task<AuthResult> signIn(FirebaseUser user, Exception error) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
                return;
            }
            currentUser = user;
            source.setResult(() -> user);
        });
        return source.getTask();
    }
}
