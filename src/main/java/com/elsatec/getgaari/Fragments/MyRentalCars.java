/*
 * Lists the current user's rental cars from Firestore in a vertical list, ordered by CarID, and
 * opens CarDetails for a tapped car. onCreateView sets MainActivity's static screen flags and
 * wires the add-car button. When the device is online, onResume shows a loading dialog and
 * attaches a snapshot listener on RentCarDetails/<userEmailId>/UserCars, keeping the registration
 * so that onPause can remove it. Each snapshot refills myCars and builds a new RentalCarAdapter. A
 * tap stores the chosen car in the shared Utils instance before CarDetails replaces this fragment.
 */
package com.elsatec.getgaari.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Adapters.RentalCarAdapter;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;

public class MyRentalCars extends Fragment implements OnRowClick
{
    RecyclerView recyclerView;
    TextView addNewCarBtn;
    CollectionReference carViewsRef;
    /**
     * Created once with the fragment and refilled in place by each snapshot, so every adapter
     * built here is handed this same list object.
     */
    ArrayList<CarData> myCars = new ArrayList<>();
    CollectionReference collectionReference;
    FirebaseFirestore firestore;
    DocumentReference documentReference;
    FirebaseAuth mAuth;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    RentalCarAdapter adapter;
    TextView noCarAddedMessage;
    LinearLayout layout;
    ViewDialog viewDialog;
    ImageView backBtn;
    ListenerRegistration listenerRegistration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_rental_cars, container, false);

        Log.d("Value", "onCreateView: Running");

        MainActivity.isGetGaari=false;
        MainActivity.isProfile=false;
        MainActivity.isMyCars=true;
        recyclerView = view.findViewById(R.id.my_rental_cars_rv);
        addNewCarBtn = view.findViewById(R.id.addnewCarHeading);
        noCarAddedMessage = view.findViewById(R.id.no_Car_added);
        // Opening the add-car form needs a connection; offline, only the shared alert is shown.
        addNewCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                boolean isInternet = Utils.getInstance().isInternetConnected(getActivity());
                if(isInternet)
                {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new RentCarDetails()).commit();
                }
                else
                {
                    Utils.getInstance().AlertMessage(getActivity());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("Value", "onResume: Running");

        boolean isInternet = Utils.getInstance().isInternetConnected(getActivity());
        if(isInternet)
        {
            mAuth = FirebaseAuth.getInstance();
            firebaseStorage= FirebaseStorage.getInstance();
            storageReference= firebaseStorage.getReference();
            firestore = FirebaseFirestore.getInstance();
            viewDialog=new ViewDialog(getActivity());
            viewDialog.showDialog();
            if (mAuth.getCurrentUser() != null)
            {
                documentReference=firestore.collection("RentCarDetails").document(mAuth.getCurrentUser().getUid());

            }

            // Cars are looked up under the user's email, while documentReference above uses the
            // uid.
            if (!MainActivity.userEmailId.isEmpty()) {
                collectionReference = firestore.collection("RentCarDetails").document(MainActivity.userEmailId).collection("UserCars");
            }
            // The shared Utils flag is set to false before any RentalCarAdapter is built for this
            // list.
            Utils.getInstance().setIsadapterCallingFromCategoryCars(false);
            // A new listener is added on every resume and removed on pause.
            listenerRegistration = collectionReference.orderBy("CarID", Query.Direction.ASCENDING).addSnapshotListener(new EventListener <QuerySnapshot>() {
                // Because of orderBy, snapshots list the cars by ascending CarID, and Firestore
                // leaves out any document that lacks that field.
                @Override
                public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                    // value is null when the listener reports an error; the list then stays as it is.
                    if (value == null) {
                        viewDialog.hideDialog();
                        return;
                    }
                    // Clearing first makes each snapshot replace the list with the current
                    // contents of the collection, so deletions disappear instead of piling up.
                    myCars.clear();
                    for (DocumentSnapshot document : value.getDocuments()) {
                        CarData data = document.toObject(CarData.class);
                        myCars.add(data);
                    }
                    if(myCars!=null && myCars.size()!= 0) {

                        // The dialog is hidden on every path through this listener, whether the
                        // snapshot is empty, non-empty or null.
                        viewDialog.hideDialog();
                        // The adapter gets its own click handler rather than this fragment. That
                        // handler does the same as onclick below: it stores the selected car,
                        // clears the category flag and swaps in CarDetails.
                        adapter = new RentalCarAdapter(getActivity(), myCars, new OnRowClick() {
                            @Override
                            public void onclick(Object object, int position)
                            {
                                CarData data = (CarData) object;
                                Utils.getInstance().setSelectedMyRentalCar(data);
                                Utils.getInstance().setCarCategorySelected(false);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new CarDetails()).commit();
                            }
                        });
                        recyclerView.setHasFixedSize(true);
                        // A cache size of 10000 keeps up to that many off-screen rows bound
                        // instead of recycling them.
                        recyclerView.setItemViewCacheSize(10000);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                     else
                      {
                          // With no cars, the message replaces the list.
                          noCarAddedMessage.setVisibility(View.VISIBLE);
                          recyclerView.setVisibility(View.GONE);
                          viewDialog.hideDialog();
                    }
                }
            });
        }
        else
        {
            Utils.getInstance().AlertMessage(getActivity());
        }
    }

    /**
     * Pairs with onResume: the listener attached there is removed here, so resuming never leaves
     * two listeners writing into myCars.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Value", "onStop: Running");

    }

    /**
     * The object must be a CarData, or the cast throws. It becomes the shared selected car before
     * CarDetails replaces this fragment.
     */
    @Override
    public void onclick(Object object, int position)
    {
        CarData data = (CarData) object;
        Utils.getInstance().setSelectedMyRentalCar(data);
        Utils.getInstance().setCarCategorySelected(false);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new CarDetails()).commit();
    }
}
