/*
 * Shows course names from a list of CourseData in a spinner. The adapter's own item storage is
 * never filled, so the count and every row come from courseIdList instead. The closed spinner and
 * each drop-down row are built by the same inflate-or-reuse helper.
 */
package com.quavodor.school.modules.dashboard.controller;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.CourseData;

import java.util.ArrayList;

public class DashboardSpinnerAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    ArrayList<CourseData> courseIdList ;
    /**
     * The super constructor gets no items. courseIdList must be non-null before the spinner asks
     * for a count or a row.
     */
    public DashboardSpinnerAdapter(Context context, int textViewResourceId, ArrayList<CourseData> courseIdLists) {
        super(context, textViewResourceId);
        mContext = context;
        courseIdList = courseIdLists;
    }

    @Override
    public int getCount()
    {
        // This comes from courseIdList and not from the ArrayAdapter's own list, which stays
        // empty.
        return courseIdList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(courseIdList.get(position), convertView, parent);
    }

    @NonNull
    private View getCustomView(CourseData courseData, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Only a null convertView causes a new inflate from
        // dashboard_spinner_layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dashboard_spinner_layout, parent, false);
        }

        TextView tvSpinner = (TextView) convertView.findViewById(R.id.tvSpinnerData);
        // The text is set on every call, so a reused row shows the course at its new position and
        // not the one it last showed.
        tvSpinner.setText(courseData.getCourseName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(courseIdList.get(position), convertView, parent);
    }
}
