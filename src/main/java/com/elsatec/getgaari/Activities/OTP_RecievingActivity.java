/*
 * Sends a one-time SMS code to the number passed in and, once a typed or auto-verified code signs
 * the phone account in, finishes the flow its caller flagged in Utils. onCreate reads the extras
 * and flags, asks for this device's messaging token and starts verification. onCodeSent stores the
 * verification id that the verify button needs. signInWithPhoneAuthCredential then branches to
 * createNumberUser, to createEmailUser (and on to registerCompany for a company) or to signInUser.
 * Every success ends in openMainActivity, which hands the user's id, name and phone to
 * MainActivity's static fields. Failed sign-in and write steps hide the progress dialog and stay
 * here, except a failed company write, which still opens MainActivity.
 */
package com.elsatec.getgaari.Activities;

import android.content.Context;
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
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.UserProfileDetails;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Where number sign-in, number sign-up and email sign-up end: a code is sent to the "mobile" extra
 * and, once the user types it right, the flow its caller flagged in Utils is finished here (the
 * account and users/{uid} are created, or the user is signed in), then MainActivity opens.
 */
public class OTP_RecievingActivity extends AppCompatActivity {
    EditText code_et;
    TextView number_tv;
    LinearLayout verifyBtn;
    ImageView backBtn;
    /**
     * Progress dialog shown when a credential is submitted. openMainActivity hides it on success,
     * and each sign-in or write failure branch hides it too.
     */
    ViewDialog viewDialog;

    private FirebaseAuth mAuth;
    FirebaseFirestore firestore;
    /**
     * preferences is "UserData", where signInUser finds the document id. prefs is
     * "UserEmailNumber", where signInUser records the number.
     */
    SharedPreferences preferences, prefs;

    /**
     * mobile is used by every flow, for the SMS and for messages. The rest are used by email
     * sign-up and stay null when the caller doesn't put them. A null companyName means a personal
     * account.
     */
    String mobile, email, name, password, cnic, companyName;
    /**
     * Read once in onCreate. The branch after sign-in checks number sign-up first, then email
     * sign-up, and treats anything else as a sign-in.
     */
    boolean signUpWithNumber, signUpWithEmail, signInWithNumber;
    /**
     * Stays null until onCodeSent runs. While it is null the verify button refuses to build a
     * credential.
     */
    String verificationId;
    /**
     * Gains at most the one token returned by the single request in onCreate. Both sign-up paths
     * write it as FCMTokens.
     */
    ArrayList<String> fcmToken = new ArrayList<>();
    /**
     * Stays null until the token request succeeds. signInUser skips the token update while it is
     * null.
     */
    String fcmTokenString;

