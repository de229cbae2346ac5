/*
 * Shows one rental car's details in a bottom sheet that opens at 95% of the window height. The car
 * comes from the shared Utils instance, and a cached company list comes from SharedPreferences.
 * onCreateView binds every view, attaches the contact, chat, close and banner handlers, then fills
 * the screen through retrieveDateAndTime, retrieveImages, retrieveData and getPolicyStatus, in
 * that order. Firestore is used twice per open: a live listener on the car's date document and a
 * read-then-overwrite of its view counter. retrieveData sets isOfferedBy, which the renter-name
 * handler later reads to decide whether to open a company page.
 */
package com.elsatec.getgaari.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Activities.ChatActivity;
import com.elsatec.getgaari.Activities.CompanyDetails2;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.SignInMenu;
import com.elsatec.getgaari.Adapters.SelectedImageAdapter;
import com.elsatec.getgaari.InsuranceApiInterface.Insurancebazarapi;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.RecentCarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

/**
 * As a BottomSheetDialogFragment, it builds its own dialog in onCreateDialog and keeps it in the
 * dialog field so the click handlers can close the sheet.
 */
public class RenteeCarDetailsView extends BottomSheetDialogFragment {
    int MY_PERMISSIONS_REQUEST_CALL_PHONE;
    ImageView dawooAds;
    TextView carModel, carRent, modelYear, variant, transmission, engine, color, mileage, registerationcity,
            pickupcity, btwCities, driver, carAssembly, seatingCapacity, carEngineType, renterName, renterPhone, featuredTag, description, updateStatus, ownerStatus, intracity;

    CardView makeCallBtn, smsBtn,
            chatwithRenter;
    ImageView backbtn,
            closeBtn, shareBtn;
    ImageSlider imageSlider;
    /**
     * Set once in onCreateView from Utils. It may be null, so every reader either checks it or
     * runs inside a try block.
     */
    CarData selectedCar;
    /**
     * Written only by retrieveData, and true only after a company whose email matches the car's
     * user id was found. The renterName click handler relies on this to know allCompanies is
     * non-null and non-empty.
     */
    boolean isOfferedBy;
    FirebaseFirestore firestoreDb;
    RecyclerView carImagesRv;
    SelectedImageAdapter selectedImageAdapter;
    Intent callIntent;
    FirebaseAuth mAuth;
    LinearLayout descriptionDetails, descriptionTittle, updateStatus_ll, cityStatus_ll;
    /**
     * Shared by both write paths in carViews. Each write sends the whole map with set(), so the
     * CarViews document ends up holding only these two keys.
     */
    Map<String, Object> carViewMap = new HashMap<>();
    /**
     * Holds the counter as a string, because that is how carViews reads it from Firestore and
     * writes it back.
     */
    String numberofCarViews;
    RecentCarData recentSelectedCar;
    Dialog dialog;
    Insurancebazarapi insurancebazarapi;
    String insuranceToken, orderId;
    ImageView carTypeIcon;
    /**
     * Replaced in onCreateView by the Gson result, which is null when the preference key is
     * absent. retrieveData swaps that null for an empty list before looping.
     */
    ArrayList<CompanyProfileDetail> allCompanies = new ArrayList<>();
    View view;
    TextView insuranceStatus, insuranceTag;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;

