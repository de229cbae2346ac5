package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Car list of the category and all-cars screens, in the car_list_rv row. A null entry in the list
 * is a loading placeholder and gets a progress row. A tap stores the car in Utils and marks the
 * category-cars origin, then hands over to onRowClick; without one (two-argument constructor) the
 * details sheet is shown on the host activity.
 */
public class CategoryCarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values only tell the two row layouts apart; any two distinct ints would do.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    Context mcontext;
    ArrayList<CarData> carData = new ArrayList<>();
    /**
     * Null when the two-argument constructor was used; goToNextScreen then opens the details sheet
     * itself.
     */
    OnRowClick onRowClick;

    /**
     * The list is held by reference, so the caller notifies this adapter after changing it.
     */
    public CategoryCarsAdapter(ArrayList<CarData> carData, Context mcontext, OnRowClick onRowClick) {
        this.carData = carData;
        this.mcontext = mcontext;
        this.onRowClick = onRowClick;
    }

    /**
     * mcontext must be an AppCompatActivity, whose FragmentManager shows the details sheet.
     */
    public CategoryCarsAdapter(ArrayList<CarData> carData, Context mcontext) {
        this.carData = carData;
        this.mcontext = mcontext;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as the loading row; every other entry must be a car.
        return carData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(R.layout.categorycars_loading_row, parent, false));
        }
        return new CategoryCarHolder(inflater.inflate(R.layout.car_list_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows have no fields to bind.
        if (!(viewHolder instanceof CategoryCarHolder)) {
            return;
        }
        CategoryCarHolder holder = (CategoryCarHolder) viewHolder;
        CarData car = carData.get(position);

        holder.name.setText(car.getCarMake() + " " + car.getCarModel());
        holder.variant.setText(car.getCarVariant());
        holder.modelYear.setText(car.getCarModelYear());
        // A rent of 3500 shows as "Rent: Rs. 3500/day".
        holder.rent.setText("Rent: Rs. " + car.getCarRent() + "/day");
        // Both visibilities are set on every bind, so a recycled row always hides the status and
        // shows the city.
        holder.carStatus.setVisibility(View.GONE);
        holder.pickupCity.setVisibility(View.VISIBLE);
        holder.pickupCity.setText(car.getCarPickUpCity());

        // Both badges are set either way, so a recycled row does not keep the last car's badge.
        holder.featuredCars.setVisibility("Active".equals(car.getFeaturedCar()) ? View.VISIBLE : View.GONE);
        holder.insuranceLogo.setVisibility("issued".equals(car.getInsuredIB()) || "Yes".equals(car.getInsuredTP())
                ? View.VISIBLE : View.GONE);

        // An empty or null image list throws here and is swallowed, leaving the slider empty.
        try {
            List<SlideModel> slideModels = new ArrayList<>();
            // The list row shows only the first photo; the details screen shows the rest.
            slideModels.add(new SlideModel(car.getCarImages().get(0), ScaleTypes.CENTER_CROP));
            holder.imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
            holder.imageSlider.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemSelected(int i) {
                    // The position is read at tap time, so it follows the row if items were
                    // inserted or removed after binding.
                    goToNextScreen(holder.getAbsoluteAdapterPosition());
                }
            });
        } catch (Exception e) {
        }

        holder.selectCar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextScreen(holder.getAbsoluteAdapterPosition());
            }
        });
    }

    /**
     * Offline, only the alert is shown. The selection and the origin flags are stored before the
     * sheet opens because RenteeCarDetailsView reads the car from Utils.
     */
    private void goToNextScreen(int position) {
        // A row no longer in the adapter reports a position of -1, and a placeholder entry is
        // null; neither opens the details.
        if (position < 0 || position >= carData.size() || carData.get(position) == null) {
            return;
        }
        if (Utils.getInstance().isInternetConnected(mcontext)) {
            Utils.getInstance().setSelectedMyRentalCar(carData.get(position));
            // Only the category-cars origin is left true, so a flag left set by an earlier path
            // does not apply here.
            Utils.getInstance().setIsgoingFromCategoryCars(true);
            Utils.getInstance().setIsgoingFromGetGaariFrag(false);
            Utils.getInstance().setIsgoingFromSearchResults(false);
            if (onRowClick != null) {
                onRowClick.onclick(carData, position);
            } else {
                RenteeCarDetailsView renteeCarDetailsView = new RenteeCarDetailsView();
                // getTag() of a fragment not yet added is null, so the sheet is shown without a
                // tag.
                renteeCarDetailsView.show(((AppCompatActivity) mcontext).getSupportFragmentManager(), renteeCarDetailsView.getTag());
            }
        } else {
            Utils.getInstance().AlertMessage(mcontext);
        }
    }

    @Override
    public int getItemCount() {
        return carData.size();
    }

    class CategoryCarHolder extends RecyclerView.ViewHolder {
        /**
         * carStatus is always hidden here; the status is only shown on the owner's screens.
         */
        TextView name, variant, rent, modelYear, pickupCity, featuredCars, carStatus, insuranceLogo;
        LinearLayout selectCar_ll;
        ImageSlider imageSlider;

        public CategoryCarHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.car_list_rv_carname);
            variant = itemView.findViewById(R.id.car_list_rv_variant);
            rent = itemView.findViewById(R.id.carRent);
            modelYear = itemView.findViewById(R.id.car_list_rv_modelyear);
            pickupCity = itemView.findViewById(R.id.car_list_rv_pickupcity);
            featuredCars = itemView.findViewById(R.id.myfeaturedCars);
            carStatus = itemView.findViewById(R.id.carStatus);
            insuranceLogo = itemView.findViewById(R.id.cars_insurancetv);
            selectCar_ll = itemView.findViewById(R.id.selectCar_ll);
            imageSlider = itemView.findViewById(R.id.my_rental_cars_image);
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
