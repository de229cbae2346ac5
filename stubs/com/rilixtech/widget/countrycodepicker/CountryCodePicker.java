// Stands in for com.rilixtech.widget.countrycodepicker.CountryCodePicker (not served by Maven): a
// spinner of a few countries' calling codes, Pakistan's +92 first and selected.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class CountryCodePicker extends Spinner {
    /**
     * Only six countries, unlike the library's picker, which lists every country.
     */
    private static final String[] NAMES = {"Pakistan", "United Arab Emirates", "Saudi Arabia",
            "United Kingdom", "United States", "China"};
    private static final String[] CODES = {"+92", "+971", "+966", "+44", "+1", "+86"};

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] labels = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            labels[i] = NAMES[i] + " (" + CODES[i] + ")";
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public String getSelectedCountryCodeWithPlus() {
        int position = getSelectedItemPosition();
        return CODES[position < 0 ? 0 : position];
    }
}
