/*
 * Opens the car details sheet from the home screen and from a showAllCarsActivity host. It then
 * checks what the sheet shows, the CarViews counter it writes to Firestore, and the intents its
 * buttons start. The helpers home, shownSheet, sheet, nextStarted, open and text, from
 * AppTestSupport and FindingCars, open and read the screens. views reads numberOfCarViews back as
 * a string.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.*;
import static com.elsatec.getgaari.FindingCars.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.*;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.utils.Utils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;

/** The car details sheet: its view counter, the call, chat and WhatsApp contacts, and the owner's company page. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsSheetTest {

    @Test
    public void aHomeScreenCarOpensItsSheetWhichCountsTheViewAndDialsTheOwner() throws Exception {
        freshApp(SAMPLE_DATA);
        MainActivity main = home();
        RecyclerView featured = main.findViewById(R.id.featuredcarsrv);
        rows(featured, R.id.vertical_single_CarName);
        featured.getChildAt(0).findViewById(R.id.verticalCarCard).performClick();
        idle();
        CarData car = Utils.getInstance().getSelectedMyRentalCar();
        View sheet = shownSheet(main);
        assertEquals(car.getCarMake() + " " + car.getCarModel() + " " + car.getCarModelYear(), text(sheet, R.id.rentee_car_model));
        assertEquals("Rs. " + car.getCarRent() + "/day", text(sheet, R.id.rentee_car_Rent));
        // The stored count is read straight from the sample JSON file, and the sheet must leave it
        // 7 higher.
        int before = JsonParser.parseReader(new FileReader(SAMPLE_DATA)).getAsJsonObject()
                .getAsJsonObject("CarViews/" + car.getCarID()).get("numberOfCarViews").getAsInt();
        assertEquals(String.valueOf(before + 7), views(car.getCarID()));

        sheet.findViewById(R.id.makeCallBtn).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + car.getRenterPhone(), call.getDataString());
    }

    @Test
    public void viewCountStartsAtOneAndChatNeedsASignedInUserOtherThanTheOwner() throws Exception {
        freshApp(SAMPLE_DATA);
        splashLoaded();
        showAllCarsActivity host = Robolectric.buildActivity(showAllCarsActivity.class).setup().get();
        CarData car = SplashScreen.totalCarsArrayList.get(0);
        // An id with no CarViews document shows the counter's start: the first sheet stores 1, and
        // a second opening gives 8, the same step of 7 as above.
        car.setCarID("unseenCar");
        sheet(host, car);
        assertEquals("1", views("unseenCar"));
        View sheet = sheet(host, car);
        assertEquals("8", views("unseenCar"));

        // The chat button goes three ways. With no signed-in user it leads to SignInMenu. With a
        // user it opens ChatActivity. When the car's userId equals that user it only shows a
        // toast.
        sheet.findViewById(R.id.send_sms).performClick();
        assertEquals(SignInMenu.class.getName(), nextStarted().getComponent().getClassName());
        MainActivity.userEmailId = signedInUser("Bilal Ahmed", "03001234567");
        sheet.findViewById(R.id.send_sms).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        car.setUserId(MainActivity.userEmailId);
        sheet.findViewById(R.id.send_sms).performClick();
        assertEquals("You can't chat with yourself", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        sheet.findViewById(R.id.chatwithrenter_cv).performClick();
        Intent whatsApp = nextStarted();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The WhatsApp link puts 92 in front of the stored renter phone and starts its text with a
        // greeting.
        assertTrue(whatsApp.getDataString().startsWith("https://api.whatsapp.com/send?phone=92" + car.getRenterPhone() + "&text=Hi "));
    }

    @Test
    public void aCompanyOwnersNameOnTheSheetOpensTheCompanyPage() throws Exception {
        freshApp(SAMPLE_DATA);
        splashLoaded();
        showAllCarsActivity host = Robolectric.buildActivity(showAllCarsActivity.class).setup().get();
        // The third loaded car belongs to a company in the sample data, and tapping its owner name
        // opens CompanyDetails2.
        CarData car = SplashScreen.totalCarsArrayList.get(2);
        View sheet = sheet(host, car);
        assertEquals("City Cars Karachi", text(sheet, R.id.rentee_name));
        sheet.findViewById(R.id.rentee_name).performClick();
        CompanyDetails2 page = open(CompanyDetails2.class);
        assertEquals("City Cars Karachi", text(page, R.id.companyDetails2_name));

        // With a userId that is not a company, the name is still shown, but tapping it starts
        // nothing.
        car.setUserId("privateOwner");
        car.setRenterName("Imran");
        sheet = sheet(host, car);
        assertEquals("Imran", text(sheet, R.id.rentee_name));
        sheet.findViewById(R.id.rentee_name).performClick();
        assertNull(nextStarted());
    }

    private static String views(String carId) {
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection("CarViews").document(carId).get();
        idle();
        // The counter is stored as a string, so comparisons use text such as "8".
        return read.getResult().getString("numberOfCarViews");
    }
}
