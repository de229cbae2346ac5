/*
 * Preloads rental data from Firestore into public static lists and JSON strings in
 * SharedPreferences, checks the device's location settings, and then opens MainActivity. onCreate
 * builds and connects a GoogleApiClient on an AsyncTask. onResume configures Firestore once and,
 * when online, starts seven fetches at the same time. Navigation is reached only through
 * callForCars: it calls settingsrequest once the featured cars and company lists are both
 * non-empty, using the waitingforMainScreen flag to continue from whichever fetch it had to
 * re-run. A settings success, or the user accepting the system dialog, schedules gotoMainActivity
 * after three seconds.
 */
package com.elsatec.getgaari.Activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.elsatec.getgaari.Interfaces.callBackFromFirebase;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.RecentCarData;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;
import java.util.UUID;

public class SplashScreen extends AppCompatActivity {

    FirebaseFirestore firestore;
    FirebaseFirestoreSettings firestoreSettings;
    Query featuredCarsQuery, newCarsQuery, suvCarsQuery, allCarsquery,totalcars,companiesListQuery, allcarsWithDateandTimeQuery;
    /**
     * Public static lists outlive this activity and are shared across instances, so each fetch
     * empties its list before refilling it; otherwise a second onResume would append duplicates.
     */
    public static ArrayList<SingleVerticalRV> featuredCars = new ArrayList<>(), allCarList = new ArrayList<>();
    public static ArrayList<CarData> recentCars = new ArrayList<>();
    public static ArrayList<RecentCarData> featuredCarswithInsuranceStatus = new ArrayList<>(), allCarswithInsuranceStatus = new ArrayList<>();
    public static ArrayList<CompanyProfileDetail> companiesList= new ArrayList<>() ;
    public static ArrayList<CarData> hatchbackCars = new ArrayList<>();
    public static ArrayList<CarData> sedanCars = new ArrayList<>();
    public static ArrayList<CarData> suvCars = new ArrayList<>();
    public static ArrayList<CarData> Buses = new ArrayList<>();
    public static ArrayList<CarData> totalCarsArrayList = new ArrayList<>();
    public static ArrayList<CarData> totalCarswithInsuranceStatus = new ArrayList<>(), carList = new ArrayList<>();
    public static ArrayList<SingleVerticalRV> featuredlistsForLoad = new ArrayList<>();
    /**
     * The filter listener replaces these lists outright with the lists read from the document, so
     * any of them can become null when its field is absent.
     */
    public static ArrayList<String> carTypeAl = new ArrayList<>(),engineCapacityAl = new ArrayList<>(),seatingCapacityAl = new ArrayList<>(),pickUpCityList = new ArrayList<>() ;
    /**
     * Request code handed to startResolutionForResult and matched again in onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;
    SharedPreferences preferences, allActiveCarsPref;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient mGoogleApiClient;
    /**
     * waitingforMainScreen is true while callForCars waits on a re-run featured or companies
     * fetch; the callback that finds both lists ready clears it and starts the settings check.
     */
    boolean isDataFetch, waitingforMainScreen;
    /**
     * Guards setFirestoreSettings so it runs only once per activity instance; Firestore rejects
     * new settings once the instance has been used, which a second onResume would otherwise do.
     */
    private boolean firestoreSettingsApplied = false;
    ViewDialog viewDialog;
    CollectionReference collectionRefForHorizontaView, collectionRefForUserDetail, collectionReference;
    /**
     * The three JSON fields keep the strings written by the most recent filter snapshot.
     */
    private String LoopCount, cartypejson, enginecapacityjson, seatingcapacityjson;
    callBackFromFirebase callBackFromFirebase;
    /**
     * Instance list, unlike the static ones, rebuilt from scratch on each make snapshot.
     */
    public ArrayList<String> carMakeList = new ArrayList<>();
    /**
     * Both settings paths check this before scheduling the jump to MainActivity; it starts true,
     * and the no button in updateDialogue also sets it to true.
     */
    Boolean trueResponse = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // A new random UUID is logged on every creation; it is not stored anywhere.
        Log.d("randomuid", "onCreate:" + UUID.randomUUID().toString());
        // The client is assigned on the AsyncTask's worker thread, and settingsrequest reads
        // mGoogleApiClient, so this task must have run before the settings check starts.
        new callGoogleApiClient().execute();
    }

    public void settingsrequest() {
        // This request is only used to ask whether the device settings can satisfy high accuracy
        // with a 30 s interval and a 5 s fastest interval; no location updates are requested here.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // Asks the settings API to show its dialog whenever a change is needed, which is what
        // sends RESOLUTION_REQUIRED to the system dialog below.
        builder.setAlwaysShow(true); //this is the key ingredient
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Three outcomes: success schedules navigation, a needed resolution shows the
                // system dialog whose answer arrives in onActivityResult, and unavailable only
                // logs and leaves the splash on screen.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        //all location settings are satisfied

                        if (trueResponse) {
                            // Waits 3000 ms before opening MainActivity. If both this path and
                            // onActivityResult schedule a jump, the isFinishing guard in
                            // gotoMainActivity lets only the first one launch.
                            Handler h = new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoMainActivity();
                                }
                            }, 3000);
                        }

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // If the dialog intent cannot be sent, the exception is swallowed and
                            // nothing is scheduled, so the splash stays.
                            status.startResolutionForResult(SplashScreen.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            //failed to show dialog
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Location Cancle", "status");
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings request code is handled; any other result is passed to super and then
        // ignored.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        // The client is reconnected, and then the same three-second delayed jump
                        // used on success is scheduled.
                        mGoogleApiClient.connect();
                        if (trueResponse) {
                            Handler h = new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoMainActivity();
                                }
                            }, 3000);
                        }
                        break;
                    case RESULT_CANCELED:
                        // Re-running the check shows the dialog again, so declining keeps the user
                        // on the splash until location is enabled.
                        settingsrequest();//keep asking
                        break;
                }
                break;
        }
    }
    /**
     * Inner non-static task, so it holds a reference to the activity; it adds only the
     * LocationServices API to the client.
     */
    private class callGoogleApiClient extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            mGoogleApiClient = new GoogleApiClient.Builder(SplashScreen.this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
            return null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Firestore is fetched and configured on the first resume only; later resumes reuse the
        // firestore field.
        if (!firestoreSettingsApplied) {
            firestore = FirebaseFirestore.getInstance();
            firestoreSettings = new FirebaseFirestoreSettings.Builder()
                    .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                    .setPersistenceEnabled(true)
                    .build();
            // Persistence with an unlimited cache lets later reads come from the local disk cache
            // when the network is slow or absent.
            firestore.setFirestoreSettings(firestoreSettings);
            firestoreSettingsApplied = true;
        }

        // The queries are rebuilt on every resume. featuredCarsQuery and suvCarsQuery use the same
        // two filters: active availability and active featured flag.
        collectionReference = firestore.collection("AllCars");
        featuredCarsQuery = firestore.collection("AllCars").whereEqualTo("CarAvailability", "Active").whereEqualTo("FeaturedCar","Active");
        suvCarsQuery = firestore.collection("AllCars").whereEqualTo("CarAvailability", "Active").whereEqualTo("FeaturedCar","Active");
        allCarsquery = firestore.collection("Recent Cars");
        totalcars = firestore.collection("AllCars").whereEqualTo("CarAvailability", "Active");
        companiesListQuery = firestore.collection("RentalCompanies").whereEqualTo("CompanyAvailability","Active");

        viewDialog = new ViewDialog(this);

        // When online, all seven fetches start together and finish in any order, each writing its
        // own prefs key. When offline, only the alert is shown, so this resume never reaches
        // navigation.
        if(Utils.getInstance().isInternetConnected(this)){
            listOfCompanies();
            featuredCars();
            callForCars();
            totalCars();
            getCarMakeList();
            getCarFiltersList();
            getPickUpCitiesFromDB();
        }
        else{
            Utils.getInstance().AlertMessage(this);
        }


    }

    private void listOfCompanies() {
        // This listener is bound to the activity, so Task drops it when the activity stops; a
        // result that arrives later is not stored.
        companiesListQuery.get().addOnCompleteListener(SplashScreen.this, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed task leaves the list and prefs unchanged and does not continue any
                // waiting chain.
                if (task.isSuccessful()) {
                    companiesList.clear();

                    try {
                        // With no documents, the list stays empty and "[]" is still written to
                        // prefs below.
                        if (task != null && task.getResult() != null && !task.getResult().isEmpty()) {

                            for (DocumentSnapshot ds : task.getResult()) {
                                CompanyProfileDetail companyProfileDetail = ds.toObject(CompanyProfileDetail.class);

                                companiesList.add(companyProfileDetail);
                            }

                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    Log.d("companylist", "onComplete: " + companiesList.size());

                    preferences = getSharedPreferences("Cars", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    Gson gson = new Gson();
                    // Stored as JSON under "companiesList" in the "Cars" prefs; apply writes
                    // asynchronously.
                    String companylist = gson.toJson(companiesList);
                    editor.putString("companiesList",companylist);
                    editor.apply();

                    // Finishes the chain started by callForCars. Example: featured already filled,
                    // companies empty, so callForCars sets the flag and re-runs this fetch, and
                    // this branch then clears the flag and runs the check.
                    if (waitingforMainScreen) {
                        waitingforMainScreen = false;
                        settingsrequest();
                    }

                }
            }
        });
    }

    private void callForCars() {
        // The lists are cleared here and again in the callback, so results from an earlier call
        // are gone even if this query fails.
        allCarList.clear();
        recentCars.clear();
        allCarsquery.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Set only on success; a failed query leaves it false.
                            isDataFetch = true;
                            allCarList.clear();
                            recentCars.clear();
                            carList.clear();
                            for (DocumentSnapshot ds : task.getResult()) {
                                // Two separate objects are built from the same document, so
                                // recentCars holds instances that are not shared with carList and
                                // allCarList.
                                CarData carData = ds.toObject(CarData.class);
                                CarData recentData = ds.toObject(CarData.class);
                                carList.add(carData);
                                recentCars.add(recentData);
                                SingleVerticalRV singleVerticalRV = new SingleVerticalRV();
                                singleVerticalRV.setHeader(carData.getCarModel());
                                // Every row uses the same seat icon drawable; the car's own data
                                // travels inside setCarData.
                                singleVerticalRV.setImage(R.drawable.ic_car_seat_icon);
                                singleVerticalRV.setCarData(carData);
                                allCarList.add(singleVerticalRV);
                            }

                            preferences = getSharedPreferences("Cars", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();

                            Gson gson = new Gson();
                            try {
                                // Serialized under "recentList"; if Gson throws, the error is
                                // logged and apply is skipped, so the previous value stays.
                                String recentList = gson.toJson(recentCars);
                                editor.putString("recentList", recentList);
                                editor.apply();
                            } catch (Exception e) {
                                Log.d("Splash", "onComplete: " + e.getMessage());
                            }
                            Log.d("cardatafeat", "onComplete: " + allCarList.size());

                            // Navigation needs non-empty featured and company lists. If featured
                            // is empty, its fetch is re-run and its callback checks companies
                            // next; if only companies is empty, that fetch is re-run; if both are
                            // filled, the settings check starts at once.
                            if (featuredCars == null || featuredCars.size() <= 0) {
                                waitingforMainScreen = true;
                                featuredCars();
                            } else if (companiesList == null || companiesList.size() <= 0) {
                                waitingforMainScreen = true;
                                listOfCompanies();
                            } else {
                                settingsrequest();
                            }
                        }
                    }
                });
    }

    /**
     * Loads every active car into totalCarsArrayList and stores it as JSON under "allcars" in the
     * "Cars" prefs, where the search and category screens read it. The listener is not tied to
     * this activity, so a result that arrives after the splash has closed is still kept.
     */
    private void totalCars() {
        totalcars.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    totalCarsArrayList.clear();
                    for (DocumentSnapshot ds : task.getResult()) {
                        totalCarsArrayList.add(ds.toObject(CarData.class));
                    }

                    allActiveCarsPref = getSharedPreferences("Cars", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = allActiveCarsPref.edit();

                    Gson gson = new Gson();
                    editor.putString("allcars", gson.toJson(totalCarsArrayList));
                    editor.apply();
                }
            }
        });
    }

    private void featuredCars() {
        // Emptied when the call is made, not in the callback, so the list is empty from this point
        // until the result arrives.
        featuredCars.clear();
        featuredCarsQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    if (task.getResult() != null) {

                        featuredCarswithInsuranceStatus.clear();
                        for (DocumentSnapshot ds : task.getResult()) {
                            CarData carData = ds.toObject(CarData.class);
                            SingleVerticalRV singleVerticalRV = new SingleVerticalRV();
                            singleVerticalRV.setHeader(carData.getCarModel());
                            // The sub-header carries the car ID, which is not set in callForCars'
                            // rows.
                            singleVerticalRV.setSubHeader(carData.getCarID());
                            singleVerticalRV.setImage(R.drawable.ic_car_seat_icon);
                            singleVerticalRV.setCarData(carData);
                            featuredCars.add(singleVerticalRV);
                        }

                        preferences = getSharedPreferences("Cars", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();

                        Gson gson = new Gson();
                        // Whole rows, including the nested CarData, are stored as JSON under
                        // "featuredCars".
                        String featuredList = gson.toJson(featuredCars);
                        editor.putString("featuredCars", featuredList);
                        editor.apply();

                        // When callForCars is waiting, either the companies fetch is re-run with
                        // the flag still set, so its callback finishes the chain, or the flag is
                        // cleared and the check starts.
                        if (waitingforMainScreen) {
                            if (companiesList == null || companiesList.size() <= 0) {
                                waitingforMainScreen = true;
                                listOfCompanies();
                            } else {
                                waitingforMainScreen = false;
                                settingsrequest();
                            }
                        }
                    }
                }
            }
        });
    }

    private void getCarMakeList() {
        // This snapshot listener fires with the current collection and again on every later
        // change, rewriting MakeList each time.
        firestore.collection("Cars").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // When an event carries an error the snapshot is null, and nothing is changed or
                // written.
                if (queryDocumentSnapshots != null) {
                    carMakeList.clear();
                    for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                        // Make names come from the document IDs, which are unique within a
                        // collection, so each name appears once before reordering.
                        carMakeList.add(document.getId());
                        Log.d("listofCars", document.getId());
                    }
                    // move the preferred makes to the front of the list
                    if(carMakeList != null && carMakeList.size()!= 0){
                        int toyota = carMakeList.indexOf("Toyota");
                        if (toyota != -1) carMakeList.remove(toyota);
                        int honda = carMakeList.indexOf("Honda");
                        if (honda != -1) carMakeList.remove(honda);
                        int suzuki = carMakeList.indexOf("Suzuki");
                        if (suzuki != -1) carMakeList.remove(suzuki);
                        int Kia = carMakeList.indexOf("KIA");
                        if (Kia != -1) carMakeList.remove(Kia);
                        int mg = carMakeList.indexOf("MG");
                        if (mg != -1) carMakeList.remove(mg);
                        int audi = carMakeList.indexOf("Audi");
                        if (audi != -1) carMakeList.remove(audi);
                        int mercedesBenz = carMakeList.indexOf("Mercedes-Benz");
                        if (mercedesBenz != -1) carMakeList.remove(mercedesBenz);
                        int bmw = carMakeList.indexOf("BMW");
                        if (bmw != -1) carMakeList.remove(bmw);
                        int bentley = carMakeList.indexOf("Bentley");
                        if (bentley != -1) carMakeList.remove(bentley);
                    }

                    // All nine are inserted at the front in this order whether or not they exist
                    // in the collection; the remaining IDs keep their relative order after them.
                    carMakeList.add(0,"Toyota");
                    carMakeList.add(1,"Honda");
                    carMakeList.add(2,"Suzuki");
                    carMakeList.add(3,"KIA");
                    carMakeList.add(4,"MG");
                    carMakeList.add(5,"Audi");
                    carMakeList.add(6,"Mercedes-Benz");
                    carMakeList.add(7,"BMW");
                    carMakeList.add(8,"Bentley");

                    // Stored under "MakeList" in the separate "CarFilters" prefs, not in "Cars".
                    preferences = getSharedPreferences("CarFilters", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    Gson gson = new Gson();
                    String makelist = gson.toJson(carMakeList);
                    editor.putString("MakeList", makelist);
                    editor.apply();
                }
            }
        });
    }

    private void getCarFiltersList() {
        firestore.collection("SearchFilters").document("FiltersList").addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
                if(documentSnapshot != null){
                    // These are unchecked casts of the document fields. A missing field yields
                    // null, which Gson writes as the string "null" below.
                    carTypeAl = (ArrayList<String>) documentSnapshot.get("CarType");
                    engineCapacityAl = (ArrayList<String>) documentSnapshot.get("EngineCapacity");
                    seatingCapacityAl = (ArrayList<String>) documentSnapshot.get("SeatingCapacity");
                    if(carTypeAl != null){
                        Log.d("filters", "onEvent: "+carTypeAl.size());
                    }


                    preferences = getSharedPreferences("CarFilters", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    Gson gson = new Gson();

                    cartypejson = gson.toJson(carTypeAl);
                    enginecapacityjson = gson.toJson(engineCapacityAl);
                    seatingcapacityjson = gson.toJson(seatingCapacityAl);


                    // Three keys in "CarFilters"; each event overwrites all three together.
                    editor.putString("carTypeList", cartypejson);
                    editor.putString("engineCapacityList", enginecapacityjson);
                    editor.putString("seatingCapacityList", seatingcapacityjson);
                    editor.apply();
                }

            }
        });
    }

    private void getPickUpCitiesFromDB() {
        firestore.collection("Pickup Cities").document("SelectedCities").addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
                // The old list object is cleared and then replaced by the document's list. On an
                // error event the snapshot is null, so the cleared list stays and only the twelve
                // fixed names are written.
                if(pickUpCityList != null){
                    pickUpCityList.clear();
                    if(documentSnapshot != null)
                        pickUpCityList = (ArrayList<String>) documentSnapshot.get("PickUpCity");
                // The same remove-then-insert scheme as the make list, with twelve cities.
                // Example: [X, Karachi] becomes [X] and then the twelve fixed names followed by X.
                if(pickUpCityList != null){
                    // move the main cities to the front of the list
                    int lahore = pickUpCityList.indexOf("Lahore");
                    if (lahore != -1) pickUpCityList.remove(lahore);
                    int isb = pickUpCityList.indexOf("Islamabad");
                    if (isb != -1) pickUpCityList.remove(isb);
                    int khi = pickUpCityList.indexOf("Karachi");
                    if (khi != -1) pickUpCityList.remove(khi);
                    int multan = pickUpCityList.indexOf("Multan");
                    if (multan != -1) pickUpCityList.remove(multan);
                    int faisalabad = pickUpCityList.indexOf("Faisalabad");
                    if (faisalabad != -1) pickUpCityList.remove(faisalabad);
                    int peshawar = pickUpCityList.indexOf("Peshawar");
                    if (peshawar != -1) pickUpCityList.remove(peshawar);
                    int sialkot = pickUpCityList.indexOf("Sialkot");
                    if (sialkot != -1) pickUpCityList.remove(sialkot);
                    int gujranwala = pickUpCityList.indexOf("Gujranwala");
                    if (gujranwala != -1) pickUpCityList.remove(gujranwala);
                    int sahiwal = pickUpCityList.indexOf("Sahiwal");
                    if (sahiwal != -1) pickUpCityList.remove(sahiwal);
                    int muzaffarabad = pickUpCityList.indexOf("Muzaffarabad");
                    if (muzaffarabad != -1) pickUpCityList.remove(muzaffarabad);
                    int sargodha = pickUpCityList.indexOf("Sargodha");
                    if (sargodha != -1) pickUpCityList.remove(sargodha);
                    int rwp = pickUpCityList.indexOf("Rawalpindi");
                    if (rwp != -1) pickUpCityList.remove(rwp);

                    pickUpCityList.add(0,"Lahore");
                    pickUpCityList.add(1,"Islamabad");
                    pickUpCityList.add(2,"Karachi");
                    pickUpCityList.add(3,"Multan");
                    pickUpCityList.add(4,"Faisalabad");
                    pickUpCityList.add(5,"Peshawar");
                    pickUpCityList.add(6,"Sialkot");
                    pickUpCityList.add(7,"Gujranwala");
                    pickUpCityList.add(8,"Sahiwal");
                    pickUpCityList.add(9,"Muzaffarabad");
                    pickUpCityList.add(10,"Sargodha");
                    pickUpCityList.add(11,"Rawalpindi");

                    preferences = getSharedPreferences("CarFilters", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    Gson gson = new Gson();

                    // Stored as JSON under "CityList" in "CarFilters".
                    String citylist = gson.toJson(pickUpCityList);
                    editor.putString("CityList",citylist);
                    editor.apply();
                }
                }
            }
        });
    }

    /**
     * Shows a non-cancelable dialog: no continues to MainActivity, and yes opens the clear-data
     * confirmation.
     */
    private void updateDialogue() {

        final Dialog dialog = new Dialog(SplashScreen.this);
        dialog.setContentView(R.layout.fix_app_popup);
        dialog.setCancelable(false);
        // The window background is made transparent so only the inflated layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // The animation style is set on the window attributes before show so it applies to the
        // entrance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation; //style id
        dialog.show();



        CardView noBtn = dialog.findViewById(R.id.fix_btn_no);
        CardView yesBtn = dialog.findViewById(R.id.fix_btn_yes);
        noBtn.setOnClickListener(v -> {

            trueResponse = true;
            gotoMainActivity();
            dialog.dismiss();
        });
        yesBtn.setOnClickListener(v -> {
            // The first dialog is dismissed after the second one is shown, leaving only the
            // confirmation on screen.
            callForClearData();
            dialog.dismiss();
        });
    }

    /**
     * A non-cancelable confirmation whose single button wipes app data; there is no dismiss path,
     * so the wipe is its only exit.
     */
    private void callForClearData() {
        final Dialog dialog = new Dialog(SplashScreen.this);
        dialog.setContentView(R.layout.clear_app_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation; //style id
        dialog.show();

        CardView yesBtn = dialog.findViewById(R.id.clear_app_popup_btn_yes);
        yesBtn.setOnClickListener(v -> {
            clearAppData();
        });
    }

    /**
     * A non-cancelable dialog whose only button leads to the app's store listing.
     */
    private void gotoPlayStore() {
        final Dialog dialog = new Dialog(SplashScreen.this);
        dialog.setContentView(R.layout.go_to_play_store);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation; //style id
        dialog.show();

        CardView yesBtn = dialog.findViewById(R.id.gotoPlayStore);
        yesBtn.setOnClickListener(v -> { takeToAppStore(); });
    }

    private void clearAppData() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Clears the app's data, including both prefs files written here, and the system then ends
        // the app's process.
        am.clearApplicationUserData();
    }

    private void takeToAppStore(){
        // The market URI is opened by a store app; finish removes the splash so returning does not
        // land here.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elsatec.getgaari")));
        finish();
    }

    private void gotoMainActivity() {
        // onActivityResult and the check run again by onResume can both schedule this; only the
        // first one opens MainActivity.
        if (isFinishing())
            return;
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only the superclass call runs; listeners and the GoogleApiClient are not released here.
        super.onDestroy();
    }
}
