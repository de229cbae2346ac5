/*
 * Drives the car request form through Robolectric, both as the CarBookingActivity screen and as
 * the BookingFoamDailogue sheet, and checks what lands in the Firestore Requests collection. Each
 * test reaches the form from a different screen. From there, bookFromNextStarted or the sheet path
 * fills the form with fill, taps send with submit, and compares the single stored document against
 * fixed values in assertRequest. TEXTS with VALUES, and PICKERS with PICKED, are parallel arrays
 * that fill walks by index, so their orders must match. setUp reloads the sample data and clears
 * the two static SearchResult flags before every test, since nothing else here resets them.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.NewSearchActivity;
import com.elsatec.getgaari.Fragments.BookingFoamDailogue;
import com.elsatec.getgaari.Fragments.SearchGaari;
import com.elsatec.getgaari.Fragments.SearchResult;
import com.elsatec.getgaari.utils.Utils;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

/** "Book for me" (CarBookingActivity) from each screen that opens it, and the book-with-us sheet. */
@RunWith(RobolectricTestRunner.class)
public class BookingRequestTest {
    /**
     * Ids of the five text fields. VALUES holds the text for each one at the same index, so the
     * two arrays must keep the same length and order.
     */
    private static final int[] TEXTS = {R.id.request_carname, R.id.request_caryear, R.id.request_city,
            R.id.request_contactname, R.id.request_contactPhone};
    /**
     * These values reappear verbatim in the expected string of assertRequest, so a change here
     * must be mirrored there.
     */
    private static final String[] VALUES = {"Honda City", "2019", "Lahore", "Ali Khan", "03001234567"};
    /**
     * Picker buttons in the order start date, start time, end date, end time. fill opens each one
     * and sets it from PICKED at the same index.
     */
    private static final int[] PICKERS = {R.id.datepicker, R.id.timepicker, R.id.enddatepicker, R.id.endtimepicker};
    /**
     * For a date picker the entry is the day of month; for a time picker it is the hour. With
     * month index 2, days 5 and 7 become 5/3/2026 and 7/3/2026. With the fixed minute 5, hours 14
     * and 9 become 2:05 PM and 9:05 AM, as assertRequest expects.
     */
    private static final int[] PICKED = {5, 14, 7, 9};
    private static final String SENT = "Your request has been recieved by Get Gaari and we\u2019ll get back to you shortly.";
    private static final String INCOMPLETE = "Please fill out complete form, so we can help you find your desired car easily";

