/*
 * Lets the owner of one rental car change its rent, mileage, description, pick-up city, driver and
 * between-cities options, insurance status and photos, or delete the car. onCreateView fills the
 * form from the car held by Utils. onResume creates the Firestore and Storage handles and loads
 * the option lists from EditDetails/EditOptions, so saving or deleting relies on onResume having
 * run while online. A save sends one update per field through updateCarDetailField and uploads
 * newly picked photos; after a fixed delay, getUpdatedCarDetails reads the car back, stores it in
 * Utils and leaves the screen.
 */
package com.elsatec.getgaari.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.elsatec.getgaari.Activities.CompanyProfile;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Adapters.SelectedImageAdapter;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.ImagesDetails;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Implements OnRowClick so that SelectedImageAdapter can hand a photo tap back to onclick, which
 * retrieveImages passes to it as this::onclick.
 */
public class EditRentalCar extends Fragment implements OnRowClick {

    EditText carRent, carMileage, discription;
    TextView updateCarBtn, deleteCarBtn, btwCities, driverOption_tv, insuranceStatus_tv, carPickUpCity;
    Spinner btwCitiesSpinner, driverOptionSpinner, pickUpCitySpinner;
    AlertDialog.Builder alertDialogue;
    /**
     * date and time are filled once in onCreateView; Uid is the signed-in user's ID, set in
     * onResume.
     */
    String date, time, Uid;
    /**
     * Index of the last choice in each list. Only insuranceNum is read when saving, as an index
     * into insuredStatusList; for the other three, the save reads the matching text views instead.
     */
    int pickUpCityNum, driverOptionNum, btwCitiesNum, insuranceNum;
    Map<String, Object> dateAndTimeMap = new HashMap<>();
    /**
     * Of these, only pickUpCityQuery is ever set: true after a city is picked in the searchable
     * dialog, false when that dialog is cancelled.
     */
    boolean driverAvailabilityQuery, betweenCitiesQuery, pickUpCityQuery;
    FirebaseFirestore firestoreDb;
    FirebaseAuth mAuth;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    FirebaseAnalytics mfirebaseAnalytics;
    /**
     * Points at the user's document in RentCarDetails, keyed by MainActivity.userEmailId; each car
     * lives in its UserCars subcollection. Set only in onResume.
     */
    DocumentReference documentReference;
    /**
     * These views are static, so they hold whatever the most recently created instance of this
     * fragment put there and stay reachable without an instance.
     */
    public static TextView numbrOfPicss;
    public static LinearLayout addMorePhotos;
    /**
     * Refers to the list the adapter passes to onclick; updateCarDetails writes it as CarImages.
     */
    ArrayList<String> UriArrayList;
    /**
     * Collects a download URL each time an upload in updateImages finishes; those uploads finish
     * only after updateImages has returned.
     */
    ArrayList<String> storagePathOfUpdatedImages = new ArrayList<>();
    /**
     * Option lists filled by getDetailsFromDb; tempCityList only carries the fetched cities over
     * into pickUpCity.
     */
    ArrayList<String> pickUpCity = new ArrayList<>();
    ArrayList<String> driverOption = new ArrayList<>();
    ArrayList<String> betweenCities = new ArrayList<>();
    ArrayList<String> tempCityList = new ArrayList<>();
    /**
     * Holds the car's image URLs while deleteCar removes them from Storage.
     */
    ArrayList<String> carImagesList = new ArrayList<>();
    /**
     * Filled by getCarInsuredList with Yes at index 0 and No at index 1; insuranceNum indexes it.
     */
    ArrayList<String> insuredStatusList = new ArrayList<>();

    ImagesDetails imagesDetails;


    SharedPreferences preferences;
    /**
     * Built in retrieveImages over the shown photo list; onclick calls notifyDataSetChanged on it
     * after a photo is removed.
     */
    public static SelectedImageAdapter selectedImageAdapter;
    public static RecyclerView carImagesRv;
    ImageView backBtn;
    TextView carMake, carModel, modelYear, carVariant;
    /**
     * The car being edited, read from Utils when the view is created; its ID addresses every car
     * document this screen reads, writes or deletes.
     */
    CarData selectedCar;

