/*
 * Lets the user pick a car make, model, pickup city and rent band from four spinners, then filters
 * the in-memory car list held in SplashScreen.totalCarsArrayList and opens SearchResult with the
 * matches. Makes come from the document IDs of the Firestore "Cars" collection. Models come from
 * the chosen make's "CarModels" subcollection. Cities come from the PickUpCity array of the
 * "Pickup Cities/SelectedCities" document, and rent bands are a fixed list. Each spinner listener
 * stores its selected position and sets a matching boolean flag only when the position is above 0,
 * because index 0 of every list is a prompt. applySearchFilters chains the enabled filters and
 * hands the result to the Utils singleton; if the preloaded list is still empty, it re-checks
 * every 3 seconds.
 */
package com.elsatec.getgaari.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.SplashScreen;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;

/**
 * Search screen activity; its public static fields hold the current selection so that other
 * screens can reach it without an Intent.
 */
public class SearchGaari extends AppCompatActivity {

    ImageView backBtn;
    FirebaseFirestore firestoreDb;

    /**
     * City names for the city spinner; index 0 is the prompt, and cityNumber indexes into this
     * list when filtering.
     */
    public static ArrayList<String> pickUpCity = new ArrayList<>();
    /**
     * Spinner positions for make, city and rent; 0 means the prompt is selected, and the search
     * button refuses to search while all three are 0.
     */
    public static int carMakePosition = 0;
    public static int cityNumber = 0;
    public static int carRentPosition = 0;

    /**
     * Index 0 is the prompt text, and the rest are "Cars" document IDs in query order, so
     * carMakePosition maps directly onto this list.
     */
    ArrayList<String> listOfCars = new ArrayList<>();
    Spinner carMakeSpinner, carModelSpinner, citySpinner, rentSpinner;
    /**
     * carModelNum is the model spinner position and indexes carMakeModels, which is rebuilt
     * whenever the make changes.
     */
    int carModelNum, carMakeModelIndex;
    ArrayList<String> carMakeModels = new ArrayList<>();
    ArrayList<String> carRentList = new ArrayList<>();
    /**
     * Set true just before AdvancedSearch is opened from this screen; nothing in this class resets
     * it.
     */
    public static boolean isAdvancedSearchFromSearchGaari = false;
    /**
     * Set true when a simple search starts; nothing in this class resets it.
     */
    public static boolean searchGaari = false;

    /**
     * Each flag turns on one filter stage in applySearchFilters and is true only while its spinner
     * is past the prompt.
     */
    boolean carMakeQuery, carModelQuery, cityQuery, carRentQuery;
    CardView searchBtn;
    ViewDialog viewDialog;

    DocumentReference documentReference;
    /**
     * Working list for the filter chain; each stage replaces it with a narrower list.
     */
    ArrayList<CarData> queryResultList = new ArrayList<>();
    CollectionReference independentQueryRef;
    private AdView mAdView;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    /**
     * Set when the user leaves through the system back button.
     */
    public static boolean isbackFromSearchGaari = false;

    FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout advancedSearchBtn, instantcarBooking;


    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so the back press opens a new MainActivity
        // rather than simply finishing this screen.
        isbackFromSearchGaari = true;
        startActivity(new Intent(SearchGaari.this, MainActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_gaari_layout);


        firestoreDb = FirebaseFirestore.getInstance();
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();

        backBtn = findViewById(R.id.searchGaari_backbutton);
        carMakeSpinner = findViewById(R.id.searchgaari_carmake);
        carModelSpinner = findViewById(R.id.searchgaari_carmodel);
        citySpinner = findViewById(R.id.searchgaari_city);
        rentSpinner = findViewById(R.id.searchgaari_rent);
        searchBtn = findViewById(R.id.searchResultBtn);
        instantcarBooking = findViewById(R.id.instantcar_searchgaari);

        // Firebase Analytics Instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Clears MainActivity's static mode flags and the featured-cars flag so those modes are
        // not active while this screen is in use.
        MainActivity.isGetGaari = false;

        MainActivity.isProfile = false;
        MainActivity.isMyCars = false;
        Utils.getInstance().setAllFeaturedCars(false);

        advancedSearchBtn = findViewById(R.id.search_gaari_advancedSearch);

        independentQueryRef = firestoreDb.collection("AllCars");


        // The prompt is added before the fetch, so fetched make IDs begin at index 1 and position
        // 0 always means "no make".
        listOfCars.add("Please select your car make");
        firestoreDb.collection("Cars")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                listOfCars.add(document.getId());
                                Log.d("listofCars", document.getId());
                            }
                            try {
                                // The make spinner is filled only after the query returns, and its
                                // listener is attached right after, so selections index a filled
                                // listOfCars.
                                populateSpinner(carMakeSpinner, listOfCars);
                            } catch (Exception e) {
                            }
                            carMakeSpinnerCall();