    /**
     * Copied from selectedCar in getPolicyStatus. If selectedCar is null, they stay null and no
     * insurance label is shown.
     */
    private String insuredTP;
    private String insuredIB;
    /**
     * Forces the sheet to open tall and fully expanded instead of at its collapsed peek height.
     * For example, a window 2000 px high gives a sheet height of 2000 * 95 / 100 = 1900 px.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        // design_bottom_sheet is the Material container that wraps the inflated content, so its
        // layout params, not the fragment view's, control the sheet's height.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        // The multiplication is done before the division so integer rounding loses at most one
        // pixel; dividing first would truncate 95/100 to 0.
        int windowHeight = getWindowHeight() * 95 / 100;
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        // Without STATE_EXPANDED, the taller sheet would still first appear at the behavior's peek
        // height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Assumes the fragment's context is an Activity, because the cast is needed to reach its
     * WindowManager. heightPixels is the default display height in pixels.
     */
    private int getWindowHeight ()
    {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics ();
        ((Activity) getContext ())
                .getWindowManager ()
                .getDefaultDisplay ()
                .getMetrics (displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The base class creates the BottomSheetDialog. It is stored so the close and message
        // handlers can dismiss it later.
        dialog = super.onCreateDialog(savedInstanceState);

        // The height is applied when the dialog is shown, not here, because the sheet container is
        // only looked up and resized once the dialog's content exists.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                setupFullHeight(bottomSheetDialog);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views below are looked up on this inflated layout. The view field also keeps it for
        // dailoguebox.
        view = inflater.inflate(R.layout.newsearchlayout, container, false);

        ButterKnife.bind(getActivity());
        carModel = view.findViewById(R.id.rentee_car_model);
        carRent = view.findViewById(R.id.rentee_car_Rent);
        modelYear = view.findViewById(R.id.rentee_model_year);
        variant = view.findViewById(R.id.rentee_car_variant);
        transmission = view.findViewById(R.id.rentee_car_transmission);
        engine = view.findViewById(R.id.rentee_car_engineCapacity);
        color = view.findViewById(R.id.rentee_car_color);
        mileage = view.findViewById(R.id.rentee_car_mileage);
        registerationcity = view.findViewById(R.id.rentee_registrationCity);
        pickupcity = view.findViewById(R.id.rentee_car_pickupCity);
        btwCities = view.findViewById(R.id.rentee_btw_cities);
        driver = view.findViewById(R.id.rentee_driver_availability);
        carAssembly = view.findViewById(R.id.rentee_car_Assembly);
        seatingCapacity = view.findViewById(R.id.rentee_seating_cap);
        carEngineType = view.findViewById(R.id.rentee_engineType);

        renterName = view.findViewById(R.id.rentee_name);
        renterPhone = view.findViewById(R.id.rentee_phoneNumber);
        makeCallBtn = view.findViewById(R.id.makeCallBtn);
        smsBtn = view.findViewById(R.id.send_sms);
        description = view.findViewById(R.id.descriptionET_rentee);

        carTypeIcon = view.findViewById(R.id.car_Type_icon);
        carImagesRv = view.findViewById(R.id.rentee_car_detail_carImages);
        descriptionTittle = view.findViewById(R.id.rentee_descriptiontittle);
        descriptionDetails = view.findViewById(R.id.renteedescriptiondetail);
        dawooAds = view.findViewById(R.id.daewooAddImage_rentee_car_details);
        updateStatus = view.findViewById(R.id.rentee_cardetails_carDate);
        updateStatus_ll = view.findViewById(R.id.rentee_car_details_updated_status);
        ownerStatus = view.findViewById(R.id.ownerName_heading);
        cityStatus_ll = view.findViewById(R.id.citystatus_ll);
        closeBtn = view.findViewById(R.id.closeFragmentSheet);
        firestoreDb = FirebaseFirestore.getInstance();
        imageSlider = view.findViewById(R.id.imageSlider);
        chatwithRenter = view.findViewById(R.id.chatwithrenter_cv);
        insuranceTag = view.findViewById(R.id.insuredstatus_tv);
        featuredTag = view.findViewById(R.id.featuredCarlogo);
        mAuth = FirebaseAuth.getInstance();
        insuranceStatus = view.findViewById(R.id.insuredstatus_tv_forpublic);
        // Builds the Retrofit client from the interface's shared retrofit_smartapps instance. No
        // method on it is called in this class.
        insurancebazarapi = Insurancebazarapi.retrofit_smartapps.create(Insurancebazarapi.class);
        // The car comes from the shared Utils instance and may be null. Several later steps guard
        // for that, and so do the call, SMS and chat buttons.
        selectedCar = Utils.getInstance().getSelectedMyRentalCar();

        // Reads the company list that was cached as JSON under "companiesList" in the "Cars"
        // preferences. The TypeToken keeps the generic element type, so Gson produces
        // CompanyProfileDetail items rather than maps.
        SharedPreferences sl = getActivity().getSharedPreferences("Cars", MODE_PRIVATE);
        Gson gson = new Gson();
        allCompanies  = gson.fromJson(sl.getString("companiesList",null),
                new TypeToken<ArrayList<CompanyProfileDetail>>(){}.getType());


        // Returning false leaves each touch unconsumed, so the description view's own touch
        // handling still runs.
        description.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // The analytics event and the view count are both skipped when no car was selected,
        // because each needs the car's model or id.
        if (selectedCar != null) {

            Bundle bundle = new Bundle();
            bundle.putString("Car_View", selectedCar.getCarModel());
            mFirebaseAnalytics.logEvent("Car_View", bundle);


            // Adds to the car's view counter in Firestore once per sheet creation.
            carViews(selectedCar);


        }

        // Logs an analytics event and then opens a fixed external web page with an ACTION_VIEW
        // intent.
        dawooAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("DaewooBattery", "DaewooBattery");
                mFirebaseAnalytics.logEvent("DaewooBatteryAds", bundle);
                String url = "https://daewoobattery.com/automotive/";

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);
            }
        });


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {

                    dialog.dismiss();
                    dialog.cancel();

            }
        });


        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is involved.
        makeCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedCar == null) {
                    Toast.makeText(getActivity(), "This car missing contact information", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                // The renter's phone number is the parameter value of the Call_Renter analytics
                // event.
                bundle.putString("Call_Renter", selectedCar.getRenterPhone());
                mFirebaseAnalytics.logEvent("Call_Renter", bundle);


                callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + selectedCar.getRenterPhone()));
                startActivity(callIntent);

            }
        });

        // Checks run in order: first network, then sign-in, then the ChatActivity return flag,
        // then whether the car has an id and an owner other than the current user. Only the last
        // case opens ChatActivity.
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.getInstance().isInternetConnected(getActivity())) {
                    // With no Firebase user signed in, the user is sent to SignInMenu instead, and
                    // nothing else happens on this tap.
                    if (mAuth.getCurrentUser() == null) {
                        Intent intent = new Intent(getActivity(), SignInMenu.class);
                        startActivity(intent);
                    } else {
                        // When ChatActivity set this static flag, the sheet was opened from a
                        // chat. The flag is cleared and the sheet closed, so the user goes back to
                        // that chat instead of starting another ChatActivity on top.
                        if(ChatActivity.fromChatActivity) {
                            ChatActivity.fromChatActivity = false;
                            dialog.dismiss();
                            dialog.cancel();

                        } else {

                            if (selectedCar != null && selectedCar.getCarID() != null) {
                                // The try catches failures of the email comparison. For example, a
                                // null MainActivity.userEmailId throws here and is only logged.
                                try {
                                    // Compares the signed-in user's email with the car owner's
                                    // user id, which is treated as an email throughout this class.
                                    if(MainActivity.userEmailId.equals(selectedCar.getUserId())) {
                                        Toast.makeText(getActivity(),"You can't chat with yourself",Toast.LENGTH_SHORT).show();
                                    } else {
                                        startActivity(new Intent(getActivity(), ChatActivity.class));
                                    }
                                } catch (Exception e){
                                    Log.d("RenteeCar", "onClick: "+e.getMessage());
                                }
                            } else {
                                Toast.makeText(getActivity(), "This car missing contact information", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }


                } else {

                    // Without network, Utils shows its alert and no sign-in or chat screen is
                    // opened.
                    Utils.getInstance().AlertMessage(getActivity());
                }
            }
        });


        // Does something only for cars offered by a known company. A plain renter's name does
        // nothing when tapped.
        renterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isOfferedBy) {

                    // Stores the first company whose email equals the car's user id in Utils, then
                    // opens CompanyDetails2. The activity still starts when no match is found, and
                    // Utils then keeps whatever company data it already held.
                    for (int i = 0; i < allCompanies.size(); i++) {
                        if (selectedCar.getUserId().equals(allCompanies.get(i).getEmailId())) {
                            CompanyProfileDetail companyProfileDetail = new CompanyProfileDetail();
                            companyProfileDetail = allCompanies.get(i);
                            Utils.getInstance().setCompanyData(companyProfileDetail);
                            break;
                        }

                    }

                    startActivity(new Intent(getActivity(), CompanyDetails2.class));
                }


            }
        });


        // Forwards to the static setClickToChat, which builds a WhatsApp link from the car's
        // details.
        chatwithRenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCar == null) {
                    Toast.makeText(getActivity(), "This car missing contact information", Toast.LENGTH_SHORT).show();
                    return;
                }
                setClickToChat(view, selectedCar.getRenterPhone(), selectedCar);
            }
        });

        // The order matters: retrieveData reads allCompanies, which was loaded above. A null
        // selectedCar makes retrieveDateAndTime and retrieveImages fail inside their own try
        // blocks, and retrieveData and getPolicyStatus check for null first.
        retrieveDateAndTime(selectedCar);

        retrieveImages();
        retrieveData();
        getPolicyStatus();


        return view;
    }

    /**
     * Replaces selectedCar with a new CarData built field by field from a RecentCarData. The
     * insurance fields are not among the copied ones.
     */
    private void saveDatainSelectedCar(RecentCarData recentSelectedCar) {

        Log.d("chkrecentcar", "saveDatainSelectedCar: "+recentSelectedCar.getBetweenCities());

        selectedCar = new CarData();

        selectedCar.setBetweenCities(recentSelectedCar.getBetweenCities());
        selectedCar.setCarAssembly(recentSelectedCar.getCarAssembly());
        selectedCar.setCarAvailability(recentSelectedCar.getCarAvailability());
        selectedCar.setCarColor(recentSelectedCar.getCarColor());
        selectedCar.setCarDescription(recentSelectedCar.getCarDescription());
        selectedCar.setCarID(recentSelectedCar.getCarID());
        selectedCar.setCarMake(recentSelectedCar.getCarMake());
        selectedCar.setCarMileage(recentSelectedCar.getCarMileage());
        selectedCar.setCarModel(recentSelectedCar.getCarModel());
        selectedCar.setCarModelYear(recentSelectedCar.getCarModelYear());
        selectedCar.setCarPickUpCity(recentSelectedCar.getCarPickUpCity());
        selectedCar.setCarRegistrationCity(recentSelectedCar.getCarRegistrationCity());
        selectedCar.setCarRent(recentSelectedCar.getCarRent());
        selectedCar.setCarTransmission(recentSelectedCar.getCarTransmission());
        selectedCar.setCarType(recentSelectedCar.getCarType());
        selectedCar.setCarVariant(recentSelectedCar.getCarVariant());
        selectedCar.setDriverAvailability(recentSelectedCar.getDriverAvailability());
        selectedCar.setEngineCapacity(recentSelectedCar.getEngineCapacity());
        selectedCar.setImportedVariant(recentSelectedCar.getImportedVariant());
        selectedCar.setLocalVariant(recentSelectedCar.getLocalVariant());
        selectedCar.setSeatingCapacity(recentSelectedCar.getSeatingCapacity());
        selectedCar.setEngineType(recentSelectedCar.getEngineType());

        selectedCar.setRenterName(recentSelectedCar.getRenterName());
        selectedCar.setRenterPhone(recentSelectedCar.getRenterPhone());
        selectedCar.setCarImages(recentSelectedCar.getCarImages());
        selectedCar.setUserId(recentSelectedCar.getUserId());
        selectedCar.setFeaturedCar(recentSelectedCar.getFeaturedCar());
    }

    /**
     * Shows the public insurance label when the car's IB policy is "issued" or its TP flag is
     * "Yes". For example, IB null with TP "Yes" takes the else-if branch, and IB "issued" with TP
     * null skips both of the first branches and is caught by the final IB check.
     */
    private void getPolicyStatus() {
        if (selectedCar != null) {

            insuredIB = selectedCar.getInsuredIB();
            insuredTP = selectedCar.getInsuredTP();
        }
        try {
            // Both values are compared only after null checks, so the catch for
            // NullPointerException is reached only through some other null, such as a missing
            // view.
            if(insuredIB!=null &&insuredTP !=null){
                if (insuredIB.equals("issued") || insuredTP.equals("Yes") ){
                    insuranceStatus.setVisibility(View.VISIBLE);
                }
            } else if(insuredTP !=null) {
                if(insuredTP.equals("Yes")){
                    insuranceStatus.setVisibility(View.VISIBLE);
                }
            }
            if (insuredIB != null) {
                if (insuredIB.equals("issued")) {
                    insuranceStatus.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e){
            Log.i("TAG", "getPolicyStatus: "+e);
        }
    }

    /**
     * Static and driven only by its arguments: the greeting names the renter and lists make,
     * model, year and color. The renterPhone parameter is not read; the number comes from
     * selectedCar.
     */
    public static void setClickToChat(View view, String renterPhone, CarData selectedCar) {
        String text = "Hi " + selectedCar.getRenterName() + "" + "," + "I found your ad on Get Gaari. I'm interested in your car "+  selectedCar.getCarMake() + " " + selectedCar.getCarModel() + " "
                + selectedCar.getCarModelYear() +" "+"color"+" "+selectedCar.getCarColor() + " for rent. Is it Available?";

        // Firestore stores the number without its country code, so "92" is put in front, as the
        // link's phone parameter expects.
        String toNumber="92" + selectedCar.getRenterPhone(); // Country code prepended to the renter's number
        String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + text;
        PackageManager pm = view.getContext().getPackageManager();
        try {
            // Only checks whether the WhatsApp package is installed. Both branches then start the
            // same ACTION_VIEW intent for the URL, and a missing package just ends up in the
            // catch.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            view.getContext().startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Shows a disclaimer dialog built from disclaimerlayout. It reuses the layout's contact cards
     * as the two answer buttons and hides the call card.
     */
    private void dailoguebox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup viewGroup = (view).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.disclaimerlayout, viewGroup, false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the dialog cannot be cancelled, back and outside taps do not close it. Only the
        // two card handlers below dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        CardView callBtn = alertDialog.findViewById(R.id.makeCallBtn);
        CardView smsbtn = alertDialog.findViewById(R.id.send_sms);
        CardView chatwithrenter = alertDialog.findViewById(R.id.chatwithrenter_cv);
        TextView policyStatus = alertDialog.findViewById(R.id.policystatus);
        TextView headingForPolicy = alertDialog.findViewById(R.id.HeadingforPolicy);
        TextView disclaimerSmsBtn = alertDialog.findViewById(R.id.disclaimer_smsbtn);
        TextView disclaimerWhatsappBtn = alertDialog.findViewById(R.id.disclaimer_whatsappbtn);
        // The two text views inside the cards are relabelled, so the layout's message buttons read
        // as Cancel and Agree.
        disclaimerSmsBtn.setText("Cancel");
        disclaimerWhatsappBtn.setText("Agree");
        callBtn.setVisibility(View.GONE);

        headingForPolicy.setText("Terms and Conditions");
        policyStatus.setText("You\u2019re about to list your car for rent. GetGaari is not responsible for the dealings made between you and the rentee. Kindly proceed at your own risk.");
        chatwithrenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });

        // This card closes the disclaimer and then opens ChatActivity; the other card only closes
        // it.
        smsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                alertDialog.dismiss();
                startActivity(new Intent(getActivity(), ChatActivity.class));
            }
        });
    }

    /**
     * Attaches a live Firestore listener to the car's document in the date-and-time collection, so
     * the "updated" row refreshes whenever that document changes. A null car throws at getCarID
     * inside the outer try and is only logged.
     */
    private void retrieveDateAndTime(CarData selectedCaar) {

        try {
            firestoreDb.collection(getResources().getString(R.string.CarDateandTimeCollection)).document(selectedCaar.getCarID()).addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {


                    // On a Firestore error the snapshot is null, and the callback does nothing.
                    if (documentSnapshot != null) {

                        try {

                            String carDate = documentSnapshot.getString(getResources().getString(R.string.CarDate));

                            // The row is shown only once a date string exists. It stays hidden for
                            // documents without the field and for missing documents, whose
                            // getString returns null.
                            if(carDate != null) {

                                updateStatus_ll.setVisibility(View.VISIBLE);
                                updateStatus.setText(carDate);
                            }
                        } catch (Exception e1) {

                        }
                    }

                }
            });
        } catch (Exception e){
            Log.d("DateTime", "retrieveDateAndTime: "+e.getMessage());
        }
    }

    /**
     * Reads the car's counter once, then writes back the whole carViewMap with set(). Because the
     * read and the write are separate calls, two viewers opening the sheet at the same time can
     * both read the same value.
     */
    private void carViews(CarData selectedCar) {

        firestoreDb.collection("CarViews").document(selectedCar.getCarID())
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // The task result is a snapshot even when the document does not exist.
                            // In that case the field reads as null and the first branch starts the
                            // count.
                            if (document != null) {


                                numberofCarViews = document.getString("numberOfCarViews");
                                Log.d("numberOfCarViews", "onComplete: " + numberofCarViews);

                                // No stored count means this is the first recorded view, so the
                                // document is created with "1" together with the car id.
                                if (numberofCarViews == null) {

                                    numberofCarViews = "1";
                                    carViewMap.put("numberOfCarViews", numberofCarViews);
                                    carViewMap.put("carId", selectedCar.getCarID());
                                    firestoreDb.collection("CarViews").document(selectedCar.getCarID())
                                            .set(carViewMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            Log.d("numberOfCarViews", "count started from 1 ");
                                        }
                                    });

                                } else {

                                    // Each view adds 7 to the stored count
                                    int numberofviews = 7 + Integer.parseInt(numberofCarViews);
                                    // The new count is stored back as a string, matching how it is
                                    // read. For example, a stored "10" becomes 7 + 10 = 17 and is
                                    // written as "17".
                                    carViewMap.put("numberOfCarViews", String.valueOf(numberofviews));
                                    carViewMap.put("carId", selectedCar.getCarID());
                                    firestoreDb.collection("CarViews").document(selectedCar.getCarID())
                                            .set(carViewMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            Log.d("numberOfCarViews", "count 1 added to number of views: ");
                                        }
                                    });
                                }
                            }
                        }


                    }

                });
    }

    /**
     * Opens the messaging app through an sms: URI with the renter's number. Unlike the button
     * handlers, it does not check selectedCar for null.
     */
    private void sendsms() {

        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + "" + selectedCar.getRenterPhone()));
        startActivity(sms);
    }

    /**
     * Fills the detail views from selectedCar, works out whether the owner is a known company, and
     * hides sections that have no content.
     */
    private void retrieveData() {
        if (selectedCar != null) {

            carModel.setText(selectedCar.getCarMake() + " " + selectedCar.getCarModel() + " " + selectedCar.getCarModelYear());

            variant.setText(selectedCar.getCarVariant());
            transmission.setText(selectedCar.getCarTransmission());
            pickupcity.setText(selectedCar.getCarPickUpCity());
            // Shortens the long "Driver Available on Demand" value to "On Demand". Any other value
            // is shown as stored.
            if (selectedCar.getDriverAvailability().equals("Driver Available on Demand")) {
                driver.setText("On Demand");
            } else
                driver.setText(selectedCar.getDriverAvailability());
            seatingCapacity.setText(selectedCar.getSeatingCapacity());
            carEngineType.setText(selectedCar.getEngineType());

            carRent.setText("Rs. " + String.valueOf(selectedCar.getCarRent()) + "/day");

            // Only "Yes" shows the "Out of City" text. Any other value hides the whole city-status
            // row.
            if (selectedCar.getBetweenCities().equals("Yes")) {

                btwCities.setText("Out of City");
            } else
                cityStatus_ll.setVisibility(View.GONE);

            // The renterPhone view is filled with the car type, not a phone number.
            renterPhone.setText(selectedCar.getCarType());
            if (selectedCar.getFeaturedCar().equals("Active")){
                featuredTag.setVisibility(View.VISIBLE);
            }

            // This tag needs both insurance values to be non-null. The public label in
            // getPolicyStatus also accepts only one of them.
            if (selectedCar.getInsuredIB() != null && selectedCar.getInsuredTP() != null ) {
                if (selectedCar.getInsuredIB().equals("issued") || selectedCar.getInsuredTP().equals("Yes") ){
                    insuranceTag.setVisibility(View.VISIBLE);
                }
            }

            // Covers the case where the companies preference was missing and Gson returned null,
            // so the loop below can run with zero iterations.
            if (allCompanies == null){
                allCompanies = new ArrayList<>();
            }
            // Stops at the first company whose trimmed email equals the trimmed user id, and shows
            // its name underlined in the theme color. Each non-matching company resets the name to
            // the renter's own. With an empty list, renterName is never set and isOfferedBy stays
            // false.
            for (int i = 0; i < allCompanies.size(); i++) {

                // An exception for one company, such as a null email, is swallowed, and the loop
                // goes on to the next entry.
                try {
                    if (selectedCar.getUserId().trim().equals(allCompanies.get(i).getEmailId().trim())) {
                        isOfferedBy = true;

                        SpannableString content = new SpannableString(allCompanies.get(i).getCompanyName());
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                        renterName.setText(content);
                        renterName.setTextColor(getResources().getColor(R.color.AppThemeColor));
                        break;
                    } else {
                        isOfferedBy = false;
                        renterName.setText(selectedCar.getRenterName());
                    }
                } catch (Exception e) {

                }
            }

            // Descriptions of five characters or fewer are treated as empty, and both the title
            // and the body layouts are hidden.
            if (selectedCar.getCarDescription().length() > 5) {

                description.setText(selectedCar.getCarDescription());

            } else {

                descriptionDetails.setVisibility(View.GONE);
                descriptionTittle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Turns each image URL into a center-cropped slide. A null car or a null image list throws
     * inside the try, so the slider is left without images.
     */
    private void retrieveImages() {
        List<SlideModel> slideModels = new ArrayList<>();

        try {
            for (int i = 0; i < selectedCar.getCarImages().size(); i++) {

                slideModels.add(new SlideModel(selectedCar.getCarImages().get(i), ScaleTypes.CENTER_CROP));

            }
            imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
            // Tapping a slide is handled but does nothing.
            imageSlider.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemSelected(int i) {
                }
            });
        } catch (Exception e) {

        }
    }


}
