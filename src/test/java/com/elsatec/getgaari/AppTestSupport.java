package com.elsatec.getgaari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.SplashScreen;
import com.elsatec.getgaari.utils.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * What the jobs' tests share: a fresh start of the app's process state with the Firestore
 * replacement loaded from a data file, a signed-in account, the start through the splash, what a
 * document or a view holds, and the main looper's time.
 */
public final class AppTestSupport {
    /**
     * Read through the system property set in freshApp.
     */
    public static final String SAMPLE_DATA = "stubs/sample-data.json";

    private AppTestSupport() {
    }

    /**
     * As after a new process start: nobody signed in, Utils and MainActivity's user fields empty,
     * and the Firestore replacement loaded again from the given JSON file. Background tasks run at
     * once, so the splash's location client is there before its check.
     */
    public static FirebaseFirestore freshApp(String dataFile) throws Exception {
        // Background tasks run inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set before terminate, so the next getInstance loads this file.
        System.setProperty("getgaari.firestore.data", dataFile);
        FirebaseFirestore.getInstance().terminate();
        FirebaseAuth.getInstance().signOut();
        // The singleton is cleared by reflection, so the next getInstance builds a new one; the
        // field name must match Utils.
        Field utils = Utils.class.getDeclaredField("utils");
        utils.setAccessible(true);
        utils.set(null, null);
        // These statics outlive a test and would carry the last user over.
        MainActivity.userEmailId = null;
        MainActivity.userRenterName = null;
        MainActivity.userRenterPhone = null;
        MainActivity.isLoginAsCompany = false;
        // Runs what sign-out and terminate posted before the fresh instance is used.
        idle();
        return FirebaseFirestore.getInstance();
    }

    /** freshApp with the given JSON text ({"collection/docId": {fields}, ...}) as its data. */
    public static FirebaseFirestore freshAppWith(String json) throws Exception {
        File file = File.createTempFile("firestore", ".json");
        // The file is deleted when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return freshApp(file.getPath());
    }

    /**
     * Creates an email account, signs it in and writes its users/{uid} document as sign-up does;
     * returns the uid.
     */
    public static String signedInUser(String name, String phone) {
        // A random address, so repeated calls never hit an existing account.
        String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        // The account is signed in only after the posted work runs.
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("Name", name);
        user.put("Email", email);
        user.put("Phone", phone);
        user.put("CNIC", "3520112345678");
        user.put("Address", "");
        user.put("City", "");
        user.put("EmailId", uid);
        // Empty, as email sign-up leaves it.
        user.put("NumberId", "");
        FirebaseFirestore.getInstance().collection("users").document(uid).set(user);
        idle();
        return uid;
    }

    /** Runs the launcher (the splash) until it opens the next screen; returns the splash. */
    public static SplashScreen splash() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // 3000 ms is the splash's delay before it opens the next screen.
        idleFor(3000);
        return splash;
    }

    /** The app started through the splash, at MainActivity's first screen. */
    public static MainActivity startApp() {
        // getNextStartedActivity consumes the intent, so callers cannot read it again.
        Intent next = shadowOf(splash()).getNextStartedActivity();
        Assert.assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** The document collection/id as the Firestore replacement holds it now. */
    public static DocumentSnapshot doc(String collection, String id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        // Task.getResult throws IllegalStateException until the task completes, which happens on
        // the main looper.
        idle();
        return task.getResult();
    }

    /** The text of the TextView id in the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs everything the main thread has due now. */
    public static void idle() {
        // Does not advance the clock; delayed posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread, running the posts that fall due. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
