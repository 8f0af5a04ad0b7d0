/*
 * Supplies CityData items to an AdapterView, showing each city's name in an e_spinner_text_item
 * row. Positions double as item ids.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.purchase.model.data.CityData;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<CityData> cityArrayList;

    public CityAdapter(Context context,ArrayList<CityData> cityList) {
        this.context = context;
        this.cityArrayList = cityList;
        // The inflater comes from the context given here and is reused for every new row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cityArrayList.size();
    }

    @Override
    public CityData getItem(int position) {
        return cityArrayList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.e_spinner_text_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(getItem(position).getCityName());

        return convertView;
    }

    /**
     * Holds the row's title view so recycled rows avoid another lookup.
     */
    static class ViewHolder {
        TextView tvTitle;
        public ViewHolder(View view) {
            tvTitle= (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
