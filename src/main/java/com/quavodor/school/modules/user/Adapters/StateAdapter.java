/*
 * ArrayAdapter of Place items that shows each place's value as the row text; tapping that text in
 * the closed view sends the place's key and value to the callback's getState. Drop-down rows get
 * the same text but no click listener, so only the closed view calls the callback.
 */
package com.quavodor.school.modules.user.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.user.model.data.Place;
import com.quavodor.school.modules.user.model.listeners.InterfaceGetValue;

import java.util.List;

public class StateAdapter extends ArrayAdapter<Place> {

    List<Place> List;
    private InterfaceGetValue mCallback;

    public StateAdapter(Context context, int textViewResourceId, List<Place> objects, InterfaceGetValue callback) {
        super(context, textViewResourceId, objects);
        mCallback = callback;
        List = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);
        TextView state = (TextView) v.findViewById(R.id.tvTitle);
        state.setText(getItem(position).getValue());
        // Setting a fresh listener on each bind means a recycled view reports this call's
        // position, not the position of the row it displayed earlier.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.getState(getItem(position).getKey(), getItem(position).getValue());
            }
        });
        return v;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);
        TextView stateTxt = (TextView) v.findViewById(R.id.tvTitle);
        stateTxt.setText(getItem(position).getValue());
        return v;

    }
}
