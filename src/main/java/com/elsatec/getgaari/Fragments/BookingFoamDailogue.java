/*
 * Collects a booking request for one car kind and writes it to Firestore in a single call.
 * onCreateView binds the views, shows the kind's name, fills both Yes/No spinners and wires the
 * four picker buttons and the submit card. pickDate and pickTime store their result as the
 * button's tag, and the submit handler reads those tags both to validate the form and to build the
 * start and end strings. The car name is read back from the label, so the stored booking has to be
 * present before this sheet's view is created.
 */
package com.elsatec.getgaari.Fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatec.getgaari.ModelClass.RequestFormClass;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Booking sheet of the home screen's "book with us" strip: CarBookingActivity's form for the car
 * kind BookwithusAdapter stored in Utils, written as a RequestFormClass to Requests/{autoId}. Each
 * picker button keeps its chosen date or time as its tag, null until picked.
 */
public class BookingFoamDailogue extends BottomSheetDialogFragment {

    TextView carName;
    CardView submitRequest;
    EditText carYear, city, contactName, contactPhone;
    Spinner withInCitySpinner, withDriverSpinner;
    /**
     * One list backs both spinners, and "Yes" comes first, so it is the default choice in each.
     */
    ArrayList<String> optionsList = new ArrayList<>();
    Button startdatePicker_tv, starttimePicker_tv, enddatePicker_tv, endtimePicker_tv;
    ViewDialog viewDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booking_foam_dailogue, container, false);

        carName = view.findViewById(R.id.bookingFoam_carName);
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
        // Progress dialog shown while the request is written.
        viewDialog = new ViewDialog(getActivity());

        // getCarBooking must already hold a value here, or this line throws before any listener is
        // wired.
        carName.setText(Utils.getInstance().getCarBooking().getCarName());

        optionsList.add("Yes");
        optionsList.add("No");
        populateSpinner(withDriverSpinner, optionsList);
        populateSpinner(withInCitySpinner, optionsList);

        startdatePicker_tv.setOnClickListener(v -> pickDate(startdatePicker_tv));
        starttimePicker_tv.setOnClickListener(v -> pickTime(starttimePicker_tv));
        enddatePicker_tv.setOnClickListener(v -> pickDate(enddatePicker_tv));
        endtimePicker_tv.setOnClickListener(v -> pickTime(endtimePicker_tv));

        submitRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request goes out only when all four text fields have text and all four picker
                // tags are set; otherwise the toast explains and nothing is written.
                if (!carYear.getText().toString().isEmpty() && !city.getText().toString().isEmpty()
                        && !contactName.getText().toString().isEmpty() && !contactPhone.getText().toString().isEmpty()
                        && startdatePicker_tv.getTag() != null && starttimePicker_tv.getTag() != null
                        && enddatePicker_tv.getTag() != null && endtimePicker_tv.getTag() != null) {
                    submitRequest();
                } else {
                    Toast.makeText(getActivity(), "Please fill out complete form, so we can help you find your desired car easily", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /** Writes the form to Requests/{autoId} with CarBookingActivity's fields and formats. */
    private void submitRequest() {
        viewDialog.showDialog();

        Calendar calendar = Calendar.getInstance();
        RequestFormClass requestForm = new RequestFormClass();
        // Joins the date and time tags, as in "5/3/… at 2:05 PM".
        requestForm.setBookingEndTime(enddatePicker_tv.getTag() + " at " + endtimePicker_tv.getTag());
        requestForm.setBookingStartTime(startdatePicker_tv.getTag() + " at " + starttimePicker_tv.getTag());
        requestForm.setCarName(carName.getText().toString());
        requestForm.setCarYear(carYear.getText().toString());
        requestForm.setCity(city.getText().toString());
        requestForm.setContactName(contactName.getText().toString());
        requestForm.setContactPhone(contactPhone.getText().toString());
        // Calendar.MONTH counts from zero, hence the +1; there is no zero padding, so day 5 of the
        // third month starts "5/3/".
        requestForm.setRequestDate(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
        // Clock time with seconds and a zero-padded 12-hour hour, for example "02:05:09 PM".
        requestForm.setRequestTime(new SimpleDateFormat("hh:mm:ss a").format(calendar.getTime()));
        requestForm.setWithDriver(withDriverSpinner.getSelectedItem().toString());
        requestForm.setWithinCity(withInCitySpinner.getSelectedItem().toString());

        FirebaseFirestore.getInstance().collection("Requests").document().set(requestForm).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // On success the progress dialog is hidden, the confirmation toast is shown and
                // the sheet closes.
                if (task.isSuccessful()) {
                    viewDialog.hideDialog();
                    Toast.makeText(getActivity(), "Your request has been recieved by Get Gaari and we\u2019ll get back to you shortly.", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
    }

    /** "d/M/yyyy", as CarBookingActivity's date pickers; each opening starts at today. */
    private void pickDate(final Button button) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based: day 5 with monthOfYear 2 gives the tag "5/3/"
                // followed by the year.
                button.setTag(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                button.setText(button.getTag().toString());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** "h:mm a", as CarBookingActivity's time pickers; each opening starts at the current time. */
    private void pickTime(final Button button) {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The picked hour and minute form a local time of day that is formatted in 12-hour
                // form: hour 14 and minute 5 give "2:05 PM".
                button.setTag(new SimpleDateFormat("h:mm a").format(new Time(selectedHour, selectedMinute, 0)));
                button.setText(button.getTag().toString());
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
    }

    private void populateSpinner(Spinner spinner, ArrayList<String> list) {
        // The closed spinner uses the app's spinner_layout, and the open list uses the platform's
        // standard dropdown row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }
}
