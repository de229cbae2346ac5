// Stand-in for Firebase Auth's com.google.firebase.auth.PhoneAuthProvider: sends a 6-digit code "by SMS"
// (written to the log, tag "SMS": "<code> is your verification code") and hands out credentials for it.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    /** Codes sent: verification id -> {phone number, code}. */
    static final Map<String, String[]> SENT = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneAuthProvider() {
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Sends a code to an E.164 number (+ and digits), then calls onCodeSent; else onVerificationFailed. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        // Never calls onVerificationCompleted; Firebase may, through instant verification or SMS
        // auto-retrieval, without the user typing a code.
        String phone = options.phoneNumber;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (phone == null || !phone.matches("\\+[1-9]\\d{6,14}")) {
                options.callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                        "The format of the phone number provided is incorrect. Please enter the phone number in a"
                                + " format that can be parsed into E.164 format."));
                return;
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            String verificationId = UUID.randomUUID().toString();
            synchronized (SENT) {
                SENT.put(verificationId, new String[]{phone, code});
            }
            Log.i("SMS", code + " is your verification code");
            options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }
}
