/*
 * Robolectric tests of the home screen's buttons for a guest who is not signed in. Each click is
 * followed by an idle, then the next activity started by the home activity is read. That shows
 * which screen each button opens, or that a fragment replaced the content instead. One test marks
 * every sample car inactive and expects "view all" and a category to open only after a
 * three-second wait. The last test seeds recent cars without a date or with a differently
 * formatted date, plus a company with no Featured value. It then checks that the recent list still
 * loads and that the dated cars are listed first.
 */
package com.elsatec.getgaari.Fragments;

import static com.elsatec.getgaari.AppTestSupport.SAMPLE_DATA;
import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.idleFor;
import static com.elsatec.getgaari.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.AllChatsActivity;
import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.CompanyList;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.NewSearchActivity;
import com.elsatec.getgaari.Activities.SignInMenu;
import com.elsatec.getgaari.Activities.showAllCarsActivity;
import com.elsatec.getgaari.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The home screen's buttons, for a guest. */
@RunWith(RobolectricTestRunner.class)
public class GetAGaariTest {

    /**
     * getNextStartedActivity consumes the intent it returns, so each call reads the start caused
     * by its own click.
     */
    private static String opens(MainActivity main, int button) {
        main.findViewById(button).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        freshApp(SAMPLE_DATA);
        MainActivity main = startApp();
        // Each assertion pairs a home button with the activity class it must start.
        assertEquals(NewSearchActivity.class.getName(), opens(main, R.id.getAGaariFragment_searchGaari));
        assertEquals(CarBookingActivity.class.getName(), opens(main, R.id.instantBookingcard));
        assertEquals(CompanyList.class.getName(), opens(main, R.id.viewAllCompanies));
        assertEquals(SearchResult.class.getName(), opens(main, R.id.viewallFeaturedCar));

        // The cars are loaded, so a category opens at once.
        assertEquals(CategoryCars.class.getName(), opens(main, R.id.sedanCardView));

        // A guest's name or picture leads to sign in.
        assertEquals(SignInMenu.class.getName(), opens(main, R.id.loginUserImg));
        // Going to sign in also finishes the home activity.
        assertTrue(main.isFinishing());

        // The chat button swaps the fragment container instead of starting an activity.
        main.findViewById(R.id.openAllChatActivity).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AllChatsActivity);
    }

    @Test
    public void withNoActiveCarViewAllAndACategoryOpenAfterTheWait() throws Exception {
        FirebaseFirestore db = freshApp(SAMPLE_DATA);
        // Marks sampleCar01 to sampleCar08 inactive, so no active car remains.
        for (int i = 1; i <= 8; i++) {
            db.collection("AllCars").document("sampleCar0" + i).update("CarAvailability", "Inactive");
        }
        MainActivity main = startApp();
        main.findViewById(R.id.viewallCars).performClick();
        // The screen opens only after the wait, so the clock is advanced three seconds before the
        // start is read.
        idleFor(3000);
        assertEquals(showAllCarsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.hatchbackCardView).performClick();
        idleFor(3000);
        // The dialog shown during the wait must be closed once the category screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(CategoryCars.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListsCachedCarsAndCompaniesThatLackADateOrFeaturedValue() throws Exception {
        FirebaseFirestore db = freshApp(SAMPLE_DATA);
        Map<String, Object> undated = new HashMap<>();
        undated.put("CarMake", "Honda");
        undated.put("CarModel", "City");
        // Has neither a Date nor a Featured field.
        db.collection("Recent Cars").document("sampleCar09").set(undated);
        Map<String, Object> otherFormat = new HashMap<>(undated);
        otherFormat.put("CarModel", "BRV");
        // The date is written in a format that, by the comment below, the home list can't read.
        otherFormat.put("Date", "2026-12-05");
        db.collection("Recent Cars").document("sampleCar10").set(otherFormat);
        Map<String, Object> company = new HashMap<>();
        company.put("CompanyName", "New Rentals");
        company.put("CompanyAvailability", "Active");
        // A company with only a name and availability, so it lacks a Featured value.
        db.collection("RentalCompanies").document("newCompany").set(company);

        MainActivity main = startApp();
        RecyclerView recent = main.findViewById(R.id.allcars);
        // Loading must not fail on the odd documents; the recent list ends up with six cars.
        assertEquals(6, recent.getAdapter().getItemCount());
        // Newest first; the cars without a readable date after them.
        assertEquals("Toyota Fortuner", ((TextView) recent.getChildAt(0).findViewById(R.id.vertical_single_CarName)).getText().toString());
        // The fourth card is the oldest car with a readable date.
        assertEquals("Toyota Corolla", ((TextView) recent.getChildAt(3).findViewById(R.id.vertical_single_CarName)).getText().toString());
    }
}
