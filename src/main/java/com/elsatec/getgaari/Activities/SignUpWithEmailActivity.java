/*
 * Validates a sign-up form, checks the Firestore "users" collection for an existing phone number
 * and email, and hands the details to OTP_RecievingActivity. onCreate wires the views, an
 * emoji-blocking input filter, the back links and the Individual/Company switch. The register
 * click checks the fields in a fixed order and calls registeringUser, which chains Firestore
 * snapshot listeners: the international phone lookup, then for +92 a local-format lookup, then the
 * email lookup. The listeners share the emailFound, numberFound and localNumberFound fields. The
 * final decision is posted to a Handler and ends in either showMessage or one of the two
 * saveDatainDb overloads.
 */
package com.elsatec.getgaari.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The flags and queries are fields rather than locals because the anonymous listeners write and
 * read them after registeringUser has already returned.
 */
public class SignUpWithEmailActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    /**
     * number holds the national part only; the click handler derives three phone forms from it:
     * raw, with a leading zero, and with the picker's country code.
     */
    EditText email, pass , userName, confirmPassword, number, companyName, cnic;
    LinearLayout registerUser, backToSignInMenu;
    ImageView backBtn;
    ViewDialog viewDialog;
    FirebaseFirestore firestoreDb;
    private RadioGroup modeSwitch;
    RadioButton individualRadioBtn, companyRadioBtn;
    CardView companyNameCardView;
    CountryCodePicker ccp;
    /**
     * signUpAsCompany and signUpAsIndividual are set only by the radio group listener. emailFound,
     * numberFound and localNumberFound are written by the Firestore listeners and reset after a
     * match has been reported.
     */
    boolean emailFound,
            signUpAsCompany,
            signUpAsIndividual,
            numberFound,
            localNumberFound;

    /**
     * Both are built in registeringUser; checkForEmail and checkForNumber dereference them, so
     * those run only after a registration attempt has set them. numQuery is reassigned to the
     * local-format query on the +92 path.
     */
    Query numQuery, emailQuery;
    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();

        FirebaseUser user = mAuth.getCurrentUser();
        // finish() does not leave onCreate, so the layout and listeners below are still set up
        // before the activity closes.
        if(user != null){

            startActivity(new Intent(SignUpWithEmailActivity.this, MainActivity.class));
            finish();
        }
            setContentView(R.layout.activity_sign_up_with_email);
            email = findViewById(R.id.email);
            pass = findViewById(R.id.password);
            registerUser = findViewById(R.id.registerButton);
            userName = findViewById(R.id.signup_with_email_name);
            backBtn = findViewById(R.id.signUp_with_email_backBtn);
            confirmPassword = findViewById(R.id.confirmPassword);
            number = findViewById(R.id.signUp_with_email_number);
            cnic = findViewById(R.id.signUp_with_email_cnic);
            backToSignInMenu = findViewById(R.id.signUp_with_email_backtoSignInMenu);
            viewDialog = new ViewDialog(SignUpWithEmailActivity.this);
            // getInstance returns the same default instance, so this reassigns the value already
            // held.
            mAuth = FirebaseAuth.getInstance();
            firestoreDb = FirebaseFirestore.getInstance();


            modeSwitch = findViewById(R.id.rbg);
            individualRadioBtn = findViewById(R.id.rb_individual);
            companyRadioBtn = findViewById(R.id.rb_company);

            companyNameCardView = findViewById(R.id.companyName_CardView);

            companyName = findViewById(R.id.signup_with_companyname);

            ccp = findViewById(R.id.countrycodepicker_signup);

            // The filter rejects the whole inserted chunk when any character in it is a surrogate
            // or OTHER_SYMBOL. For example, pasting "Ali😀" inserts nothing, because the emoji
            // arrives as two surrogate chars. Typing "Ali" alone returns null and is kept as
            // typed.
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    for (int i = start; i < end; i++) {
                        int type = Character.getType(source.charAt(i));
                        if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
//                        if surrogates or other symbols (e.g. emoji) found return ""
                            return "";
                        }
                    }