    int check = 1;
    /**
     * Bound to the looper of the thread that constructs the fragment; it carries the delayed
     * reload posted by updateCarDetails and is emptied in onDestroy.
     */
    Handler handler = new Handler();
    /**
     * Loading indicator, hidden by getDetailsFromDb, by a failed field update or by
     * getUpdatedCarDetails once the reload succeeds.
     */
    ViewDialog viewDialog;
    /**
     * The searchable city dialog, replaced each time searchableDialogue opens.
     */
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_car_layout_2, container, false);

        pickUpCitySpinner = view.findViewById(R.id.editCar2_pickupCitySpinner);
        driverOptionSpinner = view.findViewById(R.id.editCar2_rentCarDetails_driveravailability);
        btwCitiesSpinner = view.findViewById(R.id.editCar2_betweenCitiesSpinner);
        carMileage = view.findViewById(R.id.editCar2_carMileageET);
        carRent = view.findViewById(R.id.editCar2_gaariRentET);
        discription = view.findViewById(R.id.descriptionET2);
        deleteCarBtn = view.findViewById(R.id.deleteCar);
        updateCarBtn = view.findViewById(R.id.updateCarDetails);
        backBtn = view.findViewById(R.id.editCarDetails_backbutton);
        carImagesRv = view.findViewById(R.id.editCar_carImages);
        addMorePhotos = view.findViewById(R.id.editCar_addMorePhotos_ll);
        numbrOfPicss = view.findViewById(R.id.editCar_numbr_ofpics);
        carMake = view.findViewById(R.id.editCar_carMake);
        carModel = view.findViewById(R.id.editCar_carmodel);
        modelYear = view.findViewById(R.id.editCar_modelYear);
        carVariant = view.findViewById(R.id.editCar_carvariant);
        carPickUpCity = view.findViewById(R.id.tv_carpickupcity);
        driverOption_tv = view.findViewById(R.id.edit_driverOption);
        insuranceStatus_tv = view.findViewById(R.id.insuranceStatus);
        btwCities = view.findViewById(R.id.edit_btwCities);

        // The car must already be set in Utils before this view is created; a null car throws on
        // the next line.
        selectedCar = Utils.getInstance().getSelectedMyRentalCar();
        carMake.setText(selectedCar.getCarMake());
        carModel.setText(selectedCar.getCarModel());
        modelYear.setText(String.valueOf(selectedCar.getCarModelYear()));
        carVariant.setText(selectedCar.getCarVariant());
        discription.setText(selectedCar.getCarDescription());
        btwCities.setText(selectedCar.getBetweenCities());
        driverOption_tv.setText(selectedCar.getDriverAvailability());
        preferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        try {
            // Insurance reads "Yes" when either getInsuredIB is "issued" or getInsuredTP is "Yes";
            // a null value throws, and the catch shows "No" then. insuranceNum follows what is
            // shown, so a save without the insurance dialog keeps it.
            if (selectedCar.getInsuredIB().equals("issued") || selectedCar.getInsuredTP().equals("Yes")) {
                insuranceStatus_tv.setText("Yes");
            }
            else {
                insuranceStatus_tv.setText("No");
                insuranceNum = 1;
            }
        } catch (Exception e) {
            insuranceStatus_tv.setText("No");
            insuranceNum = 1;
        }

        mfirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Date and time are taken once, when the view is created, in the device's default locale
        // and format. A save writes these values under keys from string resources, so a form left
        // open for a long time stores the time it was opened.
        date = DateFormat.getDateInstance().format(new Date());
        time = DateFormat.getTimeInstance().format(new Date());
        dateAndTimeMap.put(getResources().getString(R.string.CarDate), date);
        dateAndTimeMap.put(getResources().getString(R.string.CarTime), time);


        viewDialog = new ViewDialog(getActivity());

        deleteCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationforDeleting();
            }
        });
        // Only an empty mileage or rent blocks a save; every other field is saved as shown. The
        // loading dialog shown here is hidden by a failed field update or by getUpdatedCarDetails.
        updateCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(carMileage.getText().toString())){
                    Toast.makeText(getActivity(), "Kindly Enter Car Mileage", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(carRent.getText().toString())){
                    Toast.makeText(getActivity(), "Kindly Enter Car Rent", Toast.LENGTH_SHORT).show();
                }
                else {
                    viewDialog.showDialog();
                    updateCarDetails();
                }
            }
        });

        driverOption_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                driverOptionList();
            }
        });

        btwCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btwCitiesList();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back goes to CarDetails only when online; offline it shows the connection alert
                // and stays.
                if (Utils.getInstance().isInternetConnected(getActivity())) {

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, new CarDetails());
                    fragmentTransaction.commit();
                }

                else {
                    Utils.getInstance().AlertMessage(getActivity());
                }

            }
        });

        // Hands Utils a fresh CarDetails fragment through setOnBackPressedFragment, the same
        // screen the back button opens.
        Utils.getInstance().setOnBackPressedFragment(new CarDetails());



        addMorePhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created with the activity, so its result goes to the activity
                // rather than to this fragment; both flags are set first, before that result can
                // arrive.
                Utils.getInstance().setOnActivityResultFromEditCar(true);
                CompanyProfile.isFromCompanyProfile = false;
                // limit(5) caps a single pick at five images.
                ImagePicker.create(getActivity())
                        .limit(5)
                        .start();
            }
        });

        insuranceStatus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insuranceList();
            }
        });

        // String.valueOf writes a null pick-up city as the text null, and a save would then store
        // that text.
        carRent.setText(String.valueOf(selectedCar.getCarRent()));
        carMileage.setText(String.valueOf(selectedCar.getCarMileage()));
        carPickUpCity.setText(String.valueOf(selectedCar.getCarPickUpCity()));
        carPickUpCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickUpCity is filled only after getDetailsFromDb returns, so a tap before that
                // opens an empty list.
                searchableDialogue(pickUpCity, "Select City", carPickUpCity);
            }
        });

        // Gives the pick-up spinner a listener that only records the index; a later
        // setOnItemSelectedListener on the same spinner replaces it.
        onClickSpinner();

        // Fills insuredStatusList before any save can index it with insuranceNum.
        getCarInsuredList();

        // When the car has no renter phone, the user's document in users, keyed by
        // MainActivity.userEmailId, is fetched; that ID must be set, because Firestore rejects a
        // null document path.
        if (selectedCar.getRenterPhone() == null) {
            preferences.getString("EmailId", null);
            Log.d("emailId", "onCreateView: " + MainActivity.userEmailId);
            firestoreDb = FirebaseFirestore.getInstance();

            firestoreDb.collection("users").document(MainActivity.userEmailId).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();

                            }
                        }
                    });
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fills the adapter from insuredStatusList in the same order, so the tapped position is also
     * the list index that updateCarDetails reads back through insuranceNum.
     */
    private void insuranceList() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Insurance Status");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_foredit);

        for (int a = 0; a < insuredStatusList.size(); a++) {
            arrayAdapter.add(insuredStatusList.get(a));

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Cancel only dismisses, leaving insuranceNum as it was set on opening or by an earlier
        // pick.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                insuranceNum = which;
                String insuredStatus = arrayAdapter.getItem(which);

                insuranceStatus_tv.setText(insuredStatus);

                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not just once: the loading dialog is shown, the handles are
        // re-created, the option lists are reloaded and the photo lists are rebuilt from
        // selectedCar. Offline, none of these fields are set and only the alert shows.
        if (Utils.getInstance().isInternetConnected(getActivity())) {
            viewDialog.showDialog();
            mAuth = FirebaseAuth.getInstance();
            // Assumes a signed-in user; getCurrentUser() is null otherwise, and this line throws.
            Uid = mAuth.getCurrentUser().getUid();
            firestoreDb = FirebaseFirestore.getInstance();
            firebaseStorage = FirebaseStorage.getInstance();
            storageReference = firebaseStorage.getReference();
            // The path uses the user's email, not Uid, as the RentCarDetails document ID.
            documentReference = firestoreDb.collection("RentCarDetails").document(MainActivity.userEmailId);

            // The loading dialog shown above is hidden when this fetch completes.
            getDetailsFromDb();

            retrieveImages();

            // These listeners only record positions; the saved values come from the text views.
            driverOptionSpinnerCall();
            btwCitiesSpinnerCall();

        }
        else {
            Utils.getInstance().AlertMessage(getActivity());
        }


    }

    /**
     * Opens a 900 by 1000 pixel dialog with a filterable list; tapping a row writes it into
     * textView and records its index in the full list.
     */
    private void searchableDialogue(ArrayList<String> lists, String tittle, TextView textView) {

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.customdropdownmenu);
        dialog.getWindow().setLayout(900, 1000);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


