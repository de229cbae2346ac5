/*
 * Robolectric tests of the search screens NewSearchActivity, SearchGaari and AdvancedSearch, run
 * against the sample data. screen builds a fresh app, calls splashLoaded and opens the chosen
 * screen; refused, results and found then tap its search button and check what it started. found
 * reads the list the screen handed over through Utils, the simple one for SearchGaari and the
 * advanced one for the rest, and joins the model names with spaces, so each filter is asserted as
 * a string such as "Hiace Cultus", or "" when nothing matches. Choices are made in spinners with
 * select or, on NewSearchActivity, in its searchable list dialog with pickInDialog.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.*;
import static com.elsatec.getgaari.FindingCars.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.elsatec.getgaari.Activities.*;
import com.elsatec.getgaari.Fragments.*;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.utils.Utils;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The three search screens: their checks, a search that finds cars, one that finds none, and their filter rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    /**
     * SEARCH is the button of NewSearchActivity and SearchGaari, APPLY the one of AdvancedSearch.
     */
    private static final int SEARCH = R.id.searchResultBtn, APPLY = R.id.advancedsearch_applyfilter;

    @Test
    public void newSearchFindsCarsByCityAndOffersBookingWhenNoneMatch() throws Exception {
        NewSearchActivity search = screen(NewSearchActivity.class);
        assertEquals("Please select any option", refused(search, SEARCH));
        pickInDialog(search, R.id.cityspinnertv, "Lahore");
        SearchResult result = results(search, SEARCH);
        // Lahore gives three cars, listed in the order below.
        assertEquals("3 Result(s)", text(result, R.id.lengthOfResults));
        assertEquals(asList("Toyota Corolla", "Toyota Fortuner", "Suzuki Cultus"),
                rows(result.findViewById(R.id.searching_car_list_rv), R.id.car_list_rv_carname));

        pickInDialog(search, R.id.cityspinnertv, "Quetta");
        result = results(search, SEARCH);
        // Quetta matches no car, so the no-car message is shown instead of rows.
        assertTrue(noCarShown(result));
        result.findViewById(R.id.instantBookingcard_nocarFound).performClick();
        // The instant booking card on the empty result opens CarBookingActivity.
        assertEquals(CarBookingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newSearchRulesYearRangeGearRentInsuranceAndWaitingForTheCars() throws Exception {
        NewSearchActivity search = screen(NewSearchActivity.class);
        search.findViewById(R.id.yearRl).performClick();
        ((RangeSlider) search.findViewById(R.id.modelyearslider)).setValues(2002f, 2019f);
        idle();
        assertEquals("Corolla Hiace Cultus", found(search, SEARCH));
        search.findViewById(R.id.gearRl).performClick();
        // Manual drops the Corolla.
        search.findViewById(R.id.manualtransrl).performClick();
        assertEquals("Hiace Cultus", found(search, SEARCH));
        search.findViewById(R.id.yearRl).performClick();
        search.findViewById(R.id.rentRl).performClick();
        Slider rent = search.findViewById(R.id.rentslider);
        rent.setValue(3000f);
        // Alto now appears, so the second yearRl tap stops the year range from applying, while a
        // rent of 3000 drops the Hiace.
        assertEquals("Alto Cultus", found(search, SEARCH));
        search.findViewById(R.id.insuredRl).performClick();
        // Insured keeps only the Alto; the no-insurance choice below keeps only the Cultus.
        assertEquals("Alto", found(search, SEARCH));
        search.findViewById(R.id.noinsurance_rl).performClick();
        assertEquals("Cultus", found(search, SEARCH));
        rent.setValue(20000f);
        // At a rent of 20000, with the other filters kept, no car matches.
        assertEquals("", found(search, SEARCH));

        // Searched before the cars are loaded: the search runs once they are.
        rent.setValue(3000f);
        ArrayList<CarData> loaded = new ArrayList<>(SplashScreen.totalCarsArrayList);
        // The loaded cars and the saved allcars preference are both emptied, so the screen has
        // nothing to search yet.
        SplashScreen.totalCarsArrayList.clear();
        search.getSharedPreferences("Cars", Context.MODE_PRIVATE).edit().remove("allcars").commit();
        search.findViewById(SEARCH).performClick();
        idleFor(3000);
        // Nothing starts while no cars are there.
        assertNull(nextStarted());
        // Putting the cars back lets the waiting search finish with the same Cultus result as
        // before.
        SplashScreen.totalCarsArrayList.addAll(loaded);
        idleFor(3000);
        assertEquals(SearchResult.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Cultus", models(Utils.getInstance().getAdvancedSearchCarList()));
    }

    @Test
    public void simpleSearchFindsCarsByCityAndShowsNoCarWhenNoneMatch() throws Exception {
        SearchGaari search = screen(SearchGaari.class);
        assertEquals("Select your preferred option to search", refused(search, SEARCH));
        select(search, R.id.searchgaari_city, "Islamabad");
        // Islamabad gives two cars.
        assertEquals("2 Result(s)", text(results(search, SEARCH), R.id.lengthOfResults));
        select(search, R.id.searchgaari_city, "Quetta");
        assertTrue(noCarShown(results(search, SEARCH)));
    }

    @Test
    public void simpleSearchRulesMakeModelAndRentBands() throws Exception {
        SearchGaari search = screen(SearchGaari.class);
        select(search, R.id.searchgaari_carmake, "Toyota");
        assertEquals("Corolla Fortuner Hiace", found(search, SEARCH));
        select(search, R.id.searchgaari_rent, "10,001 - 20,000");
        // The 10,001 - 20,000 band keeps Fortuner and Hiace of the three Toyotas.
        assertEquals("Fortuner Hiace", found(search, SEARCH));
        select(search, R.id.searchgaari_carmodel, "Fortuner");
        assertEquals("Fortuner", found(search, SEARCH));
        select(search, R.id.searchgaari_rent, "Less than or equal to 2000");
        // The lowest band holds none of the chosen model.
        assertEquals("", found(search, SEARCH));
    }

    @Test
    public void advancedSearchFindsCarsByTypeAndShowsNoCarWhenNoneMatch() throws Exception {
        AdvancedSearch search = screen(AdvancedSearch.class);
        assertEquals("Please select any Option", refused(search, APPLY));
        select(search, R.id.advancedsearch_carTypeSpinner, "Hatchback");
        assertEquals(asList("Suzuki Alto", "Suzuki Cultus"),
                rows(results(search, APPLY).findViewById(R.id.searching_car_list_rv), R.id.car_list_rv_carname));
        select(search, R.id.advancedsearch_pickupCity, "Islamabad");
        // Adding Islamabad as pickup city leaves no hatchback.
        assertTrue(noCarShown(results(search, APPLY)));
    }

    @Test
    public void advancedSearchRulesTransmissionDriverRentAndSeats() throws Exception {
        AdvancedSearch search = screen(AdvancedSearch.class);
        select(search, R.id.advancedsearch_carTransmissionSpinner, "Manual");
        assertEquals("Alto Hiace Cultus", found(search, APPLY));
        select(search, R.id.advancedsearch_driveravailability, "Without Driver");
        assertEquals("Alto Hiace", found(search, APPLY));
        select(search, R.id.advancedsearch_searchbyrentSpinner, "10,001 - 20,000");
        assertEquals("Hiace", found(search, APPLY));
        select(search, R.id.advancedsearch_seatingCapacitySpinner, "5");
        // A seating capacity of 5 leaves nothing with the other filters kept.
        assertEquals("", found(search, APPLY));
    }

    @Test
    public void newSearchListsEachMakeOnceAsTheMakesChange() throws Exception {
        // Bentley is deleted before the screen opens and Hyundai added after, so the make list
        // must follow changes while it is shown.
        freshApp(SAMPLE_DATA).collection("Cars").document("Bentley").delete();
        idle();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        idle();
        Map<String, Object> make = new HashMap<>();
        make.put("Make", "Hyundai");
        FirebaseFirestore.getInstance().collection("Cars").document("Hyundai").set(make);
        idle();
        search.findViewById(R.id.carmakespinnertv).performClick();
        idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dropdownentrieslist);
        List<Object> makes = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            makes.add(list.getItemAtPosition(i));
        }
        assertTrue(makes.contains("Hyundai"));
        // A set of the same size means no make appears twice.
        assertEquals(makes.size(), new HashSet<>(makes).size());
    }

    @Test
    public void variantsStartWithAPromptAndAModelWithoutVariantsOrNoModelDropsTheVariant() throws Exception {
        // The same steps run on both screens, each from a freshly built app; only the ids and the
        // way a make is chosen differ.
        for (Class<? extends Activity> type : asList(NewSearchActivity.class, AdvancedSearch.class)) {
            freshApp(SAMPLE_DATA);
            FirebaseFirestore.getInstance().collection("Cars").document("Toyota").collection("CarModels").document("Corolla")
                    .update("LocalVariants", asList("Altis", "GLi"));
            FirebaseFirestore.getInstance().collection("Cars").document("Toyota").collection("CarModels").document("Hiace")
                    .update("LocalVariants", asList("Null"));
            splashLoaded();
            Activity search = Robolectric.buildActivity(type).setup().get();
            idle();
            boolean advanced = search instanceof AdvancedSearch;
            int model = advanced ? R.id.advancedsearch_carmodel : R.id.modelofcar_newsearch;
            int variant = advanced ? R.id.advancedsearch_carvariantSpinner : R.id.variant_newsearchlayout;
            int button = advanced ? APPLY : SEARCH;
            if (advanced) {
                select(search, R.id.advancedsearch_carmakeSpinner, "Toyota");
            } else {
                pickInDialog(search, R.id.carmakespinnertv, "Toyota");
                // On NewSearchActivity these two taps come before a model can be chosen.
                search.findViewById(R.id.variantRl).performClick();
                search.findViewById(R.id.modelhinttextview).performClick();
            }
            select(search, model, "Corolla");
            if (!advanced) {
                search.findViewById(R.id.varianthintTextView).performClick();
            }
            select(search, variant, "GLi");
            // The screen's name is the assertion message, so a failure tells which screen broke.
            assertEquals(type.getSimpleName(), "Corolla", found(search, button));
            select(search, model, "Hiace");
            // Switching to Hiace drops the GLi choice, so the Hiace is found.
            assertEquals(type.getSimpleName(), "Hiace", found(search, button));
            select(search, model, "Corolla");
            select(search, variant, "Altis");
            // The Altis variant matches no Corolla in the data.
            assertEquals(type.getSimpleName(), "", found(search, button));
            select(search, model, "Select Car Model");
            // With the model prompt chosen, only the Toyota make applies.
            assertEquals(type.getSimpleName(), "Corolla Fortuner Hiace", found(search, button));
        }
    }

    @Test
    public void advancedSearchResetDropsTheModelYear() throws Exception {
        AdvancedSearch search = screen(AdvancedSearch.class);
        search.findViewById(R.id.advancedsearch_modelYear).performClick();
        idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The year dialog holds its NumberPicker somewhere in its view tree; the first one found
        // is set to 2019.
        firstNumberPicker(picker.getWindow().getDecorView()).setValue(2019);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        search.findViewById(R.id.resetBtn).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        select(search, R.id.advancedsearch_carTransmissionSpinner, "Automatic");
        // The full Automatic list comes back, so the year chosen before the reset no longer
        // filters.
        assertEquals("Corolla Civic Fortuner Sportage HS", found(search, APPLY));
    }

    @Test
    public void searchResultsShowTheFeaturedBadgeOnlyOnFeaturedCarsAfterARefresh() throws Exception {
        freshApp(SAMPLE_DATA);
        // Twelve Sialkot cars, the first six featured with make "Featured" and the rest "Plain",
        // so each row's name tells whether its badge should show.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> car = new HashMap<>();
            car.put("CarID", "gen" + i);
            car.put("CarMake", i < 6 ? "Featured" : "Plain");
            car.put("CarModel", "Car" + i);
            car.put("CarPickUpCity", "Sialkot");
            car.put("CarAvailability", "Active");
            car.put("FeaturedCar", i < 6 ? "Active" : "Inactive");
            FirebaseFirestore.getInstance().collection("AllCars").document("gen" + i).set(car);
        }
        splashLoaded();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        idle();
        pickInDialog(search, R.id.cityspinnertv, "Sialkot");
        RecyclerView list = results(search, SEARCH).findViewById(R.id.searching_car_list_rv);
        // One row's height sizes the list to one and a half rows, so scrolling has to reuse row
        // views.
        int row = list.getChildAt(0).getHeight();
        layOut(list, row * 3 / 2);
        // Scrolling far past the twelve rows makes views that showed featured cars show plain ones
        // and the reverse.
        list.scrollBy(0, 20 * row);
        idleFor(1500);
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i);
            // The badge is visible exactly when the name starts with "Featured".
            assertEquals(text(shown, R.id.car_list_rv_carname).startsWith("Featured"),
                    shown.findViewById(R.id.myfeaturedCars).getVisibility() == View.VISIBLE);
        }
    }

    private static void layOut(RecyclerView list, int height) {
        // Fixed 1080 wide and the given height, so only as many rows as fit are attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /**
     * Depth-first search of the view tree; returns the first NumberPicker found, or null if there
     * is none.
     */
    private static NumberPicker firstNumberPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstNumberPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A search screen opened after the splash has loaded the cars and the filter lists. */
    private static <T extends Activity> T screen(Class<T> type) throws Exception {
        freshApp(SAMPLE_DATA);
        splashLoaded();
        T screen = Robolectric.buildActivity(type).setup().get();
        idle();
        return screen;
    }

    /** Taps search with nothing chosen: nothing opens; gives the toast. */
    private static String refused(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // nextStarted is null, so the tap started no activity.
        assertNull(nextStarted());
        return ShadowToast.getTextOfLatestToast();
    }

    private static SearchResult results(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return open(SearchResult.class);
    }

    private static boolean noCarShown(SearchResult result) {
        return result.findViewById(R.id.searchResult_nocarFoundMsg).getVisibility() == View.VISIBLE;
    }

    /** Taps search and gives the models the screen handed to SearchResult. */
    private static String found(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
        // The tap must have started SearchResult before its list is read.
        assertEquals(SearchResult.class.getName(), nextStarted().getComponent().getClassName());
        return models(screen instanceof SearchGaari ? Utils.getInstance().getSimpleSearhCarList()
                : Utils.getInstance().getAdvancedSearchCarList());
    }

    private static String models(List<CarData> cars) {
        List<String> models = new ArrayList<>();
        for (CarData car : cars) {
            models.add(car.getCarModel());
        }
        // An empty list gives "", the value the tests assert for no match.
        return String.join(" ", models);
    }

    private static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Unlike the select in MyCarsTest, nothing checks the choice took hold, so a missing entry
        // leaves the spinner as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    /** Opens NewSearchActivity's searchable list dialog from its field and picks an entry. */
    private static void pickInDialog(Activity activity, int fieldId, String item) {
        activity.findViewById(fieldId).performClick();
        idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dropdownentrieslist);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                // performItemClick with a null view runs the list's item listener for position i.
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }
}
