/*
 * Grid adapter with one cell per theme, each showing the theme's colour as a swatch and its name
 * as a label. A tap on the swatch passes the cell's position to postProfileColorTheme on the
 * hosting ProfileThemeSelectionActivity.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.user.model.data.Theme;

import java.util.HashMap;

public class ProfileThemeAdapter extends BaseAdapter{

    private Context context ;
    private HashMap<Integer,Theme> theme_list;
    public ProfileThemeAdapter(Context context, HashMap<Integer, Theme> theme_list){
        this.theme_list = theme_list;
        System.out.println("theme_list size " + theme_list);
        this.context    = context;
    }

    @Override
    public int getCount() {
        return theme_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null and 0; the grid only needs getView and getCount.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A passed-in convertView is reused; colour, label and click listener are bound to this
        // position either way.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.profile_theme_grid_view_item,null);
        }
        FrameLayout frameLayout = (FrameLayout)convertView.findViewById(R.id.theme_item_fl);
        // mutate gives this cell its own drawable state, so recolouring it doesn't change the
        // swatches of other cells that share the layout's background.
        GradientDrawable drawable = (GradientDrawable) frameLayout.getBackground().mutate();
        // The theme at this position must exist and its getRgb must be a string Color.parseColor
        // accepts.
        drawable.setColor(Color.parseColor(theme_list.get(position).getRgb()));

        TextView textView = (TextView) convertView.findViewById(R.id.grid_item_label);
        String value = theme_list.get(position).getName();
        textView.setText(value);
        // context is cast to ProfileThemeSelectionActivity on each tap, so the adapter must be
        // created with that activity.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProfileThemeSelectionActivity)context).postProfileColorTheme(position);

            }
        });
        return convertView;
    }
}
