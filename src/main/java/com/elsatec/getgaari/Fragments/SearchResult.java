/*
 * Displays the cars found by a search as a scrolling list, with featured cars first, and lets the
 * user re-sort it, refine the search, or leave. onCreate binds the views and Firebase handles and
 * shows a loading dialog. onResume then picks the data source each time the screen returns: either
 * a JSON list of featured cars saved in SharedPreferences, or a simple or advanced search list
 * held in the Utils singleton. Both search paths split cars by their featured flag, put the
 * 'Active' ones first and hand the result to SearchResultAdapter; the advanced path also adds
 * pages of 15 whenever the list reaches its bottom. The sort dialog sorts the chosen list in place
 * and attaches a new adapter, and the back buttons reset the Utils search flags before leaving.
 */
package com.elsatec.getgaari.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.NewSearchActivity;
import com.elsatec.getgaari.Adapters.SearchResultAdapter;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements OnRowClick so the adapter can pass row taps back through onclick. The CarData lists
 * below are reused across resumes, so each fill path clears the lists it rebuilds before adding to
 * them.
 */
public class SearchResult extends AppCompatActivity implements OnRowClick {
    TextView numOfResults;
    ImageView backBtn;
    FirebaseAuth mAuth;
    RecyclerView carList_Rv;
    LinearLayout sortingFilter, advancedSearchFilters, noCarFoundMessage;
    ImageView noCarFound_image;
    SearchResultAdapter adapter;
    ViewDialog viewDialog;
    CollectionReference collectionReference;
    FirebaseFirestore firestore;
    DocumentReference documentReference;
    StorageReference storageReference;
    FirebaseStorage firebaseStorage;
    /**
     * Static, so other screens can read them. They are written only in the two empty-result
     * branches, which set to true the flag for whichever search kind came back with no cars.
     */
    public static boolean issearchResult, isAdvancedSearchResult;
    FirebaseAnalytics mFirebaseAnalytics;

    ArrayList<CarData> queryResultList = new ArrayList<>();
    /**
     * Holds the display order for search results: the 'Active' featured cars first, followed by
     * the contents of nonFeaturedCars appended at the end.
     */
    ArrayList<CarData> featuredCars = new ArrayList<>();
    /**
     * Filled only from the saved featured-cars JSON. It is also the list that the third branch of
     * each sort case sorts.
     */
    ArrayList<CarData> allfeaturedCars = new ArrayList<>();
    /**
     * Scratch list for cars whose featured flag is set but is not 'Active'; it is emptied and
     * refilled on each search load.
     */
    ArrayList<CarData> nonFeaturedCars = new ArrayList<>();

    Query query;

