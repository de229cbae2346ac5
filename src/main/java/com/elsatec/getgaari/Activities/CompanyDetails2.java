/*
 * Shows a rental company's public profile with its listed cars in a two-column grid. onCreate
 * first reads the company from Utils, then fills the header through showCompany. When online it
 * runs one Firestore query for the cars; offline it hands over to Utils.AlertMessage. The query's
 * callback rebuilds companyCars and shows either the grid or the no-cars message. A loading dialog
 * covers the time the query takes. Taps on a car come back through the OnRowClick callback, which
 * opens a bottom sheet. The static flag isCompanyDetails2 and MyCompanyCars.isCompanyCarsList are
 * shared with other screens.
 */
package com.elsatec.getgaari.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsatec.getgaari.Adapters.HorizontalAdapter;
import com.elsatec.getgaari.Fragments.MyCompanyCars;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * A rental company's public page: the company held in Utils.getCompanyData() (set by whoever
 * opened this screen) with its active cars from RentCarDetails/{EmailId}/UserCars. A car tap opens
 * the RenteeCarDetailsView sheet.
 */
public class CompanyDetails2 extends AppCompatActivity implements OnRowClick {
    /**
     * True while this page is showing; GetAGaari and VerticalAdapter clear it again.
     */
    public static boolean isCompanyDetails2 = false;

    ImageView backBtn, coverPic, logo;
    TextView companyName, city, description, first2letters, noCarsMsg;
    LinearLayout descriptionBox;
    RecyclerView companyCarsRv;
    /**
     * Set once in onCreate and read by both showCompany and getCompanyCars, so the opening screen
     * must have stored a company in Utils.
     */
    CompanyProfileDetail companyData;
    /**
     * These are the wrapper items HorizontalAdapter expects, one per car. The list is cleared at
     * the start of each query result, so a rerun does not append duplicates.
     */
    ArrayList<SingleVerticalRV> companyCars = new ArrayList<>();
    FirebaseFirestore firestoreDb;
    ViewDialog viewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_details2);
        backBtn = findViewById(R.id.companyDetails2_backbtn);
        coverPic = findViewById(R.id.companyDetails2_coverpic);
        logo = findViewById(R.id.companyDetails2_logo);
        first2letters = findViewById(R.id.companyDetails2_first2letters);
        companyName = findViewById(R.id.companyDetails2_name);
        city = findViewById(R.id.companyDetails2_city);
        descriptionBox = findViewById(R.id.companyDetails2_descriptionbox);
        description = findViewById(R.id.companyDetails2_description);
        noCarsMsg = findViewById(R.id.companyDetails2_nocars);
        companyCarsRv = findViewById(R.id.companyDetails2_cars_rv);
        firestoreDb = FirebaseFirestore.getInstance();
        viewDialog = new ViewDialog(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This has to come before showCompany and getCompanyCars, because both read companyData
        // without a null check.
        companyData = Utils.getInstance().getCompanyData();
        showCompany();
        // When offline no query runs, and the car list and no-cars message keep their layout
        // visibility.
        if (Utils.getInstance().isInternetConnected(this)) {
            getCompanyCars();
        } else {
            Utils.getInstance().AlertMessage(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume and not in onCreate, so coming back to this page marks it shown again
        // after another screen has cleared the flag.
        isCompanyDetails2 = true;
    }

    private void showCompany() {
        // A null name becomes "" so the initials fallback below can call length and substring on
        // it.
        String name = companyData.getCompanyName() == null ? "" : companyData.getCompanyName();
        companyName.setText(name);
        city.setText(companyData.getCity());

        // A missing or empty description hides the whole box, not only its text.
        if (companyData.getCompanyDescription() == null || companyData.getCompanyDescription().isEmpty()) {
            descriptionBox.setVisibility(View.GONE);
        } else {
            description.setText(companyData.getCompanyDescription());
        }

        // Without a cover photo the layout's placeholder stays.
        if (companyData.getCompanyCoverPhoto() != null && !companyData.getCompanyCoverPhoto().isEmpty()) {
            Glide.with(this).load(companyData.getCompanyCoverPhoto()).placeholder(R.drawable.coverph).centerCrop().into(coverPic);
        }
        if (companyData.getCompanyProfilePicture() == null || companyData.getCompanyProfilePicture().isEmpty()) {
            first2letters.setVisibility(View.VISIBLE);
            // When there is no logo, the first two letters stand in for it; e.g. "Speedy Rentals"
            // shows "Sp". A name of two characters or fewer is shown whole, and an empty one shows
            // nothing.
            first2letters.setText(name.length() > 2 ? name.substring(0, 2) : name);
        } else {
            Glide.with(this).load(companyData.getCompanyProfilePicture()).placeholder(R.drawable.companylogoplaceholder).centerCrop().into(logo);
        }
    }

    /**
     * Only listings with CarAvailability "Active" are public; cars still in review are left out.
     */
    private void getCompanyCars() {
        viewDialog.showDialog();
        // The company's EmailId keys its document under RentCarDetails, and its cars are in the
        // UserCars subcollection.
        firestoreDb.collection("RentCarDetails").document(companyData.getEmailId())
                .collection("UserCars")
                .whereEqualTo("CarAvailability", "Active")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The dialog is hidden before the result is checked, so it closes on
                        // failure too.
                        viewDialog.hideDialog();
                        companyCars.clear();
                        // A failed query adds nothing, so it ends in the no-cars branch below,
                        // just like a company with no active cars.
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {
                                SingleVerticalRV singleVerticalRV = new SingleVerticalRV();
                                // Firestore maps each document's fields onto CarData's properties,
                                // and the car is wrapped in a SingleVerticalRV for the adapter.
                                singleVerticalRV.setCarData(document.toObject(CarData.class));
                                companyCars.add(singleVerticalRV);
                            }
                        }
                        if (companyCars.isEmpty()) {
                            noCarsMsg.setVisibility(View.VISIBLE);
                            companyCarsRv.setVisibility(View.GONE);
                        } else {
                            noCarsMsg.setVisibility(View.GONE);
                            companyCarsRv.setVisibility(View.VISIBLE);
                            // Visitor mode: the featured-car cards, whose taps come back to onclick.
                            MyCompanyCars.isCompanyCarsList = false;
                            companyCarsRv.setLayoutManager(new GridLayoutManager(CompanyDetails2.this, 2));
                            // This activity is passed both as the context and as the OnRowClick
                            // receiver, which is how taps reach onclick.
                            companyCarsRv.setAdapter(new HorizontalAdapter(companyCars, CompanyDetails2.this, CompanyDetails2.this));
                        }
                    }
                });
    }

    /**
     * HorizontalAdapter has already stored the tapped car in Utils.
     */
    @Override
    public void onclick(Object data, int position) {
        // A new sheet is made for each tap, and it needs no arguments. The data and position given
        // here are not passed on.
        RenteeCarDetailsView renteeCarDetailsView = new RenteeCarDetailsView();
        renteeCarDetailsView.show(getSupportFragmentManager(), renteeCarDetailsView.getTag());
    }
}
