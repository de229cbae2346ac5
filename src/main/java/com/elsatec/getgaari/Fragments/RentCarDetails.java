/*
 * Builds the screen where a signed-in user lists a car for rent. It shows a terms dialog, loads
 * car makes, models and per-model option lists from Firestore into spinners, and stores each
 * spinner's chosen position in an int field. Makes are loaded first; a make selection loads its
 * models, and a model selection loads that model's option arrays, which replace the lists that
 * saveDatainDb later indexes with the stored positions. On submit, uploadImage sends every
 * compressed photo to Firebase Storage and collects the download URLs. When the last URL arrives,
 * saveDatainDb writes the car record through three chained Firestore writes and then leaves the
 * screen. Picked photos live in static lists shared with Utils and other classes, and these lists
 * must stay index-aligned.
 */
package com.elsatec.getgaari.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.elsatec.getgaari.Activities.CompanyProfile;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Adapters.GalleryImageAdpater;
import com.elsatec.getgaari.Adapters.SelectedImageAdapter;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Implements OnRowClick, whose onclick receives a photo list and an index and asks before deleting
 * that photo.
 */
public class RentCarDetails extends Fragment implements OnRowClick {
    View view;
    CircleImageView rentCarImage;
    /**
     * These view fields are static, so they always point at the views of the most recently created
     * instance; onclick reads the adapter from selectedImageList and toggles the other static
     * views after a delete.
     */
    public static RecyclerView selectedImageList;
    EditText carMileage, carRent, carDescription;
    CardView rentGaariBtn;
    public static LinearLayout carImage_tv;
    public static TextView modelYear_tv;
    boolean isSuvCar = false, isWeddingCar = false, isSportsCar=false, isPopularModel=false;

    Spinner driverSpinner, btwCitiesSpinner;
    Spinner carMakeSpinner, carModelSpinner, carVariantSpinner, carEngineTypeSpinner, registrationCitySpinner, pickUpCitySpinner;
    Spinner engineCapacitySpinner, carTransmissionSpinner, seatingCapacitySpinner, bodyColorSpinner;
    Spinner carTypeSpinner, assemblySpinner, insuranceSpinner;