    CardView bookInstantCar, goback;
    /**
     * carLoaded is overwritten from the size of the visible list before each use in the scroll
     * listener, so its start value is never read there.
     */
    int carLoaded = 15, carLoadedForSort = 15;


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, not only the first, so the list is rebuilt after
        // coming back from the filter or booking screens. With no connection only the alert shows,
        // and the current list is left as it is.
        if (Utils.getInstance().isInternetConnected(SearchResult.this)) {

            // firestore is assigned in onCreate, which always runs before the first onResume.
            collectionReference = firestore.collection("AllCars");
            // The GetAGaari flag takes priority over the search flags. Resetting it at once means
            // the next resume falls through to the search branches unless the flag is set again.
            if (GetAGaari.isAllFeaturedCars) {
                GetAGaari.isAllFeaturedCars = false;
                allfeaturedCars.clear();
                singleVerticalFeaturedCar.clear();
                SharedPreferences preferences = getSharedPreferences("Cars", MODE_PRIVATE);
                Gson gson = new Gson();
                String json = preferences.getString("featuredCars", null);
                // An anonymous TypeToken subclass keeps the generic element type that erasure
                // would otherwise drop, so Gson builds SingleVerticalRV objects rather than plain
                // maps.
                Type type = new TypeToken<ArrayList<SingleVerticalRV>>() {
                }.getType();
                singleVerticalFeaturedCar = gson.fromJson(json, type);
                // getString returns null when the key was never saved, and Gson returns null for
                // null input. This check keeps the loop below from failing and yields an empty
                // list showing '0 Result(s)'.
                if (singleVerticalFeaturedCar == null) {
                    singleVerticalFeaturedCar = new ArrayList<>();
                }
                // Unwraps each saved row to its CarData, so allfeaturedCars holds one entry per
                // saved row, in saved order.
                for (int i = 0; i < singleVerticalFeaturedCar.size(); i++) {
                    allfeaturedCars.add(singleVerticalFeaturedCar.get(i).getCarData());
                }
                // Hides the loading dialog shown in onCreate.
                viewDialog.hideDialog();
                numOfResults.setText(allfeaturedCars.size() + " Result(s)");
                adapter = new SearchResultAdapter(SearchResult.this, allfeaturedCars, SearchResult.this::onclick);
                carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                // Keeps up to 10000 off-screen row views without rebinding them, trading memory
                // for smoother scrolling back.
                carList_Rv.setItemViewCacheSize(10000);
                carList_Rv.setAdapter(adapter);
            } else {
                // Simple search reloads only for the default filter. Any other filter value leaves
                // the adapter from the previous pass attached.
                if (Utils.getInstance().isSearchResults()) {
                    if (Utils.getInstance().getSortingfilter().equals("defaultFilter")) {
                        callForSimpleSearchResults();
                    }
                } else if (Utils.getInstance().isAdvancedSearchResults()) {
                    // For advanced search, every branch of this sort check ends in
                    // callForAdvancedSearchResults. The reload is therefore the same whatever the
                    // filter name or direction, and the order shown comes from the shared list's
                    // current order.
                    if (Utils.getInstance().getSortingfilter().equals("defaultFilter")) {
                        callForAdvancedSearchResults();
                    } else if (Utils.getInstance().isSortinginDescendingOrder()) {
                        if (Utils.getInstance().getSortingfilter().equals("CarModelYear")) {
                            callForAdvancedSearchResults();
                        } else {
                            callForAdvancedSearchResults();
                        }
                    } else {
                        if (Utils.getInstance().getSortingfilter().equals("CarModelYear")) {
                            callForAdvancedSearchResults();
                        } else {
                            callForAdvancedSearchResults();
                        }
                    }
                }
            }
        } else {
            Utils.getInstance().AlertMessage(SearchResult.this);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searching_car_list);

        // Firebase handles and views are bound here because onResume, which runs right after, uses
        // firestore and these views.
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        mAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        backBtn = findViewById(R.id.searchResult_backbutton);
        carList_Rv = findViewById(R.id.searching_car_list_rv);
        numOfResults = findViewById(R.id.lengthOfResults);
        advancedSearchFilters = findViewById(R.id.advancedSearchFilters);
        sortingFilter = findViewById(R.id.sorting_layout);
        noCarFoundMessage = findViewById(R.id.searchResult_nocarFoundMsg);
        noCarFound_image = findViewById(R.id.couldntfindcar_image);
        bookInstantCar = findViewById(R.id.instantBookingcard_nocarFound);
        goback = findViewById(R.id.goBack_searchResults);


