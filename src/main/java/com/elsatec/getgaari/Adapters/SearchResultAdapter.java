/*
 * Binds search-result CarData to the same car_list_rv layout, showing the pickup city in place of
 * the availability status. A tap on the slider or the row checks connectivity first; without a
 * connection it shows the Utils alert. With a connection it stores the selected car in the Utils
 * singleton, marks search results as the origin, and passes the list and position to the
 * OnRowClick callback. The adapter does no navigation of its own; the callback decides what opens.
 */
package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder> {

    private Context mcontext;
    /**
     * The constructor stores the caller's list itself, so the caller's later changes to it appear
     * here after a notify call.
     */
    ArrayList<CarData> carData = new ArrayList<>();
    OnRowClick rowClick;

    public SearchResultAdapter(Context context, ArrayList<CarData> carData, OnRowClick rowClick) {
        this.mcontext = context;
        this.carData = carData;
        this.rowClick = rowClick;
    }

    @NonNull
    @Override
    public SearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the adapter's context, not the parent's, with attachToRoot false.
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.car_list_rv, parent, false);
        return new SearchResultHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultHolder holder, int position) {
        holder.name.setText(carData.get(holder.getAbsoluteAdapterPosition()).getCarMake() + " " + carData.get(holder.getAbsoluteAdapterPosition()).getCarModel());
        holder.variant.setText(carData.get(holder.getAbsoluteAdapterPosition()).getCarVariant());
        holder.modelYear.setText(carData.get(holder.getAbsoluteAdapterPosition()).getCarModelYear());
        holder.rent.setText("Rent: Rs. " + carData.get(holder.getAbsoluteAdapterPosition()).getCarRent() + "/day");
        // Every bind hides the status and shows the pickup city, so recycled rows never keep an
        // availability label.
        holder.carStatus.setVisibility(View.GONE);
        holder.pickupCity.setVisibility(View.VISIBLE);
        holder.pickupCity.setText(carData.get(holder.getAbsoluteAdapterPosition()).getCarPickUpCity());
        // Reset on each bind so that a recycled holder shows the featured badge only for a car
        // whose value is exactly "Active".
        holder.featuredCars.setVisibility(View.GONE);
        if (carData.get(holder.getAbsoluteAdapterPosition()).getFeaturedCar() != null) {

            if (carData.get(holder.getAbsoluteAdapterPosition()).getFeaturedCar().equals("Active")) {
                holder.featuredCars.setVisibility(View.VISIBLE);
            }
        }

        // When either insurance field is null, the logo's visibility is left as it was. Otherwise
        // INVISIBLE is used instead of GONE, so the logo keeps its space in the row.
        if (carData.get(holder.getAbsoluteAdapterPosition()).getInsuredIB() != null && carData.get(holder.getAbsoluteAdapterPosition()).getInsuredTP() != null) {
            if (carData.get(holder.getAbsoluteAdapterPosition()).getInsuredIB().equals("issued") || carData.get(holder.getAbsoluteAdapterPosition()).getInsuredTP().equals("Yes")) {
                holder.insuranceLogo.setVisibility(View.VISIBLE);
            }else {
                holder.insuranceLogo.setVisibility(View.INVISIBLE);
            }
        }

        // An empty or null image list throws here and is ignored; the slider then gets no new
        // image and no new click listener on this bind.
        try {

            List<SlideModel> slideModels = new ArrayList<>();
            slideModels.add(new SlideModel(carData.get(holder.getAbsoluteAdapterPosition()).getCarImages().get(0), ScaleTypes.CENTER_CROP));
            holder.imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
            holder.imageSlider.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemSelected(int i) {
                    // Same steps as the row tap, but without the position range check.
                    if (Utils.getInstance().isInternetConnected(mcontext)) {
                        Utils.getInstance().setSelectedMyRentalCar(carData.get(holder.getAbsoluteAdapterPosition()));
                        Utils.getInstance().setIsgoingFromGetGaariFrag(false);
                        Utils.getInstance().setIsgoingFromCategoryCars(false);
                        Utils.getInstance().setIsgoingFromSearchResults(true);
                        rowClick.onclick(carData, holder.getAbsoluteAdapterPosition());
                    } else {
                        Utils.getInstance().AlertMessage(mcontext);
                    }
                }
            });
        } catch (Exception e) {
        }

        holder.selectCar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isInternetConnected(mcontext)) {
                    // The adapter position can be -1 while the holder is detached or an update is
                    // pending; the range check stops the selected car from being set from an
                    // invalid index.
                    int position = holder.getAbsoluteAdapterPosition();
                    if (position >= 0 && position < carData.size()) {
                        Utils.getInstance().setSelectedMyRentalCar(carData.get(position));
                    }
                    Utils.getInstance().setIsgoingFromGetGaariFrag(false);
                    Utils.getInstance().setIsgoingFromCategoryCars(false);
                    Utils.getInstance().setIsgoingFromSearchResults(true);
                    // The whole list and the position go to the callback; the position is read
                    // again here, so the callback can receive -1 when the check above failed.
                    rowClick.onclick(carData, holder.getAbsoluteAdapterPosition());
                } else {
                    Utils.getInstance().AlertMessage(mcontext);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, since the adapter holds that list directly.
        return carData.size();
    }

    class SearchResultHolder extends RecyclerView.ViewHolder {

        ImageView carImage;
        TextView name, variant, engineType, engineCapacity, rent, modelYear, pickupCity, featuredCars, carStatus;
        LinearLayout selectCar_ll;
        ImageSlider imageSlider;
        TextView insuranceLogo;
        GifImageView imagePreLoader;

        public SearchResultHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.car_list_rv_carname);
            variant = itemView.findViewById(R.id.car_list_rv_variant);

            rent = itemView.findViewById(R.id.carRent);
            modelYear = itemView.findViewById(R.id.car_list_rv_modelyear);
            featuredCars = itemView.findViewById(R.id.myfeaturedCars);
            carStatus = itemView.findViewById(R.id.carStatus);

            selectCar_ll = itemView.findViewById(R.id.selectCar_ll);
            pickupCity = itemView.findViewById(R.id.car_list_rv_pickupcity);
            imageSlider = itemView.findViewById(R.id.my_rental_cars_image);
            insuranceLogo = itemView.findViewById(R.id.cars_insurancetv);
        }
    }
}
