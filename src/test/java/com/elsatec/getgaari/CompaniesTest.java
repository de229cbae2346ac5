package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.*;
import static com.elsatec.getgaari.FindingCars.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.*;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        drawer.getMenu().performIdentifierAction(R.id.side_nav_profile, 0);
        idle();
        UserProfileTest.edit(main, R.id.registertoComopany, "Omar Rent A Car");
        drawer.getMenu().performIdentifierAction(R.id.side_nav_home, 0);
        idle();
        main.findViewById(R.id.viewAllCompanies).performClick();
        CompanyList companies = open(CompanyList.class);
        RecyclerView list = companies.findViewById(R.id.companyList_rv);
        assertEquals(asList("Auto Rentals Lahore", "City Cars Karachi"), rows(list, R.id.companyRow_name));

        list.getChildAt(1).findViewById(R.id.companyRow_ll).performClick();
        CompanyDetails2 page = open(CompanyDetails2.class);
        assertEquals("City Cars Karachi", text(page, R.id.companyDetails2_name));
        assertEquals("Karachi", text(page, R.id.companyDetails2_city));
        assertEquals("City Cars Karachi: clean cars, fair rents.", text(page, R.id.companyDetails2_description));
        RecyclerView cars = page.findViewById(R.id.companyDetails2_cars_rv);
        assertEquals(asList("Suzuki Alto", "Toyota Fortuner", "KIA Sportage", "Suzuki Cultus"),
                rows(cars, R.id.vertical_single_CarName));

        cars.getChildAt(1).findViewById(R.id.verticalCarCard).performClick();
        idle();
        assertEquals("Toyota Fortuner 2022", text(shownSheet(page), R.id.rentee_car_model));
    }
}
