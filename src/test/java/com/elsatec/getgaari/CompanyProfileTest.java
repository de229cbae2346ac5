/*
 * Robolectric tests of the company profile fragment reached from the drawer. The setup stores a
 * company document under the signed-in user's uid and caches the same company in the "Cars"
 * preferences. It then opens the profile and asserts that the company variant is shown. Each test
 * edits through the profile's dialogs and reads back the RentalCompanies and users documents, the
 * shown text and the latest toast. The tests cover saved edits, length and CNIC checks,
 * empty-input refusals, a CNIC shown unformatted after a number sign-in, and a cover-photo upload.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.SAMPLE_DATA;
import static com.elsatec.getgaari.AppTestSupport.doc;
import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.signedInUser;
import static com.elsatec.getgaari.AppTestSupport.text;
import static com.elsatec.getgaari.UserProfileTest.edit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;

import com.elsatec.getgaari.Activities.CompanyProfile;
import com.elsatec.getgaari.Activities.MainActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** A company's profile, opened from the drawer: its edits, their checks, and a new cover photo. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {
    /**
     * The activity hosting the profile fragment, replaced when a test reopens the profile.
     */
    private MainActivity main;
    /**
     * The signed-in user's id, also used as the RentalCompanies document id.
     */
    private String uid;

    /**
     * Runs before each test, so every test starts from the same active company with empty
     * description and pictures.
     */
    @Before
    public void openProfile() throws Exception {
        freshApp(SAMPLE_DATA);
        uid = signedInUser("Omar", "+923001234567");
        // EmailId carries the uid, and the empty strings give the fields the tests later check as
        // blank or changed.
        String company = "{\"Name\":\"Omar\",\"Email\":\"omar@example.com\",\"Phone\":\"+923001234567\","
                + "\"CNIC\":\"3520112345678\",\"Address\":\"Mall Road\",\"City\":\"Lahore\",\"EmailId\":\"" + uid
                + "\",\"NumberId\":\"\",\"CompanyName\":\"Omar Cars\",\"CompanyDescription\":\"\",\"CompanyCoverPhoto\":\"\","
                + "\"CompanyProfilePicture\":\"\",\"Featured\":\"Inactive\",\"CompanyAvailability\":\"Active\"}";
        // Gson turns the JSON into a Map of strings for Firestore.
        FirebaseFirestore.getInstance().collection("RentalCompanies").document(uid).set(new Gson().fromJson(company, Map.class));
        // What the splash screen leaves with this company active.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cars", Context.MODE_PRIVATE).edit()
                .putString("companiesList", "[" + company + "]").commit();
        // Lets the Firestore write and the preferences settle before the drawer opens the profile.
        idle();
        main = UserProfileTest.profileFromDrawer();
        // Fails early if the plain user profile was shown instead of the company one.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompanyProfile);
    }

    /**
     * Address and description are checked in both collections; the company name is checked only in
     * RentalCompanies and on screen.
     */
    @Test
    public void editCompanyWritesUsersAndRentalCompanies() {
        assertEquals("Omar Cars", text(main, R.id.companyProfile_companyname));
        edit(main, R.id.companyAddress_update, "Gulberg III");
        edit(main, R.id.companyDescription_update, "Clean cars, fair rents.");
        // The dialog of the last edit is kept to check that a successful save closes it.
        Dialog dialog = edit(main, R.id.companyProfile_companyname, "Omar Rent A Car");
        DocumentSnapshot company = doc("RentalCompanies", uid), user = doc("users", uid);
        assertEquals("Gulberg III", company.getString("Address"));
        assertEquals("Gulberg III", user.getString("Address"));
        assertEquals("Clean cars, fair rents.", company.getString("CompanyDescription"));
        assertEquals("Clean cars, fair rents.", user.getString("CompanyDescription"));
        assertEquals("Omar Rent A Car", company.getString("CompanyName"));
        assertEquals("Omar Rent A Car", text(main, R.id.companyProfile_companyname));
        assertEquals("Gulberg III", text(main, R.id.companyprofile_address_textview));
        assertFalse(dialog.isShowing());
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksOfTheEdits() {
        // 120 characters, longer than every limit checked below.
        String longText = "abcdefghij".repeat(12);
        edit(main, R.id.companyuserName_rv, longText);
        edit(main, R.id.companyDescription_update, longText);
        edit(main, R.id.editCompanyName, longText);
        // A 14-digit CNIC: the assertions expect only its first 13 digits, 3520198765432, to be
        // stored.
        edit(main, R.id.companyupdateCNIC, "35201987654321");
        DocumentSnapshot company = doc("RentalCompanies", uid), user = doc("users", uid);
        // The name is cut to 20 characters and written to users, RentalCompanies and
        // MainActivity.userRenterName.
        assertEquals(longText.substring(0, 20), user.getString("Name"));
        assertEquals(longText.substring(0, 20), company.getString("Name"));
        assertEquals(longText.substring(0, 20), MainActivity.userRenterName);
        // The description keeps 100 characters and the company name 30.
        assertEquals(longText.substring(0, 100), company.getString("CompanyDescription"));
        assertEquals(longText.substring(0, 30), company.getString("CompanyName"));
        assertEquals("3520198765432", company.getString("CNIC"));
        assertEquals("3520198765432", user.getString("CNIC"));
        // The shown CNIC is grouped 5-7-1 with dashes: 3520198765432 becomes 35201-9876543-2.
        assertEquals("35201-9876543-2", text(main, R.id.companyprofile_cnic_number));

        // Twelve digits are refused with a toast, and the dialog stays open.
        assertTrue(edit(main, R.id.companyupdateCNIC, "352011234567").isShowing());
        assertEquals("Enter 13 digit CNIC Number", ShadowToast.getTextOfLatestToast());
        // An empty address is refused the same way.
        assertTrue(edit(main, R.id.companyAddress_update, "").isShowing());
        assertEquals("Kindly Enter the Address", ShadowToast.getTextOfLatestToast());
        // Pressing OK on the city dialog with nothing selected gives a toast and writes nothing.
        main.findViewById(R.id.editCompanyCity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mobokey_auth_okBtn).performClick();
        idle();
        assertEquals("Kindly Select the City", ShadowToast.getTextOfLatestToast());
        ((Spinner) dialog.findViewById(R.id.alertdiaologe_pickupCity)).setSelection(2);
        // The assertions below expect spinner position 2 to be Islamabad, written to both
        // documents.
        idle();
        dialog.findViewById(R.id.mobokey_auth_okBtn).performClick();
        idle();
        assertEquals("Islamabad", doc("RentalCompanies", uid).getString("City"));
        assertEquals("Islamabad", doc("users", uid).getString("City"));
    }

    /**
     * A 10-digit CNIC can't be grouped 5-7-1, so after a number sign-in the profile is expected to
     * show it exactly as stored.
     */
    @Test
    public void numberSignInShowsAShortCnicAsStored() {
        FirebaseFirestore.getInstance().collection("RentalCompanies").document(uid).update("CNIC", "3520112345");
        UserProfileTest.numberSignedIn(uid);
        idle();
        // The profile is reopened so that it reads the changed document and sign-in state.
        main = UserProfileTest.profileFromDrawer();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompanyProfile);
        assertEquals("3520112345", text(main, R.id.companyprofile_cnic_number));
        assertEquals("Omar Cars", text(main, R.id.companyProfile_companyname));
    }

    /**
     * A real 4x4 PNG is written so that the upload has bytes whose length can be compared
     * afterwards.
     */
    @Test
    public void newCoverPhotoGoesToStorageAndRentalCompanies() throws Exception {
        File png = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.addcompanycoverphoto).performClick();
        // Clicking the cover button must start a content picker for a result; its intent is reused
        // to deliver the result.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Returns the temp file's Uri as the picked image.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        String url = doc("RentalCompanies", uid).getString("CompanyCoverPhoto");
        // The stored URL must lie under CompanyImages/ followed by the uid.
        assertTrue(url, url.contains("CompanyImages/" + uid + "/"));
        // The URL's path names a local file with the same byte length as the picked PNG.
        assertEquals(png.length(), new File(Uri.parse(url).getPath()).length());
        // The static CompanyProfile.coverPicUrl must hold the same URL.
        assertEquals(url, CompanyProfile.coverPicUrl);
        // Changing the cover leaves the profile picture blank.
        assertEquals("", doc("RentalCompanies", uid).getString("CompanyProfilePicture"));
    }
}
