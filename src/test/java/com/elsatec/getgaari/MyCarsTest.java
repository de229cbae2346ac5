/*
 * Robolectric tests that drive MainActivity through its side menu to list a car for rent, see it
 * in the owner's list, open its details, edit it and delete it, checking the Firestore documents
 * each step leaves. setUp gives every test the store from AppTestSupport.freshApp(SAMPLE_DATA), an
 * emptied RentCarDetails.imagesForUpload, a signed-in user whose id keys the
 * RentCarDetails/uid/UserCars paths, read-storage permission and a started MainActivity. Most
 * tests begin with listCar, which chains openMyCars, openRentCarForm and fillRentCarForm and
 * returns the single UserCars document the form wrote. Taps go through click and confirm, which
 * idle after each click, reads go through get, which idles before taking a Task's result, and
 * pickPhotos answers the photo picker with temporary PNG files.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Fragments.CarDetails;
import com.elsatec.getgaari.Fragments.EditRentalCar;
import com.elsatec.getgaari.Fragments.MyRentalCars;
import com.elsatec.getgaari.Fragments.RentCarDetails;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Listing a car for rent, the owner's car lists, its details, editing and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {
    /**
     * Store handle returned by freshApp; every read in the assertions goes through it.
     */
    private FirebaseFirestore db;
    /**
     * Signed-in user's id, used as the RentCarDetails document id and, in the company test, as the
     * company document id and its EmailId.
     */
    private String uid;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        db = AppTestSupport.freshApp(AppTestSupport.SAMPLE_DATA);
        // imagesForUpload is reached through the class, so it is static and photos picked in an
        // earlier test would otherwise still be in it when the next one starts.
        RentCarDetails.imagesForUpload.clear();
        uid = AppTestSupport.signedInUser("Omar Khan", "+923001234567");
        // Granted before MainActivity is built, so the photo steps in pickPhotos meet no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Drawn with the native graphics, as the start command does, so the photos are really compressed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsACarWithTwoPhotos() throws Exception {
        DocumentSnapshot car = listCar();
        assertEquals("In Review", car.getString("CarAvailability"));
        assertEquals("Toyota Corolla", car.getString("CarMake") + " " + car.getString("CarModel"));
        // Read back as a long: the typed "6500" is stored as a number, not as text.
        assertEquals(6500L, (long) car.getLong("CarRent"));
        List<String> photos = (List<String>) car.get("CarImages");
        assertEquals(2, photos.size());
        for (String photo : photos) {
            // The picked PNG is stored as the compressed JPEG (its first byte 0xFF).
            assertEquals(0xFF, new FileInputStream(Uri.parse(photo).getPath()).read());
        }
        // The AllCars copy, under the same id, must hold exactly the same fields as the owner's
        // UserCars document.
        assertEquals(car.getData(), get(db.collection("AllCars").document(car.getId()).get()).getData());
        // Car Date and Time also gets a document under the car's id, with CarDate set.
        assertTrue(get(db.collection("Car Date and Time").document(car.getId()).get()).getString("CarDate") != null);
        assertEquals("Rent Car Details Saved Successfully !", ShadowToast.getTextOfLatestToast());
        // After the save the container shows MyRentalCars again.
        assertEquals(MyRentalCars.class, shown().getClass());
    }

    /** The list follows UserCars live and shows each car's CarViews count. */
    @Test
    public void seesItInMyCarsWithItsViews() throws Exception {
        DocumentSnapshot car = listCar();
        // Right after listing, the first row shows the new car still under review.
        assertEquals("In Review", text(firstRow(R.id.my_rental_cars_rv), R.id.carStatus));
        // numberOfCarViews is stored as a string; the row shows it after "Views : ".
        db.collection("CarViews").document(car.getId()).set(Collections.singletonMap("numberOfCarViews", "7"));
        // Only the UserCars copy changes, and the row still shows Active after idling, so the list
        // listens to the collection rather than loading it once.
        car.getReference().update("CarAvailability", "Active");
        idle();
        View row = firstRow(R.id.my_rental_cars_rv);
        assertEquals("Toyota Corolla", text(row, R.id.car_list_rv_carname));
        assertEquals("Active", text(row, R.id.carStatus));
        assertEquals("Views : 7", text(row, R.id.car_list_rv_carviews));
        // Left for another screen, the list no longer follows UserCars.
        RecyclerView list = activity.findViewById(R.id.my_rental_cars_rv);
        // The adapter in use now is kept so the check below can tell whether anything rebuilt the
        // list after it was left.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        openMenu(R.id.side_nav_help);
        car.getReference().update("CarRent", 7000);
        idle();
        // The same adapter object means the update made after leaving reached no listener that
        // replaced it.
        assertSame(shown, list.getAdapter());
    }

    /**
     * A signed-in company (in the saved companies list) gets MyCompanyCars with its header, also
     * when its document has no photo fields; once left, the screen follows neither its cars nor its
     * company, whatever car changes it saw.
     */
    @Test
    public void companySeesItsCarsUnderItsHeader() throws Exception {
        Map<String, Object> company = new HashMap<>();
        company.put("CompanyName", "Omar Rentals");
        company.put("City", "Multan");
        // The company is keyed by the uid and its EmailId holds the uid as well.
        company.put("EmailId", uid);
        // No photo fields are set, the case the test's description names.
        company.put("Featured", "Inactive");
        db.collection("RentalCompanies").document(uid).set(company);
        Map<String, Object> car = new HashMap<>();
        car.put("CarID", "car1");
        car.put("CarMake", "Honda");
        car.put("CarModel", "Civic");
        db.collection("RentCarDetails").document(uid).collection("UserCars").document("car1").set(car);
        db.collection("CarViews").document("car1").set(Collections.singletonMap("numberOfCarViews", "3"));
        // The company goes into the "Cars" preferences as Gson JSON under companiesList; commit
        // writes it synchronously, before a new MainActivity reads it.
        activity.getSharedPreferences("Cars", 0).edit().putString("companiesList", new Gson().toJson(Collections.singletonList(company))).commit();
        // A new activity is built because the one from setUp started before the company was saved.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        openMyCars();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Omar Rentals", text(screen, R.id.CompanyName_CompanyDetail));
        // The header's initials are the first two letters of CompanyName: "Omar Rentals" gives
        // "Om".
        assertEquals("Om", text(screen, R.id.first2letters_companyDetail));
        View row = firstRow(R.id.companyCars_rv);
        assertEquals("Honda Civic", text(row, R.id.vertical_single_CarName));
        assertEquals("Views : 3", text(row, R.id.car_views));
        // A car change while the screen is shown, the kind of change the screen must stop
        // following once left.
        db.collection("RentCarDetails").document(uid).collection("UserCars").document("car1").update("CarRent", 5000);
        idle();
        TextView name = activity.findViewById(R.id.CompanyName_CompanyDetail);
        RecyclerView grid = activity.findViewById(R.id.companyCars_rv);
        // View and adapter are kept so they can be checked after leaving for the help screen.
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        openMenu(R.id.side_nav_help);
        db.collection("RentalCompanies").document(uid).update("CompanyName", "Khan Rentals");
        db.collection("RentCarDetails").document(uid).collection("UserCars").document("car1").update("CarRent", 6000);
        idle();
        // The name view still reads "Omar Rentals" after the rename to "Khan Rentals", so the
        // company listener no longer writes to it.
        assertEquals("Omar Rentals", name.getText().toString());
        assertSame(shown, grid.getAdapter());
    }

    @Test
    public void opensItsDetails() throws Exception {
        listCar();
        openDetails();
        assertEquals(CarDetails.class, shown().getClass());
        // startsWith, since the name text carries more after make and model.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.carDetails_carName).startsWith("Toyota Corolla "));
        assertEquals("Status: In Review", text(activity.getWindow().getDecorView(), R.id.carDetails_status));
        // Without the edit options document the edit screen still opens, not behind its loading
        // dialog.
        db.collection("EditDetails").document("EditOptions").delete();
        click(R.id.carDetails_editBtn);
        assertEquals(EditRentalCar.class, shown().getClass());
        // The latest dialog is not showing once the edit screen is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editsItsRent() throws Exception {
        DocumentSnapshot car = listCar();
        // Both copies are set Active first, so the checks below show the edit moving them back to
        // In Review.
        car.getReference().update("CarAvailability", "Active");
        db.collection("AllCars").document(car.getId()).update("CarAvailability", "Active");
        // Set to No so the saved value can show the edit keeps the insurance answer.
        car.getReference().update("InsuredTP", "No");
        openDetails();
        click(R.id.carDetails_editBtn);
        ((EditText) activity.findViewById(R.id.editCar2_gaariRentET)).setText("7000");
        // The field takes 9 digits, which an int always holds.
        ((EditText) activity.findViewById(R.id.editCar2_carMileageET)).setText("12345678901");
        click(R.id.updateCarDetails);
        // Waits longer than a plain idle, so the update has finished before both copies are read.
        AppTestSupport.idleFor(8000);
        // The owner's UserCars copy and the public AllCars copy must both carry the edit.
        for (DocumentSnapshot copy : new DocumentSnapshot[]{
                get(db.collection("RentCarDetails").document(uid).collection("UserCars").document(car.getId()).get()),
                get(db.collection("AllCars").document(car.getId()).get())}) {
            assertEquals(7000L, (long) copy.getLong("CarRent"));
            // Only 9 of the 11 typed digits are kept: 12345678901 is stored as 123456789.
            assertEquals(123456789L, (long) copy.getLong("CarMileage"));
            // An edit sends the car back to review in both copies, even though it was Active.
            assertEquals("In Review", copy.getString("CarAvailability"));
            // Uninsured, and the insurance dialog not opened: it stays so.
            assertEquals("No", copy.getString("InsuredTP"));
        }
        assertEquals("Car Details Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(MyRentalCars.class, shown().getClass());
    }

    /** The new photo is uploaded and takes its place beside the photos kept. */
    @Test
    public void addsAPhotoAndRemovesAnother() throws Exception {
        DocumentSnapshot car = listCar();
        List<String> photos = (List<String>) car.get("CarImages");
        openDetails();
        click(R.id.carDetails_editBtn);
        click(R.id.editCar_addMorePhotos_ll);
        pickPhotos(1);
        // Deletes the first of the two listed photos, then confirms the dialog that asks.
        confirm(firstRow(R.id.editCar_carImages).findViewById(R.id.selectedImage_delete));
        confirm(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(R.id.updateCarDetails);
        AppTestSupport.idleFor(8000);
        List<String> now = (List<String>) get(db.collection("AllCars").document(car.getId()).get()).get("CarImages");
        assertEquals(2, now.size());
        // The kept second photo moves to index 0 and the new one is appended after it.
        assertEquals(photos.get(1), now.get(0));
        // The appended entry is the upload, its path containing "imagesissues".
        assertTrue(now.get(1).contains("imagesissues"));
    }

    @Test
    public void removesEveryPhoto() throws Exception {
        DocumentSnapshot car = listCar();
        openDetails();
        click(R.id.carDetails_editBtn);
        // The first row is deleted twice, since after one deletion the remaining photo is the
        // first row.
        for (int i = 0; i < 2; i++) {
            confirm(firstRow(R.id.editCar_carImages).findViewById(R.id.selectedImage_delete));
            confirm(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        click(R.id.updateCarDetails);
        AppTestSupport.idleFor(8000);
        // Saving with no photos left stores an empty CarImages list, not a missing field.
        assertEquals(0, ((List<String>) get(db.collection("AllCars").document(car.getId()).get()).get("CarImages")).size());
    }

    @Test
    public void deletesIt() throws Exception {
        DocumentSnapshot car = listCar();
        List<String> photos = (List<String>) car.get("CarImages");
        // A Popular Cars copy is added by hand so the deletion can be seen reaching that
        // collection too.
        db.collection("Popular Cars").document(car.getId()).set(car.getData());
        openDetails();
        click(R.id.carDetails_editBtn);
        click(R.id.deleteCar);
        // Confirms the delete dialog; the assertions below read the store right after.
        confirm(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The car is gone from all four collections it was written to.
        assertFalse(get(db.collection("RentCarDetails").document(uid).collection("UserCars").document(car.getId()).get()).exists());
        assertFalse(get(db.collection("AllCars").document(car.getId()).get()).exists());
        assertFalse(get(db.collection("Car Date and Time").document(car.getId()).get()).exists());
        assertFalse(get(db.collection("Popular Cars").document(car.getId()).get()).exists());
        // The photo files on disk are removed as well.
        for (String photo : photos) {
            assertFalse(new File(Uri.parse(photo).getPath()).exists());
        }
        assertEquals(MyRentalCars.class, shown().getClass());
    }

    /** No year, no photo (none picked, or the one picked removed), no rent: a toast, nothing saved. */
    @Test
    public void listingNeedsYearPhotosAndRent() throws Exception {
        openRentCarForm();
        // With nothing filled in, the year check is the first to fail.
        click(R.id.rentCarDetails_rentgaribtn);
        assertEquals("Kindly Enter Model Year", ShadowToast.getTextOfLatestToast());
        click(R.id.rent_car_details_modelYear);
        // Accepting the year picker's preset value is enough to pass the year check.
        confirm(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(R.id.rentCarDetails_rentgaribtn);
        assertEquals("Kindly Enter Car Images", ShadowToast.getTextOfLatestToast());
        click(R.id.rentCarDetails_carimagetv);
        pickPhotos(1);
        // Removing the only picked photo brings back the photo toast.
        confirm(firstRow(R.id.selectedImage_rv).findViewById(R.id.selectedImage_delete));
        confirm(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(R.id.rentCarDetails_rentgaribtn);
        assertEquals("Kindly Enter Car Images", ShadowToast.getTextOfLatestToast());
        click(R.id.rentCarDetails_carimagetv);
        pickPhotos(1);
        ((EditText) activity.findViewById(R.id.carMileageET)).setText("42000");
        click(R.id.rentCarDetails_rentgaribtn);
        assertEquals("Kindly Enter Car Rent", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts wrote a car.
        assertEquals(0, get(db.collection("RentCarDetails").document(uid).collection("UserCars").get()).size());
    }

    /** Turned while the photos upload, the car is still listed. */
    @Test
    public void listsACarWhileTurned() throws Exception {
        fillRentCarForm();
        // Clicked without idling, so the recreate runs while the save is still under way.
        activity.findViewById(R.id.rentCarDetails_rentgaribtn).performClick();
        activity.recreate();
        idle();
        // Exactly one car, so the recreated activity neither loses the save nor repeats it.
        assertEquals(1, get(db.collection("RentCarDetails").document(uid).collection("UserCars").get()).size());
    }

    /** Turned while the edit is saved, the new rent is kept and the old screen's reload dropped. */
    @Test
    public void editsItsRentWhileTurned() throws Exception {
        DocumentSnapshot car = listCar();
        openDetails();
        click(R.id.carDetails_editBtn);
        ((EditText) activity.findViewById(R.id.editCar2_gaariRentET)).setText("7000");
        // Clicked without idling, so the screen is recreated mid-save.
        activity.findViewById(R.id.updateCarDetails).performClick();
        activity.recreate();
        AppTestSupport.idleFor(8000);
        // The UserCars document holds the new rent after the recreated activity has settled.
        assertEquals(7000L, (long) get(car.getReference().get()).getLong("CarRent"));
    }

    /** Lists a Toyota Corolla with two photos through the form; returns its UserCars document. */
    private DocumentSnapshot listCar() throws Exception {
        fillRentCarForm();
        click(R.id.rentCarDetails_rentgaribtn);
        List<DocumentSnapshot> mine = get(db.collection("RentCarDetails").document(uid).collection("UserCars").get()).getDocuments();
        // Exactly one document, so the first one is the car just listed.
        assertEquals(1, mine.size());
        return mine.get(0);
    }

    private void fillRentCarForm() throws Exception {
        openRentCarForm();
        // The make is chosen before the model, whose choice select then asserts.
        select(R.id.carmakeSpinner, "Toyota");
        select(R.id.carmodel, "Corolla");
        click(R.id.rent_car_details_modelYear);
        // Accepts the year picker's preset value.
        confirm(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(R.id.rentCarDetails_carimagetv);
        pickPhotos(2);
        ((EditText) activity.findViewById(R.id.carMileageET)).setText("42000");
        ((EditText) activity.findViewById(R.id.gaariRentET)).setText("6500");
        select(R.id.carInsuranceStatus_spinner, "Yes");
    }

    /** My cars from the side menu, then its add button, and Agree on the terms. */
    private void openRentCarForm() {
        openMyCars();
        click(R.id.addnewCarHeading);
        // The control inside the terms dialog that stands for Agree.
        confirm(ShadowDialog.getLatestDialog().findViewById(R.id.chatwithrenter_cv));
    }

    private void openMyCars() {
        openMenu(R.id.side_nav_mycars);
    }

    private void openMenu(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private void openDetails() {
        confirm(firstRow(R.id.my_rental_cars_rv).findViewById(R.id.selectCar_ll));
    }

    private View firstRow(int listId) {
        RecyclerView list = activity.findViewById(listId);
        // An explicit measure and layout at 1000 by 2000 makes the list attach its rows, so
        // getChildAt(0) returns the first; it is null when the adapter has no items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        idle();
        return list.getChildAt(0);
    }

    private <T> T get(Task<T> task) {
        // Task.getResult throws if the task has not completed, so the idle comes first.
        idle();
        return task.getResult();
    }

    private Fragment shown() {
        // The fragment currently in fragment_container, which the tests compare by class with the
        // expected screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void click(int id) {
        confirm(activity.findViewById(id));
    }

    /**
     * Every tap idles afterwards, so the next assertion sees what the click started.
     */
    private static void confirm(View button) {
        button.performClick();
        idle();
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Every matching position is selected; with duplicates the last one wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        idle();
        // Fails the test when no entry matched, since the spinner then keeps its earlier
        // selection.
        assertEquals(item, spinner.getSelectedItem());
    }

    /** Answers the picker the screen started with n new photo files. */
    private void pickPhotos(int n) throws Exception {
        // Takes the next intent started for a result, which must be the picker the screen just
        // opened or the reply goes to the wrong request.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 40x30 bitmap written as PNG; the listing test expects it stored as JPEG.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first file creates the ClipData with the image/png type and later ones are added
            // to it; an n of 0 leaves clip null.
            if (clip == null) clip = new ClipData("photos", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers RESULT_OK with the files for that same intent.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle();
    }
}
