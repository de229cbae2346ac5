/*
 * Exercises the car lists reached from the home screen: all cars, one category, and all featured
 * cars. Each test counts results, reads row texts and picks entries in the sort dialog. The
 * helpers home, open, text, rows, choose, splashLoaded and idleFor, from AppTestSupport and
 * FindingCars, drive the screens. The static SplashScreen.totalCarsArrayList is cleared after each
 * test in dropLoadedCars, so the next test does not start with its cars.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.*;
import static com.elsatec.getgaari.FindingCars.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.*;
import com.elsatec.getgaari.Fragments.*;
import com.elsatec.getgaari.utils.Utils;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Browsing from the home screen: view all cars, a category, all featured cars; their sorting. */
@RunWith(RobolectricTestRunner.class)
public class BrowseCarsTest {

    @After
    public void dropLoadedCars() {
        SplashScreen.totalCarsArrayList.clear();
    }

    @Test
    public void viewAllCarsListsTheActiveCarsFeaturedFirstAndSortsThem() throws Exception {
        freshApp(SAMPLE_DATA);
        MainActivity main = home();
        main.findViewById(R.id.viewallCars).performClick();
        // Runs the looper three seconds ahead, further than a plain idle, before the started
        // screen is opened.
        idleFor(3000);
        showAllCarsActivity all = open(showAllCarsActivity.class);
        assertEquals("8 Result(s)", text(all, R.id.showAllCars_lengthOfResults));
        RecyclerView list = all.findViewById(R.id.showAllCars_rv);
        // Unsorted, the four featured cars checked in the last test lead the list, in the same
        // order, before Suzuki Alto.
        assertEquals(asList("Toyota Corolla", "Honda Civic", "Toyota Fortuner", "MG HS", "Suzuki Alto"),
                rows(list, R.id.car_list_rv_carname).subList(0, 5));

        all.findViewById(R.id.showAllCars_sorting_layout).performClick();
        // Choice 0 sorts by rent, lowest first, as the rent rows 2500, 3000 and 4500 show.
        choose(0);
        assertEquals(asList("Rent: Rs. 2500/day", "Rent: Rs. 3000/day", "Rent: Rs. 4500/day"),
                rows(list, R.id.carRent).subList(0, 3));
    }

