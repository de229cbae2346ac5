/*
 * Robolectric tests that follow the home screen's "view all companies" button to the company list
 * and then to one company's page. The first test registers the signed-in user as a company and
 * checks that it stays off the list. It then checks the chosen company's name, city, description
 * and cars, and that tapping a car opens its details sheet. The second test adds ten plain cars to
 * one company and scrolls its short car list. It checks that the featured and insured markers stay
 * with their own cars as cards are reused.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.*;
import static com.elsatec.getgaari.FindingCars.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.*;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The rental companies: the list from the home screen and a company's page with its cars. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

    @Test
    public void viewAllCompaniesOpensACompanyPageWithItsCars() throws Exception {
        freshApp(SAMPLE_DATA);
        signedInUser("Omar", "+923001234567");
        MainActivity main = home();
        // A company that signs up stays in review, so the list leaves it out.
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The profile is opened through the drawer menu so that the company-name edit below
        // reaches the profile screen's field.
        drawer.getMenu().performIdentifierAction(R.id.side_nav_profile, 0);
        idle();
        // Registers the signed-in user under a company name; the list assertion below expects that
        // new company to be absent.
        UserProfileTest.edit(main, R.id.registertoComopany, "Omar Rent A Car");
        // Returns to the home fragment, where the viewAllCompanies button lives.
        drawer.getMenu().performIdentifierAction(R.id.side_nav_home, 0);
        idle();
        main.findViewById(R.id.viewAllCompanies).performClick();
        // open() checks that the next started intent targets CompanyList, then builds that
        // activity from the intent and idles.
        CompanyList companies = open(CompanyList.class);
        RecyclerView list = companies.findViewById(R.id.companyList_rv);
        // rows() lays the list out 6000 px tall, so every company row is bound and read in display
        // order.
        assertEquals(asList("Auto Rentals Lahore", "City Cars Karachi"), rows(list, R.id.companyRow_name));

        // Child 1 is the second row, City Cars Karachi.
        list.getChildAt(1).findViewById(R.id.companyRow_ll).performClick();
        CompanyDetails2 page = open(CompanyDetails2.class);
        assertEquals("City Cars Karachi", text(page, R.id.companyDetails2_name));
        assertEquals("Karachi", text(page, R.id.companyDetails2_city));
        assertEquals("City Cars Karachi: clean cars, fair rents.", text(page, R.id.companyDetails2_description));
        RecyclerView cars = page.findViewById(R.id.companyDetails2_cars_rv);
        // The four sample cars of this company, in the order the adapter binds them.
        assertEquals(asList("Suzuki Alto", "Toyota Fortuner", "KIA Sportage", "Suzuki Cultus"),
                rows(cars, R.id.vertical_single_CarName));

        // The second card is the Toyota Fortuner; its sheet shows the model with its year
        // appended.
        cars.getChildAt(1).findViewById(R.id.verticalCarCard).performClick();
        idle();
        // shownSheet() returns the view of the last RenteeCarDetailsView fragment on the page.
        assertEquals("Toyota Fortuner 2022", text(shownSheet(page), R.id.rentee_car_model));
    }

    @Test
    public void aCompanysScrolledCarsShowFeaturedAndInsuredOnlyOnTheirOwnCards() throws Exception {
        FirebaseFirestore db = freshApp(SAMPLE_DATA);
        // Adds sampleCar11 to sampleCar20, ten cars with only make, model and availability, so
        // none carries a featured or insured value.
        for (int i = 11; i <= 20; i++) {
            Map<String, Object> car = new HashMap<>();
            car.put("CarMake", "Suzuki");
            car.put("CarModel", "Mehran");
            car.put("CarAvailability", "Active");
            db.collection("RentCarDetails").document("sampleCompanyCityCars000002").collection("UserCars").document("sampleCar" + i).set(car);
        }
        MainActivity main = home();
        main.findViewById(R.id.viewAllCompanies).performClick();
        RecyclerView list = open(CompanyList.class).findViewById(R.id.companyList_rv);
        // Called only for its layout pass, so the rows exist before one is clicked.
        rows(list, R.id.companyRow_name);
        list.getChildAt(1).findViewById(R.id.companyRow_ll).performClick();
        RecyclerView cars = open(CompanyDetails2.class).findViewById(R.id.companyDetails2_cars_rv);
        // A 500 px height leaves only a few cards attached, so scrolling must rebind reused cards.
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        cars.layout(0, 0, 1080, 500);
        // Scrolling down reuses the cards of the first cars for the plain ones.
        for (int step = 0; step < 60; step++) {
            for (int i = 0; i < cars.getChildCount(); i++) {
                View card = cars.getChildAt(i);
                String name = text(card, R.id.vertical_single_CarName);
                // The car name is the failure message; the featured logo must be visible exactly
                // when the card shows the Fortuner.
                assertEquals(name, name.equals("Toyota Fortuner"), card.findViewById(R.id.featuredCarlogo).getVisibility() == View.VISIBLE);
                assertEquals(name, name.equals("Suzuki Alto") || name.equals("KIA Sportage"),
                        card.findViewById(R.id.insuredstatus_tv).getVisibility() == View.VISIBLE);
            }
            // Sixty steps of 100 px scroll 6000 px in all, far enough to pass every added car.
            cars.scrollBy(0, 100);
        }
        // The last attached card being a Mehran shows that the scroll reached the added cars.
        assertEquals("Suzuki Mehran", text(cars.getChildAt(cars.getChildCount() - 1), R.id.vertical_single_CarName));
    }
}
