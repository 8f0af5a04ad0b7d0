/*
 * Feeds a list of GradeData into a spinner and shows each grade's name in the selected view and in
 * every dropdown row. ArrayAdapter inflates or reuses each row, and the override then replaces its
 * default text with getGradeName().
 */
package com.quavodor.school.modules.ana.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;

import java.util.List;

public class GradeSpinnerAdapter extends ArrayAdapter<GradeData> {

    public GradeSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<GradeData> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter casts the inflated root to a TextView and writes toString() into it. The
        // layout's root TextView must therefore have the id tvTitle so that the grade name can
        // overwrite that text here.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(R.id.tvTitle);
        textView.setText(getItem(position).getGradeName());
        return view;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = view.findViewById(R.id.tvTitle);
        textView.setText(getItem(position).getGradeName());
        return view;
    }
}
