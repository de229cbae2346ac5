/*
 * Sends a password-reset email for the address the user types. A tap on send checks, in order, the
 * network, an empty field and the address format. Each failed check returns before the loading
 * dialog appears. When the Firebase Authentication call completes, the dialog is hidden. Success
 * shows a toast and closes the screen, an unknown account gets its own short message, and any
 * other error shows Firebase's own message. The back arrow closes the screen without sending
 * anything.
 */
package com.elsatec.getgaari.Activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

/**
 * Opened from SignInWithEmail: sends a password-reset email to the address typed and closes once
 * it has gone.
 */
public class ForgotPasswordForEmailSignUp extends AppCompatActivity {
    EditText email;
    LinearLayout sendBtn;
    ImageView backBtn;
    ViewDialog viewDialog;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_for_email_sign_up);

        email = findViewById(R.id.forgotPassword_email);
        sendBtn = findViewById(R.id.forgotPassword_sendBtn);
        backBtn = findViewById(R.id.forgotPassword_backBtn);
        viewDialog = new ViewDialog(this);
        mAuth = FirebaseAuth.getInstance();

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, Utils.AlertMessage takes over and the field is not read at all.
                if (Utils.getInstance().isInternetConnected(ForgotPasswordForEmailSignUp.this)) {
                    String emaill = email.getText().toString().trim();

                    if (emaill.isEmpty()) {
                        email.setError("Enter email address");
                        email.requestFocus();
                        return;
                    }
                    // Android's built-in address pattern rejects input such as "abc@" or
                    // "abc.com".
                    if (!Patterns.EMAIL_ADDRESS.matcher(emaill).matches()) {
                        email.setError("Enter a valid email address");
                        email.requestFocus();
                        return;
                    }

                    // The dialog appears only after both checks pass, and the completion callback
                    // hides it first thing.
                    viewDialog.showDialog();
                    mAuth.sendPasswordResetEmail(emaill)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    viewDialog.hideDialog();
                                    if (task.isSuccessful()) {
                                        Toast.makeText(ForgotPasswordForEmailSignUp.this,
                                                "Password reset link sent to " + emaill, Toast.LENGTH_SHORT).show();
                                        // Closing the screen returns the user to the sign-in
                                        // screen below it.
                                        finish();
                                    } else if (task.getException().getMessage().contains("no user record")) {
                                        Toast.makeText(ForgotPasswordForEmailSignUp.this, "Email address not found", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ForgotPasswordForEmailSignUp.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    Utils.getInstance().AlertMessage(ForgotPasswordForEmailSignUp.this);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything, even while a request is in flight.
                finish();
            }
        });
    }
}