//        if member don't select city from spinner then set text back from selectedTextView
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                textView.setText(String.valueOf(selectedCar.getCarPickUpCity()));
                pickUpCityQuery = false;
            }
        });

        EditText searchbarEt = dialog.findViewById(R.id.searchableedittxt);
        ListView tittlelist = dialog.findViewById(R.id.dropdownentrieslist);
        TextView dialogtittle = dialog.findViewById(R.id.dialogTittle);

        dialogtittle.setText(tittle);

        // The adapter wraps lists directly, but ArrayAdapter filters into its own copy, so lists
        // keeps every entry while the view shows only the matches.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.dropdownforsearchablespinner, lists);

        tittlelist.setAdapter(adapter);

        searchbarEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter runs asynchronously and keeps entries that start with the
                // typed text, or that have a space-separated word starting with it, ignoring case.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tittlelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions count rows of the filtered view, so the name comes from
                // adapter.getItem and indexOf maps it back. With lists A, B, C and C typed, the
                // one row sits at position 0, getItem(0) is C and pickUpCityNum becomes 2.
                textView.setText(adapter.getItem(position));
                pickUpCityNum = lists.indexOf(adapter.getItem(position));
                pickUpCityQuery = true;

                dialog.dismiss();
            }
        });
    }

    /**
     * Order matters: index 0 is Yes and index 1 is No, matching insuranceNum's default of 0 and
     * the 1 set in onCreateView. The list is a field, so a second onCreateView on the same
     * instance appends another Yes and No, leaving indexes 0 and 1 unchanged.
     */
    private void getCarInsuredList() {
        insuredStatusList.add("Yes");
        insuredStatusList.add("No");
    }

    /**
     * Shows betweenCities in a dialog; the chosen text goes into btwCities, which updateCarDetails
     * saves as BetweenCities. Before getDetailsFromDb completes, the dialog has no rows.
     */
    private void btwCitiesList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select your option");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_foredit);

        for (int a = 0; a < betweenCities.size(); a++) {
            arrayAdapter.add(betweenCities.get(a));

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btwCitiesNum = which;
                String betweenCitiesOption = arrayAdapter.getItem(which);

                btwCities.setText(betweenCitiesOption);

                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Works like btwCitiesList for driverOption; getDetailsFromDb has already replaced entry 1
     * with On Demand, so that is the text a save stores for it.
     */
    private void driverOptionList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Driver Availabilty");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_foredit);

        for (int a = 0; a < driverOption.size(); a++) {
            arrayAdapter.add(driverOption.get(a));

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                driverOptionNum = which;
                String driverAvailability = arrayAdapter.getItem(which);

                driverOption_tv.setText(driverAvailability);

                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * A plain, unfiltered way to choose the pick-up city; the picked name lands in carPickUpCity,
     * which a save reads.
     */
    private void pickupcitylist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select your City");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_foredit);

        for (int a = 0; a < pickUpCity.size(); a++) {
            arrayAdapter.add(pickUpCity.get(a));

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickUpCityNum = which;
                String city = arrayAdapter.getItem(which);

                carPickUpCity.setText(city);

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Each field is sent as its own update through updateCarDetailField, so fields are written
     * independently and one failure does not stop the rest. CarAvailability is set to In Review on
     * every save, whatever it was before.
     */
    private void updateCarDetails() {

        if (Utils.getInstance().isInternetConnected(getActivity())) {

            updateCarDetailField("BetweenCities", btwCities.getText().toString());
            updateCarDetailField("DriverAvailability", driverOption_tv.getText().toString());
            // Only the city is trimmed before saving.
            updateCarDetailField("CarPickUpCity", carPickUpCity.getText().toString().trim());
            // The click handler only checks for empty text before calling this; the fields take
            // at most 9 digits, so Integer.valueOf always finds a whole number in int range.
            updateCarDetailField("CarMileage", Integer.valueOf(carMileage.getText().toString()));
            updateCarDetailField("CarRent", Integer.valueOf(carRent.getText().toString()));
            updateCarDetailField("CarDescription", discription.getText().toString());
            // insuranceNum is the status shown when the screen opened (0 "Yes", 1 "No") unless the
            // insurance dialog picked another.
            updateCarDetailField("InsuredTP", insuredStatusList.get(insuranceNum));

            updateCarDetailField("CarAvailability", "In Review");

            // set() without merge replaces this car's date-and-time document with just the two
            // entries taken in onCreateView; failures are not reported.
            firestoreDb.collection(getResources().getString(R.string.CarDateandTimeCollection)).document(selectedCar.getCarID())
                    .set(dateAndTimeMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }
            });


            // UriArrayList is only set when a photo is deleted through onclick, so the stored
            // image list is rewritten only after a removal, even when no photo is left.
            if (UriArrayList != null) {
                Log.d("arraysize", "UriArrayList Size 1 : " + UriArrayList.size());
                updateCarDetailField("CarImages", UriArrayList);
            }
            // Any exception while starting the uploads is swallowed here, so the save carries on
            // to the delayed reload.
            try {
                // getNewUriImages is null after a list write succeeds in updateCarDetailField, and
                // empty when nothing new was picked; both cases skip the uploads.
                if (Utils.getInstance().getNewUriImages() != null) {
                    if (Utils.getInstance().getNewUriImages().size() > 0) {
                        Log.d("arraysize", "UriArrayList Size 2 : " + Utils.getInstance().getNewUriImages().size());
                        updateImages();
                    }
                }
            } catch (Exception e) {

            }

            // give the pending updates time to finish before reloading the car
            // The reload runs a fixed 8000 ms after the writes start, not when they finish, so a
            // slow upload or update may still be pending when the car is read back and the screen
            // is left. A reload still pending when the screen is destroyed is dropped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUpdatedCarDetails();
                }
            }, 8000);


        }

        else {
            Utils.getInstance().AlertMessage(getActivity());
        }

    }

    /**
     * Uploads every picked Uri under imagesissues with a random UUID name, then fetches its
     * download URL. The uploads start together and may finish in any order.
     */
    private void updateImages() {
        StorageReference dbImageRef = storageReference.child("imagesissues");
        String imagePath;
        // The listeners below run on the main thread after this loop returns, so a list write that
        // nulls getNewUriImages cannot cut the loop short.
        for (int a = 0; a < Utils.getInstance().getNewUriImages().size(); a++) {
            final String randomKey = UUID.randomUUID().toString();
            // pickedImage is the Uri's string form, and it must also be in the shown list;
            // otherwise indexOf returns -1 and the set call in the callback throws.
            final String pickedImage = String.valueOf(Utils.getInstance().getNewUriImages().get(a));

            // Reads the entry at the same index in the updated-images list for the log below; that
            // list must be at least as long as the new-images list, or get throws and the caller's
            // catch ends the loop.
            imagePath = String.valueOf(Utils.getInstance().getUpdatedEditImagesList().get(a)

            );
            Log.d("tamsin", "updateCarDetails: " + imagePath);
            dbImageRef.child(randomKey).putFile(Utils.getInstance().getNewUriImages().get(a)).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    dbImageRef.child(randomKey).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // Each download URL takes the place of its picked photo in the shown
                            // list, and every completion rewrites CarImages with that whole list,
                            // so the photos kept stay and the order is the order shown.
                            storagePathOfUpdatedImages.add(String.valueOf(uri));
                            Utils.getInstance().getSelectednewImagesList().set(Utils.getInstance().getSelectednewImagesList().indexOf(pickedImage), String.valueOf(uri));
                            Log.d("tamsin", "updateCarDetails: " + uri.getPath());
                            updateCarDetailField("CarImages", Utils.getInstance().getSelectednewImagesList());


                        }
                    });
                }
            });

        }

       Log.d("tamsin", "total size ======= " + storagePathOfUpdatedImages.size());


    }


    /**
     * Records the position only; the saved between-cities value is the text in btwCities.
     */
    private void btwCitiesSpinnerCall() {
        btwCitiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                btwCitiesNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void driverOptionSpinnerCall() {
        driverOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                driverOptionNum = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * When cities are loaded, shows the spinner in place of the city text view. Its listener
     * copies the chosen city into carPickUpCity, the field a save reads, and replaces any listener
     * set by onClickSpinner.
     */
    private void pickUpCitySpinnerCall() {

        // An empty list leaves the text view shown, but the listener is still set.
        if (pickUpCity.size() != 0) {
            pickUpCitySpinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_foredit, pickUpCity);
            arrayAdapter.setDropDownViewResource(R.layout.spinnerlayout_foredit);
            pickUpCitySpinner.setAdapter(arrayAdapter);
            carPickUpCity.setVisibility(View.GONE);

        }

        pickUpCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                pickUpCityNum = position;
                // The spinner position indexes pickUpCity directly, because this spinner's adapter
                // holds the same entries in the same order.
                carPickUpCity.setText(pickUpCity.get(pickUpCityNum));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Sets a listener that only records the index.
     */
    public void onClickSpinner() {

        pickUpCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                pickUpCityNum = position;


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Runs only when the car has stored images. It builds the shown list, a parallel Uri list and
     * one ImagesDetails entry per image in Utils, then attaches the adapter. A car without images
     * leaves the list empty and the counter as laid out.
     */
    private void retrieveImages() {

        if (selectedCar.getCarImages() != null) {
            // Marks that the image lists in Utils now belong to this screen; onPause clears the
            // mark.
            Utils.getInstance().setFromEditCar(true);

            Utils.getInstance().setSelectednewImagesList(selectedCar.getCarImages());
            // Cleared and refilled in the same order as the shown list, so index i of both lists
            // refers to the same photo.
            Utils.getInstance().getUpdatedEditImagesList().clear();
            for (int i = 0; i < Utils.getInstance().getSelectednewImagesList().size(); i++) {
                Utils.getInstance().getUpdatedEditImagesList().add(Uri.parse(Utils.getInstance().getSelectednewImagesList().get(i)));
                Log.d("finaleditimages", "retrieveImages: " + Utils.getInstance().getUpdatedEditImagesList().get(i).getPath());
                // Each stored photo is recorded as coming from storage, with both its string and
                // its Uri form and no image object.
                imagesDetails = new ImagesDetails();
                imagesDetails.setStringImageLink(Utils.getInstance().getSelectednewImagesList().get(i));
                imagesDetails.setImageFromStorage(true);
                imagesDetails.setUriImageLink(Uri.parse(Utils.getInstance().getSelectednewImagesList().get(i)));
                imagesDetails.setImage(null);
                Utils.getInstance().getImagesDetailsList().add(imagesDetails);

            }

            // Shows, for example, 3/5 Photos; at 5 of 5 the add button is hidden.
            numbrOfPicss.setText(String.valueOf(selectedCar.getCarImages().size()) + "/5 Photos");

            if (selectedCar.getCarImages().size() == 5) {
                addMorePhotos.setVisibility(View.GONE);


            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            carImagesRv.setLayoutManager(linearLayoutManager);
            // The adapter gets the shared list from Utils and this::onclick, so photo taps call
            // onclick.
            selectedImageAdapter = new SelectedImageAdapter(getActivity(), Utils.getInstance().getSelectednewImagesList(), this::onclick);
            carImagesRv.setAdapter(selectedImageAdapter);
            selectedImageAdapter.notifyDataSetChanged();
        }


    }


    /**
     * The dialog is not cancelable, so only Yes or No closes it. Yes logs a Car_Delete analytics
     * event carrying the car model and then deletes; No just closes.
     */
    private void confirmationforDeleting() {

        alertDialogue = new AlertDialog.Builder(getActivity());
        alertDialogue.setMessage("Are you sure you want to delete your car?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // delete the car from my cars

                        Bundle bundle = new Bundle();
                        bundle.putString("Car_Delete", selectedCar.getCarModel());
                        mfirebaseAnalytics.logEvent("Car_Delete", bundle);
                        viewDialog.hideDialog();
                        deleteCar(selectedCar.getCarID(), selectedCar);

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialogue.create();
        dialog.setTitle("Delete Car");
        dialog.show();

    }

    /**
     * Clears the four option lists before fetching, so repeated resumes do not stack entries. The
     * completion handler hides the loading dialog whether or not the fetch worked; if the document
     * is missing, the lists stay empty.
     */
    private void getDetailsFromDb() {
        pickUpCity.clear();
        betweenCities.clear();
        tempCityList.clear();
        driverOption.clear();
        firestoreDb.collection("EditDetails").document("EditOptions").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        viewDialog.hideDialog();
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null) {
                                if (document.exists()) {

                                    // betweenCities and driverOption are replaced by the lists
                                    // read from the document, while pickUpCity keeps its own list
                                    // object and is refilled. All three arrays must be present,
                                    // since a missing PickUpCity makes addAll throw.
                                    betweenCities = (ArrayList<String>) document.get("BetweenCities");
                                    tempCityList = (ArrayList<String>) document.get("PickUpCity");
                                    driverOption = (ArrayList<String>) document.get("DriverOption");

                                    pickUpCity.addAll(tempCityList);

                                    // Needs at least two driver options; entry 1 is overwritten
                                    // with On Demand before any dialog or spinner shows it.
                                    driverOption.set(1, "On Demand");
                                    populateSpinner(btwCitiesSpinner, betweenCities);
                                    populateSpinner(pickUpCitySpinner, pickUpCity);
                                    populateSpinner(driverOptionSpinner, driverOption);

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Binds strings to the spinner directly, so later changes to the same list show after
     * notifyDataSetChanged.
     */
    private void populateSpinner(Spinner spinner, ArrayList<String> strings) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_addnewcar, strings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }


    /**
     * Offline, only the alert shows and nothing is deleted. Online, each stored photo is deleted
     * by its URL, with the results only logged, and the screen moves on without waiting.
     */
    private void deleteCar(String carUnique_id, CarData carData) {

        if (Utils.getInstance().isInternetConnected(getActivity())) {
            viewDialog.hideDialog();
            carImagesList.clear();
            // carImagesList now refers to the car's own image list; null means there are no photos
            // to delete.
            carImagesList = carData.getCarImages();
            if (carImagesList != null) {
                for (int i = 0; i < carImagesList.size(); i++) {
                    FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                    // getReferenceFromUrl needs a Storage URL for this project's bucket; a URL it
                    // cannot parse throws here.
                    firebaseStorage.getReferenceFromUrl(carData.getCarImages().get(i)).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d("storagedelete", "onSuccess: deleted successfully");

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("storagedelete", "onFailure: " + e.getMessage());
                        }
                    });
                }
            }


            // The document deletes are started without waiting for them, and the screen
            // changes right after.
            documentReference.collection("UserCars").document(carUnique_id).delete();
            firestoreDb.collection("AllCars").document(carUnique_id).delete();
            firestoreDb.collection("Recent Cars").document(carUnique_id).delete();
            firestoreDb.collection("Local Cars").document(carUnique_id).delete();
            firestoreDb.collection("Imported Cars").document(carUnique_id).delete();
            firestoreDb.collection("Popular Cars").document(carUnique_id).delete();
            firestoreDb.collection("Sports Cars").document(carUnique_id).delete();
            // Also removes the date-and-time document that updateCarDetails writes.
            firestoreDb.collection(getResources().getString(R.string.CarDateandTimeCollection)).document(carUnique_id).delete();
            // Company accounts return to MyCompanyCars, all others to MyRentalCars.
            if (MainActivity.isLoginAsCompany) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new MyCompanyCars());
                fragmentTransaction.commit();
            }

            else {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new MyRentalCars());
                fragmentTransaction.commit();
            }
        }

        else {
            Utils.getInstance().AlertMessage(getActivity());
        }


    }


    /**
     * Writes one text field to the UserCars copy first. Only when that succeeds is the same value
     * copied to AllCars and the four category collections, and their results are not checked.
     * update() fails on a document that does not exist, so a category that lacks this car fails
     * without notice.
     */
    private void updateCarDetailField(String field, String value) {
        documentReference.collection("UserCars")
                .document(selectedCar.getCarID())
                .update(field, value)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        firestoreDb.collection("AllCars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Local Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Imported Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Popular Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Sports Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                    }
                }).addOnFailureListener(new OnFailureListener() {
            // When the UserCars write fails, the loading dialog is hidden and a toast is shown,
            // but the delayed reload in updateCarDetails still runs.
            @Override
            public void onFailure(@NonNull Exception e) {
                viewDialog.hideDialog();
                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                Log.d("failure Status", "onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * Same flow for numbers, so CarMileage and CarRent are stored as numbers, which
     * getUpdatedCarDetails reads back with getLong.
     */
    private void updateCarDetailField(String field, int value) {
        documentReference.collection("UserCars")
                .document(selectedCar.getCarID())
                .update(field, value)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        firestoreDb.collection("AllCars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Local Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Imported Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Popular Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                        firestoreDb.collection("Sports Cars")
                                .document(selectedCar.getCarID())
                                .update(field, value);

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                viewDialog.hideDialog();
                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                Log.d("failure Status", "onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * Image-list version: writes to UserCars and, on success, to AllCars only; the category
     * collections keep their old lists.
     */
    private void updateCarDetailField(String field, ArrayList<String> updatedImagesPath) {
        documentReference.collection("UserCars")
                .document(selectedCar.getCarID())
                .update(field, updatedImagesPath)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        firestoreDb.collection("AllCars")
                                .document(selectedCar.getCarID())
                                .update(field, updatedImagesPath);
                        // Each successful list write nulls the new-image list, so a later save
                        // skips uploads until more photos are picked; uploads already started are
                        // not affected.
                        Utils.getInstance().setNewUriImages(null);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                viewDialog.hideDialog();
                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                Log.d("failure Status", "onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * Called by the adapter on a photo tap; pojo is cast directly, so it must be an
     * ArrayList<String>. A Yes removes the photo from that list, from the pending uploads and from
     * the Uri list, then updates the counter.
     */
    @Override
    public void onclick(Object pojo, int Position) {
        // Storing the list here already makes updateCarDetails rewrite CarImages, even if the user
        // then answers No.
        UriArrayList = (ArrayList<String>) pojo;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to Delete pic ?");
        builder.setTitle("Delete Picture");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove(int) returns the removed string, which is then used to find the same
                // photo among the new Uris.
                String deletedImage = UriArrayList.remove(Position);
                dialog.dismiss();
                MainActivity.isImagesUpdate = true;

                try {
                    // A deleted new photo is not uploaded; the other new photos still are.
                    Utils.getInstance().getNewUriImages().remove(Uri.parse(deletedImage));
                } catch (Exception e) {

                }

                selectedImageAdapter.notifyDataSetChanged();
                // Rebuilt from the photos that remain, in the same order.
                Utils.getInstance().getUpdatedEditImagesList().clear();
                for (int i = 0; i < UriArrayList.size(); i++) {
                    Utils.getInstance().getUpdatedEditImagesList().add(Uri.parse(UriArrayList.get(i)));
                }

                // One to four photos show n/5 photos added and the add button; zero hides the
                // counter. Five cannot occur right after a removal.
                if (UriArrayList.size() < 5 && UriArrayList.size() > 0) {
                    numbrOfPicss.setText(String.valueOf(UriArrayList.size())
                            + "/" + 5 + " photos added");
                    numbrOfPicss.setVisibility(View.VISIBLE);
                    addMorePhotos.setVisibility(View.VISIBLE);

                } else if (UriArrayList.size() == 0) {
                    numbrOfPicss.setVisibility(View.GONE);

                }


            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Clears the mark set in retrieveImages when the screen leaves the foreground; onResume sets
     * it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utils.getInstance().setFromEditCar(false);
    }

    @Override
    public void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending runnable of this handler.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the car back from UserCars, builds a CarData from the document, stores it in Utils as
     * the selected car, then hides the loading dialog and leaves the screen. If the read fails or
     * the document is gone, nothing happens and the dialog stays shown.
     */
    public void getUpdatedCarDetails() {
        DocumentReference docRef = documentReference.collection("UserCars").document(selectedCar.getCarID());
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        CarData carData = new CarData();

                        // getLong returns null for a missing field, and unboxing that null here
                        // throws. Numbers beyond int range are cut by the casts below; for
                        // example, 4294967297 becomes 1.
                        long carMileage = document.getLong("CarMileage");
                        long rent = document.getLong("CarRent");

                        Integer mileage = (int) carMileage;
                        Integer updatedRent = (int) rent;

                        carData.setBetweenCities(document.getString("BetweenCities"));
                        carData.setCarAssembly(document.getString("CarAssembly"));
                        carData.setCarAvailability(document.getString("CarAvailability"));
                        carData.setCarColor(document.getString("CarColor"));
                        carData.setCarDescription(document.getString("CarDescription"));

                        carData.setCarID(document.getString("CarID"));
                        carData.setCarMake(document.getString("CarMake"));
                        carData.setCarMileage(mileage);
                        carData.setCarModel(document.getString("CarModel"));

                        carData.setCarModelYear(document.getString("CarModelYear"));
                        carData.setCarRegistrationCity(document.getString("CarRegistrationCity"));
                        carData.setCarRent(updatedRent);
                        carData.setCarTransmission(document.getString("CarTransmission"));

                        carData.setCarType(document.getString("CarType"));
                        carData.setCarVariant(document.getString("CarVariant"));
                        carData.setDriverAvailability(document.getString("DriverAvailability"));
                        carData.setEngineCapacity(document.getString("EngineCapacity"));
                        carData.setEngineType(document.getString("EngineType"));
                        carData.setImportedVariant(document.getString("ImportedVariant"));
                        carData.setLocalVariant(document.getString("LocalVariant"));
                        carData.setRenterName(document.getString("RenterName"));
                        carData.setRenterPhone(document.getString("RenterPhone"));
                        carData.setSeatingCapacity(document.getString("SeatingCapacity"));
                        carData.setCarPickUpCity(document.getString("CarPickUpCity"));
                        // CarImages is cast to ArrayList<String>; a missing field gives null.
                        carData.setCarImages((ArrayList<String>) document.get("CarImages"));

                        Utils.getInstance().setSelectedMyRentalCar(carData);


                        viewDialog.hideDialog();
                        Toast.makeText(getActivity(), "Car Details Updated", Toast.LENGTH_SHORT).show();
                        if (MainActivity.isLoginAsCompany) {
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, new MyCompanyCars());
                            fragmentTransaction.commit();
                        }

                        else {
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, new MyRentalCars());
                            fragmentTransaction.commit();
                        }

                        Log.d("targetcardata", "DocumentSnapshot data: " + mileage);
                    }
                }
            }
        });
    }
}
