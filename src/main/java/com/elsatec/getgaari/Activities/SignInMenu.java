package com.elsatec.getgaari.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatec.getgaari.R;

/**
 * The sign-in choice screen: email, number, or sign up. Every screen it opens comes back by
 * starting a new SignInMenu, so this one finishes when it opens them.
 */
public class SignInMenu extends AppCompatActivity {
    LinearLayout signInwithEmail, signInwithNumber;
    TextView signUp_tv;
    ImageView backBtn;

    /**
     * GetAGaari finishes MainActivity when it opens this screen, and SignInWithEmail sets
     * fromFragmentCheck when its back leads here, so MainActivity is not beneath: it is started
     * again.
     */
    @Override
    public void onBackPressed() {
        // The flag is cleared before MainActivity starts, so it does not act on a value left by
        // SignInWithEmail.
        MainActivity.fromFragmentCheck = false;
        startActivity(new Intent(SignInMenu.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_menu);

        signInwithEmail = findViewById(R.id.signInMenu_signIn_with_email);
        signInwithNumber = findViewById(R.id.signInMenu_signIn_with_number);
        signUp_tv = findViewById(R.id.signInMenu_signUp);
        backBtn = findViewById(R.id.signInMenu_backBtn);

        signInwithEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInMenu.this, SignInWithEmail.class));
                finish();
            }
        });

        signInwithNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInMenu.this, SignInWithNumber.class));
                finish();
            }
        });

        signUp_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInMenu.this, SignUpMenu.class));
                finish();
            }
        });

        // The on-screen back button and the system Back both lead to a new MainActivity.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
