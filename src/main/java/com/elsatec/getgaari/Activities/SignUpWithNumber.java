/*
 * Collects a user name and phone number, checks the Firestore "users" collection for a document
 * whose Phone field equals that number, and then either warns that the number is registered or
 * builds a partial profile and opens the OTP screen. The query task carries two completion
 * listeners. The first scans the results and sets the numberFound field. The second reads that
 * field to choose the outcome, so the decision relies on the first listener having already run.
 * The two back links open the sign-in or sign-up menus and leave this screen on the back stack.
 */
package com.elsatec.getgaari.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatec.getgaari.ModelClass.UserProfileDetails;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

public class SignUpWithNumber extends AppCompatActivity {

    EditText userName_et, phoneNumber_et;
    ImageView backBtn;

    LinearLayout continueBtn, backtoSignInMenu;


    FirebaseFirestore firestore;
    DocumentReference documentReference;
    CollectionReference collectionReference;

    FirebaseFirestore firestoreDb;

    private FirebaseAuth mAuth;

    TextView signUp;

    String userName, phoneNumber;


    ProgressDialog loadingBar;

    /**
     * Set to true by the lookup listener when any user matches the number. It is cleared only on
     * the already-registered path, so its value persists between clicks within this activity.
     */
    boolean numberFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_with_number);

        userName_et = findViewById(R.id.signUp_with_number_userName);
        phoneNumber_et = findViewById(R.id.signUp_with_number_phoneNumber);
        continueBtn = findViewById(R.id.signUp_with_number_continueBtn);
        backtoSignInMenu = findViewById(R.id.back_to_signIn_Menu_screen);
        backBtn = findViewById(R.id.signUp_with_number_backButton);

        firestore = FirebaseFirestore.getInstance();

        mAuth = FirebaseAuth.getInstance();
        loadingBar = new ProgressDialog(this);


        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName = userName_et.getText().toString();
                phoneNumber = phoneNumber_et.getText().toString();

                if (userName.isEmpty()) {
                    userName_et.setError("Enter User Name");
                    userName_et.requestFocus();
                } else if (phoneNumber.isEmpty() || phoneNumber.length() != 11) {
                    phoneNumber_et.setError("Enter valid Phone Number");
                    phoneNumber_et.requestFocus();
                } else {
                    loadingBar.setMessage("Loading...");
                    // Every branch of the second listener dismisses this dialog, whether the
                    // lookup fails, finds a match or finds none.
                    loadingBar.show();

                    // Matches only exact string equality on Phone, so the same number written with
                    // spaces or another prefix is not found. addOnCompleteListener returns the
                    // same task, which is why lookup refers to the query itself.
                    final Task<QuerySnapshot> lookup = firestore.collection("users")
                            .whereEqualTo("Phone", phoneNumber)
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        // Any matching document sets the flag, so one or many
                                        // users with this phone give the same result; an empty
                                        // result leaves it unchanged.
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            Log.d("queryData", "Document Id: " + document.getId());
                                            if (document.getId() != null)
                                                numberFound = true;
                                        }
                                    }
                                }
                            });

                    // Decide once the phone lookup has finished; a failed lookup only shows its error
                    lookup.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (!task.isSuccessful()) {
                                loadingBar.dismiss();
                                // A failed task carries an exception, and its message is shown
                                // as-is. The flag is not touched on this path.
                                Toast.makeText(SignUpWithNumber.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (numberFound) {
                                // Reset here so a later attempt with a different, unregistered
                                // number is not blocked by this earlier match.
                                numberFound = false;
                                loadingBar.dismiss();
                                showMessage();
                            } else {
                                loadingBar.dismiss();
                                // Only the name and phone are known at this point, so the other
                                // profile fields start as empty strings. The profile goes into the
                                // Utils singleton, and only the phone is passed in the intent.
                                UserProfileDetails userProfileDetails = new UserProfileDetails();

                                userProfileDetails.setName(userName);
                                userProfileDetails.setPhone(phoneNumber);
                                userProfileDetails.setEmail("");
                                userProfileDetails.setAddress("");
                                userProfileDetails.setCity("");
                                userProfileDetails.setCNIC("");
                                Utils.getInstance().setUserDetail(userProfileDetails);

                                Log.i("SIGN_UP_WITH_NUMBER", "run: " + phoneNumber);
                                // Marks in Utils that the flow in progress is a sign-up by number.
                                Utils.getInstance().setSignUpWithNumber(true);
                                Intent intent = new Intent(SignUpWithNumber.this, OTP_RecievingActivity.class);
                                intent.putExtra("mobile", phoneNumber);
                                startActivity(intent);
                                // Finishing removes this screen, so pressing back on the OTP
                                // screen does not return here.
                                finish();
                            }
                        }
                    });
                }
            }
        });



        backtoSignInMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the menu without finishing, so this activity stays underneath it and a
                // new menu instance is created on each tap.
                startActivity(new Intent(SignUpWithNumber.this, SignInMenu.class));
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignUpWithNumber.this, SignUpMenu.class));
            }
        });

    }

    /**
     * Shows a one-button dialog whose button only closes it. The user stays on this screen with
     * the inputs kept, and nothing is navigated.
     */
    private void showMessage() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Number already Registered. Please Sign In to Continue...");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

}