        // The loading dialog shown here is hidden by the onResume paths once they build the list
        // or the empty message.
        viewDialog = new ViewDialog(SearchResult.this);
        viewDialog.showDialog();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SearchResult.this);


        // Clears three static MainActivity flags on entering this screen.
        MainActivity.isGetGaari = false;
        MainActivity.isProfile = false;
        MainActivity.isMyCars = false;


        // Listeners are attached once per creation. onResume only swaps adapters and visibility,
        // so these listeners stay valid across resumes.
        clickListeners();


    }

    private void clickListeners() {

        // Marks the trip as coming from the results screen and sets SearchGaari.searchGaari before
        // opening NewSearchActivity. This activity stays on the stack, so coming back triggers
        // onResume and a reload from the shared lists.
        advancedSearchFilters.setOnClickListener(view -> {
            if (Utils.getInstance().isInternetConnected(SearchResult.this)) {
                Utils.getInstance().setIsgoingFromSearchResults(true);
                SearchGaari.searchGaari = true;

                startActivity(new Intent(SearchResult.this, NewSearchActivity.class));

            } else {
                Utils.getInstance().AlertMessage(SearchResult.this);
            }
        });

        // The sort dialog is offered only when a connection is present, matching the other
        // buttons.
        sortingFilter.setOnClickListener(view -> {
            if (Utils.getInstance().isInternetConnected(SearchResult.this)) {
                applySort();
            } else {
                Utils.getInstance().AlertMessage(SearchResult.this);

            }
        });

        bookInstantCar.setOnClickListener(view -> {
            // Logs an analytics event whose name, sole parameter key and value are the same
            // string, then opens CarBookingActivity.
            Bundle bundle = new Bundle();
            bundle.putString("BookCar_NoCar_Found_Screen_Android", "BookCar_NoCar_Found_Screen_Android");
            mFirebaseAnalytics.logEvent("BookCar_NoCar_Found_Screen_Android", bundle);

            startActivity(new Intent(SearchResult.this, CarBookingActivity.class));
        });

        // goback and backBtn run identical logic. With a connection, each resets the Utils flag
        // for whichever search kind is active and then goes back; advanced search also clears the
        // going-from-results flag and empties the shared advanced list.
        goback.setOnClickListener(view -> {

            if (Utils.getInstance().isInternetConnected(SearchResult.this)) {
                if (Utils.getInstance().isAdvancedSearchResults()) {
                    Utils.getInstance().setAdvancedSearchResults(false);
                    Utils.getInstance().setIsgoingFromSearchResults(false);
                    // The empty catch lets navigation continue if reading or clearing the shared
                    // list throws, for example when the list is null.
                    try {
                        Utils.getInstance().getAdvancedSearchCarList().clear();
                    } catch (Exception e) {
                    }

                    onBackPressed();
                } else if (Utils.getInstance().isSearchResults()) {
                    Utils.getInstance().setSearchResults(false);
                    onBackPressed();
                } else {
                    onBackPressed();
                }
            } else {
                Utils.getInstance().AlertMessage(SearchResult.this);
            }
        });

        // Same steps as the goback card.
        backBtn.setOnClickListener(view -> {
            if (Utils.getInstance().isInternetConnected(SearchResult.this)) {
                if (Utils.getInstance().isAdvancedSearchResults()) {
                    Utils.getInstance().setAdvancedSearchResults(false);
                    Utils.getInstance().setIsgoingFromSearchResults(false);
                    try {
                        Utils.getInstance().getAdvancedSearchCarList().clear();
                    } catch (Exception e) {
                    }

                    onBackPressed();
                } else if (Utils.getInstance().isSearchResults()) {
                    Utils.getInstance().setSearchResults(false);
                    onBackPressed();
                } else {
                    onBackPressed();
                }
            } else {
                Utils.getInstance().AlertMessage(SearchResult.this);
            }

        });
    }


    /**
     * Reads the simple search list from the Utils singleton, reorders it featured-first into
     * featuredCars, and shows all of it at once with no paging. The count in the header uses the
     * full size of the shared list.
     */
    private void callForSimpleSearchResults() {
        numOfResults.setText(Utils.getInstance().getSimpleSearhCarList().size() + " Result(s)");

        // An empty list replaces the results UI with the no-car message and hides the sort and
        // filter controls.
        if (Utils.getInstance().getSimpleSearhCarList() != null && Utils.getInstance().getSimpleSearhCarList().size() != 0) {
            featuredCars.clear();
            nonFeaturedCars.clear();
            for (int i = 0; i < Utils.getInstance().getSimpleSearhCarList().size(); i++) {
                // Only cars with a non-null featured flag are copied. 'Active' goes to
                // featuredCars, any other value goes to nonFeaturedCars, and a null flag puts the
                // car in neither list. Example: flags Active, null, Inactive, Active give
                // featuredCars [1,4], which becomes [1,4,3] after the append below.
                if (Utils.getInstance().getSimpleSearhCarList().get(i).getFeaturedCar() != null) {
                    if (Utils.getInstance().getSimpleSearhCarList().get(i).getFeaturedCar().equals("Active")) {
                        featuredCars.add(Utils.getInstance().getSimpleSearhCarList().get(i));
                    } else {
                        nonFeaturedCars.add(Utils.getInstance().getSimpleSearhCarList().get(i));
                    }
                }
            }
            // Appending keeps each group in its original relative order, with the featured group
            // first.
            for (int i = 0; i < nonFeaturedCars.size(); i++) {
                featuredCars.add(nonFeaturedCars.get(i));
            }
            viewDialog.hideDialog();
            // A new adapter over featuredCars replaces any earlier one. The sort dialog also
            // reuses and replaces this field.
            adapter = new SearchResultAdapter(SearchResult.this, featuredCars, SearchResult.this::onclick);
            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
            carList_Rv.setItemViewCacheSize(10000);
            carList_Rv.setAdapter(adapter);
        } else {
            noCarFoundMessage.setVisibility(View.VISIBLE);
            noCarFound_image.setVisibility(View.VISIBLE);
            sortingFilter.setVisibility(View.GONE);
            numOfResults.setVisibility(View.GONE);
            // Records that the empty screen came from simple search.
            issearchResult = true;
            isAdvancedSearchResult = false;
            advancedSearchFilters.setVisibility(View.GONE);
            viewDialog.hideDialog();
        }


    }

    /**
     * Uses the same featured-first split as the simple path, but the adapter starts with at most
     * 15 cars, and a scroll listener feeds in more cars from featuredCars.
     */
    private void callForAdvancedSearchResults() {
        // NewSearchActivity.resultShow decides whether the count header is shown. When it is
        // false, the header is hidden even if cars are found.
        if (NewSearchActivity.resultShow) {
            numOfResults.setText(Utils.getInstance().getAdvancedSearchCarList().size() + " Result(s)");

        } else {
            numOfResults.setVisibility(View.GONE);
        }

        if (Utils.getInstance().getAdvancedSearchCarList() != null && Utils.getInstance().getAdvancedSearchCarList().size() != 0) {
            featuredCars.clear();
            nonFeaturedCars.clear();
            for (int i = 0; i < Utils.getInstance().getAdvancedSearchCarList().size(); i++) {
                if (Utils.getInstance().getAdvancedSearchCarList().get(i).getFeaturedCar() != null) {
                    if (Utils.getInstance().getAdvancedSearchCarList().get(i).getFeaturedCar().equals("Active")) {
                        featuredCars.add(Utils.getInstance().getAdvancedSearchCarList().get(i));
                    } else {
                        nonFeaturedCars.add(Utils.getInstance().getAdvancedSearchCarList().get(i));
                    }
                }

            }
            for (int i = 0; i < nonFeaturedCars.size(); i++) {
                featuredCars.add(nonFeaturedCars.get(i));
            }

            // Show the first 15 cars and load more in pages of 15 when the list hits the bottom
            ArrayList<CarData> preLoadingList = new ArrayList<>();
            // preLoadingList gets a first page only when there are more than 15 cars. With 15 or
            // fewer, the adapter is given featuredCars itself.
            if (featuredCars.size() > 15) {
                for (int i = 0; i < 15; i++) {
                    preLoadingList.add(featuredCars.get(i));
                }
                // The adapter is built over preLoadingList, the same object that the scroll
                // listener below grows.
                adapter = new SearchResultAdapter(this, preLoadingList, SearchResult.this::onclick);
            } else {
                adapter = new SearchResultAdapter(this, featuredCars, SearchResult.this::onclick);
            }

            viewDialog.hideDialog();
            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
            carList_Rv.setItemViewCacheSize(10000);
            carList_Rv.setAdapter(adapter);
            // A new listener is added on each call. Because onResume can call this more than once,
            // earlier listeners stay attached alongside the new one.
            carList_Rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // canScrollVertically(1) is false once the list cannot move further down. This
                    // block therefore runs at the bottom and again on each later scroll callback
                    // while the list stays there.
                    if (!recyclerView.canScrollVertically(1)) {
                        Log.i("GETSPINNER", "Search Result: ShowDialog  425");
                        // Paging resumes from the number of cars already in preLoadingList.
                        // Example with 40 cars: on the first hit carLoaded is 15 and 40 > 30, so
                        // cars 15 to 29 are added. On the next hit carLoaded is 30 and 40 > 45 is
                        // false, so cars 30 to 39 are added. After that carLoaded is 40 and
                        // nothing is added.
                        carLoaded = preLoadingList.size();
                        try {
                            // The strict greater-than sends an exact fit, such as 30 cars at
                            // carLoaded 15, through the else loop. That loop stops at the end of
                            // the list instead of at carLoaded + 15.
                            if (featuredCars.size() > carLoaded + 15) {
                                for (int i = carLoaded; i < carLoaded + 15; i++) {
                                    preLoadingList.add(featuredCars.get(i));
                                }
                            } else {
                                for (int i = carLoaded; i < featuredCars.size(); i++) {
                                    preLoadingList.add(featuredCars.get(i));
                                }
                            }
                            // The refresh is posted 1.5 seconds later. Handler() with no argument
                            // uses the current thread's looper, which here is the main thread
                            // running the scroll callback.
                            Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("GETSPINNER", "Search Result: HideDialog  441");
                                    // Refreshes the adapter field as it stands when the timer
                                    // fires, which is whichever adapter was attached last.
                                    adapter.notifyDataSetChanged();
                                }
                            }, 1500);

                        } catch (Exception ex) {
                            // If any step above throws, the loading dialog is hidden, and the cars
                            // already added stay in preLoadingList.
                            viewDialog.hideDialog();
                        }

                    }
                }
            });

        } else {
            noCarFoundMessage.setVisibility(View.VISIBLE);
            noCarFound_image.setVisibility(View.VISIBLE);
            numOfResults.setVisibility(View.GONE);
            sortingFilter.setVisibility(View.GONE);
            advancedSearchFilters.setVisibility(View.GONE);
            // Records that the empty screen came from advanced search.
            issearchResult = false;
            isAdvancedSearchResult = true;
            viewDialog.hideDialog();
        }

    }

    @Override
    public void onclick(Object model, int position) {
        RenteeCarDetailsView renteeCarDetailsView = new RenteeCarDetailsView();
        renteeCarDetailsView.show(getSupportFragmentManager(), renteeCarDetailsView.getTag());

        Log.i("GETSPINNER", "onclick: GETSPINNER  " + renteeCarDetailsView.getTag());
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default behavior. The back buttons reset the Utils flags before
        // calling this, while the system back gesture reaches it without doing so.
        super.onBackPressed();
    }

    /**
     * Offers four sort orders in a single-choice dialog. Choosing one sorts a list in place,
     * dismisses the dialog and attaches a new adapter over the whole sorted list. Two Utils flags
     * decide which list is sorted: the simple list when neither flag is set, the advanced list
     * when only the advanced flag is set, allfeaturedCars when only the featured flag is set, and
     * a toast when both flags are set.
     */
    private void applySort() {

        ContextThemeWrapper ctw = new ContextThemeWrapper(SearchResult.this, R.style.AlertDialogTheme);

        AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
        alert.setTitle("Select Your Choice");

        final String[] selectSortopt = new String[]{
                // items list
                "Car Rent (From Low to High)",
                "Car Rent (From High to Low)",
                "Model Year (From Old to New)",
                "Model Year (From New to Old)"
        };

        // Passing -1 as the checked item opens the dialog with nothing selected; which is the
        // position of the chosen entry in selectSortopt.
        alert.setSingleChoiceItems(selectSortopt, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case 0:
                        // The shared simple list itself is sorted, so the featured-first order
                        // gives way to rent order. Collections.sort is stable, so cars with equal
                        // rent keep their previous order. Example: rents 500, 200, 800 become 200,
                        // 500, 800.
                        if (!Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getSimpleSearhCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    // Boxing each rent in a Long and calling compareTo gives
                                    // ascending order.
                                    return new Long(o1.getCarRent()).compareTo(new Long(o2.getCarRent()));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getSimpleSearhCarList(), SearchResult.this::onclick);
                            // notifyDataSetChanged on an adapter not yet attached has no rows to
                            // redraw; setAdapter below is what shows the sorted list.
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getAdvancedSearchCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return new Long(o1.getCarRent()).compareTo(new Long(o2.getCarRent()));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getAdvancedSearchCarList(), SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAllFeaturedCars() && !Utils.getInstance().isAdvancedSearchResults()) {
                            // Uses the Utils featured flag, not the GetAGaari flag that onResume
                            // checks, to choose this list.
                            Collections.sort(allfeaturedCars, new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return new Long(o1.getCarRent()).compareTo(new Long(o2.getCarRent()));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, allfeaturedCars, SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else {
                            Toast.makeText(SearchResult.this, "Error Occured ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (!Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getSimpleSearhCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {
                                    // Returns 0 only when both cars are null; every other pair
                                    // goes on to the rent comparison.
                                    if (o1 == null && o2 == null) {
                                        return 0;
                                    }
                                    // Swapping o2 and o1 reverses the comparison, putting the
                                    // highest rent first. Example: 500, 200, 800 become 800, 500,
                                    // 200.
                                    return new Long(o2.getCarRent()).compareTo(new Long(o1.getCarRent()));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getSimpleSearhCarList(), SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getAdvancedSearchCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return new Long(o2.getCarRent()).compareTo(new Long(o1.getCarRent()));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getAdvancedSearchCarList(), SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAllFeaturedCars() && !Utils.getInstance().isAdvancedSearchResults()) {
                            Collections.sort(allfeaturedCars, new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return new Long(o2.getCarRent()).compareTo(new Long(o1.getCarRent()));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, allfeaturedCars, SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else {
                            Toast.makeText(SearchResult.this, "Error Occured ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (!Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getSimpleSearhCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    // Compares model years with the oldest first. Example: 2019,
                                    // 2015, 2021 become 2015, 2019, 2021.
                                    return (new Long(o1.getCarModelYear()).compareTo(new Long(o2.getCarModelYear())));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getSimpleSearhCarList(), SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getAdvancedSearchCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return (new Long(o1.getCarModelYear()).compareTo(new Long(o2.getCarModelYear())));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getAdvancedSearchCarList(), SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAllFeaturedCars() && !Utils.getInstance().isAdvancedSearchResults()) {
                            Collections.sort(allfeaturedCars, new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return (new Long(o1.getCarModelYear()).compareTo(new Long(o2.getCarModelYear())));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, allfeaturedCars, SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else {
                            Toast.makeText(SearchResult.this, "Error Occured ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (!Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getSimpleSearhCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    // Reversing the argument order puts the newest model year
                                    // first.
                                    return (new Long(o2.getCarModelYear()).compareTo(new Long(o1.getCarModelYear())));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getSimpleSearhCarList(), SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAdvancedSearchResults() && !Utils.getInstance().isAllFeaturedCars()) {
                            Collections.sort(Utils.getInstance().getAdvancedSearchCarList(), new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return (new Long(o2.getCarModelYear()).compareTo(new Long(o1.getCarModelYear())));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, Utils.getInstance().getAdvancedSearchCarList(), SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else if (Utils.getInstance().isAllFeaturedCars() && !Utils.getInstance().isAdvancedSearchResults()) {
                            Collections.sort(allfeaturedCars, new Comparator<CarData>() {

                                @Override
                                public int compare(CarData o1, CarData o2) {

                                    return (new Long(o2.getCarModelYear()).compareTo(new Long(o1.getCarModelYear())));
                                }
                            });
                            dialog.dismiss();
                            adapter = new SearchResultAdapter(SearchResult.this, allfeaturedCars, SearchResult.this::onclick);
                            adapter.notifyDataSetChanged();
                            carList_Rv.setLayoutManager(new LinearLayoutManager(SearchResult.this));
                            carList_Rv.setAdapter(adapter);
                        } else {
                            Toast.makeText(SearchResult.this, "Error Occured ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });


        AlertDialog alertDialog = alert.create();
        // A tap outside the dialog closes it without sorting.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void applySortingFilter() {
        // Finishes this instance and starts a new one, so onCreate and onResume rebuild the list
        // from the shared Utils lists and flags.
        finish();
        Intent intent = new Intent(SearchResult.this, SearchResult.class);
        startActivity(intent);
    }

    /**
     * Starts empty and is replaced by the Gson result in onResume. As a field, it can be cleared
     * on the next featured load before being refilled.
     */
    ArrayList<SingleVerticalRV> singleVerticalFeaturedCar = new ArrayList<>();
}
