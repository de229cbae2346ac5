/*
 * Shows one rental car's details on a read-only screen. The car comes from the Utils singleton,
 * where the opening screen stored it, and does not come through the Intent. onCreate looks up
 * every view, wires the back arrow and copies the car's fields into the text views. Each image URL
 * becomes one slide in the image slider. When no car is stored, the screen keeps the layout's own
 * texts.
 */
package com.elsatec.getgaari.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of a car opened from a company's page: the car held in Utils.getSelectedMyRentalCar().
 */
public class CompanyCarDetailView extends AppCompatActivity {
    ImageView backBtn;
    ImageSlider carImages;
    TextView name, rent, variant, transmission, pickupCity, driver, seats, engineType, carType, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_car_detail_view);
        backBtn = findViewById(R.id.companyCarDetail_backbtn);
        carImages = findViewById(R.id.companyCarDetail_images);
        name = findViewById(R.id.companyCarDetail_name);
        rent = findViewById(R.id.companyCarDetail_rent);
        variant = findViewById(R.id.companyCarDetail_variant);
        transmission = findViewById(R.id.companyCarDetail_transmission);
        pickupCity = findViewById(R.id.companyCarDetail_pickupCity);
        driver = findViewById(R.id.companyCarDetail_driver);
        seats = findViewById(R.id.companyCarDetail_seats);
        engineType = findViewById(R.id.companyCarDetail_engineType);
        carType = findViewById(R.id.companyCarDetail_carType);
        description = findViewById(R.id.companyCarDetail_description);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The caller must call setSelectedMyRentalCar before starting this activity. When it is
        // null, every view keeps the layout's defaults and the slider stays empty.
        CarData car = Utils.getInstance().getSelectedMyRentalCar();
        if (car == null) {
            return;
        }
        // The title joins make, model and year with single spaces, e.g. "Honda", "Civic" and
        // "2019" give "Honda Civic 2019".
        name.setText(car.getCarMake() + " " + car.getCarModel() + " " + car.getCarModelYear());
        // A rent of 5000 shows as "Rs. 5000/day".
        rent.setText("Rs. " + car.getCarRent() + "/day");
        variant.setText(car.getCarVariant());
        transmission.setText(car.getCarTransmission());
        pickupCity.setText(car.getCarPickUpCity());
        driver.setText(car.getDriverAvailability());
        seats.setText(car.getSeatingCapacity());
        engineType.setText(car.getEngineType());
        carType.setText(car.getCarType());
        description.setText(car.getCarDescription());

        // With no image list the slider is left untouched. Otherwise each URL becomes one
        // centre-cropped slide, in list order.
        if (car.getCarImages() != null) {
            List<SlideModel> slideModels = new ArrayList<>();
            for (String image : car.getCarImages()) {
                slideModels.add(new SlideModel(image, ScaleTypes.CENTER_CROP));
            }
            carImages.setImageList(slideModels, ScaleTypes.CENTER_CROP);
        }
    }
}
