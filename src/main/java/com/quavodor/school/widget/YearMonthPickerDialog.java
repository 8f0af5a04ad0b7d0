package com.quavodor.school.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Dialog for picking a month and a year between MIN_YEAR and MAX_YEAR. The month given to the
 * listener is 0-based, as Calendar.MONTH is.
 */
public class YearMonthPickerDialog extends AlertDialog {

    public static final int MIN_YEAR = 2015;
    public static final int MAX_YEAR = 2030;

    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    public YearMonthPickerDialog(Context context, final OnDateSetListener listener, Calendar initial) {
        super(context);
        Calendar calendar = initial != null ? initial : Calendar.getInstance();

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        monthPicker.setValue(calendar.get(Calendar.MONTH));

        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(Math.max(MIN_YEAR, Math.min(MAX_YEAR, calendar.get(Calendar.YEAR))));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onYearMonthSet(yearPicker.getValue(), monthPicker.getValue());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
