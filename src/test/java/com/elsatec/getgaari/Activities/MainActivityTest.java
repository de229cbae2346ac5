/*
 * Starts MainActivity on a freshly reset app in four situations: as a guest, as a signed-in user,
 * as a signed-in company, and with a fragment queued in Utils. pick fires a drawer item the way a
 * tap would and returns what the fragment container then holds. For items that leave the screen,
 * the tests read the next started activity from Robolectric's shadow instead.
 */
package com.elsatec.getgaari.Activities;

import static com.elsatec.getgaari.AppTestSupport.SAMPLE_DATA;
import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.signedInUser;
import static com.elsatec.getgaari.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.elsatec.getgaari.Fragments.ChatwithAdmin;
import com.elsatec.getgaari.Fragments.GetAGaari;
import com.elsatec.getgaari.Fragments.HelpFragment;
import com.elsatec.getgaari.Fragments.MyCompanyCars;
import com.elsatec.getgaari.Fragments.MyRentalCars;
import com.elsatec.getgaari.Fragments.UserProfile;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** MainActivity as the centre: its drawer, its user fields, the fragment asked for and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * performIdentifierAction runs the item's action without touching the drawer, and a flags
     * value of 0 asks for no special behaviour. The idle call lets the fragment transaction
     * finish; without it, shown could still return the previous fragment.
     */
    private static Fragment pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return shown(main);
    }

    /**
     * This returns null if nothing has been added to the container yet.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void guestDrawerLeadsHomeAndHelpAndElseToSignIn() throws Exception {
        freshApp(SAMPLE_DATA);
        MainActivity main = startApp();
        // A null static uid is how the app marks a guest.
        assertNull(MainActivity.userEmailId);
        // Help and Home are the only items tried here that a guest can open in place.
        assertTrue(pick(main, R.id.side_nav_help) instanceof HelpFragment);
        assertTrue(pick(main, R.id.side_nav_home) instanceof GetAGaari);
        // The return value is ignored here. For a guest, My cars leaves MainActivity, so the test
        // checks the started sign-in menu and the finishing flag instead.
        pick(main, R.id.side_nav_mycars);
        assertEquals(SignInMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInUserIsLoadedAndTheDrawerLeadsToTheUsersScreens() throws Exception {
        freshApp(SAMPLE_DATA);
        // signedInUser returns the new account's uid, and MainActivity is expected to load it into
        // userEmailId.
        String uid = signedInUser("Sara Khan", "+923001234567");
        MainActivity main = startApp();
        assertEquals(uid, MainActivity.userEmailId);
        assertEquals("Sara Khan", MainActivity.userRenterName);
        assertEquals("+923001234567", MainActivity.userRenterPhone);
        assertFalse(MainActivity.isLoginAsCompany);
        assertEquals("Hi, Sara Khan", ((TextView) main.findViewById(R.id.loginUserName)).getText().toString());
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Once a user is signed in, the title of the sign-in item becomes that user's name.
        assertEquals("Sara Khan", nav.getMenu().findItem(R.id.side_nav_sigin_signup).getTitle().toString());

        assertTrue(pick(main, R.id.side_nav_mycars) instanceof MyRentalCars);
        assertTrue(pick(main, R.id.side_nav_profile) instanceof UserProfile);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // After Profile has been picked, the drawer's checked item must be Profile, not the item
        // checked before.
        assertEquals(R.id.side_nav_profile, nav.getCheckedItem().getItemId());
        assertTrue(pick(main, R.id.side_nav_chats) instanceof AllChatsActivity);
        pick(main, R.id.side_nav_chatwithadmin);
        // Chat with admin starts another screen, yet MainActivity stays alive, unlike the guest
        // being sent to the sign-in menu.
        assertEquals(ChatwithAdmin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void companyAccountGetsTheCompanyScreens() throws Exception {
        freshApp(SAMPLE_DATA);
        // The signed-in user becomes a company by copying the sample company's document and saving
        // the copy under the user's uid, with EmailId set to that same uid.
        String uid = signedInUser("Bilal Motors", "+923007654321");
        CollectionReference companies = FirebaseFirestore.getInstance().collection("RentalCompanies");
        Task<DocumentSnapshot> sample = companies.document("sampleCompanyAutoRentals001").get();
        idle();
        // The data is copied into a HashMap because it is edited before being written back.
        Map<String, Object> company = new HashMap<>(sample.getResult().getData());
        company.put("EmailId", uid);
        company.put("CompanyName", "Bilal Motors");
        companies.document(uid).set(company);
        idle();
        MainActivity main = startApp();
        assertTrue(MainActivity.isLoginAsCompany);
        // Utils holds the company that was loaded, and its name shows that the copy saved under
        // the user's uid was the one read.
        assertEquals("Bilal Motors", Utils.getInstance().getCompanyData().getCompanyName());
        assertTrue(pick(main, R.id.side_nav_mycars) instanceof MyCompanyCars);
        assertTrue(pick(main, R.id.side_nav_profile) instanceof CompanyProfile);
    }

    @Test
    public void startAndBackShowTheFragmentAskedForOnce() throws Exception {
        freshApp(SAMPLE_DATA);
        // A fragment queued before start is shown instead of the home screen. The queue is then
        // cleared, so the fragment opens only once.
        Utils.getInstance().setMainActivityFragment(new HelpFragment());
        MainActivity main = startApp();
        assertTrue(shown(main) instanceof HelpFragment);
        assertNull(Utils.getInstance().getMainActivityFragment());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The Back target queued here is kept while the drawer is open and used by the next Back
        // once the drawer has closed.
        Utils.getInstance().setOnBackPressedFragment(new GetAGaari());
        main.onBackPressed();
        idle();
        // With the drawer open, Back only closes it.
        assertNotNull(Utils.getInstance().getOnBackPressedFragment());
        assertTrue(shown(main) instanceof HelpFragment);
        drawer.closeDrawer(GravityCompat.START, false); // where the closing slide ends

        main.onBackPressed();
        idle();
        // The second Back swaps in the queued home screen without finishing. The third, with
        // nothing left in the queue, finishes MainActivity.
        assertTrue(shown(main) instanceof GetAGaari);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
