package com.elsatec.getgaari.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatec.getgaari.ModelClass.BookwithUsModelClass;
import com.elsatec.getgaari.ModelClass.RequestFormClass;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.sql.Time;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Booking sheet of the home screen's "book with us" strip. The car kind comes from
 * Utils.getCarBooking(), which BookwithusAdapter sets before the tap callback, so the car name is
 * given and the rest of the form is the same as CarBookingActivity's: car year, city, contact,
 * start and end date and time, and two Yes/No options. The request is written as one document to
 * the Firestore "Requests" collection, with the same fields and formats as CarBookingActivity.
 */
public class BookingFoamDailogue extends BottomSheetDialogFragment {

    View view;
    ImageView carImage;
    TextView carName, closeBtn;
    CardView submitRequest;
    EditText carYear, city, contactName, contactPhone;
    Spinner withInCitySpinner, withDriverSpinner;
    /**
     * Fills both spinners: index 0 is "Yes" and index 1 is "No", as in CarBookingActivity.
     */
    ArrayList<String> optionsList = new ArrayList<>();
    Button startdatePicker_tv, starttimePicker_tv, enddatePicker_tv, endtimePicker_tv;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseFirestore firestore;
    ViewDialog viewDialog;
    BookwithUsModelClass carBooking;

    private int mHour, mMinute, mYear, mMonth, mDay;
    int cityNum, driverNum;

    String gaariName = null;
    String gaariYear = null;
    String cityName = null;
    String clientName = null;
    String clientPhone = null;
    String startDate = null;
    String startTime = null;
    String endDate = null;
    String endTime = null;
    String cityStatus = null;
    String DriverStatus = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The form is long, so the sheet opens fully expanded rather than at its peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((BottomSheetDialog) dialogInterface).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.booking_foam_dailogue, container, false);

        carImage = view.findViewById(R.id.bookingFoam_carImage);
        carName = view.findViewById(R.id.bookingFoam_carName);
        closeBtn = view.findViewById(R.id.bookingFoam_close);
        startdatePicker_tv = view.findViewById(R.id.datepicker);
        starttimePicker_tv = view.findViewById(R.id.timepicker);
        enddatePicker_tv = view.findViewById(R.id.enddatepicker);
        endtimePicker_tv = view.findViewById(R.id.endtimepicker);
        carYear = view.findViewById(R.id.request_caryear);
        city = view.findViewById(R.id.request_city);
        contactName = view.findViewById(R.id.request_contactname);
        contactPhone = view.findViewById(R.id.request_contactPhone);
        withDriverSpinner = view.findViewById(R.id.request_driverstatus_spinner);
        withInCitySpinner = view.findViewById(R.id.request_withinCity_spinner);
        submitRequest = view.findViewById(R.id.submitRequestButton);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        viewDialog = new ViewDialog(getActivity());
        firestore = FirebaseFirestore.getInstance();

        // The tapped kind gives the car name and picture. Without one (the sheet restored after
        // the app was killed) the name stays null and the form check refuses to submit.
        carBooking = Utils.getInstance().getCarBooking();
        if (carBooking != null) {
            gaariName = carBooking.getCarName();
            carName.setText(carBooking.getCarName());
            carImage.setImageResource(carBooking.getImage());
        }

        optionsList.add("Yes");
        optionsList.add("No");

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        startdatePicker_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening starts the dialog at today's date, as in CarBookingActivity.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added: "d/M/yyyy", unpadded.
                        startdatePicker_tv.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        startDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        starttimePicker_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                mMinute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        startTime = formatTime(selectedHour, selectedMinute);
                        starttimePicker_tv.setText(startTime);
                    }
                }, mHour, mMinute, false);// 12 hour time
                mTimePicker.show();
            }
        });

        enddatePicker_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        enddatePicker_tv.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        endDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        endtimePicker_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                mMinute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        endTime = formatTime(selectedHour, selectedMinute);
                        endtimePicker_tv.setText(endTime);
                    }
                }, mHour, mMinute, false);// 12 hour time
                mTimePicker.show();
            }
        });

        submitRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaariYear = carYear.getText().toString();
                cityName = city.getText().toString();
                clientName = contactName.getText().toString();
                clientPhone = contactPhone.getText().toString();
                cityStatus = optionsList.get(cityNum);
                DriverStatus = optionsList.get(driverNum);

                // The same check as CarBookingActivity: every value present and non-empty. The
                // car name is null only without a tapped kind; dates and times stay null until
                // their picker's callback runs.
                if (gaariName != null && gaariYear != null && cityName != null && clientName != null && clientPhone != null
                        && cityStatus != null && DriverStatus != null && startDate != null && startTime != null && endDate != null && endTime != null
                        && !gaariName.isEmpty() && !gaariYear.isEmpty() && !cityName.isEmpty() && !clientName.isEmpty() && !clientPhone.isEmpty()
                        && !cityStatus.isEmpty() && !DriverStatus.isEmpty() && !startDate.isEmpty() && !startTime.isEmpty() && !endDate.isEmpty() && !endTime.isEmpty()) {
                    submitRequest();
                } else {
                    Toast.makeText(getActivity(), "Please fill out complete form, so we can help you find your desired car easily", Toast.LENGTH_SHORT).show();
                }
            }
        });

        populateSpinner(withDriverSpinner, optionsList);
        populateSpinner(withInCitySpinner, optionsList);
        DriverStatusCall();
        CityStatusCall();
        return view;
    }

    /**
     * Writes the request to Requests/{autoId}. RequestFormClass's fields carry the same names as
     * the keys CarBookingActivity writes, and every value is a string in the same format.
     */
    private void submitRequest() {
        // Kept for the callback, which may run after the sheet is dismissed.
        Activity activity = getActivity();
        viewDialog.showDialog();

        Calendar calendar = Calendar.getInstance();
        String requestDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
        String requestTime = sdf.format(calendar.getTime());

        RequestFormClass requestForm = new RequestFormClass();
        requestForm.setBookingEndTime(endDate + " at " + endTime);
        requestForm.setBookingStartTime(startDate + " at " + startTime);
        requestForm.setCarName(gaariName);
        requestForm.setCarYear(gaariYear);
        requestForm.setCity(cityName);
        requestForm.setContactName(clientName);
        requestForm.setContactPhone(clientPhone);
        requestForm.setRequestDate(requestDate);
        requestForm.setRequestTime(requestTime);
        requestForm.setWithDriver(DriverStatus);
        requestForm.setWithinCity(cityStatus);

        firestore.collection("Requests").document().set(requestForm).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                viewDialog.hideDialog();
                if (task.isSuccessful()) {
                    Toast.makeText(activity, "Your request has been recieved by Get Gaari and we\u2019ll get back to you shortly.", Toast.LENGTH_SHORT).show();

                    Bundle params = new Bundle();
                    params.putString("Request_Submitted_Android", "Request_Submitted_Android");
                    mFirebaseAnalytics.logEvent("Request_Submitted_Android", params);

                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(activity, "Your request could not be sent, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 12-hour time as CarBookingActivity shows and stores it: 14:05 gives "2:05 PM", 0:30 gives
     * "12:30 AM".
     */
    private String formatTime(int hour, int minute) {
        Time time = new Time(hour, minute, 0);
        Format formatter = new SimpleDateFormat("h:mm a");
        return formatter.format(time);
    }

    private void CityStatusCall() {
        withInCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                cityNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void DriverStatusCall() {
        withDriverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                driverNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void populateSpinner(Spinner spinner, ArrayList<String> list) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }
}
