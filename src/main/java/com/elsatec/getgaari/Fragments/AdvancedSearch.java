/*
 * An Android screen that lets a user narrow the app's car list with spinners and a year picker,
 * then opens the results screen with the cars that match every chosen filter. Spinner contents
 * come partly from Firestore (car makes, models per make, variants per model, the shared filter
 * lists and pickup cities) and partly from fixed local lists (driver option and rent ranges). Each
 * spinner listener stores its selected position in an index field and sets a boolean flag, with
 * position 0 acting as the "no filter" prompt. Apply reads those flags, shows a loading dialog and
 * runs applyIndependendentFilters, which narrows SplashScreen.totalCarsArrayList step by step. It
 * then passes the result through the Utils singleton before starting SearchResult. Back navigation
 * reads static flags set on the calling screens to decide which screen to start again.
 */
package com.elsatec.getgaari.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.SplashScreen;
import com.elsatec.getgaari.Activities.showAllCarsActivity;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.FilterParameters;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds all filter state in plain fields shared between the spinner listeners, the Firestore
 * callbacks and the filter method, so every access happens through UI-thread callbacks.
 */
public class AdvancedSearch extends AppCompatActivity {
    /**
     * Loading dialog, created anew on each apply and each confirmed reset;
     * applyIndependendentFilters and the filter-list callback hide it, the latter inside a try
     * because on the first load from onCreate no dialog exists yet.
     */
    ViewDialog viewDialog;
    /**
     * These three spinners depend on each other: choosing a make loads its models, and choosing a
     * model loads its variants.
     */
    Spinner carMakeSpinner, carModelSpinner, carVariantSpinner;

    Spinner carTransmissionSpinner, carTypeSpinner, engineTypeSpinner, engineCapacitySpinner;
    Spinner seatingCapacitySpinner, carAssemblySpinner, driverAvailabilitySpinner, pickupCitySpinner;
    Spinner rentSpinner;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    FirebaseFirestore firestoreDb;
    CollectionReference collectionReference;
    CollectionReference independentQueryRef;
    DocumentReference documentReference;
    ArrayList<CarData> searchDataList = new ArrayList<>();
    CardView applyFilterBtn;
    ImageView backBtn;
    TextView modelYear;
    /**
     * Each index holds the position last chosen in its spinner; the filter step reads the string
     * at that index from the list backing the same spinner, so an index is only meaningful while
     * its list still matches the spinner's adapter.
     */
    int carMakeNum, carModelNum, carVariantNum, carTransmissionNum, carTypeNum, engineTypeNum,
            engineCapacityNum, seatingCapacityNum, carAssemblyNum, transmissionNum,
            driverAvailabityNum, pickUpCityNum, carRentNum;
    /**
     * Year as text, for example "2015" after picking 2015 in the picker; null means no year
     * filter, and it is cleared again after every search and on reset.
     */
    String selectedModelYear = null;
    /**
     * Make names taken from the document IDs of the "Cars" collection, with the prompt "Select Car
     * Make" always at position 0; the make listener tests for that exact text.
     */
    ArrayList<String> listOfCarsAl = new ArrayList<>();
    /**
     * Model names for the chosen make, rebuilt on each make selection with "Select Car Model" at
     * position 0.
     */
    ArrayList<String> carMakeModelsAl = new ArrayList<>();
    /**
     * Variant names for the chosen model; after a load it may be the very list read from the model
     * document, with imported variants appended and the prompt put in front.
     */
    ArrayList<String> carVariantsAl = new ArrayList<>();
    /**
     * Raw variant arrays read from the model document; a first entry of "Null" marks an array with
     * no usable variants.
     */
    ArrayList<String> localVariantsAl = new ArrayList<>();
    ArrayList<String> importedVariantsAl = new ArrayList<>();
    /**
     * These six lists are replaced as whole objects from the "SearchFilters" document each time
     * getCarFiltersList completes, not appended to.
     */
    ArrayList<String> transmissionAl = new ArrayList<>();
    ArrayList<String> carTypeAl = new ArrayList<>();
    ArrayList<String> engineTypeAl = new ArrayList<>();
    ArrayList<String> engineCapacityAl = new ArrayList<>();
    ArrayList<String> seatingCapacityAl = new ArrayList<>();
    ArrayList<String> carAssemblyAl = new ArrayList<>();
    /**
     * Fixed four-entry list built in getDriverAvailableList; entries after the prompt are compared
     * against each car's driver availability text.
     */
    ArrayList<String> driverAvailabilityAl = new ArrayList<>();
    TextView resetBtn;
    /**
     * Working result of a search; it starts as the shared full car list and each active filter
     * reassigns it to a new, narrower list of matches.
     */
    ArrayList<CarData> queryResultList = new ArrayList<>();
    private FirebaseAuth mAuth;
    /**
     * Prompt followed by the city names read from Firestore; a chosen city is compared against
     * each car's pickup city.
     */
    ArrayList<String> pickUpCityList = new ArrayList<>();
    /**
     * Nine rent labels; positions 1 to 8 are matched by number, not by text, to the rent ranges
     * coded in applyIndependendentFilters.
     */
    ArrayList<String> carRentList = new ArrayList<>();

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * One flag per filter, true when its spinner is past the prompt or a year has been picked; the
     * apply check and checkForReset both test the same thirteen flags.
     */
    boolean carMakeQuery;
    boolean carModelQuery;
    boolean carVariantQuery;
    boolean carTransmissionQuery;
    boolean carTypeQuery;
    boolean engineTypeQuery;
    boolean engineCapacityQuery;
    boolean seatingCapacityQuery;
    boolean carAssemblyQuery;
    boolean modelYearQuery;
    boolean driverAvailablityQuery;
    boolean pickUpCityQuery;
    boolean carRentQuery;