    /**
     * Each field holds the position last reported by its spinner's listener, and saveDatainDb uses
     * it as an index into the matching option list. Position 0 is the first entry; for insurance
     * that entry is the "Select Insurance Status" prompt, so the submit check treats insuranceNum
     * 0 as not chosen.
     */
    int carMakeNum = 0, carModelNum = 0, carColorNum = 0, carVariantNum = 0, engineCapacityNum = 0, carTypeNum = 0, importedVariantNum = 0,
            localVariantNUm = 0, registrationCityNum = 0, pickupCityNum = 0, driverAvailabilityNum = 0, carAssemblyNum = 0, engineTypeNum = 0,
            seatingCapacityNum = 0, transmissionNum = 0, btwCitiesNum = 0, insuranceNum = 0;
    private final int PICK_IMAGE_REQUEST = 71;
    private Uri filePath;
    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    FirebaseFirestore firestoreDb;
    FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mAuth;
    ViewDialog viewDialog;
    GalleryImageAdpater galleryAdapter;
    DocumentReference usernameRef;
    String Uid, carOwnerName, renterName, renterPhone;
    DocumentReference categoryRef;
    Uri compressImage;
    /**
     * check counts the download URLs received during one submit and is reset to 1 by uploadImage;
     * functionCall only counts uploadImage calls for the log.
     */
    int check = 1, functionCall = 1;
    /**
     * selectedModelYear stays null until the year picker sets it, and the submit button refuses to
     * continue while it is null.
     */
    String date, time, selectedModelYear = null;
    SelectedImageAdapter selectedImageAdapter;
    /**
     * uriStoragePathlist holds the download URLs gathered during the current upload, in the order
     * they finish; saveDatainDb stores this list as CarImages.
     */
    ArrayList<String> uriStoragePathlist = new ArrayList<>();
    ArrayList<Uri> imageUriList = new ArrayList<>();
    /**
     * ID is regenerated by every uploadImage call. It names the Storage folder for the photos and
     * is used as the document id in each collection the car is written to.
     */
    String ID;
    DocumentReference documentReference;
    ArrayList<String> uritoStringPathlist = new ArrayList<>();
    ArrayList<Uri> UriArrayList = new ArrayList<>();
    /**
     * carDetails is one map reused across saves; each save overwrites its keys, and the add…
     * methods copy whatever it holds at that moment.
     */
    Map<String, Object> carDetails = new HashMap<>();
    Map<String, Object> dateAndTime = new HashMap<>();
    /**
     * getCarDetailsFromDB replaces most of these lists with arrays read from the model document. A
     * field missing from that document gives null, which populateSpinner ignores, leaving that
     * spinner's old adapter in place.
     */
    ArrayList<String> listOfCars = new ArrayList<>(), carMakeModels = new ArrayList<>(), carColors = new ArrayList<>(),
            variants = new ArrayList<>(), localVariants = new ArrayList<>(), importedVariants = new ArrayList<>(),
            registrationCity = new ArrayList<>(), pickUpCity = new ArrayList<>(), engineType = new ArrayList<>(), driverOption = new ArrayList<>(),
            betweenCities=new ArrayList<>(), assemblyAl = new ArrayList<>(), transmissionAl = new ArrayList<>(),
            carTypeAl = new ArrayList<>(), engineCapacityAl=new ArrayList<>(), seatingCapacityAl = new ArrayList<>(),  bodyColorAl = new ArrayList<>();
    public static ImageView backBtn;
    public static TextView numbrOfPics;
    public static LinearLayout addingMorePics;
    /**
     * Name of the private SharedPreferences file opened in onCreateView.
     */
    public static final String MyPREFERENCES = "imageslist";
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    CollectionReference popularModels, weddingCarsModel;
    ArrayList<String> popularModelsList = new ArrayList<>(), weddingCarModelList = new ArrayList<>(), insuredStatusList = new ArrayList<>(),
            isSuvCarList = new ArrayList<>();
    boolean deleteCache = false;
    /**
     * Static, so the selected photos outlive this instance. Its size decides whether submit may
     * proceed and how many uploads run; each upload reads the matching index of Utils'
     * compressed-image list. gotoMyRentalsCars clears both lists together.
     */
    public static ArrayList<Uri> imagesForUpload = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binds the views, starts every Firestore load and attaches the spinner listeners. Each
        // load is asynchronous, so its callback fills a spinner after this method has returned.
        view = inflater.inflate(R.layout.activity_rent_car_details, container, false);
        rentGaariBtn = view.findViewById(R.id.rentCarDetails_rentgaribtn);
        carImage_tv = view.findViewById(R.id.rentCarDetails_carimagetv);
        modelYear_tv = view.findViewById(R.id.rent_car_details_modelYear);
        rentCarImage = view.findViewById(R.id.rentCarDetails_carimage);
        driverSpinner = view.findViewById(R.id.rentCarDetails_driveravailability);
        btwCitiesSpinner = view.findViewById(R.id.betweenCitiesSpinner);
        carMakeSpinner = view.findViewById(R.id.carmakeSpinner);
        carModelSpinner = view.findViewById(R.id.carmodel);
        carVariantSpinner = view.findViewById(R.id.carvariantSpinner);
        carEngineTypeSpinner = view.findViewById(R.id.engineTypeSpinner);
        registrationCitySpinner = view.findViewById(R.id.registrationCitySpinner);
        pickUpCitySpinner = view.findViewById(R.id.pickupCitySpinner);
        engineCapacitySpinner = view.findViewById(R.id.enginecapacitySpinner);
        carTransmissionSpinner = view.findViewById(R.id.carTransmissionSpinner);
        seatingCapacitySpinner = view.findViewById(R.id.seatingCapacitySpinner);
        bodyColorSpinner = view.findViewById(R.id.bodyColorSpinner);
        carTypeSpinner = view.findViewById(R.id.carTypeSpinner);
        assemblySpinner = view.findViewById(R.id.carAssemblySpinner);
        insuranceSpinner = view.findViewById(R.id.carInsuranceStatus_spinner);
        carMileage = view.findViewById(R.id.carMileageET);
        carRent = view.findViewById(R.id.gaariRentET);
        carDescription = view.findViewById(R.id.descriptionET);
        numbrOfPics = view.findViewById(R.id.numbr_ofpics);
        backBtn = view.findViewById(R.id.rentCarDetails_backbutton);
        selectedImageList = view.findViewById(R.id.selectedImage_rv);
        addingMorePics = view.findViewById(R.id.adding_pictures);
        sharedPref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        firestoreDb = FirebaseFirestore.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mAuth = FirebaseAuth.getInstance();
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        // Requires a signed-in user; getCurrentUser() returns null otherwise, and this call would
        // throw.
        Uid = mAuth.getCurrentUser().getUid();
        viewDialog = new ViewDialog(getActivity());
        // The loading dialog shown here is hidden by the success callback of getPopularModels.
        viewDialog.showDialog();
        usernameRef = firestoreDb.collection("users").document(Uid);
        popularModels = firestoreDb.collection("PopularModels");
        weddingCarsModel = firestoreDb.collection("WeddingCarModels");

        // Date and time are formatted in the device's default locale and style.
        date = DateFormat.getDateInstance().format(new Date());
        time = DateFormat.getTimeInstance().format(new Date());
        getCarInsuredList();
        getPickUpCities();
        getPopularModels();
        getWeddingModels();
        dailoguebox();

