/*
 * A menu that offers sign-up by email or by number and links back to sign-in; each button only
 * starts the matching activity.
 */
package com.elsatec.getgaari.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatec.getgaari.R;

public class SignUpMenu extends AppCompatActivity {
    /**
     * Each sign-up choice opens its own activity without finishing this screen, so back returns
     * here.
     */
    LinearLayout signUpwithEmail, signUpwithNumber;
    LinearLayout signInwithFacebook, signInwithGoogle;
    TextView signUp_tv;
    ImageView backBtn;

    @Override
    public void onBackPressed() {
        // Opens SignInMenu, then lets the default back handling close this screen.
        startActivity(new Intent(SignUpMenu.this,SignInMenu.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_menu);

        signUpwithEmail = findViewById(R.id.SignUpMenu_signUp_with_email);
        signUpwithNumber = findViewById(R.id.SignUpMenu_signUp_with_number);
        signUp_tv = findViewById(R.id.SignUp_Menu_signIn);
        backBtn = findViewById(R.id.backButton);

        signUpwithEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpMenu.this, SignUpWithEmailActivity.class));
            }
        });

        signUpwithNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpMenu.this, SignUpWithNumber.class));
            }
        });
        signUp_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the sign-in text and the back button open SignInMenu but, unlike
                // onBackPressed, leave this screen on the stack.
                startActivity(new Intent(SignUpMenu.this, SignInMenu.class));
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpMenu.this, SignInMenu.class));
            }
        });

    }
}
