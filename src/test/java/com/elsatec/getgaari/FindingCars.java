package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the car-finding tests share. */
final class FindingCars {
    /**
     * Static helpers only.
     */
    private FindingCars() {
    }

    /** Runs the splash screen's loaders (cars, companies, filter lists into statics and prefs). */
    static void splashLoaded() {
        // Drains every activity the splash started, so the next nextStarted() sees only what the
        // test then triggers.
        AppTestSupport.splash();
        while (nextStarted() != null) {
        }
    }

    /** The home screen (MainActivity with GetAGaari) after the splash. */
    static MainActivity home() {
        MainActivity main = AppTestSupport.startApp();
        // The same drain, after startApp.
        while (nextStarted() != null) {
        }
        return main;
    }

    static Intent nextStarted() {
        // Read from the application's shadow, so activity starts from any screen are seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the app asked for, checking that it is the expected one. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        // Fails with a NullPointerException if nothing was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent is used, so its extras reach the new screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Lays the list out; gives the text of view id in each shown row, in order. */
    static List<String> rows(RecyclerView list, int id) {
        // 6000 px tall, so every row of the sample lists is bound. Rows past that height would be
        // missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Picks an entry of the open sort dialog. */
    static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No row view is passed. The position and the id are both the entry index.
        dialog.getListView().performItemClick(null, which, which);
        idle();
    }

    /** Shows the details sheet for a car as the lists do; gives its view. */
    static View sheet(AppCompatActivity host, CarData car) {
        Utils.getInstance().setSelectedMyRentalCar(car);
        new RenteeCarDetailsView().show(host.getSupportFragmentManager(), null);
        idle();
        return shownSheet(host);
    }

    /** The view of the details sheet shown last on the host. */
    static View shownSheet(AppCompatActivity host) {
        View view = null;
        // The last matching sheet wins. Gives null when none is shown.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RenteeCarDetailsView) {
                view = fragment.getView();
            }
        }
        return view;
    }
}
