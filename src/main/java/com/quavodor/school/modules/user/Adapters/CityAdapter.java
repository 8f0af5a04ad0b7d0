/*
 * ArrayAdapter of Place items that labels each row with the place's value; tapping the text in the
 * closed view hands that place's key and value to the callback's getCity. Drop-down rows show the
 * same label but get no click listener, so only the closed view reports a choice.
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

public class CityAdapter extends ArrayAdapter<Place> {

    List<Place> List;
    private InterfaceGetValue mCallback;

    public CityAdapter(Context context, int textViewResourceId, List<Place> objects, InterfaceGetValue callback) {
        super(context, textViewResourceId, objects);
        mCallback = callback;
        List = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);
        TextView city = (TextView) v.findViewById(R.id.tvTitle);
        city.setText(getItem(position).getValue());
        // A new listener is set on every bind, so after a view is recycled the tap reports the
        // position of this call rather than the row the view showed before.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.getCity(getItem(position).getKey(), getItem(position).getValue());
            }
        });
        return v;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);
        TextView cityTxt = (TextView) v.findViewById(R.id.tvTitle);
        cityTxt.setText(getItem(position).getValue());
        return v;

    }
}
