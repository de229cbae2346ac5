/*
 * Drives the app screen by screen under Robolectric. Each turn of the loop builds the activity
 * named by the current intent and idles the main looper until that activity starts another or the
 * wait runs out. It then draws the activity's decor view into a bitmap, saves it, and follows the
 * intent it started. The loop ends on the first screen that starts nothing in time.
 */
package com.elsatec.getgaari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): `mvn -q test -Dtest=StartApp` starts the app under Robolectric from the
 * manifest's launcher activity, with location on and Firestore loaded from stubs/sample-data.json, follows
 * each screen it opens until nothing new starts, and writes a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before any activity is built, so the data file is named before the first screen
        // reads Firestore.
        System.setProperty("getgaari.firestore.data", "stubs/sample-data.json");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            // Assumes each followed intent names its component class; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Waits at most 10 rounds, each 200 ms of real sleep plus 500 ms of looper time, so
            // about 2 s real and 5 s of looper time. The real sleep gives work on other threads
            // time to post back to the main looper.
            for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(200);
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            }
            // A second screen of class MainActivity is saved as 2-MainActivity.png, so screens
            // keep the order in which they opened.
            save(activity, screen + "-" + type.getSimpleName());
            // getNextStartedActivity also removes the intent it returns; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, set by the qualifiers on the class. A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first save; on later saves the folder exists and nothing
        // changes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + name + ": " + file);
    }
}