                            Log.d("listofCars", listOfCars.toString());

                        } else {
                            Log.d("listofCars", "Error getting documents: ", task.getException());
                        }
                    }
                });

        // The rent list and adapter are set up first, then the model, city and rent listeners; the
        // city fetch runs asynchronously and rebinds the city spinner when it returns.
        getRentList();
        carModelSpinner();
        carCityCitySpinner();
        getPickUpCitiesFromDB();
        carRentSpinner();

        // Registers GetAGaari as the fragment Utils keeps for back navigation.
        Utils.getInstance().setOnBackPressedFragment(new GetAGaari());

        //************ Back Button
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isInternetConnected(SearchGaari.this)) {
                    // Replaces whatever is in R.id.fragment_container with a new GetAGaari
                    // fragment, committed immediately.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    GetAGaari getAGaari = new GetAGaari();
                    fragmentTransaction.replace(R.id.fragment_container, getAGaari);
                    fragmentTransaction.commit();
                } else {
                    Utils.getInstance().AlertMessage(SearchGaari.this);
                }
            }
        });


        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Utils.getInstance().isInternetConnected(SearchGaari.this)) {

                    // A model choice alone does not count; at least one of make, city or rent must
                    // be past its prompt.
                    if (carMakePosition == 0 && cityNumber == 0 && carRentPosition == 0) {
                        Toast.makeText(SearchGaari.this, "Select your preferred option to search", Toast.LENGTH_SHORT).show();

                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putString("Simple_Search", "Simple Search");
                        mFirebaseAnalytics.logEvent("Simple_Search", bundle);

                        try {
                            // A model left on its prompt is stored as null so the search does not
                            // treat the prompt as a model; if the stored model is already null,
                            // the call throws and the empty catch skips this step.
                            if (Utils.getInstance().getCarModel().equals("Please select car model")) {
                                Utils.getInstance().setCarModel(null);
                            }
                        } catch (Exception e) {
                        }

                        Utils.getInstance().setSearchResults(true);
                        Utils.getInstance().setAdvancedSearchResults(false);
                        searchGaari = true;

                        // The dialog must exist before applySearchFilters runs, because that
                        // method hides viewDialog before opening the results.
                        viewDialog = new ViewDialog(SearchGaari.this);
                        viewDialog.showDialog();

                        applySearchFilters();
                    }

                } else {
                    Utils.getInstance().AlertMessage(SearchGaari.this);
                }
            }
        });

        advancedSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getInstance().isInternetConnected(SearchGaari.this)) {
                    isAdvancedSearchFromSearchGaari = true;

                    startActivity(new Intent(SearchGaari.this, AdvancedSearch.class));
                } else {
                    Utils.getInstance().AlertMessage(SearchGaari.this);
                }
            }
        });

        // Logs an analytics event and opens CarBookingActivity; unlike the other buttons, it does
        // not check the connection first.
        instantcarBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("Book_for_me_Tapped_Search", "Book_for_me_Tapped_Search");
                mFirebaseAnalytics.logEvent("Book_for_me_Tapped_Search", bundle);

                startActivity(new Intent(SearchGaari.this, CarBookingActivity.class));

            }
        });
    }

    private void applySearchFilters() {

        Log.d("AllCarsSize", "applySearchFilters: " + SplashScreen.totalCarsArrayList.size());

        if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {

            // Copying the shared SplashScreen list means the filter stages never change it.
            queryResultList.clear();
            queryResultList = new ArrayList<>(SplashScreen.totalCarsArrayList);

            // Each stage keeps only matches from the previous stage's output, so enabled filters
            // combine with AND; for example, 100 cars narrowed by make to 20 are then narrowed by
            // city among those 20 only.
            if (carMakeQuery) {
                ArrayList<CarData> tempCarMakeList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    // Compares each car's make with the spinner text at carMakePosition, which is
                    // a "Cars" document ID.
                    if (queryResultList.get(i).getCarMake().equals(listOfCars.get(carMakePosition))) {
                        tempCarMakeList.add(queryResultList.get(i));
                    }
                }
                queryResultList = tempCarMakeList;
            }

            if (carModelQuery) {
                ArrayList<CarData> tempCarModelList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    // carMakeModels index 0 is the prompt, but carModelQuery is only true for
                    // positions above 0, so the prompt is never used as a model here.
                    if (queryResultList.get(i).getCarModel().equals(carMakeModels.get(carModelNum))) {
                        tempCarModelList.add(queryResultList.get(i));
                    }
                }
                queryResultList = tempCarModelList;
            }

            if (cityQuery) {
                ArrayList<CarData> tempCityList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    // Compares with the city name at cityNumber in the static pickUpCity list that
                    // currently backs the city spinner.
                    if (queryResultList.get(i).getCarPickUpCity().equals(pickUpCity.get(cityNumber))) {
                        tempCityList.add(queryResultList.get(i));
                    }
                }
                queryResultList = tempCityList;
            }


            // Each position maps to the band at the same index in carRentList; lower bounds are
            // exclusive and upper bounds inclusive, so for position 3 a rent of 3000 is dropped
            // and 5000 is kept.
            if (carRentQuery) {
                ArrayList<CarData> tempRentList = new ArrayList<>();

                Log.d("simpleSearch", "carRentPosition: " + carRentPosition);

                for (int i = 0; i < queryResultList.size(); i++) {

                    // Position 1 has no lower bound and position 8 has no upper bound; any other
                    // position leaves tempRentList empty.
                    if (carRentPosition == 1) {
                        if ((queryResultList.get(i).getCarRent() <= 2000)) {
                            tempRentList.add(queryResultList.get(i));
                        }

                    } else if (carRentPosition == 2) {
                        if ((queryResultList.get(i).getCarRent() > 2000) && (queryResultList.get(i).getCarRent() <= 3000)) {
                            tempRentList.add(queryResultList.get(i));
                        }

                    } else if (carRentPosition == 3) {
                        if ((queryResultList.get(i).getCarRent() > 3000) && (queryResultList.get(i).getCarRent() <= 5000)) {
                            tempRentList.add(queryResultList.get(i));
                        }

                    } else if (carRentPosition == 4) {
                        if ((queryResultList.get(i).getCarRent() > 5000) && (queryResultList.get(i).getCarRent() <= 10000)) {
                            tempRentList.add(queryResultList.get(i));
                        }

                    } else if (carRentPosition == 5) {
                        if ((queryResultList.get(i).getCarRent() > 10000) && (queryResultList.get(i).getCarRent() <= 20000)) {
                            tempRentList.add(queryResultList.get(i));
                        }

                    } else if (carRentPosition == 6) {
                        if ((queryResultList.get(i).getCarRent() > 20000) && (queryResultList.get(i).getCarRent() <= 40000)) {
                            tempRentList.add(queryResultList.get(i));
                        }

                    } else if (carRentPosition == 7) {
                        if ((queryResultList.get(i).getCarRent() > 40000) && (queryResultList.get(i).getCarRent() <= 80000)) {
                            tempRentList.add(queryResultList.get(i));
                        }

                    } else if (carRentPosition == 8) {
                        if ((queryResultList.get(i).getCarRent() > 80000)) {
                            tempRentList.add(queryResultList.get(i));
                        }
                    }

                }
                queryResultList = tempRentList;
            }

            // The result list goes through the Utils singleton, with the advanced-search and
            // featured-cars flags cleared, so SearchResult shows it as a simple search.
            Utils.getInstance().setAdvancedSearchResults(false);
            Utils.getInstance().setAllFeaturedCars(false);
            Utils.getInstance().setSimpleSearhCarList(queryResultList);

            viewDialog.hideDialog();

            Log.d("simpleSearch", "onComplete: " + queryResultList.size());

            startActivity(new Intent(SearchGaari.this, SearchResult.class));

        } else {

            // Runs when the preloaded car list has not arrived yet; the dialog stays visible while
            // waiting.
            waitingForResponse();
        }

    }

    private void waitingForResponse() {
        // The Handler is created on the calling thread's looper, here the UI thread, and each
        // check posts a new delayed runnable instead of recursing on the stack, so it polls every
        // 3000 ms until the list has entries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SplashScreen.totalCarsArrayList.size() > 0) {
                    // Once cars are present, the whole filter chain runs again with whatever the
                    // spinners hold at that moment.
                    applySearchFilters();
                } else {
                    waitingForResponse();
                }
            }
        }, 3000);
    }

    /**
     * Attaches the rent spinner listener; position 0 is the prompt and disables the rent filter.
     */
    private void carRentSpinner() {
        rentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carRentPosition = position;
                if (carRentPosition > 0) {
                    carRentQuery = true;
                } else {
                    carRentQuery = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The label order must match the band numbers in applySearchFilters: index 1 is up to 2000,
     * and index 8 is above 80,000.
     */
    private void getRentList() {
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

            // An adapter from the EmptyArray resource is set first, then populateSpinner
            // immediately replaces it with one over carRentList; the empty catch ignores any
            // failure here.
            ArrayAdapter adapter = ArrayAdapter.createFromResource(SearchGaari.this, R.array.EmptyArray, R.layout.spinner_layout);
            adapter.setDropDownViewResource(R.layout.spinner_layout);
            rentSpinner.setAdapter(adapter);
            populateSpinner(rentSpinner, carRentList);

        } catch (Exception e) {

        }

    }

    /**
     * Attaches the city spinner listener; only positions above 0 enable the city filter.
     */
    private void carCityCitySpinner() {
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityNumber = position;
                if (cityNumber > 0) {
                    cityQuery = true;
                } else {
                    cityQuery = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Attaches the make listener, which also triggers the model reload each time a make is
     * selected.
     */
    private void carMakeSpinnerCall() {

        carMakeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                carMakePosition = position;
                // Stores the selected make text in Utils, including the prompt text when position
                // 0 is selected.
                Utils.getInstance().setCarMake(listOfCars.get(carMakePosition));

                if (carMakePosition > 0) {
                    carMakeQuery = true;
                } else {
                    // Clearing the make also disables the model filter, since a model only has
                    // meaning under a chosen make.
                    carMakeQuery = false;
                    carModelQuery = false;
                }
                // Runs for every selection, including the prompt, in which case the prompt text is
                // used as the "Cars" document ID.
                getCarModelsFromDB();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void carModelSpinner() {
        carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected model text in Utils and enables the model filter for
                // positions above 0; if the lookup throws, the catch leaves the flags unchanged.
                carModelNum = position;
                try {
                    String carModel = carMakeModels.get(carModelNum);
                    Utils.getInstance().setCarModel(carModel);
                    if (carModelNum > 0) {
                        carModelQuery = true;
                    } else {
                        carModelQuery = false;
                    }

                    Log.d("carmodelname", "onItemSelected: " + carModel);
                } catch (Exception e) {
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a fresh adapter over the given list, using the same layout for both the closed
     * spinner and its drop-down rows.
     */
    private void populateSpinner(Spinner spinner, ArrayList<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter(SearchGaari.this, R.layout.spinner_layout, list);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner.setAdapter(adapter);
    }

    private void getCarModelsFromDB() {
        // Reads Cars/<selected make>/CarModels, and each document ID becomes a model name.
        firestoreDb.collection("Cars").document(listOfCars.get(carMakePosition)).collection("CarModels")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // The list is cleared and the prompt re-added only on success, so a
                            // failed query leaves the previous make's models in place.
                            carMakeModels.clear();
                            carMakeModels.add("Please select car model");
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                carMakeModels.add(document.getId());
                                Log.d("listofCars", document.getId());
                            }
                            try {
                                // Sets an empty adapter first, then binds carMakeModels; the model
                                // spinner's selection resets, which calls its listener again.
                                ArrayAdapter adapter = ArrayAdapter.createFromResource(SearchGaari.this, R.array.EmptyArray, R.layout.spinner_layout);
                                adapter.setDropDownViewResource(R.layout.spinner_layout);
                                carModelSpinner.setAdapter(adapter);
                                populateSpinner(carModelSpinner, carMakeModels);
                            } catch (Exception e) {
                            }
                            Log.d("listofCars", carMakeModels.toString());

                        } else {
                            Log.d("listofCars", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    /**
     * Reads Cars/<make>/<collectionName>/<carModel>, replaces the static pickUpCity reference with
     * that document's PickUpCity array and rebinds the city spinner. No prompt is inserted, so
     * index 0 is a real city here.
     */
    private void getCarDetailsFromDB(String carModel, String collectionName) {
        firestoreDb.collection("Cars").document(listOfCars.get(carMakePosition)).collection(collectionName)
                .document(carModel)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                // This cast is unchecked; the Firestore array field is expected to
                                // hold strings.
                                pickUpCity = (ArrayList<String>) document.get("PickUpCity");
                                try {
                                    ArrayAdapter adapter = ArrayAdapter.createFromResource(SearchGaari.this, R.array.EmptyArray, R.layout.spinner_layout);
                                    adapter.setDropDownViewResource(R.layout.spinner_layout);
                                    citySpinner.setAdapter(adapter);
                                    populateSpinner(citySpinner, pickUpCity);
                                } catch (Exception e) {
                                }
                            } else {
                                Log.d("MehranData", "No such document");
                            }
                        } else {
                            Log.d("MehranData", "get failed with ", task.getException());
                        }
                    }
                });
    }

    private void getPickUpCitiesFromDB() {
        // The list is reset to just the prompt before the asynchronous fetch, so fetched cities
        // start at index 1, and any earlier contents of this shared static list are discarded.
        pickUpCity.clear();
        pickUpCity.add("Please select your city");
        firestoreDb.collection("Pickup Cities").document("SelectedCities")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                ArrayList<String> cities = (ArrayList<String>) document.get("PickUpCity");
                                // Cities are appended after the prompt in document order, and the
                                // spinner is then rebound to the updated list.
                                pickUpCity.addAll(cities);
                                try {
                                    ArrayAdapter adapter = ArrayAdapter.createFromResource(SearchGaari.this, R.array.EmptyArray, R.layout.spinner_layout);
                                    adapter.setDropDownViewResource(R.layout.spinner_layout);
                                    citySpinner.setAdapter(adapter);
                                    populateSpinner(citySpinner, pickUpCity);
                                } catch (Exception e) {
                                }
                            } else {
                                Log.d("MehranData", "No such document");
                            }
                        } else {
                            Log.d("MehranData", "get failed with ", task.getException());
                        }
                    }
                });
    }
}
