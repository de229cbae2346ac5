/*
 * signInAndOpenProfile prepares the account, signs in and taps the home greeting to reach the
 * profile. logOut presses the given button, checks the sign-out, the token list and the stored
 * number, and then follows the MainActivity that is started next. The two tests differ only in the
 * seeded data, the profile fragment they expect and the logout button's id.
 */
package com.elsatec.getgaari.Activities;

import static com.elsatec.getgaari.Activities.AccountScreens.*;
import static com.elsatec.getgaari.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.elsatec.getgaari.Fragments.GetAGaari;
import com.elsatec.getgaari.Fragments.UserProfile;
import com.elsatec.getgaari.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Log out of a number sign-in from either profile: the token goes, the number is forgotten, a guest's home opens. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    private static MainActivity signInAndOpenProfile(String userId, String digits) {
        // Seeding a second token before sign-in lets the later check tell this device's token,
        // which must go, from another device's token, which must stay. The write is not awaited
        // here; the idle calls made during sign-in let it finish.
        FirebaseFirestore.getInstance().collection("users").document(userId)
                .update("FCMTokens", FieldValue.arrayUnion("otherDevice"));
        MainActivity main = signInByNumber(start(SignInWithNumber.class), digits);
        assertNotNull(main.getSharedPreferences("UserEmailNumber", Context.MODE_PRIVATE).getString("userNumber", null));
        // The greeting on the home screen is a static view, so tapping it works from here. The tap
        // leads to the profile, and each test then checks which kind of profile is shown.
        GetAGaari.loggedInUserName.performClick();
        idle();
        return main;
    }

    private static void logOut(MainActivity main, int button, String userId) {
        click(main, button);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A list of exactly "otherDevice" proves that logout removed only the token this device
        // added at sign-in.
        assertEquals(Arrays.asList("otherDevice"), doc("users", userId).get("FCMTokens"));
        assertNull(main.getSharedPreferences("UserEmailNumber", Context.MODE_PRIVATE).getString("userNumber", null));
        next(main, MainActivity.class);
        // userEmailId is static, so it can outlive the old screen. A null value here shows that
        // logout cleared it before the new screen loaded.
        assertNull(MainActivity.userEmailId);
        assertEquals("Hi, Guest", GetAGaari.loggedInUserName.getText().toString());
    }

    @Test
    public void logOutFromUserProfile() throws Exception {
        // The seeded user has exactly the keys that UserProfileDetails knows, and its EmailId
        // equals its document id.
        freshAppWith("{\"users/ind1\": {\"Name\": \"Bilal\", \"Email\": \"bilal@example.com\", \"Phone\": \"+923451112222\","
                + " \"CNIC\": \"\", \"Address\": \"\", \"City\": \"\", \"EmailId\": \"ind1\", \"NumberId\": \"\"}}");
        MainActivity main = signInAndOpenProfile("ind1", "3451112222");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserProfile);
        logOut(main, R.id.button1, "ind1");
    }

    @Test
    public void logOutFromCompanyProfile() throws Exception {
        freshApp(SAMPLE_DATA);
        // The active companies as the splash screen saves them
        RuntimeEnvironment.getApplication().getSharedPreferences("Cars", Context.MODE_PRIVATE).edit()
                .putString("companiesList", new Gson().toJson(Arrays.asList(doc("RentalCompanies", "sampleCompanyAutoRentals001").getData())))
                .commit();
        MainActivity main = signInAndOpenProfile("sampleCompanyAutoRentals001", "3001110001");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompanyProfile);
        logOut(main, R.id.companyLogout, "sampleCompanyAutoRentals001");
    }
}
