/*
 * Array adapter with an extra drop-down overload that colours the row at a given selected position
 * light grey and every other row transparent.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter whose drop-down marks the currently selected row with a light grey background.
 */
public class MyArrayAdapter<T> extends ArrayAdapter<T> {

    public MyArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    /**
     * Same row as getDropDownView, with the row at selectedPosition highlighted.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent, int selectedPosition) {
        // The row comes from the normal drop-down view; this is an overload, not an override, so
        // only callers that pass selectedPosition reach this code.
        View v = super.getDropDownView(position, convertView, parent);
        // Setting transparent on the other rows clears the grey that a recycled convertView may
        // still carry.
        v.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        return v;
    }
}
