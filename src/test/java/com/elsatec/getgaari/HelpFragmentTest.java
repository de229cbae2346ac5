/*
 * Robolectric test of the help screen, opened from the drawer of a directly built MainActivity. A
 * table pairs each help card with the intent action and data string it must start, and a loop
 * clicks each card and reads the started intent. The instant booking card is checked last, by the
 * activity class it starts.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    @Test
    public void eachHelpCardHandsItsIntentToThePhonesApps() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        // Built directly rather than through the app helpers, since only the drawer and the help
        // screen are needed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.side_nav_help, 0);
        idle();
        // Each row holds a view id, the expected intent action and the expected data string.
        Object[][] cards = {
                {R.id.visit_website_help, Intent.ACTION_VIEW, "http://carrentalapp.example/"},
                {R.id.faq_help, Intent.ACTION_VIEW, "http://carrentalapp.example/faq"},
                {R.id.email_help, Intent.ACTION_SENDTO, "mailto:"},
                {R.id.callus_help, Intent.ACTION_DIAL, "tel:05550100100"},
                {R.id.contact_whatsapp_help, Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=925550100100"},
                {R.id.facebook, Intent.ACTION_VIEW, "https://facebook.com/carrentalapp/"},
                {R.id.youtube, Intent.ACTION_VIEW, "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID"},
                {R.id.shareAppBtn, Intent.ACTION_CHOOSER, null},
        };
        for (Object[] card : cards) {
            main.findViewById((Integer) card[0]).performClick();
            // Each click's intent is consumed here, so the next row reads the next start.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(card[1], intent.getAction());
            assertEquals(card[2], intent.getDataString());
        }
        // Unlike the other cards, this one starts an activity of the app.
        main.findViewById(R.id.instantBookingcard_help).performClick();
        assertEquals(CarBookingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
