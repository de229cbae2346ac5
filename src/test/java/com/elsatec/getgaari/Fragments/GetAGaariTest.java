package com.elsatec.getgaari.Fragments;

import static com.elsatec.getgaari.AppTestSupport.SAMPLE_DATA;
import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.idleFor;
import static com.elsatec.getgaari.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.elsatec.getgaari.Activities.AllChatsActivity;
import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.CompanyList;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.NewSearchActivity;
import com.elsatec.getgaari.Activities.SignInMenu;
import com.elsatec.getgaari.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's buttons, for a guest. */
@RunWith(RobolectricTestRunner.class)
public class GetAGaariTest {

    private static String opens(MainActivity main, int button) {
        main.findViewById(button).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        freshApp(SAMPLE_DATA);
        MainActivity main = startApp();
        assertEquals(NewSearchActivity.class.getName(), opens(main, R.id.getAGaariFragment_searchGaari));
        assertEquals(CarBookingActivity.class.getName(), opens(main, R.id.instantBookingcard));
        assertEquals(CompanyList.class.getName(), opens(main, R.id.viewAllCompanies));
        assertEquals(SearchResult.class.getName(), opens(main, R.id.viewallFeaturedCar));

        // A category waits while no more than 2000 cars are loaded.
        main.findViewById(R.id.sedanCardView).performClick();
        idleFor(10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A guest's name or picture leads to sign in.
        assertEquals(SignInMenu.class.getName(), opens(main, R.id.loginUserImg));
        assertTrue(main.isFinishing());

        main.findViewById(R.id.openAllChatActivity).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AllChatsActivity);
    }
}
