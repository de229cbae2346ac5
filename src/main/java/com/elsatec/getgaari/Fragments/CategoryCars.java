/*
 * Lists the cars of one category, whose name is read from the Utils singleton, with buttons for
 * back, advanced search and sorting. onCreate builds a Firestore query from the Utils category and
 * sorting settings. It fills the screen from a Gson-encoded car list stored in the "Cars"
 * preferences, keeping only the cars whose type fits the category. callAdapter turns allCarList
 * into carListforLoad with featured cars first, shows 15 rows, and adds 15 more each time the list
 * is scrolled to its end. The loaders getBuses, getSuvCars and getHatchBackandSedanCars run the
 * query field instead, chaining extra per-type queries, and also end in callAdapter; the sort
 * dialog reorders allCarList in place and shows it whole.
 */
package com.elsatec.getgaari.Fragments;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.NewSearchActivity;
import com.elsatec.getgaari.Adapters.CategoryCarsAdapter;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements OnRowClick, whose onclick opens the details sheet; callAdapter passes this activity
 * to each adapter it builds.
 */
public class CategoryCars extends AppCompatActivity implements OnRowClick {
    TextView tittleName, numberOfCars;
    ImageView backBtn;
    RecyclerView recyclerView;
    CardView addNewCarBtn;
    FirebaseAuth mAuth;
    FirebaseFirestore firestore;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    DocumentReference documentReference;
    /**
     * Cars of the current category, filled in onCreate or by the Firestore loaders; callAdapter
     * shuffles it and the sort dialog reorders it in place.
     */
    ArrayList<CarData> allCarList = new ArrayList<>();
    /**
     * The order callAdapter pages rows from: featured cars, then the rest, each group in shuffled
     * order. loadMoreCars also appends to it.
     */
    ArrayList<CarData> carListforLoad = new ArrayList<>();
    /**
     * Category query built in onCreate. The Firestore loaders start from it and then reassign it
     * to each extra per-type query, so after a loader runs it holds the last type queried.
     */
    Query query;
    CategoryCarsAdapter adapter;
    CollectionReference collectionReference;

    /**
     * File name of the preferences opened in onCreate and used by applySort.
     */
    public static String MyPREFERENCES = "sorting" ;
    /**
     * Static and public, so it keeps its value after this activity ends and can be read from other
     * classes; it is set to true just before NewSearchActivity is opened from the filters button.
     */
    public static boolean isAdvanceSearchFromCategoryCars = false;
    SharedPreferences preferences ;

    LinearLayout filters,sorting;
    Query categoryCarsQuery;
    int newCarsLoading;
    ViewDialog viewDialog;

    /**
     * Back goes to MainActivity with GetAGaari set as its fragment, in place of the default back
     * action; unlike the toolbar back button, it does not check the connection first.
     */
    @Override
    public void onBackPressed() {
        Utils.getInstance().setMainActivityFragment(new GetAGaari());
            startActivity(new Intent(CategoryCars.this,MainActivity.class));

    }

