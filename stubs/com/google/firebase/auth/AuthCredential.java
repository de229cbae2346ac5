// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential: proof of identity for signInWithCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
