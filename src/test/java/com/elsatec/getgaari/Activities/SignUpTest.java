/*
 * Drives the sign-up screens under Robolectric: email sign-up as a person and as a company, number
 * sign-up, the form's field checks and the lookups that refuse a taken email or number. The email
 * form is filled through fill, whose values follow the order of FIELDS, and the same index picks
 * both the value to spoil and the field whose error is read. After a tap on register the tests let
 * main-looper time pass with idleFor before reading a dialog or the started OTP screen. A
 * successful sign-up is checked through MainActivity's static user fields, the users document and,
 * for a company, the RentalCompanies document and the "Cars" preferences.
 */
package com.elsatec.getgaari.Activities;

import static com.elsatec.getgaari.Activities.AccountScreens.*;
import static com.elsatec.getgaari.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elsatec.getgaari.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private static final String TAKEN = "{\"users/u1\": {\"Name\": \"Taken\", \"Email\": \"taken@example.com\","
            + " \"Phone\": \"03331234567\", \"EmailId\": \"u1\"}}";

    /**
     * Order of the email form's fields as fill types them: name, email, number, password, confirm,
     * CNIC, company name.
     */
    private static final int[] FIELDS = {R.id.signup_with_email_name, R.id.email, R.id.signUp_with_email_number,
            R.id.password, R.id.confirmPassword, R.id.signUp_with_email_cnic, R.id.signup_with_companyname};

    /**
     * values needs at least FIELDS.length entries, or values[i] throws
     * ArrayIndexOutOfBoundsException; any extra entries are ignored.
     */
    private static void fill(SignUpWithEmailActivity form, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
    }

    /** Fills and sends the form, waits out its duplicate checks and confirms the code; returns the new uid. */
    private static String signUpByEmail(SignUpWithEmailActivity form, boolean company) {
        // The company radio button must be set before filling, so the CNIC and company name are
        // taken as company data.
        if (company) {
            click(form, R.id.rb_company);
        }
        // The email differs between person and company so each run makes its own account.
        fill(form, "Asad Ali", (company ? "fleet" : "asad") + "@example.com", "3211234567", "secret1", "secret1",
                "3520112345678", "Fleet Motors");
        click(form, R.id.registerButton);
        // Runs every main-looper post that falls due within the next 4000 ms.
        idleFor(4000);
        OTP_RecievingActivity otp = confirmCode(next(form, OTP_RecievingActivity.class), smsCode());
        // Confirming the right code sends the OTP screen on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, MainActivity.userEmailId);
        assertEquals("Asad Ali", MainActivity.userRenterName);
        Map<String, Object> user = doc("users", uid).getData();
        // Typed as "3211234567" but stored with the +92 prefix.
        assertEquals("+923211234567", user.get("Phone"));
        assertEquals("3520112345678", user.get("CNIC"));
        assertEquals(uid, user.get("EmailId"));
        // An email sign-up keeps its uid in EmailId, not in NumberId.
        assertNotEquals(uid, user.get("NumberId"));
        assertEquals(Arrays.asList(pushToken()), user.get("FCMTokens"));
        return uid;
    }

    @Test
    public void signUpByEmailAsAPerson() throws Exception {
        freshApp(SAMPLE_DATA);
        SignInMenu menu = start(SignInMenu.class);
        click(menu, R.id.signInMenu_signUp);
        SignUpMenu signUpMenu = next(menu, SignUpMenu.class);
        click(signUpMenu, R.id.SignUpMenu_signUp_with_email);
        String uid = signUpByEmail(next(signUpMenu, SignUpWithEmailActivity.class), false);
        assertEquals("asad@example.com", doc("users", uid).get("Email"));
        // A person gets no CompanyName field and no RentalCompanies document; getData is null for
        // a document that does not exist.
        assertNull(doc("users", uid).get("CompanyName"));
        assertNull(doc("RentalCompanies", uid).getData());
    }

    @Test
    public void signUpByEmailAsACompany() throws Exception {
        freshApp(SAMPLE_DATA);
        // Opens the form directly, skipping the menus that signUpByEmailAsAPerson taps through.
        String uid = signUpByEmail(start(SignUpWithEmailActivity.class), true);
        assertEquals("Fleet Motors", doc("users", uid).get("CompanyName"));
        Map<String, Object> company = doc("RentalCompanies", uid).getData();
        assertEquals("Fleet Motors", company.get("CompanyName"));
        // A new company starts in review.
        assertEquals("InReview", company.get("CompanyAvailability"));
        // The new company's uid is added to the companiesList string in the "Cars" preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Cars", Context.MODE_PRIVATE)
                .getString("companiesList", "").contains(uid));
    }

    @Test
    public void signUpByNumber() throws Exception {
        freshApp(SAMPLE_DATA);
        SignUpWithNumber form = start(SignUpWithNumber.class);
        type(form, R.id.signUp_with_number_userName, "Nadia");
        // Number sign-up takes the number with its leading zero, unlike the email form, which
        // refuses "0…" at the number field.
        type(form, R.id.signUp_with_number_phoneNumber, "03451234567");
        click(form, R.id.signUp_with_number_continueBtn);
        idleFor(3000);
        OTP_RecievingActivity otp = next(form, OTP_RecievingActivity.class);
        confirmCode(otp, smsCode());
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("+923451234567", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertEquals(uid, MainActivity.userEmailId);
        Map<String, Object> user = doc("users", uid).getData();
        assertEquals("Nadia", user.get("Name"));
        assertEquals("03451234567", user.get("Phone"));
        // Number sign-up stores the uid in NumberId, the opposite of email sign-up.
        assertEquals(uid, user.get("NumberId"));
    }

    /** Each bad entry stops email sign-up at its field, with the code's message, before any lookup. */
    @Test
    public void emailSignUpRefusesBadEntries() throws Exception {
        freshApp(SAMPLE_DATA);
        SignUpWithEmailActivity form = start(SignUpWithEmailActivity.class);
        String[] valid = {"Asad", "a@example.com", "3211234567", "secret1", "secret1", "3520112345678", "Fleet"};
        // Each case is {index into FIELDS, bad value, expected error}; for example {2,
        // "03211234567", …} spoils the number with a leading zero.
        Object[][] cases = {{0, "", "Enter name"}, {0, "Muhammad Asad Ali Khan", "Name can't be greater than 20 chars"},
                {1, "", "Enter email address"}, {1, "a@example", "Enter a valid email address"},
                {2, "", "Enter valid mobile number"}, {2, "03211234567", "Enter a valid mobile number without zero"},
                {3, "", "Enter password"}, {3, "abc12", "Password must be at least 6 characters"},
                {4, "", "Enter confirm password"}, {4, "secret2", "Password does not match"},
                // as a company, the CNIC (13 digits) and the company name too
                {5, "", "Enter cnic"}, {5, "352011234567", "Enter valid cnic number"}, {6, "", "Enter Company Name"}};
        for (Object[] c : cases) {
            int field = (Integer) c[0];
            // Each case starts from all-valid values, so only its own field can fail.
            String[] values = valid.clone();
            values[field] = (String) c[1];
            if (field == 3) {
                // Copying the bad password into confirm keeps the password-match rule from failing
                // instead of the length rule.
                values[4] = values[3];
            } else if (field >= 5) {
                // The CNIC and company name are checked only as a company; the radio button stays
                // set for the remaining cases, which are all fields 5 and 6.
                click(form, R.id.rb_company);
            }
            fill(form, values);
            click(form, R.id.registerButton);
            // The error is read from the same field the case spoiled, via FIELDS[field].
            assertEquals(c[2], String.valueOf(error(form, FIELDS[field])));
        }
        idleFor(4000);
        // Even after 4 s no case reached the OTP screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** The lookups refuse an email or number already in users; number sign-up checks its name and length. */
    @Test
    public void takenEmailOrNumberAndShortNumberAreRefused() throws Exception {
        freshAppWith(TAKEN);
        SignUpWithEmailActivity form = start(SignUpWithEmailActivity.class);
        // CNIC and company name are empty because a person does not need them.
        fill(form, "Asad", "taken@example.com", "3211234567", "secret1", "secret1", "", "");
        click(form, R.id.registerButton);
        idleFor(4000);
        assertEquals("Email has already been taken", dialogMessage());
        // A fresh form so the second lookup does not start from the first one's dialog.
        form = start(SignUpWithEmailActivity.class);
        // "3331234567" matches the stored "03331234567" once the local zero is added.
        fill(form, "Asad", "new@example.com", "3331234567", "secret1", "secret1", "", "");
        click(form, R.id.registerButton);
        idleFor(4000);
        assertEquals("Number has already been taken", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());

        SignUpWithNumber byNumber = start(SignUpWithNumber.class);
        // Continue with an empty name.
        click(byNumber, R.id.signUp_with_number_continueBtn);
        assertEquals("Enter User Name", String.valueOf(error(byNumber, R.id.signUp_with_number_userName)));
        type(byNumber, R.id.signUp_with_number_userName, "Nadia");
        // Ten digits without the zero are refused here, though the email form asks for exactly
        // that form.
        type(byNumber, R.id.signUp_with_number_phoneNumber, "3331234567");
        click(byNumber, R.id.signUp_with_number_continueBtn);
        assertEquals("Enter valid Phone Number", String.valueOf(error(byNumber, R.id.signUp_with_number_phoneNumber)));
        type(byNumber, R.id.signUp_with_number_phoneNumber, "03331234567");
        click(byNumber, R.id.signUp_with_number_continueBtn);
        idleFor(3000);
        assertEquals("Number already Registered. Please Sign In to Continue...", dialogMessage());
        assertNull(shadowOf(byNumber).getNextStartedActivity());
    }

    /** A number stored in "+92…" form is refused too; after a refusal, free entries go on to the code. */
    @Test
    public void numberInEitherFormIsRefusedAndFreeEntriesGoOn() throws Exception {
        // Adds u2 with a "+92…" number, so the lookup must match that form too.
        freshAppWith(TAKEN.replace("}}", "}, \"users/u2\": {\"Name\": \"Omar\", \"Phone\": \"+923001112222\"}}"));
        SignUpWithEmailActivity form = start(SignUpWithEmailActivity.class);
        // Each row is {email, number, word in the expected message}; the first is refused for its
        // number, the second for its email.
        String[][] refused = {{"new@example.com", "3001112222", "Number"}, {"taken@example.com", "3331234567", "Email"}};
        for (String[] entries : refused) {
            fill(form, "Asad", entries[0], entries[1], "secret1", "secret1", "", "");
            click(form, R.id.registerButton);
            idleFor(4000);
            assertEquals(entries[2] + " has already been taken", dialogMessage());
        }
        assertNull(shadowOf(form).getNextStartedActivity());
        // The same form, after two refusals, goes on to the OTP screen with free entries.
        fill(form, "Asad", "new@example.com", "3211234567", "secret1", "secret1", "", "");
        click(form, R.id.registerButton);
        idleFor(4000);
        assertEquals("+923211234567", next(form, OTP_RecievingActivity.class).getIntent().getStringExtra("mobile"));
    }
}
