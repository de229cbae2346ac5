/*
 * Shows the signed-in user's profile from a Firestore "users" document and lets the user edit
 * single fields, register as a rental company, share the app, open social links and log out.
 * onCreateView binds the views and starts the city-list fetch. If the device is online it also
 * calls retrieveData, which fills the text views and the shared fields emailId, numberId,
 * addressCompany, cityCompany and userUid. Edit rows open one dialog built by dailoguebox, whose
 * OK button sends the value to updateUserDetailField or registeredAsCompany. registeredAsCompany
 * reads the fields that retrieveData filled, so its record is only complete after the profile has
 * loaded. Logout goes through deleteFCMToken, which always signs out and restarts MainActivity,
 * even when the token removal fails.
 */
package com.elsatec.getgaari.Fragments;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Activities.CompanyProfile;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.UserProfileDetails;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Single fragment whose async Firestore callbacks share state through instance fields rather than
 * return values.
 */
public class UserProfile extends Fragment {
    View view;
    /**
     * userUid is the id of the profile document that was last loaded, and updateUserDetailField's
     * retry uses it. emailId, numberId, addressCompany and cityCompany are copied into the company
     * record by registeredAsCompany. All of these stay null until retrieveData's callback runs.
     */
    String emailAddress, userUid, city, address, phoneNumber, emailId, numberId, addressCompany, cityCompany, cnic, CNIC;
    TextView cnic_tv, city_tv, address_tv, email_tv, userName, phoneNum_tv,logout;
    ImageView fb, linkedIn, backBtn,shareApp;
    FirebaseStorage firebaseStorage;
    FirebaseFirestore firestore;
    ProgressBar progressBar;
    FirebaseAuth mAuth;
    UserProfileDetails userProfileDetails;
    /**
     * documentReference is keyed by the Firebase Auth uid and is the first target of every field
     * update. newDocumentReference is only built when that update fails, and is keyed by userUid
     * instead.
     */
    DocumentReference documentReference, newDocumentReference, companyProfileRef;
    /**
     * "UserData" supplies EmailId for the number-based lookup. "Cars" holds a JSON list under
     * companiesList. "UserEmailNumber" holds userNumber, whose presence chooses the lookup path in
     * retrieveData; logout removes it.
     */
    SharedPreferences preferences, companyPref, prefs;
    ViewDialog viewDialog;
    CircleImageView profileImage;
    ImageView instagram;
    ImageView pintrest;
    ImageView tumblr;
    ImageView twitter;
    ImageView youtube;
    StorageReference storageReference;
    ImageView emailEditMode, addresseditlogo,verifiedEmail;
    ImageView editCnic;
    private Uri filePath;
    private final int PICK_IMAGE_REQUEST = 71;
    Spinner pickupCitySpinner;
    /**
     * Index 0 holds the placeholder "Please select your city", added in getPickUpCitiesFromDB. The
     * fetched cities follow it, so spinner positions map one-to-one onto this list.
     */
    ArrayList<String> pickUpCityList = new ArrayList<>();
    /**
     * Spinner position set by the listener from pickUpCityCall. It starts at 0, the placeholder,
     * so pressing OK without choosing a city is rejected.
     */
    int pickUpCityNum;
    ListenerRegistration listenerRegistration;
    TextView clickforRegComp;
    RelativeLayout updateUserEmail, updateUserAddress, updateUserCity, updateCNIC, updateUserName,updateUserNumber;

