/*
 * Signs a user in with email and password through Firebase Authentication, then records the
 * device's messaging token on the user's Firestore document and opens MainActivity. onCreate wires
 * the views, starts an asynchronous token fetch that fills fcmTokenString and fcmToken, and
 * installs the click handlers. The sign-in handler checks connectivity and input, shows a progress
 * dialog, and on success logs an analytics event and calls SaveFCMToken before moving on. The
 * token fetch and the sign-in run independently, so SaveFCMToken writes only when the token has
 * already arrived.
 */
package com.elsatec.getgaari.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;

public class SignInWithEmail extends AppCompatActivity {
    EditText email;
    EditText pass;
    LinearLayout signInUser;
    TextView signUpButton;
    ImageView backBtn;

    private FirebaseAuth mAuth;
    ViewDialog viewDialog;
    TextView forgotpassword_tv;
    /**
     * Gets the messaging token appended once the fetch started in onCreate succeeds; a failed
     * fetch leaves it empty.
     */
    ArrayList<String> fcmToken =new ArrayList<>();
    boolean fcmtokenMatched;

    /**
     * Null until the token fetch succeeds; SaveFCMToken checks it before writing anything.
     */
    String fcmTokenString;

    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onBackPressed() {
        // Raises the static flag on MainActivity before returning to SignInMenu; finish() drops
        // this screen so back does not lead here again.
        MainActivity.fromFragmentCheck=true;
        startActivity(new Intent(this,SignInMenu.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_with_email);

        email = findViewById(R.id.signInEmail);
        pass = findViewById(R.id.signInPassword);
        signInUser = findViewById(R.id.signInButton);
        signUpButton = findViewById(R.id.signUpActivity);
        backBtn = findViewById(R.id.backButton);
        viewDialog = new ViewDialog(this);
        forgotpassword_tv = findViewById(R.id.signInWithEmail_forgotPassword);

        mAuth = FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // Runs asynchronously, so the token may arrive before or after a sign-in completes; only a
        // successful task sets fcmTokenString.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            fcmTokenString = task.getResult();
                            fcmToken.add(fcmTokenString);
                        }
                    }
                });

                signInUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While offline nothing is validated or sent; the else branch shows the Utils
                // alert instead.
                if (Utils.getInstance().isInternetConnected(SignInWithEmail.this)) {
                    final String emaill = email.getText().toString().trim();
                    final String password = pass.getText().toString().trim();

                    if (emaill.isEmpty()) {
                        email.setError("Enter a valid Email Address");
                    email.requestFocus();
                    return;

                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(emaill).matches()) {
                        email.setError("Enter a valid Email Address");
                        email.requestFocus();
                        return;
                    }

                   else if (password.isEmpty()) {
                        pass.setError("Enter a password");
                        pass.requestFocus();
                        return;
                    }

                    // The dialog stays up until the auth task completes; both branches hide it.
                    viewDialog.showDialog();
                    // Passing the activity scopes the listener to its lifecycle, so the callback
                    // is dropped if the activity stops first.
                    mAuth.signInWithEmailAndPassword(emaill, password)
                            .addOnCompleteListener(SignInWithEmail.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        viewDialog.hideDialog();
                                        Utils.getInstance().setSignInWithEmail(true);
                                        Bundle params=new Bundle();
                                        // The event carries the entered email under the same key
                                        // as the event name.
                                        params.putString("Sign_in_with_email",emaill);
                                        mFirebaseAnalytics.logEvent("Sign_in_with_email",params);
                                        // Starts the token write, which completes asynchronously,
                                        // possibly after this activity has finished.
                                        SaveFCMToken();
                                        startActivity(new Intent(SignInWithEmail.this, MainActivity.class));
                                        finish();
                                    } else {
                                        viewDialog.hideDialog();
                                        // The exception message text picks the toast: one
                                        // containing "no user record" becomes the not-found text,
                                        // one containing "password is invalid" the wrong-password
                                        // text, and any other is shown as is.
                                        if (task.getException().getMessage().contains("no user record")){
                                            Toast.makeText(SignInWithEmail.this, "Email address not found", Toast.LENGTH_SHORT).show();
                                        }  else  if (task.getException().getMessage().contains("password is invalid")){
                                                Toast.makeText(SignInWithEmail.this, "Incorrect password", Toast.LENGTH_SHORT).show();


                                            }
                                        else {
                                            Toast.makeText(SignInWithEmail.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                }
                            });

                } else {
                    Utils.getInstance().AlertMessage(SignInWithEmail.this);
                    }
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isInternetConnected(SignInWithEmail.this)) {
                    // Finishing after the start removes this screen, so back from sign-up does not
                    // return here.
                    startActivity(new Intent(SignInWithEmail.this, SignUpWithEmailActivity.class));
                    finish();
                } else {
                    Utils.getInstance().AlertMessage(SignInWithEmail.this);
                }
            }
        });

        forgotpassword_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password recovery without a connectivity check and keeps this screen
                // underneath.
                startActivity(new Intent(SignInWithEmail.this, ForgotPasswordForEmailSignUp.class));
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SignInMenu without finishing, unlike onBackPressed, so this screen stays
                // on the stack.
                startActivity(new Intent(SignInWithEmail.this, SignInMenu.class));
            }
        });

    }

    /**
     * Uses the signed-in user's uid as both MainActivity.userEmailId and the document id under
     * "users"; needs a current user, so it is called only after a successful sign-in.
     */
    private void SaveFCMToken() {

        FirebaseFirestore firestore;
        firestore = FirebaseFirestore.getInstance();

        // Set before the token check, so the static field is filled even when no token gets
        // written.
        MainActivity.userEmailId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // No token to add when fetching it failed
        if (fcmTokenString == null) {
            return;
        }
        try {
            // FieldValue.arrayUnion adds the token to FCMTokens only when it is not already there,
            // so repeated sign-ins on one device leave one entry. update requires the document to
            // exist.
            firestore.collection("users").document(MainActivity.userEmailId)
                    .update("FCMTokens", FieldValue.arrayUnion(fcmTokenString))
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {

                } else {

                }
            }
        });
        }catch (Exception exception){

        }
    }

}