        Log.d("currentuser", "onCreateView: current User == " + mAuth.getCurrentUser().getUid() + "  " + mAuth.getCurrentUser().getDisplayName());
        // Make names are the document ids of the Cars collection. The make listener is attached
        // only after the spinner has its adapter, so the make positions it reports always index a
        // filled listOfCars.
        firestoreDb.collection("Cars").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    listOfCars.add(document.getId());
                    Log.d("listofCars", document.getId());
                }
                // Setting the adapter makes position 0 the selection, and Android normally reports
                // that first selection to the listener, which then loads the first make's models.
                populateSpinner(carMakeSpinner, listOfCars);
                carMakeSpinnerCall();
                Log.d("listofCars", listOfCars.toString());
            } else {
                Log.d("listofCars", "Error getting documents: ", task.getException());
            }
        });

        // Submit checks run in this order: connectivity, model year, photos, mileage, rent,
        // insurance. Each failed check hides the dialog and shows a toast. Only when every check
        // passes does uploadImage start, and the save happens in its callbacks.
        rentGaariBtn.setOnClickListener(v -> {

            if (Utils.getInstance().isInternetConnected(getActivity())) {
                // The dialog is shown before validation, so each rejecting branch below has to
                // hide it again.
                viewDialog.showDialog();
                if (selectedModelYear==null) {
                    Toast.makeText(getActivity(), "Kindly Enter Model Year", Toast.LENGTH_SHORT).show();
                    viewDialog.hideDialog();
                } else {
                    if (imagesForUpload != null && !imagesForUpload.isEmpty() && imagesForUpload.size()!=0) {
                        if (carMileage.getText().toString().isEmpty()) {
                            viewDialog.hideDialog();
                            Toast.makeText(getActivity(), "Kindly Enter Car Mileage", Toast.LENGTH_SHORT).show();
                        }
                        else if (carRent.getText().toString().isEmpty()) {
                            viewDialog.hideDialog();
                            Toast.makeText(getActivity(), "Kindly Enter Car Rent", Toast.LENGTH_SHORT).show();
                        }
                        else if(insuranceNum==0){
                            viewDialog.hideDialog();
                            Toast.makeText(getActivity(), "Kindly select Insurance Status", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Starts the Storage uploads; the loading dialog stays up until
                            // gotoMyRentalsCars or a failure hides it.
                            uploadImage("", "");
                        }
                    } else {
                        viewDialog.hideDialog();
                        Toast.makeText(getActivity(), "Kindly Enter Car Images", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else {
                // Offline: only a message is shown and nothing is uploaded.
                Utils.getInstance().AlertMessage(getActivity());
            }
        });

        carImage_tv.setOnClickListener(v -> {
            // With read permission already granted, the picker opens for at most 5 images. It is
            // created on the activity, so the picked images arrive at the activity rather than at
            // this fragment.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Clears the static company-profile flag before picking, so this pick is not
                // treated as coming from CompanyProfile.
                CompanyProfile.isFromCompanyProfile = false;
                ImagePicker.create(getActivity())
                        .limit(5)
                        .start();
            } else {
                requestPermissionforGallery(getActivity());
            }

        });

        // The year-only picker runs from 1990 to the current year and starts on the current year.
        // onDateSet writes the year both to the label and to selectedModelYear; saveDatainDb reads
        // the label text.
        modelYear_tv.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int selectedMonth, int selectedYear) {
                    modelYear_tv.setText(String.valueOf(selectedYear));
                    selectedModelYear = String.valueOf(selectedYear);
                    Log.d("modelYear", "onDateSet: " + modelYear_tv.getText().toString());
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH))
                    .setActivatedMonth(Calendar.JULY)
                    .setMinYear(1990)
                    .setActivatedYear(c.get(Calendar.YEAR))
                    .setMaxYear(c.get(Calendar.YEAR))
                    .setTitle("Select Year")
                    .showYearOnly()
                    .build()
                    .show();

        });

        // Registers MyRentalCars with Utils as the back target for this screen, whatever the login
        // type.
        Utils.getInstance().setOnBackPressedFragment(new MyRentalCars());
        // Company logins go back to MyCompanyCars and all others to MyRentalCars, by replacing
        // fragment_container; when offline, only the alert is shown.
        backBtn.setOnClickListener(v -> {
            if (Utils.getInstance().isInternetConnected(getActivity())) {
                if (MainActivity.isLoginAsCompany) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new MyCompanyCars());
                fragmentTransaction.commit();
                } else {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, new MyRentalCars());
                    fragmentTransaction.commit();
                }
            }
            else {
                Utils.getInstance().AlertMessage(getActivity());
            }
        });

        // Opens the same 5-image picker for extra photos. No permission check is made here, unlike
        // carImage_tv.
        addingMorePics.setOnClickListener(v -> {

            ImagePicker.create(getActivity())
                    .limit(5)
                    .start();

        });

        // The detail spinners stay disabled until a model is chosen; getCarDetailsFromDB enables
        // them again. btwCitiesSpinnerCall runs after this call and re-enables its own spinner,
        // and the make, driver and insurance spinners are never disabled here.
        enabledSpinner(false);
        carModelSpinnerCall();
        carAssemblySpinnerCall();
        carTypeSpinnerCall();
        engineTypeSpinnerCall();
        btwCitiesSpinnerCall();
        driverSpinnerCall();
        variantSpinnerCall();
        registrationCitySpinnerCall();
        pickUpCitySpinnerCall();
        carColorSpinnerCall();
        engineCapacitySpinnerCall();
        seatingCapacitySpinnerCall();
        engineTypeSpinnerCall();
        carTransmissionSpinnerCall();
        insuranceSpinnerCall();
        // Loads the phone number early, so saveDatainDb can include it if the read has finished by
        // then.
        getRenterPhone();

        return view;
    }

    /**
     * Reads the "Phone" field of users/{userEmailId} into the static MainActivity.userRenterPhone.
     * Nothing happens when the email id is null or the read fails, and saveDatainDb then stores an
     * empty phone.
     */
    private void getRenterPhone() {
        if (MainActivity.userEmailId != null) {
            firestoreDb = FirebaseFirestore.getInstance();
            firestoreDb.collection("users").document(MainActivity.userEmailId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@androidx.annotation.NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot result = task.getResult();
                        MainActivity.userRenterPhone = result.getString("Phone");
                        Log.d("usernumber", "onEvent: " + MainActivity.userRenterPhone);
                    }
                }
            });

        }

    }

    /**
     * Reuses a contact-style dialog layout as a terms notice: the call card is hidden and the two
     * labels are relabelled "Cancel" and "Agree". The send_sms card leaves this screen, while
     * chatwithrenter_cv only closes the dialog so the form can be used.
     */
    private void dailoguebox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.disclaimerlayout, viewGroup, false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show as the
        // dialog's outline.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the back key or a tap outside cannot close it; the user must press
        // one of the two cards.
        alertDialog.setCancelable(false);
        alertDialog.show();
        CardView makeCallBtn = alertDialog.findViewById(R.id.makeCallBtn);
        CardView sendSms = alertDialog.findViewById(R.id.send_sms);
        CardView chatWithRenterCv = alertDialog.findViewById(R.id.chatwithrenter_cv);
        TextView policyStatus = alertDialog.findViewById(R.id.policystatus);
        TextView headingForPolicy = alertDialog.findViewById(R.id.HeadingforPolicy);
        TextView disclaimerSmsBtn = alertDialog.findViewById(R.id.disclaimer_smsbtn);
        TextView disclaimerWhatsappBtn = alertDialog.findViewById(R.id.disclaimer_whatsappbtn);

        disclaimerSmsBtn.setText("Cancel");
        disclaimerWhatsappBtn.setText("Agree");
        makeCallBtn.setVisibility(View.GONE);
        headingForPolicy.setText("Terms and Conditions");
        policyStatus.setText("You\u2019re about to list your car for rent. GetGaari is not responsible for the dealings made between you and the rentee. Kindly proceed at your own risk.");

        chatWithRenterCv.setOnClickListener(view -> {
            // Cancelling and then dismissing both close the dialog; only this card keeps the form
            // open.
            alertDialog.cancel();
            alertDialog.dismiss();
        });

        sendSms.setOnClickListener(view -> {
            alertDialog.cancel();
            alertDialog.dismiss();
            // Declining leaves the form, going where the back button would.
            if (MainActivity.isLoginAsCompany) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new MyCompanyCars());
                fragmentTransaction.commit();
            } else {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new MyRentalCars());
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Fixed insurance choices with the prompt at index 0. InsuredTP therefore stores "Yes" or
     * "No", because submit rejects index 0.
     */
    private void getCarInsuredList() {
        insuredStatusList.add("Select Insurance Status");
        insuredStatusList.add("Yes");
        insuredStatusList.add("No");
        populateSpinner(insuranceSpinner,insuredStatusList);
    }

    /**
     * Pickup cities come from the PickUpCity array of one document. The result replaces
     * pickUpCity, and getCarDetailsFromDB later shows this same list again in the pickup spinner.
     */
    private void getPickUpCities() {
        firestoreDb.collection("Pickup Cities").document("SelectedCities").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    if (task != null) {
                        DocumentSnapshot result = task.getResult();
                        // Unchecked cast of the Firestore array value; a missing field gives null,
                        // and populateSpinner then leaves the spinner unchanged.
                        pickUpCity = (ArrayList<String>) result.get("PickUpCity");
                        populateSpinner(pickUpCitySpinner, pickUpCity);
                    }
                }
            }
        });
    }

    /**
     * Collects wedding-car model names from the document ids of WeddingCarModels; a failed query
     * leaves the list empty.
     */
    private void getWeddingModels() {

        weddingCarsModel.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot postSnapshot : task.getResult()) {
                        weddingCarModelList.add(postSnapshot.getId());
                    }
                }
            }
        });

    }

    /**
     * Collects popular model names from document ids. A successful query also hides the loading
     * dialog opened in onCreateView.
     */
    private void getPopularModels() {
        popularModels.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Reached only on success; if the query fails, the dialog stays shown.
                    viewDialog.hideDialog();
                    for (DocumentSnapshot postSnapshot : task.getResult()) {
                        popularModelsList.add(postSnapshot.getId());
                    }

                }
            }
        });

    }

    /**
     * Stores the chosen model position and loads that model's details from
     * Cars/{make}/CarModels/{model}. carMakeModels is refilled in place for each make, so the
     * index always refers to the current make's models.
     */
    private void carModelSpinnerCall() {

        carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                carModelNum = i;
                getCarDetailsFromDB(carMakeModels.get(i), "CarModels");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Stores the make position before loading the models, because getCarModelsFromDB reads
     * carMakeNum to build its path.
     */
    private void carMakeSpinnerCall() {

        carMakeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                carMakeNum = i;
                getCarModelsFromDB("CarModels");


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Switches the variant spinner between the imported and local lists. Only the exact string
     * "Imported" picks imported variants; any other value picks local ones. The try ignores
     * failures such as a null or too-short assemblyAl.
     */
    private void carAssemblySpinnerCall() {

        assemblySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                carAssemblyNum = i;

                try {
                    if (assemblyAl.get(i).equals("Imported")) {
                        // A new adapter resets the variant selection to 0, so carVariantNum
                        // follows through the variant listener.
                        populateSpinner(carVariantSpinner, importedVariants);
                    } else {
                        populateSpinner(carVariantSpinner, localVariants);
                         }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void carTypeSpinnerCall() {
        carTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                carTypeNum = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void engineTypeSpinnerCall() {
        carEngineTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                engineTypeNum = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void btwCitiesSpinnerCall() {
        // This runs after enabledSpinner(false) in onCreateView, so this spinner starts enabled.
        btwCitiesSpinner.setEnabled(true);
        btwCitiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                btwCitiesNum = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void driverSpinnerCall() {
        driverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                driverAvailabilityNum = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void variantSpinnerCall() {

        carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                carVariantNum = i;


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void registrationCitySpinnerCall() {
        registrationCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                registrationCityNum = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void pickUpCitySpinnerCall() {
        pickUpCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                pickupCityNum = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void carColorSpinnerCall() {
        bodyColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                carColorNum = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void seatingCapacitySpinnerCall() {
        seatingCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                seatingCapacityNum = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void engineCapacitySpinnerCall() {
        engineCapacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                engineCapacityNum = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void insuranceSpinnerCall() {
        insuranceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                insuranceNum = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void carTransmissionSpinnerCall() {
        carTransmissionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                transmissionNum = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads every option list at its stored position to fill carDetails, then writes the same map
     * to RentCarDetails/{user}/UserCars/{ID}, then to AllCars/{ID}, and then writes the date and
     * time map. Each write starts only after the previous one succeeds, and only a full chain of
     * successes reaches gotoMyRentalsCars. A stored index beyond its list, or a list left null,
     * throws here.
     */
    private void saveDatainDb() {

        carDetails.put("CarMake", listOfCars.get(carMakeNum));
        carDetails.put("CarModel", carMakeModels.get(carModelNum));
        carDetails.put("CarTransmission",transmissionAl.get(transmissionNum));
        // Exact, case-sensitive model names. For "Mehran" or "Cultus" the local variant list is
        // used whatever the assembly says; for example, Cultus with variant position 1 stores
        // localVariants.get(1) as both LocalVariant and CarVariant.
        if (carMakeModels.get(carModelNum).equals("Mehran")||carMakeModels.get(carModelNum).equals("Cultus")) {
            carDetails.put("ImportedVariant", "");
            carDetails.put("LocalVariant", localVariants.get(carVariantNum));
            carDetails.put("CarVariant", localVariants.get(carVariantNum));
        } else {

            // For other models the assembly decides: the chosen list supplies both its own field
            // and CarVariant, and the other variant field is stored as "".
            if (assemblyAl.get(carAssemblyNum).equals("Imported")) {
                carDetails.put("ImportedVariant", importedVariants.get(carVariantNum));
                carDetails.put("CarVariant", importedVariants.get(carVariantNum));
                carDetails.put("LocalVariant", "");
            } else {
                carDetails.put("ImportedVariant", "");
                carDetails.put("LocalVariant", localVariants.get(carVariantNum));
                carDetails.put("CarVariant", localVariants.get(carVariantNum));
            }


        }
        carDetails.put("CarColor", bodyColorAl.get(carColorNum));
        // pickUpCity is the list from getPickUpCities, indexed by the pickup spinner's position.
        carDetails.put("CarPickUpCity", pickUpCity.get(pickupCityNum));
        carDetails.put("CarRegistrationCity", registrationCity.get(registrationCityNum));
        carDetails.put("DriverAvailability", driverOption.get(driverAvailabilityNum));
        carDetails.put("BetweenCities", betweenCities.get(btwCitiesNum));
        carDetails.put("SeatingCapacity", seatingCapacityAl.get(seatingCapacityNum));
        carDetails.put("EngineType", engineType.get(engineTypeNum));
        carDetails.put("CarType", carTypeAl.get(carTypeNum));
        carDetails.put("CarAssembly",assemblyAl.get(carAssemblyNum));
        carDetails.put("EngineCapacity",engineCapacityAl.get(engineCapacityNum));
        carDetails.put("CarID", ID);
        // A new listing starts "In Review" and not featured.
        carDetails.put("CarAvailability","In Review");
        carDetails.put("CarDescription",carDescription.getText().toString());
        carDetails.put("CarModelYear",modelYear_tv.getText().toString());
        if(MainActivity.userRenterPhone!=null) {
            carDetails.put("RenterPhone", MainActivity.userRenterPhone);
        }else {
            carDetails.put("RenterPhone", "");
        }
        // Name and user id come from static MainActivity fields; they are stored as found, even
        // when null.
        carDetails.put("RenterName",MainActivity.userRenterName);
        carDetails.put("UserId",MainActivity.userEmailId);
        carDetails.put("FeaturedCar","Inactive");
        carDetails.put("InsuredTP",insuredStatusList.get(insuranceNum));
        // The rent and mileage fields are only checked for being non-empty; they take at most 9
        // digits, so the text is always an integer in int range.
        carDetails.put("CarRent", Integer.valueOf(carRent.getText().toString()));
        carDetails.put("CarMileage", Integer.valueOf(carMileage.getText().toString()));
        // The list object itself is put in the map, and it already holds every download URL by the
        // time this runs.
        carDetails.put("CarImages", uriStoragePathlist);


        // The date and time were captured when the view was created, not at submit time. The
        // names come from the view's resources, which stay when the screen was left (e.g. turned)
        // while the photos uploaded.
        dateAndTime.put(carRent.getResources().getString(R.string.CarDate), date);
        dateAndTime.put(carRent.getResources().getString(R.string.CarTime), time);
        documentReference.collection("UserCars").document(ID).set(carDetails).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // AllCars uses the same ID, so the car can be found by one id in both places.
                firestoreDb.collection("AllCars").document(ID).set(carDetails)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Both the collection name and the keys of the date map come from
                                // string resources; the document id is again ID.
                                firestoreDb.collection(carRent.getResources().getString(R.string.CarDateandTimeCollection)).document(ID).set(dateAndTime)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                gotoMyRentalsCars();
                                            }
                                        });
                            }
                        });

            }
        });


    }

    /**
     * Copies the current carDetails to "SUV Cars" under the given id; the success callback does
     * nothing.
     */
    private void addToSUVCars(String ID) {

        firestoreDb.collection("SUV Cars").document(ID).set(carDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });

    }

    /**
     * Copies the current carDetails to "Wedding Cars" under the given id; the success callback
     * does nothing.
     */
    private void addToWeddingCars(String ID) {

        firestoreDb.collection("Wedding Cars").document(ID).set(carDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });

    }

    /**
     * Copies carDetails to "Local Cars". On success it calls uploadImage, which makes a new ID of
     * its own and uploads every photo again under that ID.
     */
    private void addtoLocalCars(String ID) {

        firestoreDb.collection("Local Cars").document(ID).set(carDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        uploadImage(ID, "Local Cars");
                    }
                });

    }

    /**
     * Copies carDetails to "Imported Cars". On success it calls uploadImage, which makes a new ID
     * of its own.
     */
    private void addToImportedCars(String ID) {

        firestoreDb.collection("Imported Cars").document(ID).set(carDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        uploadImage(ID, "Imported Cars");

                    }
                });

    }

    /**
     * Copies the current carDetails to "Popular Cars" under the given id; the success callback
     * does nothing.
     */
    private void addtoPopularCars(String ID) {

        firestoreDb.collection("Popular Cars").document(ID).set(carDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });

    }

    /**
     * Copies the current carDetails to "Sports Cars" under the given id; the success callback does
     * nothing.
     */
    private void addToSportsCars(String ID) {
        firestoreDb.collection("Sports Cars").document(ID).set(carDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });
    }

    private void gotoMyRentalsCars() {
        // The toasts, the analytics event and navigation sit inside try so that a detached
        // fragment, where getActivity() is null, does not crash. Any exception is swallowed, so
        // the success toast may not show.
        viewDialog.hideDialog();
        // Both static photo lists are cleared together, so the next listing starts empty and their
        // indices stay paired.
        imagesForUpload.clear();
        Utils.getInstance().getCompressImages().clear();

        try {
            Toast.makeText(getActivity(), "Reached Here!", Toast.LENGTH_SHORT).show();
            Bundle params = new Bundle();
            // Logs a New_Car analytics event whose parameter is the model name at the stored model
            // position.
            params.putString("New_Car", carMakeModels.get(carModelNum));
            mFirebaseAnalytics.logEvent("New_Car", params);
            // Same destination rule as the back button: company logins go to MyCompanyCars, all
            // others to MyRentalCars.
            if (MainActivity.isLoginAsCompany) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new MyCompanyCars());
                fragmentTransaction.commit();
            } else {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new MyRentalCars());
                fragmentTransaction.commit();
            }
            Toast.makeText(getActivity(), "Rent Car Details Saved Successfully !", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    private void uploadImage(String category, String colection) {

        // The parent document is keyed by the user's email id from MainActivity, not by the auth
        // uid used for the Storage path.
        documentReference = firestoreDb.collection("RentCarDetails").document(MainActivity.userEmailId);
        // document() with no path makes a random id on the client without writing anything, so
        // each submit gets a new car id.
        ID = documentReference.collection("UserCars").document().getId();
        Log.d("functionCall", "uploadImage: " + functionCall);
        // functionCall is only logged; nothing else reads it.
        functionCall++;


        if (mAuth.getCurrentUser().getUid() != null && ID != null) {
            //getting the storage reference
            StorageReference sRef = storageReference.child("CompressImagesAndroid")
                    .child(mAuth.getCurrentUser().getUid())
                    .child(ID);
            // Each submit counts and gathers its own uploads; a failed one ends the wait.
            check = 1;
            uriStoragePathlist.clear();
            // One listener handles both upload and URL failures. Other uploads keep running, but
            // check can no longer reach the image count, so saveDatainDb is not called for this
            // submit.
            OnFailureListener onFailure = e -> {
                viewDialog.hideDialog();
                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
            };

            // Loops over imagesForUpload but uploads Utils' compressed image at the same index, so
            // both lists must have the same length.
            for(int i=0; i<imagesForUpload.size();i++) {

                // A random name for each file keeps several images in the same ID folder from
                // overwriting each other.
                String uid = UUID.randomUUID().toString();
                sRef.child(uid).putFile(Utils.getInstance().getCompressImages().get(i)).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                        // The download URL is requested only after that file's upload succeeds.
                        sRef.child(uid).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {

                                // URLs are added in the order the uploads finish, which need not
                                // match the order the photos were picked.
                                uriStoragePathlist.add(String.valueOf(uri));
                                Log.d("imagepath", "onSuccess: " + uriStoragePathlist.size());
                                // save the car once the download URL of every image has been collected
                                if (check == imagesForUpload.size()) {

                                    saveDatainDb();
                                } else {
                                    // Firebase task listeners run on the main thread by default,
                                    // so these increments cannot race. Example with 3 photos: the
                                    // first URL finds check 1, not 3, and sets it to 2; the second
                                    // sets it to 3; the third finds 3 equal to 3 and saves.
                                    check++;
                                }

                            }
                        }).addOnFailureListener(onFailure);
                    }
                }).addOnFailureListener(onFailure);


            }
        }
    }

    /**
     * Sends three separate updates to colecion/docId: rent, mileage and image URLs. Only the
     * success of the image update navigates away. Firestore's update fails if the document does
     * not exist, and nothing here handles that failure.
     */
    private void saveImagesInCategoryCarDetails(String docId, String colecion) {
        firestoreDb.collection(colecion).document(docId).update("CarRent", Integer.valueOf(carRent.getText().toString())).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        firestoreDb.collection(colecion).document(docId).update("CarMileage", Integer.valueOf(carMileage.getText().toString())).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        firestoreDb.collection(colecion).document(docId).update("CarImages", uriStoragePathlist).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                gotoMyRentalsCars();
            }
        });
    }

    /**
     * Same three updates as saveImagesInCategoryCarDetails, but navigation happens only when the
     * check parameter is true; this boolean hides the int field of the same name.
     */
    private void saveImagesInPopularCarDetails(String docId, String colecion, boolean check) {
        firestoreDb.collection(colecion).document(docId).update("CarRent", Integer.valueOf(carRent.getText().toString())).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        firestoreDb.collection(colecion).document(docId).update("CarMileage", Integer.valueOf(carMileage.getText().toString())).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        firestoreDb.collection(colecion).document(docId).update("CarImages", uriStoragePathlist).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (check) {
                    gotoMyRentalsCars();
                }
            }
        });
    }

    /**
     * Writes the current URL list to the user's UserCars document and to AllCars. Navigation
     * follows only the AllCars update, and documentReference must already have been set by
     * uploadImage.
     */
    private void saveImagesInCarDetails(String docId) {

        documentReference.collection("UserCars").document(docId).update("CarImages", uriStoragePathlist).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        firestoreDb.collection("AllCars").document(docId).update("CarImages", uriStoragePathlist).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                gotoMyRentalsCars();
            }
        });


    }

    /**
     * Fills a spinner from a string-array resource using the platform's stock item layouts.
     */
    private void updateSpinnerArray(Spinner spinner, int array) {
        ArrayAdapter<CharSequence> carModelsAdapter = ArrayAdapter.createFromResource(getActivity(), array,
                android.R.layout.simple_spinner_item);
        carModelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(carModelsAdapter);
    }

    /**
     * A null list is ignored, so the spinner keeps its previous adapter. The adapter wraps the
     * given list object, and setting it resets the selection to 0, which normally fires that
     * spinner's listener again.
     */
    private void populateSpinner(Spinner spinner, ArrayList<String> lists) {
        if (lists != null) {
            ArrayAdapter<String> carModelsAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_addnewcar, lists);
            carModelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(carModelsAdapter);
            carModelsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The make, driver and insurance spinners are not in this set and stay usable. Registration
     * and pickup city are simply set twice.
     */
    private void enabledSpinner(boolean enabled) {
        carModelSpinner.setEnabled(enabled);
        carVariantSpinner.setEnabled(enabled);
        carEngineTypeSpinner.setEnabled(enabled);
        assemblySpinner.setEnabled(enabled);
        carTransmissionSpinner.setEnabled(enabled);
        carTypeSpinner.setEnabled(enabled);
        registrationCitySpinner.setEnabled(enabled);
        pickUpCitySpinner.setEnabled(enabled);
        engineCapacitySpinner.setEnabled(enabled);
        bodyColorSpinner.setEnabled(enabled);
        seatingCapacitySpinner.setEnabled(enabled);
        registrationCitySpinner.setEnabled(enabled);
        pickUpCitySpinner.setEnabled(enabled);
        btwCitiesSpinner.setEnabled(enabled);

    }
    /**
     * Replaces the option lists with arrays from Cars/{make}/{collection}/{model} and rebuilds
     * their spinners. The pickup spinner is refilled from pickUpCity, and the variant spinner
     * defaults to local variants until the assembly listener switches it. A missing document
     * changes nothing; a failed read is only logged.
     */
    private void getCarDetailsFromDB(String model, String collection) {

        firestoreDb.collection("Cars").document(listOfCars.get(carMakeNum)).collection(collection).document(model).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {

                    DocumentSnapshot document = task.getResult();
                    if (document != null) {
                        if (document.exists()) {
                            // Body colour is read into two lists, and saveDatainDb indexes
                            // bodyColorAl.
                            carColors = (ArrayList<String>) document.get("BodyColor");
                            localVariants = (ArrayList<String>) document.get("LocalVariants");
                            importedVariants = (ArrayList<String>) document.get("ImportedVariants");
                            registrationCity = (ArrayList<String>) document.get("RegistrationCity");
                            driverOption = (ArrayList<String>) document.get("DriverOption");
                            engineType = (ArrayList<String>) document.get("EngineType");
                            assemblyAl=(ArrayList<String>) document.get("Assembly");
                            transmissionAl=(ArrayList<String>) document.get("Transmission");
                            carTypeAl=(ArrayList<String>) document.get("CarType");
                            engineCapacityAl=(ArrayList<String>) document.get("EngineCapacity");
                            seatingCapacityAl=(ArrayList<String>) document.get("SeatingCapacity");
                            bodyColorAl=(ArrayList<String>) document.get("BodyColor");
                            betweenCities=(ArrayList<String>) document.get("BetweenCities");
                            // Any exception while filling spinners is swallowed, which leaves the
                            // remaining spinners as they were.
                            try {
                                populateSpinner(carEngineTypeSpinner, engineType);
                                populateSpinner(registrationCitySpinner, registrationCity);
                                populateSpinner(pickUpCitySpinner,pickUpCity);
                                populateSpinner(driverSpinner,driverOption);
                                // engineCapacitySpinner is filled here and again below; the later
                                // engineCapacityAl adapter is the one kept.
                                populateSpinner(engineCapacitySpinner,engineType);
                                populateSpinner(assemblySpinner,assemblyAl);
                                populateSpinner(carTransmissionSpinner,transmissionAl);
                                populateSpinner(carTypeSpinner,carTypeAl);
                                populateSpinner(engineCapacitySpinner,engineCapacityAl);
                                populateSpinner(seatingCapacitySpinner,seatingCapacityAl);
                                populateSpinner(bodyColorSpinner,bodyColorAl);
                                populateSpinner(btwCitiesSpinner,betweenCities);
                                populateSpinner(registrationCitySpinner, registrationCity);
                                populateSpinner(carVariantSpinner, localVariants);
                            }catch(Exception e){
                            }

                        }

                    }

                } else {
                    Log.d("MehranData", "get failed with ", task.getException());
                }
            }

        });
        assemblyAl.size();
        // Runs as soon as the read is started, before its callback, so the spinners are enabled
        // while they still hold the previous model's options.
        enabledSpinner(true);
    }

    /**
     * Reads model names as the document ids under the current make. The list is cleared and
     * refilled in place, so the model listener's carMakeModels.get(i) sees the new make's models
     * once the new adapter resets the selection to 0.
     */
    private void getCarModelsFromDB(String collection) {
        firestoreDb.collection("Cars").document(listOfCars.get(carMakeNum)).collection(collection).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {

                if (task.isSuccessful()) {
                    // Cleared only when the query succeeds; after a failure the previous make's
                    // models remain listed.
                    carMakeModels.clear();

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        carMakeModels.add(document.getId());
                        Log.d("listofCarsDB", document.getId());
                    }
                    try {
                        populateSpinner(carModelSpinner, carMakeModels);

                    } catch (Exception e) {

                    }
                    Log.d("listofCarsDB", carMakeModels.toString());
                } else {
                    Log.d("listofCars", "Error getting documents: ", task.getException());
                }
            }
        });
    }

    /**
     * The adapter hands in its own list, which is mutated in place. The deletion therefore also
     * changes the adapter's data; galleryAdapter is the adapter MainActivity set on
     * selectedImageList, and the compressed copy at the same index goes too, so uploads stay paired.
     */
    @Override
    public void onclick(Object arrayList, int deleteNum) {

        UriArrayList = (ArrayList<Uri>) arrayList;
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage("Are you sure you want to Delete pic ?");
        alert.setTitle("Delete Picture");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                UriArrayList.remove(deleteNum);
                Utils.getInstance().getCompressImages().remove(deleteNum);
                dialog.dismiss();
                // Fetches the list's current adapter and notifies it, so the removed photo
                // disappears from the view.
                galleryAdapter = (GalleryImageAdpater) selectedImageList.getAdapter();
                galleryAdapter.notifyDataSetChanged();

                // Example: deleting one of 4 photos leaves 3, so the label reads "3/5 photos
                // added" and the add-more button shows. At 0 the list and counter hide and the
                // first add tile returns; 5 or more changes none of these views.
                if ((UriArrayList.size() < 5) && (UriArrayList.size() > 0)) {
                    numbrOfPics.setText(UriArrayList.size() + "/5 photos added");
                    addingMorePics.setVisibility(View.VISIBLE);
                } else if (UriArrayList.size() == 0) {
                    numbrOfPics.setVisibility(View.GONE);
                    addingMorePics.setVisibility(View.GONE);
                    selectedImageList.setVisibility(View.GONE);
                    carImage_tv.setVisibility(View.VISIBLE);
                }

            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        alert.show();

    }

    /**
     * Each time the screen pauses, the picker lists held by Utils are emptied; any exception while
     * clearing them is ignored.
     */
    @Override
    public void onPause() {
        try {
            Utils.getInstance().getFishBunImageList().clear();
            Utils.getInstance().getGalleryImageList().clear();

        } catch (Exception e) {

        }

        super.onPause();
    }

    @Override
    public void onResume() {

        // Resets the Utils flag for results coming from the edit-car screen each time this screen
        // resumes.
        Utils.getInstance().setOnActivityResultFromEditCar(false);
        super.onResume();
    }

    /**
     * Returns false at once when read permission is already granted. Otherwise it asks for the
     * permission with request code 1, opens the picker without waiting for the answer, and returns
     * true.
     */
    public boolean requestPermissionforGallery(Activity context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);

            ImagePicker.create(getActivity())
                    .limit(5)
                    .start();
            return true;
        }
        return false;
    }

}
