/*
 * Tests the profile screen that MainActivity opens from its navigation drawer, run against the
 * sample Firestore data with a signed-in user. Before each test, openProfile starts a fresh app
 * and writes an empty companiesList into the Cars preferences. It then signs in a user, keeps that
 * user's document id in uid, and shows the profile. Edits go through the edit helper, which types
 * into a row's dialog and presses OK. The tests read the results back from the users and
 * RentalCompanies documents, MainActivity's static fields, the screen's text views and the latest
 * toast.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.SAMPLE_DATA;
import static com.elsatec.getgaari.AppTestSupport.doc;
import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.signedInUser;
import static com.elsatec.getgaari.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.elsatec.getgaari.Activities.CompanyProfile;
import com.elsatec.getgaari.Activities.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's profile, opened from the drawer: its field edits, their checks, and becoming a company. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private MainActivity main;
    /**
     * The users document id of the account that signedInUser made; every document the tests read
     * is keyed by it.
     */
    private String uid;

    @Before
    public void openProfile() throws Exception {
        freshApp(SAMPLE_DATA);
        // What the splash screen leaves when no company is active.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cars", Context.MODE_PRIVATE).edit()
                .putString("companiesList", "[]").commit();
        // The name and number given here are the values the assertions later expect, for example
        // "Omar" as the shown username and the company's Name.
        uid = signedInUser("Omar", "+923001234567");
        main = profileFromDrawer();
    }

    /** A new start of MainActivity with the profile opened from its drawer. */
    static MainActivity profileFromDrawer() {
        // Each call builds a new MainActivity, so a test can reopen the profile and watch it load
        // again from Firestore.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.side_nav_profile, 0);
        idle();
        return main;
    }

    /** What a number sign-in leaves for the account with this users document id. */
    static void numberSignedIn(String uid) {
        Context context = RuntimeEnvironment.getApplication();
        // Same number that openProfile signs in with, so both sign-in kinds point at one account.
        context.getSharedPreferences("UserEmailNumber", Context.MODE_PRIVATE).edit().putString("userNumber", "+923001234567").commit();
        // The key EmailId is given the users document id here, not an email address.
        context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("EmailId", uid).commit();
    }

    /** Opens the edit dialog of a row, types the text (as the field's length cap lets it in) and presses OK. */
    static Dialog edit(Activity main, int row, String text) {
        main.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mobokey_auth_email)).setText(text);
        dialog.findViewById(R.id.mobokey_auth_okBtn).performClick();
        idle();
        // Returned whether or not OK closed it, so callers can check if the edit was refused.
        return dialog;
    }

    @Test
    public void editNameWritesUserAndRenterName() {
        assertEquals("Omar", text(main, R.id.userProfile_username));
        Dialog dialog = edit(main, R.id.userName_rv, "Omar Farooq");
        assertEquals("Omar Farooq", doc("users", uid).getString("Name"));
        assertEquals("Omar Farooq", MainActivity.userRenterName);
        assertEquals("Omar Farooq", text(main, R.id.userProfile_username));
        assertFalse(dialog.isShowing());
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editCityFromSpinner() {
        main.findViewById(R.id.userCity_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK pressed before any city is picked must be refused with the toast below.
        dialog.findViewById(R.id.mobokey_auth_okBtn).performClick();
        idle();
        assertEquals("Kindly Select the City", ShadowToast.getTextOfLatestToast());
        Spinner spinner = dialog.findViewById(R.id.alertdiaologe_pickupCity);
        // Position 3 is Karachi in the dialog's city list, as the two assertions below show.
        spinner.setSelection(3);
        idle();
        dialog.findViewById(R.id.mobokey_auth_okBtn).performClick();
        idle();
        assertEquals("Karachi", doc("users", uid).getString("City"));
        assertEquals("Karachi", text(main, R.id.City));
    }

    @Test
    public void becomeCompanyWritesInReviewCompanyAndOpensCompanyProfile() {
        // Only the company name is typed. Name and CNIC in the new company document come from the
        // user's own data, since 3520112345678 is never entered here.
        edit(main, R.id.registertoComopany, "Omar Rent A Car");
        DocumentSnapshot company = doc("RentalCompanies", uid);
        assertEquals("InReview", company.getString("CompanyAvailability"));
        assertEquals("Omar Rent A Car", company.getString("CompanyName"));
        assertEquals("Omar", company.getString("Name"));
        assertEquals("3520112345678", company.getString("CNIC"));
        assertTrue(MainActivity.isLoginAsCompany);
        // Becoming a company swaps the fragment in the same activity to CompanyProfile; no new
        // activity starts.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompanyProfile);
        assertEquals("Omar Rent A Car", text(main, R.id.companyProfile_companyname));
    }

    @Test
    public void profileWhoseUserDocumentIsGoneHidesTheLoadingAndSaysSo() {
        // Removes the user's document after openProfile, so the next profile load finds nothing.
        FirebaseFirestore.getInstance().collection("users").document(uid).delete();
        idle();
        profileFromDrawer();
        // The latest dialog is the loading overlay the reopened profile showed; a failed load must
        // still hide it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something Wrong!!", ShadowToast.getTextOfLatestToast());

        // A number sign-in to the same account.
        numberSignedIn(uid);
        // Cleared so the second assertion cannot pass on the first run's toast.
        ShadowToast.reset();
        profileFromDrawer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something Wrong!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksOfTheEdits() {
        // Kept so the next two clicks can be shown to open no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.useremail_layout).performClick();
        main.findViewById(R.id.updateUserNumber).performClick();
        assertSame("email and phone open no editor", before, ShadowDialog.getLatestDialog());
        // Sixty characters, longer than each cap tested: the name keeps 20, the address 50 and the
        // company name 30.
        String longText = "abcdefghij".repeat(6);
        edit(main, R.id.userName_rv, longText);
        edit(main, R.id.userAddress_update, longText);
        // Fourteen digits; the CNIC field's cap keeps the first 13, giving 3520298765432.
        edit(main, R.id.updateCNIC, "35202987654321");
        DocumentSnapshot user = doc("users", uid);
        assertEquals(longText.substring(0, 20), user.getString("Name"));
        assertEquals(longText.substring(0, 50), user.getString("Address"));
        assertEquals("3520298765432", user.getString("CNIC"));

        // Twelve digits, one short of 13, so OK is refused and the dialog stays open.
        Dialog dialog = edit(main, R.id.updateCNIC, "352011234567");
        assertEquals("Enter 13 digit CNIC Number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog = edit(main, R.id.userName_rv, "");
        assertEquals("Kindly Enter the Name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        edit(main, R.id.registertoComopany, longText);
        assertEquals(longText.substring(0, 30), doc("RentalCompanies", uid).getString("CompanyName"));
    }
}