    /**
     * Set to false by loadMoreCars once a batch has been added, including when allCarList runs
     * out.
     */
    boolean isLoading = false;
    /**
     * carLoaded starts at 15, the size of the first page, and is overwritten by the scroll
     * listener with the number of rows shown before each append.
     */
    int numberOfCarsLoaded,carLoaded = 15,carLoadedForSort=15;
    /**
     * Whole cached car list decoded in onCreate, before it is narrowed to the category in
     * allCarList.
     */
    public ArrayList<CarData> allCarsArrayList=new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_cars);
        mAuth=FirebaseAuth.getInstance();
        firebaseStorage=FirebaseStorage.getInstance();
        storageReference=firebaseStorage.getReference();
        firestore=FirebaseFirestore.getInstance();
        tittleName=findViewById(R.id.my_rental_cars_toolbar_tittle);
        backBtn=findViewById(R.id.my_rental_cars_backbutton);
        recyclerView=findViewById(R.id.my_rental_cars_rv);
        addNewCarBtn=findViewById(R.id.my_rental_cars_addNewCar);
        filters = findViewById(R.id.categoryCarsFilters);
        sorting = findViewById(R.id.categoryCars_sorting_layout);
        numberOfCars = findViewById(R.id.categoriesCars_lengthOfResults);
        viewDialog = new ViewDialog(CategoryCars.this);
        // The category name kept in Utils sets the title and also picks the query and the type
        // filter below.
        tittleName.setText(Utils.getInstance().getCategoryName());
        // Adding cars is not offered on this screen.
        addNewCarBtn.setVisibility(View.GONE);
        Utils.getInstance().setOnBackPressedFragment(new GetAGaari());
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.getInstance().isInternetConnected(CategoryCars.this))
                {
                    Utils.getInstance().setMainActivityFragment(new GetAGaari());
                    startActivity(new Intent(CategoryCars.this,MainActivity.class));
                }else
                    Utils.getInstance().AlertMessage(CategoryCars.this);
            }
        });

        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.getInstance().isInternetConnected(CategoryCars.this))
                {
                    // The three Utils flags tell the search screen where it was opened from; only
                    // the one for this screen is set to true.
                    Utils.getInstance().setIsgoingFromCategoryCars(true);
                    Utils.getInstance().setIsgoingFromGetGaariFrag(false);
                    Utils.getInstance().setIsgoingFromSearchResults(false);
                    isAdvanceSearchFromCategoryCars = true;
                    startActivity(new Intent(CategoryCars.this,NewSearchActivity.class));
                }else
                    Utils.getInstance().AlertMessage(CategoryCars.this);

            }
        });

        sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.getInstance().isInternetConnected(CategoryCars.this))
                {
                    applySort();
                }else
                    Utils.getInstance().AlertMessage(CategoryCars.this);
            }
        });

        // Opened here, before any tap can reach applySort, which uses them.
        preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Everything below runs only when Utils reports a connection; otherwise an alert is shown
        // and the list stays empty.
        if(Utils.getInstance().isInternetConnected(CategoryCars.this)) {
            try {
                // Any exception in this block, for example a cached car whose type is null, is
                // caught below and only logged, and then no rows are shown.
                collectionReference = firestore.collection("AllCars");


                Log.d("checkingvalues", "onCreate: " + Utils.getInstance().getCategoryName());
                // With "defaultFilter" the query matches active cars of the category type exactly;
                // a category name other than the four listed leaves query unset.
                if (Utils.getInstance().getSortingfilter().equals("defaultFilter")) {
                    if (Utils.getInstance().getCategoryName().equals("Hatchback")) {
                        query = collectionReference.whereEqualTo("CarAvailability", "Active")
                                .whereEqualTo("CarType", "Hatchback");
                    } else if (Utils.getInstance().getCategoryName().equals("Sedan")) {
                        query = collectionReference.whereEqualTo("CarAvailability", "Active")
                                .whereEqualTo("CarType", "Sedan");
                    } else if (Utils.getInstance().getCategoryName().equals("SUV")) {
                        query = collectionReference.whereEqualTo("CarAvailability", "Active")
                                .whereEqualTo("CarType", "SUV");
                    } else if (Utils.getInstance().getCategoryName().equals("Bus")) {
                        query = collectionReference.whereEqualTo("CarAvailability", "Active")
                                .whereEqualTo("CarType", "Bus");
                    }
                } else {
                    // Any other sorting filter is used as a field name: the query orders all
                    // active cars by it, in the direction Utils gives, and does not filter by
                    // type.
                    if (Utils.getInstance().isSortinginDescendingOrder()) {
                        Log.d("checkingvalues", "onCreate: " + Utils.getInstance().getSortingfilter());
                        query = collectionReference.orderBy(Utils.getInstance().getSortingfilter(), Query.Direction.DESCENDING).whereEqualTo("CarAvailability", "Active");
                    } else {
                        Log.d("checkingvalues", "onCreate: " + Utils.getInstance().getSortingfilter());
                        query = collectionReference.orderBy(Utils.getInstance().getSortingfilter(), Query.Direction.ASCENDING).whereEqualTo("CarAvailability", "Active");
                    }
                }
                // Shared flag, set before callAdapter builds the adapter below.
                Utils.getInstance().setIsadapterCallingFromCategoryCars(true);

                // The cached list is a JSON string under "allcars". When the key is missing,
                // getString returns null and Gson yields null, which the check below turns into an
                // empty list.
                SharedPreferences sharedPref = getSharedPreferences(
                        "Cars", Context.MODE_PRIVATE);
                Gson gsonAllCars = new Gson();
                String jsonAllCars = sharedPref.getString("allcars", null);
                // The TypeToken keeps the generic element type, so Gson builds CarData objects
                // rather than plain maps.
                Type typeAllCars = new TypeToken<ArrayList<CarData>>() {
                }.getType();
                allCarsArrayList = gsonAllCars.fromJson(jsonAllCars, typeAllCars);

                if (allCarsArrayList == null) {
                    allCarsArrayList = new ArrayList<>();

                }
                // Each branch copies the matching cars into allCarList and calls callAdapter.
                // Hatchback and Sedan need an exact type match; for a category outside the four,
                // nothing is shown and the result count is never set.
                if (Utils.getInstance().getCategoryName().equals("Hatchback")) {
                    allCarList.clear();
                    for (int i = 0; i < allCarsArrayList.size(); i++) {
                        if (allCarsArrayList.get(i).getCarType().equals("Hatchback")) {
                            allCarList.add(allCarsArrayList.get(i));
                        }
                    }
                    callAdapter();

                }
                else if(Utils.getInstance().getCategoryName().equals("Sedan"))
                {
                    allCarList.clear();
                    for (int i = 0; i < allCarsArrayList.size(); i++) {
                        if (allCarsArrayList.get(i).getCarType().equals("Sedan")) {
                            allCarList.add(allCarsArrayList.get(i));
                        }
                        Log.d("cartypecategory", "onCreate: "+allCarList.size());
                    }
                    callAdapter();

                }else if(Utils.getInstance().getCategoryName().equals("SUV")) {
                    allCarList.clear();
                    for (int i = 0; i < allCarsArrayList.size(); i++) {
                        // SUV uses contains, so any type with "SUV" or "Crossover" inside it
                        // matches, such as a type of "Compact SUV".
                        if (allCarsArrayList.get(i).getCarType().contains("SUV")||allCarsArrayList.get(i).getCarType().contains("Crossover") ) {
                            allCarList.add(allCarsArrayList.get(i));
                        }
                    }
                    callAdapter();

                }else if(Utils.getInstance().getCategoryName().equals("Bus")){
                    allCarList.clear();
                    for (int i = 0; i < allCarsArrayList.size(); i++) {
                        // The Bus category takes four exact types, the same four that getBuses
                        // queries one after another.
                        if (allCarsArrayList.get(i).getCarType().equals("Bus")
                                || allCarsArrayList.get(i).getCarType().equals("Mini Bus")
                                || allCarsArrayList.get(i).getCarType().equals("Van")
                                || allCarsArrayList.get(i).getCarType().equals("Mini Van")) {
                            allCarList.add(allCarsArrayList.get(i));
                        }
                    }
                    callAdapter();
                }
            }catch (Exception e){
                Log.d("onCreate", "onCreate: ");
            }
        }else
            Utils.getInstance().AlertMessage(CategoryCars.this);
    }
    /**
     * Runs query, expected to hold the Bus query, then Mini Bus, Van and Mini Van in turn. Each
     * request starts only from the previous one's callback, so results are appended in that order.
     * callAdapter runs once, after the fourth step, and a failed step ends the chain without
     * showing anything.
     */
    private void getBuses()
    {
        allCarList.clear();
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(task.isSuccessful())
                {
                    for(DocumentSnapshot documentSnapshot : task.getResult())
                    {
                        CarData carData = documentSnapshot.toObject(CarData.class);
                        allCarList.add(carData);
                    }
                    // Reassigning the shared field means a later loader call would start from this
                    // type, not from the category query.
                    query = collectionReference.whereEqualTo("CarAvailability", "Active")
                            .whereEqualTo("CarType","Mini Bus");
                    query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if(task.isSuccessful())
                            {
                                for(DocumentSnapshot documentSnapshot : task.getResult())
                                {
                                    CarData carData = documentSnapshot.toObject(CarData.class);
                                    allCarList.add(carData);
                                }
                                query = collectionReference.whereEqualTo("CarAvailability", "Active")
                                        .whereEqualTo("CarType","Van");
                                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                        if(task.isSuccessful())
                                        {
                                            for(DocumentSnapshot documentSnapshot : task.getResult())
                                            {
                                                CarData carData = documentSnapshot.toObject(CarData.class);
                                                allCarList.add(carData);
                                            }
                                            query = collectionReference.whereEqualTo("CarAvailability", "Active")
                                                    .whereEqualTo("CarType","Mini Van");
                                            query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                    if(task.isSuccessful()) {

                                                        for (DocumentSnapshot documentSnapshot : task.getResult()) {
                                                            CarData carData = documentSnapshot.toObject(CarData.class);
                                                            allCarList.add(carData);
                                                        }
                                                        // Only the last step calls callAdapter, so the count
                                                        // and rows cover all four types together.
                                                        callAdapter();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

    }
    /**
     * Same chain as getBuses for two types: query, expected to be the SUV query, then Crossover.
     * The list is cleared before the first request is sent.
     */
    private void getSuvCars()
    {
        allCarList.clear();
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(task.isSuccessful())
                {
                    for(DocumentSnapshot documentSnapshot : task.getResult())
                    {
                        CarData carData = documentSnapshot.toObject(CarData.class);
                        allCarList.add(carData);
                    }
                    query = collectionReference.whereEqualTo("CarAvailability", "Active")
                            .whereEqualTo("CarType","Crossover");
                    query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // Crossover results are appended after the SUV ones, and callAdapter
                            // then shuffles them together.
                            for(DocumentSnapshot documentSnapshot : task.getResult())
                            {
                                CarData carData = documentSnapshot.toObject(CarData.class);
                                allCarList.add(carData);
                            }
                            callAdapter();
                        }
                    });
                }
            }
        });
    }
    /**
     * Makes one request with the current query. Unlike the other loaders, it clears allCarList
     * inside the callback, so the old rows stay until a result arrives, and a failed request
     * leaves them in place.
     */
    private void getHatchBackandSedanCars()
    {

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                allCarList.clear();
                if(task.isSuccessful()){
                    for(DocumentSnapshot documentSnapshot : task.getResult())
                    {
                        CarData carData = documentSnapshot.toObject(CarData.class);
                        allCarList.add(carData);
                    }
                    callAdapter();
                }
            }
        });

    }
    /**
     * Builds a fresh adapter over a new list of up to 15 rows and attaches a scroll listener that
     * pages through carListforLoad. Each call rebuilds carListforLoad from allCarList.
     */
    private  void callAdapter()
    {
        numberOfCars.setText(allCarList.size()+" Result(s)");
        // Shuffling reorders allCarList itself, so each call gives a new order within the featured
        // group and within the rest; the sort dialog later works on this shuffled list.
        Collections.shuffle(allCarList);
        carListforLoad.clear();
        ArrayList<CarData> featuredCarsList = new ArrayList<>();
        ArrayList<CarData> allOtherCarsList = new ArrayList<>();
        try {
            // Featured cars are listed first, then all the others
            for (int i = 0; i < allCarList.size(); i++) {
                // A car whose featured field is null goes into neither list, so it is left out of
                // carListforLoad. It still counts in the result total written above.
                if (allCarList.get(i).getFeaturedCar() != null) {
                    if (allCarList.get(i).getFeaturedCar().equals("Active")) {
                        featuredCarsList.add(allCarList.get(i));
                    } else {
                        allOtherCarsList.add(allCarList.get(i));
                    }
                }
            }

            // Example: with cars A (featured), B, C (not featured) and D (featured) after the
            // shuffle, carListforLoad becomes A, D, B, C.
            for (int i = 0; i < featuredCarsList.size(); i++) {
                carListforLoad.add(featuredCarsList.get(i));
            }
            for (int i = 0; i < allOtherCarsList.size(); i++) {
                carListforLoad.add(allOtherCarsList.get(i));
            }
        }catch (Exception e){

        }

        // The first page holds at most 15 rows: with 40 cars it holds rows 0 to 14, and with 6
        // cars it holds all 6.
        ArrayList<CarData> shownCars = new ArrayList<>();
        for(int i = 0;i<15 && i<carListforLoad.size();i++)
        {
            shownCars.add(carListforLoad.get(i));
        }


        adapter =new CategoryCarsAdapter(shownCars,this,this);
        // A new LinearLayoutManager is set on every call, so the list starts again at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(CategoryCars.this));
        // A cache size of 10000 keeps up to that many off-screen rows as built views instead of
        // recycling them.
        recyclerView.setItemViewCacheSize(10000);
        recyclerView.setAdapter(adapter);
        // Each call adds another scroll listener to the same RecyclerView, and listeners that are
        // already attached stay there. Each old listener keeps its own shownCars list and
        // adapter.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false when nothing lies below the view. RecyclerView
                // also calls onScrolled with dx and dy of 0 after a layout pass, so a page that
                // fits on the screen counts as at the bottom without any scrolling.
                if (!recyclerView.canScrollVertically(1)) {
                    // Reached the bottom: append the next batch of cars
                    viewDialog.showDialog();
                    // The next batch continues carListforLoad, the featured-first order the
                    // first 15 rows came from. The start index is the number of rows already
                    // shown, so with 15 shown and 40 cars, rows 15 to 29 are added.
                    carLoaded = shownCars.size();
                    // The loop is bounded by the size of carListforLoad, so once every car is
                    // shown, reaching the bottom still shows the dialog for 1.5 seconds but adds
                    // no rows.
                    for(int i = carLoaded;i<carLoaded+15 && i<carListforLoad.size();i++)
                    {
                        shownCars.add(carListforLoad.get(i));
                    }
                    // adapter here is the activity field, not a captured copy, so after a later
                    // callAdapter or a sort it is the newer adapter that gets notified, while
                    // shownCars stays this listener's own list.
                    adapter.notifyDataSetChanged();

                    // The adapter is told of the new rows at once, so the list can scroll on and
                    // the next callback does not append again; the progress dialog stays 1.5
                    // seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewDialog.hideDialog();
                            adapter.notifyDataSetChanged();
                        }
                    },1500);
                }else {
                    // Scrolling anywhere above the end hides the progress dialog; any exception
                    // from hiding it is ignored.
                    try {
                        viewDialog.hideDialog();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });



    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The tapped object and position are not used here; each tap shows a new RenteeCarDetailsView
     * through the support fragment manager.
     */
    @Override
    public void onclick(Object object, int pos) {
        RenteeCarDetailsView renteeCarDetailsView= new RenteeCarDetailsView();
        renteeCarDetailsView.show(getSupportFragmentManager(),renteeCarDetailsView.getTag());
    }
    /**
     * The switch cases follow the option order: 0 and 1 compare rent, 2 and 3 compare model year.
     * Each case sorts allCarList in place and shows the whole list in a new two-argument adapter,
     * so callAdapter's 15-row paging does not apply to the sorted view.
     */
    private void applySort()
    {
        preferences.edit();
        // The theme wrapper gives the dialog the AlertDialogTheme style.
        ContextThemeWrapper newContext = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
        builder.setTitle("Select Your Choice");
        String[] sortOptions = {"Car Rent (From Low to High)",
                "Car Rent (From High to Low)",
                "Model Year (From Old to New)",
                "Model Year (From New to Old)"};
        // A checked item of -1 starts the dialog with no option selected; it is dismissed as soon
        // as one is picked.
        builder.setSingleChoiceItems(sortOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Collections.sort(allCarList, new Comparator<CarData>() {
                            @Override
                            public int compare(CarData o1, CarData o2) {
                                // Ascending order: rents of 3000, 1500 and 2500 come out as 1500,
                                // 2500, 3000.
                                return new Long(o1.getCarRent()).compareTo(new Long(o2.getCarRent()));
                            }
                        });
                        adapter = new CategoryCarsAdapter(allCarList,CategoryCars.this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(CategoryCars.this));
                        recyclerView.setAdapter(adapter);
                        dialog.dismiss();
                        break;
                    case 1:
                        Collections.sort(allCarList, new Comparator<CarData>() {
                            @Override
                            public int compare(CarData o1, CarData o2) {
                                Long a = new Long(o1.getCarRent());
                                Long b = new Long(o2.getCarRent());
                                // Comparing b to a reverses the order, so the same rents give
                                // 3000, 2500, 1500.
                                return b.compareTo(a);
                            }
                        });
                        dialog.dismiss();
                        adapter = new CategoryCarsAdapter(allCarList,CategoryCars.this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(CategoryCars.this));
                        recyclerView.setAdapter(adapter);

                        break;

                    case 2:
                        // Cases 2 and 3 repeat cases 0 and 1 with the model year in place of the
                        // rent.
                        Collections.sort(allCarList, new Comparator<CarData>() {
                            @Override
                            public int compare(CarData o1, CarData o2) {
                                return new Long(o1.getCarModelYear()).compareTo(new Long(o2.getCarModelYear()));
                            }
                        });
                        dialog.dismiss();
                        adapter = new CategoryCarsAdapter(allCarList,CategoryCars.this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(CategoryCars.this));
                        recyclerView.setAdapter(adapter);

                        break;
                    case 3:
                        Collections.sort(allCarList, new Comparator<CarData>() {
                            @Override
                            public int compare(CarData o1, CarData o2) {
                                Long a = new Long(o1.getCarModelYear());
                                Long b = new Long(o2.getCarModelYear());
                                return b.compareTo(a);
                            }
                        });
                        dialog.dismiss();
                        adapter = new CategoryCarsAdapter(allCarList,CategoryCars.this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(CategoryCars.this));
                        recyclerView.setAdapter(adapter);
                        break;
                }

            }
        });
        final AlertDialog alert = builder.create();
        // Touching outside closes the dialog without a choice and leaves the list as it was.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Ends this activity and starts a new instance, so onCreate runs again and rebuilds the query
     * from whatever sorting filter Utils holds at that point.
     */
    private void applySortingFilter()
    {
        finish();
        onStop();
        startActivity(new Intent(CategoryCars.this,CategoryCars.class));
    }

    /**
     * Pages carListforLoad from allCarList behind a loading placeholder. A null entry is added and
     * reported as inserted, and after two seconds it is removed and the next entries are copied
     * over.
     */
    private void loadMoreCars(final CategoryCarsAdapter adapter,int startFrom,int listSize){
        // The null entry stays at the last position until the delayed task removes it.
        carListforLoad.add(null);
        adapter.notifyItemInserted(carListforLoad.size()-1);
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Removing the placeholder first makes the list size equal to the number of
                    // real entries again, and that size is the next index copied from allCarList.
                    carListforLoad.remove(carListforLoad.size() - 1);
                    int scrollPosition = carListforLoad.size();
                    adapter.notifyItemRemoved(scrollPosition);
                    int currentSize = scrollPosition;
                    int nextLimit = currentSize + 10;
                    // The loop runs while currentSize is below the start plus 11. With 15 entries
                    // it copies allCarList items 15 to 25, eleven in all. When allCarList runs
                    // out, get throws and the catch ends the loop early.
                    while (currentSize - 1 < nextLimit) {
                        try {
                            carListforLoad.add(allCarList.get(currentSize));
                            currentSize++;
                        } catch (Exception e) {
                            isLoading = false;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Notifies once more after the loop, including after an early exit, then
                    // clears isLoading.
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                }
            }, 2000);
        }catch (Exception e){}
    }
}
