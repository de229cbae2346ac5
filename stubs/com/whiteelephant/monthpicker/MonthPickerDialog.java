// Stands in for com.whiteelephant.monthpicker.MonthPickerDialog (MonthPicker, not served by Maven): an
// AlertDialog with a month wheel (hidden by showYearOnly) and a year wheel from the min to the max
// year; OK reports the chosen month (0-11) and year to the OnDateSetListener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Builder keeps each setting in a field until build(), which creates both wheels, lays them side
 * by side and wraps them in a dialog that show() opens. The listener is called only from the OK
 * button; Cancel closes the dialog without calling it.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int activatedMonth;
        private int activatedYear;
        private int minYear = 1900;
        private int maxYear = 2099;
        private String title;
        private boolean yearOnly;

        public Builder(Context context, OnDateSetListener listener, int activatedYear, int activatedMonth) {
            this.context = context;
            this.listener = listener;
            this.activatedYear = activatedYear;
            this.activatedMonth = activatedMonth;
        }

        public Builder setActivatedMonth(int month) {
            this.activatedMonth = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.activatedYear = year;
            return this;
        }

        public Builder setMinYear(int year) {
            this.minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showYearOnly() {
            this.yearOnly = true;
            return this;
        }

        public MonthPickerDialog build() {
            NumberPicker months = new NumberPicker(context);
            months.setMinValue(0);
            months.setMaxValue(11);
            months.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
            months.setValue(activatedMonth);
            NumberPicker years = new NumberPicker(context);
            years.setMinValue(minYear);
            years.setMaxValue(maxYear);
            years.setValue(activatedYear);
            years.setWrapSelectorWheel(false);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.setGravity(Gravity.CENTER_HORIZONTAL);
            if (!yearOnly) {
                wheels.addView(months);
            }
            wheels.addView(years);

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(wheels)
                    .setPositiveButton(android.R.string.ok,
                            (d, which) -> listener.onDateSet(months.getValue(), years.getValue()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }
    }
}
