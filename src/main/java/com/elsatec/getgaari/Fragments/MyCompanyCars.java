/*
 * Shows the signed-in company's cars in a two-column grid, under a header filled from its company
 * profile, with both read live from Firestore. When the device is online, onResume shows a loading
 * dialog, points at RentCarDetails/<userEmailId>/UserCars and calls MyCompanyDetails. The car
 * listener there rebuilds companyCars on each snapshot and then registers the profile listener
 * through myCompanyProfile. The profile listener hides the dialog and fills the header. Both
 * registrations are kept in fields and removed in onPause, and onCreateView sets the public static
 * screen flags on MainActivity.
 */
package com.elsatec.getgaari.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Adapters.HorizontalAdapter;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCompanyCars extends Fragment implements OnRowClick
{
    TextView addnewCar, noCarsMsg,city;
    TextView companyName_tv,description,first2letrTV;
    CollectionReference collectionReference;
    RecyclerView companyCars_rv;
     FirebaseAuth mAuth;
    FirebaseFirestore firestoreDb;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
     ViewDialog viewDialog;
     ImageView backBtn,call,SMS;
    ArrayList<SingleVerticalRV> companyCars;
    CompanyProfileDetail companyData;
    SharedPreferences preferences;
     LinearLayout descriptionBox;
    ImageSlider profilePic,coverPic;
    ListenerRegistration listenerRegistration, carsListenerRegistration;
    /**
     * Public and static, so other classes can read it; MyCompanyDetails sets it to true, and this
     * class never sets it back to false.
     */
    public static boolean isCompanyCarsList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.my_company_cars,container,false);


        companyCars_rv=view.findViewById(R.id.companyCars_rv);
        companyName_tv=view.findViewById(R.id.CompanyName_CompanyDetail);
        city=view.findViewById(R.id.CompanyCity);
        description=view.findViewById(R.id.companyDetail_description);
        addnewCar=view.findViewById(R.id.companydetail_addNewCar);
        descriptionBox=view.findViewById(R.id.companydescriptionbox);
        noCarsMsg=view.findViewById(R.id.nocarsinCompany);
        first2letrTV=view.findViewById(R.id.first2letters_companyDetail);
        profilePic=view.findViewById(R.id.companyDetail_coverpic_imgview);
        coverPic=view.findViewById(R.id.coverpic_companydetail);
        backBtn=view.findViewById(R.id.companyDetail_backbtn);

        // The add-car action works only when the device is online: it sets
        // MainActivity.isLoginAsCompany and replaces whatever fills fragment_container with a new
        // RentCarDetails form. Offline, only the shared alert is shown.
        addnewCar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean isInternet = Utils.getInstance().isInternetConnected(getActivity());
                if(isInternet)
                {
                    MainActivity.isLoginAsCompany=true;
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, new RentCarDetails());
                    fragmentTransaction.commit();
                }
                else
                {
                    Utils.getInstance().AlertMessage(getActivity());
                }
            }
        });
        // On this screen the back button is hidden and the add-car action shown, and isMyCars is
        // set while isGetGaari and isProfile are cleared.
        backBtn.setVisibility(View.GONE);
        addnewCar.setVisibility(View.VISIBLE);
        MainActivity.isGetGaari=false;
        MainActivity.isProfile=false;
        MainActivity.isMyCars=true;
        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // The Firebase handles, the dialog and the list are all created afresh on each resume, so
        // that coming back to this screen attaches new listeners in place of those removed in
        // onPause. Offline, nothing is loaded and only the alert appears.
        boolean isInternet = Utils.getInstance().isInternetConnected(getActivity());
        if(isInternet)
        {
            firebaseStorage = FirebaseStorage.getInstance();
            storageReference = firebaseStorage.getReference();
            firestoreDb = FirebaseFirestore.getInstance();
            companyCars=new ArrayList<>();
            // The path is keyed by MainActivity.userEmailId, so that value must be set before this
            // fragment resumes.
            collectionReference=firestoreDb.collection("RentCarDetails").document(MainActivity.userEmailId)
                    .collection("UserCars");
            viewDialog = new ViewDialog(getActivity());
            // Only the profile listener hides this dialog, and that listener is registered only
            // after the first car snapshot. The spinner therefore stays up until both the cars and
            // the profile have arrived.
            viewDialog.showDialog();
            preferences=getActivity().getSharedPreferences("MyCompanyCars",Context.MODE_PRIVATE);
            Gson gson=new Gson();

            String json=preferences.getString("companyCars",null);
            Type type=new TypeToken<ArrayList<SingleVerticalRV>>(){}.getType();
            companyCars=new ArrayList<>();
            MyCompanyDetails();
        }
        else
        {
            Utils.getInstance().AlertMessage(getActivity());
        }
    }

    /**
     * Each call adds a new snapshot listener on the collection; onPause removes it.
     */
    private void MyCompanyDetails()
    {
        // Set before the listener is attached, so the flag is already true while the first
        // snapshot is still pending.
        isCompanyCarsList=true;
        carsListenerRegistration=collectionReference.addSnapshotListener(new EventListener<QuerySnapshot>()
        {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error)
            {
                // A null value comes with an error, and the list and views are then left
                // unchanged.
                if (value != null)
                {
                    // Clearing before the refill makes each snapshot replace the whole list rather
                    // than append to it. For example, 3 car documents followed by one deletion
                    // leave 2 entries, not 5.
                    companyCars.clear();
                    for (DocumentSnapshot document : value.getDocuments())
                    {
                        // Each document is mapped to CarData and wrapped in a SingleVerticalRV,
                        // the item type that HorizontalAdapter takes.
                        CarData carData= document.toObject(CarData.class);
                        SingleVerticalRV singleVerticalRV=new SingleVerticalRV();
                        singleVerticalRV.setCarData(carData);
                        companyCars.add(singleVerticalRV);
                    }
                    // Called once per car snapshot, so every change to the car list also registers
                    // the profile listener again, in place of the one before.
                    myCompanyProfile();
                    // A new adapter is built on each non-empty snapshot. This fragment is passed
                    // as its OnRowClick, so taps on a car reach onclick below.
                    if(companyCars.size()>0)
                    {

                        HorizontalAdapter adapter = new HorizontalAdapter(companyCars, getActivity(), MyCompanyCars.this);

                        // A cache size of 10000 keeps up to that many off-screen item views bound,
                        // instead of letting them be recycled.
                        companyCars_rv.setItemViewCacheSize(10000);
                        companyCars_rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
                        companyCars_rv.setAdapter(adapter);

                    }
                    else
                    {
                        // When the collection is empty, the message is shown and the grid is
                        // hidden.
                        noCarsMsg.setVisibility(View.VISIBLE);
                        companyCars_rv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }



    /**
     * Fills the header from RentalCompanies/<email>; the one registration is removed in onPause.
     */
    private void myCompanyProfile()
    {
        // Removing the previous registration first keeps at most one profile listener live, even
        // though this method runs on every car snapshot.
        if (listenerRegistration != null)
        {listenerRegistration.remove();}
        listenerRegistration= firestoreDb.collection("RentalCompanies").document(MainActivity.userEmailId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>()
                {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException error)
                    {
                        if (snapshot != null)
                        {

                            // The dialog is hidden on the first profile snapshot, even when the
                            // document does not exist.
                            viewDialog.hideDialog();
                            // Without a company document there is no header to fill.
                            if (!snapshot.exists())
                            {return;}
                            // The picture fields and the name used for the initials come from the
                            // mapped CompanyProfileDetail. The name, city and description text are
                            // read straight from the snapshot by field name.
                            CompanyProfileDetail companyProfileDetail=new CompanyProfileDetail();
                            companyProfileDetail=snapshot.toObject(CompanyProfileDetail.class);
                            String companyName = snapshot.getString("CompanyName");
                            String cityName = snapshot.getString("City");
                            // An absent cover or profile picture field counts as empty.
                            if(TextUtils.isEmpty(companyProfileDetail.getCompanyCoverPhoto()))
                            {
                                // With no cover photo, the app's default drawable becomes the
                                // background of the cover slider.
                                coverPic.setBackgroundResource(R.drawable.getgaariiii);
                            }
                            else
                            {
                                // The slider gets a one-item list, so it shows a single image. Any
                                // exception thrown while building or setting that list is caught,
                                // and the slider is left as it was.
                                List<SlideModel> slidemodels = new ArrayList<>();
                                try {
                                    slidemodels.add(new SlideModel(companyProfileDetail.getCompanyCoverPhoto(), ScaleTypes.CENTER_CROP));
                                    coverPic.setImageList(slidemodels, ScaleTypes.CENTER_CROP);
                                }catch (Exception exception){}
                            }
                            if(TextUtils.isEmpty(companyProfileDetail.getCompanyProfilePicture()))
                            {
                                // With no profile picture, the first two characters of the company
                                // name stand in for it; for example, "Elsa Motors" shows "El".
                                first2letrTV.setVisibility(View.VISIBLE);
                                first2letrTV.setText(companyProfileDetail.getCompanyName().substring(0,2));
                            }
                            else
                            {
                                List<SlideModel> slidemodels = new ArrayList<>();
                                try {
                                    slidemodels.add(new SlideModel(companyProfileDetail.getCompanyProfilePicture(), ScaleTypes.CENTER_CROP));
                                    profilePic.setImageList(slidemodels, ScaleTypes.CENTER_CROP);
                                }catch (Exception exception){}
                            }
                            companyName_tv.setText(companyName);
                            city.setText(cityName);
                            String desc= snapshot.getString("CompanyDescription");
                            description.setText(desc);
                            // setText(null) leaves the TextView empty, so the description box is
                            // hidden both when CompanyDescription is absent and when it is an
                            // empty string.
                            if(description.getText().toString().length()<1)
                            {
                                descriptionBox.setVisibility(View.GONE);
                            }

                        }
                    }
                });


    }

    /**
     * Any tap on a row opens RenteeCarDetailsView as a dialog. Neither the tapped object nor its
     * position is passed on.
     */
    @Override
    public void onclick(Object object, int position)
    {
        RenteeCarDetailsView view=new RenteeCarDetailsView();
        view.show(getActivity().getSupportFragmentManager(),view.getTag());
    }
    /**
     * Removing both listeners here pairs with onResume, which registers new ones each time, so no
     * listener updates these views while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Throws if no listener was registered, e.g. the device was offline on resume; the catch
        // swallows that.
        try
        {carsListenerRegistration.remove();
        listenerRegistration.remove();}catch (Exception exception){}
    }
}
