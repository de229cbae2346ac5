package com.elsatec.getgaari;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.utils.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.shadows.ShadowLooper;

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
 * replacement loaded from a data file, a signed-in account, and the main looper's time.
 */
public final class AppTestSupport {
    public static final String SAMPLE_DATA = "stubs/sample-data.json";

    private AppTestSupport() {
    }

    /**
     * As after a new process start: nobody signed in, Utils and MainActivity's user fields empty,
     * and the Firestore replacement loaded again from the given JSON file.
     */
    public static FirebaseFirestore freshApp(String dataFile) throws Exception {
        System.setProperty("getgaari.firestore.data", dataFile);
        FirebaseFirestore.getInstance().terminate();
        FirebaseAuth.getInstance().signOut();
        Field utils = Utils.class.getDeclaredField("utils");
        utils.setAccessible(true);
        utils.set(null, null);
        MainActivity.userEmailId = null;
        MainActivity.userRenterName = null;
        MainActivity.userRenterPhone = null;
        MainActivity.isLoginAsCompany = false;
        idle();
        return FirebaseFirestore.getInstance();
    }

    /** freshApp with the given JSON text ({"collection/docId": {fields}, ...}) as its data. */
    public static FirebaseFirestore freshAppWith(String json) throws Exception {
        File file = File.createTempFile("firestore", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return freshApp(file.getPath());
    }

    /**
     * Creates an email account, signs it in and writes its users/{uid} document as sign-up does;
     * returns the uid.
     */
    public static String signedInUser(String name, String phone) {
        String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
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
        user.put("NumberId", "");
        FirebaseFirestore.getInstance().collection("users").document(uid).set(user);
        idle();
        return uid;
    }

    /** Runs everything the main thread has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread, running the posts that fall due. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
