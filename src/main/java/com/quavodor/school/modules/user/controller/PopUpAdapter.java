/*
 * Supplies the theme picker grid with one text cell per color theme name; each name contains a
 * newline, so it wraps across two lines. themeColor lists color resources in the same order as the
 * names, nine of each, so a position chosen in the grid can index either array. getItem and
 * getItemId carry no data, which leaves the position as the only handle on a choice.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavodor.school.R;

public class PopUpAdapter extends BaseAdapter  {

	private Context context;

	private final String[] themeColorNames = { 
			"Royal\n Emerald", 
			"Cool\n Blue", 
			"Lively\n Purple", 
			"Vibrant\n Orange", 
			"Pretty\n Pink",
			"Subtle \nGrey",
		 	"Stylish\n Turquoise", 
		 	"Charming \nRose",
		 	"Powerful\n Black"};

	/**
	 * Must keep the same length and order as themeColorNames; position 0 pairs "Royal Emerald"
	 * with profile_theme_green.
	 */
	private final int[] themeColor={
            R.color.profile_theme_green,
            R.color.profile_theme_blue,
            R.color.profile_theme_magenta,
            R.color.profile_theme_yellow,
            R.color.profile_theme_red_light,
            R.color.profile_theme_grey,
            R.color.profile_theme_green_dark,
            R.color.profile_theme_pink,
            R.color.profile_theme_black
    };

	public PopUpAdapter(Context context) {
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridView;

		// The label is set on newly inflated views and set again on a recycled convertView for
		// the current position.
		if (convertView == null) {

			gridView = inflater.inflate(R.layout.profile_popupitem, null);

			TextView textView = (TextView) gridView
					.findViewById(R.id.profile_popup_textitem);
			
			textView.setText(themeColorNames[position]);

		} else {
			gridView = convertView;
			((TextView) gridView.findViewById(R.id.profile_popup_textitem)).setText(themeColorNames[position]);
		}

		return gridView;
	}

	@Override
	public int getCount() {
		// The count comes from the names alone, so themeColor needs an entry for each name before
		// any position can index it.
		return themeColorNames.length;

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
