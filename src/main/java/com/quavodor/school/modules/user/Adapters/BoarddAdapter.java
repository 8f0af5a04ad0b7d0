/*
 * ArrayAdapter that shows each Board by its name in both the closed view and the drop-down list,
 * instead of the text the base adapter would put there.
 */
package com.quavodor.school.modules.user.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.Board;

import java.util.List;

public class BoarddAdapter extends ArrayAdapter<Board> {

    public BoarddAdapter(Context context, int textViewResourceId, List<Board> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // super inflates the row from the resource id passed to the constructor, or reuses
        // convertView, and fills it with the item's toString(); the layout must contain a TextView
        // with id tvTitle, whose text the board name then replaces.
        View v = super.getView(position, convertView, parent);
        TextView tvCountry = (TextView) v.findViewById(R.id.tvTitle);
        tvCountry.setText(getItem(position).getName());
        return v;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);
        TextView tvCountry = (TextView) v.findViewById(R.id.tvTitle);
        tvCountry.setText(getItem(position).getName());
        return v;

    }
}
