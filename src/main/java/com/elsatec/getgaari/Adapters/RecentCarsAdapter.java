/*
 * Shows a list of CarData objects, held directly with no wrapper, in the featuredcars layout with
 * one view type. Binding fills the rent, name, variant, city, featured logo, insurance label and
 * first image. Tapping the image or the card stores that car in the Utils singleton. If connected,
 * it then calls OnRowClick with the list and the position; otherwise it shows Utils' alert. The
 * car is stored even when offline.
 */
package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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

public class RecentCarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used to inflate rows, check connectivity and show the offline alert.
     */
    Context mcontext;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that list directly.
     */
    ArrayList<CarData> data = new ArrayList<>();
    OnRowClick onRowClick;
    public static CarData selectedCar;

    /**
     * onRowClick must be non-null, because every connected tap calls it.
     */
    public RecentCarsAdapter(ArrayList<CarData> data, Context mcontext, OnRowClick onRowClick) {
        this.data = data;
        this.mcontext = mcontext;
        this.onRowClick = onRowClick;
    }

    /**
     * Holds the views of the featuredcars layout, the same layout that HorizontalAdapter uses for
     * its non-company rows.
     */
    public class RecentViewHolder extends RecyclerView.ViewHolder {

        TextView description;
        TextView rent, insuranceLogo, featuredCarLogo;
        TextView carName, carVariant, city;
        ImageSlider imageSlider;
        CardView selectedCar;

        public RecentViewHolder(@NonNull View itemView) {
            super(itemView);

            rent = itemView.findViewById(R.id.title);
            carName = itemView.findViewById(R.id.vertical_single_CarName);
            selectedCar = itemView.findViewById(R.id.verticalCarCard);
            carVariant = itemView.findViewById(R.id.vertical_single_CarVariant);
            city = itemView.findViewById(R.id.car_city);
            featuredCarLogo = itemView.findViewById(R.id.featuredCarlogo);
            imageSlider = itemView.findViewById(R.id.vertical_single_row_CarImage);
            insuranceLogo = itemView.findViewById(R.id.insuredstatus_tv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mcontext);

        // Every row uses one layout whatever viewType is.
        View v = inflater.inflate(R.layout.featuredcars,parent,false);
        holder = new RecentCarsAdapter.RecentViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            RecentCarsAdapter.RecentViewHolder myViewHolder = (RecentCarsAdapter.RecentViewHolder) holder;
            // A recycled row may come from a featured or insured car; the checks below show the
            // logo and the label again only for this car.
            myViewHolder.featuredCarLogo.setVisibility(View.GONE);
            myViewHolder.insuranceLogo.setVisibility(View.GONE);
            // An exception from any getter is caught here and skips the remaining text and label
            // updates for this row.
            try {

                // A rent of 1800 shows as "Rs. 1800/day".
                myViewHolder.rent.setText("Rs. " + data.get(myViewHolder.getBindingAdapterPosition()).getCarRent() + "/day");
                // Make and model are joined by a space, for example "Honda City".
                myViewHolder.carName.setText(data.get(myViewHolder.getBindingAdapterPosition()).getCarMake() + " " + data.get(myViewHolder.getBindingAdapterPosition()).getCarModel());
                myViewHolder.carVariant.setText(data.get(myViewHolder.getBindingAdapterPosition()).getCarVariant());
                myViewHolder.city.setText(data.get(myViewHolder.getBindingAdapterPosition()).getCarPickUpCity());

//           checking if featured car is not equal to null then and then visible
                if (data.get(myViewHolder.getBindingAdapterPosition()).getFeaturedCar() != null) {
//             checking if featured is active then make the layout visible
                    if (data.get(myViewHolder.getBindingAdapterPosition()).getFeaturedCar().equals("Active")) {
                        myViewHolder.featuredCarLogo.setVisibility(View.VISIBLE);
                    }
                }
                if (data.get(myViewHolder.getBindingAdapterPosition()).getInsuredIB() != null && data.get(myViewHolder.getBindingAdapterPosition()).getInsuredTP() != null) {
                    // One match is enough: IB "issued" or TP "Yes" shows the label.
                    if (data.get(myViewHolder.getBindingAdapterPosition()).getInsuredIB().equals("issued") || data.get(myViewHolder.getBindingAdapterPosition()).getInsuredTP().equals("Yes")) {
                        myViewHolder.insuranceLogo.setVisibility(View.VISIBLE);
                    }
                }


            } catch (Exception exception) {

            }
            List<SlideModel> slideModels = new ArrayList<>();

            try {
                // A car without images leaves the slider empty instead of showing the images of
                // the car the row showed before.
                if (data.get(myViewHolder.getBindingAdapterPosition()).getCarImages() != null && !data.get(myViewHolder.getBindingAdapterPosition()).getCarImages().isEmpty())
                    slideModels.add(new SlideModel(data.get(myViewHolder.getBindingAdapterPosition()).getCarImages().get(0), ScaleTypes.CENTER_CROP));
                // Always called, even with an empty list.
                myViewHolder.imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                myViewHolder.imageSlider.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemSelected(int i) {
                        // The car is stored before the connectivity check, so an offline tap still
                        // changes the selected car in Utils.
                        Utils.getInstance().setSelectedMyRentalCar(data.get(myViewHolder.getBindingAdapterPosition()));
                        if (Utils.getInstance().isInternetConnected(mcontext)) {
                            // The position is read at tap time, so it matches the row's current
                            // car after other rows are added or removed.
                            onRowClick.onclick(data,myViewHolder.getBindingAdapterPosition());
                        }else {
                            Utils.getInstance().AlertMessage(mcontext);
                        }
                    }
                });
            } catch (Exception e) {

            }

            // A card tap matches the image tap: it stores the car first, then calls the callback
            // or shows the alert.
            myViewHolder.selectedCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.getInstance().setSelectedMyRentalCar(data.get(myViewHolder.getBindingAdapterPosition()));
                    if (Utils.getInstance().isInternetConnected(mcontext)) {
                        onRowClick.onclick(data,myViewHolder.getBindingAdapterPosition());
                    }else {
                        Utils.getInstance().AlertMessage(mcontext);
                    }

                }
            });


        }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so changes to it need a notify call to appear.
        return data.size();
    }
}
