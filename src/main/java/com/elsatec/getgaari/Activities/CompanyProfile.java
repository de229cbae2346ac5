/*
 * Shows the signed-in rental company's profile, loaded from its RentalCompanies document in
 * Firestore, and lets the user edit fields, pick new photos, share the app, open social links and
 * log out. onCreateView binds the views and starts the pickup-city read. When online, it also
 * shows a progress dialog, loads the profile through retrieveData and fetches the messaging token.
 * Each edit goes through dailoguebox, whose OK handler validates the input, updates the Utils copy
 * of the profile, and calls updateUserDetailField and updateCompanyDetailField (CompanyName uses
 * only the latter); each retries on a second document id when its first write fails. Logout runs
 * deleteFCMToken, which compares against the token fetched at startup, then signs out and restarts
 * MainActivity. State is shared through static fields here, in MainActivity and in GetAGaari, and
 * through two SharedPreferences files.
 */
package com.elsatec.getgaari.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.elsatec.getgaari.Fragments.GetAGaari;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Several views, both image URLs and the picker flags are static, so they belong to the class
 * rather than to one fragment instance and can be reached without a reference to it.
 */
public class CompanyProfile extends Fragment {


    View view;

    /**
     * Reassigned in every onCreateView, so this static field and first2letrTV refer to the views
     * of the most recently created instance.
     */
    public static TextView companyName;
    TextView phoneNum_tv, cnic_tv, email_tv, address_tv, city_tv, companyDescription, logoutBtn;
    /**
     * Both are image sliders fed a one-slide list, not plain image views; tapping either one opens
     * the image picker.
     */
    public static ImageSlider coverImage, profilePic;

    FirebaseAuth mAuth;
    FirebaseFirestore firestore;
    public static TextView first2letrTV;

    /**
     * userUid is null until retrieveData reads the company document, then holds that document's
     * id, which both update methods reuse for their fallback writes. tittleValue holds the text
     * from the last OK press and is also read by the CNIC formatting in the update callbacks.
     */
    String userUid, tittleValue;
    TextView userName;
    /**
     * documentReference points at users/{auth uid} and companyProfileRef at RentalCompanies/{email
     * id}; newDocumentReference is overwritten by each fallback write.
     */
    DocumentReference documentReference, companyProfileRef, newDocumentReference;
    StorageReference storageReference;
    ImageView editCompanyName, editCompanyCity, addcoverPhoto, addProfilePhoto,shareApp,fb,linkedIn,instagram,pintrest,tumblr,twitter,youtube;
    RelativeLayout description_rl, address_rl, email_rl, phone_rl, userName_rl, cnic_rl;
    SharedPreferences preferences, prefs;
    /**
     * Pre-fill source for every edit dialog, taken from Utils in onCreateView; retrieveData does
     * not replace it because its local variable of the same name shadows this field.
     */
    CompanyProfileDetail data;
    ViewDialog viewDialog;
    String fcmToken;


    FirebaseStorage firebaseStorage;

    /**
     * Set only when a stored URL is longer than 5 characters and never cleared in this class, so
     * an earlier load's URL remains when a later profile has none.
     */
    public static String coverPicUrl, profilepicUrl;

    /**
     * Set by the four photo handlers just before the picker opens; isprofileImage and isCoverImage
     * are always set as an opposite pair, and isFromCompanyProfile is cleared again in onResume.
     * None of the three is read in this class.
     */
    public static boolean isprofileImage, isCoverImage, isFromCompanyProfile;

    /**
     * pickUpCityNum is the last position reported by the spinner listener and indexes
     * pickUpCityList, whose position 0 is the prompt entry. The list is rebuilt once per
     * onCreateView and shared by every City dialog.
     */
    Spinner pickupCitySpinner;
    int pickUpCityNum;
    ArrayList<String> pickUpCityList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field because dailoguebox later searches it for
        // the dialog's container.
        view = inflater.inflate(R.layout.activity_company_profile, container, false);


        // The dialogs pre-fill from this Utils copy, not from the Firestore read started further
        // down.
        data = Utils.getInstance().getCompanyData();

        companyName = view.findViewById(R.id.companyProfile_companyname);
        coverImage = view.findViewById(R.id.companyCoverPic);
        profilePic = view.findViewById(R.id.companyprofile_coverpic_imgview);
        email_tv = view.findViewById(R.id.ucompanyprofile_email);
        address_tv = view.findViewById(R.id.companyprofile_address_textview);
        phoneNum_tv = view.findViewById(R.id.companyprofile_phone_number);
        cnic_tv = view.findViewById(R.id.companyprofile_cnic_number);
        city_tv = view.findViewById(R.id.companyProfile_city);
        userName = view.findViewById(R.id.companyprofile_username);