    @Before
    public void setUp() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        // The no-results test asserts issearchResult is false after a request, so the flag must
        // start false for that check to mean anything.
        SearchResult.issearchResult = false;
        SearchResult.isAdvancedSearchResult = false;
    }

    @Test
    public void homeCardOpensTheFormThatSendsTheRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.instantBookingcard).performClick();
        CarBookingActivity form = bookFromNextStarted(main);
        // The only sign here that the form closed itself after sending is that it is finishing.
        assertTrue(form.isFinishing());
    }

    @Test
    public void noResultsCardOpensTheFormThatSendsTheRequestThenGoesToSearch() {
        // A search is reported with an empty car list, so SearchResult shows its no-cars card, and
        // that card is what launches the form.
        Utils.getInstance().setSearchResults(true);
        Utils.getInstance().setSimpleSearhCarList(new ArrayList<>());
        SearchResult results = Robolectric.buildActivity(SearchResult.class).setup().get();
        idle();
        results.findViewById(R.id.instantBookingcard_nocarFound).performClick();
        CarBookingActivity form = bookFromNextStarted(results);
        // From this route the sent form also starts NewSearchActivity and leaves the static
        // issearchResult flag false.
        assertEquals(NewSearchActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SearchResult.issearchResult);
    }

    @Test
    public void searchGaariOpensTheFormThatSendsTheRequest() {
        SearchGaari search = Robolectric.buildActivity(SearchGaari.class).setup().get();
        idle();
        search.findViewById(R.id.instantcar_searchgaari).performClick();
        bookFromNextStarted(search);
    }

    @Test
    public void helpOpensTheFormThatSendsTheRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.side_nav_help, 0);
        // Lets the drawer's fragment change settle before the help card is looked up.
        idle();
        main.findViewById(R.id.instantBookingcard_help).performClick();
        bookFromNextStarted(main);
    }

    @Test
    public void bookWithUsStripOpensTheSheetThatSendsTheRequestForTheTappedCar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        DialogFragment sheet = openSheet(main);
        fill(sheet.getView(), 0);
        submit(sheet.getView());
        // The stored CarName comes from the tapped strip entry, Toyota Yaris, not from the Honda
        // City in VALUES.
        assertRequest("Toyota Yaris");
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        // Once the request is sent the sheet is gone, so no BookingFoamDailogue is left among the
        // activity's fragments.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BookingFoamDailogue));
    }

    @Test
    public void anEmptyFieldStopsTheFormsRequest() {
        // A Supplier rather than a view is passed, because the picker cases need a freshly opened
        // form each time.
        assertEachFieldRequired(() -> Robolectric.buildActivity(CarBookingActivity.class).setup().get().getWindow().getDecorView());
    }

    @Test
    public void anEmptyFieldStopsTheSheetsRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEachFieldRequired(() -> openSheet(main).getView());
    }

    /** On a filled form, each text field emptied in turn and each picker left unpicked stops the request. */
    private static void assertEachFieldRequired(Supplier<View> open) {
        View root = open.get();
        // Skip 0 leaves nothing out, because Android resource ids are never 0.
        fill(root, 0);
        // Text fields are emptied one at a time on the same form and restored afterwards, so each
        // refusal is caused by that one field. A field the layout lacks (null) is skipped, which
        // lets the sheet share this check.
        for (int id : TEXTS) {
            EditText text = root.findViewById(id);
            if (text != null) {
                String value = text.getText().toString();
                text.setText("");
                assertRefused(root);
                text.setText(value);
            }
        }
        // A picked date or time can't be cleared, so each picker case opens a new form and fills
        // it with that picker's id as skip.
        for (int skip : PICKERS) {
            root = open.get();
            fill(root, skip);
            assertRefused(root);
        }
    }

    private static void assertRefused(View root) {
        // Resetting toasts first ensures the INCOMPLETE text seen came from this submit. The empty
        // Requests collection then shows nothing was written.
        ShadowToast.reset();
        submit(root);
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
        assertTrue(requests().isEmpty());
    }

    /** Taps the home strip's first car kind and returns the sheet it opens. */
    private static DialogFragment openSheet(FragmentActivity main) {
        ((RecyclerView) main.findViewById(R.id.comapniesList_rv)).getChildAt(0).performClick();
        idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The sheet is taken to be the last fragment added. The cast fails the test if anything
        // else was added after it.
        return (BookingFoamDailogue) fragments.get(fragments.size() - 1);
    }

    /** Starts the CarBookingActivity the screen asked for, sends a complete form and checks the request. */
    private static CarBookingActivity bookFromNextStarted(Activity from) {
        // Reading the intent removes it from the screen's queue of started activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CarBookingActivity.class.getName(), intent.getComponent().getClassName());
        // The form is built from the screen's own intent, so any extras the screen set reach it.
        CarBookingActivity form = Robolectric.buildActivity(CarBookingActivity.class, intent).setup().get();
        fill(form.getWindow().getDecorView(), 0);
        submit(form.getWindow().getDecorView());
        assertRequest("Honda City");
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        return form;
    }

    /** Fills every field of the form under root but skip, choosing "No" for with-driver. */
    private static void fill(View root, int skip) {
        for (int i = 0; i < TEXTS.length; i++) {
            EditText text = root.findViewById(TEXTS[i]);
            // skip is compared with view ids, not with indexes.
            if (text != null && TEXTS[i] != skip) {
                text.setText(VALUES[i]);
            }
        }
        for (int i = 0; i < PICKERS.length; i++) {
            if (PICKERS[i] != skip) {
                // Each picker button opens a dialog. idle lets it appear before
                // ShadowDialog.getLatestDialog picks it up.
                root.findViewById(PICKERS[i]).performClick();
                idle();
                Dialog picker = ShadowDialog.getLatestDialog();
                if (picker instanceof DatePickerDialog) {
                    ((DatePickerDialog) picker).updateDate(2026, 2, PICKED[i]);
                } else {
                    ((TimePickerDialog) picker).updateTime(PICKED[i], 5);
                }
                ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        ((Spinner) root.findViewById(R.id.request_driverstatus_spinner)).setSelection(1);
        // Position 1 of the spinner is the "No" answer. idle lets pending callbacks from the
        // selection run before the caller submits.
        idle();
    }

    private static void submit(View root) {
        root.findViewById(R.id.submitRequestButton).performClick();
        // Lets the Firestore write and the toast happen before callers check for them.
        idle();
    }

    private static void assertRequest(String carName) {
        List<DocumentSnapshot> requests = requests();
        // Exactly one document is expected: a request written twice, or one left from an earlier
        // step, fails here.
        assertEquals(1, requests.size());
        // A TreeMap sorts the keys, so toString gives a fixed alphabetical order to compare
        // against.
        Map<String, Object> request = new TreeMap<>(requests.get(0).getData());
        // Sending date and time follow the clock, so they are checked only by shape (for example
        // 7/3/2026 and 09:05:00 AM) and removed before the comparison.
        assertTrue(((String) request.remove("RequestDate")).matches("\\d{1,2}/\\d{1,2}/\\d{4}"));
        assertTrue(((String) request.remove("RequestTime")).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        // fill never sets WithinCity, yet the stored document must hold Yes for it.
        assertEquals("{BookingEndTime=7/3/2026 at 9:05 AM, BookingStartTime=5/3/2026 at 2:05 PM, CarName=" + carName
                + ", CarYear=2019, City=Lahore, ContactName=Ali Khan, ContactPhone=03001234567, WithDriver=No, WithinCity=Yes}",
                request.toString());
    }

    private static List<DocumentSnapshot> requests() {
        // Reads the whole Requests collection. idle lets the get task finish, since getResult
        // throws on a task that is not complete.
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("Requests").get();
        idle();
        return task.getResult().getDocuments();
    }
}
