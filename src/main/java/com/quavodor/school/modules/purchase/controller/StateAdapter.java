/*
 * Spinner adapter that shows each StateData's name in a single-text row, reading from the list it
 * is given. Because it keeps the caller's list, the placeholder the activity inserts appears as
 * the first row.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.purchase.model.data.StateData;

import java.util.ArrayList;

public class StateAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<StateData> stateArrayList;
    private Context context;

    public StateAdapter(Context context, ArrayList<StateData> rows) {
        this.context = context;
        this.stateArrayList = rows;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stateArrayList.size();
    }

    @Override
    public StateData getItem(int position) {
        return stateArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than state ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag, which avoids looking up tvTitle
        // again; BaseAdapter's default dropdown view also goes through this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.e_spinner_text_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(getItem(position).getStateName());
        return convertView;
    }

    /**
     * Caches the row's title view; it is created once per inflated row and stored as that row's
     * tag.
     */
    static class ViewHolder {

        TextView tvTitle;

        public ViewHolder(View rootView) {
            tvTitle = rootView.findViewById(R.id.tvTitle);
        }
    }
}