        userName_rl = view.findViewById(R.id.companyuserName_rv);
        email_rl = view.findViewById(R.id.companyemail_layout);
        cnic_rl = view.findViewById(R.id.companyupdateCNIC);
        phone_rl = view.findViewById(R.id.companyphoneNumber_rl);
        address_rl = view.findViewById(R.id.companyAddress_update);
        editCompanyCity = view.findViewById(R.id.editCompanyCity);
        editCompanyName = view.findViewById(R.id.editCompanyName);
        addcoverPhoto = view.findViewById(R.id.addcompanycoverphoto);
        addProfilePhoto = view.findViewById(R.id.addcompanyprofilephoto);
        description_rl = view.findViewById(R.id.companyDescription_update);
        companyDescription = view.findViewById(R.id.companyProfile_description);
        first2letrTV = view.findViewById(R.id.first2letters_companyprofile);
        shareApp = view.findViewById(R.id.userprofile_shareapp);
        fb =view.findViewById(R.id.facebook);
        linkedIn = view.findViewById(R.id.linked);
        instagram= view.findViewById(R.id.instagram);
        pintrest = view.findViewById(R.id.pinterest);
        tumblr = view.findViewById(R.id.tumblr);
        twitter = view.findViewById(R.id.twitter);
        youtube =view.findViewById(R.id.youtube);




        // "UserEmailNumber" holds the "userNumber" key, which retrieveData reads to choose its
        // load path and logout removes.
        prefs = getActivity().getSharedPreferences("UserEmailNumber", Context.MODE_PRIVATE);

        mAuth = FirebaseAuth.getInstance();

        // Marks in MainActivity's static flags that the company profile screen is showing; the
        // logout handler later clears isLoginAsCompany.
        MainActivity.isGetGaari = false;
        MainActivity.isLoginAsCompany = true;
        MainActivity.isProfile = true;
        MainActivity.isMyCars = false;

        firestore = FirebaseFirestore.getInstance();

        // Without a signed-in user, documentReference stays null. updateUserDetailField then has no
        // "users" document to write to.
        if (mAuth.getCurrentUser() != null) {
            documentReference = firestore.collection("users").document(mAuth.getCurrentUser().getUid());

        }
        // companyProfileRef is keyed by the user's email id, not the auth uid. If userEmailId is
        // null, the ref stays null, and retrieveData and updateCompanyDetailField depend on it.
        if (MainActivity.userEmailId != null) {
            companyProfileRef = firestore.collection("RentalCompanies").document(MainActivity.userEmailId);
        }
        // "UserData" supplies the "EmailId" used as the RentalCompanies document id on the
        // phone-number load path.
        preferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();

        logoutBtn = view.findViewById(R.id.companyLogout);
        // Started before any dialog can open, but it completes asynchronously, so a City dialog
        // opened early may list only the prompt entry.
        getPickUpCitiesFromDB();


