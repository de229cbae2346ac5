/*
 * Drives the forgot-password screen with Robolectric on a freshly reset app. One test reaches the
 * screen from the email sign-in screen for an account that exists, then checks the toast, the auth
 * log entry and that the screen closes. The other test tries an empty address, a malformed one and
 * an unknown one in turn, and checks that each is refused while the screen stays open.
 */
package com.elsatec.getgaari.Activities;

import static com.elsatec.getgaari.Activities.AccountScreens.*;
import static com.elsatec.getgaari.AppTestSupport.*;
import static org.junit.Assert.*;

import com.elsatec.getgaari.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void sendsAResetToAKnownAccount() throws Exception {
        freshApp(SAMPLE_DATA);
        signedInUser("Bilal", "+923451112222");
        // The address is taken from the signed-in account rather than written as a literal, so the
        // test follows whatever email signedInUser creates. Signing out afterwards leaves the app
        // in the state where this screen is used.
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        FirebaseAuth.getInstance().signOut();
        SignInWithEmail signIn = start(SignInWithEmail.class);
        click(signIn, R.id.signInWithEmail_forgotPassword);
        ForgotPasswordForEmailSignUp screen = next(signIn, ForgotPasswordForEmailSignUp.class);
        type(screen, R.id.forgotPassword_email, email);
        click(screen, R.id.forgotPassword_sendBtn);
        assertEquals("Password reset link sent to " + email, ShadowToast.getTextOfLatestToast());
        // Only the first FirebaseAuth log entry is checked, so nothing else may log under that tag
        // earlier in this test.
        assertEquals("Password reset email sent to " + email, ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesAnEmptyMalformedOrUnknownEmail() throws Exception {
        freshApp(SAMPLE_DATA);
        ForgotPasswordForEmailSignUp screen = start(ForgotPasswordForEmailSignUp.class);
        click(screen, R.id.forgotPassword_sendBtn);
        // String.valueOf turns a null error into the text "null". A missing error therefore fails
        // this comparison instead of throwing.
        assertEquals("Enter email address", String.valueOf(error(screen, R.id.forgotPassword_email)));
        type(screen, R.id.forgotPassword_email, "bilal@");
        click(screen, R.id.forgotPassword_sendBtn);
        assertEquals("Enter a valid email address", String.valueOf(error(screen, R.id.forgotPassword_email)));
        type(screen, R.id.forgotPassword_email, "nobody@example.com");
        click(screen, R.id.forgotPassword_sendBtn);
        assertEquals("Email address not found", ShadowToast.getTextOfLatestToast());
        // An empty log under this tag shows that none of the three refused attempts sent a reset
        // email.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").isEmpty());
        assertFalse(screen.isFinishing());
    }
}
