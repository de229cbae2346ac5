/*
 * Runs the home screen for browsing rental cars. It fills the featured-cars and recent-cars grids
 * and a fixed booking row from JSON that the splash screen cached in the "Cars" shared
 * preferences. When that cache is not ready, the car-type and view-all buttons wait on Handler
 * polls before opening other screens. For a signed-in user it loads the profile from Firestore
 * into the Utils singleton. State is shared through static fields here and in MainActivity,
 * SplashScreen and Utils. onCreateView must bind views before it wires listeners, fetches user
 * data and builds the lists; onResume refreshes the city label.
 */
package com.elsatec.getgaari.Fragments;

import static android.content.Context.MODE_PRIVATE;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Activities.AllChatsActivity;
import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.CompanyDetails2;
import com.elsatec.getgaari.Activities.CompanyList;
import com.elsatec.getgaari.Activities.CompanyProfile;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.NewSearchActivity;
import com.elsatec.getgaari.Activities.SignInMenu;
import com.elsatec.getgaari.Activities.SplashScreen;
import com.elsatec.getgaari.Activities.showAllCarsActivity;
import com.elsatec.getgaari.Adapters.BookwithusAdapter;
import com.elsatec.getgaari.Adapters.HorizontalAdapter;
import com.elsatec.getgaari.Adapters.RecentCarsAdapter;
import com.elsatec.getgaari.Adapters.VerticalAdapter;
import com.elsatec.getgaari.Interfaces.OnBookingCarClick;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.BookwithUsModelClass;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.SingleHorizontalRV;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.ModelClass.UserProfileDetails;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GetAGaari extends Fragment implements OnRowClick, OnBookingCarClick {

    /**
     * Gets every stored vertical entry, copied once by getVerticalData. Being public static, it
     * outlives any single fragment instance and any class can read it.
     */
    public static ArrayList<SingleVerticalRV> singleVerticallist = new ArrayList<>();
    int temp;
    /**
     * Entries shown by the paged grid. getVerticalData seeds it with at most 50, loadMoreCars
     * appends batches, and onCreateView clears it when the device is online.
     */
    public static ArrayList<SingleVerticalRV> verticalListForLoad = new ArrayList<>();
    /**
     * All companies read from the cache in PreparingListsForUI. It stays null when no
     * "companiesList" key is stored, which gotoProfile checks before scanning.
     */
    public static ArrayList<CompanyProfileDetail> companiesList = new ArrayList<>();
    /**
     * viewDialog is replaced by each poll cycle and by the all-cars button, so it refers to the
     * dialog most recently shown.
     */
    ViewDialog viewDialog, viewDialog1;
    ProgressBar loadingBar;
    /**
     * One-shot guard for getVerticalData. Once set to true it is never reset here, so later calls
     * only return the current list.
     */
    public static boolean verticalListAlreadyLoaded;
    /**
     * Titles paired by index with categoryImages in getHorizontalData, so categoryImages needs at
     * least as many entries as this list.
     */
    static ArrayList<String> categoriesForHorizontalView = new ArrayList<>();
    static ArrayList<String> categoryImages = new ArrayList<>();
    LinearLayout getGaariLayout;
    /**
     * Filled from the cached "allcars" JSON only by the four car-type click handlers. The all-cars
     * view-all button checks it to choose between opening the list and polling.
     */
    public ArrayList<CarData> allCarsArrayList = new ArrayList<>();
    CollectionReference collectionReference, collectionRefForHorizontaView, collectionRefForUserDetail;
    Query allCarsquery;
    CardView instantBookingCV;
    Query allcarsWithDateandTimeQuery;
    Query newCarsQuery;
    /**
     * Paging cursor for loadMoreCars: numberOfCarsLoaded is the start index and newCarsLoading the
     * exclusive end of the next batch. Both start at 0.
     */
    int numberOfCarsLoaded, newCarsLoading;
    private ArrayList<Object> objects = new ArrayList<>(), testObjects = new ArrayList<>();
    public static ArrayList<SingleVerticalRV> singleVerticals = new ArrayList<>();
    public static ArrayList<SingleVerticalRV> featuredCars = new ArrayList<>();
    RecyclerView recyclerView, fCompaniesRv, fCarsRv, allCarsRv;
    LinearLayoutManager manager;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    public boolean isFeaturedCompaniesListEmpty;
    /**
     * Flags that tell other screens which list they were opened for. The view-all handlers set
     * them to true and nothing here resets them.
     */
    public static boolean isCompaniesList = false, isAllFeaturedCars = false, isAllCarsView = false;
    FirebaseFirestore firestore;
    SharedPreferences preferences;
    FirebaseAuth mAuth;
    NestedScrollView nestedScrollView;
    TextView fCompaniesViewAll, fCarsViewAll, allCarsViewAll;
    NavigationView navigationView;
    ImageView daewooAdd, allChatActivity;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    /**
     * Static, so onResume and other classes can update the greeting and the city label. They point
     * at the views of the most recently inflated layout.
     */
    public static TextView loggedInUserName, locationCity;
    SwipeRefreshLayout swipeRefreshLayout;
    DocumentReference documentReference, companyProfileRef;
    MainActivity mainActivity;
    FirebaseAnalytics mFirebaseAnalytics;
    ImageView loginImg;
    SharedPreferences prefs;
    CardView searchGaari_cv;
    LinearLayout hatchCV, sedanCV, suvCV, busCV;


    @Override
    public void onResume() {
        super.onResume();
        // Fetches the Firebase handles again on every resume. Each getInstance call returns the
        // shared default instance.
        mAuth = FirebaseAuth.getInstance();
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        firestore = FirebaseFirestore.getInstance();

        CompanyDetails2.isCompanyDetails2 = false;
        try {
            Log.d("loccity", "onResume: ");
            // The city comes from the Utils singleton. A null city leaves the label unchanged, and
            // any exception while reading or setting it is swallowed, so resuming never fails
            // here.
            String cityLocation = Utils.getInstance().getCityLocation();
            Log.d("loccity", "onResume: " + cityLocation + MainActivity.userEmailId);
            if (cityLocation != null)
                locationCity.setText(cityLocation);
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.get_a_gaari_fragment, container, false);
        // init must run before onClickListners, because it binds every view the listeners attach
        // to.
        init(view);
        onClickListners();
        viewDialog = new ViewDialog(getActivity());
        viewDialog1 = new ViewDialog(getActivity());

        Utils.getInstance().setRandomFunction(false);

        searchGaari_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NewSearchActivity.class));
            }
        });

        // When offline, only an alert is shown. The lists below are still built, because
        // PreparingListsForUI reads only the local preferences cache.
        if (Utils.getInstance().isInternetConnected(getActivity())) {
            try {
                verticalListForLoad.clear();
            } catch (Exception e) {
            }
        } else
            Utils.getInstance().AlertMessage(getActivity());
        // User details are fetched only when signed in, because documentReference is keyed by the
        // current user's uid.
        if (mAuth.getCurrentUser() != null) {
            documentReference = firestore.collection("users").document(mAuth.getCurrentUser().getUid());
            getUserDetails();
        }
        PreparingListsForUI();

        return view;
    }

    /**
     * Binds the prepared data to the screen: the fixed booking row, the cars in featurescarslist,
     * and the date-sorted recent cars. Each car list goes in a two-column grid whose taps go to
     * onclick.
     */
    private void ParsingDataToAdapters(ArrayList<CompanyProfileDetail> companiesList, ArrayList<SingleVerticalRV> featurescarslist, ArrayList<CarData> allCarsArrayList) {
        Bookwithuslist();
        // featuredCars now refers to the same list object as SplashScreen.featuredCars, so the
        // shuffle below reorders that shared list in place. The featured grid itself shows
        // featurescarslist.
        featuredCars = SplashScreen.featuredCars;
        Collections.shuffle(featuredCars);
        MyCompanyCars.isCompanyCarsList = false;
        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(featurescarslist, getActivity(), this::onclick);
        fCarsRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // With nested scrolling off, drags scroll the outer NestedScrollView rather than the grid
        // on its own.
        fCarsRv.setNestedScrollingEnabled(false);
        fCarsRv.setAdapter(horizontalAdapter);

        RecentCarsAdapter recentCarsAdapter = new RecentCarsAdapter(allCarsArrayList, getActivity(), this::onclick);
        allCarsRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        allCarsRv.setNestedScrollingEnabled(false);
        allCarsRv.setAdapter(recentCarsAdapter);


    }

    /**
     * Builds a fixed row of 14 entries, each a drawable paired with a display name, shown as a
     * horizontal list in fCompaniesRv. A tap on any entry goes to onBookingCarclick.
     */
    private void Bookwithuslist() {
        ArrayList<BookwithUsModelClass> bwlist = new ArrayList<>();
        bwlist.clear();
        bwlist.add(new BookwithUsModelClass(R.drawable.ayaris, "Toyota Yaris"));
        bwlist.add(new BookwithUsModelClass(R.drawable.acorolla, "Toyota Corolla"));
        bwlist.add(new BookwithUsModelClass(R.drawable.aalto, "Suzuki Alto"));
        bwlist.add(new BookwithUsModelClass(R.drawable.acity, "Honda City"));
        bwlist.add(new BookwithUsModelClass(R.drawable.acivic, "Honda Civic"));
        bwlist.add(new BookwithUsModelClass(R.drawable.acultus, "Suzuki Cultus"));
        bwlist.add(new BookwithUsModelClass(R.drawable.awagonr, "Suzuki Wagon R"));
        bwlist.add(new BookwithUsModelClass(R.drawable.afortuner, "Toyota Fortuner"));
        bwlist.add(new BookwithUsModelClass(R.drawable.alc, "Toyota Land Cruiser"));
        bwlist.add(new BookwithUsModelClass(R.drawable.aprado, "Toyota Prado"));
        bwlist.add(new BookwithUsModelClass(R.drawable.ahilux, "Toyota Hilux"));
        bwlist.add(new BookwithUsModelClass(R.drawable.aabrv, "Honda BRV"));
        bwlist.add(new BookwithUsModelClass(R.drawable.amg, "MG HS"));
        bwlist.add(new BookwithUsModelClass(R.drawable.asportage, "KIA Sportage"));




        BookwithusAdapter bookwithusAdapter = new BookwithusAdapter(getActivity(), bwlist, this::onBookingCarclick);
        fCompaniesRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        fCompaniesRv.setAdapter(bookwithusAdapter);
    }


    /**
     * Binds the views and builds the Firestore references. It also resets MainActivity's isProfile
     * and isMyCars flags, so a later tap on the name or avatar can open a profile again.
     */
    private void init(View view) {
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        firestore = FirebaseFirestore.getInstance();
        MainActivity.isProfile = false;
        MainActivity.isMyCars = false;
        collectionReference = firestore.collection("AllCars");
        allCarsquery = firestore.collection("AllCars").whereEqualTo("CarAvailability", "Active");
        getGaariLayout = view.findViewById(R.id.getAGaariFragment_linearlayout);
        mAuth = FirebaseAuth.getInstance();
        // Filters on carAvailability and orders by carRegisterDate, newest first. Firestore needs
        // a composite index for an equality filter combined with an orderBy on a different field.
        allcarsWithDateandTimeQuery = firestore.collection("AllCarswithDateandTime").whereEqualTo("carAvailability", "Active").orderBy("carRegisterDate", Query.Direction.DESCENDING);
        newCarsQuery = firestore.collection("Car Date and Time");
        // Holds the stored phone number that retrieveData reads under the "userNumber" key.
        prefs = getActivity().getSharedPreferences("UserEmailNumber", MODE_PRIVATE);
        collectionRefForHorizontaView = firestore.collection("Categories");
        collectionRefForUserDetail = firestore.collection("users");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        toolbar = view.findViewById(R.id.getAGaariFragment_toolbar);
        searchGaari_cv = view.findViewById(R.id.getAGaariFragment_searchGaari);
        hatchCV = view.findViewById(R.id.hatchbackCardView);
        sedanCV = view.findViewById(R.id.sedanCardView);
        suvCV = view.findViewById(R.id.suvCardView);
        busCV = view.findViewById(R.id.busCardView);
        loggedInUserName = view.findViewById(R.id.loginUserName);
        loginImg = view.findViewById(R.id.loginUserImg);
        instantBookingCV = view.findViewById(R.id.instantBookingcard);

        fCompaniesRv = view.findViewById(R.id.comapniesList_rv);

        fCarsRv = view.findViewById(R.id.featuredcarsrv);
        allCarsRv = view.findViewById(R.id.allcars);

        fCompaniesViewAll = view.findViewById(R.id.viewAllCompanies);
        fCarsViewAll = view.findViewById(R.id.viewallFeaturedCar);

        nestedScrollView = view.findViewById(R.id.nestedScrollView_getGaari);

        allCarsViewAll = view.findViewById(R.id.viewallCars);
        allChatActivity = view.findViewById(R.id.openAllChatActivity);
        locationCity = view.findViewById(R.id.locationCity);
        // The drawer is part of the host activity's layout, so it is looked up there rather than
        // in this fragment's view. Under a host without it, the result is null.
        navigationView = getActivity().findViewById(R.id.nav_view);

        // The greeting uses MainActivity's static renter name when one is set, and a guest
        // greeting otherwise.
        if (MainActivity.userRenterName != null) {
            loggedInUserName.setText("Hi, " + MainActivity.userRenterName);
        } else {
            loggedInUserName.setText("Hi, Guest");

        }


    }

    /**
     * Every listener here needs a view bound in init. The four car-type handlers share one shape.
     * Each reloads allCarsArrayList from the cached "allcars" JSON and logs an analytics event
     * named after the type. It then opens the category screen, or polls until the splash data
     * exists.
     */
    private void onClickListners() {

        hatchCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getString returns null when "allcars" was never stored, and Gson returns null
                // for a null string. That is why the result is replaced by an empty list just
                // below.
                SharedPreferences carsPrefference = getActivity().getSharedPreferences("Cars", MODE_PRIVATE);
                Gson gson = new Gson();
                String allcar = carsPrefference.getString("allcars", null);
                Type type = new TypeToken<ArrayList<CarData>>() {
                }.getType();
                allCarsArrayList = gson.fromJson(allcar, type);
                if (allCarsArrayList == null) {
                    allCarsArrayList = new ArrayList<>();
                }

                Bundle bundle = new Bundle();
                bundle.putString("Cartype_Hatchback", "Cartype_Hatchback");
                mFirebaseAnalytics.logEvent("Cartype_Hatchback", bundle);

                // The category screen opens at once when the splash screen has loaded the cars.
                // Until then, waitingForResponse polls.
                if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                    goToCategoryCars("Hatchback");
                } else {
                    waitingForResponse("Hatchback");
                }


            }
        });

        // Same steps as the hatchback handler, with the category "Sedan".
        sedanCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences carsPrefference = getActivity().getSharedPreferences("Cars", MODE_PRIVATE);
                Gson gson = new Gson();
                String allcar = carsPrefference.getString("allcars", null);
                Type type = new TypeToken<ArrayList<CarData>>() {
                }.getType();
                allCarsArrayList = gson.fromJson(allcar, type);
                if (allCarsArrayList == null) {
                    allCarsArrayList = new ArrayList<>();
                }

                Bundle bundle = new Bundle();
                bundle.putString("Cartype_Sedan", "Cartype_Sedan");
                mFirebaseAnalytics.logEvent("Cartype_Sedan", bundle);

                if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                    goToCategoryCars("Sedan");
                } else {
                    waitingForResponse("Sedan");
                }


            }
        });

        // Same steps as the hatchback handler, with the category "SUV".
        suvCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences carsPrefference = getActivity().getSharedPreferences("Cars", MODE_PRIVATE);
                Gson gson = new Gson();
                String allcar = carsPrefference.getString("allcars", null);
                Type type = new TypeToken<ArrayList<CarData>>() {
                }.getType();
                allCarsArrayList = gson.fromJson(allcar, type);
                if (allCarsArrayList == null) {
                    allCarsArrayList = new ArrayList<>();
                }

                Bundle bundle = new Bundle();
                bundle.putString("Cartype_SUV", "Cartype_SUV");
                mFirebaseAnalytics.logEvent("Cartype_SUV", bundle);


                if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                    goToCategoryCars("SUV");
                } else {
                    waitingForResponse("SUV");
                }



            }
        });

        // Same steps as the hatchback handler, with the category "Bus".
        busCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences carsPrefference = getActivity().getSharedPreferences("Cars", MODE_PRIVATE);
                Gson gson = new Gson();
                String allcar = carsPrefference.getString("allcars", null);
                Type type = new TypeToken<ArrayList<CarData>>() {
                }.getType();
                allCarsArrayList = gson.fromJson(allcar, type);
                if (allCarsArrayList == null) {
                    allCarsArrayList = new ArrayList<>();
                }
                Bundle bundle = new Bundle();
                bundle.putString("Cartype_Bus", "Cartype_Bus");
                mFirebaseAnalytics.logEvent("Cartype_Bus", bundle);

                if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                    goToCategoryCars("Bus");
                } else {
                    waitingForResponse("Bus");
                }


            }
        });

        instantBookingCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("Book_for_me_Tapped_Main_Android", "Book_for_me_Tapped_Main_Android");
                mFirebaseAnalytics.logEvent("Book_for_me_Tapped_Main_Android", bundle);

                Intent intent = new Intent(getContext(), CarBookingActivity.class);
                startActivity(intent);
            }
        });

        // Sets the static isCompaniesList flag before starting CompanyList, so the flag is already
        // true when that screen starts.
        fCompaniesViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isCompaniesList = true;
                Intent intent = new Intent(getActivity(), CompanyList.class);
                startActivity(intent);
            }
        });

        // Marks the search result screen as showing all featured cars rather than advanced-search
        // results. It sets both the static flag and the Utils singleton before starting the
        // screen.
        fCarsViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAllFeaturedCars = true;
                Utils.getInstance().setAllFeaturedCars(true);
                Utils.getInstance().setAdvancedSearchResults(false);
                startActivity(new Intent(getActivity(), SearchResult.class));
            }
        });


        allCarsViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All Cars view all button
                if (allCarsArrayList != null && allCarsArrayList.size() > 0) {
                    startActivity(new Intent(getActivity(), showAllCarsActivity.class));
                } else {
                    viewDialog = new ViewDialog(getActivity());
                    viewDialog.showDialog();
                    waitingForResponseforAllCars();
                }

            }
        });

        allChatActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the chat list into the host's fragment_container and adds the change to
                // the back stack, so Back returns to this screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new AllChatsActivity()).addToBackStack(null).commit();
            }
        });

        // The name label and the avatar both open the profile, but only when online. Offline, they
        // show the alert instead.
        loggedInUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isInternetConnected(getActivity())) {
                    gotoProfile();
                } else
                    Utils.getInstance().AlertMessage(getActivity());


            }
        });

        loginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isInternetConnected(getActivity())) {
                    gotoProfile();
                } else
                    Utils.getInstance().AlertMessage(getActivity());

            }
        });
    }

    /**
     * When signed out, it opens the sign-in menu and finishes the host activity. When signed in,
     * the isProfile flag stops repeated taps from replacing the container again until init resets
     * it. It then picks the company or the user profile fragment.
     */
    private void gotoProfile() {

        if (mAuth.getCurrentUser() == null) {
            Intent intent = new Intent(getActivity(), SignInMenu.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            if (!MainActivity.isProfile) {

                MainActivity.isProfile = true;
                Log.d("userEmailId", "onNavigationItemSelected: " + MainActivity.userEmailId);
                // Checks every company for an email equal to the signed-in user's. Each match sets
                // the company flag and stores that company in Utils, so with duplicate emails the
                // last match wins.
                if (companiesList != null) {
                    for (int i = 0; i < companiesList.size(); i++) {
                        if (companiesList.get(i).getEmailId().equals(MainActivity.userEmailId)) {
                            MainActivity.isLoginAsCompany = true;
                            Utils.getInstance().setCompanyData(companiesList.get(i));
                        }
                    }
                }
                // The flag is cleared as soon as it is read, so the next call decides afresh from
                // its own scan. The replace is not added to the back stack.
                if (MainActivity.isLoginAsCompany) {
                    MainActivity.isLoginAsCompany = false;
                    CompanyProfile companyProfile = new CompanyProfile();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, companyProfile).commit();
                } else {
                    UserProfile userProfile = new UserProfile();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userProfile).commit();
                }
            }


        }

    }

    /**
     * Re-posts itself every 3000 ms until the splash screen has loaded the active cars, or has
     * stored them under "allcars" with none active. The dialog stays up the whole time, and only
     * a successful check, or the fragment being gone, hides it.
     */
    private void waitingForResponseforAllCars() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A detached fragment has no activity for getActivity to return, so the dialog is
                // closed and polling stops.
                if (!isAdded()) {
                    viewDialog.hideDialog();
                    return;
                }
                if (SplashScreen.totalCarsArrayList.size() > 0 || getActivity().getSharedPreferences("Cars", MODE_PRIVATE).contains("allcars")) {
                    viewDialog.hideDialog();
                    // Sets isAllCarsView and clears the all-featured flag in Utils before opening
                    // the list. This is the reverse of what the featured view-all button sets.
                    isAllCarsView = true;
                    Utils.getInstance().setAllFeaturedCars(false);
                    startActivity(new Intent(getActivity(), showAllCarsActivity.class));
                } else {
                    waitingForResponseforAllCars();
                }
            }
        }, 3000);
    }

    /**
     * Stores the category name and a selected flag in the Utils singleton, then starts
     * CategoryCars. Offline, it only shows the alert. The callers here pass "Hatchback", "Sedan",
     * "SUV" or "Bus".
     */
    private void goToCategoryCars(String categoryName) {
        if (Utils.getInstance().isInternetConnected(getActivity())) {
            if (Utils.getInstance().isInternetConnected(getActivity())) {
                Utils.getInstance().setCategoryName(categoryName);
                Utils.getInstance().setCarCategorySelected(true);
                startActivity(new Intent(getActivity(), CategoryCars.class));
            } else
                Utils.getInstance().AlertMessage(getActivity());
        } else
            Utils.getInstance().AlertMessage(getActivity());
    }

    /**
     * First check comes 3000 ms after the dialog is shown. If the cars are not loaded yet (and
     * "allcars" not stored), the dialog is hidden and the method runs again after 1000 ms while
     * the fragment is still there. That shows a new dialog, so each retry cycle takes about
     * 4000 ms.
     */
    private void waitingForResponse(String category) {
        // Each call replaces viewDialog with a new dialog, so the field refers to the dialog shown
        // by the latest cycle.
        viewDialog = new ViewDialog(getActivity());
        viewDialog.showDialog();
        // poll until the splash screen has loaded enough cars
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Stops before touching getActivity once the fragment has been removed during the
                // 3000 ms wait.
                if (!isAdded()) {
                    viewDialog.hideDialog();
                    return;
                }
                if (SplashScreen.totalCarsArrayList != null) {

                    if (!SplashScreen.totalCarsArrayList.isEmpty() || getActivity().getSharedPreferences("Cars", MODE_PRIVATE).contains("allcars")) {
                        viewDialog.hideDialog();
                        goToCategoryCars(category);
                    } else {
                        viewDialog.hideDialog();
                        new Handler().postDelayed(() -> {
                            if (isAdded())
                                waitingForResponse(category);
                        },1000);
                    }

                }
            }
        }, 3000);
    }


    /**
     * Rebuilds the three home lists from JSON cached in the "Cars" preferences under the keys
     * featuredCars, companiesList and recentList. It then hands them to ParsingDataToAdapters. No
     * network call is made here.
     */
    private void PreparingListsForUI() {
        //featured cars
        featuredCars.clear();
        // Cleared first because the loop below appends to this shared static list. Without the
        // clear, a second onCreateView would add the same cars again.
        SplashScreen.featuredlistsForLoad.clear();

        SharedPreferences carsPrefference = getActivity().getSharedPreferences("Cars", MODE_PRIVATE);
        Gson featuregson = new Gson();
        String fcars = carsPrefference.getString("featuredCars", null);
        Type frtcars = new TypeToken<ArrayList<SingleVerticalRV>>() {
        }.getType();
        // An absent key gives a null string, and Gson maps that to null, hence the empty fallback.
        featuredCars = featuregson.fromJson(fcars, frtcars);
        if (featuredCars == null)
            featuredCars = (new ArrayList<>());

        Collections.shuffle(featuredCars);

        Log.d("totalcarsfetch", "getFeaturedCars: " + SplashScreen.featuredCars.size());
        // A car is kept only when both its featured value and its availability value are "Active".
        // Cars with no featured value are skipped.
        for (int i = 0; i < featuredCars.size(); i++) {

            if (featuredCars.get(i).getCarData().getFeaturedCar() != null) {
                if (featuredCars.get(i).getCarData().getFeaturedCar().equals("Active") && featuredCars.get(i).getCarData().getCarAvailability().equals("Active")) {
                    // Together the two tests mean size != 30. The list starts empty and grows one
                    // entry at a time, so it stops at 30. For example, 45 qualifying cars put the
                    // first 30 of the shuffled order into the list.
                    if (SplashScreen.featuredlistsForLoad.size() != 30 || SplashScreen.featuredlistsForLoad.size() < 30) {
                        SplashScreen.featuredlistsForLoad.add(featuredCars.get(i));
                    }
                }
            }
        }
        Log.d("totalfeaturedcars", "getFeaturedCars: " + featuredCars.size());

        // Utils keeps the whole shuffled cached list, not just the filtered 30. getVerticalData
        // later copies from it.
        Utils.getInstance().setSingleVerticals(featuredCars);
        Log.d("datasize", "onComplete: " + verticalListForLoad.size());


        //companies list
        ArrayList<CompanyProfileDetail> featureCompaniesList = new ArrayList<>();

        featureCompaniesList.clear();
        ArrayList<CompanyProfileDetail> allCompanies = new ArrayList<>();

        Gson companygson = new Gson();
        String companies = carsPrefference.getString("companiesList", null);
        Type companyList = new TypeToken<ArrayList<CompanyProfileDetail>>() {
        }.getType();
        allCompanies = companygson.fromJson(companies, companyList);
        // companiesList is assigned before the null fallback, so it stays null when nothing is
        // cached, while allCompanies becomes empty.
        companiesList = allCompanies;
        if (allCompanies == null)
            allCompanies = (new ArrayList<>());

        for (int i = 0; i < allCompanies.size(); i++) {
            // Calling equals on the constant treats a missing featured value as not featured,
            // instead of throwing.
            if ("Active".equals(allCompanies.get(i).getFeatured())) {
                featureCompaniesList.add(allCompanies.get(i));
            }
        }


        //list with date time
        ArrayList<CarData> recentList = new ArrayList<>();
        Gson carTypegson = new Gson();
        String recentCars = carsPrefference.getString("recentList", null);
        Type carType = new TypeToken<ArrayList<CarData>>() {
        }.getType();
        recentList = carTypegson.fromJson(recentCars, carType);
        if (recentList == null) {
            recentList = new ArrayList<>();
        }

        ArrayList<CarData> sortedList = new ArrayList<>();
        // The cast holds because sortOpportunitiesByDate sorts and returns the same ArrayList it
        // was given.
        sortedList = (ArrayList<CarData>) sortOpportunitiesByDate(recentList);
        Log.d("recentcarssize", "PreparingListsForUI: " + sortedList.size());
        ParsingDataToAdapters(featureCompaniesList, SplashScreen.featuredlistsForLoad, sortedList);


    }

    /**
     * Sorts the list in place, newest date first, reading each date as MM/dd/yyyy, and returns the
     * same list object. A parse failure is printed and leaves that date null.
     */
    private static List<CarData> sortOpportunitiesByDate(List<CarData> opportunities) {

        Collections.sort(opportunities, new Comparator<CarData>() {
            @Override
            public int compare(CarData lhs, CarData rhs) {
                // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
                DateFormat format = new SimpleDateFormat("MM/dd/yyyy");

                Date leftDate = null;
                Date rightDate = null;
                try {
                    leftDate = format.parse(lhs.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    rightDate = format.parse(rhs.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A car whose date is missing or does not parse goes after the dated ones.
                if (leftDate == null || rightDate == null)
                    return Boolean.compare(leftDate == null, rightDate == null);
                // The arguments are reversed for descending order: when rhs is the later date, the
                // result is positive and lhs sorts after it. For example, if lhs fails to parse
                // and rhs parses, compare(true, false) returns 1, so lhs goes last. If both fail,
                // the result is 0.
                return rightDate.compareTo(leftDate);
            }
        });

        return opportunities;
    }

    /**
     * Sets up the paged grid over verticalListForLoad. One item type gets full-width rows and the
     * other gets half-width cards. Reaching the bottom asks loadMoreCars for the next batch.
     */
    private void displayCall(ArrayList<CompanyProfileDetail> companiesList) {

        VerticalAdapter adapter = new VerticalAdapter(verticalListForLoad, getActivity(), swipeRefreshLayout, companiesList);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans both columns, view type 2 takes one
                switch (adapter.getItemViewType(position)) {
                    case VerticalAdapter.ITEM_TYPE_ONE:
                        return 2;
                    case VerticalAdapter.ITEM_TYPE_TWO:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        // A cache size of 10000 keeps nearly every bound row view alive, rather than rebinding
        // rows when the user scrolls back.
        recyclerView.setItemViewCacheSize(10000);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down.
                // onScrolled can fire more than once at the bottom, and each call advances the
                // cursor again.
                if (!recyclerView.canScrollVertically(1)) {
                    try {
                        // For example, starting from 0, the first trigger asks for indices 21 to
                        // 36 (end 37). The next trigger gives start 42 and end 58.
                        numberOfCarsLoaded = numberOfCarsLoaded + 21;
                        newCarsLoading = numberOfCarsLoaded + 16;
                        loadMoreCars(adapter, numberOfCarsLoaded, newCarsLoading);
                    } catch (Exception e) {

                    }


                }
            }
        });


    }

    /**
     * Called from onCreateView only when a user is signed in.
     */
    private void getUserDetails() {

        retrieveData();

    }

    /**
     * Loads the signed-in user's profile into the Utils singleton. With a stored phone number, it
     * queries users by Phone. Without one, it reads the users document keyed by the uid and also
     * puts the name on the drawer's sign-in item.
     */
    private void retrieveData() {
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
                    if (task.isSuccessful()) {
                        DocumentSnapshot documentSnapshot = task.getResult();
                        UserProfileDetails userProfileDetails = new UserProfileDetails();
                        // When the document does not exist, toObject returns null, and the name
                        // update below ends in the catch.
                        userProfileDetails = documentSnapshot.toObject(UserProfileDetails.class);
                        Utils.getInstance().setUserDetail(userProfileDetails);
                        Utils.getInstance().setSignInWithNumber(false);
                        try {
                            if (userProfileDetails.getName() != null) {
                                // navigationView is MainActivity's drawer; under another host it is
                                // null and the surrounding try ignores the update.
                                navigationView.getMenu().findItem(R.id.side_nav_sigin_signup).setTitle(userProfileDetails.getName());
                                navigationView.getMenu().findItem(R.id.side_nav_sigin_signup).setIcon(R.drawable.ic_online_user);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            // The toast is wrapped because the callback can arrive after the
                            // fragment is detached, when there is no activity to show it.
                            Toast.makeText(getActivity(), "Something Wrong!!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } else {
            firestore.collection("users")
                    .whereEqualTo("Phone", number)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                // Only the first matching document is used. The break stops after
                                // it, so any other user with the same Phone value is ignored.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    String docId = document.getId();
                                    Log.d("queryData", "Document Id: " + document.getId());

                                    if (docId != null) {
                                        UserProfileDetails userProfileDetails = new UserProfileDetails();
                                        userProfileDetails = document.toObject(UserProfileDetails.class);
                                        Utils.getInstance().setUserDetail(userProfileDetails);
                                        Utils.getInstance().setSignInWithNumber(false);
                                        Log.d("checking", "onComplete: " + userProfileDetails.getAddress()
                                                + userProfileDetails.getName());
                                        break;
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Clears the shared singleVerticals list and MainActivity's category cars. Both are static, so
     * every reader sees the emptied lists.
     */
    private void callForCars() {
        singleVerticals.clear();
        MainActivity.categoriesCars.clear();
    }


    /**
     * Static, so it can be called without an instance. The first call copies every stored vertical
     * into singleVerticallist and at most 50 into verticalListForLoad. With 80 stored entries that
     * means 80 and 50; with 30, both get 30. Later calls only return verticalListForLoad,
     * including anything loadMoreCars appended.
     */
    public static ArrayList<SingleVerticalRV> getVerticalData() {

        if (!verticalListAlreadyLoaded) {
            verticalListAlreadyLoaded = true;
            for (int i = 0; i < (Utils.getInstance().getSingleVerticals()).size(); i++) {
                singleVerticallist.add(Utils.getInstance().getSingleVerticals().get(i));
            }
            // The first 50 stored verticals, or all of them when there are fewer.
            for (int i = 0; i < 50 && i < Utils.getInstance().getSingleVerticals().size(); i++) {
                verticalListForLoad.add(Utils.getInstance().getSingleVerticals().get(i));
            }
        }
        Log.d("verticalListForLoad", "getVerticalData: " + Utils.getInstance().getSingleVerticals().size());


        return verticalListForLoad;
    }


    /**
     * Builds one SingleHorizontalRV per category title, using the image at the same index. An
     * empty title list gives an empty result. Fewer images than titles throws
     * IndexOutOfBoundsException.
     */
    public static ArrayList<SingleHorizontalRV> getHorizontalData() {
        ArrayList<SingleHorizontalRV> horizontalListCall = new ArrayList<>();
        horizontalListCall.clear();
        ArrayList<SingleHorizontalRV> singleHorizontalRVS = new ArrayList<>();

        for (int i = 0; i < categoriesForHorizontalView.size(); i++) {
            SingleHorizontalRV singleHorizontalRV = new SingleHorizontalRV();
            singleHorizontalRV.setTitle(categoriesForHorizontalView.get(i));
            singleHorizontalRV.setCategoryImage(categoryImages.get(i));
            singleHorizontalRVS.add(singleHorizontalRV);
        }


        return singleHorizontalRVS;
    }


    /**
     * After a 5000 ms delay, appends SplashScreen.allCarList entries from startPoint up to but not
     * including endPoint, showing loadingBar meanwhile. Entries with neither a make nor a model
     * are skipped. An index past the end of the list throws inside the per-item catch, so a short
     * list simply adds fewer entries.
     */
    private void loadMoreCars(VerticalAdapter verticalAdapter, int startPoint, int endPoint) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("Load_More_Cars", "Load more Cars");
            mFirebaseAnalytics.logEvent("Load_More_Cars", bundle);

            loadingBar.setVisibility(View.VISIBLE);
            // Shuffles the shared singleVerticals in place. The cars appended below come from
            // SplashScreen.allCarList in its own order.
            Collections.shuffle(singleVerticals);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    for (int i = startPoint; i < endPoint; i++) {
                        try {
                            if (SplashScreen.allCarList.get(i).getCarData().getCarMake() != null || SplashScreen.allCarList.get(i).getCarData().getCarModel() != null) {
                                verticalListForLoad.add(SplashScreen.allCarList.get(i));
                            }
                        } catch (Exception e) {

                        }
                    }

                    loadingBar.setVisibility(View.GONE);
                }
            }, 5000);

        } catch (Exception e) {

        }

    }

    /**
     * Asks the Play Core update manager for update info. Only when an update is available does it
     * show a dialog, which cannot be dismissed by Back or by tapping outside, only through its two
     * buttons.
     */
    public void UpdateApp() {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getActivity());

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setTitle("Update GetGaari");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.icons_google_play);
                builder.setMessage("GetGaari recommends that you update to the latest version for a seamless & enhanced performance of the app.");
                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Tries the store app first through a market scheme URI. If no app can
                            // handle it, the resulting ActivityNotFoundException falls back to the
                            // store web page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                        }

                    }
                });
                // "Remind me Later" only closes the dialog. Nothing is stored, so the next call
                // shows the dialog again.
                builder.setNegativeButton("Remind me Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * Tap callback for both car grids. It shows a new RenteeCarDetailsView as a dialog fragment on
     * the activity's fragment manager.
     */
    @Override
    public void onclick(Object data, int pos) {
        RenteeCarDetailsView renteeCarDetailsView = new RenteeCarDetailsView();
        renteeCarDetailsView.show(getActivity().getSupportFragmentManager(), renteeCarDetailsView.getTag());
    }

    /**
     * Tap callback for the booking row. It shows a new BookingFoamDailogue, and is skipped when
     * the fragment is detached, because getActivity then returns null.
     */
    @Override
    public void onBookingCarclick(Object data, int pos) {
        BookingFoamDailogue bookingFoamDailogue = new BookingFoamDailogue();
        if (getActivity() != null) {
            bookingFoamDailogue.show(getActivity().getSupportFragmentManager(), bookingFoamDailogue.getTag());
        }
    }
}
