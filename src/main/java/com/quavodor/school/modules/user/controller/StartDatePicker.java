/*
 * Wraps a DatePickerDialog in a DialogFragment that opens on a given start date, blocks dates
 * after the moment it opens, and reports the chosen date to the host activity through
 * OnDateChangeListener. The host must implement that interface; both onAttach and onCreateDialog
 * check for it and throw a RuntimeException otherwise. The picked month is shifted to a 1-based
 * value before it is passed on.
 */
package com.quavodor.school.modules.user.controller;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class StartDatePicker extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    int startYear;
    int startMonth;
    int startDay;
    private OnDateChangeListener onDateChangeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof StartDatePicker.OnDateChangeListener)) {
            throw new RuntimeException(
                    "implement StartDatePicker.OnDateChangeListener in your activity");
        } else {
            onDateChangeListener = (OnDateChangeListener) context;
        }

    }

    /**
     * The month goes to DatePickerDialog unchanged, so callers pass it 0-based (0 for January),
     * unlike the 1-based month that updateDOBDisplay reports.
     */
    public static StartDatePicker getInstance(int year, int month, int day) {
        Bundle b = new Bundle();
        b.putInt("startYear", year);
        b.putInt("startMonth", month);
        b.putInt("startDay", day);
        StartDatePicker startDatePicker = new StartDatePicker();
        startDatePicker.setArguments(b);
        return startDatePicker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            startYear = bundle.getInt("startYear");
            startMonth = bundle.getInt("startMonth");
            startDay = bundle.getInt("startDay");
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                this, startYear, startMonth, startDay);
        // This second check covers the case where onAttach left the listener unset, binding it to
        // the activity instead.
        if (onDateChangeListener == null) {
            if (!(getActivity() instanceof StartDatePicker.OnDateChangeListener)) {
                throw new RuntimeException(
                        "implement StartDatePicker.OnDateChangeListener in your activity");
            } else {
                onDateChangeListener = (OnDateChangeListener) getActivity();
            }

        }
        Calendar c = Calendar.getInstance();
        // Adding zero years leaves the calendar at the current moment, so no later date can be
        // picked.
        c.add(Calendar.YEAR, 0);

        datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime());
        datePickerDialog.setCancelable(true);
        // The back button can cancel the dialog, but a tap outside it cannot.
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        startYear = year;
        // DatePicker months run from 0 to 11, and adding one makes them 1 to 12, so March arrives
        // as 2 and is reported as 3.
        startMonth = month + 1;
        startDay = day;
        updateStartDateDisplay();
    }

    private void updateStartDateDisplay() {
        // A year of 0 is treated as no date, and nothing is reported.
        if (startYear == 0)
            return;
        if (this.onDateChangeListener != null)
            onDateChangeListener.updateDOBDisplay(startYear, startMonth,
                    startDay);
    }

    public interface OnDateChangeListener {
        void updateDOBDisplay(int startYear, int startMonth, int startDay);
    }
}
