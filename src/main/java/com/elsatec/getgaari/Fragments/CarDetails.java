/*
 * Reads the selected car from Utils once, in onCreateView, and fills every view from it; nothing
 * is loaded from the network here. The edit and back buttons each check connectivity and then
 * replace fragment_container, and myCarsList picks the destination list from MainActivity's
 * company-login flag. Because the Utils selection is left as it was, EditRentalCar opens on the
 * same car. The same list choice is also registered with Utils for the hardware back key before
 * the view is returned.
 */
package com.elsatec.getgaari.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's view of one of their listed cars, the one stored in Utils by the list that was
 * tapped: photos, specs, rent and review status. Edit opens EditRentalCar on the same car; Back
 * returns to the company or individual car list.
 */
public class CarDetails extends Fragment {
    ImageSlider imageSlider;
    ImageView backBtn;
    TextView carName, carStatus, carRent, carSpecs, description;
    CardView editBtn;
    /**
     * Kept from onCreateView for the rest of this fragment's life; it is not re-read when Utils
     * changes.
     */
    CarData selectedCar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_details_fragment, container, false);

        imageSlider = view.findViewById(R.id.carDetails_imageSlider);
        backBtn = view.findViewById(R.id.carDetails_backbtn);
        carName = view.findViewById(R.id.carDetails_carName);
        carStatus = view.findViewById(R.id.carDetails_status);
        carRent = view.findViewById(R.id.carDetails_rent);
        carSpecs = view.findViewById(R.id.carDetails_specs);
        description = view.findViewById(R.id.carDetails_description);
        editBtn = view.findViewById(R.id.carDetails_editBtn);

        // The selection must be set before this fragment is created, since every line below
        // dereferences it.
        selectedCar = Utils.getInstance().getSelectedMyRentalCar();
        // Make, model and year joined by spaces, such as "Civic" style names followed by the model
        // year.
        carName.setText(selectedCar.getCarMake() + " " + selectedCar.getCarModel() + " " + selectedCar.getCarModelYear());
        carStatus.setText("Status: " + selectedCar.getCarAvailability());
        carRent.setText("Rent: Rs. " + selectedCar.getCarRent() + "/day");
        // Insured when either the insurer marked it "issued" or the owner chose "Yes", as on the
        // edit screen.
        String insured = "issued".equals(selectedCar.getInsuredIB()) || "Yes".equals(selectedCar.getInsuredTP()) ? "Yes" : "No";
        // One line per spec; engine type and capacity share a line, and mileage gets a " km"
        // suffix.
        carSpecs.setText("Variant: " + selectedCar.getCarVariant()
                + "\nTransmission: " + selectedCar.getCarTransmission()
                + "\nEngine: " + selectedCar.getEngineType() + " " + selectedCar.getEngineCapacity()
                + "\nColor: " + selectedCar.getCarColor()
                + "\nSeats: " + selectedCar.getSeatingCapacity()
                + "\nMileage: " + selectedCar.getCarMileage() + " km"
                + "\nRegistration City: " + selectedCar.getCarRegistrationCity()
                + "\nPickup City: " + selectedCar.getCarPickUpCity()
                + "\nDriver: " + selectedCar.getDriverAvailability()
                + "\nBetween Cities: " + selectedCar.getBetweenCities()
                + "\nInsured: " + insured);
        description.setText(selectedCar.getCarDescription());

        // With no images, or a null image list, the slider is left as the layout inflated it.
        if (selectedCar.getCarImages() != null && !selectedCar.getCarImages().isEmpty()) {
            List<SlideModel> slideModels = new ArrayList<>();
            // Every stored photo becomes a slide here, unlike the list rows, which show only the
            // first one.
            for (String image : selectedCar.getCarImages()) {
                slideModels.add(new SlideModel(image, ScaleTypes.CENTER_CROP));
            }
            imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
        }

        // Offline, the alert is shown and the screen stays as it is.
        editBtn.setOnClickListener(v -> {
            if (Utils.getInstance().isInternetConnected(getActivity())) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The replace is committed without addToBackStack, so this screen is not kept
                // beneath the editor.
                fragmentTransaction.replace(R.id.fragment_container, new EditRentalCar());
                fragmentTransaction.commit();
            } else {
                Utils.getInstance().AlertMessage(getActivity());
            }
        });

        backBtn.setOnClickListener(v -> {
            if (Utils.getInstance().isInternetConnected(getActivity())) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // A fresh list fragment is built for each tap, so the list loads its cars again.
                fragmentTransaction.replace(R.id.fragment_container, myCarsList());
                fragmentTransaction.commit();
            } else {
                Utils.getInstance().AlertMessage(getActivity());
            }
        });

        // Hardware back goes to the same list as the on-screen back button.
        Utils.getInstance().setOnBackPressedFragment(myCarsList());
        return view;
    }

    /**
     * Company logins return to MyCompanyCars and individual owners to MyRentalCars; each call
     * builds a new instance.
     */
    private Fragment myCarsList() {
        return MainActivity.isLoginAsCompany ? new MyCompanyCars() : new MyRentalCars();
    }
}
