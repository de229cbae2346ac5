/*
 * An advanced car search screen. Each search criterion has a toggle row that shows or hides its
 * input panel, while spinners, sliders and searchable dialogs record the chosen index and a
 * "query" flag in shared fields. Option lists come from JSON cached in SharedPreferences or, when
 * absent, from Firestore, and choosing a make or a model cascades into fetches of its models or
 * variants. Tapping search loads the cached car list, and applyIndependendentFilters narrows it
 * one active criterion at a time. The result goes into the Utils singleton before SearchResult is
 * started. onCreate must run init before anything else touches a view, and onResume re-attaches
 * the listeners whenever the device is online.
 */
package com.elsatec.getgaari.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Fragments.SearchResult;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewSearchActivity extends AppCompatActivity implements LocationListener {
    /**
     * The searchable dialog most recently built by searchableDialogue; each call replaces it with
     * a new instance.
     */
    Dialog dialog;
    RelativeLayout makeRL, cityRL, yearRL, modelRL, variantRl, gearRL, typeRL, seatsRL, engineRL, driverRL, rentRL, insuredRL;
    LinearLayout makell, modelll, yearll, variantll, gearll, typell, seatsll, enginell, cityll, driverll, rentll, insuredll;
    ImageView makeImg, modelImg, yearImg, variantImg, gearImg, typeImg, seatsImg, engineImg, cityImg, driverImg, rentImg, insuredImg, yesInsuranceImg, noInsuranceImg, autoTransImg, manualTransImg;
    /**
     * Toggle state of each criterion row. Make, model and city start true, and so do the
     * yes-insured and automatic choices, which matches the highlighted rows set up in init; year
     * starts false so its slider stays hidden.
     */
    boolean makeB = true, modelB = true, yearB = false, variantB, gearB, typeB, seatsB, engineB, cityB = true, rentB, driverB, insuredB, insuranceStatusB = true, transmissionB = true;
    TextView makeTv, modelTv, yearTv, variantTv, gearTv, typeTv, seatsTv, engineTv, cityTv, driverTv, rentTv, citySpinnerTv, modelYearSliderTv, insuredTv, yesInsuranceTv, noInsuranceTv, autoTransTv, manualTranstv, rentValueTv, startValueTv, endValueTv, variantHintTv, modelhintTv, carmakeTV, typeHintTv;
    private Animation mAnimation;
    SearchableSpinner carMakeSpinner;
    FirebaseFirestore firestore;
    ArrayList<String> listOfCars = new ArrayList<>();
    /**
     * Each *Num field holds the position last chosen in a spinner or dialog, and
     * applyIndependendentFilters uses it as an index into the matching list. The index and the
     * list must therefore come from the same adapter contents.
     */
    int counter = 3, carMakeNum, carModelNum, carVariantNum, carTypeNum, carTransmissionNum, engineTypeNum, seatingCapacityNum, engineCapacityNum, carAssemblyNum, driverAvailabityNum, pickUpCityNum, carRentNum, insuranceNum, yearNum;
    ViewDialog viewDialog;
    /**
     * A query flag becomes true only when a real entry, not a prompt at position 0, has been
     * picked. Filtering applies a criterion only when both its toggle and its query flag are set.
     */
    boolean carMakeQuery, carModelQuery, carVariantQuery, carTransmissionQuery, carTypeQuery, engineTypeQuery, seatingCapacityQuery, engineCapacityQuery, carAssemblyQuery, driverAvailablityQuery, pickUpCityQuery, carRentQuery, insuranceQuery, yearQuery, modelYearQuery;
    String selectedModelYear = null;
    RangeSlider modelYearSlider;
    Slider rentSlider;
    RelativeLayout yesInsuranceRl, noInsuranceRl, autoTransRl, manualTransRl;
    Spinner carModelSpinner, carVariantSpinner, driverAvailabilitySpinner, rentSpinner, insuranceSpinner, carTransmissionSpinner, carTypeSpinner, yearSpinner, engineTypeSpinner, seatingCapacitySpinner, engineCapacitySpinner, carAssemblySpinner;
    SearchableSpinner pickupCitySpinner;
    TextView searchBtnTv;
    /**
     * Set after each search to whether filtering removed any car. It is static, so it can be read
     * without a reference to this activity.
     */
    public static boolean resultShow = false;
    SharedPreferences preferences;
    LocationManager manager;
    ArrayList<String> listOfCarsAl = new ArrayList<String>();
    ArrayList<String> carMakeModelsAl = new ArrayList<String>();
    ArrayList<String> carVariantsAl = new ArrayList<String>();
    ArrayList<String> localVariantsAl = new ArrayList<String>();
    ArrayList<String> importedVariantsAl = new ArrayList<String>();
    ArrayList<String> transmissionAl = new ArrayList<String>();
    ArrayList<String> carTypeAl = new ArrayList<String>();
    ArrayList<String> engineTypeAl = new ArrayList<String>();
    ArrayList<String> engineCapacityAl = new ArrayList<String>();
    ArrayList<String> seatingCapacityAl = new ArrayList<String>();
    ArrayList<String> carAssemblyAl = new ArrayList<String>();
    ArrayList<String> driverAvailabilityAl = new ArrayList<String>();
    /**
     * Working list during filtering. Each active criterion replaces it with a narrower list, and
     * the final list is what the result screen receives.
     */
    ArrayList<CarData> queryResultList = new ArrayList<CarData>();
    ArrayList<String> pickUpCityList = new ArrayList<String>();
    ArrayList<String> carRentList = new ArrayList<String>();
    ArrayList<String> insuranceList = new ArrayList<String>();
    ArrayList<String> yearList = new ArrayList<String>();
    /**
     * The full car list being searched. It is reloaded from the "Cars" preferences on each search
     * tap, or copied from SplashScreen while waiting.
     */
    public ArrayList<CarData> allCarsArrayList = new ArrayList<CarData>();
    CardView searchBtn;
    /**
     * Lets the first "Select Car Make" event leave modelB unchanged. Later prompt selections
     * switch the model toggle off.
     */
    boolean forFirstTime = true;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.getInstance().isInternetConnected(NewSearchActivity.this)) {
            clickListners();
            getRentList();
            carMakeSpinnerCall();
            carModelSpinnerCall();
            variantSpinnerCall();
            carTypeSpinnerCall();
            engineCapacitySpinnerCall();
            seatingCapacitySpinnerCall();
            pickUpCityCall();
            // Places the year label before the slider has reported any value; once a thumb moves,
            // updateValueLabelPosition sets the position from the track geometry.
            modelYearSliderTv.setX((modelYearSlider.getX() + modelYearSlider.getTrackSidePadding()) - (modelYearSliderTv.getWidth() / 2f) + 2007);
        } else {
            Utils.getInstance().AlertMessage(NewSearchActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come first, because getFilerData and the spinner setup below dereference the
        // views it looks up. Driver availability is set up only here, so repeated resumes do not
        // append its fixed entries again.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);

        init();
        getFilerData();
        driverAvailabilityCall();
        getDriverAvailableList();
    }

    /**
     * When neither fine nor coarse location is granted, this asks for fine location with request
     * code 1 and returns. Otherwise it subscribes to GPS updates (at most every 5000 ms or 5 m)
     * and immediately passes the last network location to onLocationChanged.
     */
    private void getLocationPermission() {
        manager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        } else {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            onLocationChanged(location);
        }
    }

    /**
     * Restores the filter option lists from JSON arrays stored in the "CarFilters" preferences.
     * Lists that are missing or unusable are fetched from Firestore instead.
     */
    private void getFilerData() {
        preferences = getSharedPreferences("CarFilters",
                MODE_PRIVATE);
        Gson gson = new Gson();
        String makeListJson = preferences.getString("MakeList", null);
        String cityListJson = preferences.getString("CityList", null);
        String carTypeListJson = preferences.getString("carTypeList", null);
        String engineCapacityListJson = preferences.getString("engineCapacityList", null);
        String seatingCapacityListJson = preferences.getString("seatingCapacityList", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Gson returns null for a null JSON string, so every key missing from the preferences
        // leaves its field null in place of the empty list it was initialised with.
        listOfCarsAl = gson.fromJson(makeListJson, type);
        pickUpCityList = gson.fromJson(cityListJson, type);
        carTypeAl = gson.fromJson(carTypeListJson, type);
        engineCapacityAl = gson.fromJson(engineCapacityListJson, type);
        seatingCapacityAl = gson.fromJson(seatingCapacityListJson, type);
        // A cached make list is shown at once. With no cache, the field gets a fresh empty list,
        // because getCarMakeList clears and fills it in place.
        if (listOfCarsAl != null) {
            populateSpinner(carMakeSpinner, listOfCarsAl);
            carMakeSpinnerCall();
        } else {
            listOfCarsAl = new ArrayList<>();
            getCarMakeList();
        }
        // The cached city list is used only when it is present and empty; in every other case the
        // cities are requested, and getPickUpCitiesFromDB itself does nothing when the list is
        // null.
        if (pickUpCityList != null && pickUpCityList.size() == 0) {
            populateSpinner(pickupCitySpinner, pickUpCityList);
        } else {
            getPickUpCitiesFromDB();
        }
        // Follows the same rule as the city list. The fetch in getCarFiltersList replaces the
        // type, engine capacity and seating lists together.
        if (engineCapacityAl != null && engineCapacityAl.size() == 0) {
            populateSpinner(engineCapacitySpinner, engineCapacityAl);
        } else {
            getCarFiltersList();
        }
        if (seatingCapacityAl != null && seatingCapacityAl.size() == 0) {
            populateSpinner(seatingCapacitySpinner, seatingCapacityAl);
        }
        // Car types are shown from the cache whenever a cached list exists, whatever its size.
        if (carTypeAl != null) {
            populateSpinner(carTypeSpinner, carTypeAl);
        }
    }

    /**
     * The label text must parse as a float; the slider listener always writes a rounded whole
     * number into it. Example: with the slider running 2000–2020, label "2010", track width 400,
     * slider x 16, side padding 24 and label width 40, the fraction is 0.5, so x = 200 + 16 + 24 −
     * 20 = 220.
     */
    private void updateValueLabelPosition() {
        // Centre the year label on its position along the slider track.
        float range = modelYearSlider.getValueTo() - modelYearSlider.getValueFrom();
        float labelX = ((Float.parseFloat(modelYearSliderTv.getText().toString()) - modelYearSlider.getValueFrom()) / range)
                * modelYearSlider.getTrackWidth()
                + modelYearSlider.getX()
                + modelYearSlider.getTrackSidePadding()
                - (modelYearSliderTv.getWidth() / 2f);
        modelYearSliderTv.setX(labelX);
    }

    /**
     * Attaches every click and change handler on the form. The setOn... calls replace any earlier
     * handler on their views.
     */
    private void clickListners() {
        // The model hint label stands in for the spinner until a make has produced a model list.
        // Tapping it then swaps the spinner in and opens its dropdown straight away.
        modelhintTv.setOnClickListener(v -> {
            if (carMakeModelsAl == null || carMakeModelsAl.size() == 0) {
                Toast.makeText(NewSearchActivity.this, "Select Car Make", Toast.LENGTH_SHORT).show();
            } else {
                carModelSpinner.setVisibility(View.VISIBLE);
                modelhintTv.setVisibility(View.GONE);
                carModelSpinner.performClick();
            }
        });
        // Taps on the type hint are ignored while no car types are loaded, with no message shown.
        typeHintTv.setOnClickListener(v -> {
            if (carTypeAl != null && carTypeAl.size() != 0) {
                carTypeSpinner.setVisibility(View.VISIBLE);
                typeHintTv.setVisibility(View.GONE);
                carTypeSpinner.performClick();
            }
        });
        // Variants exist only after a model is picked, so an empty variant list produces a prompt
        // to choose a model first.
        variantHintTv.setOnClickListener(v -> {
            if (carVariantsAl == null || carVariantsAl.size() == 0) {
                Toast.makeText(NewSearchActivity.this, "Select Car Model", Toast.LENGTH_SHORT).show();
            } else {
                carVariantSpinner.setVisibility(View.VISIBLE);
                variantHintTv.setVisibility(View.GONE);
                carVariantSpinner.performClick();
            }
        });

        // The label shows the rounded slider value. The top value is shown as "20000+", and the
        // rent filter reads that text back as "no upper limit". Example: 19999.6 rounds to 20000
        // and is displayed as "20000+".
        rentSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                rentValueTv.setText(String.valueOf(Math.round(value)));
                if (String.valueOf(Math.round(value)).equals("20000")) {
                    rentValueTv.setText(20000 + "+");
                }
            }
        });
        // This fires for either thumb. The posted runnable reads both thumb values only after the
        // slider has stored them, then refreshes the start and end labels. Example: values 2002.0
        // and 2015.4 give "Below 2002" and "2015", which the year filter treats as an upper bound
        // only.
        modelYearSlider.addOnChangeListener(new RangeSlider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull RangeSlider slider, float value, boolean fromUser) {
                modelYearSliderTv.setText(String.valueOf(Math.round(value)));
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Values have been updated: update value label positions / contents
                        Log.d("rangeslidervalue", "onCreate: " + slider.getValues());
                        startValueTv.setText(Math.round(slider.getValues().get(0)) + "");
                        endValueTv.setText(Math.round(slider.getValues().get(1)) + "");
                        if (startValueTv.getText().toString().trim().equals("2002")) {
                            startValueTv.setText("Below 2002");
                        }
                        updateValueLabelPosition();
                    }
                });
            }
        });
        // The true flag makes a selection in the dialog record the make index and start loading
        // that make's models.
        carmakeTV.setOnClickListener(v -> {
            searchableDialogue(listOfCarsAl, "Select Car Make", carmakeTV, true);
        });
        // The false flag makes a selection record only the city index and its query flag.
        citySpinnerTv.setOnClickListener(v -> {
            searchableDialogue(pickUpCityList, "Please Select City", citySpinnerTv, false);
        });
        // Model and variant depend on make, so switching make off also switches those two rows off
        // and hides their panels. Switching make back on re-enables only the make row.
        makeRL.setOnClickListener(v -> {
            if (makeB) {
                makeB = false;
                modelB = false;
                variantB = false;
                UnCheckedOption(makeTv, makeImg, makeRL, makell);
                UnCheckedOption(modelTv, modelImg, modelRL, modelll);
                UnCheckedOption(variantTv, variantImg, variantRl, variantll);
            } else {
                makeB = true;
                CheckedSearchOption(makeTv, makeImg, makeRL, makell);
            }
            checkAllUpperBoolean();
        });
        // Switching the model row off also drops any model selection and hides the variant panel.
        // The variant toggle itself keeps its current value.
        modelRL.setOnClickListener(v -> {
            if (modelB) {
                modelB = false;
                carModelQuery = false;
                UnCheckedOption(modelTv, modelImg, modelRL, modelll);
                UnCheckedOption(variantTv, variantImg, variantRl, variantll);
            } else {
                modelB = true;
                CheckedSearchOption(modelTv, modelImg, modelRL, modelll);
            }
            checkAllUpperBoolean();
        });
        // The year row also controls the visibility of the range slider, because the year filter
        // reads the slider's start and end labels.
        yearRL.setOnClickListener(v -> {
            if (yearB) {
                yearB = false;
                UnCheckedOption(yearTv, yearImg, yearRL, yearll);
                modelYearSlider.setVisibility(View.GONE);
                yearll.setVisibility(View.GONE);
                modelYearSlider.setVisibility(View.GONE);
            } else {
                yearB = true;
                CheckedSearchOption(yearTv, yearImg, yearRL, yearll);
                modelYearSlider.setVisibility(View.VISIBLE);
                yearll.setVisibility(View.VISIBLE);
                modelYearSlider.setVisibility(View.VISIBLE);
            }
            checkAllUpperBoolean();
        });
        // The variant, gear, type, seats, engine, driver, insured and city rows below all use the
        // same pattern: flip the toggle, restyle the row, show or hide its panel, then refresh the
        // search button label.
        variantRl.setOnClickListener(v -> {
            if (variantB) {
                variantB = false;
                UnCheckedOption(variantTv, variantImg, variantRl, variantll);
            } else {
                variantB = true;
                CheckedSearchOption(variantTv, variantImg, variantRl, variantll);
            }
            checkAllUpperBoolean();
        });
        gearRL.setOnClickListener(v -> {
            if (gearB) {
                gearB = false;
                UnCheckedOption(gearTv, gearImg, gearRL, gearll);
            } else {
                gearB = true;
                CheckedSearchOption(gearTv, gearImg, gearRL, gearll);
            }
            checkAllUpperBoolean();
        });
        typeRL.setOnClickListener(v -> {
            if (typeB) {
                typeB = false;
                UnCheckedOption(typeTv, typeImg, typeRL, typell);
            } else {
                typeB = true;
                CheckedSearchOption(typeTv, typeImg, typeRL, typell);
            }
            checkAllUpperBoolean();
        });
        seatsRL.setOnClickListener(v -> {
            if (seatsB) {
                seatsB = false;
                UnCheckedOption(seatsTv, seatsImg, seatsRL, seatsll);
            } else {
                seatsB = true;
                CheckedSearchOption(seatsTv, seatsImg, seatsRL, seatsll);
            }
            checkAllUpperBoolean();
        });
        engineRL.setOnClickListener(v -> {
            if (engineB) {
                engineB = false;
                UnCheckedOption(engineTv, engineImg, engineRL, enginell);
            } else {
                engineB = true;
                CheckedSearchOption(engineTv, engineImg, engineRL, enginell);
            }
            checkAllUpperBoolean();
        });
        driverRL.setOnClickListener(v -> {
            if (driverB) {
                driverB = false;
                UnCheckedOption(driverTv, driverImg, driverRL, driverll);
            } else {
                driverB = true;
                CheckedSearchOption(driverTv, driverImg, driverRL, driverll);
            }
            checkAllUpperBoolean();
        });
        // The rent row also shows or hides the slider whose label text the rent filter parses.
        rentRL.setOnClickListener(v -> {
            if (rentB) {
                rentB = false;
                UnCheckedOption(rentTv, rentImg, rentRL, rentll);
                rentll.setVisibility(View.GONE);
                rentSlider.setVisibility(View.GONE);
            } else {
                rentB = true;
                CheckedSearchOption(rentTv, rentImg, rentRL, rentll);
                rentll.setVisibility(View.VISIBLE);
                rentSlider.setVisibility(View.VISIBLE);
            }
            checkAllUpperBoolean();

        });
        insuredRL.setOnClickListener(v -> {
            if (insuredB) {
                insuredB = false;
                UnCheckedOption(insuredTv, insuredImg, insuredRL, insuredll);
            } else {
                insuredB = true;
                CheckedSearchOption(insuredTv, insuredImg, insuredRL, insuredll);
            }
            checkAllUpperBoolean();
        });
        cityRL.setOnClickListener(v -> {
            if (cityB) {
                cityB = false;
                UnCheckedOption(cityTv, cityImg, cityRL, cityll);
            } else {
                cityB = true;
                CheckedSearchOption(cityTv, cityImg, cityRL, cityll);
            }
            checkAllUpperBoolean();
        });
        // These two rows act as one yes/no switch. insuranceStatusB picks which branch the insured
        // filter uses, and only when the insured row is on.
        yesInsuranceRl.setOnClickListener(v -> {
            insuranceStatusB = true;
            yesInsuranceTv.setTextColor(getResources().getColor(R.color.white));
            yesInsuranceImg.setImageResource(R.drawable.verifiedtick);
            yesInsuranceRl.setBackgroundResource(R.drawable.cornerredbackground);
            noInsuranceTv.setTextColor(getResources().getColor(R.color.AppThemeColor));
            noInsuranceImg.setImageResource(R.drawable.iconscircle);
            noInsuranceRl.setBackgroundResource(R.drawable.textviewborder);
        });
        noInsuranceRl.setOnClickListener(v -> {
            insuranceStatusB = false;
            noInsuranceTv.setTextColor(getResources().getColor(R.color.white));
            noInsuranceImg.setImageResource(R.drawable.verifiedtick);
            noInsuranceRl.setBackgroundResource(R.drawable.cornerredbackground);
            yesInsuranceTv.setTextColor(getResources().getColor(R.color.AppThemeColor));
            yesInsuranceImg.setImageResource(R.drawable.iconscircle);
            yesInsuranceRl.setBackgroundResource(R.drawable.textviewborder);
        });
        // Same switch pattern for transmission. transmissionB true means the gear filter keeps
        // only "Automatic" cars, and false keeps only "Manual".
        autoTransRl.setOnClickListener(v -> {
            transmissionB = true;
            autoTransTv.setTextColor(getResources().getColor(R.color.white));
            autoTransImg.setImageResource(R.drawable.verifiedtick);
            autoTransRl.setBackgroundResource(R.drawable.cornerredbackground);
            manualTranstv.setTextColor(getResources().getColor(R.color.AppThemeColor));
            manualTransImg.setImageResource(R.drawable.iconscircle);
            manualTransRl.setBackgroundResource(R.drawable.textviewborder);
        });
        manualTransRl.setOnClickListener(v -> {
            transmissionB = false;
            manualTranstv.setTextColor(getResources().getColor(R.color.white));
            manualTransImg.setImageResource(R.drawable.verifiedtick);
            manualTransRl.setBackgroundResource(R.drawable.cornerredbackground);
            autoTransTv.setTextColor(getResources().getColor(R.color.AppThemeColor));
            autoTransImg.setImageResource(R.drawable.iconscircle);
            autoTransRl.setBackgroundResource(R.drawable.textviewborder);
        });
        // Reloads the whole car list from the "allcars" JSON in the "Cars" preferences on every
        // tap. A missing key becomes an empty list, which makes applyIndependendentFilters wait
        // for SplashScreen instead of searching.
        searchBtn.setOnClickListener(v -> {
            SharedPreferences sharedPreferences = getSharedPreferences("Cars",
                    MODE_PRIVATE);
            Gson gson = new Gson();
            String json = sharedPreferences.getString("allcars", null);
            Type type = new TypeToken<ArrayList<CarData>>() {
            }.getType();
            allCarsArrayList = gson.fromJson(json, type);
            if (allCarsArrayList == null) {
                allCarsArrayList = new ArrayList<>();
            }
            Log.d("booleanchk", "applyIndependendentFilters: " + makeB + modelB + cityB);
            // Searches straight away when any of make, model or city has been switched off, or
            // when year, gear, insured or rent is on. Example: with the default toggles and
            // nothing picked, this test and every branch below fail, so the toast asks for an
            // option.
            if (!(makeB && modelB && cityB) || yearB || gearB || insuredB || rentB) {
                Bundle mBundle = new Bundle();
                mBundle.putString("Advanced_Search", "Advanced Search");
                mFirebaseAnalytics.logEvent("Advanced_Search", mBundle);
                applyIndependendentFilters();
            } else if (driverB && driverAvailablityQuery) {
                Bundle mBundle = new Bundle();
                mBundle.putString("Advanced_Search", "Advanced Search");
                mFirebaseAnalytics.logEvent("Advanced_Search", mBundle);
                applyIndependendentFilters();
            } else if (typeB && carTypeQuery) {
                Bundle mBundle = new Bundle();
                mBundle.putString("Advanced_Search", "Advanced Search");
                mFirebaseAnalytics.logEvent("Advanced_Search", mBundle);
                applyIndependendentFilters();

            } else if (seatsB && seatingCapacityQuery) {
                Bundle mBundle = new Bundle();
                mBundle.putString("Advanced_Search", "Advanced Search");
                mFirebaseAnalytics.logEvent("Advanced_Search", mBundle);
                applyIndependendentFilters();

            } else if (engineB && engineCapacityQuery) {
                Bundle mBundle = new Bundle();
                mBundle.putString("Advanced_Search", "Advanced Search");
                mFirebaseAnalytics.logEvent("Advanced_Search", mBundle);
                applyIndependendentFilters();

            } else if (carMakeQuery || carModelQuery || pickUpCityQuery) {
                Bundle mBundle = new Bundle();
                mBundle.putString("Advanced_Search", "Advanced Search");
                mFirebaseAnalytics.logEvent("Advanced_Search", mBundle);
                applyIndependendentFilters();

            } else {
                Toast.makeText(NewSearchActivity.this, "Please select any option", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLocationChanged(List<Location> locations) {

    }

    @Override
    public void onFlushComplete(int requestCode) {

    }

    /**
     * Reverse-geocodes the location into at most one address and logs its country and locality. A
     * geocoder IOException is printed and otherwise ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        Geocoder geocoder = new Geocoder(this);
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addresses != null) {

                Address fetchedAddress = addresses.get(0);
                Log.d("locationcity", "onLocationChanged: " + fetchedAddress.getCountryName() + fetchedAddress.getLocality());
            } else
                Log.d("locationcity", "onLocationChanged: 0 size");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Shows a filterable list in a dialog as wide as the screen minus 60 px and 1000 px tall. The
     * chosen entry is written into selectedTv, and the carMake flag decides whether the make or
     * the city state gets updated.
     */
    private void searchableDialogue(ArrayList<String> list, String tittle, TextView selectedTv, boolean carMake) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.customdropdownmenu);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        dialog.getWindow().setLayout(width - 60, 1000);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Cancelling the dialog restores the title text and clears the selection. For a make, this
        // also empties the dependent model and variant lists and puts the hint labels back in
        // place of their spinners.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedTv.setText(tittle);
                if (carMake) {
                    carModelSpinner.setAdapter(null);
                    carVariantSpinner.setAdapter(null);
                    carMakeQuery = false;
                    carModelQuery = false;
                    carVariantQuery = false;
                    carModelSpinner.setVisibility(View.GONE);
                    modelhintTv.setVisibility(View.VISIBLE);
                    carMakeModelsAl.clear();
                    carVariantsAl.clear();
                    carVariantSpinner.setVisibility(View.GONE);
                    variantHintTv.setVisibility(View.VISIBLE);
                } else {
                    pickUpCityQuery = false;
                }

            }
        });

        EditText edittext = dialog.findViewById(R.id.searchableedittxt);
        ListView lv = dialog.findViewById(R.id.dropdownentrieslist);
        TextView dialogTitleTextview = dialog.findViewById(R.id.dialogTittle);
        dialogTitleTextview.setText(tittle);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropdownforsearchablespinner, list);
        lv.setAdapter(adapter);
        edittext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each keystroke re-runs the adapter's filter, so the list view only shows entries
            // that match the typed text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                adapter.getFilter().filter(s);
            }
        });
        // Positions refer to the filtered list, so the entry is mapped back to the full list with
        // indexOf. Example: for the full list [A, B, C] with "C" typed, clicked position 0 yields
        // "C", and indexOf gives 2.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            selectedTv.setText(adapter.getItem(position));
            if (carMake) {
                carMakeNum = list.indexOf(adapter.getItem(position));
                carMakeQuery = true;
                viewDialog.showDialog();
                getCarModelsFromDB("CarModels");
            } else {
                pickUpCityNum = list.indexOf(adapter.getItem(position));
                pickUpCityQuery = true;
            }


            dialog.dismiss();

        });
    }

    /**
     * The button reads "Surprise Me!" only when all twelve criterion toggles are off; otherwise it
     * reads "Search".
     */
    private void checkAllUpperBoolean() {
        if (!(makeB || modelB || yearB || variantB || gearB || typeB || seatsB || engineB || cityB || driverB || rentB || insuredB)) {
            searchBtnTv.setText("Surprise Me!");
        } else {
            searchBtnTv.setText("Search");
        }
    }

    /**
     * Marks a row as selected with white text, a tick icon and a filled background, and reveals
     * its input panel.
     */
    private void CheckedSearchOption(TextView tv, ImageView img, RelativeLayout rl, LinearLayout ll) {
        tv.setTextColor(getResources().getColor(R.color.white));
        img.setImageResource(R.drawable.verifiedtick);
        rl.setBackgroundResource(R.drawable.cornerredbackground);
        ll.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses CheckedSearchOption: theme-coloured text, a circle icon, a bordered background and
     * a hidden panel.
     */
    private void UnCheckedOption(TextView tv, ImageView img, RelativeLayout rl, LinearLayout ll) {
        tv.setTextColor(getResources().getColor(R.color.AppThemeColor));
        img.setImageResource(R.drawable.iconscircle);
        rl.setBackgroundResource(R.drawable.textviewborder);
        ll.setVisibility(View.GONE);
    }

    /**
     * Looks up the views and the Firestore, analytics and progress-dialog instances. It then
     * paints the initial selected state of the rows whose toggle fields start true.
     */
    public void init() {
        viewDialog = new ViewDialog(this);
        makeRL = findViewById(R.id.makeRl);
        carmakeTV = findViewById(R.id.carmakespinnertv);
        citySpinnerTv = findViewById(R.id.cityspinnertv);
        modelhintTv = findViewById(R.id.modelhinttextview);
        variantHintTv = findViewById(R.id.varianthintTextView);
        typeHintTv = findViewById(R.id.typehinttextview);
        modelRL = findViewById(R.id.modelRl);
        yearRL = findViewById(R.id.yearRl);
        variantRl = findViewById(R.id.variantRl);
        gearRL = findViewById(R.id.gearRl);
        typeRL = findViewById(R.id.typeRl);
        seatsRL = findViewById(R.id.seatsRl);
        engineRL = findViewById(R.id.engineRl);
        cityRL = findViewById(R.id.cityRl);
        driverRL = findViewById(R.id.driverRl);
        rentRL = findViewById(R.id.rentRl);
        insuredRL = findViewById(R.id.insuredRl);
        makeTv = findViewById(R.id.maketv);
        modelTv = findViewById(R.id.modeltv);
        yearTv = findViewById(R.id.yeartv);
        variantTv = findViewById(R.id.varianttv);
        gearTv = findViewById(R.id.geartv);
        typeTv = findViewById(R.id.typetv);
        seatsTv = findViewById(R.id.seatstv);
        engineTv = findViewById(R.id.enginetv);
        cityTv = findViewById(R.id.citytv);
        driverTv = findViewById(R.id.drivertv);
        rentTv = findViewById(R.id.renttv);
        insuredTv = findViewById(R.id.insuredtv);
        makeImg = findViewById(R.id.makeimg);
        modelImg = findViewById(R.id.modelimg);
        yearImg = findViewById(R.id.yearimg);
        variantImg = findViewById(R.id.variantimg);
        gearImg = findViewById(R.id.gearimg);
        typeImg = findViewById(R.id.typeimg);
        seatsImg = findViewById(R.id.seatsimg);
        engineImg = findViewById(R.id.engineimg);
        cityImg = findViewById(R.id.citymg);
        driverImg = findViewById(R.id.driverimg);
        rentImg = findViewById(R.id.rentimg);
        insuredImg = findViewById(R.id.insuredimg);
        makell = findViewById(R.id.selectmake_ll);
        modelll = findViewById(R.id.selectmodel_ll);
        yearll = findViewById(R.id.selectyear_ll);
        variantll = findViewById(R.id.selectvariant_ll);
        gearll = findViewById(R.id.selectgear_ll);
        typell = findViewById(R.id.selecttype_ll);
        seatsll = findViewById(R.id.selectseats_ll);
        enginell = findViewById(R.id.selectengine_ll);
        cityll = findViewById(R.id.selectcity_ll);
        driverll = findViewById(R.id.selectdriver_ll);
        rentll = findViewById(R.id.selectrent_ll);
        insuredll = findViewById(R.id.selectinsured_ll);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.nav_default_enter_anim);
        carMakeSpinner = findViewById(R.id.carmakeSpinner_newlayout);
        firestore = FirebaseFirestore.getInstance();
        yesInsuranceRl = findViewById(R.id.yesinsurance_rl);
        yesInsuranceTv = findViewById(R.id.yesinsurancetv);
        yesInsuranceImg = findViewById(R.id.yesinsuranceimg);
        noInsuranceRl = findViewById(R.id.noinsurance_rl);
        noInsuranceTv = findViewById(R.id.noinsurancetv);
        noInsuranceImg = findViewById(R.id.noinsuranceimg);
        autoTransRl = findViewById(R.id.autotransrl);
        autoTransTv = findViewById(R.id.autotranstv);
        autoTransImg = findViewById(R.id.autotransimg);
        manualTransRl = findViewById(R.id.manualtransrl);
        manualTranstv = findViewById(R.id.manualtranstv);
        manualTransImg = findViewById(R.id.manualtransimg);
        makeTv.setTextColor(getResources().getColor(R.color.white));
        makeImg.setImageResource(R.drawable.verifiedtick);
        makeRL.setBackgroundResource(R.drawable.cornerredbackground);
        makell.setVisibility(View.VISIBLE);
        modelTv.setTextColor(getResources().getColor(R.color.white));
        modelImg.setImageResource(R.drawable.verifiedtick);
        modelRL.setBackgroundResource(R.drawable.cornerredbackground);
        modelll.setVisibility(View.VISIBLE);
        cityTv.setTextColor(getResources().getColor(R.color.white));
        cityImg.setImageResource(R.drawable.verifiedtick);
        cityRL.setBackgroundResource(R.drawable.cornerredbackground);
        cityll.setVisibility(View.VISIBLE);
        yesInsuranceTv.setTextColor(getResources().getColor(R.color.white));
        yesInsuranceImg.setImageResource(R.drawable.verifiedtick);
        yesInsuranceRl.setBackgroundResource(R.drawable.cornerredbackground);
        autoTransTv.setTextColor(getResources().getColor(R.color.white));
        autoTransImg.setImageResource(R.drawable.verifiedtick);
        autoTransRl.setBackgroundResource(R.drawable.cornerredbackground);
        modelYearSliderTv = findViewById(R.id.modelyearslidertv);
        modelYearSlider = findViewById(R.id.modelyearslider);
        rentSlider = findViewById(R.id.rentslider);
        rentValueTv = findViewById(R.id.rentValue_slidertv);
        startValueTv = findViewById(R.id.startvalue);
        endValueTv = findViewById(R.id.endvalue);
        carModelSpinner = findViewById(R.id.modelofcar_newsearch);
        carVariantSpinner = findViewById(R.id.variant_newsearchlayout);
        carTypeSpinner = findViewById(R.id.cartype_newsearchlayout);
        engineCapacitySpinner = findViewById(R.id.engine_newsearchlayout);
        seatingCapacitySpinner = findViewById(R.id.seats_newsearchlayout);
        driverAvailabilitySpinner = findViewById(R.id.driver_newsearchlayout);
        pickupCitySpinner = findViewById(R.id.city_newsearchlayout);
        searchBtn = findViewById(R.id.searchResultBtn);
        searchBtnTv = findViewById(R.id.searcbtnTv);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Wraps the list in an adapter whose dropdown rows are drawn in black, then sets it on the
     * given spinner, replacing any earlier adapter.
     */
    private void populateSpinner(Spinner spinnerName, ArrayList<String> listForSpinner) {
        CheckedTextView tv = findViewById(R.id.spinnerlisttv);
        ArrayAdapter<String> dataAdapterx = new ArrayAdapter<String>(this, R.layout.spinner_layout, listForSpinner) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;

                tv.setTextColor(getResources().getColor(R.color.blackColor));

                return view;
            }
        };
        dataAdapterx.setDropDownViewResource(R.layout.spinnerdropdowntext);
        spinnerName.setAdapter(dataAdapterx);


    }

    /**
     * Listens on the "Cars" collection, so the make list is rebuilt from document ids on the first
     * result and again on every later change. A null snapshot, such as on an error, leaves the
     * list untouched.
     */
    private void getCarMakeList() {
        viewDialog.showDialog();
        firestore.collection("Cars").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                if (queryDocumentSnapshots != null) {
                    listOfCarsAl.clear();
                    for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                        listOfCarsAl.add(document.getId());
                        Log.d("listofCars", document.getId());
                    }
                    // Move the most popular makes to the top of the list
                    int toyotaIndex = listOfCarsAl.indexOf("Toyota");
                    if (toyotaIndex >= 0) listOfCarsAl.remove(toyotaIndex);
                    int hondaIndex = listOfCarsAl.indexOf("Honda");
                    if (hondaIndex >= 0) listOfCarsAl.remove(hondaIndex);
                    int suzukiIndex = listOfCarsAl.indexOf("Suzuki");
                    if (suzukiIndex >= 0) listOfCarsAl.remove(suzukiIndex);
                    int kiaIndex = listOfCarsAl.indexOf("KIA");
                    if (kiaIndex >= 0) listOfCarsAl.remove(kiaIndex);
                    int mgIndex = listOfCarsAl.indexOf("MG");
                    if (mgIndex >= 0) listOfCarsAl.remove(mgIndex);
                    int audiIndex = listOfCarsAl.indexOf("Audi");
                    if (audiIndex >= 0) listOfCarsAl.remove(audiIndex);
                    int mercedesIndex = listOfCarsAl.indexOf("Mercedes-Benz");
                    if (mercedesIndex >= 0) listOfCarsAl.remove(mercedesIndex);
                    int bmwIndex = listOfCarsAl.indexOf("BMW");
                    if (bmwIndex >= 0) listOfCarsAl.remove(bmwIndex);
                    int bentleyIndex = listOfCarsAl.indexOf("Bentley");
                    if (bentleyIndex >= 0) listOfCarsAl.remove(bentleyIndex);
                    listOfCarsAl.add(0, "Toyota");
                    listOfCarsAl.add(1, "Honda");
                    listOfCarsAl.add(2, "Suzuki");
                    listOfCarsAl.add(3, "KIA");
                    listOfCarsAl.add(4, "MG");
                    listOfCarsAl.add(5, "Audi");
                    listOfCarsAl.add(6, "Mercedes-Benz");
                    listOfCarsAl.add(7, "BMW");
                    listOfCarsAl.add(8, "Bentley");

                    // Saves the rebuilt list as JSON under "MakeList" before showing it and
                    // re-attaching the make spinner listener.
                    preferences = getSharedPreferences("CarMakeList",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editorCars = preferences.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(listOfCarsAl);
                    editorCars.putString("MakeList", json);
                    editorCars.apply();
                    viewDialog.hideDialog();
                    populateSpinner(carMakeSpinner, listOfCarsAl);
                    carMakeSpinnerCall();
                }
            }
        });
    }

    /**
     * Position 0 is the rent prompt, so only later positions count as a rent selection.
     */
    private void carRentSpinnerCall() {
        rentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                carRentNum = position;
                if (position == 0) carRentQuery = false;
                else if (position > 0) carRentQuery = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Polls every 3000 ms until SplashScreen has loaded at least one car, then reruns the filters
     * on a copy of those cars. It repeats until that happens.
     */
    private void waitingForResponse() {
        // Each attempt schedules the next one only after the previous check fails, so at most one
        // check is pending per chain.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashScreen.totalCarsArrayList.size() > 0) {
                    allCarsArrayList = new ArrayList<>(SplashScreen.totalCarsArrayList);
                    applyIndependendentFilters();
                } else {
                    waitingForResponse();
                }
            }
        }, 3000);
    }

    /**
     * Applies the criteria in a fixed order: make, model, variant, year, gear, rent, type, engine,
     * seats, city, driver, insured. Each step builds a new list from the previous one. With no
     * cars available, it starts polling SplashScreen instead.
     */
    private void applyIndependendentFilters() {
        Log.d("booleanchk", "applyIndependendentFilters: " + makeB + allCarsArrayList.size());
        if (allCarsArrayList != null && allCarsArrayList.size() > 0) {

            queryResultList.clear();
            // Filtering starts from the same list object as allCarsArrayList. Each filter step
            // assigns a new list, so the source list is not altered by the steps.
            queryResultList = allCarsArrayList;
            // Compares each car's make with the name at the stored index of listOfCarsAl, so the
            // index must come from the same list the selection was made in.
            if (makeB && carMakeQuery) {
                ArrayList<CarData> carMakeList = new ArrayList<>();
                Log.d("wrongimageid", "applyIndependendentFilters: " + listOfCarsAl.get(carMakeNum));
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (queryResultList.get(i).getCarMake().equals(listOfCarsAl.get(carMakeNum))) {
                        carMakeList.add(queryResultList.get(i));
                    }
                }
                Log.d("wrongimageid", "applyIndependendentFilters: carmakelist  " + carMakeList.size());
                queryResultList = carMakeList;
            }
            // Index 0 of carMakeModelsAl is the "Select Car Model" prompt, and carModelQuery is
            // set only for later positions, so a real model name is compared here.
            if (modelB && carModelQuery) {
                ArrayList<CarData> carModelList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (queryResultList.get(i).getCarModel().equals(carMakeModelsAl.get(carModelNum))) {
                        carModelList.add(queryResultList.get(i));
                    }
                }
                queryResultList = carModelList;
            }
            if (variantB && carVariantQuery) {
                ArrayList<CarData> carVariantList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (carAssemblyNum < carVariantsAl.size()) {
                        if (queryResultList.get(i).getCarVariant().equals(carVariantsAl.get(carVariantNum))) {
                            carVariantList.add(queryResultList.get(i));
                        }
                    }
                }
                queryResultList = carVariantList;
            }
            // Reads the bounds back from the slider labels rather than from the slider. "Below
            // 2002" drops the lower bound. Example: start "2005" and end "2010" keep cars from
            // 2005 to 2010 inclusive. Each car's model year must be a plain integer string for
            // Integer.parseInt.
            if (yearB) {
                String startYear = startValueTv.getText().toString().trim();
                String endYear = endValueTv.getText().toString().trim();
                ArrayList<CarData> modelYearListNew = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (startYear.equals("Below 2002")) {
                        if (Integer.parseInt(queryResultList.get(i).getCarModelYear()) <= Integer.parseInt(endYear)) {
                            modelYearListNew.add(queryResultList.get(i));
                        }

                    } else if (Integer.parseInt(queryResultList.get(i).getCarModelYear()) >= Integer.parseInt(startYear) && Integer.parseInt(queryResultList.get(i).getCarModelYear()) <= Integer.parseInt(endYear)) {
                        modelYearListNew.add(queryResultList.get(i));
                    }

                }
                queryResultList = modelYearListNew;
                Log.d("queryResultList", "modelYear Size :: " + queryResultList.size());
            }
            // Keeps only exact "Automatic" or "Manual" matches, depending on which transmission
            // choice is highlighted.
            if (gearB) {
                ArrayList<CarData> carTransmissionList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (transmissionB) {
                        if (queryResultList.get(i).getCarTransmission().equals("Automatic")) {
                            carTransmissionList.add(queryResultList.get(i));
                        }
                    } else {
                        if (queryResultList.get(i).getCarTransmission().equals("Manual")) {
                            carTransmissionList.add(queryResultList.get(i));
                        }
                    }

                }
                queryResultList = carTransmissionList;
                Log.d("queryResultList", "carTransmission Size :: " + queryResultList.size());
            }
            // "20000+" keeps rents of at least 20000. Any other label keeps rents from 2000 up to
            // the label value inclusive. Example: a label of 8000 keeps 2000–8000, so a car at
            // 1500 is dropped.
            if (rentB) {
                String rentRange = rentValueTv.getText().toString().trim();
                ArrayList<CarData> carRentList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (rentRange.equals("20000+")) {
                        if (queryResultList.get(i).getCarRent() >= 20000) {
                            carRentList.add(queryResultList.get(i));
                        }
                    } else if (queryResultList.get(i).getCarRent() >= 2000 && queryResultList.get(i).getCarRent() <= Integer.parseInt(rentRange)) {
                        carRentList.add(queryResultList.get(i));
                    }


                }
                queryResultList = carRentList;
                Log.d("queryResultList", "modelYear Size :: " + queryResultList.size());
            }
            // carTypeQuery is true only for positions above 0, and the type at the stored position
            // in carTypeAl must equal the car's type exactly.
            if (typeB && carTypeQuery) {
                ArrayList<CarData> carTypeList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (queryResultList.get(i).getCarType().equals(carTypeAl.get(carTypeNum))) {
                        carTypeList.add(queryResultList.get(i));
                    }
                }
                queryResultList = carTypeList;
                Log.d("queryResultList", "carType Size :: " + queryResultList.size());
            }
            if (engineB && engineCapacityQuery) {
                ArrayList<CarData> engineCapacityList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (queryResultList.get(i).getEngineCapacity().equals(engineCapacityAl.get(engineCapacityNum))) {
                        engineCapacityList.add(queryResultList.get(i));
                    }
                }
                queryResultList = engineCapacityList;
                Log.d("queryResultList", "engineType Size :: " + queryResultList.size());
            }
            if (seatsB && seatingCapacityQuery) {
                ArrayList<CarData> seatingCapacityList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (queryResultList.get(i).getSeatingCapacity().equals(seatingCapacityAl.get(seatingCapacityNum))) {
                        seatingCapacityList.add(queryResultList.get(i));
                    }
                }
                queryResultList = seatingCapacityList;
                Log.d("queryResultList", "engineType Size :: " + queryResultList.size());
            }
            // Matches the car's pickup city against the name at the index recorded by either the
            // dialog or the city spinner.
            if (cityB && pickUpCityQuery) {
                ArrayList<CarData> cityList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (queryResultList.get(i).getCarPickUpCity().equals(pickUpCityList.get(pickUpCityNum))) {
                        cityList.add(queryResultList.get(i));
                    }
                }
                queryResultList = cityList;
                Log.d("queryResultList", "engineType Size :: " + queryResultList.size());
            }
            // The stored index points into the four fixed driver options, whose prompt sits at
            // position 0.
            if (driverB && driverAvailablityQuery) {
                ArrayList<CarData> driverAvailabilityList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (queryResultList.get(i).getDriverAvailability().equals(driverAvailabilityAl.get(driverAvailabityNum))) {
                        driverAvailabilityList.add(queryResultList.get(i));
                    }
                }
                queryResultList = driverAvailabilityList;
                Log.d("queryResultList", "driverAvailability Size :: " + queryResultList.size());
            }
            // A car counts as insured when its IB field is "issued" or its TP field is "Yes". The
            // "no" choice keeps only cars that meet neither test.
            if (insuredB) {
                ArrayList<CarData> insuredList = new ArrayList<>();
                for (int i = 0; i < queryResultList.size(); i++) {
                    if (insuranceStatusB) {
                        if (queryResultList.get(i).getInsuredIB().equals("issued") || queryResultList.get(i).getInsuredTP().equals("Yes")) {
                            insuredList.add(queryResultList.get(i));
                        }
                    } else {
                        if (!queryResultList.get(i).getInsuredIB().equals("issued") && !queryResultList.get(i).getInsuredTP().equals("Yes")) {
                            insuredList.add(queryResultList.get(i));
                        }
                    }
                }
                queryResultList = insuredList;
                Log.d("queryResultList", "carTransmission Size :: " + queryResultList.size());
            }

            // The progress dialog may not be showing here, so any exception from hiding it is
            // ignored.
            try {
                viewDialog.hideDialog();
            } catch (Exception ignored) {
            }
            // Equal sizes mean no criterion removed a car. Different sizes mean the filters
            // narrowed the list, which sets resultShow to true.
            if (queryResultList.size() == allCarsArrayList.size()) {
                resultShow = false;
            } else {
                resultShow = true;
            }
            // Hands the result to the result screen through the Utils singleton. The flags mark it
            // as an advanced-search result rather than a plain search or the featured list.
            Utils.getInstance().setAdvancedSearchCarList(queryResultList);
            Utils.getInstance().setSearchResults(false);
            Utils.getInstance().setAdvancedSearchResults(true);
            Utils.getInstance().setAllFeaturedCars(false);

            modelYearQuery = false;
            selectedModelYear = null;
            for (int i = 0; i < queryResultList.size(); i++) {
                Log.d("wrongimageid", "applyIndependendentFilters: " + queryResultList.get(i).getCarID());
            }
            startActivity(new Intent(this, SearchResult.class));
        } else {
            waitingForResponse();
        }
    }

    /**
     * A single read of the SearchFilters/FiltersList document. On success it replaces the car
     * type, engine capacity and seating lists with its array fields and rebinds the three
     * spinners; on failure nothing changes.
     */
    private void getCarFiltersList() {
        firestore.collection("SearchFilters").document("FiltersList").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    carTypeAl = (ArrayList<String>) document.get("CarType");
                    engineCapacityAl = (ArrayList<String>) document.get("EngineCapacity");
                    seatingCapacityAl = (ArrayList<String>) document.get("SeatingCapacity");
                    populateSpinner(carTypeSpinner, carTypeAl);
                    populateSpinner(engineCapacitySpinner, engineCapacityAl);
                    populateSpinner(seatingCapacitySpinner, seatingCapacityAl);
                    try {
                        viewDialog.hideDialog();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Clears the searchable spinner's title, then handles make selection: the "Select Car Make"
     * entry resets model and variant state, and any other entry loads that make's models.
     */
    private void carMakeSpinnerCall() {
        carMakeSpinner.setTitle("");
        carMakeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                carMakeNum = position;
                if (listOfCarsAl.get(carMakeNum).equals("Select Car Make")) {
                    carModelSpinner.setAdapter(null);
                    carVariantSpinner.setAdapter(null);
                    carMakeQuery = false;
                    carModelQuery = false;
                    carVariantQuery = false;
                    // The first prompt selection leaves the model toggle as it is; every later one
                    // switches modelB off.
                    if (forFirstTime) {
                        forFirstTime = false;
                    } else {
                        modelB = false;
                    }
                    carModelSpinner.setVisibility(View.GONE);
                    modelhintTv.setVisibility(View.VISIBLE);
                    carMakeModelsAl.clear();
                    carVariantsAl.clear();
                    carVariantSpinner.setVisibility(View.GONE);
                    variantHintTv.setVisibility(View.VISIBLE);
                } else {
                    carMakeQuery = true;
                    viewDialog.showDialog();
                    getCarModelsFromDB("CarModels");
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Choosing the model prompt clears and hides the variant list. Choosing a real model fetches
     * its variant document by the model name.
     */
    private void carModelSpinnerCall() {
        carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                carModelNum = position;
                if (carMakeModelsAl.get(position).equals("Select Car Model")) {
                    carVariantSpinner.setAdapter(null);
                    carModelQuery = false;
                    carVariantQuery = false;
                    carVariantsAl.clear();
                    carVariantSpinner.setVisibility(View.GONE);
                    variantHintTv.setVisibility(View.VISIBLE);
                } else {
                    carModelQuery = true;
                    getCarDetailsFromDB(carMakeModelsAl.get(position), "CarModels");
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Variant position 0 is the "Select Car Variant" prompt inserted by getCarDetailsFromDB, so
     * only later positions enable the variant query.
     */
    private void variantSpinnerCall() {
        carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                carVariantNum = position;
                if (position == 0) carVariantQuery = false;
                else if (position > 0) carVariantQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void carTransmissionSpinnerCall() {
        carTransmissionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                carTransmissionNum = position;
                if (position == 0) carTransmissionQuery = false;
                else if (position > 0) carTransmissionQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Besides tracking the type position, the nothing-selected case shows a toast and swaps the
     * hint label back in place of the spinner.
     */
    private void carTypeSpinnerCall() {
        carTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                carTypeNum = position;
                if (position == 0) carTypeQuery = false;
                else if (position > 0) carTypeQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(NewSearchActivity.this, "nothing selected", Toast.LENGTH_SHORT).show();
                typeHintTv.setVisibility(View.VISIBLE);
                carTypeSpinner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Logs the engine type at the chosen position before setting the query flag; position 0 counts
     * as no selection.
     */
    private void engineTypeSpinnerCall() {
        engineTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                engineTypeNum = position;
                Log.d("enginetypell", "onItemSelected: " + engineTypeAl.get(engineTypeNum));
                if (position == 0) engineTypeQuery = false;
                else if (position > 0) engineTypeQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void engineCapacitySpinnerCall() {
        engineCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                engineCapacityNum = position;
                if (position == 0) engineCapacityQuery = false;
                else if (position > 0) engineCapacityQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Clears the searchable city spinner's title. Its listener treats position 0 as no city
     * chosen.
     */
    private void pickUpCityCall() {
        pickupCitySpinner.setTitle("");
        pickupCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                pickUpCityNum = position;
                if (pickUpCityNum > 0) pickUpCityQuery = true;
                else pickUpCityQuery = false;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Positions line up with getDriverAvailableList: 0 is the prompt, and 1–3 are the three
     * availability options.
     */
    private void driverAvailabilityCall() {
        driverAvailabilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                driverAvailabityNum = position;
                if (position == 0) driverAvailablityQuery = false;
                else if (position > 0) driverAvailablityQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void seatingCapacitySpinnerCall() {
        seatingCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                seatingCapacityNum = position;

                if (position == 0) seatingCapacityQuery = false;
                else if (position > 0) seatingCapacityQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void yearSpinnerCall() {
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                yearNum = position;
                if (position == 0) yearQuery = false;
                else if (position > 0) yearQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void carAssemblySpinnerCall() {
        carAssemblySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                carAssemblyNum = position;
                if (position == 0) carAssemblyQuery = false;
                else if (position > 0) carAssemblyQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Listens on Cars/<selected make>/<collection>, so the model list is rebuilt whenever that
     * sub-collection changes. The document ids become model names after a prompt at index 0.
     */
    private void getCarModelsFromDB(String ModelsCollection) {
        DocumentReference carMakeRef = firestore.collection("Cars").document(listOfCarsAl.get(carMakeNum));
        CollectionReference carModelsRef = carMakeRef.collection(ModelsCollection);
        carModelsRef.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                if (queryDocumentSnapshots != null) {
                    viewDialog.hideDialog();
                    carMakeModelsAl.clear();
                    carMakeModelsAl.add("Select Car Model");
                    for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                        carMakeModelsAl.add(document.getId());
                        Log.d("listofCars", document.getId());
                    }
                    // A placeholder adapter from an empty array resource is set first, and
                    // populateSpinner then replaces it with the real model list.
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(NewSearchActivity.this,
                            R.array.EmptyArray, R.layout.spinner_layout);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Setting the ArrayAdapter data on the Spinner
                    carModelSpinner.setAdapter(adapter);
                    populateSpinner(carModelSpinner, carMakeModelsAl);
                    Log.d("listofCars", carMakeModelsAl.toString());
                }
            }
        });

    }

    /**
     * Reads Cars/<selected make>/<collection>/<model> once and builds the variant list from its
     * LocalVariants and ImportedVariants arrays. A first element of "Null" marks an array as
     * having no entries.
     */
    private void getCarDetailsFromDB(String carModel, String collectionName) {
        firestore.collection("Cars")
                .document(listOfCarsAl.get(carMakeNum))
                .collection(collectionName)
                .document(carModel)
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document != null) {
                        if (document.exists()) {
                            localVariantsAl = (ArrayList<String>) document.get("LocalVariants");
                            importedVariantsAl = (ArrayList<String>) document.get("ImportedVariants");
                            carVariantsAl.clear();
                            // Example: local [A, B] with imported ["Null"] gives [A, B]; local
                            // ["Null"] with imported [C] gives [C]. The prompt is then added at
                            // index 0.
                            if (localVariantsAl != null && !localVariantsAl.get(0).equals("Null")) {
                                carVariantsAl = localVariantsAl;
                            }
                            if (importedVariantsAl != null && !importedVariantsAl.get(0).equals("Null")) {
                                if (carVariantsAl != null) {
                                    carVariantsAl.addAll(importedVariantsAl);
                                } else {
                                    carVariantsAl = importedVariantsAl;
                                }
                            }
                            // The prompt goes first, so the first real variant is position 1.
                            carVariantsAl.add(0, "Select Car Variant");
                            populateSpinner(carVariantSpinner, carVariantsAl);
                        }

                    }
                } else {
                    Log.d("MehranData", "get failed with ", task.getException());
                }
            }
        });
    }


    /**
     * Enables or disables the six dependent selection spinners together.
     */
    private void enabledSpinner(boolean condition) {
        carModelSpinner.setEnabled(condition);
        carVariantSpinner.setEnabled(condition);
        carTransmissionSpinner.setEnabled(condition);
        carTypeSpinner.setEnabled(condition);
        engineCapacitySpinner.setEnabled(condition);
        seatingCapacitySpinner.setEnabled(condition);
    }

    /**
     * Appends the prompt and three fixed options, in the same order as the positions used by the
     * driver filter. Any exception while binding the spinner is swallowed.
     */
    private void getDriverAvailableList() {
        driverAvailabilityAl.add("Select Driver Availability");
        driverAvailabilityAl.add("Only with Driver");
        driverAvailabilityAl.add("Driver Available on Demand");
        driverAvailabilityAl.add("Without Driver");
        try {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.EmptyArray, R.layout.spinner_layout);
            adapter.setDropDownViewResource(R.layout.spinner_layout);
            driverAvailabilitySpinner.setAdapter(adapter);
            populateSpinner(driverAvailabilitySpinner, driverAvailabilityAl);
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends the insurance prompt and "Yes"/"No", then binds them. Any exception while binding is
     * swallowed.
     */
    private void insuranceOptions() {
        insuranceList.add("Select Insurance Status");
        insuranceList.add("Yes");
        insuranceList.add("No");
        try {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.EmptyArray, R.layout.spinner_layout);
            adapter.setDropDownViewResource(R.layout.spinner_layout);
            insuranceSpinner.setAdapter(adapter);
            populateSpinner(insuranceSpinner, insuranceList);
        } catch (Exception ignored) {
        }
    }

    /**
     * Position 0 is the insurance prompt; later positions set the insurance query flag.
     */
    private void insuranceCall() {
        insuranceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                insuranceNum = position;
                if (position == 0) insuranceQuery = false;
                else if (position > 0) insuranceQuery = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Empties the city list, then reads the PickUpCity array from "Pickup Cities"/"SelectedCities"
     * once and appends it. A missing document or a failed read is only logged.
     */
    private void getPickUpCitiesFromDB() {
        if (pickUpCityList != null) {
            pickUpCityList.clear();
            firestore.collection("Pickup Cities").document("SelectedCities").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document != null && document.exists()) {
                            ArrayList<String> fetchedList = (ArrayList<String>) document.get("PickUpCity");
                            pickUpCityList.addAll(fetchedList);
                            // Move the main cities to the top of the list
                            int lahoreIndex = pickUpCityList.indexOf("Lahore");
                            pickUpCityList.remove(lahoreIndex);
                            int islamabadIndex = pickUpCityList.indexOf("Islamabad");
                            pickUpCityList.remove(islamabadIndex);
                            int karachiIndex = pickUpCityList.indexOf("Karachi");
                            pickUpCityList.remove(karachiIndex);
                            int multanIndex = pickUpCityList.indexOf("Multan");
                            pickUpCityList.remove(multanIndex);
                            int faisalabadIndex = pickUpCityList.indexOf("Faisalabad");
                            pickUpCityList.remove(faisalabadIndex);
                            int peshawarIndex = pickUpCityList.indexOf("Peshawar");
                            pickUpCityList.remove(peshawarIndex);
                            int sialkotIndex = pickUpCityList.indexOf("Sialkot");
                            pickUpCityList.remove(sialkotIndex);
                            int gujranwalaIndex = pickUpCityList.indexOf("Gujranwala");
                            pickUpCityList.remove(gujranwalaIndex);
                            int sahiwalIndex = pickUpCityList.indexOf("Sahiwal");
                            pickUpCityList.remove(sahiwalIndex);
                            int muzaffarabadIndex = pickUpCityList.indexOf("Muzaffarabad");
                            pickUpCityList.remove(muzaffarabadIndex);
                            int sargodhaIndex = pickUpCityList.indexOf("Sargodha");
                            pickUpCityList.remove(sargodhaIndex);
                            int rawalpindiIndex = pickUpCityList.indexOf("Rawalpindi");
                            pickUpCityList.remove(rawalpindiIndex);
                            pickUpCityList.add(0, "Lahore");
                            pickUpCityList.add(1, "Islamabad");
                            pickUpCityList.add(2, "Karachi");
                            pickUpCityList.add(3, "Multan");
                            pickUpCityList.add(4, "Faisalabad");
                            pickUpCityList.add(5, "Peshawar");
                            pickUpCityList.add(6, "Sialkot");
                            pickUpCityList.add(7, "Gujranwala");
                            pickUpCityList.add(8, "Sahiwal");
                            pickUpCityList.add(9, "Muzaffarabad");
                            pickUpCityList.add(10, "Sargodha");
                            pickUpCityList.add(11, "Rawalpindi");
                            try {
                                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(NewSearchActivity.this,
                                        R.array.EmptyArray, R.layout.spinner_layout);
                                adapter.setDropDownViewResource(R.layout.spinner_layout);
                                pickupCitySpinner.setAdapter(adapter);
                                populateSpinner(pickupCitySpinner, pickUpCityList);
                            } catch (Exception ignored) {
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

    /**
     * Appends the rent prompt and eight ranges, so the rent spinner's position 0 is the prompt.
     * Any exception while binding is swallowed.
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
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.EmptyArray, R.layout.spinner_layout);
            adapter.setDropDownViewResource(R.layout.spinner_layout);
            rentSpinner.setAdapter(adapter);
            populateSpinner(rentSpinner, carRentList);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the list first, then adds a prompt and the years 2002–2021, giving 21 entries, with
     * year positions starting at 1.
     */
    private void getYearList() {
        yearList.clear();
        yearList.add("Select Year");
        yearList.add("2002");
        yearList.add("2003");
        yearList.add("2004");
        yearList.add("2005");
        yearList.add("2006");
        yearList.add("2007");
        yearList.add("2008");
        yearList.add("2009");
        yearList.add("2010");
        yearList.add("2011");
        yearList.add("2012");
        yearList.add("2013");
        yearList.add("2014");
        yearList.add("2015");
        yearList.add("2016");
        yearList.add("2017");
        yearList.add("2018");
        yearList.add("2019");
        yearList.add("2020");
        yearList.add("2021");
        try {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.EmptyArray, R.layout.spinner_layout);
            adapter.setDropDownViewResource(R.layout.spinner_layout);
            yearSpinner.setAdapter(adapter);
            populateSpinner(yearSpinner, yearList);
        } catch (Exception ignored) {
        }
    }
}