    @Override
    public void onBackPressed()
    {
        // The parent call finishes this screen first; then the first static origin flag found set
        // decides which screen starts, and that flag is cleared so a later visit from elsewhere
        // does not return to the wrong place. With no flag set, only the parent call runs.
        super.onBackPressed();
        if (SearchGaari.isAdvancedSearchFromSearchGaari)
        {
            SearchGaari.isAdvancedSearchFromSearchGaari = false;
            startActivity(new Intent(this, SearchGaari.class));
        }
        else if (CategoryCars.isAdvanceSearchFromCategoryCars)
        {
            CategoryCars.isAdvanceSearchFromCategoryCars = false;
            startActivity(new Intent(this, CategoryCars.class));
        }
        else if (showAllCarsActivity.isAdvancedSearchFromShowAllCarsActivity)
        {
            showAllCarsActivity.isAdvancedSearchFromShowAllCarsActivity = false;
            startActivity(new Intent(this, showAllCarsActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound after the layout is set, since every findViewById below depends on
        // it.
        setContentView(R.layout.advanced_search);
        mAuth = FirebaseAuth.getInstance();
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        firestoreDb = FirebaseFirestore.getInstance();
        collectionReference = firestoreDb.collection("AllCars");
        independentQueryRef = firestoreDb.collection("AllCars");
        backBtn = findViewById(R.id.advancedSearch_backbutton);
        modelYear = findViewById(R.id.advancedsearch_modelYear);
        applyFilterBtn = findViewById(R.id.advancedsearch_applyfilter);
        carMakeSpinner = findViewById(R.id.advancedsearch_carmakeSpinner);
        carModelSpinner = findViewById((R.id.advancedsearch_carmodel));
        carVariantSpinner = findViewById(R.id.advancedsearch_carvariantSpinner);
        carTransmissionSpinner = findViewById(R.id.advancedsearch_carTransmissionSpinner);
        carTypeSpinner = findViewById(R.id.advancedsearch_carTypeSpinner);
        engineTypeSpinner = findViewById(R.id.advancedsearch_engineTypeSpinner);
        engineCapacitySpinner = findViewById(R.id.advancedsearch_enginecapacitySpinner);
        seatingCapacitySpinner = findViewById(R.id.advancedsearch_seatingCapacitySpinner);
        carAssemblySpinner = findViewById(R.id.advancedsearch_carAssemblySpinner);
        driverAvailabilitySpinner = findViewById(R.id.advancedsearch_driveravailability);
        pickupCitySpinner = findViewById(R.id.advancedsearch_pickupCity);
        rentSpinner = findViewById(R.id.advancedsearch_searchbyrentSpinner);
        resetBtn = findViewById(R.id.resetBtn);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MainActivity.isGetGaari = false;
        MainActivity.isProfile = false;
        MainActivity.isMyCars = false;

        // Marks the shared state as not showing the featured cars list, the same value the search
        // step sets again before opening results.
        Utils.getInstance().setAllFeaturedCars(false);
        // The driver list is built and bound before any listener is attached further down.
        getDriverAvailableList();
        // The prompt sits at position 0 before Firestore answers, so the make list never starts
        // empty; getCarMakeList clears it and adds the prompt again when its data arrives.
        listOfCarsAl.add("Select Car Make");
        // Only attaches the year picker's click listener; no dialog opens here.
        selectModelYear();
        // Both loads are asynchronous, so their spinners fill in later from the Firestore
        // callbacks.
        getCarMakeList();
        getCarFiltersList();
        applyFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isInternetConnected(AdvancedSearch.this)) {
                    // The flag is worked out here from the stored year, because the picker
                    // callback only stores the year and the picker's own click handler checks
                    // before the user has chosen.
                    if (selectedModelYear != null) {
                        modelYearQuery = true;
                    } else {
                        modelYearQuery = false;
                    }

                    // Same thirteen flags as checkForReset; a search only runs when at least one
                    // of them is true.
                    boolean[] flags = {carMakeQuery, carModelQuery, carVariantQuery, carAssemblyQuery, carTransmissionQuery, carTypeQuery,
                            engineTypeQuery, engineCapacityQuery, seatingCapacityQuery, modelYearQuery, driverAvailablityQuery,
                            pickUpCityQuery, carRentQuery};

                    boolean isAnyTrue = false;
                    for (boolean flag : flags) {
                        if (flag) {
                            isAnyTrue = true;
                            break;
                        }
                    }

                    // With no filter chosen nothing is searched; the user only sees a short toast.
                    if (!isAnyTrue) {
                        Toast.makeText(AdvancedSearch.this, "Please select any Option", Toast.LENGTH_SHORT).show();
                    } else {
                        // Records an analytics event named "Advanced_Search" before the search
                        // runs.
                        Bundle bundle = new Bundle();
                        bundle.putString("Advanced_Search", "Advanced Search");
                        mFirebaseAnalytics.logEvent("Advanced_Search", bundle);

                        // The dialog must exist before the filter method runs, since that method
                        // hides it when it finishes.
                        viewDialog = new ViewDialog(AdvancedSearch.this);
                        viewDialog.showDialog();
                        applyIndependendentFilters();
                    }
                } else {
                    // Without a connection the search does not start and the shared alert from
                    // Utils is shown instead.
                    Utils.getInstance().AlertMessage(AdvancedSearch.this);
                }
            }
        });
        // Mirrors the back-key logic but does not call the parent back handling, so this screen is
        // not finished when another one is started.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchGaari.isAdvancedSearchFromSearchGaari)
                {
                    SearchGaari.isAdvancedSearchFromSearchGaari = false;
                    startActivity(new Intent(AdvancedSearch.this, SearchGaari.class));
                }
                else if (CategoryCars.isAdvanceSearchFromCategoryCars)
                {
                    CategoryCars.isAdvanceSearchFromCategoryCars = false;
                    startActivity(new Intent(AdvancedSearch.this, CategoryCars.class));
                }
                else if (showAllCarsActivity.isAdvancedSearchFromShowAllCarsActivity)
                {
                    showAllCarsActivity.isAdvancedSearchFromShowAllCarsActivity = false;
                    startActivity(new Intent(AdvancedSearch.this, showAllCarsActivity.class));
                }
            }
        });

        // Resetting asks for confirmation first; the dialog cannot be dismissed by tapping outside
        // it because it is not cancelable.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(AdvancedSearch.this, R.style.AlertDialogTheme);

                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Reset ");
                builder.setCancelable(false);
                builder.setMessage("Are you sure you want to reset filter settings?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The loading dialog stays up until the filter-list callback hides
                                // it after the shared filter lists are fetched again.
                                viewDialog = new ViewDialog(AdvancedSearch.this);
                                viewDialog.showDialog();
                                // Reloading makes rebinds the make spinner at its prompt entry,
                                // whose listener then clears the make, model and variant flags and
                                // drops the dependent adapters.
                                getCarMakeList();
                                // These three lists are local, so rebinding them is enough to put
                                // each spinner back on its prompt entry.
                                populateSpinner(pickupCitySpinner, pickUpCityList);
                                populateSpinner(driverAvailabilitySpinner, driverAvailabilityAl);
                                populateSpinner(rentSpinner, carRentList);
                                // The shared filter lists are fetched again, and rebinding them
                                // puts those spinners back on their prompts.
                                getCarFiltersList();
                                // The year is dropped with its text, so no hidden year filters
                                // the next search.
                                modelYear.setText("");
                                // Unlike the spinner flags, the year flag is not set by a
                                // listener, so it must be cleared here directly.
                                selectedModelYear = null;
                                modelYearQuery = false;
                                // Attaches the year listener again; this has no effect on the
                                // stored year, which is already null.
                                selectModelYear();
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });

        // Rent and city spinners are filled before their listeners are attached below.
        getRentList();
        getPickUpCitiesFromDB();
        // Listeners are attached last; the make listener is also attached again each time the make
        // list finishes loading.
        carMakeSpinnerCall();
        carModelSpinnerCall();
        variantSpinnerCall();
        carTransmissionSpinnerCall();
        carTypeSpinnerCall();
        engineTypeSpinnerCall();
        engineCapacitySpinnerCall();
        seatingCapacitySpinnerCall();
        carAssemblySpinnerCall();
        driverAvailabilityCall();
        pickUpCityCall();
        carRentSpinnerCall();
        // At start every flag is false, so this leaves the reset button disabled and dimmed until
        // a filter is chosen.
        checkForReset();
    }

    /**
     * Each document ID in "Cars" is a make name; on failure nothing changes and the list keeps
     * only its prompt.
     */
    private void getCarMakeList() {
        firestoreDb.collection("Cars")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Clearing first and then adding the prompt keeps the prompt at
                            // position 0 on every reload, including the one done by reset.
                            listOfCarsAl.clear();
                            listOfCarsAl.add("Select Car Make");
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                listOfCarsAl.add(document.getId());
                                Log.d("listofCars", document.getId());
                            }
                            populateSpinner(carMakeSpinner, listOfCarsAl);
                            // Attaches the same make listener again after the new adapter is set;
                            // its behaviour matches the one set from onCreate.
                            carMakeSpinnerCall();
                        }
                    }
                });
    }

    private void carRentSpinnerCall() {
        rentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The index picks a rent range in the filter step, for example index 3 keeps cars
                // whose rent is above 3000 and at most 5000.
                carRentNum = i;
                if (carRentNum == 0) {
                    carRentQuery = false;
                } else if (carRentNum > 0) {
                    carRentQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    // Polls every 3 seconds until the full car list has been loaded, then filters it
    private void waitingForResponse() {
        // Runs on the looper of the calling thread, here the UI thread, and posts itself again
        // every 3000 ms with no limit until the shared car list has entries; the loading dialog
        // stays visible meanwhile.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (SplashScreen.totalCarsArrayList.size() > 0) {
                            applyIndependendentFilters();
                        } else {
                            waitingForResponse();
                        }
                    }
                }, 3000);
    }

    /**
     * Each active filter keeps only the cars whose field equals the text at the stored index, so
     * all chosen filters combine as AND. Example: with makes ["Select Car Make", "A", "B"] and
     * index 2, only cars whose make is "B" pass to the next step.
     */
    private void applyIndependendentFilters() {
        // An absent or empty shared car list means the full list has not loaded yet, so the search
        // waits and retries instead of returning no results.
        if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
            queryResultList.clear();

            Log.d("wrongimageid", "Total Cars : " + SplashScreen.totalCarsArrayList.size());

            // Points at the shared list itself; every filter step below builds a new list, and the
            // shared list is not written by them.
            queryResultList = SplashScreen.totalCarsArrayList;

            if (carMakeQuery) {
                ArrayList<CarData> temqueryResultList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    // Exact, case-sensitive text comparison; a make stored with different spelling
                    // or spacing in a car record will not match.
                    if (queryResultList.get(i).getCarMake().equals(listOfCarsAl.get(carMakeNum))) {
                        temqueryResultList.add(queryResultList.get(i));
                    }
                }
                queryResultList = temqueryResultList;

            }

            if (carModelQuery) {
                ArrayList<CarData> temqueryResultList = new ArrayList<>();
                for (int j = 0; j < queryResultList.size(); j++) {
                    // Model names come from the chosen make's models collection, so this step
                    // relies on the make filter having loaded that list.
                    if (queryResultList.get(j).getCarModel().equals(carMakeModelsAl.get(carModelNum))) {
                        temqueryResultList.add(queryResultList.get(j));
                    }
                }
                queryResultList = temqueryResultList;
            }

            if (carVariantQuery) {
                ArrayList<CarData> temqueryResultList = new ArrayList<>();
                for (int k = 0; k < queryResultList.size(); k++) {
                    if (queryResultList.get(k).getCarVariant().equals(carVariantsAl.get(carVariantNum))) {
                        temqueryResultList.add(queryResultList.get(k));
                    }
                }
                queryResultList = temqueryResultList;
            }

            if (modelYearQuery) {
                ArrayList<CarData> temqueryResultList = new ArrayList<>();
                for (int l = 0; l < queryResultList.size(); l++) {
                    // Both sides are parsed as whole numbers, so every remaining car's model year
                    // must be numeric text or a NumberFormatException is thrown; "2015" and the
                    // picked year 2015 match.
                    if (Integer.parseInt(queryResultList.get(l).getCarModelYear()) == Integer.parseInt(selectedModelYear)) {
                        temqueryResultList.add(queryResultList.get(l));
                    }
                }
                queryResultList = temqueryResultList;
                Log.d("queryResultList", "modelYear Size :: " + queryResultList.size());
            }

            if (carAssemblyQuery) {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int m = 0; m < queryResultList.size(); m++) {
                    if (queryResultList.get(m).getCarAssembly().equals(carAssemblyAl.get(carAssemblyNum))) {
                        temqueryResultlist.add(queryResultList.get(m));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("queryResultList", "carAssembly Size :: " + queryResultList.size());
            }

            if (carTransmissionQuery) {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int n = 0; n < queryResultList.size(); n++) {
                    // The chosen transmission text comes from the shared "Transmission" filter
                    // list, so car records must use the same wording.
                    if (queryResultList.get(n).getCarTransmission().equals(transmissionAl.get(carTransmissionNum))) {
                        temqueryResultlist.add(queryResultList.get(n));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("queryResultList", "carTransmission Size :: " + queryResultList.size());
            }

            if (carTypeQuery) {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int o = 0; o < queryResultList.size(); o++) {
                    if (queryResultList.get(o).getCarType().equals(carTypeAl.get(carTypeNum))) {
                        temqueryResultlist.add(queryResultList.get(o));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("queryResultList", "carType Size :: " + queryResultList.size());
            }

            if (engineTypeQuery) {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                // Logs the list sizes and each car's engine type to trace why engine type matches
                // succeed or fail.
                Log.d("enginetype", "onComplete: " + queryResultList.size());
                Log.d("enginetype", "for comparison: " + engineTypeAl.size());
                for (int p = 0; p < queryResultList.size(); p++) {
                    Log.d("enginetype", "onComplete: " + queryResultList.get(p).getEngineType());
                    if (queryResultList.get(p).getEngineType().equals(engineTypeAl.get(engineTypeNum))) {
                        temqueryResultlist.add(queryResultList.get(p));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("enginetype", "after comparison list size : " + queryResultList.size());

            }

            if (engineCapacityQuery) {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int q = 0; q < queryResultList.size(); q++) {
                    // The engine capacity match compares text, so "1300" and "1300 cc" would count
                    // as different values.
                    if (queryResultList.get(q).getEngineCapacity().equals(engineCapacityAl.get(engineCapacityNum))) {
                        temqueryResultlist.add(queryResultList.get(q));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("queryResultList", "engineType Size :: " + queryResultList.size());
            }
            if (seatingCapacityQuery) {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int q = 0; q < queryResultList.size(); q++) {
                    if (queryResultList.get(q).getSeatingCapacity().equals(seatingCapacityAl.get(seatingCapacityNum))) {
                        temqueryResultlist.add(queryResultList.get(q));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("queryResultList", "engineType Size :: " + queryResultList.size());
            }
            if (pickUpCityQuery)
            {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int q = 0; q < queryResultList.size(); q++) {
                    // City entries follow the prompt, so index 1 is the first city read from
                    // Firestore.
                    if (queryResultList.get(q).getCarPickUpCity().equals(pickUpCityList.get(pickUpCityNum))) {
                        temqueryResultlist.add(queryResultList.get(q));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("queryResultList", "engineType Size :: " + queryResultList.size());
            }
            if (carRentQuery)
            {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int q = 0; q < queryResultList.size(); q++)
                {
                    // The index is tested for each car inside the loop; index 1 is rent up to and
                    // including 2000, and each later range starts just above the previous upper
                    // bound, so a rent of exactly 3000 falls in index 2 and 3001 in index 3.
                    if (carRentNum == 1)
                    {
                        if (queryResultList.get(q).getCarRent() <= 2000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                    else if (carRentNum == 2)
                    {
                        if (queryResultList.get(q).getCarRent() > 2000 && queryResultList.get(q).getCarRent() <= 3000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                    else if (carRentNum == 3)
                    {
                        if (queryResultList.get(q).getCarRent() > 3000 && queryResultList.get(q).getCarRent() <= 5000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                    else if (carRentNum == 4)
                    {
                        if (queryResultList.get(q).getCarRent() > 5000 && queryResultList.get(q).getCarRent() <= 10000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                    else if (carRentNum == 5)
                    {
                        if (queryResultList.get(q).getCarRent() > 10000 && queryResultList.get(q).getCarRent() <= 20000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                    else if (carRentNum == 6)
                    {
                        if (queryResultList.get(q).getCarRent() > 20000 && queryResultList.get(q).getCarRent() <= 40000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                    else if (carRentNum == 7)
                    {
                        if (queryResultList.get(q).getCarRent() > 40000 && queryResultList.get(q).getCarRent() <= 80000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                    else if (carRentNum == 8)
                    {
                        // The last range has no upper bound; index values outside 1 to 8 add no
                        // cars at all.
                        if (queryResultList.get(q).getCarRent() > 80000)
                        {
                            temqueryResultlist.add(queryResultList.get(q));
                        }
                    }
                }
                queryResultList = temqueryResultlist;
            }
            if (driverAvailablityQuery) {
                ArrayList<CarData> temqueryResultlist = new ArrayList<>();
                for (int s = 0; s < queryResultList.size(); s++) {
                    // Driver text must match one of the three fixed options exactly, for example
                    // "Without Driver".
                    if (queryResultList.get(s).getDriverAvailability().equals(driverAvailabilityAl.get(driverAvailabityNum))) {
                        temqueryResultlist.add(queryResultList.get(s));
                    }
                }
                queryResultList = temqueryResultlist;
                Log.d("queryResultList", "driverAvailability Size :: " + queryResultList.size());
            }
            // The result list and the mode flags are stored in the Utils singleton before
            // SearchResult starts.
            Utils.getInstance().setAdvancedSearchCarList(queryResultList);
            Utils.getInstance().setSearchResults(false);
            Utils.getInstance().setAdvancedSearchResults(true);
            Utils.getInstance().setAllFeaturedCars(false);
            // The dialog is hidden before leaving so it does not stay attached to this screen.
            viewDialog.hideDialog();
            // Only the year is cleared after a search; the spinner selections stay as they were,
            // so a later search needs the year picked again.
            modelYearQuery = false;
            selectedModelYear = null;
            modelYear.setText("Select Model Year");
            for (int r = 0; r < queryResultList.size(); r++) {
                Log.d("wrongimageid", "applyIndependendentFilters: " + queryResultList.get(r).getCarID() );
            }
            // Starts the results screen without finishing this one, so back from results returns
            // here.
            startActivity(new Intent(AdvancedSearch.this, SearchResult.class));
        } else {
            waitingForResponse();
        }

    }

    /**
     * Writes each given car into the "SUV Cars" collection under its own car ID, replacing any
     * document with that ID, and shows a toast with the list index for each successful write.
     */
    private void addDataToSuvCategory(ArrayList<CarData> carDataArrayList) {

        for (int i = 0; i < carDataArrayList.size(); i++) {
            // A copy of the loop index is needed because the anonymous listener can only capture
            // an effectively final variable.
            int finalI = i;
            firestoreDb.collection("SUV Cars").document(carDataArrayList.get(i).getCarID())
                    .set(carDataArrayList.get(i))
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(AdvancedSearch.this, "Car " + finalI + " uploaded" , Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void getCarFiltersList() {
        // One document holds all six shared filter lists as array fields; the casts are unchecked,
        // so each field must be an array of strings.
        firestoreDb.collection("SearchFilters").document("FiltersList")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // The fields replace the list objects outright; a missing field yields
                            // null, which populateSpinner skips, leaving that spinner's earlier
                            // adapter in place.
                            carAssemblyAl = (ArrayList<String>) document.get("Assembly");
                            engineTypeAl = (ArrayList<String>) document.get("EngineType");
                            transmissionAl = (ArrayList<String>) document.get("Transmission");
                            carTypeAl = (ArrayList<String>) document.get("CarType");
                            engineCapacityAl = (ArrayList<String>) document.get("EngineCapacity");
                            seatingCapacityAl = (ArrayList<String>) document.get("SeatingCapacity");
                            populateSpinner(carAssemblySpinner, carAssemblyAl);
                            populateSpinner(engineTypeSpinner, engineTypeAl);
                            populateSpinner(carTransmissionSpinner, transmissionAl);
                            populateSpinner(carTypeSpinner, carTypeAl);
                            populateSpinner(engineCapacitySpinner, engineCapacityAl);
                            populateSpinner(seatingCapacitySpinner, seatingCapacityAl);
                            // hideDialog is wrapped because on the first load from onCreate no
                            // dialog has been created, and the exception is ignored.
                            try {
                                viewDialog.hideDialog();
                            }catch (Exception e){ }
                        }
                    }
                });
    }

    private void selectModelYear() {
        modelYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current year and month; the month is ignored because
                // only the year is shown and stored.
                Calendar myCalendar = Calendar.getInstance();
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(AdvancedSearch.this,
                        new MonthPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                // The label shows the picked year, and the same value is stored as
                                // text for the year filter.
                                modelYear.setText(String.valueOf(selectedYear));
                                Log.d("modelYear", "onDateSet: " + modelYear.getText().toString());
                                selectedModelYear = String.valueOf(selectedYear);
                            }
                        },
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH)); // Month is 0 based

                // Years run from 1990 to the current year, so a future model year cannot be
                // chosen.
                builder.setActivatedMonth(Calendar.JULY)
                        .setMinYear(1990)
                        .setActivatedYear(myCalendar.get(Calendar.YEAR))
                        .setMaxYear(myCalendar.get(Calendar.YEAR))
                        .setTitle("Select Year")
                        .showYearOnly()
                        .build()
                        .show();

                // The dialog is not modal for code, so this check runs right after it is shown,
                // before the user picks, and reflects only a year stored earlier.
                if (selectedModelYear != null) {
                    modelYearQuery = true;
                    checkForReset();
                } else {
                    modelYearQuery = false;
                }
            }
        });
    }

    /**
     * Builds a FilterParameters object from the text at every stored index plus the year and opens
     * SearchResult. Each list must have an entry at its index, and unchosen filters pass their
     * prompt text.
     */
    private void applyFilters() {
        FilterParameters filterParameters = new FilterParameters();
        filterParameters.setCarMake(listOfCarsAl.get(carMakeNum));
        Log.d("filterdetails", "carmake: " + listOfCarsAl.get(carMakeNum));
        filterParameters.setCarModel(carMakeModelsAl.get(carModelNum));
        Log.d("filterdetails", "car model: " + carMakeModelsAl.get(carModelNum));
        filterParameters.setCarAssembly(carAssemblyAl.get(carAssemblyNum));
        Log.d("filterdetails", "car assembly: " + carAssemblyAl.get(carAssemblyNum));
        filterParameters.setCarVariant(carVariantsAl.get(carVariantNum));
        Log.d("filterdetails", "car variant: " + carVariantsAl.get(carVariantNum));
        filterParameters.setCarTransmission(transmissionAl.get(carTransmissionNum));
        Log.d("filterdetails", "car transmission: " + transmissionAl.get(carTransmissionNum));
        filterParameters.setCarType(carTypeAl.get(carTypeNum));
        Log.d("filterdetails", "car type: " + carTypeAl.get(carTypeNum));
        filterParameters.setEngineCapacity(engineCapacityAl.get(engineCapacityNum));
        Log.d("filterdetails", "engine capacity: " + engineCapacityAl.get(engineCapacityNum));
        filterParameters.setEngineType(engineTypeAl.get(engineTypeNum));
        Log.d("filterdetails", "engine type: " + engineTypeAl.get(engineTypeNum));
        filterParameters.setSeatingCapacity(seatingCapacityAl.get(seatingCapacityNum));
        Log.d("filterdetails", "seating capacity: " + seatingCapacityAl.get(seatingCapacityNum));
        filterParameters.setModelYear(selectedModelYear);
        Log.d("filterdetails", "model year : " + selectedModelYear);
        // The parameters and the mode flags go through the Utils singleton rather than the intent.
        Utils.getInstance().setFilterParameters(filterParameters);
        Utils.getInstance().setAdvancedSearchResults(true);
        Utils.getInstance().setSearchResults(false);
        startActivity(new Intent(AdvancedSearch.this, SearchResult.class));
    }

    private void carMakeSpinnerCall() {
        carMakeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                carMakeNum = i;
                // The prompt is detected by its text, not by position, and choosing it drops the
                // model and variant adapters and flags, since both depend on the make.
                if (listOfCarsAl.get(carMakeNum).equals("Select Car Make")) {
                    carModelSpinner.setAdapter(null);
                    carVariantSpinner.setAdapter(null);
                    carMakeQuery = false;
                    carModelQuery = false;
                    carVariantQuery = false;
                } else {
                    carMakeQuery = true;
                    // Loads the models of the chosen make; the model flag is not set here, and it
                    // only changes when a model is selected.
                    getCarModelsFromDB("CarModels");
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Enables the reset button only while at least one filter flag is true; the lower alpha shows
     * it as disabled.
     */
    private void checkForReset() {
        boolean[] flags = {carMakeQuery, carModelQuery, carVariantQuery, carAssemblyQuery, carTransmissionQuery, carTypeQuery,
                engineTypeQuery, engineCapacityQuery, seatingCapacityQuery, modelYearQuery, driverAvailablityQuery,
                pickUpCityQuery, carRentQuery};

        boolean isAnyTrue = false;
        for (boolean flag : flags) {
            if (flag) {
                isAnyTrue = true;
                break;
            }
        }

        if (!isAnyTrue) {
            resetBtn.setClickable(false);
            resetBtn.setAlpha(0.4F);
        } else {
            resetBtn.setClickable(true);
            resetBtn.setAlpha(1.0F);
        }
    }

    private void carModelSpinnerCall() {
        carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                carModelNum = i;
                // As with makes, the prompt is detected by its text; choosing it removes the
                // variant adapter and clears both dependent flags.
                if (carMakeModelsAl.get(carModelNum).equals("Select Car Model")) {
                    carVariantSpinner.setAdapter(null);
                    carModelQuery = false;
                    carVariantQuery = false;
                } else {
                    carModelQuery = true;
                    // The selected model name is used as the document ID inside the make's models
                    // collection.
                    getCarDetailsFromDB(carMakeModelsAl.get(carModelNum), "CarModels");
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void variantSpinnerCall() {
        carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                carVariantNum = i;
                // Position 0 is the "Select Car Variant" prompt, the "no filter" choice. The same
                // rule holds for the other filter spinners below.
                if (carVariantNum == 0) {
                    carVariantQuery = false;
                } else if (carVariantNum > 0) {
                    carVariantQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void carTransmissionSpinnerCall() {
        carTransmissionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Same prompt rule as the variant spinner: position 0 clears the flag and any
                // later position sets it.
                carTransmissionNum = i;
                if (carTransmissionNum == 0) {
                    carTransmissionQuery = false;
                } else if (carTransmissionNum > 0) {
                    carTransmissionQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void carTypeSpinnerCall() {
        carTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                carTypeNum = i;
                if (carTypeNum == 0) {
                    carTypeQuery = false;
                } else if (carTypeNum > 0) {
                    carTypeQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void engineTypeSpinnerCall() {
        engineTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                engineTypeNum = i;
                // The log reads the list at the selected index, so the engine type list must
                // already back this spinner when a selection arrives.
                Log.d("enginetypell", "onItemSelected: " + engineTypeAl.get(engineTypeNum));
                if (engineTypeNum == 0) {
                    engineTypeQuery = false;
                } else if (engineTypeNum > 0) {
                    engineTypeQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void engineCapacitySpinnerCall() {
        engineCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                engineCapacityNum = i;
                if (engineCapacityNum == 0) {
                    engineCapacityQuery = false;
                } else if (engineCapacityNum > 0) {
                    engineCapacityQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void pickUpCityCall()
    {
        pickupCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                pickUpCityNum = i;
                // The same prompt rule written the other way round: any position past the city
                // prompt sets the flag.
                if (pickUpCityNum > 0)
                {
                    pickUpCityQuery = true;
                }
                else
                {
                    pickUpCityQuery = false;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void driverAvailabilityCall()
    {
        driverAvailabilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is "Select Preferred Option"; positions 1 to 3 filter by the three
                // fixed driver options.
                driverAvailabityNum = i;
                if (driverAvailabityNum == 0) {
                    driverAvailablityQuery = false;
                } else if (driverAvailabityNum > 0) {
                    driverAvailablityQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void seatingCapacitySpinnerCall() {
        seatingCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                seatingCapacityNum = i;
                if (seatingCapacityNum == 0) {
                    seatingCapacityQuery = false;
                } else if (seatingCapacityNum > 0) {
                    seatingCapacityQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void carAssemblySpinnerCall() {
        carAssemblySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                carAssemblyNum = i;
                if (carAssemblyNum == 0) {
                    carAssemblyQuery = false;
                } else if (carAssemblyNum > 0) {
                    carAssemblyQuery = true;
                }
                checkForReset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * A null or empty list leaves the spinner's current adapter unchanged, and any exception
     * during binding is ignored.
     */
    private void populateSpinner(Spinner spinner, ArrayList<String> listsArrayList) {
        try {
            if (listsArrayList != null && listsArrayList.size() > 0) {
                // The same layout is used for both the closed spinner and its drop-down rows.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AdvancedSearch.this, R.layout.spinner_layout, listsArrayList);
                adapter.setDropDownViewResource(R.layout.spinner_layout);
                spinner.setAdapter(adapter);
            }
        } catch (Exception e) {
        }

    }

    private void getCarModelsFromDB(String collectionName) {
        // Reads Cars/{chosen make}/{collectionName}; each document ID there is a model name.
        firestoreDb.collection("Cars")
                .document(listOfCarsAl.get(carMakeNum))
                .collection(collectionName)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // The list is rebuilt with its prompt first so the model listener can
                            // detect the prompt by text.
                            carMakeModelsAl.clear();
                            carMakeModelsAl.add("Select Car Model");
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                carMakeModelsAl.add(document.getId());
                                Log.d("listofCars", document.getId());
                            }

                            // A placeholder adapter from the EmptyArray resource is set first and
                            // then replaced by the model list, which is never empty because it
                            // starts with the prompt.
                            ArrayAdapter<CharSequence> emptyAdapter = ArrayAdapter.createFromResource(AdvancedSearch.this,
                                    R.array.EmptyArray, R.layout.spinner_layout);
                            emptyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            carModelSpinner.setAdapter(emptyAdapter);
                            populateSpinner(carModelSpinner, carMakeModelsAl);
                            Log.d("listofCars", carMakeModelsAl.toString());
                        } else {
                            // On failure only a log entry is written; the model spinner keeps
                            // whatever adapter it had.
                            Log.d("listofCars", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    private void getCarDetailsFromDB(String documentName, String collectionName) {
        // Reads the single document Cars/{chosen make}/{collectionName}/{model name} holding the
        // variant arrays.
        firestoreDb.collection("Cars")
                .document(listOfCarsAl.get(carMakeNum))
                .collection(collectionName)
                .document(documentName)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // If the model document does not exist, the variant spinner keeps its
                            // previous adapter.
                            if (document != null && document.exists()) {
                                // Each present array must have at least one entry, since its first
                                // entry is read to test for the "Null" marker.
                                localVariantsAl = (ArrayList<String>) document.get("LocalVariants");
                                importedVariantsAl = (ArrayList<String>) document.get("ImportedVariants");
                                carVariantsAl.clear();

                                if (localVariantsAl != null && !localVariantsAl.get(0).equals("Null")) {
                                    // The variant list becomes the same object as the local array,
                                    // so imported variants are appended to that list; for example
                                    // local ["X", "Y"] with imported ["Null"] gives ["Select Car
                                    // Variant", "X", "Y"].
                                    carVariantsAl = localVariantsAl;
                                }
                                if (importedVariantsAl != null && !importedVariantsAl.get(0).equals("Null")) {
                                    if (carVariantsAl != null) {
                                        carVariantsAl.addAll(importedVariantsAl);
                                    } else {
                                        carVariantsAl = importedVariantsAl;
                                    }
                                }
                                // The prompt goes first, so the list is never empty and a model
                                // without variants still replaces the old model's adapter.
                                carVariantsAl.add(0, "Select Car Variant");
                                populateSpinner(carVariantSpinner, carVariantsAl);
                            }
                        } else {
                            Log.d("MehranData", "get failed with ", task.getException());
                        }
                    }
                });
    }

    /**
     * Sets the enabled state of six spinners; the make, engine type, assembly, driver, city and
     * rent spinners are left as they are.
     */
    private void enabledSpinner(boolean isEnabled) {
        carModelSpinner.setEnabled(isEnabled);
        carVariantSpinner.setEnabled(isEnabled);
        carTransmissionSpinner.setEnabled(isEnabled);
        carTypeSpinner.setEnabled(isEnabled);
        engineCapacitySpinner.setEnabled(isEnabled);
        seatingCapacitySpinner.setEnabled(isEnabled);
    }

    private void getDriverAvailableList() {
        // The entries are appended, so a second call would repeat them; onCreate calls this once.
        driverAvailabilityAl.add("Select Preferred Option");
        driverAvailabilityAl.add("Only with Driver");
        driverAvailabilityAl.add("Driver Available on Demand");
        driverAvailabilityAl.add("Without Driver");
        try {
            // A placeholder adapter from the EmptyArray resource is set first, then replaced by
            // the four-entry list.
            ArrayAdapter<CharSequence> emptyAdapter = ArrayAdapter.createFromResource(this,
                    R.array.EmptyArray, R.layout.spinner_layout);
            emptyAdapter.setDropDownViewResource(R.layout.spinner_layout);
            driverAvailabilitySpinner.setAdapter(emptyAdapter);
            populateSpinner(driverAvailabilitySpinner, driverAvailabilityAl);
        } catch (Exception e) {

        }
    }

    private void getPickUpCitiesFromDB() {
        // The prompt is added at once, so the spinner has a first entry before the cities arrive
        // from Firestore.
        pickUpCityList.clear();
        pickUpCityList.add("Please select your city");
        firestoreDb.collection("Pickup Cities")
                .document("SelectedCities")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                // The "PickUpCity" field of Pickup Cities/SelectedCities is read
                                // as a list of city names and appended after the prompt.
                                ArrayList<String> cityList = (ArrayList<String>) document.get("PickUpCity");
                                pickUpCityList.addAll(cityList);
                                try {

                                    ArrayAdapter<CharSequence> emptyAdapter = ArrayAdapter.createFromResource(AdvancedSearch.this,
                                            R.array.EmptyArray, R.layout.spinner_layout);
                                    emptyAdapter.setDropDownViewResource(R.layout.spinner_layout);
                                    // As with the other spinners, the placeholder adapter is
                                    // replaced straight away by the full city list.
                                    pickupCitySpinner.setAdapter(emptyAdapter);
                                    populateSpinner(pickupCitySpinner, pickUpCityList);
                                } catch (Exception e) {

                                }
                            } else {
                                Log.d("MehranData", "No such document");
                            }
                        } else {
                            // A failed read only logs; the spinner keeps its earlier adapter and
                            // the list keeps its prompt.
                            Log.d("MehranData", "get failed with ", task.getException());
                        }
                    }
                });
    }

    private void getRentList() {
        // Labels only; the bounds used for matching are coded in applyIndependendentFilters by
        // position, so adding, removing or reordering an entry here must be matched there.
        carRentList.add("Select your rent range in Rupees");
        carRentList.add("Less than or equal to 2000");
        carRentList.add("2001 - 3000");
        carRentList.add("3001 - 5000");
        carRentList.add("5001 - 10,000");
        carRentList.add("10,001 - 20,000");
        carRentList.add("20,001 - 40,000");
        carRentList.add("40,001 - 80,000");
        carRentList.add("Greater than 80,000");
        try {

            // The placeholder adapter is replaced at once by the nine rent entries through
            // populateSpinner.
            ArrayAdapter<CharSequence> emptyAdapter = ArrayAdapter.createFromResource(this,
                    R.array.EmptyArray, R.layout.spinner_layout);
            emptyAdapter.setDropDownViewResource(R.layout.spinner_layout);
            rentSpinner.setAdapter(emptyAdapter);
            populateSpinner(rentSpinner, carRentList);
        } catch (Exception e) {

        }
    }
}