    /**
     * Filled asynchronously by the token fetch below; deleteFCMToken reads it at logout.
     */
    String fcmToken;
    boolean fcmTokenMatch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.activity_user_profile, container, false);

        emailEditMode = view.findViewById(R.id.userProfile_email_edit);
        addresseditlogo = view.findViewById(R.id.userProfile_address_editlogo);
        email_tv = view.findViewById(R.id.userProfile_email);
        address_tv = view.findViewById(R.id.userProfile_address_textview);
        phoneNum_tv = view.findViewById(R.id.phoneNumber);
        cnic_tv = view.findViewById(R.id.cnic_number);
        city_tv = view.findViewById(R.id.City);
        userName = view.findViewById(R.id.userProfile_username);
        verifiedEmail = view.findViewById(R.id.verifiedEmail);
        editCnic = view.findViewById(R.id.edit_cnic_number);
        clickforRegComp = view.findViewById(R.id.registertoComopany);
        // The underline span covers the whole text, from index 0 to length(), so the entire "Click
        // here" label looks like a link.
        SpannableString str = new SpannableString("Click here");
        str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        clickforRegComp.setText(str);
        logout = view.findViewById(R.id.button1);
        backBtn = view.findViewById(R.id.userprofile_backbtn);
        viewDialog = new ViewDialog(getActivity());
        updateUserEmail = view.findViewById(R.id.useremail_layout);
        updateUserAddress = view.findViewById(R.id.userAddress_update);
        updateUserCity = view.findViewById(R.id.userCity_update);
        updateCNIC = view.findViewById(R.id.updateCNIC);
        updateUserNumber = view.findViewById(R.id.updateUserNumber);
        updateUserName = view.findViewById(R.id.userName_rv);
        shareApp = view.findViewById(R.id.userprofile_shareapp);
        // The three preference files are opened once here; the callbacks below read and write them
        // later.
        preferences = getActivity().getSharedPreferences("UserData", MODE_PRIVATE);
        companyPref = getActivity().getSharedPreferences("Cars",MODE_PRIVATE);
        prefs = getActivity().getSharedPreferences("UserEmailNumber", MODE_PRIVATE);
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        // Leaves isProfile as the only one of these three MainActivity flags that is true while
        // this fragment is shown.
        MainActivity.isGetGaari = false;
        MainActivity.isProfile = true;
        MainActivity.isMyCars = false;
        mAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        userProfileDetails = new UserProfileDetails();
        fb = view.findViewById(R.id.facebook);
        linkedIn = view.findViewById(R.id.linked);
        instagram = view.findViewById(R.id.instagram);
        pintrest = view.findViewById(R.id.pinterest);
        tumblr = view.findViewById(R.id.tumblr);
        twitter = view.findViewById(R.id.twitter);
        youtube = view.findViewById(R.id.youtube);
        // Assumes a user is signed in, because getCurrentUser() returns null otherwise and this
        // line would throw. Both references use the auth uid as the document id.
        documentReference = firestore.collection("users").document(mAuth.getCurrentUser().getUid());
        companyProfileRef = firestore.collection("RentalCompanies").document(mAuth.getCurrentUser().getUid());
        // Started before the profile load and independent of it. The City dialog offers whatever
        // cities have arrived when it is opened.
        getPickUpCitiesFromDB();
        // The loading dialog is shown only when a load actually starts; retrieveData's callbacks
        // hide it.
        if (Utils.getInstance().isInternetConnected(getActivity())) {
            viewDialog.showDialog();
            retrieveData();
        } else {
            Utils.getInstance().AlertMessage(getActivity());
        }
        // Registers a new GetAGaari with Utils for back handling while this screen is active.
        Utils.getInstance().setOnBackPressedFragment(new GetAGaari());
        // The token is cached here for logout. A failed fetch leaves it null.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            fcmToken = task.getResult();
                        }
                    }
                });
        // Relaunches the host activity with its own launch intent instead of popping the fragment
        // back stack.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isInternetConnected(getActivity())) {
                    startActivity(getActivity().getIntent());
                } else {
                    Utils.getInstance().AlertMessage(getActivity());
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout needs a connection because the token removal is a Firestore write;
                // deleteFCMToken hides the loading dialog when it finishes.
                if (Utils.getInstance().isInternetConnected(getActivity())) {
                    viewDialog.showDialog();
                    deleteFCMToken();
                } else {
                    Utils.getInstance().AlertMessage(getActivity());
                }
            }

        });
        // Email sign-in users see a verified badge and lose the edit icon for the email row.
        if (Utils.getInstance().isSignInWithEmail()){
            verifiedEmail.setVisibility(View.VISIBLE);
            emailEditMode.setVisibility(View.GONE);
        }
        else {
            updateUserEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // Each edit row opens the shared dialog with a key string. The key must match one of
        // dailoguebox's comparisons exactly, or OK ends in the "Please try again" branch.
        updateCNIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("CNIC");
            }
        });
        updateUserAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("Address");
            }
        });
        updateUserCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("City");
            }
        });
        updateUserNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        updateUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("Name");
            }
        });
        // Company registration reuses the edit dialog with the "CompanyName" key, which caps input
        // at 30 characters and routes OK to registeredAsCompany.
        clickforRegComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dailoguebox("CompanyName");
            }
        });
        // Sends plain text through the system chooser; the null title lets the platform use its
        // default chooser heading.
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hi, Download CarHub Rental Car Sharing Platform Now!\n" +
                        "iOS https://apps.apple.com/pk" +
                        "/app/carhub/idAPP_STORE_ID\n" +
                        "Android: https://play.google.com/store/apps/details?id=PLAY_STORE_APP_ID");
                intent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(intent, null);
                startActivity(shareIntent);
            }
        });
        // Each social icon passes its fixed profile URL to socialMediaUrl, which lets the system
        // pick the app that opens it.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           String url = "https://facebook.com/carhubapp/";
                socialMediaUrl(url);
            }
        });
        linkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.linkedin.com/company/carhubapp/";
                socialMediaUrl(url);
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.instagram.com/carhubapp/";
                socialMediaUrl(url);
            }
        });
        pintrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.pinterest.com/carhubapp/_saved/";
                socialMediaUrl(url);
            }
        });
        tumblr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://carhubapp.tumblr.com/";
                socialMediaUrl(url);
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://twitter.com/carhubapp";
                socialMediaUrl(url);}
        });
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.youtube.com/channel/CHANNEL_ID";
                socialMediaUrl(url);
            }
        });
        // The inflated root is returned so the fragment manager can attach it.
        return view;
    }

    /**
     * Logout sequence. The user document keyed by MainActivity.userEmailId is read first, then
     * fcmToken is removed from its FCMTokens array. Both outcomes of the removal clear userNumber,
     * sign out, reset the greeting and restart MainActivity; a failure only adds a toast.
     */
    private void deleteFCMToken() {
        firestore.collection("users").document(MainActivity.userEmailId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // The result of the preceding get is not inspected, so the removal runs
                        // whether or not the read succeeded.
                        firestore.collection("users").document(MainActivity.userEmailId)
                                .update("FCMTokens",FieldValue.arrayRemove(fcmToken))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            // commit() writes synchronously, so userNumber is gone
                                            // before MainActivity restarts and the next
                                            // retrieveData takes the auth-uid path.
                                            prefs.edit().remove("userNumber").commit();
                                            mAuth.signOut();
                                            viewDialog.hideDialog();
                                            // Writes directly to a static TextView on GetAGaari so
                                            // the greeting no longer shows the signed-out user's
                                            // name.
                                            GetAGaari.loggedInUserName.setText("Hi, Guest");
                                            Utils.getInstance().setMainActivityFragment(new GetAGaari());
                                            // A fresh MainActivity is started and this one is
                                            // finished, so the back button cannot return to the
                                            // signed-in profile.
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                            getActivity().finish();
                                        }else {
                                            Toast.makeText(getActivity(), "Fcm token not deleted", Toast.LENGTH_SHORT).show();
                                            prefs.edit().remove("userNumber").commit();
                                            mAuth.signOut();
                                            viewDialog.hideDialog();
                                            GetAGaari.loggedInUserName.setText("Hi, Guest");
                                            Utils.getInstance().setMainActivityFragment(new GetAGaari());
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                            getActivity().finish();
                                        }
                                    }
                                });
                    }
                });

    }

    /**
     * Attaches the listener to whichever spinner dailoguebox most recently assigned.
     * onNothingSelected keeps the previous position.
     */
    private void pickUpCityCall() {
        pickupCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                pickUpCityNum = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the single edit dialog. The key tittle selects the length cap, the input type,
     * whether the city spinner replaces the text field, and which Firestore field OK writes.
     * Example: "CNIC" gets a 13-character numeric field, and OK accepts only exactly 13 characters
     * before calling updateUserDetailField("CNIC", ..., cnic_tv).
     */
    private void dailoguebox(String tittle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only used as the parent for layout parameters during inflation; the dialog view is not
        // attached to it.
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dailogue_userdetails_update, viewGroup, false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // The window is made untitled and transparent so only the inflated layout's own background
        // shows.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        // show() comes before setLayout and the view lookups. The window size of 700 by 400 pixels
        // is fixed rather than density-scaled, and AlertDialog.findViewById needs the content
        // installed first.
        alertDialog.show();
        alertDialog.getWindow().setLayout(700, 400);
        EditText tittle_ET = alertDialog.findViewById(R.id.mobokey_auth_email);
        TextView okBtn = alertDialog.findViewById(R.id.mobokey_auth_okBtn);
        TextView cancelBtn = alertDialog.findViewById(R.id.mobokey_auth_cancelBtn);
        // The spinner field is reassigned on every open, so the selection listener always belongs
        // to the current dialog.
        pickupCitySpinner = alertDialog.findViewById(R.id.alertdiaologe_pickupCity);
        pickUpCityCall();
        // Length caps per key are CompanyName 30, Description 100, Address 50, Name 20 and CNIC
        // 13. Any other key gets no filter.
        if (tittle.equals("CompanyName")) {
            setLength(30, tittle_ET);

        } else if (tittle.equals("Description")) {
            setLength(100, tittle_ET);
        } else if (tittle.equals("Address")) {
            setLength(50, tittle_ET);
        } else if (tittle.equals("Name")) {
            setLength(20, tittle_ET);
        } else if (tittle.equals("CNIC")) {
            setLength(13, tittle_ET);
        }
        // For City, the adapter first loads the EmptyArray resource and populateSpinner then
        // replaces it with the city list. That list holds at least the placeholder, so the
        // replacement happens even when the fetch has not returned.
        if (tittle.equals("City")) {
            pickupCitySpinner.setVisibility(View.VISIBLE);
            tittle_ET.setVisibility(View.GONE);
            try {
                if (pickUpCityList != null) {
                    ArrayAdapter<CharSequence> adapter;
                    adapter = ArrayAdapter.createFromResource(getActivity(), R.array.EmptyArray, R.layout.spinner_layout);
                    adapter.setDropDownViewResource(R.layout.spinner_layout);
                    pickupCitySpinner.setAdapter(adapter);
                    populateSpinner(pickupCitySpinner, pickUpCityList);
                }
            } catch (Exception e) {

            }
        }
        // A numeric input type makes the keyboard offer digits only for CNIC and Phone Number.
        if (tittle.equals("Phone Number") || tittle.equals("CNIC")) {
            tittle_ET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The key doubles as the hint text, so the user sees which field is being edited.
        tittle_ET.setHint(tittle);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading dialog is shown first. Every branch that does not start a network
                // write hides it again immediately.
                if (Utils.getInstance().isInternetConnected(getActivity())) {
                    viewDialog.showDialog();
                    String enteredValue = tittle_ET.getText().toString();
                    if (tittle.equals("City")) {
                        // Rejects the placeholder at index 0. Example: opening City and pressing
                        // OK without choosing gives pickUpCityNum 0, so the toast "Kindly Select
                        // the City" appears.
                        if (!pickUpCityList.get(pickUpCityNum).equals("Please select your city")) {
                            updateUserDetailField("City", pickUpCityList.get(pickUpCityNum),
                                    alertDialog, city_tv);
                        } else {
                            viewDialog.hideDialog();
                            Toast.makeText(getActivity(), "Kindly Select the " +
                                    tittle, Toast.LENGTH_SHORT).show();
                        }
                    } else if (TextUtils.isEmpty(enteredValue)) {
                        viewDialog.hideDialog();
                        Toast.makeText(getActivity(), "Kindly Enter the " +
                                tittle, Toast.LENGTH_SHORT).show();

                    } else {
                        if (tittle.equals("Address")) {
                            updateUserDetailField("Address", enteredValue,
                                    alertDialog, address_tv);
                        }
                        else if (tittle.equals("Phone Number")) {
                            updateUserDetailField("Phone", enteredValue,
                                    alertDialog, phoneNum_tv);
                        } else if (tittle.equals("CNIC")) {
                            // The 13-character filter makes shorter input the only way to fail
                            // here. Example: 12 digits shows "Enter 13 digit CNIC Number".
                            if (enteredValue.length() == 13) {
                                updateUserDetailField("CNIC", enteredValue,
                                        alertDialog, cnic_tv);
                            } else {
                                viewDialog.hideDialog();
                                Toast.makeText(getActivity(), "Enter 13 digit CNIC Number",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (tittle.equals("Name")) {
                            updateUserDetailField("Name", enteredValue,
                                    alertDialog, userName);
                        } else if (tittle.equals("CompanyName")) {
                            if (!tittle_ET.getText().toString().isEmpty()) {
                                // The loading dialog stays up until registeredAsCompany's success
                                // listener hides it.
                                registeredAsCompany(tittle_ET.getText().toString(), alertDialog);
                            } else {
                                tittle_ET.setError("kindly enter company name");
                                tittle_ET.requestFocus();
                            }
                        } else {
                            viewDialog.hideDialog();
                            Toast.makeText(getActivity(), "Please try again",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Utils.getInstance().AlertMessage(getActivity());
                }


            }
        });
        // Cancel closes the dialog without writing; the loading dialog was never shown on this
        // path.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        });

    }

    /**
     * Replaces every existing filter on the field with a single LengthFilter, so input typed past
     * the cap is dropped.
     */
    private void setLength(int maxLength, EditText text) {
        text.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    /**
     * Builds two copies of the company record: a map written to Firestore and a
     * CompanyProfileDetail kept in Utils and in the "Cars" preferences. Name, email, phone and
     * CNIC come from the on-screen text views; the other values come from fields filled by
     * retrieveData.
     */
    private void registeredAsCompany(String companyName, AlertDialog alertDialog) {
        firestore = FirebaseFirestore.getInstance();
        Map<String, Object> rentalData = new HashMap<>();
        rentalData.put("Name", userName.getText().toString());
        rentalData.put("Email", email_tv.getText().toString());
        rentalData.put("Phone", phoneNum_tv.getText().toString());
        // Strips the display dashes, so "12345-1234567-1" is stored as "1234512345671". The model
        // object below keeps the dashed text.
        rentalData.put("CNIC", cnic_tv.getText().toString().replaceAll("[-]", ""));
        rentalData.put("Address", addressCompany);
        rentalData.put("City", cityCompany);
        rentalData.put("EmailId", emailId);
        rentalData.put("NumberId", numberId);
        rentalData.put("CompanyCoverPhoto", "");
        rentalData.put("CompanyDescription", "");
        // New companies start with Featured "Inactive" and CompanyAvailability "InReview" in
        // Firestore, while the local model gets an empty Featured value.
        rentalData.put("Featured", "Inactive");
        rentalData.put("CompanyAvailability", "InReview");
        rentalData.put("CompanyName", companyName);
        rentalData.put("CompanyProfilePicture", "");
        CompanyProfileDetail companyProfileDetail = new CompanyProfileDetail();
        companyProfileDetail.setCompanyDescription("");
        companyProfileDetail.setCompanyName(companyName);
        companyProfileDetail.setName(userName.getText().toString());
        companyProfileDetail.setCNIC(cnic_tv.getText().toString());
        companyProfileDetail.setCity(cityCompany);
        companyProfileDetail.setPhone(phoneNum_tv.getText().toString());
        companyProfileDetail.setAddress(addressCompany);
        companyProfileDetail.setEmail(email_tv.getText().toString());
        companyProfileDetail.setEmailId(emailId);
        companyProfileDetail.setNumberId(numberId);
        companyProfileDetail.setCompanyCoverPhoto("");
        companyProfileDetail.setFeatured("");
        companyProfileDetail.setCompanyProfilePicture("");
        // The model is handed to Utils before the Firestore write, so it is set even if the write
        // does not succeed.
        Utils.getInstance().setCompanyData(companyProfileDetail);


        // set() replaces the whole RentalCompanies document keyed by MainActivity.userEmailId.
        firestore.collection("RentalCompanies").document(MainActivity.userEmailId)
                .set(rentalData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        viewDialog.hideDialog();
                        MainActivity.isLoginAsCompany = true;
                        Toast.makeText(getActivity(), "Congratulations, Your account has been " +
                                "shifted to Company's Account", Toast.LENGTH_SHORT).show();
                        ArrayList<CompanyProfileDetail> companyDetailsList = new ArrayList<>();
                        Gson gson = new Gson();
                        // Reads the cached JSON list. A missing key yields null from Gson, which
                        // is replaced by an empty list before appending.
                        String json = companyPref.getString("companiesList", null);
                        Type type = new TypeToken<ArrayList<CompanyProfileDetail>>() {
                        }.getType();
                        companyDetailsList = gson.fromJson(json, type);
                        if (companyDetailsList == null) {
                            companyDetailsList = new ArrayList<>();
                        }
                        // Appends without checking for an existing entry, so registering twice
                        // leaves two records in the cached list.
                        companyDetailsList.add(companyProfileDetail);
                        companyPref = getActivity().getSharedPreferences("Cars",MODE_PRIVATE);;
                        SharedPreferences.Editor editor = companyPref.edit();
                        editor.putString("companiesList", gson.toJson(companyDetailsList));
                        editor.apply();
                        // Switches to CompanyProfile only after the write and the cache update
                        // have completed, then closes the edit dialog.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, new CompanyProfile());
                        transaction.commit();
                        alertDialog.dismiss();
                        alertDialog.cancel();
                    }
                });
    }

    /**
     * Installs a new adapter only for a non-null, non-empty list. Any exception is swallowed,
     * which leaves the spinner's previous adapter in place.
     */
    private void populateSpinner(Spinner spinner, ArrayList<String> arrayList) {
        try {
            if (arrayList != null) {
                if (arrayList.size() > 0) {
                    ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, arrayList);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
                    spinner.setAdapter(dataAdapter);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * The list is cleared and the placeholder added synchronously, so index 0 is the placeholder
     * before any dialog can open. The "PickUpCity" array from Pickup Cities/SelectedCities is
     * appended later. A failed fetch or a missing document is only logged, which leaves the
     * placeholder alone.
     */
    private void getPickUpCitiesFromDB() {
        pickUpCityList.clear();
        pickUpCityList.add("Please select your city");
        firestore.collection("Pickup Cities").document("SelectedCities")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                // Unchecked cast of the Firestore array field to a list of
                                // strings.
                                ArrayList<String> cities = (ArrayList<String>) document.get("PickUpCity");
                                pickUpCityList.addAll(cities);

                            } else {
                                Log.d("CityData", "No such document");
                            }
                        } else {
                            Log.d("CityData", "get failed with ", task.getException());
                        }
                    }
                });
    }

    /**
     * Chooses how to find the profile. Without a stored userNumber it reads the document keyed by
     * the auth uid; with one it reads the document whose id is the EmailId from "UserData". Both
     * paths fill the text views, Utils and the shared fields. The try only covers starting the
     * requests, because the callbacks run later.
     */
    private void retrieveData() {
        try {
            String number = prefs.getString("userNumber", null);
            Log.d("checking", "retrieveData: " + number);
            if (number == null) {
                Intent intent = new Intent();
                number = intent.getStringExtra("mobile");
                Log.d("checking", "intent value: " + number);
            }
            if (number == null) {
                documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // Requires both a successful task and an existing document; otherwise the
                        // user gets a "Something Wrong!!" toast.
                        if (task.isSuccessful() && task.getResult().exists()) {
                            viewDialog.hideDialog();
                            DocumentSnapshot document = task.getResult();
                            userUid = document.getId();
                            userProfileDetails = document.toObject(UserProfileDetails.class);
                            if (userProfileDetails != null) {
                                Utils.getInstance().setUserDetail(userProfileDetails);
                                Utils.getInstance().setSignInWithNumber(false);
                                address_tv.setText(userProfileDetails.getAddress());
                                userName.setText(userProfileDetails.getName());
                                email_tv.setText(userProfileDetails.getEmail());
                                cnic = userProfileDetails.getCNIC();
                            }
                            // Formats the CNIC. Example: "1234512345671" becomes "12345-12345671"
                            // after the insert at 5, then "12345-1234567-1" after the insert at
                            // 13. A 10-character value grows to 11 after the first insert, so the
                            // second insert throws and the raw value is shown.
                            if (cnic != null && !cnic.isEmpty()) {
                                // Show the CNIC as 12345-1234567-1
                                try {
                                    StringBuilder stringBuilder = new StringBuilder(cnic);
                                    stringBuilder.insert(5, '-');
                                    stringBuilder.insert(13, '-');
                                    cnic_tv.setText(stringBuilder.toString());
                                } catch (Exception e) {
                                    cnic_tv.setText(userProfileDetails.getCNIC());
                                }
                            } else {
                                cnic_tv.setText(userProfileDetails.getCNIC());
                            }
                            phoneNum_tv.setText(userProfileDetails.getPhone());
                            city_tv.setText(userProfileDetails.getCity());
                            emailId = userProfileDetails.getEmailId();
                            numberId = userProfileDetails.getNumberId();
                            Log.d("checking", "registeredAsCompany: " + userProfileDetails.getCity());
                            // Values shorter than two characters are stored as an empty string for
                            // the company record. Example: a one-space address gives
                            // addressCompany "".
                            if (userProfileDetails.getAddress().length() < 2) {
                                addressCompany = "";
                            } else {
                                addressCompany = userProfileDetails.getAddress();
                            }
                            if (userProfileDetails.getCity().length() < 2) {
                                cityCompany = "";
                            } else {
                                cityCompany = userProfileDetails.getCity();
                            }
                            viewDialog.hideDialog();

                        } else {
                            viewDialog.hideDialog();
                            Toast.makeText(getActivity(), "Something Wrong!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                // In this path the document id is the stored EmailId, not the auth uid.
                preferences.getString("Name", null);
                String userEmailId = preferences.getString("EmailId", null);
                firestore.collection("users").document(userEmailId)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                if (task.isSuccessful() && task.getResult().exists()) {
                                    DocumentSnapshot document = task.getResult();

                                    if (document.getId() != null) {
                                        userUid = document.getId();
                                        UserProfileDetails details = document.toObject(UserProfileDetails.class);
                                        Utils.getInstance().setUserDetail(details);
                                        Utils.getInstance().setSignInWithNumber(false);
                                        Log.d("checking", "onComplete: " + details.getAddress() + details.getName());
                                        address_tv.setText(details.getAddress());
                                        Log.d("checking", "onComplete: " + address_tv.getText().toString());
                                        userName.setText(details.getName());
                                        email_tv.setText(details.getEmail());
                                        String cnic = details.getCNIC();
                                        // Show the CNIC as 12345-1234567-1
                                        if (cnic != null && !cnic.isEmpty() && cnic.length() == 13) {
                                            StringBuilder stringBuilder = new StringBuilder(cnic);
                                            stringBuilder.insert(5, '-');
                                            stringBuilder.insert(13, '-');
                                            cnic_tv.setText(stringBuilder.toString());
                                        } else {
                                            cnic_tv.setText(details.getCNIC());
                                        }
                                        phoneNum_tv.setText(details.getPhone());
                                        city_tv.setText(details.getCity());
                                        emailId = details.getEmailId();
                                        numberId = details.getNumberId();

                                        // Unlike the auth-uid path, address and city are copied
                                        // without the two-character check.
                                        cityCompany = details.getCity();
                                        addressCompany = details.getAddress();
                                        viewDialog.hideDialog();
                                    }
                                } else {
                                    viewDialog.hideDialog();
                                    Toast.makeText(getActivity(), "Something Wrong!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }catch (Exception e){
            Log.d("Retrieve", "retrieveData: "+e.getMessage());
        }

    }

    /**
     * Writes one field to the auth-uid document. On success it closes the edit dialog, hides the
     * loading dialog, shows the new value in textView and, for the name row, updates
     * MainActivity.userRenterName. On failure it repeats the same write and success handling
     * against the document with id userUid.
     */
    private void updateUserDetailField(String fieldName, String valueToUpdate, AlertDialog dialog, TextView textView) {

        documentReference.update(fieldName, valueToUpdate)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        dialog.dismiss();
                        dialog.cancel();
                        viewDialog.hideDialog();
                        textView.setText(valueToUpdate);
                        // View.equals is identity here, so only the userName view triggers the
                        // name update.
                        if (textView.equals(userName)) {
                            MainActivity.userRenterName = textView.getText().toString();
                        }
                        Toast.makeText(getActivity(), "Update Successfully", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Retry against the document id loaded with the profile
                newDocumentReference = firestore
                        .collection("users")
                        .document(userUid);
                newDocumentReference.update(fieldName, valueToUpdate)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                dialog.dismiss();
                                dialog.cancel();
                                viewDialog.hideDialog();
                                textView.setText(valueToUpdate);
                                if (textView.equals(userName)) {
                                    MainActivity.userRenterName = textView.getText().toString();
                                }
                                Toast.makeText(getActivity(), "Update Successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });


    }

    /**
     * ACTION_VIEW with a web URI lets the system choose the browser or app that handles the link.
     */
    private void socialMediaUrl(String url){
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW,uri));

    }
}
