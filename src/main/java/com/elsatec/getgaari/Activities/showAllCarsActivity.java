/*
 * Shows every cached car whose availability is "Active", featured cars ahead of the rest, through
 * CategoryCarsAdapter, with a result count. The list is built once in onCreate, so later cache
 * changes appear only when the screen is created again. The sort dialog reorders that same list in
 * place and notifies the adapter, which changes only the order, never the count or contents. The
 * filter button sets a static flag and opens AdvancedSearch. A row tap opens RenteeCarDetailsView.
 */
package com.elsatec.getgaari.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Adapters.CategoryCarsAdapter;
import com.elsatec.getgaari.Fragments.AdvancedSearch;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * "View all cars": every active car from the "Cars"/"allcars" cache (or, while that is empty,
 * SplashScreen.totalCarsArrayList), featured cars first. The list can be re-sorted like
 * CategoryCars, the filter button opens AdvancedSearch, and a tap opens the details sheet.
 */
public class showAllCarsActivity extends AppCompatActivity implements OnRowClick {
    /**
     * Set before AdvancedSearch is opened from here, so its back navigation returns here. Static,
     * so it outlives this screen; AdvancedSearch clears it.
     */
    public static boolean isAdvancedSearchFromShowAllCarsActivity = false;

    ImageView backBtn;
    TextView numberOfCars;
    LinearLayout sorting, filters;
    RecyclerView recyclerView;
    CategoryCarsAdapter adapter;
    /**
     * The adapter is given this very list object, so sorting it in place and notifying is enough
     * to redraw. Replacing the list would leave the adapter showing the old one.
     */
    ArrayList<CarData> allCarList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_cars);
        backBtn = findViewById(R.id.showAllCars_backbutton);
        numberOfCars = findViewById(R.id.showAllCars_lengthOfResults);
        sorting = findViewById(R.id.showAllCars_sorting_layout);
        filters = findViewById(R.id.showAllCars_filters);
        recyclerView = findViewById(R.id.showAllCars_rv);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySort();
            }
        });

        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set only when AdvancedSearch is actually opened. Offline, an alert
                // is shown and the flag keeps its value.
                if (Utils.getInstance().isInternetConnected(showAllCarsActivity.this)) {
                    isAdvancedSearchFromShowAllCarsActivity = true;
                    startActivity(new Intent(showAllCarsActivity.this, AdvancedSearch.class));
                } else {
                    Utils.getInstance().AlertMessage(showAllCarsActivity.this);
                }
            }
        });

        // "allcars" holds a JSON array of CarData, decoded with a TypeToken. A missing key decodes
        // to null.
        SharedPreferences sharedPref = getSharedPreferences("Cars", MODE_PRIVATE);
        Type type = new TypeToken<ArrayList<CarData>>() {
        }.getType();
        ArrayList<CarData> cachedCars = new Gson().fromJson(sharedPref.getString("allcars", null), type);
        // The fallback is used both when nothing is cached and when the cache holds an empty
        // array.
        if (cachedCars == null || cachedCars.isEmpty()) {
            cachedCars = SplashScreen.totalCarsArrayList;
        }

        // Featured cars are listed first, then all the others, each group in cache order.
        ArrayList<CarData> otherCars = new ArrayList<>();
        // Null entries and cars not "Active" are skipped. For example, [A featured, B, C featured,
        // D inactive] becomes [A, C, B], and the count reads "3 Result(s)".
        for (CarData car : cachedCars) {
            if (car != null && "Active".equals(car.getCarAvailability())) {
                if ("Active".equals(car.getFeaturedCar())) {
                    allCarList.add(car);
                } else {
                    otherCars.add(car);
                }
            }
        }
        allCarList.addAll(otherCars);

        // The count is taken after filtering. Sorting never changes it.
        numberOfCars.setText(allCarList.size() + " Result(s)");
        // This activity is passed both as the context and as the row-click listener.
        adapter = new CategoryCarsAdapter(allCarList, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter has already stored the tapped car in Utils.
     */
    @Override
    public void onclick(Object data, int position) {
        RenteeCarDetailsView renteeCarDetailsView = new RenteeCarDetailsView();
        renteeCarDetailsView.show(getSupportFragmentManager(), renteeCarDetailsView.getTag());
    }

    /**
     * Same four choices as CategoryCars: 0 rent ascending, 1 rent descending, 2 model year
     * ascending, 3 model year descending. The list is sorted in place.
     */
    private void applySort() {
        // Wraps the activity in the dialog theme so the builder uses AlertDialogTheme.
        ContextThemeWrapper newContext = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
        builder.setTitle("Select Your Choice");
        String[] choices = {"Car Rent (From Low to High)",
                "Car Rent (From High to Low)",
                "Model Year (From Old to New)",
                "Model Year (From New to Old)"};
        // -1 leaves no choice preselected. Picking an item sorts and dismisses at once, with no
        // confirm button.
        builder.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Comparator<CarData> byRent = new Comparator<CarData>() {
                    @Override
                    public int compare(CarData o1, CarData o2) {
                        // Integer.compare orders rents without subtracting them, so large values
                        // can't overflow.
                        return Integer.compare(o1.getCarRent(), o2.getCarRent());
                    }
                };
                Comparator<CarData> byModelYear = new Comparator<CarData>() {
                    @Override
                    public int compare(CarData o1, CarData o2) {
                        // Model years are compared numerically as longs.
                        return Long.valueOf(o1.getCarModelYear()).compareTo(Long.valueOf(o2.getCarModelYear()));
                    }
                };
                // Collections.sort is stable, so cars with equal rent or year keep their previous
                // relative order. The first sort keeps the featured-first grouping among equal
                // values.
                switch (which) {
                    case 0:
                        Collections.sort(allCarList, byRent);
                        break;
                    case 1:
                        Collections.sort(allCarList, Collections.reverseOrder(byRent));
                        break;
                    case 2:
                        Collections.sort(allCarList, byModelYear);
                        break;
                    case 3:
                        Collections.sort(allCarList, Collections.reverseOrder(byModelYear));
                        break;
                }
                // Every position may have moved, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
}
