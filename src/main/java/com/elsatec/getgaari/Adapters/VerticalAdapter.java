/*
 * Drives a RecyclerView whose first row is a fixed home-page header and whose other rows are
 * single car cards. getItemViewType maps position 0 to the header type and every other position to
 * the car type, and onCreateViewHolder and onBindViewHolder inflate and fill the matching holder.
 * The header fills nested lists of featured cars and companies and wires the category, ad and
 * booking taps. A category tap opens the category screen at once when
 * SplashScreen.totalCarsArrayList has data, and otherwise polls for it behind a loading dialog. A
 * car tap stores the chosen car in the Utils singleton and opens a details sheet, and separate
 * Firestore loaders can fill SplashScreen's per-type lists before opening a category.
 */
package com.elsatec.getgaari.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.CompanyDetails2;
import com.elsatec.getgaari.Activities.CompanyList;
import com.elsatec.getgaari.Activities.SplashScreen;
import com.elsatec.getgaari.Fragments.CategoryCars;
import com.elsatec.getgaari.Fragments.MyCompanyCars;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.Fragments.SearchResult;
import com.elsatec.getgaari.Interfaces.callBackFromFirebase;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * mcontext must be an Activity for the dialog and polling paths and an AppCompatActivity for the
 * car details sheet, because those paths cast it to those types.
 */