    @Override
    public void onBackPressed() {
        // Back, from the button or the system, returns to the sign-in menu and finishes this
        // screen.
        startActivity(new Intent(this, SignInMenu.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_recieving);

        code_et = findViewById(R.id.otp_code_et);
        number_tv = findViewById(R.id.otp_number_tv);
        verifyBtn = findViewById(R.id.otp_verifyBtn);
        backBtn = findViewById(R.id.otp_backBtn);
        viewDialog = new ViewDialog(this);

        mAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        preferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        prefs = getSharedPreferences("UserEmailNumber", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // These extras are read once. Any later change to the intent is not seen.
        mobile = intent.getStringExtra("mobile");
        email = intent.getStringExtra("Email");
        name = intent.getStringExtra("Name");
        password = intent.getStringExtra("Password");
        cnic = intent.getStringExtra("cnic");
        companyName = intent.getStringExtra("companyName");

        // SignUpWithNumber sets its flag and nobody else clears it, so it is taken here once;
        // email sign-up and number sign-in each clear the other's flag themselves.
        signUpWithNumber = Utils.getInstance().isSignUpWithNumber();
        Utils.getInstance().setSignUpWithNumber(false);
        signUpWithEmail = Utils.getInstance().isSignUpWithEmail();
        signInWithNumber = Utils.getInstance().isSignInWithNumber();

        // The token request runs alongside verification. Whichever path runs after sign-in reads
        // whatever fcmToken and fcmTokenString hold at that moment, which is empty if the request
        // hasn't finished or has failed.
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

        // Shows the number as the caller gave it, while the SMS goes to the form from phoneForSms:
        // "03001234567" is shown here and "+923001234567" is sent.
        number_tv.setText("Enter the 6-digit code sent to " + mobile);
        sendVerificationCode(phoneForSms(mobile));

        // Three checks run before the dialog is shown: connectivity, a 6-character trimmed code
        // and a received verification id. Any failed check returns with no dialog.
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isInternetConnected(OTP_RecievingActivity.this)) {
                    String code = code_et.getText().toString().trim();
                    // Only the length is checked here. A wrong code is caught by the failure
                    // branch of the sign-in.
                    if (code.length() != 6) {
                        code_et.setError("Enter the 6-digit code");
                        code_et.requestFocus();
                        return;
                    }
                    // Before onCodeSent runs there is no id to pair with the typed code.
                    if (verificationId == null) {
                        Toast.makeText(OTP_RecievingActivity.this, "The code has not been sent yet", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Hidden again by openMainActivity or by a failure branch further down the
                    // chain.
                    viewDialog.showDialog();
                    signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(verificationId, code));
                } else {
                    Utils.getInstance().AlertMessage(OTP_RecievingActivity.this);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Number sign-up hands over the local 11-digit form ("03001234567"), which the app treats as the
     * same number as "+92" + the digits after the zero; the code is sent to the latter.
     */
    private String phoneForSms(String number) {
        // A number already in international form, such as "+923001234567", passes through
        // unchanged, and so does null.
        if (number != null && number.startsWith("0")) {
            return "+92" + number.substring(1);
        }
        return number;
    }

    private void sendVerificationCode(String number) {
        // The code is valid for a 60-second window, and the request is bound to this activity. The
        // callbacks feed the same sign-in path whether the user types the code or the SDK verifies
        // it.
        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                .setPhoneNumber(number)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        // Storing the id is what lets the verify button go on. Until then, a tap
                        // shows "The code has not been sent yet".
                        verificationId = id;
                        Toast.makeText(OTP_RecievingActivity.this, "Code sent to " + mobile, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        // On automatic verification no code is typed, so the dialog is shown here
                        // before taking the same path as the button.
                        viewDialog.showDialog();
                        signInWithPhoneAuthCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // Only logs and reports. Nothing is retried, and verificationId keeps
                        // whatever value it had.
                        Log.d("OTP", "onVerificationFailed: " + e.getMessage());
                        Toast.makeText(OTP_RecievingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                })
                .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(OTP_RecievingActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On success the phone account is the current user.
                        if (task.isSuccessful()) {
                            // The uid of the account this phone number signs in to
                            String numberId = mAuth.getCurrentUser().getUid();
                            // Number sign-up is checked first, so if both sign-up flags were set
                            // it would win.
                            if (signUpWithNumber) {
                                createNumberUser(numberId);
                            } else if (signUpWithEmail) {
                                createEmailUser(numberId);
                            } else {
                                signInUser();
                            }
                        } else {
                            viewDialog.hideDialog();
                            // Invalid credentials are reported on the code field. Any other
                            // failure shows the exception's own message.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                code_et.setError("Incorrect code");
                                Toast.makeText(OTP_RecievingActivity.this, "Incorrect code, please try again", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OTP_RecievingActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Number sign-up: the profile SignUpWithNumber staged in Utils becomes users/{uid} of the phone
     * account.
     */
    private void createNumberUser(final String uid) {
        // The profile comes from Utils, not from the extras. A single account exists, so the phone
        // account's uid serves as the document id and as both link fields.
        final UserProfileDetails userDetail = Utils.getInstance().getUserDetail();
        Map<String, Object> user = new HashMap<>();
        user.put("Name", userDetail.getName());
        user.put("Email", userDetail.getEmail());
        user.put("Phone", userDetail.getPhone());
        user.put("CNIC", userDetail.getCNIC());
        user.put("Address", userDetail.getAddress());
        user.put("City", userDetail.getCity());
        user.put("EmailId", uid);
        user.put("NumberId", uid);
        // FCMTokens holds one token if the request has finished, or is an empty array otherwise.
        user.put("FCMTokens", fcmToken);

        // set replaces any document already stored under this uid.
        firestore.collection("users").document(uid)
                .set(user)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Name and phone come from the staged profile, not from the extras.
                            openMainActivity(uid, userDetail.getName(), userDetail.getPhone());
                        } else {
                            viewDialog.hideDialog();
                            Toast.makeText(OTP_RecievingActivity.this, "Registration Unsuccessful.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Email sign-up, once the number is verified: the email account is created (it becomes the
     * signed-in user) and its users/{uid} written, with NumberId the phone account's uid. A company
     * also gets RentalCompanies/{uid}.
     */
    private void createEmailUser(final String numberId) {
        // On success the new email account's uid differs from numberId, so it is read again from
        // the current user below.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(OTP_RecievingActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            final String uid = mAuth.getCurrentUser().getUid();
                            Map<String, Object> user = new HashMap<>();
                            user.put("Name", name);
                            user.put("Email", email);
                            user.put("Phone", mobile);
                            user.put("CNIC", cnic);
                            // Written empty so the document has the same keys as one made by
                            // number sign-up.
                            user.put("Address", "");
                            user.put("City", "");
                            user.put("EmailId", uid);
                            // Links this email document to the phone account verified above.
                            user.put("NumberId", numberId);
                            user.put("FCMTokens", fcmToken);
                            // companyName decides both this key and, later, whether
                            // registerCompany runs.
                            if (companyName != null) {
                                user.put("CompanyName", companyName);
                            }

                            firestore.collection("users").document(uid)
                                    .set(user)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            // After the users write: a failure stays here, a
                                            // company goes on to registerCompany (which opens
                                            // MainActivity itself), and anyone else opens
                                            // MainActivity now.
                                            if (!task.isSuccessful()) {
                                                viewDialog.hideDialog();
                                                Toast.makeText(OTP_RecievingActivity.this, "Registration Unsuccessful.", Toast.LENGTH_SHORT).show();
                                            } else if (companyName != null) {
                                                registerCompany(uid, numberId);
                                            } else {
                                                openMainActivity(uid, name, mobile);
                                            }
                                        }
                                    });
                        } else {
                            viewDialog.hideDialog();
                            Log.d("Unsuccessfull", "onComplete: " + task.getException().getMessage());
                            // The phone account signed in a moment ago must not stay signed in
                            // without a users document.
                            mAuth.signOut();
                            Toast.makeText(OTP_RecievingActivity.this, "Registration Unsuccessful. "
                                    + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Writes RentalCompanies/{uid} as UserProfile's company upgrade does (in review until an admin
     * activates it) and adds it to the cached "companiesList", through which GetAGaari finds the
     * user to be a company.
     */
    private void registerCompany(final String uid, String numberId) {
        // Same identity keys as the users document, plus empty company fields and the inactive and
        // in-review states.
        final Map<String, Object> rentalData = new HashMap<>();
        rentalData.put("Name", name);
        rentalData.put("Email", email);
        rentalData.put("Phone", mobile);
        rentalData.put("CNIC", cnic);
        rentalData.put("Address", "");
        rentalData.put("City", "");
        rentalData.put("EmailId", uid);
        rentalData.put("NumberId", numberId);
        rentalData.put("CompanyCoverPhoto", "");
        rentalData.put("CompanyDescription", "");
        rentalData.put("Featured", "Inactive");
        rentalData.put("CompanyAvailability", "InReview");
        rentalData.put("CompanyName", companyName);
        rentalData.put("CompanyProfilePicture", "");

        firestore.collection("RentalCompanies").document(uid)
                .set(rentalData)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Read–append–write of the cached list. With no stored string, Gson
                            // returns null and the list starts empty, so the first company yields
                            // a one-element list.
                            SharedPreferences companyPref = getSharedPreferences("Cars", MODE_PRIVATE);
                            Gson gson = new Gson();
                            // The model's fields are named like the document's keys.
                            CompanyProfileDetail companyProfileDetail = gson.fromJson(gson.toJson(rentalData), CompanyProfileDetail.class);
                            Type type = new TypeToken<ArrayList<CompanyProfileDetail>>() {
                            }.getType();
                            ArrayList<CompanyProfileDetail> companyDetailsList =
                                    gson.fromJson(companyPref.getString("companiesList", null), type);
                            if (companyDetailsList == null) {
                                companyDetailsList = new ArrayList<>();
                            }
                            companyDetailsList.add(companyProfileDetail);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            companyPref.edit().putString("companiesList", gson.toJson(companyDetailsList)).apply();
                        } else {
                            // The users document already exists here, so the user carries on as a
                            // plain account and is told to retry from the profile.
                            Toast.makeText(OTP_RecievingActivity.this, "Company not registered, please try again from your profile", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either branch, so a company write never blocks entering the
                        // app.
                        openMainActivity(uid, name, mobile);
                    }
                });
    }

    /**
     * Number sign-in: SignInWithNumber left the user's document id in "UserData"/"EmailId" (for an
     * email account it differs from the phone account's uid). The number is remembered in
     * "UserEmailNumber"/"userNumber" as the document has it, which the profile screens and
     * GetAGaari use to find the user, and this device's token is added to FCMTokens.
     */
    private void signInUser() {
        // The id comes from the cache, not from the phone account's uid that
        // signInWithPhoneAuthCredential read.
        final String userEmailId = preferences.getString("EmailId", null);
        firestore.collection("users").document(userEmailId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // A missing document is treated like a failed read. The phone account is
                        // signed out so that no session stays without a profile.
                        if (task.isSuccessful() && task.getResult().exists()) {
                            DocumentSnapshot document = task.getResult();
                            String phone = document.getString("Phone");
                            prefs.edit().putString("userNumber", phone).apply();
                            // arrayUnion adds the token only if it is absent, so signing in again
                            // on the same device doesn't duplicate it. The update is not awaited,
                            // and MainActivity opens at once.
                            if (fcmTokenString != null) {
                                firestore.collection("users").document(userEmailId)
                                        .update("FCMTokens", FieldValue.arrayUnion(fcmTokenString));
                            }
                            openMainActivity(userEmailId, document.getString("Name"), phone);
                        } else {
                            viewDialog.hideDialog();
                            mAuth.signOut();
                            Toast.makeText(OTP_RecievingActivity.this, "Something Wrong!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The static fields are set before MainActivity starts so it can read them. finish removes
     * this screen from the back stack.
     */
    private void openMainActivity(String uid, String userName, String phone) {
        viewDialog.hideDialog();
        MainActivity.userEmailId = uid;
        MainActivity.userRenterName = userName;
        MainActivity.userRenterPhone = phone;
        startActivity(new Intent(OTP_RecievingActivity.this, MainActivity.class));
        finish();
    }
}
