/*
 * Runs the car booking request form: the user types car and contact details, picks start and end
 * dates and times through dialogs, and chooses Yes or No for driver and within-city options on two
 * spinners. Picker and spinner callbacks store their results in fields, and the submit handler
 * later reads those fields, checks that every one is filled, and writes them as one string map to
 * a new document in the Firestore "Requests" collection. The static flags on SearchResult decide
 * where the back button, the system back press and a successful submit send the user, and those
 * paths clear both flags before leaving.
 */
package com.elsatec.getgaari.Activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatec.getgaari.Fragments.AdvancedSearch;
import com.elsatec.getgaari.Fragments.SearchGaari;
import com.elsatec.getgaari.Fragments.SearchResult;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.ViewDialog;

import java.sql.Time;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CarBookingActivity extends AppCompatActivity {

    ImageView backBtn;
    CardView submitRequest;
    EditText carName, carYear, city, contactName, contactPhone;
    Spinner withInCitySpinner,withDriverSpinner;
    /**
     * Shared by both spinners, so a spinner position is also an index into this list: 0 is "Yes"
     * and 1 is "No".
     */
    ArrayList<String> optionsList = new ArrayList<>();
    Button startdatePicker_tv, starttimePicker_tv,enddatePicker_tv,endtimePicker_tv;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseFirestore firestore;
    ViewDialog viewDialog;

    /**
     * Scratch values that seed each picker dialog with the current date or time; every picker
     * click overwrites them, so they never hold the user's choice.
     */
    private int mHour, mMinute, mYear,mMonth,mDay;
    /**
     * Spinner positions written by the selection listeners; until a callback runs they stay 0,
     * which maps to "Yes".
     */
    int cityNum, driverNum;

    /**
     * Filled from the form only on submit; the date and time fields below stay null until a picker
     * sets them, which is what the null check in the submit handler catches.
     */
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

    @Override
    public void onBackPressed() {
        // Coming from plain search results, both flags are cleared and NewSearchActivity is opened
        // in place of the normal back navigation; every other case falls through to the default
        // back handling.
        if (SearchResult.issearchResult) {
            SearchResult.issearchResult = false;
            SearchResult.isAdvancedSearchResult = false;
            startActivity(new Intent(this,NewSearchActivity.class));
            finish();
        }else if (SearchResult.isAdvancedSearchResult){
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_booking);

        startdatePicker_tv = findViewById(R.id.datepicker);
        starttimePicker_tv = findViewById(R.id.timepicker);
        enddatePicker_tv = findViewById(R.id.enddatepicker);
        endtimePicker_tv = findViewById(R.id.endtimepicker);
        carName = findViewById(R.id.request_carname);
        carYear = findViewById(R.id.request_caryear);
        city = findViewById(R.id.request_city);
        contactName = findViewById(R.id.request_contactname);
        contactPhone = findViewById(R.id.request_contactPhone);
        withDriverSpinner = findViewById(R.id.request_driverstatus_spinner);
        withInCitySpinner = findViewById(R.id.request_withinCity_spinner);
        backBtn  = findViewById(R.id.instantcarBooking_backbtn);
        submitRequest = findViewById(R.id.submitRequestButton);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        viewDialog = new ViewDialog(this);
        firestore = FirebaseFirestore.getInstance();

        // Entries must be added before populateSpinner runs, and their order fixes what cityNum
        // and driverNum mean.
        optionsList.add("Yes");
        optionsList.add("No");

        startdatePicker_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Today's date only seeds where the dialog opens; no lower or upper bound is set
                // on the date that can be picked.
                final java.util.Calendar c = java.util.Calendar.getInstance();
                mYear = c.get(java.util.Calendar.YEAR);
                mMonth = c.get(java.util.Calendar.MONTH);
                mDay = c.get(java.util.Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(CarBookingActivity.this,new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
                    {
                        // monthOfYear is zero-based, hence the +1: dayOfMonth 5 and monthOfYear 2
                        // give "5/3/" followed by the year, with no zero padding.
                        startdatePicker_tv.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" +year);
                        startDate = dayOfMonth + "/" +(monthOfYear+1)+"/" + year;
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
             });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back button checks the same flags as onBackPressed but routes plain search
                // back to SearchGaari and advanced search back to AdvancedSearch, clearing both
                // flags first so the next screen does not see stale state.
                if (SearchResult.issearchResult) {
                    SearchResult.issearchResult = false;
                    SearchResult.isAdvancedSearchResult = false;
                    startActivity(new Intent(CarBookingActivity.this,SearchGaari.class));
                    finish();
                }else if (SearchResult.isAdvancedSearchResult){
                    SearchResult.issearchResult = false;
                    SearchResult.isAdvancedSearchResult = false;
                    startActivity(new Intent(CarBookingActivity.this,AdvancedSearch.class));
                    finish();
                }else{
                    // Qualified super call from inside the listener reaches AppCompatActivity's
                    // back handling directly, skipping this class's override.
                    CarBookingActivity.super.onBackPressed();
                }

            }
        });

        starttimePicker_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                java.util.Calendar mcurrentTime = java.util.Calendar.getInstance();
                mHour = mcurrentTime.get(java.util.Calendar.HOUR_OF_DAY);
                mMinute = mcurrentTime.get(java.util.Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // The final false argument opens the dialog in 12-hour mode, matching the "h:mm a"
                // text stored afterwards.
                mTimePicker = new TimePickerDialog(CarBookingActivity.this,new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
                    {
                        // Only hour and minute matter to the formatter; selectedHour 14 and
                        // selectedMinute 5 format as "2:05 PM" in an English locale, since "h" is
                        // unpadded 12-hour and "a" is the AM/PM marker.
                        Time time = new Time(selectedHour, selectedMinute,0);
                        Format formatter;
                        formatter = new SimpleDateFormat("h:mm a");
                        starttimePicker_tv.setText(formatter.format(time));

                        startTime = formatter.format(time);
                    }
                }, mHour, mMinute, false);// 12 hour time
                mTimePicker.show();

            }
        });


        enddatePicker_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final java.util.Calendar c = java.util.Calendar.getInstance();
                mYear = c.get(java.util.Calendar.YEAR);
                mMonth = c.get(java.util.Calendar.MONTH);
                mDay = c.get(java.util.Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(CarBookingActivity.this,new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
                    {
                        enddatePicker_tv.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" +year);
                        endDate = dayOfMonth + "/" +(monthOfYear+1)+"/" + year;
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        endtimePicker_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                java.util.Calendar mcurrentTime = java.util.Calendar.getInstance();
                mHour = mcurrentTime.get(java.util.Calendar.HOUR_OF_DAY);
                mMinute = mcurrentTime.get(java.util.Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CarBookingActivity.this,new TimePickerDialog.OnTimeSetListener()
                {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
                    {
                        endtimePicker_tv.setText( selectedHour + ":" + selectedMinute);
                        // Same conversion as the start time, so both booking times share one text
                        // format.
                        Time time = new Time(selectedHour, selectedMinute,0);
                        Format formatter;
                        formatter = new SimpleDateFormat("h:mm a");
                        endtimePicker_tv.setText(formatter.format(time));
                        endTime = formatter.format(time);
                    }
                }, mHour, mMinute, false);// 12 hour time
                mTimePicker.show();

            }
        });

        submitRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText().toString() does not return null, so the null checks below only ever
                // catch the picker fields that were never set.
                gaariName = carName.getText().toString();
                gaariYear = carYear.getText().toString();
                cityName = city.getText().toString();
                clientName = contactName.getText().toString();
                clientPhone = contactPhone.getText().toString();
                // Reads the current spinner positions; with two entries the index is always 0 or
                // 1.
                cityStatus = optionsList.get(cityNum);
                DriverStatus = optionsList.get(driverNum);

                // Null check first, then empty check, so isEmpty is never called on an unset
                // picker field; the same message is shown whichever stage fails.
                if (gaariName != null && gaariYear != null && cityName != null && clientName != null && clientPhone != null
                        && cityStatus != null && DriverStatus != null && startDate != null && startTime != null && endDate != null && endTime != null){
                    if (!gaariName.isEmpty() && !gaariYear.isEmpty() && !cityName.isEmpty() && !clientName.isEmpty() && !clientPhone.isEmpty()
                            && !cityStatus.isEmpty() && !DriverStatus.isEmpty() && !startDate.isEmpty() && !startTime.isEmpty() && !endDate.isEmpty() && !endTime.isEmpty()) {
                        // The progress dialog is shown before the write. It is hidden when the
                        // write completes; a failure shows its message.
                        viewDialog.showDialog();

                        Calendar calendar = Calendar.getInstance();
                        // Submission date uses the same unpadded day/month/year style as the
                        // pickers, so stored dates are formatted alike.
                        String requestDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                        // Unlike the picker times, "hh" zero-pads the hour and seconds are
                        // included, e.g. "02:05:09 PM".
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                        String requestTime = sdf.format(calendar.getTime());

                        Map<String, String> map = new HashMap<>();
                        // Dates and times are joined into one text value per end, e.g. "5/3/… at
                        // 2:05 PM"; nothing checks that the end comes after the start.
                        map.put("BookingEndTime", endDate + " at " + endTime);
                        map.put("BookingStartTime", startDate + " at " + startTime);
                        map.put("CarName", gaariName);
                        map.put("CarYear", gaariYear);
                        map.put("City", cityName);
                        map.put("ContactName", clientName);
                        map.put("ContactPhone", clientPhone);
                        map.put("RequestDate", requestDate);
                        map.put("RequestTime", requestTime);
                        // Reads the spinner indexes again instead of reusing cityStatus and
                        // DriverStatus; both give the same "Yes" or "No" text.
                        map.put("WithDriver", optionsList.get(driverNum));
                        map.put("WithinCity", optionsList.get(cityNum));

                        // document() with no path only creates a reference with a random ID on the
                        // device and writes nothing; that ID is then used as the key of the new
                        // request document.
                        String key = firestore.collection("AllCars").document().getId();
                        // set() writes the whole map as the document's fields; the listener runs
                        // once when the write succeeds or fails.
                        firestore.collection("Requests").document(key).set(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                                if (task.isSuccessful()) {
                                    viewDialog.hideDialog();
                                    Toast.makeText(CarBookingActivity.this, "Your request has been recieved by Get Gaari and we\u2019ll get back to you shortly.", Toast.LENGTH_SHORT).show();

                                    // The event name and its single parameter carry the same text,
                                    // so each successful submit is counted once in analytics.
                                    Bundle params = new Bundle();
                                    params.putString("Request_Submitted_Android", "Request_Submitted_Android");
                                    mFirebaseAnalytics.logEvent("Request_Submitted_Android", params);

                                    // After a successful write, either search flag leads to
                                    // NewSearchActivity with both flags cleared; without a flag
                                    // the user simply goes back.
                                    if (SearchResult.issearchResult) {
                                        SearchResult.issearchResult = false;
                                        SearchResult.isAdvancedSearchResult = false;
                                        startActivity(new Intent(CarBookingActivity.this,NewSearchActivity.class));
                                        finish();
                                    }else if (SearchResult.isAdvancedSearchResult){
                                        SearchResult.issearchResult = false;
                                        SearchResult.isAdvancedSearchResult = false;
                                        startActivity(new Intent(CarBookingActivity.this,NewSearchActivity.class));
                                        finish();
                                    }else{
                                        CarBookingActivity.super.onBackPressed();
                                    }
                                } else {
                                    viewDialog.hideDialog();
                                    // A task that did not succeed carries an exception, and its
                                    // message is shown as-is to the user.
                                    Toast.makeText(CarBookingActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(CarBookingActivity.this, "Please fill out complete form, so we can help you find your desired car easily", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(CarBookingActivity.this, "Please fill out complete form, so we can help you find your desired car easily", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Adapters are attached before the selection listeners are registered, and both spinners
        // use the same list instance.
        populateSpinner(withDriverSpinner, optionsList);
        populateSpinner(withInCitySpinner, optionsList);
        DriverStatusCall();
        CityStatusCall();
    }

    /**
     * Keeps cityNum in step with the within-city spinner; onNothingSelected leaves the previous
     * index in place.
     */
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

    /**
     * Keeps driverNum in step with the with-driver spinner; the index is only read when the form
     * is submitted.
     */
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
        // Uses R.layout.spinner_layout for the closed spinner and the platform dropdown row layout
        // for the opened list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }
}