    @Test
    public void aCategoryCardOpensItsCarsOnceMoreThan2000AreLoaded() throws Exception {
        // The sample data is read as JSON, and 2001 generated cars are added under AllCars/gen
        // keys so more than 2000 cars are loaded.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SAMPLE_DATA)))).getAsJsonObject();
        for (int i = 0; i < 2001; i++) {
            JsonObject car = new JsonObject();
            car.addProperty("CarID", "gen" + i);
            // Even i are hatchbacks, which is 1001 of i = 0..2000. Together with the sample's two
            // hatchbacks this gives the 1003 results asserted.
            car.addProperty("CarType", i % 2 == 0 ? "Hatchback" : "Sedan");
            // Only even i are hatchbacks, so their years are the even ones from 2000 to 2018. The
            // 2020 at the top after sorting must come from the sample data.
            car.addProperty("CarModelYear", String.valueOf(2000 + i % 20));
            car.addProperty("CarAvailability", "Active");
            // Every 100th car is featured. i = 0, 100, …, 2000 are all even, so all 21 featured
            // generated cars are hatchbacks, and the first row shows the featured mark.
            car.addProperty("FeaturedCar", i % 100 == 0 ? "Active" : "Inactive");
            data.add("AllCars/gen" + i, car);
        }
        freshAppWith(data.toString());
        MainActivity main = home();
        main.findViewById(R.id.hatchbackCardView).performClick();
        CategoryCars category = open(CategoryCars.class);

        assertEquals("Hatchback", text(category, R.id.my_rental_cars_toolbar_tittle));
        assertEquals("1003 Result(s)", text(category, R.id.categoriesCars_lengthOfResults));
        RecyclerView list = category.findViewById(R.id.my_rental_cars_rv);
        // Only 15 rows are in the adapter at first, although 1003 cars match.
        assertEquals(15, list.getAdapter().getItemCount());
        // Called for its effect on the list, so that getChildAt(0) has a row to read.
        rows(list, R.id.car_list_rv_carname);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.myfeaturedCars).getVisibility());
        category.findViewById(R.id.categoryCars_sorting_layout).performClick();
        choose(3);
        // After a sort choice the adapter holds all 1003 matches, so sorting covers the whole set
        // and not just the first page.
        assertEquals(1003, list.getAdapter().getItemCount());
        // Choice 3 sorts by model year, newest first.
        assertEquals(asList("2020", "2018", "2018"), rows(list, R.id.car_list_rv_modelyear).subList(0, 3));
    }

    @Test
    public void eachCategoryTakesItsTypes() throws Exception {
        freshApp(SAMPLE_DATA);
        home();

        // Expected counts from the sample data, at the same index as each category.
        String[] categories = {"Hatchback", "Sedan", "SUV", "Bus"};
        String[] counts = {"2", "2", "3", "1"};
        for (int i = 0; i < categories.length; i++) {
            Utils.getInstance().setCategoryName(categories[i]);
            // The screen is built without an intent, so the category comes only from the Utils
            // setting above.
            CategoryCars category = Robolectric.buildActivity(CategoryCars.class).setup().get();
            assertEquals(categories[i], counts[i] + " Result(s)", text(category, R.id.categoriesCars_lengthOfResults));
        }
    }

    @Test
    public void aCategoryLoadsItsNextCarsAtTheBottomEachOnce() throws Exception {
        freshApp(SAMPLE_DATA);
        // Thirty hatchbacks are written straight to Firestore before splashLoaded, half of them
        // featured.
        for (int i = 0; i < 30; i++) {
            Map<String, Object> car = new HashMap<>();
            car.put("CarID", "gen" + i);
            car.put("CarModel", "Car" + i);
            car.put("CarType", "Hatchback");
            car.put("CarAvailability", "Active");
            car.put("FeaturedCar", i % 2 == 0 ? "Active" : "Inactive");
            FirebaseFirestore.getInstance().collection("AllCars").document("gen" + i).set(car);
        }
        splashLoaded();
        Utils.getInstance().setCategoryName("Hatchback");
        CategoryCars category = Robolectric.buildActivity(CategoryCars.class).setup().get();
        RecyclerView list = category.findViewById(R.id.my_rental_cars_rv);
        idle();
        // Each scroll to the bottom, followed by a wait, should bring in one more page.
        for (int page = 0; page < 2; page++) {
            list.scrollBy(0, 100000);
            idleFor(1500);
        }
        // Laid out 100000 px high, every bound row becomes a child and can be counted.
        tall(list);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.car_list_rv_carname));
        }
        // 32 distinct rows means 30 generated cars plus the 2 sample hatchbacks, so no page was
        // added twice.
        assertEquals(32, list.getChildCount());
        assertEquals(32, shown.size());
    }

    @Test
    public void aCategoryOpenedOfflineSortsOnceOnline() throws Exception {
        freshApp(SAMPLE_DATA);
        splashLoaded();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Network info is removed while the screen is created and restored before sorting. The
        // sort dialog must still offer its four choices once back online.
        shadowOf(cm).setActiveNetworkInfo(null);
        Utils.getInstance().setCategoryName("Sedan");
        CategoryCars category = Robolectric.buildActivity(CategoryCars.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        category.findViewById(R.id.categoryCars_sorting_layout).performClick();
        idle();
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    /** Lays the list out tall enough for every row. */
    private static void tall(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
    }

    @Test
    public void allFeaturedCarsSortByRentAndModelYearBothWays() throws Exception {
        freshApp(SAMPLE_DATA);
        MainActivity main = home();
        main.findViewById(R.id.viewallFeaturedCar).performClick();
        SearchResult result = open(SearchResult.class);
        assertEquals("4 Result(s)", text(result, R.id.lengthOfResults));
        RecyclerView list = result.findViewById(R.id.searching_car_list_rv);

        // Expected years for each sort choice: 0 and 1 are rent up and down, 2 and 3 are model
        // year up and down.
        String[] years = {"2019 2021 2023 2022", "2022 2023 2021 2019", "2019 2021 2022 2023", "2023 2022 2021 2019"};
        assertEquals(asList("Toyota Corolla", "Honda Civic", "Toyota Fortuner", "MG HS"), rows(list, R.id.car_list_rv_carname));
        for (int which = 0; which < 4; which++) {
            result.findViewById(R.id.sorting_layout).performClick();
            choose(which);
            assertEquals("choice " + which, years[which], String.join(" ", rows(list, R.id.car_list_rv_modelyear)));
        }
    }
}
