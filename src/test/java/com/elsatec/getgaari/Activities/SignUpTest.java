package com.elsatec.getgaari.Activities;

import static com.elsatec.getgaari.Activities.AccountScreens.click;
import static com.elsatec.getgaari.Activities.AccountScreens.confirmCode;
import static com.elsatec.getgaari.Activities.AccountScreens.dialogMessage;
import static com.elsatec.getgaari.Activities.AccountScreens.doc;
import static com.elsatec.getgaari.Activities.AccountScreens.error;
import static com.elsatec.getgaari.Activities.AccountScreens.next;
import static com.elsatec.getgaari.Activities.AccountScreens.pushToken;
import static com.elsatec.getgaari.Activities.AccountScreens.smsCode;
import static com.elsatec.getgaari.Activities.AccountScreens.start;
import static com.elsatec.getgaari.Activities.AccountScreens.type;
import static com.elsatec.getgaari.AppTestSupport.SAMPLE_DATA;
import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.freshAppWith;
import static com.elsatec.getgaari.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    private static void fill(SignUpWithEmailActivity form, String name, String email, String number, String pass,
                             String confirm, String cnic, String company) {
        type(form, R.id.signup_with_email_name, name);
        type(form, R.id.email, email);
        type(form, R.id.signUp_with_email_number, number);
        type(form, R.id.password, pass);
        type(form, R.id.confirmPassword, confirm);
        type(form, R.id.signUp_with_email_cnic, cnic);
        type(form, R.id.signup_with_companyname, company);
    }

    /** Fills and sends the form, waits out its duplicate checks and confirms the code; returns the new uid. */
    private static String signUpByEmail(SignUpWithEmailActivity form, boolean company) {
        if (company) {
            click(form, R.id.rb_company);
        }
        fill(form, "Asad Ali", (company ? "fleet" : "asad") + "@example.com", "3211234567", "secret1", "secret1",
                "3520112345678", "Fleet Motors");
        click(form, R.id.registerButton);
        idleFor(4000);
        OTP_RecievingActivity otp = confirmCode(next(form, OTP_RecievingActivity.class), smsCode());
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, MainActivity.userEmailId);
        assertEquals("Asad Ali", MainActivity.userRenterName);
        Map<String, Object> user = doc("users", uid);
        assertEquals("+923211234567", user.get("Phone"));
        assertEquals("3520112345678", user.get("CNIC"));
        assertEquals(uid, user.get("EmailId"));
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
        assertNull(doc("users", uid).get("CompanyName"));
        assertNull(doc("RentalCompanies", uid));
    }

    @Test
    public void signUpByEmailAsACompany() throws Exception {
        freshApp(SAMPLE_DATA);
        String uid = signUpByEmail(start(SignUpWithEmailActivity.class), true);
        assertEquals("Fleet Motors", doc("users", uid).get("CompanyName"));
        Map<String, Object> company = doc("RentalCompanies", uid);
        assertEquals("Fleet Motors", company.get("CompanyName"));
        assertEquals("InReview", company.get("CompanyAvailability"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Cars", Context.MODE_PRIVATE)
                .getString("companiesList", "").contains(uid));
    }

    @Test
    public void signUpByNumber() throws Exception {
        freshApp(SAMPLE_DATA);
        SignUpWithNumber form = start(SignUpWithNumber.class);
        type(form, R.id.signUp_with_number_userName, "Nadia");
        type(form, R.id.signUp_with_number_phoneNumber, "03451234567");
        click(form, R.id.signUp_with_number_continueBtn);
        idleFor(3000);
        OTP_RecievingActivity otp = next(form, OTP_RecievingActivity.class);
        confirmCode(otp, smsCode());
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("+923451234567", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertEquals(uid, MainActivity.userEmailId);
        Map<String, Object> user = doc("users", uid);
        assertEquals("Nadia", user.get("Name"));
        assertEquals("03451234567", user.get("Phone"));
        assertEquals(uid, user.get("NumberId"));
    }

    /** Each bad entry stops email sign-up at its field, with the code's message, before any lookup. */
    @Test
    public void emailSignUpRefusesBadEntries() throws Exception {
        freshApp(SAMPLE_DATA);
        SignUpWithEmailActivity form = start(SignUpWithEmailActivity.class);
        String longName = "Muhammad Asad Ali Khan";
        Object[][] cases = {
                {"", "a@example.com", "3211234567", "secret1", "secret1", R.id.signup_with_email_name, "Enter name"},
                {longName, "a@example.com", "3211234567", "secret1", "secret1", R.id.signup_with_email_name,
                        "Name can't be greater than 20 chars"},
                {"Asad", "", "3211234567", "secret1", "secret1", R.id.email, "Enter email address"},
                {"Asad", "a@example", "3211234567", "secret1", "secret1", R.id.email, "Enter a valid email address"},
                {"Asad", "a@example.com", "", "secret1", "secret1", R.id.signUp_with_email_number, "Enter valid mobile number"},
                {"Asad", "a@example.com", "3211234567", "", "secret1", R.id.password, "Enter password"},
                {"Asad", "a@example.com", "3211234567", "secret1", "", R.id.confirmPassword, "Enter confirm password"},
                {"Asad", "a@example.com", "3211234567", "secret1", "secret2", R.id.confirmPassword, "Password does not match"},
                {"Asad", "a@example.com", "3211234567", "abc12", "abc12", R.id.password,
                        "Password must be at least 6 characters"},
                {"Asad", "a@example.com", "03211234567", "secret1", "secret1", R.id.signUp_with_email_number,
                        "Enter a valid mobile number without zero"},
        };
        for (Object[] c : cases) {
            fill(form, (String) c[0], (String) c[1], (String) c[2], (String) c[3], (String) c[4], "", "");
            click(form, R.id.registerButton);
            assertEquals(c[6], String.valueOf(error(form, (Integer) c[5])));
        }
        // As a company the CNIC must have 13 digits and the company name is required.
        click(form, R.id.rb_company);
        String[][] company = {{"", "Enter cnic"}, {"352011234567", "Enter valid cnic number"}, {"3520112345678", null}};
        for (String[] c : company) {
            fill(form, "Asad", "a@example.com", "3211234567", "secret1", "secret1", c[0], "");
            click(form, R.id.registerButton);
            assertEquals(c[1] != null ? c[1] : "Enter Company Name",
                    String.valueOf(error(form, c[1] != null ? R.id.signUp_with_email_cnic : R.id.signup_with_companyname)));
        }
        idleFor(4000);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** The lookups refuse an email or number already in users; number sign-up checks its name and length. */
    @Test
    public void takenEmailOrNumberAndShortNumberAreRefused() throws Exception {
        freshAppWith(TAKEN);
        SignUpWithEmailActivity form = start(SignUpWithEmailActivity.class);
        fill(form, "Asad", "taken@example.com", "3211234567", "secret1", "secret1", "", "");
        click(form, R.id.registerButton);
        idleFor(4000);
        assertEquals("Email has already been taken", dialogMessage());
        form = start(SignUpWithEmailActivity.class);
        fill(form, "Asad", "new@example.com", "3331234567", "secret1", "secret1", "", "");
        click(form, R.id.registerButton);
        idleFor(4000);
        assertEquals("Number has already been taken", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());

        SignUpWithNumber byNumber = start(SignUpWithNumber.class);
        click(byNumber, R.id.signUp_with_number_continueBtn);
        assertEquals("Enter User Name", String.valueOf(error(byNumber, R.id.signUp_with_number_userName)));
        type(byNumber, R.id.signUp_with_number_userName, "Nadia");
        type(byNumber, R.id.signUp_with_number_phoneNumber, "3331234567");
        click(byNumber, R.id.signUp_with_number_continueBtn);
        assertEquals("Enter valid Phone Number", String.valueOf(error(byNumber, R.id.signUp_with_number_phoneNumber)));
        type(byNumber, R.id.signUp_with_number_phoneNumber, "03331234567");
        click(byNumber, R.id.signUp_with_number_continueBtn);
        idleFor(3000);
        assertEquals("Number already Registered. Please Sign In to Continue...", dialogMessage());
        assertNull(shadowOf(byNumber).getNextStartedActivity());
    }
}
