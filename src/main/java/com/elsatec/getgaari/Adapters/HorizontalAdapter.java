/*
 * Binds a list of cars to a RecyclerView in one of two layouts, chosen by the static flag
 * MyCompanyCars.isCompanyCarsList. Both onCreateViewHolder and onBindViewHolder read that flag, so
 * it must keep the same value between creating and binding a holder, or the cast in binding fails.
 * Company-list rows also show availability and a view count read from Firestore, and a click opens
 * the CarDetails fragment. Other rows pass the click to the OnRowClick callback. Every click path
 * acts only when Utils reports an internet connection, and otherwise shows Utils' alert; each
 * row's values come from SingleVerticalRV.getCarData().
 */
package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatec.getgaari.Activities.CompanyCarDetailView;
import com.elsatec.getgaari.Activities.CompanyDetails2;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Fragments.CarDetails;
import com.elsatec.getgaari.Fragments.MyCompanyCars;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, start screens and check connectivity; gotoCarData and gotoNextScreen
     * cast it to AppCompatActivity, so it must be one for clicks to navigate.
     */
    Context mcontext;
    /**
     * The constructors replace this empty list with the caller's own list, so getItemCount and
     * every binding read whatever that list holds at the time.
     */
    ArrayList<SingleVerticalRV> data = new ArrayList<>();
    /**
     * Stays null when the two-argument constructor is used; non-company rows call it on every
     * click, so that mode needs the three-argument constructor.
     */
    OnRowClick rowClick;
    /**
     * Holds the string read by the most recent Firestore fetch that completed; every row's fetch
     * writes to this one field.
     */
    String numberofCarViews;
    FirebaseFirestore firestore;

    public HorizontalAdapter(ArrayList<SingleVerticalRV> data, Context mcontext) {
        this.data = data;
        this.mcontext = mcontext;

    }

    /**
     * Required when rows are bound in the non-company layout, because their image and card clicks
     * call onRowClick.
     */
    public HorizontalAdapter(ArrayList<SingleVerticalRV> data, Context mcontext, OnRowClick onRowClick) {
        this.data = data;
        this.mcontext = mcontext;
        this.rowClick = onRowClick;

    }

    /**
     * Holds the views of the featuredcars layout, which has an insurance label but no view count
     * or status.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView description;
        TextView rent,insuranceLogo, featuredCarLogo;
        TextView carName, carVariant, city;
        ImageSlider imageSlider;
        CardView selectedCar;

        public MyViewHolder(@NonNull View itemView) {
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

    /**
     * Holds the views of the mycompanycars_rv_layout layout, which adds the view count, the
     * availability status and its own insurance label.
     */
    public class MyCompanyCarsViewHolder extends RecyclerView.ViewHolder {

        TextView description;
        TextView rent,carViews,carStatus, featuredCarLogo,insuranceStatus;
        TextView carName, carVariant, city;
        ImageSlider imageSlider;
        CardView selectedCar;

        public MyCompanyCarsViewHolder(@NonNull View itemView) {
            super(itemView);

            rent = itemView.findViewById(R.id.title);
            carName = itemView.findViewById(R.id.vertical_single_CarName);
            selectedCar = itemView.findViewById(R.id.verticalCarCard);
            carVariant = itemView.findViewById(R.id.vertical_single_CarVariant);
            city = itemView.findViewById(R.id.car_city);
            featuredCarLogo = itemView.findViewById(R.id.featuredCarlogo);
            imageSlider = itemView.findViewById(R.id.vertical_single_row_CarImage);
            carViews = itemView.findViewById(R.id.car_views);
            carStatus = itemView.findViewById(R.id.car_status);
            insuranceStatus = itemView.findViewById(R.id.mycompanycars_insurancetv);

        }
    }

    public class ViewAllFeaturedCarHolder extends RecyclerView.ViewHolder {

        TextView viewAll;
        public ViewAllFeaturedCarHolder(@NonNull View itemView) {
            super(itemView);

            viewAll = itemView.findViewById(R.id.viewallFeaturedCar);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mcontext);

        // viewType is ignored; every row in one pass gets the same layout, decided by the static
        // flag.
        if (MyCompanyCars.isCompanyCarsList){
            View v = inflater.inflate(R.layout.mycompanycars_rv_layout,parent,false);
            holder = new MyCompanyCarsViewHolder(v);
        }else {
            View v = inflater.inflate(R.layout.featuredcars, parent, false);
            holder = new MyViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Reads the same flag as onCreateViewHolder so the cast below matches the holder type that
        // was created.
        if (MyCompanyCars.isCompanyCarsList){
            MyCompanyCarsViewHolder myCompanyCarsViewHolder = (MyCompanyCarsViewHolder) holder;
            // A recycled row may come from a featured or insured car; the checks below show the
            // logo and the label again only for this car.
            myCompanyCarsViewHolder.featuredCarLogo.setVisibility(View.GONE);
            myCompanyCarsViewHolder.insuranceStatus.setVisibility(View.GONE);

            // Any exception in this block, for example from null car data, is caught, and the
            // setText calls after it are skipped for this row.
            try {

                // A rent of 2500 shows as "Rs. 2500/day"; a null rent shows as "Rs. null/day".
                myCompanyCarsViewHolder.rent.setText("Rs. " + data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getCarRent() + "/day");
                myCompanyCarsViewHolder.carName.setText(data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getCarMake() + " " + data.get(position).getCarData().getCarModel());
                myCompanyCarsViewHolder.carVariant.setText(data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getCarVariant());
                myCompanyCarsViewHolder.city.setText(data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getCarPickUpCity());
                // The availability string is shown as stored, with no mapping.
                myCompanyCarsViewHolder.carStatus.setText(data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getCarAvailability());

                // The fetch is asynchronous, so the view count appears only after Firestore
                // answers, not during this bind.
                numberofCarViews(data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getCarID(),myCompanyCarsViewHolder.carViews);

//           checking if featured car is not equal to null then and then visible
                if (data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getFeaturedCar() != null) {
//             checking if featured is active then make the layout visible
                    if (data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getFeaturedCar().equals("Active")){
                        // The match is case-sensitive, so "active" or "ACTIVE" leaves the logo
                        // hidden.
                        myCompanyCarsViewHolder.featuredCarLogo.setVisibility(View.VISIBLE);
                    }
                }
                // Both insurance fields must be non-null before either is checked; if only one is
                // set, the label stays hidden.
                if (data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getInsuredIB() != null&&data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getInsuredTP() != null){
                    // Either value is enough: IB "issued" with TP "No" shows the label, and so
                    // does IB "pending" with TP "Yes".
                    if (data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getInsuredIB().equals("issued")||data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData().getInsuredTP().equals("Yes")){
                        myCompanyCarsViewHolder.insuranceStatus.setVisibility(View.VISIBLE);
                    }
                }


            }catch(Exception exception){

            }
            // Only the first image is shown. An empty or null image list leaves the slider empty.
            List<SlideModel> slideModels = new ArrayList<>();

            // Kept apart from the text block so that a failure there does not stop the image or
            // its click listener from being set.
            try {
                if (data.get(myCompanyCarsViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarImages() != null && !data.get(myCompanyCarsViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarImages().isEmpty())
                    slideModels.add(new SlideModel(data.get(myCompanyCarsViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarImages().get(0), ScaleTypes.CENTER_CROP));
                // Called even with an empty list, so the slider never keeps the images of the car
                // the row showed before.
                myCompanyCarsViewHolder.imageSlider.setImageList(slideModels,ScaleTypes.CENTER_CROP);
                // The listener is set again on each bind and reads the position when tapped, so it
                // acts on the row's current car.
                myCompanyCarsViewHolder.imageSlider.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (Utils.getInstance().isInternetConnected(mcontext)) {
                            // gotoCarData checks connectivity again and stores this car itself;
                            // the line after it stores the same car once more.
                            gotoCarData(myCompanyCarsViewHolder.getBindingAdapterPosition());
                            Utils.getInstance().setSelectedMyRentalCar(data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData());
                        }else {
                            Utils.getInstance().AlertMessage(mcontext);
                        }
                    }
                });
            }catch (Exception e){

            }

            // A card tap does the same as an image tap, so both parts of the row lead to the same
            // screen.
            myCompanyCarsViewHolder.selectedCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.getInstance().isInternetConnected(mcontext)) {
                        gotoCarData(myCompanyCarsViewHolder.getBindingAdapterPosition());
                        Utils.getInstance().setSelectedMyRentalCar(data.get(myCompanyCarsViewHolder.getBindingAdapterPosition()).getCarData());
                    }else {
                        Utils.getInstance().AlertMessage(mcontext);
                    }

                }
            });
        }else{

            // Non-company rows take their position from getAbsoluteAdapterPosition rather than the
            // binding position used above.
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.featuredCarLogo.setVisibility(View.GONE);
            myViewHolder.insuranceLogo.setVisibility(View.GONE);
            try {
                // Same format as the company rows, for example "Rs. 2500/day".
                myViewHolder.rent.setText("Rs. " + data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarRent() + "/day");
                myViewHolder.carName.setText(data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarMake() + " " + data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarModel());
                myViewHolder.carVariant.setText(data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarVariant());
                myViewHolder.city.setText(data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarPickUpCity());

//           checking if featured car is not equal to null then and then visible
                if (data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getFeaturedCar() != null) {
//             checking if featured is active then make the layout visible
                    if (data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getFeaturedCar().equals("Active")){
                        myViewHolder.featuredCarLogo.setVisibility(View.VISIBLE);
                    }
                }
                if (data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getInsuredIB() != null&&data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getInsuredTP() != null){
                    if (data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getInsuredIB().equals("issued")||data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getInsuredTP().equals("Yes")){
                        myViewHolder.insuranceLogo.setVisibility(View.VISIBLE);
                    }
                }


            }catch(Exception exception){

            }
            List<SlideModel> slideModels = new ArrayList<>();

            try {
                if (data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarImages() != null && !data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarImages().isEmpty())
                    slideModels.add(new SlideModel(data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData().getCarImages().get(0), ScaleTypes.CENTER_CROP));
                myViewHolder.imageSlider.setImageList(slideModels,ScaleTypes.CENTER_CROP);
                myViewHolder.imageSlider.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (Utils.getInstance().isInternetConnected(mcontext)) {
                            // The car is stored in Utils before the callback runs, so the
                            // callback's target can read it from there.
                            Utils.getInstance().setSelectedMyRentalCar(data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData());
                            // Passes the whole list and the clicked index, leaving navigation to
                            // the callback.
                            rowClick.onclick(data,myViewHolder.getAbsoluteAdapterPosition());
                        }else {
                            Utils.getInstance().AlertMessage(mcontext);
                        }
                    }
                });
            }catch (Exception e){

            }

            myViewHolder.selectedCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.getInstance().isInternetConnected(mcontext)) {
                        Utils.getInstance().setSelectedMyRentalCar(data.get(myViewHolder.getAbsoluteAdapterPosition()).getCarData());

                        // Same as the image tap, so both taps lead to the same action.
                        rowClick.onclick(data,myViewHolder.getAbsoluteAdapterPosition());
                    }else {
                        Utils.getInstance().AlertMessage(mcontext);
                    }

                }
            });
        }


    }

    /**
     * Reads document CarViews/{carID} and its string field numberOfCarViews. A missing field hides
     * the view, and a value such as "12" shows as "Views : 12". A failed task or a null snapshot
     * leaves the view as it was.
     */
    private void numberofCarViews(String carID,TextView carViews) {
        // The Firestore instance is fetched again on each call and kept in the field.
        firestore = FirebaseFirestore.getInstance();
        firestore.collection("CarViews").document(carID).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()){
                  DocumentSnapshot snapshot = task.getResult();
                  if (snapshot != null){
                      numberofCarViews = snapshot.getString("numberOfCarViews");
                      if (numberofCarViews == null){
                          carViews.setVisibility(View.GONE);
                      }else {
                          carViews.setVisibility(View.VISIBLE);
                          carViews.setText("Views : " + numberofCarViews);
                      }

                  }
                }
            }
        });
    }

    /**
     * Sets the shared state that CarDetails reads: the company-login flag, the navigation-source
     * flags with only the GetGaari one true, the selected car and the collection name
     * "RandomCars". Only after that does it replace R.id.fragment_container, so the host activity
     * must contain that container.
     */
    private void gotoCarData(int position) {
        if (Utils.getInstance().isInternetConnected(mcontext)) {
            MainActivity.isLoginAsCompany = true;
            Utils.getInstance().setIsgoingFromGetGaariFrag(true);
            Utils.getInstance().setIsgoingFromCategoryCars(false);
            Utils.getInstance().setIsgoingFromSearchResults(false);
            Utils.getInstance().setSelectedMyRentalCar(data.get(position).getCarData());
            Utils.getInstance().setDbCollectionName("RandomCars");
            FragmentTransaction transaction = ((AppCompatActivity)mcontext).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container,new CarDetails());
            // commit schedules the replacement; it does not run at once, and the transaction is
            // not added to the back stack.
            transaction.commit();
        }else {
            Utils.getInstance().AlertMessage(mcontext);
        }

    }

    /**
     * Opens the details: CompanyCarDetailView when the static flag CompanyDetails2.isCompanyDetails2
     * is set, otherwise the RenteeCarDetailsView sheet on the host activity.
     */
    private void gotoNextScreen(int position) {

        // Sets the same Utils state as gotoCarData but leaves MainActivity.isLoginAsCompany
        // unchanged.
        if (Utils.getInstance().isInternetConnected(mcontext)) {
            Utils.getInstance().setIsgoingFromGetGaariFrag(true);
            Utils.getInstance().setIsgoingFromCategoryCars(false);
            Utils.getInstance().setIsgoingFromSearchResults(false);
            Utils.getInstance().setSelectedMyRentalCar(data.get(position).getCarData());
            Utils.getInstance().setDbCollectionName("RandomCars");
            if (CompanyDetails2.isCompanyDetails2) {
                mcontext.startActivity(new Intent(mcontext, CompanyCarDetailView.class));
            } else {
                // The tag lets the fragment manager find this sheet later.
                new RenteeCarDetailsView().show(((AppCompatActivity) mcontext).getSupportFragmentManager(), "RenteeCarDetailsView");
            }
        }else {
            Utils.getInstance().AlertMessage(mcontext);
        }
    }

    /**
     * Reads the shared list's size, so changes to the caller's list must be followed by a notify
     * call before the RecyclerView sees them.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
