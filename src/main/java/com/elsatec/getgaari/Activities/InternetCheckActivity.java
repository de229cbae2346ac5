package com.elsatec.getgaari.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

/**
 * Opened by Utils.AlertMessage when there is no network. Retry starts the app again from the
 * splash screen once a connection is back; until then this screen stays and says so.
 */
public class InternetCheckActivity extends AppCompatActivity {

    TextView message;
    Button retryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_check);
        message = findViewById(R.id.internetCheck_message);
        retryBtn = findViewById(R.id.internetCheck_retry);

        retryBtn.setOnClickListener(v -> {
            // Connectivity is checked again at the moment of the tap, not when the screen opened.
            if (Utils.getInstance().isInternetConnected(this)) {
                // The screens below this one gave up while offline, so the task is cleared and
                // the splash screen loads everything again.
                Intent intent = new Intent(this, SplashScreen.class);
                // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK,
                // so both are needed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                // The screen stays open and only the text changes. Each later tap checks again.
                message.setText("Still no internet connection. Please check your mobile data or Wi-Fi and try again.");
            }
        });
    }
}
