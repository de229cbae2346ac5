/*
 * Drives the sign-in screens under Robolectric and checks what each path leaves behind: the
 * signed-in Firebase account, MainActivity's static user fields, shared preferences and the users
 * document in the Firestore replacement. Each test begins with freshApp, so no account, Utils
 * singleton or user field carries over from an earlier test. The email and number tests follow the
 * screens in the order a user taps them, reaching the next activity through the one just started.
 * The refusal tests check that a bad entry ends with an error, dialog or toast, with nobody signed
 * in and no further screen started.
 */
package com.elsatec.getgaari.Activities;

import static com.elsatec.getgaari.Activities.AccountScreens.*;
import static com.elsatec.getgaari.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInByEmailAddsThePushToken() throws Exception {
        freshApp(SAMPLE_DATA);
        // signedInUser creates the account with the password "secret1" and signs it in, so signing
        // out here makes the email screen do the sign-in itself.
        String uid = signedInUser("Bilal", "+923451112222");
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        FirebaseAuth.getInstance().signOut();
        SignInMenu menu = start(SignInMenu.class);
        click(menu, R.id.signInMenu_signIn_with_email);
        SignInWithEmail screen = next(menu, SignInWithEmail.class);
        type(screen, R.id.signInEmail, email);
        // Must match the "secret1" that signedInUser gave the account.
        type(screen, R.id.signInPassword, "secret1");
        click(screen, R.id.signInButton);
        next(screen, MainActivity.class);
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(uid, MainActivity.userEmailId);
        assertEquals("Bilal", MainActivity.userRenterName);
        assertTrue(Utils.getInstance().isSignInWithEmail());
        // The document written by signedInUser has no FCMTokens, so a one-element list shows that
        // sign-in wrote exactly this device's token.
        assertEquals(Arrays.asList(pushToken()), doc("users", uid).get("FCMTokens"));
    }

    /** An account made by email sign-up signs in by its number and stays known by its users document. */
    @Test
    public void signInByNumberKeepsTheUsersDocument() throws Exception {
        freshApp(SAMPLE_DATA);
        SignInMenu menu = start(SignInMenu.class);
        click(menu, R.id.signInMenu_signIn_with_number);
        // Typed without the leading zero or +92; the next assertion expects the account's number
        // in "+92…" form.
        MainActivity main = signInByNumber(next(menu, SignInWithNumber.class), "3001110001");
        assertEquals("+923001110001", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // The expected id is the sample document's id rather than the new phone account's uid,
        // which is how the account stays known by its users document.
        assertEquals("sampleCompanyAutoRentals001", MainActivity.userEmailId);
        assertEquals("Ali Raza", MainActivity.userRenterName);
        assertEquals("+923001110001", main.getSharedPreferences("UserEmailNumber", Context.MODE_PRIVATE)
                .getString("userNumber", null));
        // contains rather than equals, so the check holds whatever other tokens the sample
        // document lists.
        assertTrue(((List<?>) doc("users", "sampleCompanyAutoRentals001").get("FCMTokens")).contains(pushToken()));
    }

    @Test
    public void emailSignInRefusesBadEntriesAndWrongPassword() throws Exception {
        freshApp(SAMPLE_DATA);
        signedInUser("Bilal", "+923451112222");
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        FirebaseAuth.getInstance().signOut();
        SignInWithEmail screen = start(SignInWithEmail.class);
        // Empty email, malformed email, then a valid email with an empty password, entered one
        // after another on the same screen.
        String[][] cases = {{"", "secret1"}, {"bilal@", "secret1"}, {email, ""}};
        for (String[] c : cases) {
            type(screen, R.id.signInEmail, c[0]);
            type(screen, R.id.signInPassword, c[1]);
            click(screen, R.id.signInButton);
        }
        // The last case types a valid address, yet an email error is expected, so the error set by
        // an earlier case stays on the field.
        assertEquals("Enter a valid Email Address", String.valueOf(error(screen, R.id.signInEmail)));
        assertEquals("Enter a password", String.valueOf(error(screen, R.id.signInPassword)));
        // The email is correct from the last case; only the password is wrong.
        type(screen, R.id.signInPassword, "secret2");
        click(screen, R.id.signInButton);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // The password field still holds "secret2".
        type(screen, R.id.signInEmail, "nobody@example.com");
        click(screen, R.id.signInButton);
        assertEquals("Email address not found", ShadowToast.getTextOfLatestToast());
        // After every refusal nobody is signed in and no screen was started.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * A +92 number is looked up as typed and in its local "0…" form; an unknown one is refused, and
     * the OTP screen refuses a short or wrong code.
     */
    @Test
    public void numberSignInRefusesUnknownNumberAndWrongCode() throws Exception {
        freshAppWith("{\"users/u1\": {\"Name\": \"Nadia\", \"Phone\": \"03331234567\", \"EmailId\": \"u1\"}}");
        SignInWithNumber screen = start(SignInWithNumber.class);
        // Clicking with the mobile field still empty.
        click(screen, R.id.button);
        assertEquals("Enter a valid mobile number", String.valueOf(error(screen, R.id.mobile)));
        type(screen, R.id.mobile, "3339999999");
        click(screen, R.id.button);
        assertEquals("Unregistered Number. Please SignUp with Number!", dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(screen, R.id.mobile, "3331234567");
        click(screen, R.id.button);
        OTP_RecievingActivity otp = next(screen, OTP_RecievingActivity.class);
        // The OTP screen receives the number in "+92…" form even though it matched the stored "0…"
        // form.
        assertEquals("+923331234567", otp.getIntent().getStringExtra("mobile"));
        // Five digits, one short of a code.
        confirmCode(otp, "12345");
        assertEquals("Enter the 6-digit code", String.valueOf(error(otp, R.id.otp_code_et)));
        // Picks a six-digit code that surely differs from smsCode(): "111111" if the real code is
        // "000000", else "000000".
        confirmCode(otp, smsCode().equals("000000") ? "111111" : "000000");
        assertEquals("Incorrect code, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    /**
     * A refused number stays refused when it is registered later, until the user taps again; a
     * found one keeps only its document id before the code is confirmed.
     */
    @Test
    public void numberSignInLooksUpOnceAndKeepsNoProfileBeforeTheCode() throws Exception {
        freshAppWith("{\"users/u1\": {\"Name\": \"Nadia\", \"Phone\": \"+923331234567\", \"EmailId\": \"u1\","
                + " \"CNIC\": \"3520112345678\"}}");
        SignInWithNumber screen = start(SignInWithNumber.class);
        type(screen, R.id.mobile, "3339999999");
        click(screen, R.id.button);
        assertEquals("Unregistered Number. Please SignUp with Number!", dialogMessage());
        Map<String, Object> other = new HashMap<>();
        other.put("Name", "Omar");
        other.put("Phone", "+923339999999");
        FirebaseFirestore.getInstance().collection("users").document("u2").set(other);
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(screen, R.id.mobile, "3331234567");
        click(screen, R.id.button);
        next(screen, OTP_RecievingActivity.class);
        // Only EmailId is in UserData before the code is confirmed; Name and CNIC from the
        // document are not.
        assertEquals(Collections.singletonMap("EmailId", "u1"),
                screen.getSharedPreferences("UserData", Context.MODE_PRIVATE).getAll());
    }

    @Test
    public void signInMenuBackReturnsToTheHomeScreen() throws Exception {
        freshApp(SAMPLE_DATA);
        SignInMenu menu = start(SignInMenu.class);
        click(menu, R.id.signInMenu_backBtn);
        next(menu, MainActivity.class);
        // The back button both opens MainActivity and finishes the menu.
        assertTrue(menu.isFinishing());
    }
}