        viewDialog = new ViewDialog(getActivity());
        // The progress dialog is shown before loading starts. Each load path in retrieveData hides
        // it when its read completes.
        if (Utils.getInstance().isInternetConnected(getActivity())){
            viewDialog.showDialog();
            retrieveData();
            // fcmToken is only filled in when online and the fetch succeeds. deleteFCMToken
            // compares stored tokens against this value at logout.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()) {
                        fcmToken = task.getResult();
                    }
                    Log.d("fcmtoken", "onComplete: "+fcmToken);
                }
            });
        }else {
            // Offline, neither the profile nor the token is loaded and the progress dialog is
            // never shown, so the profile views are not filled from Firestore and fcmToken stays
            // null.
            Utils.getInstance().AlertMessage(getActivity());
        }



        // Each edit handler passes a title that dailoguebox matches by exact string to choose the
        // length limit, input type and fields to write, plus the current value from data to
        // pre-fill. City and CompanyName each have two entry points with identical arguments.
        cnic_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("CNIC", data.getCNIC());
            }
        });

        address_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("Address", data.getAddress());
            }
        });

        city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("City", data.getCity());
            }
        });


        userName_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("Name", data.getName());
            }
        });

        description_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("About Us", data.getCompanyDescription());
            }
        });

        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("CompanyName", data.getCompanyName());
            }
        });

        editCompanyCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("City", data.getCity());
            }
        });
        editCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailoguebox("CompanyName", data.getCompanyName());
            }
        });

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteFCMToken reads and writes Firestore before signing out, so logout is
                // refused offline. It returns at once; the flag change and preference removal
                // below run while the token removal is still pending, and the progress dialog
                // stays up until one of its callbacks hides it.
                if (Utils.getInstance().isInternetConnected(getActivity())) {
                    deleteFCMToken();
                    viewDialog.showDialog();

                    MainActivity.isLoginAsCompany = false;
                    // commit writes synchronously, so the key is gone before any later
                    // retrieveData, which then takes the companyProfileRef path.
                    prefs.edit().remove("userNumber").commit();
                } else {
                    Utils.getInstance().AlertMessage(getActivity());
                }
            }
        });


        // The picker is started from the host activity with a limit of one image; the flags set
        // first record that the tap was for the cover slot.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCompanyProfile = true;
                isCoverImage = true;
                isprofileImage = false;
                ImagePicker.create(getActivity())
                        .limit(1)
                        .start();
            }
        });

        // Same flags and picker call as tapping the cover slider itself.
        addcoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCompanyProfile = true;
                isCoverImage = true;
                isprofileImage = false;

                ImagePicker.create(getActivity())
                        .limit(1)
                        .start();
            }
        });
        // Profile counterpart of the cover handlers: isprofileImage true, isCoverImage false.
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCompanyProfile = true;

                isprofileImage = true;
                isCoverImage = false;

                ImagePicker.create(getActivity())
                        .limit(1)
                        .start();
            }
        });

        // Same flags and picker call as tapping the profile slider itself.
        addProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCompanyProfile = true;

                isprofileImage = true;
                isCoverImage = false;

                ImagePicker.create(getActivity())
                        .limit(1)
                        .start();
            }
        });

        // Shares a fixed plain-text invite through the system chooser; a null title leaves the
        // chooser with its default heading.
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentShare = new Intent();
                intentShare.setAction(Intent.ACTION_SEND);
                intentShare.putExtra(Intent.EXTRA_TEXT,"Hi, Download Get Gaari Rental Car Sharing Platform Now!\niOS https://carrental.example/ios\nAndroid: https://carrental.example/android");
                intentShare.setType("text/plain");
                Intent i = Intent.createChooser(intentShare, null);
                startActivity(i);
            }
        });
        // Each social icon hands a fixed link to socialMediaUrl; only the link differs between
        // these seven handlers.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String faceBookUrl ="https://carrental.example/facebook";
                socialMediaUrl(faceBookUrl);
            }
        });


        linkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkedInUrl ="https://carrental.example/linkedin";
                socialMediaUrl(linkedInUrl);
            }
        });


        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String instaUrl ="https://carrental.example/instagram";
                socialMediaUrl(instaUrl);
            }
        });


        pintrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pintrestUrl ="https://carrental.example/pinterest";
                socialMediaUrl(pintrestUrl);
            }
        });


        tumblr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tumblrUrl ="https://carrental.example/tumblr";
                socialMediaUrl(tumblrUrl);
            }
        });


        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String twitterUrl ="https://carrental.example/twitter";
                socialMediaUrl(twitterUrl);
            }
        });


        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String youtubeUrl ="https://carrental.example/youtube";
                socialMediaUrl(youtubeUrl);
            }
        });


        return view;
    }

    /**
     * Removes this device's token from the user's "FCMTokens" array, then signs out and restarts
     * MainActivity on GetAGaari. Only the first matching entry is removed. If fcmToken is null or
     * not in the list, the list is written back unchanged. A failed read or update only adds a
     * toast before the sign-out.
     */
    private void deleteFCMToken() {
        // The users document is addressed here by MainActivity.userEmailId, unlike
        // documentReference, which is keyed by the auth uid.
        firestore.collection("users").document(MainActivity.userEmailId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()){
                            DocumentSnapshot doc = task.getResult();
                            // A missing field yields null, which skips the removal loop and falls
                            // into the branch below that deletes the field.
                            ArrayList<String> fcmTokensList = (ArrayList<String>) doc.get("FCMTokens");
                            if (fcmTokensList!=null && fcmTokensList.size()>0){
                                // Stopping at the first match also avoids the index shift that
                                // remove causes; with ["a","b","a"] and token "a", the list
                                // written back is ["b","a"].
                                for (int i=0;i<fcmTokensList.size();i++){
                                    if (fcmTokensList.get(i).equals(fcmToken)){
                                        fcmTokensList.remove(i);
                                        break;
                                    }
                                }
                            }
                            // A list left empty is never written back as []; the else branch
                            // deletes the field instead. In that branch, sign-out runs without
                            // waiting for the delete. In this branch, sign-out runs once the
                            // update completes, either way.
                            if (fcmTokensList!=null && fcmTokensList.size()>0) {
                                firestore.collection("users").document(MainActivity.userEmailId)
                                        .update("FCMTokens", fcmTokensList)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                // Success and failure run the same sign-out
                                                // sequence, and failure only adds the toast.
                                                // GetAGaari is stored through Utils and its static
                                                // greeting reset to the guest text before
                                                // MainActivity is restarted and the current activity
                                                // finished.
                                                if (task.isSuccessful()){
                                                    prefs.edit().remove("userNumber").commit();
                                                    mAuth.signOut();
                                                    viewDialog.hideDialog();
                                                    GetAGaari.loggedInUserName.setText("Hi, Guest");
                                                    Utils.getInstance().setMainActivityFragment(new GetAGaari());
                                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                                    getActivity().finish();
                                                } else {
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
                            }else {
                                prefs.edit().remove("userNumber").commit();

                                firestore.collection("users").document(MainActivity.userEmailId)
                                        .update("FCMTokens",FieldValue.delete());
                                mAuth.signOut();
                                viewDialog.hideDialog();
                                GetAGaari.loggedInUserName.setText("Hi, Guest");
                                Utils.getInstance().setMainActivityFragment(new GetAGaari());
                                startActivity(new Intent(getActivity(), MainActivity.class));
                                getActivity().finish();
                            }

                        } else {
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


    /**
     * Runs on every resume, including the return from the image picker, so isFromCompanyProfile is
     * true only from a photo tap until the fragment next resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        isFromCompanyProfile =false;

    }

    /**
     * Shows a modal edit dialog for one profile field. The exact title selects the length limit,
     * whether a city spinner replaces the text box, the numeric keyboard, and, on OK, which
     * Firestore fields and which TextView receive the new value. value pre-fills the text box. A
     * non-empty entry under a title none of the branches match ends in the "Please try again"
     * toast.
     */
    private void dailoguebox(String tittle, String value) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The container is looked up in the fragment's root before the local view declared next
        // shadows that field for the rest of the method.
        ViewGroup container = view.findViewById(android.R.id.content);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dailogue_userdetails_update, container, false);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//Remove Title
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close the dialog; it closes only through Cancel or
        // a successful write in one of the update methods, so a failed validation leaves it open
        // for another try.
        alertDialog.setCancelable(false);
        alertDialog.show();


        // The dialog's views are looked up after show(), because an AlertDialog builds its content
        // view when shown.
        EditText tittle_ET = alertDialog.findViewById(R.id.mobokey_auth_email);
        tittle_ET.setText(value);
        TextView okBtn = alertDialog.findViewById(R.id.mobokey_auth_okBtn);
        TextView cancelBtn = alertDialog.findViewById(R.id.mobokey_auth_cancelBtn);
        // The spinner is in every dialog layout but becomes visible only for City; the listener is
        // attached each time so pickUpCityNum follows this dialog's spinner.
        pickupCitySpinner = alertDialog.findViewById(R.id.alertdiaologe_pickupCity);
        pickUpCityCall();

        // Per-title limits: CompanyName 30, About Us 100, Address 50, Name 20, CNIC 13 characters;
        // City gets no length filter.
        if (tittle.equals("CompanyName")) {
            setLength(30, tittle_ET);
        } else if (tittle.equals("About Us")) {
            setLength(100, tittle_ET);
        } else if (tittle.equals("Address")) {
            setLength(50, tittle_ET);
        } else if (tittle.equals("Name")) {
            setLength(20, tittle_ET);
        } else if (tittle.equals("CNIC")) {
            setLength(13, tittle_ET);
        }
        if (tittle.equals("City")) {
            pickupCitySpinner.setVisibility(View.VISIBLE);
            tittle_ET.setVisibility(View.GONE);

            // The resource-backed adapter is set first and then replaced by populateSpinner, which
            // always happens once getPickUpCitiesFromDB has added the prompt entry. Exceptions
            // while building either adapter are swallowed, leaving whichever adapter was set last.
            try {
                if (pickUpCityList != null) {
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.EmptyArray, R.layout.spinner_layout);
                    adapter.setDropDownViewResource(R.layout.spinner_layout);
                    pickupCitySpinner.setAdapter(adapter);

                    populateSpinner(pickupCitySpinner, pickUpCityList);
                }
            } catch (Exception e) {
            }
        }

        // CNIC combines the number keyboard with its 13-character filter; "Phone Number" is also
        // handled here and in the OK handler.
        if (tittle.equals("Phone Number") || tittle.equals("CNIC")) {
            tittle_ET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        tittle_ET.setHint(tittle);


        // The progress dialog is shown first; each rejected input hides it again with a toast, and
        // each accepted value starts the Firestore writes that hide it on success.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog.showDialog();

                tittleValue = tittle_ET.getText().toString();
                if (tittle.equals("City")) {
                    // Position 0 is the prompt, so leaving it selected is rejected; pickUpCityNum
                    // keeps its last value until this dialog's spinner reports a selection.
                    if (!pickUpCityList.get(pickUpCityNum).equals("Please select your city")) {
                        updateUserDetailField("City", pickUpCityList.get(pickUpCityNum), alertDialog, city_tv);
                        updateCompanyDetailField("City", pickUpCityList.get(pickUpCityNum), alertDialog, city_tv);
                        // The Utils copy is updated right away, before either write completes, so
                        // it holds the new city even if both writes fail.
                        Utils.getInstance().getCompanyData().setCity(pickUpCityList.get(pickUpCityNum));

                    } else {
                        viewDialog.hideDialog();
                        Toast.makeText(getActivity(), "Kindly Select the " + tittle, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Empty text is rejected for every text title, but whitespace-only text
                    // passes, since TextUtils.isEmpty checks only for null or zero length.
                    if (TextUtils.isEmpty(tittleValue)) {
                        viewDialog.hideDialog();
                        Toast.makeText(getActivity(), "Kindly Enter the " + tittle, Toast.LENGTH_SHORT).show();

                    } else {
                        if (tittle.equals("Address")) {
                            updateUserDetailField("Address", tittleValue, alertDialog, address_tv);
                            updateCompanyDetailField("Address", tittleValue, alertDialog, address_tv);
                            Utils.getInstance().getCompanyData().setAddress(tittleValue);

                        } else if (tittle.equals("City")) {
                            updateUserDetailField("City", tittleValue, alertDialog, city_tv);
                            updateCompanyDetailField("City", tittleValue, alertDialog, city_tv);
                            Utils.getInstance().getCompanyData().setCity(pickUpCityList.get(pickUpCityNum));

                        } else if (tittle.equals("Phone Number")) {
                            updateUserDetailField("Phone", tittleValue, alertDialog, phoneNum_tv);
                            updateCompanyDetailField("Phone", tittleValue, alertDialog, phoneNum_tv);
                            Utils.getInstance().getCompanyData().setPhone(tittleValue);


                        } else if (tittle.equals("CNIC")) {
                            // With the 13-character filter this means the box must be full; 12
                            // digits get the "Enter 13 digit" toast and the dialog stays open.
                            if (tittleValue.length() == 13) {
                                updateUserDetailField("CNIC", tittleValue, alertDialog, cnic_tv);
                                updateCompanyDetailField("CNIC", tittleValue, alertDialog, cnic_tv);
                                Utils.getInstance().getCompanyData().setCNIC(tittleValue);
                            } else {
                                viewDialog.hideDialog();
                                Toast.makeText(getActivity(), "Enter 13 digit CNIC Number", Toast.LENGTH_SHORT).show();
                            }

                        } else if (tittle.equals("Name")) {
                            updateUserDetailField("Name", tittleValue, alertDialog, userName);
                            updateCompanyDetailField("Name", tittleValue, alertDialog, userName);
                            Utils.getInstance().getCompanyData().setName(tittleValue);

                        } else if (tittle.equals("CompanyName")) {
                            // CompanyName is written only to the RentalCompanies document, so for
                            // this title only updateCompanyDetailField can close the dialog.
                            updateCompanyDetailField("CompanyName", tittleValue, alertDialog, companyName);
                            Utils.getInstance().getCompanyData().setCompanyName(tittleValue);

                        }
                        else if (tittle.equals("About Us")) {
                            // "About Us" is stored under the CompanyDescription field name in both
                            // documents.
                            updateUserDetailField("CompanyDescription", tittleValue, alertDialog, companyDescription);
                            updateCompanyDetailField("CompanyDescription", tittleValue, alertDialog, companyDescription);
                            Utils.getInstance().getCompanyData().setCompanyDescription(tittleValue);

                        }

                        else {
                            viewDialog.hideDialog();

                            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        });
    }

    /**
     * setFilters replaces any earlier filters, so the field gets exactly one LengthFilter; typing
     * or pasting past size is cut off at size characters.
     */
    private void setLength(int size, EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }

    /**
     * The adapter wraps the list passed in; a null or empty list leaves the spinner's current
     * adapter, and any exception is swallowed.
     */
    private void populateSpinner(Spinner spinner, ArrayList<String> arrayList) {

        try {
            if (arrayList != null && arrayList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, arrayList);
                adapter.setDropDownViewResource(R.layout.spinner_layout);

                spinner.setAdapter(adapter);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Records each selected position in the shared pickUpCityNum; onNothingSelected leaves the
     * previous value.
     */
    private void pickUpCityCall() {
        pickupCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pickUpCityNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Writes one field of users/{auth uid}. On success it closes the edit dialog, hides progress,
     * shows the value in the given TextView and mirrors it into MainActivity.userRenterName when
     * that view is userName. On failure it retries once on users/{userUid}, the id of the document
     * read in retrieveData.
     */
    private void updateUserDetailField(String fieldName, String valueToUpdate, AlertDialog alertDialog, TextView tvFieldTobeUpdated) {
        documentReference.update(fieldName, valueToUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                alertDialog.dismiss();
                alertDialog.cancel();
                viewDialog.hideDialog();
                tvFieldTobeUpdated.setText(valueToUpdate);
                if (tvFieldTobeUpdated.equals(userName)) {
                    MainActivity.userRenterName = tvFieldTobeUpdated.getText().toString();
                }
                // Dashes go after the 5th and 12th digit: "1234567890123" becomes "12345-67890123"
                // after the first insert and "12345-6789012-3" after the second, whose index 13
                // already counts the first dash. The text comes from the tittleValue field, which
                // matches valueToUpdate unless another OK press changes it first.
                if (fieldName.equals("CNIC")) {
                    StringBuilder cnic = new StringBuilder(tittleValue);
                    cnic.insert(5, '-');
                    cnic.insert(13, '-');
                    tvFieldTobeUpdated.setText(cnic);
                }


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Retry against the document whose id was loaded with the profile
                newDocumentReference = firestore.collection("users").document(userUid);
                newDocumentReference.update(fieldName, valueToUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                        viewDialog.hideDialog();
                        tvFieldTobeUpdated.setText(valueToUpdate);
                        if (tvFieldTobeUpdated.equals(userName)) {
                            MainActivity.userRenterName = tvFieldTobeUpdated.getText().toString();
                        }
                    }
                });
            }
        });

    }

    /**
     * Same pattern as updateUserDetailField, for the "RentalCompanies" document. The fallback write
     * uses RentalCompanies/userUid. Only this method shows the success toast.
     */
    private void updateCompanyDetailField(String fieldName, String valueToUpdate, AlertDialog alertDialog, TextView tvFieldTobeUpdated) {
        companyProfileRef.update(fieldName, valueToUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                alertDialog.dismiss();
                alertDialog.cancel();
                viewDialog.hideDialog();
                tvFieldTobeUpdated.setText(valueToUpdate);
                if (tvFieldTobeUpdated.equals(userName)) {
                    MainActivity.userRenterName = tvFieldTobeUpdated.getText().toString();
                }
                if (fieldName.equals("CNIC")) {
                    StringBuilder cnic = new StringBuilder(tittleValue);
                    cnic.insert(5, '-');
                    cnic.insert(13, '-');
                    tvFieldTobeUpdated.setText(cnic);
                }
                // This toast and the one in the fallback are the only success messages for an
                // edit; the users write closes the dialog silently.
                Toast.makeText(getActivity(), "Update Successfully", Toast.LENGTH_SHORT).show();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On the phone-number load path, userUid is the "EmailId" value from UserData
                // preferences.
                newDocumentReference = firestore.collection("RentalCompanies").document(userUid);
                newDocumentReference.update(fieldName, valueToUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                        viewDialog.hideDialog();
                        tvFieldTobeUpdated.setText(valueToUpdate);
                        if (tvFieldTobeUpdated.equals(userName)) {
                            MainActivity.userRenterName = tvFieldTobeUpdated.getText().toString();
                        }
                        Toast.makeText(getActivity(), "Update from new Reference Successfully", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

    }

    /**
     * Reads the company document only to hide the progress dialog once the read succeeds; the
     * snapshot itself is not used.
     */
    private void fetchData() {
        firestore.collection("RentalCompanies").document(MainActivity.userEmailId).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            viewDialog.hideDialog();

                        }
                    }
                });

    }

    /**
     * Loads the company profile and fills every profile view. Without a stored "userNumber" it
     * reads companyProfileRef; with one it reads RentalCompanies/{EmailId from UserData}. Both
     * paths record the document id in userUid, append the profile to GetAGaari.companiesList and
     * hide the progress dialog.
     */
    private void retrieveData() {

        // The stored number only decides which path runs; it is not the key of the document read
        // that follows.
        String mobile = prefs.getString("userNumber", null);
        Log.d("checking", "retrieveData: " + mobile);
        if (mobile == null) {
            Intent intent = new Intent();
            mobile = intent.getStringExtra("mobile");
            Log.d("checking", "intent value: " + mobile);
        }


        if (mobile == null) {
            companyProfileRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        viewDialog.hideDialog();

                        DocumentSnapshot documentSnapshot = task.getResult();
                        // The id is the email id companyProfileRef was built from; the update
                        // methods reuse it for their fallback writes.
                        userUid = documentSnapshot.getId();

                        // This local shadows the data field, so the load does not change what the
                        // edit dialogs pre-fill with.
                        CompanyProfileDetail data = new CompanyProfileDetail();
                        data = documentSnapshot.toObject(CompanyProfileDetail.class);
                        Utils.getInstance().setSignInWithNumber(false);
                        GetAGaari.companiesList.add(data);


                        address_tv.setText(data.getAddress());
                        Log.d("checking", "onComplete: " + address_tv.getText().toString());
                        userName.setText(data.getName());
                        email_tv.setText(data.getEmail());


                        // Dashes are added as after a CNIC edit. A shorter value makes the second
                        // insert throw: "12345678" is 9 characters after the first dash, so
                        // inserting at 13 fails and the catch shows the raw value.
                        String cnic = data.getCNIC();
                        if (cnic != null && !cnic.isEmpty()) {
                            try {
                                StringBuilder CNIC = new StringBuilder(cnic);
                                CNIC.insert(5, '-');
                                CNIC.insert(13, '-');
                                cnic_tv.setText(CNIC.toString());

                            } catch (Exception e) {
                                cnic_tv.setText(cnic);

                            }
                        } else {
                            cnic_tv.setText(data.getCNIC());
                        }


                        phoneNum_tv.setText(data.getPhone());
                        companyName.setText(data.getCompanyName());
                        companyDescription.setText(data.getCompanyDescription());


                        // A non-empty stored city is shown as is; an empty one shows the "Enter
                        // City" prompt.
                        if (!data.getCity().isEmpty() || data.getCity().length() > 2) {
                            city_tv.setText(data.getCity());

                        } else {
                            city_tv.setText("Enter City");
                        }

                        // URLs of 5 characters or fewer count as absent and get the logo
                        // placeholder background; a present URL becomes a one-slide list, and
                        // exceptions from the slider are swallowed.
                        if (data.getCompanyProfilePicture() != null && data.getCompanyProfilePicture().toString().length() > 5) {
                            profilepicUrl = data.getCompanyProfilePicture();
                            List<SlideModel> slideModels = new ArrayList<>();
                            try {

                                slideModels.add(new SlideModel(data.getCompanyProfilePicture(), ScaleTypes.CENTER_CROP));
                                profilePic.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                            } catch (Exception e) {

                            }


                        } else {
                            profilePic.setBackgroundResource(R.drawable.companylogoplaceholder);
                        }

                        // The cover uses the same 5-character rule, putting a white background
                        // under the slide, or the cover placeholder when no URL is stored.
                        if (data.getCompanyCoverPhoto() != null && data.getCompanyCoverPhoto().length() > 5) {
                            coverPicUrl = data.getCompanyCoverPhoto();
                            coverImage.setBackgroundColor(getResources().getColor(android.R.color.white));
                            List<SlideModel> slideModels = new ArrayList<>();
                            try {
                                slideModels.add(new SlideModel(data.getCompanyCoverPhoto(), ScaleTypes.CENTER_CROP));
                                coverImage.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                            } catch (Exception e) {

                            }

                        } else {
                            coverImage.setBackgroundResource(R.drawable.coverph);
                        }
                        viewDialog.hideDialog();
                    } else {
                        // A failed read hides the progress dialog with a generic toast, and the
                        // profile views are not filled.
                        viewDialog.hideDialog();
                        Toast.makeText(getActivity(), "Something Wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            preferences.getString("Name", null);
            // This preference value becomes the RentalCompanies document id read below.
            String emailId = preferences.getString("EmailId", null);

            firestore.collection("RentalCompanies").whereEqualTo("Phone", mobile);

            firestore.collection("RentalCompanies").document(emailId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {

                        DocumentSnapshot documentSnapshot = task.getResult();

                        if (documentSnapshot.getId() != null) {
                            userUid = documentSnapshot.getId();

                            CompanyProfileDetail data = new CompanyProfileDetail();
                            data = documentSnapshot.toObject(CompanyProfileDetail.class);
                            Utils.getInstance().setSignInWithNumber(false);

                            GetAGaari.companiesList.add(data);


                            Log.d("checking", "onComplete: " + data.getAddress() + data.getName());
                            address_tv.setText(data.getAddress());
                            Log.d("checking", "onComplete: " + address_tv.getText().toString());
                            userName.setText(data.getName());
                            email_tv.setText(data.getEmail());


                            String cnic = data.getCNIC();
                            if (cnic != null && !cnic.isEmpty() && cnic.length() == 13) {
                                // Unlike the first path, there is no try here; a CNIC of any other
                                // length is shown unformatted.
                                StringBuilder CNIC = new StringBuilder(cnic);
                                CNIC.insert(5, '-');
                                CNIC.insert(13, '-');
                                cnic_tv.setText(CNIC.toString());
                            } else {
                                cnic_tv.setText(data.getCNIC());

                            }


                            phoneNum_tv.setText(data.getPhone());
                            companyName.setText(data.getCompanyName());

                            companyDescription.setText(data.getCompanyDescription());


                            if (!data.getCity().isEmpty() || data.getCity().length() > 2) {
                                city_tv.setText(data.getCity());

                            } else {
                                city_tv.setText("Enter City");
                            }


                            if (data.getCompanyProfilePicture() != null && data.getCompanyProfilePicture().toString().length() > 5) {
                                profilepicUrl = data.getCompanyProfilePicture();
                                List<SlideModel> slideModels = new ArrayList<>();
                                try {

                                    slideModels.add(new SlideModel(data.getCompanyProfilePicture(), ScaleTypes.CENTER_CROP));
                                    profilePic.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                                } catch (Exception e) {

                                }


                            } else {
                                profilePic.setBackgroundResource(R.drawable.companylogoplaceholder);
                            }


                            if (data.getCompanyCoverPhoto() != null && data.getCompanyCoverPhoto().length() > 5) {
                                coverPicUrl = data.getCompanyCoverPhoto();
                                coverImage.setBackgroundColor(getResources().getColor(android.R.color.white));
                                List<SlideModel> slideModels = new ArrayList<>();
                                try {
                                    slideModels.add(new SlideModel(data.getCompanyCoverPhoto(), ScaleTypes.CENTER_CROP));
                                    coverImage.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                                } catch (Exception e) {

                                }

                            } else {
                                coverImage.setBackgroundResource(R.drawable.coverph);
                            }
                            viewDialog.hideDialog();
                        }
                    } else {
                        viewDialog.hideDialog();
                        Toast.makeText(getActivity(), "Something Wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Resets pickUpCityList to the prompt entry and, once the SelectedCities document arrives,
     * appends its PickUpCity array after it. A missing document or failed read is only logged,
     * leaving only the prompt, so a City dialog can then only show the "Kindly Select" toast.
     */
    private void getPickUpCitiesFromDB() {
        pickUpCityList.clear();
        pickUpCityList.add("Please select your city");
        firestore.collection("Pickup Cities").document("SelectedCities").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();

                    if (document != null && document.exists()) {
                        ArrayList<String> list = (ArrayList<String>) document.get("PickUpCity");
                        pickUpCityList.addAll(list);
                    } else {
                        Log.d("MehranData", "No such document");
                    }
                } else {
                    Log.d("MehranData", "get failed with ", task.getException());
                }
            }
        });

    }
    /**
     * Opens the link with an ACTION_VIEW intent and no chooser, so the system resolves which
     * installed app handles it.
     */
    private void socialMediaUrl(String socialMediaUrl){
        Uri uri = Uri.parse(socialMediaUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
