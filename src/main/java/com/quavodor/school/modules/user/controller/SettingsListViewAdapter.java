/*
 * Shows an array of setting labels as plain text rows in a list, one row per array entry.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavodor.school.R;

public class SettingsListViewAdapter extends BaseAdapter {

    private Context mContext;
    private final String[] mSettingItems;
    private LayoutInflater mInflater;

    public SettingsListViewAdapter(Context context, String[] settingItems) {
        this.mContext = context;
        this.mSettingItems = settingItems;
    }

    @Override
    public int getCount() {
        return mSettingItems.length;
    }

    @Override
    public Object getItem(int i) {
        // getItem exposes no items; rows read their labels straight from the array by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row, using parent for layout params but without attaching it,
        // because the adapter must return an unattached view.
        View rowView = mInflater.inflate(R.layout.profile_settings_listview_item, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.item_textView);
        textView.setText(mSettingItems[position]);
        return rowView;
    }
}
