/*
 * Binds a list of CarData to car_list_rv rows: each bind fills the text fields, sets the featured
 * and insurance badges, loads the first car image into an ImageView through Glide and into a
 * one-slide ImageSlider, and starts an asynchronous Firestore read of the car's view count. A tap
 * on the slider or on the row goes through goToNextScreen. That method checks connectivity,
 * records the chosen car and origin flags in the Utils singleton, and opens either the CarDetails
 * fragment or the RenteeCarDetailsView sheet. Which one it opens depends on a Utils flag, so the
 * flow that creates this adapter must set that flag before rows are tapped.
 */
package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatec.getgaari.Fragments.CarDetails;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RentalCarAdapter extends RecyclerView.Adapter<RentalCarAdapter.RentalCarHolder> {
    private Context mcontext;
    /**
     * The constructor replaces this empty list with the caller's list itself, so later changes the
     * caller makes to that list show here after a notify call.
     */
    ArrayList<CarData> myCars=new ArrayList<>();
    OnRowClick onRowClick;
    FirebaseFirestore firestore;
    /**
     * Shared by every row: each Firestore callback overwrites it and then reads it straight away
     * to set that row's label.
     */
    String numberofCarViews;


    public RentalCarAdapter(Context context, ArrayList<CarData> carData, OnRowClick onRowClick) {
        this.mcontext = context;
        myCars = carData;
        this.onRowClick = onRowClick;
    }

    /**
     * Opens the details screen for the tapped car, or shows the Utils connectivity alert and
     * leaves all Utils state unchanged when there is no connection.
     */
    private void goToNextScreen(CarData carData) {
        boolean isnetworkConnected = Utils.getInstance().isInternetConnected(mcontext);
        if (isnetworkConnected) {
            Log.d("carengine", "retrieveData: " + carData.getEngineType());
            // Outside the category-cars flow the details fragment replaces the host's
            // fragment_container, which needs mcontext to be an AppCompatActivity; inside it,
            // the RenteeCarDetailsView sheet is shown on that activity instead.
            if (!Utils.getInstance().isIsadapterCallingFromCategoryCars()) {
                // The car is stored in the Utils singleton before the fragment is created, so the
                // choice is recorded before any navigation happens.
                Utils.getInstance().setSelectedMyRentalCar(carData);
                Utils.getInstance().setCarCategorySelected(false);

                FragmentTransaction transaction = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new CarDetails());

                // The transaction is not added to the back stack, so a back press does not bring
                // back the fragment that was replaced.
                transaction.commit();
            } else {
                Utils.getInstance().setSelectedMyRentalCar(carData);
                // Sets the category origin flag and clears the other two, so exactly one origin
                // flag is true after this branch.
                Utils.getInstance().setIsgoingFromCategoryCars(true);
                Utils.getInstance().setIsgoingFromGetGaariFrag(false);
                Utils.getInstance().setIsgoingFromSearchResults(false);
                new RenteeCarDetailsView().show(((AppCompatActivity) mcontext).getSupportFragmentManager(), "RenteeCarDetailsView");
            }
        } else {
            Utils.getInstance().AlertMessage(mcontext);
        }
    }

    // Loads the stored view count for the car and shows it, hiding the label when none is stored.
    private void numberofCarViews(String carID, TextView numberofViews) {
        // A fresh FirebaseFirestore instance is taken on each call, which is once per bind.
        firestore = FirebaseFirestore.getInstance();
        firestore.collection("CarViews")
                .document(carID).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // A failed read, or a null snapshot, leaves the label exactly as the
                        // layout or an earlier bind left it.
                        if (task.isSuccessful()) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            if (documentSnapshot != null) {
                                // For a missing document or a missing field this value is null,
                                // which hides the label; for example, a stored value of "12" shows
                                // "Views : 12".
                                numberofCarViews = documentSnapshot.getString("numberOfCarViews");
                                if (numberofCarViews == null){
                                    numberofViews.setVisibility(View.GONE);
                                }else {

                                    numberofViews.setVisibility(View.VISIBLE);
                                    numberofViews.setText("Views : " + numberofCarViews);
                                }
                            }
                        }
                    }
                });
    }

    @NonNull
    @Override
    public RentalCarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_list_rv,parent,false);
        return new RentalCarHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RentalCarHolder holder, int position) {
        // The featured badge and insurance logo start hidden on every bind, so a recycled holder
        // shows them only for a car that has them.
        if (Utils.getInstance().isIsadapterCallingFromCategoryCars()){
            // Outside the category flow the status visibility is not reset here, so it stays as
            // the layout or an earlier bind set it.
            holder.carStatus.setVisibility(View.GONE);
        }
        holder.featuredCars.setVisibility(View.GONE);
        holder.insuranceLogo.setVisibility(View.GONE);

        // Each lookup uses the holder's current adapter position, not the position parameter; the
        // badge shows only for the exact, case-sensitive value "Active".
        if (myCars.get(holder.getAbsoluteAdapterPosition()).getFeaturedCar() != null) {

            if (myCars.get(holder.getAbsoluteAdapterPosition()).getFeaturedCar().equals("Active")) {

                holder.featuredCars.setVisibility(View.VISIBLE);
            }
        }
        // Both insurance fields must be non-null before either one is tested. The logo then shows
        // if IB is "issued" or TP is "Yes". For example, IB null with TP "Yes" leaves the logo
        // hidden.
        if (myCars.get(holder.getAbsoluteAdapterPosition()).getInsuredIB() != null && myCars.get(holder.getAbsoluteAdapterPosition()).getInsuredTP() != null) {
            if (myCars.get(holder.getAbsoluteAdapterPosition()).getInsuredIB().equals("issued") || myCars.get(holder.getAbsoluteAdapterPosition()).getInsuredTP().equals("Yes")) {

                holder.insuranceLogo.setVisibility(View.VISIBLE);
            }
        }

        holder.name.setText(myCars.get(holder.getAbsoluteAdapterPosition()).getCarMake() + " " + myCars.get(holder.getAbsoluteAdapterPosition()).getCarModel());
        holder.variant.setText(myCars.get(holder.getAbsoluteAdapterPosition()).getCarVariant());
        holder.carStatus.setText(myCars.get(holder.getAbsoluteAdapterPosition()).getCarAvailability());
        // A rent of "3000" displays as "Rent: Rs. 3000/day".
        holder.carRent.setText("Rent: Rs. " + myCars.get(holder.getAbsoluteAdapterPosition()).getCarRent() + "/day");
        holder.modelYear.setText(myCars.get(holder.getAbsoluteAdapterPosition()).getCarModelYear());
        // Starts one asynchronous read per bind; the result lands on this holder's label whenever
        // the callback runs.
        numberofCarViews(myCars.get(holder.getAbsoluteAdapterPosition()).getCarID(), holder.numberOfViews);
        Log.d("CARDetail", "onBindViewHolder: "+myCars.get(holder.getAbsoluteAdapterPosition()).getCarID()+"  "
                +myCars.get(holder.getAbsoluteAdapterPosition()).getCarMake()+myCars.get(holder.getAbsoluteAdapterPosition()).getCarModel());

        // Any exception while loading, such as from an empty or null image list, is dropped so the
        // rest of the row still binds.
        try {
            Glide
                    .with(mcontext)
                    .load(myCars.get(holder.getAbsoluteAdapterPosition()).getCarImages().get(0))
                    .placeholder(R.color.codeGray)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.carImage);
        } catch (Exception e) {
        }

        try {

            // Only the first image is put into the slider, so it shows a single slide.
            List<SlideModel> slideModels = new ArrayList<>();
            slideModels.add(new SlideModel(myCars.get(holder.getAbsoluteAdapterPosition()).getCarImages().get(0), ScaleTypes.CENTER_CROP));
            holder.imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
            holder.imageSlider.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemSelected(int i) {
                    // The position is looked up at tap time, so a row that moved since it was
                    // bound opens the car now at its position.
                    goToNextScreen(myCars.get(holder.getAbsoluteAdapterPosition()));
                }
            });
        } catch (Exception e) {
        }

        // The row tap and the slider tap take the same path, so both open the same screen.
        holder.selectCar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextScreen(myCars.get(holder.getAbsoluteAdapterPosition()));
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count is read from the shared list on each call, so it follows additions made by
        // the caller.
        return myCars.size();
    }

    class RentalCarHolder extends RecyclerView.ViewHolder{
        ImageView carImage;
        TextView name,variant, carRent, modelYear, numberOfViews,featuredCars,carStatus;
        LinearLayout selectCar_ll;
        ImageSlider imageSlider;
        TextView insuranceLogo;

        public RentalCarHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.car_list_rv_carname);
            variant = itemView.findViewById(R.id.car_list_rv_variant);

            carStatus = itemView.findViewById(R.id.carStatus);
            carRent = itemView.findViewById(R.id.carRent);
            modelYear = itemView.findViewById(R.id.car_list_rv_modelyear);
            numberOfViews = itemView.findViewById(R.id.car_list_rv_carviews);
            featuredCars = itemView.findViewById(R.id.myfeaturedCars);
            selectCar_ll = itemView.findViewById(R.id.selectCar_ll);
            imageSlider = itemView.findViewById(R.id.my_rental_cars_image);
            insuranceLogo = itemView.findViewById(R.id.cars_insurancetv);
        }
    }
}
