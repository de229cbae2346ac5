/*
 * Checks what the launch path leaves behind for each device state. Each test resets the app with
 * freshApp, changes Robolectric's connectivity or location state before the splash is built, then
 * lets main-looper time pass with idleFor. Started screens are read one at a time from
 * ShadowActivity's queue, so a null after a read means nothing more was started. The splash's
 * results are read from static car lists and the "Cars" and "CarFilters" preferences, and texts
 * collects the featured list's shown names.
 */
package com.elsatec.getgaari.Activities;

import static com.elsatec.getgaari.AppTestSupport.SAMPLE_DATA;
import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idleFor;
import static com.elsatec.getgaari.AppTestSupport.splash;
import static com.elsatec.getgaari.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Fragments.GetAGaari;
import com.elsatec.getgaari.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start: splash → MainActivity's home, the no-internet screen and the location check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesHomeWithTheFeaturedCars() throws Exception {
        freshApp(SAMPLE_DATA);
        // totalCarsArrayList is static and outlives a test, so it is emptied for the count of 8 to
        // reflect only this start.
        SplashScreen.totalCarsArrayList.clear();
        MainActivity main = startApp();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GetAGaari);
        assertEquals("Hi, Guest", ((TextView) main.findViewById(R.id.loginUserName)).getText().toString());
        RecyclerView featured = main.findViewById(R.id.featuredcarsrv);
        assertEquals(4, featured.getAdapter().getItemCount());
        List<String> shown = texts(featured, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Toyota Corolla", "Honda Civic", "Toyota Fortuner", "MG HS")));
        // Suzuki Alto is among the sample cars but must not be featured.
        assertTrue(shown.toString(), !shown.contains("Suzuki Alto"));
        // Every active car is loaded for the search and category screens.
        assertEquals(8, SplashScreen.totalCarsArrayList.size());
        String allcars = main.getSharedPreferences("Cars", Context.MODE_PRIVATE).getString("allcars", "");
        assertTrue(allcars.contains("sampleCar03") && allcars.contains("sampleCar08"));
    }

    @Test
    public void offlineSplashOpensInternetCheckWhoseRetryReturnsOnceConnected() throws Exception {
        freshApp(SAMPLE_DATA);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(InternetCheckActivity.class.getName(), next.getComponent().getClassName());
        // Nothing was started from the application context either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Built from the intent the splash sent, as the system would.
        InternetCheckActivity check = Robolectric.buildActivity(InternetCheckActivity.class, next).setup().get();
        check.findViewById(R.id.internetCheck_retry).performClick();
        assertNull(shadowOf(check).getNextStartedActivity());
        // While still offline, retry stays on the screen and changes its message.
        assertTrue(((TextView) check.findViewById(R.id.internetCheck_message)).getText().toString().startsWith("Still no internet"));

        // A connected Wi-Fi network, so the next retry finds internet.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        check.findViewById(R.id.internetCheck_retry).performClick();
        Intent again = shadowOf(check).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), again.getComponent().getClassName());
        // CLEAR_TASK makes the splash start on a fresh task rather than on top of the check
        // screen.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(check.isFinishing());
    }

    @Test
    public void locationOffAsksForTheSettingsUntilTurnedOn() throws Exception {
        freshApp(SAMPLE_DATA);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the splash has no location source.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashScreen splash = splash();
        ShadowActivity shadow = shadowOf(splash);
        // The splash sends a settings request with REQUEST_CHECK_SETTINGS and also starts the
        // system location settings.
        ShadowActivity.IntentSenderRequest asked = shadow.getLastIntentSenderRequest();
        assertEquals(SplashScreen.REQUEST_CHECK_SETTINGS, asked.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());
        // Exactly one screen was started.
        assertNull(shadow.getNextStartedActivity());

        // Cancelled: asked again, and the app does not go on.
        splash.onActivityResult(SplashScreen.REQUEST_CHECK_SETTINGS, Activity.RESULT_CANCELED, null);
        idleFor(3000);
        // A different request object means a new request was sent after the cancel.
        assertNotSame(asked, shadow.getLastIntentSenderRequest());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // Turned on: MainActivity after 3 s.
        splash.onActivityResult(SplashScreen.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        idleFor(2900);
        assertNull(shadow.getNextStartedActivity());
        idleFor(100);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationTurnedOnInTheSettingsOpensHomeOnceWithEachCarOnce() throws Exception {
        freshApp(SAMPLE_DATA);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Context context = RuntimeEnvironment.getApplication();
        // The same launch as splash(), but the controller is kept so the test can drive the
        // lifecycle.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        idleFor(3000);
        ShadowActivity shadow = shadowOf(controller.get());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());

        // Back from the settings with location on: the result, then the splash resumes.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The order follows a return from the settings app: pause and stop, the result, then
        // restart and resume.
        controller.pause().stop();
        controller.get().onActivityResult(SplashScreen.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        controller.restart().resume();
        idleFor(3000);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Though the result and the resume both come in, MainActivity is started only once.
        assertNull(shadow.getNextStartedActivity());
        // Four cars, so loading did not add any car twice.
        assertEquals(4, SplashScreen.carList.size());
    }

    @Test
    public void otherMakesAndCitiesFollowThePreferredOnesOnce() throws Exception {
        FirebaseFirestore db = freshApp(SAMPLE_DATA);
        // A make not in the preferred list.
        db.collection("Cars").document("Hyundai").set(Collections.singletonMap("Make", "Hyundai"));
        db.collection("Pickup Cities").document("SelectedCities").set(Collections.singletonMap("PickUpCity",
                new ArrayList<>(Arrays.asList("Quetta", "Lahore", "Hyderabad"))));
        SharedPreferences filters = splash().getSharedPreferences("CarFilters", Context.MODE_PRIVATE);
        assertEquals("[\"Toyota\",\"Honda\",\"Suzuki\",\"KIA\",\"MG\",\"Audi\",\"Mercedes-Benz\",\"BMW\",\"Bentley\",\"Hyundai\"]",
                filters.getString("MakeList", ""));
        assertEquals("[\"Lahore\",\"Islamabad\",\"Karachi\",\"Multan\",\"Faisalabad\",\"Peshawar\",\"Sialkot\",\"Gujranwala\","
                + "\"Sahiwal\",\"Muzaffarabad\",\"Sargodha\",\"Rawalpindi\",\"Quetta\",\"Hyderabad\"]", filters.getString("CityList", ""));
    }

    /**
     * Walks the view tree depth first, adding the text of each TextView, subclasses included, and
     * skipping other leaf views; returns out so a call can start from an empty list.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