//                    return null to accept the original value
                    return null;
                }
            };

            // setFilters replaces the view's filter array, so any length filter declared in the
            // layout no longer applies. The 20-character name limit is enforced at submit instead.
            userName.setFilters(new InputFilter[]{filter});
            email.setFilters(new InputFilter[]{filter});

        registerUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a connection, nothing is validated and only the alert from Utils is
                // shown.
                if(Utils.getInstance().isInternetConnected(SignUpWithEmailActivity.this)) {
                    // Email, password and name are trimmed but confirmPass is not. A password
                    // "abc123 " typed in both fields therefore compares "abc123" with "abc123 "
                    // and is reported as a mismatch.
                    final String email = SignUpWithEmailActivity.this.email.getText().toString().trim();
                    final String password = SignUpWithEmailActivity.this.pass.getText().toString().trim();
                    final String name = SignUpWithEmailActivity.this.userName.getText().toString().trim();
                    String confirmPass = SignUpWithEmailActivity.this.confirmPassword.getText().toString();
                    // With a typed number 3001234567 and +92 selected, mobile is "03001234567",
                    // num is "3001234567" and ccNumber is "+923001234567".
                    final String mobile = "0" + SignUpWithEmailActivity.this.number.getText().toString();
                    final String num = SignUpWithEmailActivity.this.number.getText().toString();
                    final String ccNumber = SignUpWithEmailActivity.this.ccp.getSelectedCountryCodeWithPlus() + SignUpWithEmailActivity.this.number.getText().toString();
                    final String companyNameString = SignUpWithEmailActivity.this.companyName.getText().toString();
                    final String cnicText = SignUpWithEmailActivity.this.cnic.getText().toString();
                    String firstChar = "";

                    // getText().toString() does not yield null, so only the empty case matters
                    // here; firstChar then stays "" and the empty number is rejected further down.
                    if (num != null && !num.isEmpty()) {
                        firstChar = String.valueOf(num.charAt(0));
                    }



                    // The checks run top to bottom, and the first failure sets an error, focuses
                    // that field and returns. Only one problem is shown per tap, except for a
                    // password mismatch, which marks both password fields.
                    if (name.isEmpty()) {
                        SignUpWithEmailActivity.this.userName.setError("Enter name");
                        SignUpWithEmailActivity.this.userName.requestFocus();
                        return;
                    } else if (name.length() > 20) {
                        SignUpWithEmailActivity.this.userName.setError("Name can't be greater than 20 chars");
                        SignUpWithEmailActivity.this.userName.requestFocus();
                        return;
                    } else if (email.isEmpty()) {
                        SignUpWithEmailActivity.this.email.setError("Enter email address");
                        SignUpWithEmailActivity.this.email.requestFocus();
                        return;
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        SignUpWithEmailActivity.this.email.setError("Enter a valid email address");
                        SignUpWithEmailActivity.this.email.requestFocus();
                        return;
                    } else if (SignUpWithEmailActivity.this.number.getText().toString().isEmpty()) {
                        SignUpWithEmailActivity.this.number.setError("Enter valid mobile number");
                        SignUpWithEmailActivity.this.number.requestFocus();
                        return;
                    } else if (password.isEmpty()) {
                        SignUpWithEmailActivity.this.pass.setError("Enter password");
                        SignUpWithEmailActivity.this.pass.requestFocus();
                        return;
                    } else if (confirmPass.isEmpty()) {
                        SignUpWithEmailActivity.this.confirmPassword.setError("Enter confirm password");
                        SignUpWithEmailActivity.this.confirmPassword.requestFocus();
                        return;
                    } else if (!password.equals(confirmPass)) {
                        SignUpWithEmailActivity.this.pass.setError("Password does not match");
                        SignUpWithEmailActivity.this.pass.requestFocus();
                        SignUpWithEmailActivity.this.confirmPassword.setError("Password does not match");
                        SignUpWithEmailActivity.this.confirmPassword.requestFocus();
                        return;
                    } else if (password.length() < 6) {
                        SignUpWithEmailActivity.this.pass.setError("Password must be at least 6 characters");
                        SignUpWithEmailActivity.this.pass.requestFocus();
                        return;
                    } else if (SignUpWithEmailActivity.this.ccp.getSelectedCountryCodeWithPlus().equals("+92") &&
                            firstChar.equals("0")) {
                        SignUpWithEmailActivity.this.number.setError("Enter a valid mobile number without zero");
                        SignUpWithEmailActivity.this.number.requestFocus();
                        return;
                    } else if (SignUpWithEmailActivity.this.signUpAsCompany) {
                        if (cnicText.isEmpty()) {
                            SignUpWithEmailActivity.this.cnic.setError("Enter cnic");
                            SignUpWithEmailActivity.this.cnic.requestFocus();
                            return;
                        } else if (cnicText.length() != 13) {
                            SignUpWithEmailActivity.this.cnic.setError("Enter valid cnic number");
                            SignUpWithEmailActivity.this.cnic.requestFocus();
                            return;
                        } else if (companyNameString == null || companyNameString.isEmpty()) {
                            SignUpWithEmailActivity.this.companyName.setError("Enter Company Name");
                            SignUpWithEmailActivity.this.companyName.requestFocus();
                            return;
                        } else if (companyNameString != null && !companyNameString.isEmpty()) {

                            registeringUser(email, password, name, mobile, companyNameString, cnicText, ccNumber);
                        }

                    } else {

                        // Individuals also pass the hidden company-name text and whatever CNIC was
                        // typed, possibly empty. registeringUser picks the saveDatainDb overload
                        // that ignores the company name when signUpAsCompany is false.
                        registeringUser(email, password, name, mobile, companyNameString,cnicText, ccNumber);

                    }
                }
                else{
                    Utils.getInstance().AlertMessage(SignUpWithEmailActivity.this);
                }
            }

        });

            // Unlike backToSignInMenu, this opens SignInMenu without a connectivity check, and
            // neither link finishes this activity.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SignUpWithEmailActivity.this, SignInMenu.class));
                }
            });

        backToSignInMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Utils.getInstance().isInternetConnected(SignUpWithEmailActivity.this)) {
                        startActivity(new Intent(SignUpWithEmailActivity.this, SignInMenu.class));
                    }
                    else{
                        Utils.getInstance().AlertMessage(SignUpWithEmailActivity.this);
                    }
                }
            });

        // The default is set before the listener is attached, so the listener does not run for it.
        // Both mode flags stay false, and the submit handler then takes the individual branch.
        individualRadioBtn.setChecked(true);
        modeSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The mode is recognised by the button's visible text, so the labels must read
                // exactly "Individual" and "Company"; any other label leaves the flags unchanged.
                RadioButton selectedMode = findViewById(i);
                if (selectedMode.getText().toString().equals("Individual")) {
                    individualRadioBtn.setChecked(true);
                    individualRadioBtn.setTextColor(getResources().getColor(R.color.white));
                    companyRadioBtn.setTextColor(getResources().getColor(R.color.AppThemeColor));
                    companyNameCardView.setVisibility(View.GONE);
                    companyRadioBtn.setChecked(false);
                    signUpAsIndividual = true;
                    signUpAsCompany = false;

                } else if (selectedMode.getText().toString().equals("Company")) {

                    companyRadioBtn.setChecked(true);
                    companyNameCardView.setVisibility(View.VISIBLE);
                    individualRadioBtn.setTextColor(getResources().getColor(R.color.AppThemeColor));
                    companyRadioBtn.setTextColor(getResources().getColor(R.color.white));
                    individualRadioBtn.setChecked(false);
                    signUpAsIndividual = false;
                    signUpAsCompany = true;

                }

            }
        });



    }

    /**
     * Shows the progress dialog, then starts the lookup chain. The dialog is hidden on any
     * Firestore error, in showMessage, or in saveDatainDb, so every path that ends the attempt
     * closes it.
     */
    private void registeringUser(final String email, final String password, final String name, final String mobile,
                                 final String companyNameString, final String cnicText, final String ccNumber){
        viewDialog.showDialog();
        Log.d("authentication", "email  " + email);

                // Both are equality filters on stored strings, so an email stored with different
                // letter case or a phone stored in another format does not match.
                numQuery = firestoreDb.collection("users").whereEqualTo("Phone", ccNumber);
                emailQuery = firestoreDb.collection("users").whereEqualTo("Email", email);
            // The listener is bound to this activity, so Firestore detaches it when the activity
            // stops. Until then every later change to the matching documents runs this body again,
            // which registers another email listener and another decision each time.
            numQuery.addSnapshotListener(SignUpWithEmailActivity.this, new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots,  FirebaseFirestoreException e) {

                    // On a failure, the chain stops here and the email lookup is never attached.
                    if (e != null) {
                        viewDialog.hideDialog();
                        Toast.makeText(SignUpWithEmailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each phone result starts with both forms unfound, so no earlier attempt's
                    // match carries over.
                    numberFound = false; localNumberFound = false;
                    // Any document in the result marks the number as taken; an empty result leaves
                    // numberFound false from the reset above.
                    for (DocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots.getDocuments()) {
                        Log.d("queryData","Document Id: " + queryDocumentSnapshot.getId());
                        if(queryDocumentSnapshot.getId() != null){
                            numberFound = true;
                            break;
                        }
                        else{
                            numberFound = false;
                        }

                    }

                            // The email listener is added only once the phone lookups have reported,
                            // so the final decision always reads their result.
                            final EventListener<QuerySnapshot> emailCheck = new EventListener<QuerySnapshot>() {
                                @Override
                                public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots1, @Nullable FirebaseFirestoreException e) {

                                    if (e != null) {
                                        viewDialog.hideDialog();
                                        Toast.makeText(SignUpWithEmailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Any returned document marks the email as taken. emailFound
                                    // is not cleared here; it returns to false only when a match
                                    // is reported in the posted step.
                                    for(DocumentSnapshot queryDocumentSnapshot1 : queryDocumentSnapshots1.getDocuments()){
                                        if (queryDocumentSnapshot1 != null) {
                                            emailFound = true;
                                            break;
                                        } else {
                                            emailFound = false;
                                        }
                                    }

                                    // The decision runs in a later turn of the looper belonging to
                                    // the thread that created this Handler, after the current
                                    // snapshot callback has returned.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The email is judged before the number, so when both
                                            // are taken only "Email has already been taken"
                                            // appears. Clearing the flag lets the next attempt
                                            // start unmarked.
                                            if (emailFound) {
                                                emailFound = false;
                                                showMessage("Email");

                                            } else {

                                                // A match on either form blocks sign-up; only
                                                // the second, local-format lookup sets
                                                // localNumberFound.
                                                if (numberFound || localNumberFound) {
                                                    numberFound = false; localNumberFound = false;
                                                    showMessage("Number");

                                                } else {
                                                    Log.d("ccnumber", "run: " + ccNumber);
                                                    // The international form ccNumber is what goes
                                                    // forward as the phone; the local form is used only
                                                    // for the duplicate lookup.
                                                    if (!signUpAsCompany) {
                                                        saveDatainDb(email, password, name, ccNumber, cnicText);
                                                    } else {
                                                        saveDatainDb(email, password, name, ccNumber, companyNameString, cnicText);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }
                            };

                    // This check runs right after the first loop. The "+92" branch below starts a
                    // listener that adds the email listener once its own result is in.
                    if(!numberFound){

                        // Pakistani numbers may also be stored in local format with a leading zero
                        if(ccp.getSelectedCountryCodeWithPlus().equals("+92")){
                            // The local-format lookup, for example "03001234567", reassigns the
                            // shared numQuery field.
                            numQuery = firestoreDb.collection("users").whereEqualTo("Phone", mobile);
                            numQuery.addSnapshotListener(SignUpWithEmailActivity.this, new EventListener<QuerySnapshot>() {
                                @Override
                                public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                                    if (e != null) {
                                        viewDialog.hideDialog();
                                        Toast.makeText(SignUpWithEmailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    for (DocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots.getDocuments()) {
                                        Log.d("queryData", "Document Id: " + queryDocumentSnapshot.getId());
                                        if (queryDocumentSnapshot.getId() != null) {
                                            // A local-format match sets both flags, and the posted
                                            // decision blocks on either one.
                                            numberFound = true; localNumberFound = true;
                                            break;
                                        } else {
                                            numberFound = false; localNumberFound = false;
                                        }
                                    }
                                    // The email listener is attached from inside this callback, so
                                    // it is added again each time this query reports.
                                    emailQuery.addSnapshotListener(SignUpWithEmailActivity.this, emailCheck);
                                }
                            });
                            // Returning here keeps the email listener below from being attached a
                            // second time on the +92 path, which would otherwise run the decision
                            // twice.
                            return;
                        }
                        else{
                            // Other country codes get no local-format lookup, so only the
                            // international result counts.
                            numberFound = false; localNumberFound = false;
                        }


                    }
                    // This line is also reached when the international number already matched. The
                    // email lookup still runs first, and a taken email is reported ahead of the
                    // number.
                    emailQuery.addSnapshotListener(SignUpWithEmailActivity.this, emailCheck);


                }
            });
    }


    /**
     * Creates an email/password account. On success, it clears the email and password fields and
     * reads the new user's uid. On failure, it hides the dialog, logs the exception message, shows
     * a toast, and clears every field except the CNIC and company name.
     */
    private void emailRegisteration(String userEmail, String userPassword, final String userName,
                                    final String userPhone, final String cnicText){

            mAuth.createUserWithEmailAndPassword(userEmail, userPassword)
                    .addOnCompleteListener(SignUpWithEmailActivity.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                email.setText("");
                                pass.setText("");
                                confirmPassword.setText("");
                                pass.setText("");

                                FirebaseUser user = mAuth.getCurrentUser();
                                // A successful createUserWithEmailAndPassword signs the new
                                // account in, so getCurrentUser returns that account here.
                                String usersId = user.getUid();

                            } else {
                                viewDialog.hideDialog();
                                String msg = task.getException().getMessage();
                                Log.d("Unsuccessfull", "onComplete: " + msg);

                                Toast.makeText(SignUpWithEmailActivity.this, "Registeraton Unsuccessfull.", Toast.LENGTH_SHORT).show();
                                email.setText("");
                                pass.setText("");
                                SignUpWithEmailActivity.this.userName.setText("");
                                confirmPassword.setText("");
                                number.setText("");

                            }

                        }
                    });

    }


    /**
     * The value returned is emailFound as it stands when get() starts. The completion callback
     * sets the flag later and never clears it, so only a later read sees this query's result.
     */
    private boolean checkForEmail(){
        emailQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                for(QueryDocumentSnapshot documentSnapshot : task.getResult()){
                    if(documentSnapshot != null){
                        emailFound = true;
                        break;
                    }
                }
            }
        });

        if(emailFound)
        {
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Works the same way as checkForEmail. After a +92 attempt, numQuery points at the
     * local-format query, so this reads that form.
     */
    private boolean checkForNumber(){
        numQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                for(QueryDocumentSnapshot documentSnapshot : task.getResult()){
                    if(documentSnapshot != null){
                        numberFound = true;
                        break;
                    }
                }
            }
        });

        if(numberFound)
        {
            return true;
        }
        else{
            return false;
        }

    }

    /**
     * Builds the individual user's fields with empty Address and City, records in the shared Utils
     * instance that this is an email sign-up and not a number sign-in, and closes the dialog. It
     * then sends name, email, password, international phone and CNIC to the OTP screen as extras.
     */
    private void saveDatainDb(String userEmail, String userPassword, final String userName,
                                 final String userPhone, final String cnicText){

        Log.d("cniccheck", "saveDatainDb: " + cnicText);

        Map<String, Object> user = new HashMap<>();
        user.put("Name", userName);
        user.put("Email", userEmail);
        user.put("Phone", userPhone);
        user.put("CNIC", cnicText);
        user.put("Address", "");
        user.put("City", "");

        Utils.getInstance().setSignUpWithEmail(true);
        Utils.getInstance().setSignInWithNumber(false);
        viewDialog.hideDialog();


        Intent intent = new Intent(SignUpWithEmailActivity.this, OTP_RecievingActivity.class);
        intent.putExtra("mobile", userPhone);
        intent.putExtra("Email", userEmail);
        intent.putExtra("Name", userName);
        intent.putExtra("Password", userPassword);
        intent.putExtra("cnic", cnicText);
        startActivity(intent);
        // Finishing removes the form from the back stack, so leaving the OTP screen does not
        // return to the filled-in form.
        SignUpWithEmailActivity.this.finish();

    }

    /**
     * This is the company variant: it matches the other overload but adds the company name both to
     * the field map and as a "companyName" extra.
     */
    private void saveDatainDb(String userEmail, String userPassword, final String userName,
                              final String userPhone, final String companyName, final String cnicText){

        Log.d("cniccheck", "saveDatainDb: " + cnicText);

        Map<String, Object> user = new HashMap<>();
        user.put("Name", userName);
        user.put("Email", userEmail);
        user.put("Phone", userPhone);
        user.put("CompanyName", companyName);
        user.put("CNIC", cnicText);
        user.put("Address", "");
        user.put("City", "");

        Utils.getInstance().setSignUpWithEmail(true);
        Utils.getInstance().setSignInWithNumber(false);
        viewDialog.hideDialog();
        Intent intent = new Intent(SignUpWithEmailActivity.this, OTP_RecievingActivity.class);
        intent.putExtra("mobile", userPhone);
        intent.putExtra("Email", userEmail);
        intent.putExtra("Name", userName);
        intent.putExtra("Password", userPassword);
        intent.putExtra("companyName", companyName);
        intent.putExtra("cnic", cnicText);
        startActivity(intent);
        SignUpWithEmailActivity.this.finish();

    }

    /**
     * Closes the progress dialog and builds a message from the field label; "Number" gives "Number
     * has already been taken". Any exception thrown by show() is swallowed, so in that case no
     * dialog appears and nothing else is reported.
     */
    private void showMessage(String Field) {
        viewDialog.hideDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpWithEmailActivity.this);
        builder.setMessage(Field + " has already been taken");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }

        });
        try {
            builder.show();
        } catch (Exception e) {
        }


    }
}
