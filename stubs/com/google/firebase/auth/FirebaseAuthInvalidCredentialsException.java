// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuthInvalidCredentialsException: a wrong
// password, SMS code or phone number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Has no getErrorCode(), unlike Firebase's class.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
