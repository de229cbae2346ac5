package com.elsatec.getgaari.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elsatec.getgaari.AppTestSupport;
import com.elsatec.getgaari.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.Task;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the account screens' tests share: typing, clicking, following a started screen, the SMS code. */
final class AccountScreens {
    private AccountScreens() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets posted work and pending tasks finish, so the test sees the result of the click.
        AppTestSupport.idle();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /**
     * Static, so entries last across tests. A screen is only removed once next finds it finishing.
     */
    private static final Map<Activity, ActivityController<?>> STARTED = new HashMap<>();

    /** Creates and shows the screen for the intent, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.put(controller.get(), controller);
        AppTestSupport.idle();
        return controller.get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Starts the screen the given one started last (it must be of the given type); a screen that
     * finished meanwhile is stopped and destroyed first, as the system does, which ends the
     * Firestore listeners bound to it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Only the target class is checked; extras are not.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Only screens built by start are known here. A finishing screen built elsewhere keeps
        // running.
        if (from.isFinishing() && STARTED.containsKey(from)) {
            // Same order as the system uses. Destroying the screen ends the listeners bound to it.
            STARTED.remove(from).pause().stop().destroy();
        }
        return start(type, intent);
    }

    /** The code the sign-in stand-in last "sent by SMS". */
    static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMS");
        // The code is the first six characters of the latest SMS log line, so a code of another
        // length would be cut.
        return logs.get(logs.size() - 1).msg.substring(0, 6);
    }

    /** Types the code sent into the OTP screen and confirms it; returns the screen. */
    static OTP_RecievingActivity confirmCode(OTP_RecievingActivity otp, String code) {
        type(otp, R.id.otp_code_et, code);
        click(otp, R.id.otp_verifyBtn);
        AppTestSupport.idle();
        return otp;
    }

    /** This device's push token. */
    static String pushToken() {
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        AppTestSupport.idle();
        // Without the idle, the task may not be complete, and getResult throws on an incomplete
        // task.
        return task.getResult();
    }

    /** The message of the dialog shown last. */
    static CharSequence dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText();
    }

    /** Signs in by number on the given screen, confirms the code sent and starts the MainActivity that opens. */
    static MainActivity signInByNumber(SignInWithNumber screen, String digits) {
        type(screen, R.id.mobile, digits);
        click(screen, R.id.button);
        // Order matters: the click sends the code and starts the OTP screen, and only then can the
        // code be read and confirmed.
        return next(confirmCode(next(screen, OTP_RecievingActivity.class), smsCode()), MainActivity.class);
    }
}