public class VerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the values getItemViewType returns: 1 for the header at position 0 and 2 for every
     * car row after it.
     */
    public static final int ITEM_TYPE_ONE = 1;
    public static final int ITEM_TYPE_TWO = 2;
    public static final int ITEM_TYPE_Three = 3;
    Context mcontext;
    DocumentReference documentReference;
    /**
     * Backs getItemCount. Index 0 is counted for the header row, so the car stored at data[0] is
     * never bound. With five entries, the list shows the header and then the cars at indices 1 to
     * 4.
     */
    ArrayList<SingleVerticalRV> data = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rebuilt from SplashScreen.featuredlistsForLoad each time the header binds, then handed to
     * the nested featured grid.
     */
    ArrayList<SingleVerticalRV> featuredCars = new ArrayList<>();
    /**
     * The loader methods use this instance to query the AllCars collection.
     */
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Feeds the header's company strip. It stays empty unless one of the two longer constructors
     * passes a list.
     */
    ArrayList<CompanyProfileDetail> ListofCompanies = new ArrayList<>();
    callBackFromFirebase callBackFromFirebase;
    /**
     * Shared by the loader methods. In the chained loaders, each next query is built inside the
     * previous query's callback and stored here before it runs.
     */
    Query query;
    FirebaseFirestore firestoreDb;
    /**
     * Holds the most recently created loading dialog. Every show path creates a new one here, and
     * each callback hides whatever this field holds when it runs.
     */
    ViewDialog viewDialog;

    /**
     * Fetched from mcontext on every bind and used by the header's click listeners to log events.
     */
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * These static flags are set just before the full featured list or the company list opens.
     * Being static, they are shared by every adapter instance and stay true after the tap.
     */
    public static boolean isAllFeaturedCars = false;
    public static boolean isCompaniesList = false;
    /**
     * Leaves data as an empty list, so getItemCount returns 0 and no row is shown, not even the
     * header.
     */
    public VerticalAdapter(Context mcontext) {
        this.mcontext = mcontext;

    }

    /**
     * Keeps a reference to the caller's list, so later changes to it appear once the adapter is
     * notified. The company strip stays empty with this constructor.
     */
    public VerticalAdapter(ArrayList<SingleVerticalRV> data, Context mcontext) {
        this.data = data;
        this.mcontext = mcontext;
    }

    /**
     * Adds the company list for the header strip on top of the two-argument form.
     */
    public VerticalAdapter(ArrayList<SingleVerticalRV> data, Context mcontext, SwipeRefreshLayout swipeRefreshLayout, ArrayList<CompanyProfileDetail> ListofCompanies) {
        this.data = data;
        this.mcontext = mcontext;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.ListofCompanies = ListofCompanies;
    }

    /**
     * Same as the four-argument form, and also stores the Firestore callback in the field of the
     * same name.
     */
    public VerticalAdapter(ArrayList<SingleVerticalRV> data, Context mcontext, SwipeRefreshLayout swipeRefreshLayout, ArrayList<CompanyProfileDetail> ListofCompanies, callBackFromFirebase callBackFromFirebase) {
        this.data = data;
        this.mcontext = mcontext;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.ListofCompanies = ListofCompanies;
        this.callBackFromFirebase = callBackFromFirebase;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(mcontext);
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case ITEM_TYPE_TWO:
                view = layoutInflater.inflate(R.layout.featuredcars, parent, false);
                viewHolder = new MyViewHolder(view);
                break;

            case ITEM_TYPE_ONE:
                view = layoutInflater.inflate(R.layout.additional_layout_for_rv, parent, false);
                viewHolder = new StaticLayoutHolder(view);
                break;

            default:
                view = layoutInflater.inflate(R.layout.additional_layout_for_rv, parent, false);
                viewHolder = new StaticLayoutHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Runs on every bind, header or car: the static flag in CompanyDetails2 is reset and the
        // analytics instance is fetched again before the type branch.
        CompanyDetails2.isCompanyDetails2 = false;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
        if (viewType == ITEM_TYPE_ONE) {
            StaticLayoutHolder viewHolder = (StaticLayoutHolder) holder;
            featuredCars.clear();
            // featuredCars is a copy of the shared list in SplashScreen, so neither the shuffle
            // below nor the clear on the next bind changes that shared list.
            featuredCars = new ArrayList<>(SplashScreen.featuredlistsForLoad);
            // Because of this shuffle, the featured order changes whenever the header row is bound
            // again.
            Collections.shuffle(featuredCars);
            MyCompanyCars.isCompanyCarsList = false;
            HorizontalAdapter adapter = new HorizontalAdapter(featuredCars, mcontext);
            // Featured cars are laid out as a two-column grid inside the header.
            viewHolder.featuredCarRv.setLayoutManager(new GridLayoutManager(mcontext, 2));
            viewHolder.featuredCarRv.setAdapter(adapter);

            CompaniesListAdapter companiesListAdapter = new CompaniesListAdapter(ListofCompanies, mcontext);
            // Companies scroll sideways in a single row without reversing the layout.
            viewHolder.companiesList.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.companiesList.setAdapter(companiesListAdapter);

            viewHolder.viewCompanies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static flag is set before CompanyList starts.
                    isCompaniesList = true;
                    mcontext.startActivity(new Intent(mcontext, CompanyList.class));
                }
            });

            viewHolder.viewAllFeaturedCars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is set both as this class's static field and in the Utils singleton
                    // before SearchResult is started.
                    isAllFeaturedCars = true;
                    Utils.getInstance().setAllFeaturedCars(true);
                    mcontext.startActivity(new Intent(mcontext, SearchResult.class));
                }
            });

            viewHolder.hatchbackCars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each category tap logs an analytics event whose name and single bundle entry
                    // use the same string. It then opens the category at once or polls for the
                    // shared car list.
                    Bundle hatchbackBundle = new Bundle();
                    hatchbackBundle.putString("Cartype_Hatchback", "Cartype_Hatchback");
                    mFirebaseAnalytics.logEvent("Cartype_Hatchback", hatchbackBundle);

                    // A null list and an empty list both take the polling path.
                    if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                        goToCategoryCars("Hatchback");
                    } else {
                        waitingForResponse("Hatchback");
                    }
                }
            });

            viewHolder.sedanCars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same pattern as the hatchback tap, with the Sedan event and category.
                    Bundle sedanBundle = new Bundle();
                    sedanBundle.putString("Cartype_Sedan", "Cartype_Sedan");
                    mFirebaseAnalytics.logEvent("Cartype_Sedan", sedanBundle);
                    if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                        goToCategoryCars("Sedan");
                    } else {
                        waitingForResponse("Sedan");
                    }
                }
            });

            viewHolder.suvCars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same pattern, with the SUV event and category.
                    Bundle suvBundle = new Bundle();
                    suvBundle.putString("Cartype_SUV", "Cartype_SUV");
                    mFirebaseAnalytics.logEvent("Cartype_SUV", suvBundle);
                    if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                        goToCategoryCars("SUV");
                    } else {
                        waitingForResponse("SUV");
                    }
                }
            });

            viewHolder.busCars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle busBundle = new Bundle();
                    busBundle.putString("Cartype_SUV", "Cartype_SUV");
                    mFirebaseAnalytics.logEvent("Cartype_SUV", busBundle);
                    if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                        // The category name passed on here is Bus.
                        goToCategoryCars("Bus");
                    } else {
                        waitingForResponse("Bus");
                    }
                }
            });

            viewHolder.daewooAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ad tap logs its event first, then hands the link to whichever app
                    // handles ACTION_VIEW for it.
                    Bundle daewooBundle = new Bundle();
                    daewooBundle.putString("DaewooBattery", "DaewooBattery");
                    mFirebaseAnalytics.logEvent("DaewooBatteryAds", daewooBundle);

                    Uri uri = Uri.parse("https://ads-partner.example/automotive/");
                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle this view intent.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mcontext.startActivity(intent);
                }
            });

            viewHolder.instantBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The booking tap logs its event and then starts CarBookingActivity directly,
                    // with no check on the car list.
                    Bundle bundle = new Bundle();
                    bundle.putString("Book_for_me_Tapped_Main_Android", "Book_for_me_Tapped_Main_Android");
                    mFirebaseAnalytics.logEvent("Book_for_me_Tapped_Main_Android", bundle);
                    mcontext.startActivity(new Intent(mcontext, CarBookingActivity.class));
                }
            });
        }
        else if(viewType==ITEM_TYPE_TWO) {
            Log.d("viewtype", "getItemViewType: " + position);

            // The cast holds because onCreateViewHolder creates a MyViewHolder for type 2.
            MyViewHolder singleholder = (MyViewHolder) holder;
            try {

                // The rent reads as "Rs. <rent>/day", so a rent of 3500 shows "Rs. 3500/day". The
                // name joins make and model with one space. Any exception while reading the car
                // data is caught, so the bind still goes on to the image and the click handlers.
                singleholder.rent.setText("Rs. " + data.get(position).getCarData().getCarRent() + "/day");
                singleholder.carName.setText(data.get(position).getCarData().getCarMake() + " " + data.get(position).getCarData().getCarModel());
                singleholder.carVariant.setText(data.get(position).getCarData().getCarVariant());
                singleholder.city.setText(data.get(position).getCarData().getCarPickUpCity());
            } catch (Exception e) {

            }


            // Only the first image goes into the slider. A car without images leaves it empty.
            try {
                List<SlideModel> slideModels = new ArrayList<>();
                if (data.get(position).getCarData().getCarImages() != null && !data.get(position).getCarData().getCarImages().isEmpty())
                    slideModels.add(new SlideModel(data.get(position).getCarData().getCarImages().get(0), ScaleTypes.CENTER_CROP));
                singleholder.imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                // Tapping the image opens the same details sheet as tapping the card. The listener
                // keeps the position passed to this bind.
                singleholder.imageSlider.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemSelected(int i) {
                        goToNextScreen(position);
                    }
                });
            } catch (Exception e) {

            }



            // A card tap goes through goToNextScreen, which checks connectivity before opening the
            // sheet.
            singleholder.selectedCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToNextScreen(position);
                }
            });
        }
    }

    private void addNumberofViews() {
    }

    // Shows a loading dialog and checks every 3 seconds until the car list is loaded
    private void waitingForResponse(final String category) {

        // The cast requires mcontext to be an Activity. The Handler is bound to the calling
        // thread, which is the main thread of the click, so the check runs there after 3000 ms.
        viewDialog = new ViewDialog((Activity) mcontext);
        viewDialog.showDialog();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is the same null-or-empty test the click listeners use. Once it passes, the
                // dialog closes and the category opens. While the list stays empty and the
                // activity is alive, the cycle repeats every 3 seconds with no limit.
                if (SplashScreen.totalCarsArrayList != null && SplashScreen.totalCarsArrayList.size() > 0) {
                    viewDialog.hideDialog();
                    goToCategoryCars(category);
                } else {
                    // Each retry shows a new dialog, so this one is hidden first. The polling
                    // ends with the activity.
                    viewDialog.hideDialog();
                    if (!((Activity) mcontext).isFinishing() && !((Activity) mcontext).isDestroyed())
                        waitingForResponse(category);
                }
            }
        }, 3000);
    }

    private void goToNextScreen(int position) {
        // With no connection, only the alert is shown and no Utils state changes.
        if (Utils.getInstance().isInternetConnected(mcontext)) {
            // These three flags tell the details sheet it was opened from this list rather than
            // from a category or from search results. Only the first is set to true.
            Utils.getInstance().setIsgoingFromGetGaariFrag(true);
            Utils.getInstance().setIsgoingFromCategoryCars(false);
            Utils.getInstance().setIsgoingFromSearchResults(false);

            // data.get(position) uses the same index the row was bound with, so the sheet gets the
            // car shown on that card.
            Utils.getInstance().setSelectedMyRentalCar(data.get(position).getCarData());
            // The collection name for the selected car is set to RandomCars before the sheet
            // opens.
            Utils.getInstance().setDbCollectionName("RandomCars");

            // The sheet is shown as a dialog fragment under the tag RenteeCarDetailsView, which
            // needs the AppCompatActivity cast of mcontext.
            new RenteeCarDetailsView().show(((AppCompatActivity) mcontext).getSupportFragmentManager(), "RenteeCarDetailsView");
        } else {
            Utils.getInstance().AlertMessage(mcontext);
        }
    }


    /**
     * Fills SplashScreen.Buses with active vehicles of four types by running the queries one after
     * another: Bus, Mini Bus, Van, then Mini Van. The list is cleared once at the start and every
     * result is appended, so the final list is grouped by type in that order. Each next query
     * starts only inside the previous query's success branch, so a failed step ends the chain with
     * the dialog still shown and no navigation.
     */
    private void getBuses(final String bus) {

        viewDialog = new ViewDialog((Activity) mcontext);
        viewDialog.showDialog();
        SplashScreen.Buses.clear();
        query = firestore.collection("AllCars")
                .whereEqualTo("CarAvailability", "Active")
                .whereEqualTo("CarType", "Bus");
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                        // toObject maps each document's fields onto a CarData instance.
                        CarData car = queryDocumentSnapshot.toObject(CarData.class);
                        SplashScreen.Buses.add(car);
                    }
                    // The Mini Bus query is built only after the Bus results have been appended.
                    query = firestore.collection("AllCars")
                            .whereEqualTo("CarAvailability", "Active")
                            .whereEqualTo("CarType", "Mini Bus");
                    query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                                    CarData car = queryDocumentSnapshot.toObject(CarData.class);
                                    SplashScreen.Buses.add(car);
                                }
                                query = firestore.collection("AllCars")
                                        .whereEqualTo("CarAvailability", "Active")
                                        .whereEqualTo("CarType", "Van");
                                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                        if (task.isSuccessful()) {
                                            for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                                                CarData car = queryDocumentSnapshot.toObject(CarData.class);
                                                SplashScreen.Buses.add(car);
                                            }

                                            query = firestore.collection("AllCars")
                                                    .whereEqualTo("CarAvailability", "Active")
                                                    .whereEqualTo("CarType", "Mini Van");
                                            query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                    if (task.isSuccessful()) {
                                                        for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                                                            CarData car = queryDocumentSnapshot.toObject(CarData.class);
                                                            SplashScreen.Buses.add(car);
                                                        }

                                                        // Only this last step closes the dialog and opens
                                                        // the category, after all four result sets are in
                                                        // the list.
                                                        viewDialog.hideDialog();
                                                        goToCategoryCars(bus);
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
     * Clears SplashScreen.suvCars, then appends the active SUV results followed by the active
     * Crossover results. The Crossover query starts only if the SUV query succeeds. If the SUV
     * query fails, nothing more happens and the dialog stays shown.
     */
    private void getSuvCars(final String suv) {

        viewDialog = new ViewDialog((Activity) mcontext);
        viewDialog.showDialog();
        SplashScreen.suvCars.clear();
        query = firestore.collection("AllCars")
                .whereEqualTo("CarAvailability", "Active")
                .whereEqualTo("CarType", "SUV");
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                        CarData car = queryDocumentSnapshot.toObject(CarData.class);
                        SplashScreen.suvCars.add(car);
                    }
                    query = firestore.collection("AllCars")
                            .whereEqualTo("CarAvailability", "Active")
                            .whereEqualTo("CarType", "Crossover");
                    query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                                CarData car = queryDocumentSnapshot.toObject(CarData.class);

                                SplashScreen.suvCars.add(car);
                            }
                            // The dialog closes and the category opens once the Crossover results
                            // have been appended.
                            viewDialog.hideDialog();
                            goToCategoryCars(suv);

                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the active cars of one type into SplashScreen's hatchback or sedan list, then opens
     * that category.
     */
    private void getHatchBackandSedanCars(final String carType) {

        viewDialog = new ViewDialog((Activity) mcontext);
        viewDialog.showDialog();

        // A query is built and a list cleared only for Hatchback or Sedan. Any other value leaves
        // query as an earlier call set it and clears neither list.
        if (carType.equals("Hatchback")) {
            query = firestore.collection("AllCars")
                    .whereEqualTo("CarAvailability", "Active")
                    .whereEqualTo("CarType", "Hatchback");
            SplashScreen.hatchbackCars.clear();
        } else if (carType.equals("Sedan")) {
            query = firestore.collection("AllCars")
                    .whereEqualTo("CarAvailability", "Active")
                    .whereEqualTo("CarType", "Sedan");
            SplashScreen.sedanCars.clear();
        }

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                        CarData car = queryDocumentSnapshot.toObject(CarData.class);
                        // The type is tested again for each document to choose the target list,
                        // matching the query chosen above.
                        if (carType.equals("Hatchback")) {
                            SplashScreen.hatchbackCars.add(car);
                        } else if (carType.equals("Sedan")) {
                            SplashScreen.sedanCars.add(car);
                        }
                    }
                    // This runs only on success. On a failed query the dialog stays shown and no
                    // category opens.
                    viewDialog.hideDialog();
                    goToCategoryCars(carType);
                }
            }
        });
    }

    private void goToCategoryCars(String category) {
        // Stores the category name and a selected flag in the Utils singleton, then starts
        // CategoryCars. When offline, either check leads to the same connectivity alert.
        if (Utils.getInstance().isInternetConnected(mcontext)) {
            if (Utils.getInstance().isInternetConnected(mcontext)) {
                Utils.getInstance().setCategoryName(category);
                Utils.getInstance().setCarCategorySelected(true);
                mcontext.startActivity(new Intent(mcontext, CategoryCars.class));
            } else {
                Utils.getInstance().AlertMessage(mcontext);
            }
        } else {
            Utils.getInstance().AlertMessage(mcontext);
        }
    }


    /**
     * Holds the views of one car card. The rent text goes into the view with id title.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView rent, description;
        TextView carName;
        TextView carVariant;
        ImageSlider imageSlider;
        CardView selectedCar;
        TextView city;
        TextView featuredCarLogo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rent = itemView.findViewById(R.id.title);
            carName = itemView.findViewById(R.id.vertical_single_CarName);
            selectedCar = itemView.findViewById(R.id.verticalCarCard);
            carVariant = itemView.findViewById(R.id.vertical_single_CarVariant);
            city = itemView.findViewById(R.id.car_city);
            featuredCarLogo = itemView.findViewById(R.id.featuredCarlogo);
            imageSlider = itemView.findViewById(R.id.vertical_single_row_CarImage);
        }

    }

    /**
     * Holds the header views. onBindViewHolder attaches listeners to the category cards, the ad
     * image, the booking card and the two view-all links, and sets adapters on the two nested
     * lists.
     */
    public class StaticLayoutHolder extends RecyclerView.ViewHolder {
        private AdView mAdView;
        TextView description;
        TextView title, pubDate;
        ImageView image;
        RecyclerView featuredCarRv, companiesList;
        CardView card, searchGaari, sportsCars, popularCars, localCars, ImportedCars;
        ImageView daewooAdd;
        CardView hatchbackCars, sedanCars,suvCars,busCars,instantBooking;
        TextView viewCompanies, viewAllFeaturedCars;

        public StaticLayoutHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            card = itemView.findViewById(R.id.horizontal_rv_cardview);
            searchGaari = itemView.findViewById(R.id.getAGaariFragment_searchGaari);
            sportsCars = itemView.findViewById(R.id.categorySportsCars);
            popularCars = itemView.findViewById(R.id.categoryPopularCars);
            localCars = itemView.findViewById(R.id.categoryLocalCars);
            ImportedCars = itemView.findViewById(R.id.categoryImportedCars);
            daewooAdd = itemView.findViewById(R.id.daewooAddImage);
            featuredCarRv = itemView.findViewById(R.id.featuredcarsrv);
            companiesList = itemView.findViewById(R.id.comapniesList_rv);
            hatchbackCars = itemView.findViewById(R.id.hatchbackCardView);
            viewCompanies = itemView.findViewById(R.id.viewAllCompanies);
            viewAllFeaturedCars = itemView.findViewById(R.id.viewallFeaturedCar);
            sedanCars = itemView.findViewById(R.id.sedanCardView);
            suvCars = itemView.findViewById(R.id.suvCardView);
            busCars = itemView.findViewById(R.id.busCardView);
            instantBooking = itemView.findViewById(R.id.instantBookingcard);
        }


        /**
         * Wraps a progress bar found by id progress_bar. As an inner class of StaticLayoutHolder,
         * creating one needs an enclosing StaticLayoutHolder instance.
         */
        public class LoadingBar extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            public LoadingBar(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progress_bar);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("positionRv", "getItemViewType: " + position);
        // Only position 0 is the header, so a list of any size has exactly one header row as long
        // as data is not empty.
        if (position == 0)
            return ITEM_TYPE_ONE;
        else
            return ITEM_TYPE_TWO;
    }

    @Override
    public int getItemCount() {
        Log.d("rvdata", "getItemCount: " + data.size());
        // The count includes the header row, because position 0 takes one of the data slots.
        return data.size();
    }

}
