/*
 * Starts phone sign-in by checking that the entered number belongs to a registered user in
 * Firestore, then hands off to OTP_RecievingActivity. The sign-in click builds two forms of the
 * number, one with the picker's country code and one with a leading zero, and queries the users
 * collection by its Phone field with the first. When that finds nothing and the code is +92, a
 * second query tries the zero-prefixed form. A match stores the document's EmailId in the
 * "UserData" preferences, sets the Utils sign-in flags and passes the country-code form to the OTP
 * screen. No match opens showMessage; the other buttons lead to sign-up or back to SignInMenu.
 */
package com.elsatec.getgaari.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

public class SignInWithNumber extends AppCompatActivity {
    EditText mobile;
    LinearLayout signIn;
    TextView signUp;
    ImageView backBtn;
    ListenerRegistration listenerRegistration;
    ViewDialog viewDialog;
    CountryCodePicker ccp;
    SharedPreferences preferences;
    /**
     * Set by the first query when a document matches; false decides whether the +92 fallback or
     * the unregistered message runs.
     */
    boolean numberFound;
    /**
     * Set by the fallback query on a match; false leads to the unregistered message.
     */
    boolean localNumberFound;
    CollectionReference collectionReference;
    DocumentReference documentReference;
    FirebaseFirestore firestore;
    /**
     * Zero-prefixed local form of the typed number, used only by the fallback query.
     */
    String no;
    ListenerRegistration listenerRegistrationCC;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Country code plus the typed digits; this is the form the OTP screen receives.
     */
    String numWithCC;

    @Override
    public void onBackPressed() {
        // Opens SignInMenu, then lets the default back handling close this screen.
        startActivity(new Intent(this,SignInMenu.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_with_number);

        mobile = findViewById(R.id.mobile);
        signUp = findViewById(R.id.signUpActivity);
        signIn = findViewById(R.id.button);
        backBtn = findViewById(R.id.signinnumber_backbtn);
        ccp = findViewById(R.id.countrycodepicker_signinwithnumber);
        firestore = FirebaseFirestore.getInstance();
        viewDialog = new ViewDialog(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isInternetConnected(SignInWithNumber.this)){
                    // Both forms come from the raw, untrimmed text: with +92 selected and
                    // 3121234567 typed, no is 03121234567 and numWithCC is +923121234567.
                    no = "0" + mobile.getText().toString();
                    numWithCC = ccp.getSelectedCountryCodeWithPlus() + mobile.getText().toString();

                    // Only emptiness is checked; validNo just marks the field, and any non-empty
                    // text is sent to Firestore.
                    if (mobile.getText().toString().isEmpty()) {
                        validNo(no);
                    } else {
                        viewDialog.showDialog();

                        // whereEqualTo needs an exact string match with the stored Phone, so a
                        // number saved in the local form is found only by the fallback query.
                        firestore.collection("users").whereEqualTo("Phone", numWithCC).get().addOnCompleteListener(SignInWithNumber.this, new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                // On failure the error message is shown and neither the fallback
                                // nor the unregistered dialog runs.
                                if (!task.isSuccessful()) {
                                    viewDialog.hideDialog();
                                    Toast.makeText(SignInWithNumber.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // An empty result skips the loop and leaves numberFound false. A
                                // document id is never null, so the first document always matches
                                // and the loop breaks after it.
                                for(DocumentSnapshot snapshot: task.getResult().getDocuments()){
                                    Log.d("queryData","Document Id: "+snapshot.getId());
                                    Log.d("queryData","Document Id: "+snapshot.getString("EmailId"));
                                    Log.d("queryData","Document Id: "+snapshot.getString("Name"));
                                    // Only the document's id until the code proves the number is the user's
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // Overwrites any earlier EmailId; apply writes to disk in the
                                    // background.
                                    editor.putString("EmailId",snapshot.getString("EmailId"));
                                    editor.apply();
                                    if (snapshot.getId()!=null){
                                        numberFound=true;
                                        viewDialog.hideDialog();
                                        Log.d("queryData","Document Id:1 "+snapshot.getId());
                                        Utils.getInstance().setSignInWithNumber(true);
                                        Utils.getInstance().setSignUpWithEmail(false);
                                        Intent intent=new Intent(SignInWithNumber.this,OTP_RecievingActivity.class);
                                        // The OTP screen gets the country-code form of the number.
                                        intent.putExtra("mobile",numWithCC);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    }

                                }

                                // Only the +92 code gets a second lookup with the zero-prefixed
                                // form; any other code goes straight to the unregistered dialog.
                                if (!numberFound){
                                    if (ccp.getSelectedCountryCodeWithPlus().equals("+92")) {
                                        Log.d("queryData", "Document Id: 22222 " + numWithCC);

                                        // Same query shape as the first one, using the local form
                                        // built at click time.
                                        firestore.collection("users").whereEqualTo("Phone", no).get().addOnCompleteListener(SignInWithNumber.this, new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (!task.isSuccessful()) {
                                                    viewDialog.hideDialog();
                                                    Toast.makeText(SignInWithNumber.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // As in the first loop, the first returned document
                                                // is taken and the loop stops.
                                                for (DocumentSnapshot snapshot : task.getResult().getDocuments()) {
                                                    Log.d("queryData", "Document Id: " + snapshot.getId());
                                                    if (snapshot.getId() != null) {
                                                        localNumberFound = true;
                                                        viewDialog.hideDialog();
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.putString("EmailId", snapshot.getString("EmailId"));
                                                        editor.apply();

                                                        Utils.getInstance().setSignInWithNumber(true);
                                                        Utils.getInstance().setSignUpWithEmail(false);
                                                        Intent intent = new Intent(SignInWithNumber.this, OTP_RecievingActivity.class);
                                                        // Even on a local-form match the OTP screen receives
                                                        // numWithCC, so the code goes to the international
                                                        // form of the number.
                                                        intent.putExtra("mobile", numWithCC);
                                                        startActivity(intent);
                                                        finish();
                                                        break;
                                                    }
                                                }

                                                // Reached with an empty result, so the dialog is
                                                // hidden before the unregistered message appears.
                                                if (!localNumberFound) {
                                                    viewDialog.hideDialog();
                                                    showMessage();
                                                }

                                            }
                                        });
                                    } else {
                                        viewDialog.hideDialog();
                                        showMessage();

                                    }
                                }

                            }
                        });

                    }
                }else {
                    // Offline, no query runs; the Utils alert is shown instead.
                    Utils.getInstance().AlertMessage(SignInWithNumber.this);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInWithNumber.this, SignInMenu.class));
                // Finishes after opening SignInMenu, so back from there does not return here.
                finish();
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isInternetConnected(SignInWithNumber.this)){
                    // Sign-up from here leads to the email sign-up screen, but only after a
                    // connectivity check.
                    startActivity(new Intent(SignInWithNumber.this, SignUpWithEmailActivity.class));
                    finish();
                }else {
                    Utils.getInstance().AlertMessage(SignInWithNumber.this);
                }
            }
        });


    }

    /**
     * Shows a modal message with a single Ok button that only dismisses it; the user stays on this
     * screen to retry.
     */
    private void showMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignInWithNumber.this);
        builder.setMessage("Unregistered Number. Please SignUp with Number!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Flags the mobile field with an error and moves focus there so the user can retype.
     */
    private void validNo(String no) {
        mobile.setError("Enter a valid mobile number");
        mobile.requestFocus();
    }
}
