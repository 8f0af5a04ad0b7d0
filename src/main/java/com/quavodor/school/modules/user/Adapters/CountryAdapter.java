/*
 * ArrayAdapter of Place items that shows each place's value as its label; a tap on the closed
 * view's text passes that place's key and value to the callback's getCountry. The drop-down rows
 * are labelled the same way but carry no listener, so picking there calls nothing here.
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

public class CountryAdapter extends ArrayAdapter<Place> {

    List<Place> List;
    private InterfaceGetValue mCallback;

    public CountryAdapter(Context context, int textViewResourceId, List<Place> objects, InterfaceGetValue callback) {
        super(context, textViewResourceId, objects);
        mCallback = callback;
        List = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);
        final TextView tvCountry = (TextView) v.findViewById(R.id.tvTitle);
        tvCountry.setText(getItem(position).getValue());

        // The listener is replaced on each bind, so a reused view always reports the position of
        // this call and not the row it held before.
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.getCountry(getItem(position).getKey(), getItem(position).getValue());
            }
        });

        return v;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);
        TextView tvCountry = (TextView) v.findViewById(R.id.tvTitle);
        tvCountry.setText(getItem(position).getValue());
        return v;

    }
}
