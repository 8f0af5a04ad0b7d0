/*
 * Shows SubjectData items in a spinner by name, using the same row layout and tvTitle text view
 * for both the closed spinner and its drop-down list.
 */
package com.quavodor.school.modules.doubts.controller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.SubjectData;

import java.util.List;

public class SubjectSpinnerAdapter extends ArrayAdapter<SubjectData> {

    public SubjectSpinnerAdapter(Context context, int textViewResourceId,
            List<SubjectData> objects) {
        // Passing R.id.tvTitle tells ArrayAdapter which view in the row to fill. The base class
        // first writes the item's toString() there, and both overrides below replace that with
        // getName().
        super(context, textViewResourceId, R.id.tvTitle, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);

        TextView label = (TextView) view.findViewById(R.id.tvTitle);
        label.setText(getItem(position).getName());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = super.getDropDownView(position, convertView, parent);
        TextView label = (TextView) view.findViewById(R.id.tvTitle);
        label.setText(getItem(position).getName());

        return view;
    }
}
